/*
 * Renders each triggered cloud condition order as a list row, including its result status and
 * actual trigger time, and lets the user expand one row at a time. convert records each holder in
 * holdTable, themes the resubmit button, fills the texts and collapses the row before attaching
 * listeners. The expanded bar's button resubmits the order as a new one: it mutates the list
 * element in place, assigns fresh local numbers, clears server-assigned fields, sends it through
 * traderDataFeed and persists the numbering counters.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.common.utils.ThemeChangeUtil;
import com.dalverix.android.common.view.rvadapter.CommonAdapter;
import com.dalverix.android.common.view.rvadapter.base.ViewHolder;
import com.drateren.beans.ConditionResponseInfo;
import com.drateren.newmtrader.R;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 云条件-已触发界面
 */
public class CloudOrderTouchedAdapter extends CommonAdapter<ConditionResponseInfo> {

    private Context context;
    private List<ConditionResponseInfo> infoList;
    private TraderDataFeed traderDataFeed;
    /**
     * Last holder bound at each position, used by row clicks to collapse every recorded row.
     */
    private Hashtable<Integer, ViewHolder> holdTable;
    private int windowsWidth;
    private int buttonWidth;
    /**
     * Whether the row at clickedItem currently shows its action bar.
     */
    private boolean isModifyShow;
    /**
     * Position of the row last opened, starting at -1 so no row counts as open before the first
     * click.
     */
    private int clickedItem = -1;
    /**
     * Placeholder width computed once, reserving room for a single button.
     */
    private int placeHolderViewWidth;
    private int dotNum;


    public CloudOrderTouchedAdapter(Context context, int layoutId, List<ConditionResponseInfo> datas, TraderDataFeed traderDataFeed) {
        super(context, layoutId, datas);
        this.context = context;
        this.infoList = datas;
        this.traderDataFeed = traderDataFeed;
        holdTable = new Hashtable<>();
        windowsWidth = DensityUtil.getWindowWidth(context);
        buttonWidth = DensityUtil.dip2px(context, 100);
        // Window width less one 100-dip button and 40 more; for a 1080 px window where 100 dip is
        // 300 px, this gives 1080 - 300 - 40 = 740.
        placeHolderViewWidth = windowsWidth - buttonWidth - 40;
    }

    /*
     * 对item视图的操作与初始化
     * holder
     * 条件单response实体类
     *
     */
    @Override
    protected void convert(ViewHolder holder, ConditionResponseInfo responseInfo, int position, List list) {
        // Replaces any earlier holder stored for this position.
        holdTable.put(position, holder);//view hold点击动画

        setViewsColor(holder);//view切换样色

        initView(holder, responseInfo);//view初始化
        // initView just collapsed this row, so the flag is cleared to keep the next tap from
        // toggling the wrong way.
        if (position == clickedItem) {
            isModifyShow = false;
        }

        viewListener(holder, position);//view监听
    }


