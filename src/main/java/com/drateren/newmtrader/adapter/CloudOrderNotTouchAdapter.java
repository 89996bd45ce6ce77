/*
 * Renders each untriggered cloud condition order as a list row and lets the user expand one row at
 * a time to modify or delete it. convert records each holder in holdTable, applies theme colours,
 * fills the row's text fields from the order and collapses the row, then attaches the click
 * listeners. Row clicks use holdTable to collapse every recorded row before toggling the tapped
 * one, with clickedItem and isModifyShow tracking which row is open. Modify opens
 * CloudOrderAddActivity with the order, and delete takes two taps before a delete request goes out
 * through traderDataFeed.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.utils.ActivityUtils;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.ThemeChangeUtil;
import com.dalverix.android.common.view.rvadapter.CommonAdapter;
import com.dalverix.android.common.view.rvadapter.base.ViewHolder;
import com.drateren.beans.ConditionDelRequestInfo;
import com.drateren.beans.ConditionResponseInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.activity.CloudOrderAddActivity;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 云条件-未触发界面
 */
public class CloudOrderNotTouchAdapter extends CommonAdapter<ConditionResponseInfo> {

    private Context context;
    private List<ConditionResponseInfo> infoList;
    private TraderDataFeed traderDataFeed;
    /**
     * Maps list position to the last holder bound at that position, so a row click can reach and
     * collapse every row it has seen.
     */
    private Hashtable<Integer, ViewHolder> holdTable;
    private int windowsWidth;
    private int buttonWidth;
    /**
     * Whether the row at clickedItem currently shows its modify/delete bar.
     */
    private boolean isModifyShow;
    /**
     * Position of the row last opened, starting at -1 so the first click on any row takes the "new
     * row" branch.
     */
    private int clickedItem = -1;
    /**
     * Width given to each row's placeholder view, computed once in the constructor and reapplied
     * on every bind.
     */
    private int placeHolderViewWidth;
    /**
     * Decimal places for price formatting, overwritten on each initView call and only meaningful
     * within that call.
     */
    private int dotNum;


    public CloudOrderNotTouchAdapter(Context context, int layoutId, List<ConditionResponseInfo> datas, TraderDataFeed traderDataFeed) {
        super(context, layoutId, datas);
        this.context = context;
        this.infoList = datas;
        this.traderDataFeed = traderDataFeed;
        this.holdTable = new Hashtable<>();
        windowsWidth = DensityUtil.getWindowWidth(context);
        buttonWidth = DensityUtil.dip2px(context, 100);
        // Window width less two 100-dip buttons (converted to pixels by DensityUtil.dip2px) and 40
        // more; for a 1080 px window where 100 dip is 300 px, this gives 1080 - 600 - 40 = 440.
        placeHolderViewWidth = windowsWidth - buttonWidth * 2 - 40;
    }

    /*
     * 对item视图的操作与初始化
     * holder
     * 条件单response实体类
     *
     */
    @Override
    protected void convert(ViewHolder holder, ConditionResponseInfo responseInfo, int position, List list) {
        // A later put for the same position replaces the earlier holder, so the table holds at
        // most one holder per position.
        holdTable.put(position, holder);//view hold点击动画

        setViewsColor(holder);//view切换样色

        initView(holder, responseInfo);//view初始化
        // initView has just hidden this row's bar, so the flag is cleared to match; otherwise the
        // next click on this row would hide an already hidden bar.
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
        // A lookup result of -1, keyed by exchangeNo followed by contractNo, falls back to 4
        // decimal places.
        if (dotNum == -1) {
            dotNum = 4;
        }
        // Shows the contract code when the contract name is empty.
        if (CommonUtils.isEmpty(responseInfo.contractName)) {
            holder.setText(R.id.tv_content_info, responseInfo.contractNo);
        } else {
            holder.setText(R.id.tv_content_info, responseInfo.contractName);
        }

        //触发方式
        String tjTriggerMethod = "";
        // Trigger method codes "1" to "3" pick a label; any other code leaves it empty, so the
        // condition text starts directly with the comparison sign.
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
            // Compare code "1" shows ＞＝, and every other code shows ＜＝.
            if (responseInfo.tjTriggerCompare.equals("1")) { //>＝
                buyCompare = "＞＝";
            } else {
                buyCompare = "＜＝";
            }
            // Joins method label, comparison sign and trigger price formatted with dotNum; trigger
            // condition codes other than "1", "2" and "3" set neither the type nor the condition
            // text.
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
            // Puts the trigger time first, then the same method, sign and price text as the
            // price-only case.
            holder.setText(R.id.tv_content_condition, responseInfo.tjTriggerTime + tjTriggerMethod + buyCompare + ArithDecimal.formatDouNum(responseInfo.tjTriggerPrice, dotNum));//触发条件
        }

