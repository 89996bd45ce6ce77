/*
 * Shows exchange names in a grid and, on tap, opens ContractListActivity for the exchange at that
 * position. Names come from datas while exchange codes come from sysList at the same index, so the
 * two lists must be kept in the same order. A tap also logs a Firebase Analytics event whose name
 * depends on commodityType.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalverix.android.common.businessmodel.db.SysDictBean;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.utils.ThemeChangeUtil;
import com.dalverix.android.common.view.rvadapter.CommonAdapter;
import com.dalverix.android.common.view.rvadapter.base.ViewHolder;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.ContractListActivity;

import java.util.List;

public class ExchangeGridAdapter extends CommonAdapter {

    private Context mContext;
    private List<SysDictBean> sysList;
    private List<String> list;
    private String commodityType;

    /**
     * datas is read as strings, one display name per cell; sysList supplies the matching exchange
     * code at each index.
     */
    public ExchangeGridAdapter(Context context, int layoutId, List datas, List<SysDictBean> sysList, String commodityType) {
        super(context, layoutId, datas);
        this.list = datas;
        this.sysList = sysList;
        this.mContext = context;
        this.commodityType = commodityType;
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position, List datas) {
        // Text comes from list by position, not from the item argument.
        holder.setText(R.id.tv_name, list.get(position));
        viewListener(holder, position);
    }

    private void viewListener(final ViewHolder holder, final int position) {
        holder.getView(R.id.tv_name)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps when sysList is missing or too short to have an entry at
                        // this position.
                        if(sysList == null || sysList.size() < position + 1){
                            return;
                        }
                        String exchange = sysList.get(position).getValue();
                        // Only commodityType "00" or "01" logs an event, with the exchange code
                        // appended to the event name; other types log nothing.
                        if("00".equals(commodityType)) {
                            FirebaseAnalyticsInstance.logEvent("c_q_m_int_futures_" + exchange);
                        }else if("01".equals(commodityType)) {
                            FirebaseAnalyticsInstance.logEvent("c_q_m_cn_futures_" + exchange);
                        }
                        // Passes the commodity type, the flag "exchange", the exchange code and
                        // its display name inside a bundle stored under "bundle".
                        Intent intent = new Intent(mContext, ContractListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityNo", commodityType); //期货商品分类
                        bundle.putString("futuresFlag", "exchange"); //区分是通过exchange来查询list的
                        bundle.putString("data", sysList.get(position).getValue()); //交易所代码
                        bundle.putString("name", list.get(position)); //交易所名称
                        intent.putExtra("bundle", bundle);
                        mContext.startActivity(intent);
                    }
                });

        // Text colour is reapplied on every bind so it follows the current theme.
        holder.setTextColor(R.id.tv_name, ThemeChangeUtil.getColor("base_text_color", true));
    }
}