    /*
     * view初始化
     * holder
     * 条件单response实体类
     */
    private void initView(ViewHolder holder, ConditionResponseInfo responseInfo) {

        //获取小数位
        dotNum = AccessDbManager.create(FuturesDao.class).getDotNumByKey(responseInfo.exchangeNo + responseInfo.contractNo);
        // When the lookup by exchangeNo plus contractNo returns -1, prices use 4 decimal places.
        if (dotNum == -1) {
            dotNum = 4;
        }
        // Shows contractName as is, with no fallback to contractNo.
        holder.setText(R.id.tv_content_info, responseInfo.contractName);

        //触发方式
        String tjTriggerMethod = "";
        // Unrecognised method codes leave the label empty.
        if (responseInfo.tjTriggerMethod.equals("1")) {
            tjTriggerMethod = getString(R.string.conditionorder_show6);
        } else if (responseInfo.tjTriggerMethod.equals("2")) {
            tjTriggerMethod = getString(R.string.conditionorder_show7);
        } else if (responseInfo.tjTriggerMethod.equals("3")) {
            tjTriggerMethod = getString(R.string.conditionorder_show8);
        }

        //触发条件
        if (responseInfo.tjTriggerCondition.equals("1")) { //当前价
            holder.setText(R.id.tv_content_type, getString(R.string.conditionorder_show9));//触发类型

            String buyCompare;
            // Compare code "1" gives ＞＝, and anything else gives ＜＝.
            if (responseInfo.tjTriggerCompare.equals("1")) { //>＝
                buyCompare = "＞＝";
            } else {
                buyCompare = "＜＝";
            }
            holder.setText(R.id.tv_content_condition, tjTriggerMethod + buyCompare + ArithDecimal.formatDouNum(responseInfo.tjTriggerPrice, dotNum));//触发条件
        } else if (responseInfo.tjTriggerCondition.equals("2")) { //时间
            holder.setText(R.id.tv_content_type, getString(R.string.conditionorder_show10));//触发类型
            holder.setText(R.id.tv_content_condition, responseInfo.tjTriggerTime);//触发条件
        } else if (responseInfo.tjTriggerCondition.equals("3")) { //当前价＋时间
            holder.setText(R.id.tv_content_type, getString(R.string.conditionorder_show11));//触发类型

            String buyCompare;
            if (responseInfo.tjTriggerCompare.equals("1")) { //>＝
                buyCompare = "＞＝";
            } else {
                buyCompare = "＜＝";
            }
            // Time first, then method label, sign and trigger price formatted with dotNum.
            holder.setText(R.id.tv_content_condition, responseInfo.tjTriggerTime + tjTriggerMethod + buyCompare + ArithDecimal.formatDouNum(responseInfo.tjTriggerPrice, dotNum));//触发条件
        }

        //条件单信息
        String bs = responseInfo.tjOrderDirect.equals("1") ? getString(R.string.conditionorder_show12) : getString(R.string.conditionorder_show13);
        // Order type "1" shows the formatted order price; other types show the show14 string.
        String price = responseInfo.tjOrderType.equals("1") ? ArithDecimal.formatDouNum(responseInfo.tjOrderPrice, dotNum) : getString(R.string.conditionorder_show14);
        // Direction, price and quantity joined by commas, followed by the show15 suffix.
        String conditionOrderContent = bs + "," + price + "," + responseInfo.tjOrderQuentity + getString(R.string.conditionorder_show15);
        holder.setText(R.id.tv_content_order, conditionOrderContent);

        //止损触发价|有效跳数
        holder.setText(R.id.tv_content_zhisun_triggerprice, responseInfo.stopLossPrice);
        holder.setText(R.id.tv_content_zhisun_validdot, responseInfo.stopLossDot);

        //止盈触发价|有效跳数
        holder.setText(R.id.tv_content_zhiying_triggerprice, responseInfo.stopProfitPrice);
        holder.setText(R.id.tv_content_zhiying_validdot, responseInfo.stopProfitDot);

        //有效时间
        String validateTime = "";
        // Codes "1" and "2" use string resources; anything else reads "IOC".
        if (responseInfo.tjOrderValidate.equals("1")) {
            validateTime = getString(R.string.conditionorder_show16);
        } else if (responseInfo.tjOrderValidate.equals("2")) {
            validateTime = getString(R.string.conditionorder_show17);
        } else {
            validateTime = "IOC";
        }
        holder.setText(R.id.tv_content_validtime, validateTime);
        //受理时间
        holder.setText(R.id.tv_content_createtime, responseInfo.tjAcceptTime);


        // Status codes "0" to "6" each map to one result string; other codes set no result text.
        if (responseInfo.tjStatus.equals("0")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show20));
        } else if (responseInfo.tjStatus.equals("1")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show21));
        } else if (responseInfo.tjStatus.equals("2")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show22));
        } else if (responseInfo.tjStatus.equals("3")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show23));
        } else if (responseInfo.tjStatus.equals("4")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show24));
        } else if (responseInfo.tjStatus.equals("5")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show25));
        } else if (responseInfo.tjStatus.equals("6")) {
            holder.setText(R.id.tv_content_result, getString(R.string.conditionorder_show26));
        }

        //触发时间
        holder.setText(R.id.tv_content_touchedtime, responseInfo.tjRealTriggerTime);

        // Each bind starts the row unselected and with its bar hidden.
        LinearLayout ll_content = holder.getView(R.id.ll_content);
        ll_content.setSelected(false);
        LinearLayout ll_modify = holder.getView(R.id.ll_modify);
        ll_modify.setVisibility(View.GONE);
        View view_placeholder = holder.getView(R.id.view_placeholder);
        ViewGroup.LayoutParams linearParams = view_placeholder.getLayoutParams();
        linearParams.width = placeHolderViewWidth;
        view_placeholder.setLayoutParams(linearParams);

    }

    /*
     * view监听
     * holder
     * 索引
     */
    private void viewListener(final ViewHolder holder, final int position) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the bar and clears selection on every recorded row before toggling the
                // tapped one.
                for (Map.Entry<Integer, ViewHolder> entry : holdTable.entrySet()) {
                    ViewHolder hv = entry.getValue();
                    LinearLayout ll_content = hv.getView(R.id.ll_content);
                    ll_content.setSelected(false);
                    LinearLayout ll_modify = hv.getView(R.id.ll_modify);
                    ll_modify.setVisibility(View.GONE);
                }

                LinearLayout ll_content = holder.getView(R.id.ll_content);
                LinearLayout ll_modify = holder.getView(R.id.ll_modify);

                // Tapping the open row toggles it, and tapping another row opens it and makes it
                // clickedItem.
                if (position == clickedItem) {
                    if (isModifyShow) {
                        ll_modify.setVisibility(View.GONE);
                        isModifyShow = false;
                    } else {
                        ll_modify.setVisibility(View.VISIBLE);
                        isModifyShow = true;
                        ll_content.setSelected(true);
                    }
                } else {
                    ll_modify.setVisibility(View.VISIBLE);
                    isModifyShow = true;
                    clickedItem = position;
                    ll_content.setSelected(true);
                }

            }
        });


        holder.getView(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the element in infoList itself, so the changes below persist in the
                // adapter's data even if nothing is sent.
                ConditionResponseInfo info = infoList.get(position);
                // The next number is the stored counter plus one; a counter of 41 gives tjLocalNo
                // "TJM42", and "42" is what gets saved.
                long localNo = TradeUtil.getConditionOrderLocalNo() + 1;
                info.tjLocalNo =  "TJM" + localNo;
                long yingsunLocalNo = 0;
                // A profit/loss local number is assigned only when the order already has one;
                // otherwise yingsunLocalNo stays 0 and is never saved.
                if(!CommonUtils.isEmpty(info.localNo)){
                    yingsunLocalNo = TradeUtil.getZhiYingSunLocalNo() + 1;
                    info.localNo = "YSM" + yingsunLocalNo;
                }
                // Clears sequence, status and other server-side fields so the order goes out as a
                // fresh, untriggered one with tjStatus "0".
                info.yingsunNo = "";
                info.status = "0";
                info.frontId = "";
                info.tjSequence = "";
                info.tjStatus = "0";
                info.tracePriceDiff = "";
                info.openPrice = "";

                // Sending and counter persistence happen only with a data feed; without one the
                // element has still been renumbered and cleared.
                if (traderDataFeed != null){
                    traderDataFeed.sendConditionOrderInfo(info, Global.userAccount);

                    // Saves the new number under "conditionOrderLocalNo" so later submissions
                    // continue from it.
                    SharePrefUtil.put(GlobalBaseApp.getInstance(), "conditionOrderLocalNo", localNo+"");

                    // info.localNo was set to "YSM" plus the number above whenever that branch
                    // ran, so this saves the counter only in that same case.
                    if(!CommonUtils.isEmpty(info.localNo)){
                        SharePrefUtil.put(GlobalBaseApp.getInstance(), "yingsunLocalNo", yingsunLocalNo+"");
                    }

                }

            }
        });

    }


    /*
     * 视图切换样色
     * holder
     */
    private void setViewsColor(ViewHolder holder) {
        // Themes the resubmit button with ThemeChangeUtil colours on every bind.
        Button btn_modify = holder.getView(R.id.btn_add);
        btn_modify.setBackgroundColor(ThemeChangeUtil.getColor("colorWhite", true));
        btn_modify.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));

    }

    /**
     * Returns the live table, not a copy.
     */
    public Hashtable<Integer, ViewHolder> getHoldTable() {
        return holdTable;
    }

    public int getPlaceHolderViewWidth() {
        return placeHolderViewWidth;
    }

    /**
     * Resolves a string resource through the constructor's context.
     */
    private String getString(int resId) {
        return context.getString(resId);
    }

}