        //条件单信息
        String bs = responseInfo.tjOrderDirect.equals("1") ? getString(R.string.conditionorder_show12) : getString(R.string.conditionorder_show13);
        // Order type "1" shows the formatted order price; any other type shows the fixed show14
        // string instead of a number.
        String price = responseInfo.tjOrderType.equals("1") ? ArithDecimal.formatDouNum(responseInfo.tjOrderPrice, dotNum) : getString(R.string.conditionorder_show14);
        // Direction, price and quantity joined by commas, with the show15 string appended after
        // the quantity.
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
        // Validity codes "1" and "2" map to string resources; every other code is shown as "IOC".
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


        // Every bind starts the row unselected and collapsed, whatever state an earlier click left
        // on this holder.
        LinearLayout ll_content = holder.getView(R.id.ll_content);
        ll_content.setSelected(false);
        LinearLayout ll_modify = holder.getView(R.id.ll_modify);
        ll_modify.setVisibility(View.GONE);
        View view_placeholder = holder.getView(R.id.view_placeholder);
        ViewGroup.LayoutParams linearParams = view_placeholder.getLayoutParams();
        // Applies the precomputed width so the placeholder fills the space beside the two buttons.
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

                // Collapses and deselects every recorded row first, so after the click at most the
                // tapped row is open.
                for (Map.Entry<Integer, ViewHolder> entry : holdTable.entrySet()) {
                    ViewHolder hv = entry.getValue();
                    LinearLayout ll_content = hv.getView(R.id.ll_content);
                    ll_content.setSelected(false);
                    LinearLayout ll_modify = hv.getView(R.id.ll_modify);
                    ll_modify.setVisibility(View.GONE);
                }

                LinearLayout ll_content = holder.getView(R.id.ll_content);
                LinearLayout ll_modify = holder.getView(R.id.ll_modify);

                // For example, the first tap on row 3 takes the else branch and opens it with
                // clickedItem = 3, a second tap closes it, and a third opens it again.
                if (position == clickedItem) {
                    if (isModifyShow) {
                        ll_modify.setVisibility(View.GONE);
                        isModifyShow = false;
                    } else {
                        ll_modify.setVisibility(View.VISIBLE);
                        isModifyShow = true;
                        ll_content.setSelected(true);
                        Button btn_delete = holder.getView(R.id.btn_delete);
                        // Opening the bar resets the delete button to its first-stage label, which
                        // undoes any pending confirmation from an earlier tap.
                        btn_delete.setText(getString(R.string.conditionorder_show18));
                    }
                } else {
                    ll_modify.setVisibility(View.VISIBLE);
                    isModifyShow = true;
                    clickedItem = position;
                    ll_content.setSelected(true);
                    Button btn_delete = holder.getView(R.id.btn_delete);
                    btn_delete.setText(getString(R.string.conditionorder_show18));
                }

            }
        });


        holder.getView(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageType 1 with the order under "modifyInfo" hands the order at this bound
                // position to the add screen for editing.
                Intent intent = new Intent(context, CloudOrderAddActivity.class);
                intent.putExtra("pageType", 1);//1 更新
                intent.putExtra("modifyInfo", infoList.get(position));
                ActivityUtils.navigateTo(intent);
            }
        });

        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Button btn_delete = holder.getView(R.id.btn_delete);
                // Deletion takes two taps: the first changes the label from show18 to show19 (at
                // text size 12 when Global.appUseUSLanguage is set), and only a tap while another
                // label shows sends the request.
                if (btn_delete.getText().toString().equals(getString(R.string.conditionorder_show18))) {
                    if (Global.appUseUSLanguage) {
                        btn_delete.setTextSize(12);
                    }
                    btn_delete.setText(getString(R.string.conditionorder_show19));
                } else {
                    ConditionDelRequestInfo info = new ConditionDelRequestInfo();
                    // The server-side sequence tjSequence identifies the order to delete, sent for
                    // Global.userAccount.
                    info.conditionNo = infoList.get(position).tjSequence;
                    traderDataFeed.sendDelConditionOrderInfo(info, Global.userAccount);
                }
            }
        });

    }


    /*
     * 视图切换样色
     * holder
     */
    private void setViewsColor(ViewHolder holder) {
        // Colours are taken from ThemeChangeUtil on every bind, so rebound rows follow the current
        // theme.
        Button btn_modify = holder.getView(R.id.btn_modify);
        btn_modify.setBackgroundColor(ThemeChangeUtil.getColor("colorWhite", true));
        btn_modify.setTextColor(ThemeChangeUtil.getColor("base_text_color", true));
    }

    /**
     * Returns the adapter's own table, not a copy, so callers see and affect the same
     * position-to-holder map.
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
