/*
 * Fills a RecyclerView table of account money figures: each row is one field, and each cell in
 * that row is one AccountResponseInfo. All row scroll views stay at the same horizontal offset. On
 * each bind the row is cleared, one cell is inflated per info, and each cell's text is written
 * through one of three field-id mappings, chosen by holderType. One scroll listener is shared by
 * the header scroll view passed to the constructor and by every holder's scroll view. Any scroll
 * stores its offset in scrollX and pushes it to every registered view, and rows attached later are
 * moved to scrollX once laid out. holderType must be 1, 2 or 3 before binding, or cells stay
 * blank.
 */
package com.drateren.newmtrader.module.accounttab.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.trade.AddViewUtil2;
import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.languageUtil.ConstantLanguages;
import com.dalverix.android.common.view.ListenedHorizontalScrollView;
import com.drateren.beans.AccountResponseInfo;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.module.accounttab.AccountMoneyDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter in which each position maps to one LineData. Because getItemViewType returns the
 * position, a holder is only ever rebound to the row it was created for.
 */
public class AccountMoneyDetailAdapter extends RecyclerView.Adapter<AccountMoneyDetailAdapter.ViewHolder> {
    protected Context mContext;
    /**
     * Rows to show. setDatas replaces the list without notifying the RecyclerView, so a redraw
     * depends on the caller.
     */
    private List<AccountMoneyDetailActivity.LineData> mDatas;
    private LayoutInflater mInflater;
    private onItemListener itemListener;
    /**
     * Picks the field mapping used by initView: 1 selects setDataForZongHe, 2 selects
     * setDataForFund and 3 selects setDataForStock. The default 0, like any other value, leaves
     * every cell's text unset.
     */
    public int holderType;


    /**
     * Written only by the shared scroll listener and by setInitSear. Read in
     * onViewAttachedToWindow so a row entering the screen starts at the offset the others already
     * have.
     */
    int scrollX = 0;//滑动的X坐标，标识当前水平滚动的位置

    /**
     * Every scroll view that follows the shared offset: the header from the constructor first,
     * then one per created holder. Entries are added in setTouch and never removed by this class.
     */
    List<ListenedHorizontalScrollView> osvList = new ArrayList<>();

    /**
     * Returns the last horizontal offset reported by any view in osvList, or 0 after setInitSear.
     */
    public int getScrollX() {
        return scrollX;
    }


    /**
     * The header scroll view is registered before any row exists, so it is the first entry in
     * osvList and dragging it moves every row.
     */
    public AccountMoneyDetailAdapter(Context context, List<AccountMoneyDetailActivity.LineData> mDatas, ListenedHorizontalScrollView scrollView) {
        mContext = context;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(context);
        setTouch(scrollView);
    }

    /**
     * Returns the live field rather than a copy, so a caller holding it sees scroll views added by
     * later onCreateViewHolder calls.
     */
    public List<ListenedHorizontalScrollView> getOsvList() {
        return osvList;
    }

    /**
     * Only resets the stored offset. Views already on screen keep their position until the next
     * scroll event, or until they are attached again and pick up the new value.
     */
    public void setInitSear() {
        scrollX = 0;
    }

    public void setItemListener(AccountMoneyDetailAdapter.onItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public List<AccountMoneyDetailActivity.LineData> getDatas() {
        return mDatas;
    }

    /**
     * Swaps the backing list and returns this for chaining. The RecyclerView is not notified, so
     * the caller must trigger a notify call for the table to redraw.
     */
    public AccountMoneyDetailAdapter setDatas(List<AccountMoneyDetailActivity.LineData> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    /**
     * Adds a scroll view to the shared group by giving it the same listener instance. A scroll of
     * any member then updates scrollX and moves every member.
     */
    private void setTouch(ListenedHorizontalScrollView scrollView) {
        scrollView.setOnScrollListener(listener);//标题滚动监听
        osvList.add(scrollView);
        // The touch listener returns false, so events are not consumed and the scroll view still
        // handles drags itself. Setting it replaces any touch listener the view had before.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call adds one more scroll view to osvList, so the list grows with the number of
        // holders the RecyclerView creates.
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.app_activity_account_money_detail_table_item, parent, false));
        /**
         * 用于新增行时的标题和内容滚动关联
         */
        setTouch(viewHolder.scrollView);
        return viewHolder;
    }

    /**
     * Runs whenever a row's view is attached, including after it was scrolled off the list and
     * back.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Posting delays scrollTo until the view's pending work has run, after the row's cells
        // exist. The new or returning row then lines up with the offset the other rows already
        // show.
        holder.scrollView.post(() -> holder.scrollView.scrollTo(scrollX, 0));
    }

    /**
     * The order matters: addItemView must rebuild one cell per info before initView looks the
     * cells up by index with getChildAt.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AccountMoneyDetailActivity.LineData lineData = mDatas.get(position);
        // A null entry returns early and leaves the holder's views showing whatever they last
        // displayed.
        if (lineData == null) return;
        addItemView(holder, lineData, position);
        initView(holder, lineData);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the table is simply empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * 根据配置添加字段
     *
     * @param holder
     * @param position
     */
    private void addItemView(final ViewHolder holder, AccountMoneyDetailActivity.LineData lineData, int position) {
        // Rebuilds the row from scratch on every bind, so the cell count always matches the
        // current info list and every cell starts with no text. accountResponseInfoList must be
        // non-null here because its size drives the inflation loop.
        LinearLayout llItem = holder.llItem;
        llItem.removeAllViews();
        TradeListSetBean title = lineData.getTitle();
        List<AccountResponseInfo> accountResponseInfoList = lineData.getAccountResponseInfoList();
        // Rows alternate background by position parity: rows 0, 1, 2 get bg_1, bg_2, bg_1.
        if (position % 2 == 0) {
            holder.clRoot.setBackgroundColor(mContext.getResources().getColor(R.color.account_detail_item_bg_1));
        } else {
            holder.clRoot.setBackgroundColor(mContext.getResources().getColor(R.color.account_detail_item_bg_2));
        }
        // With a null title the left label keeps its previous text. The cells still get inflated,
        // but initView then leaves them blank.
        if (title != null) {
            // The label text comes from AddViewUtil2, looked up with the whole title bean rather
            // than only its field id.
            holder.tvLeft.setText(AddViewUtil2.Companion.getFieldNameById(mContext, title));
        }
        // Each cell is inflated with llItem as parent, for its layout params, but is attached
        // explicitly by addView, one per info in list order.
        for (int j = 0; j < accountResponseInfoList.size(); j++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.app_activity_account_money_detail_table_item_cell, llItem, false);
            llItem.addView(inflate);
        }

    }


    /**
     * Writes text into the cells addItemView just created. Cell i shows info i for the row's
     * field.
     */
    private void initView(final ViewHolder holder, AccountMoneyDetailActivity.LineData lineData) {
        TradeListSetBean title = lineData.getTitle();
        List<AccountResponseInfo> accountResponseInfoList = lineData.getAccountResponseInfoList();
        LinearLayout llItem = holder.llItem;
        // Rows with a null title or a null info list get no cell text at all.
        if (accountResponseInfoList != null && title != null) {
            for (int i = 0, size = accountResponseInfoList.size(); i < size; i++) {
                AccountResponseInfo info = accountResponseInfoList.get(i);
                // getChildAt(i) depends on addItemView having added exactly size cells earlier in
                // the same bind.
                View view = llItem.getChildAt(i);
                // tv_title1 is the only view written in each cell.
                TextView tv_title1 = view.findViewById(R.id.tv_title1);
                // 代替币别position
                int position = lineData.getJibi() == null && i == 0 ? 1 : i;
                // The index handed to the mapping is i, except that when getJibi() is null the
                // first column is mapped to 1. In that case no cell takes the i == 0 branch, which
                // is the converted column with a currency label. With three infos and no jibi the
                // indices are 1, 1, 2; with a jibi they stay 0, 1, 2.
                switch (holderType) {
                    case 1:
                        setDataForZongHe(title, tv_title1, info, position);
                        break;
                    case 2:
                        setDataForFund(title, tv_title1, info, position);
                        break;
                    case 3:
                        setDataForStock(title, tv_title1, info, position);
                }
            }
        }
    }

    /**
     * Mapping for holderType 1. fieldId selects one AccountResponseInfo value. For most fields,
     * the column with index 0 passes the value through ConstantLanguages.rateDiv before
     * ArithDecimal.getProfitShow formats it, while the other columns format the raw value.
     */
    private void setDataForZongHe(TradeListSetBean title, TextView tv_title1, AccountResponseInfo info, int i) {
        String fieldId = title.getFieldId();
        // A switch on a String throws NullPointerException when getFieldId() returns null, so
        // every title that reaches here needs a field id.
        switch (fieldId) {
            // The account column shows a label instead of an amount. At index 0 the label depends
            // on Global.chooseCurrency: 0 shows the info's currencyNo, and 1 and 2 show the
            // orderpage_jibi string with an "-HKD" or "-RMB" suffix. Any other value leaves the
            // cell empty.
            case "0"://账户
                if (i == 0) {
                    if (Global.chooseCurrency == 0) {
                        tv_title1.setText(info.currencyNo);
                    } else if (Global.chooseCurrency == 1) {
                        tv_title1.setText(mContext.getString(R.string.orderpage_jibi) + "-HKD");
                    } else if (Global.chooseCurrency == 2) {
                        tv_title1.setText(mContext.getString(R.string.orderpage_jibi)+"-RMB");
                    }
                } else {
                    // Columns after the first always show their own currencyNo, whatever
                    // chooseCurrency is.
                    tv_title1.setText(info.currencyNo);
                }
                break;
            case "1"://上日权益
                if (i == 0) {
                    // With a balance of 1000, the first column formats rateDiv(1000) while any
                    // other column formats 1000 as it is. Most cases below repeat this pattern
                    // with a different field.
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.balance)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.balance));
                }
                break;
            case "2"://可用资金
                // Available funds come from futuresCanuse only at index 0. Every other column
                // shows the literal "0" instead of a value of its own.
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.futuresCanuse)));
                } else {
                    tv_title1.setText("0");
                }
                break;
            case "3"://今日权益
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.todayBalance2)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.todayBalance2));
                }
                break;
            case "4"://可取
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.futuresCantake)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.futuresCantake));
                }
                break;
            case "5"://股票可取
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.stockCantake)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.stockCantake));

                }
                break;
            case "6"://期权市值
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.optionvalue)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.optionvalue));
                }
                break;
            case "7"://期权浮亏
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.optionProfit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.optionProfit));
                }
                break;
            case "8"://权利金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.royalty)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.royalty));
                }
                break;
            case "9"://取款
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.outMoney)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.outMoney));
                }
                break;
            case "10"://存款
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.inMoney)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.inMoney));
                }
                break;
            case "11"://投资盈亏
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.Profit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.Profit));
                }
                break;
            case "12"://浮动盈亏
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.floatingProfit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.floatingProfit));
                }
                break;
            case "13"://冻结资金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.freezenMoney)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.freezenMoney));
                }
                break;
            case "14"://使用保证金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.margin)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.margin));
                }
                break;
            case "15"://卖出冻结
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.SellFreezenMoney)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.SellFreezenMoney));
                }
                break;
            case "16"://动态权益

                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.dynamicBalance)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.dynamicBalance));
                }
                break;
            case "17"://手续费

                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.commission)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.commission));
                }
                break;
            case "18"://货单冻结
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.unexpiredProfit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.unexpiredProfit));
                }
                break;
            case "19"://期权冻结
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.unaccountProfit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.unaccountProfit));
                }
                break;
            case "20"://组合保证金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.investGroupAll)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.investGroupAll));
                }
                break;
            case "21"://保证金限额
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.MarginLimit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.MarginLimit));
                }
                break;
            case "22"://交易限额
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.tradeLimit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.tradeLimit));
                }
                break;
            case "23"://卖出需补保证金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.SellNeedAddMargin)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.SellNeedAddMargin));
                }
                break;
            case "24"://买入利息
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.FAccruedDrInt)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.FAccruedDrInt));
                }
                break;
            case "25"://手续费利息
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.FAccruedCrInt)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.FAccruedCrInt));
                }
                break;
            case "26"://卖出利息
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.SellInterest)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.SellInterest));
                }
                break;
            case "27"://期货可提现金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.FCrossMax)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.FCrossMax));
                }
                break;
            case "28"://T1日
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.T1)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.T1));
                }
                break;
            case "29"://T2日
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.T2)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.T2));
                }
                break;
            case "30"://T3日
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.T3)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.T3));
                }
                break;
            case "31"://TN日
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.TN)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.TN));
                }
                break;
            case "32"://股票可用
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.oldCanUseStock)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.oldCanUseStock));
                }
                break;
            case "33"://股票浮盈
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.marketProfit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.marketProfit));
                }
                break;
            case "34"://保证金备用金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.keepDeposit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.keepDeposit));
                }
                break;
            case "35"://当日总额
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.todayAmount)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.todayAmount));
                }
                break;
            case "36"://昨日可用
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.oldCanUse)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.oldCanUse));
                }
                break;
            case "37"://昨日余额
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.oldBalance)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.oldBalance));
                }
                break;
            case "38"://质押金额
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.FMortgageMoney)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.FMortgageMoney));
                }
                break;
            case "39"://期货入金
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.addDeposit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.addDeposit));
                }
                break;
            case "40"://借贷金额
                if (i == 0) {
                    // Field 40 shows the absolute value and, unlike the surrounding fields,
                    // converts the first column with rateStockDiv. A borrowGatherBreakMoney of
                    // -250 is therefore displayed from 250.
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(Math.abs(info.borrowGatherBreakMoney))));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(Math.abs(info.borrowGatherBreakMoney)));
                }
                break;
            case "41"://借贷金额
                if (i == 0) {
                    // Field 41 also converts with rateStockDiv, but keeps the sign of
                    // borrowPayBreakMoney.
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.borrowPayBreakMoney)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.borrowPayBreakMoney));
                }
                break;
            case "42"://贷款利息
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.loanInterest)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.loanInterest));
                }
                break;
            case "43"://保证金冻结
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.marginFrozenDeposit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.marginFrozenDeposit));
                }
                break;
            case "44"://人民币可用
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.rmbCanUse)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(info.rmbCanUse));
                }
                break;
            case "45"://信用额度
                // Credit counts only when Global.gIsFCMAccount is true. Otherwise 0 is formatted
                // in every column, passed through rateDiv in the first.
                double credit = Global.gIsFCMAccount ? info.credit : 0;
                if (i == 0) {
                    tv_title1.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(credit)));
                } else {
                    tv_title1.setText(ArithDecimal.getProfitShow(credit));
                }
                break;
            // Any id not listed above leaves the freshly inflated cell without text.
            default:
                break;
        }
    }

    /**
     * Mapping for holderType 2, with the same first-column rule as setDataForZongHe: rateDiv at
     * index 0, raw value otherwise. Its fieldId numbering is its own, so an id such as "1" selects
     * a different figure here. Strings come from the cell's own context.
     */
    private void setDataForFund(TradeListSetBean title, TextView textView, AccountResponseInfo info, int i) {
        Context context = textView.getContext();
        String fieldId = title.getFieldId();
        switch (fieldId) {
            case "0"://账户
                if (i == 0) {
                    if (Global.chooseCurrency == 0) {
                        textView.setText(info.currencyNo);
                    } else if (Global.chooseCurrency == 1) {
                        textView.setText(context.getString(R.string.orderpage_jibi) + "-HKD");
                    } else if (Global.chooseCurrency == 2) {
                        textView.setText(context.getString(R.string.orderpage_jibi) + "-RMB");
                    }
                } else {
                    textView.setText(info.currencyNo);
                }
                break;
            // Today's balance here reads todayBalance, whereas setDataForZongHe's field 3 reads
            // todayBalance2.
            case "1"://今日权益
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.todayBalance)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.todayBalance));
                }
                break;
            case "2"://可用资金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.todayCanUse)));
                } else {
                    // In columns after the first, a todayCanUse of exactly 0 clears the cell
                    // instead of showing a formatted zero.
                    if (info.todayCanUse == 0) {
                        textView.setText(null);
                    } else {
                        textView.setText(ArithDecimal.getProfitShow(info.todayCanUse));
                    }

                }
                break;
            case "3"://使用保证金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.margin)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.margin));
                }
                break;
            case "4"://投资盈亏
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.Profit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.Profit));
                }
                break;
            case "5"://浮动盈亏
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.floatingProfit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.floatingProfit));
                }
                break;
            case "6"://昨日余额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.balance)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.balance));
                }
                break;
            case "7"://权利金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.royalty)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.royalty));
                }
                break;
            case "8"://期权市值
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.optionvalue)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.optionvalue));
                }
                break;
            case "9"://期权浮盈
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.optionProfit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.optionProfit));
                }
                break;
            case "10"://入金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.inMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.inMoney));
                }
                break;
            case "11"://出金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.outMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.outMoney));
                }
                break;
            case "12"://手续费
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.commission)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.commission));
                }
                break;
            case "13"://风险率
                // Risk rate ignores the index and is never converted. The ratio is multiplied by
                // 100 before formatting and a percent sign is appended, so 0.05 reaches
                // getProfitShow as 5.0.
                textView.setText(ArithDecimal.getProfitShow(info.riskRate*100) + "%");
                break;
            case "14"://收益率
                // Profit rate follows the same percent rule as risk rate, in every column.
                textView.setText(ArithDecimal.getProfitShow(info.profitRate*100) + "%");
                break;
            case "15"://备用金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.keepDeposit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.keepDeposit));
                }
                break;
            case "16"://当日总额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.todayAmount)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.todayAmount));
                }
                break;
            case "17"://昨日可用
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.oldCanUse)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.oldCanUse));
                }
                break;
            case "18"://昨日总额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.oldBalance)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.oldBalance));
                }
                break;
            case "19"://平仓盈亏
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.marketProfit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.marketProfit));
                }
                break;
            case "20"://货单冻结
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.unexpiredProfit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.unexpiredProfit));
                }
                break;
            case "21"://权利冻结
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.unaccountProfit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.unaccountProfit));
                }
                break;
            case "22"://期货入金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.addDeposit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.addDeposit));
                }
                break;
            case "23"://动态权益
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(info.dynamicBalance)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.dynamicBalance));
                }
                break;
            case "24"://信用额度
                // Credit is zero unless Global.gIsFCMAccount is true, exactly as in
                // setDataForZongHe.
                double credit = Global.gIsFCMAccount ? info.credit : 0;
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateDiv(credit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(credit));
                }
                break;
            // Any id not listed above leaves the cell without text.
            default:
                break;
        }
    }

    /**
     * Mapping for holderType 3. Every first-column conversion here uses
     * ConstantLanguages.rateStockDiv instead of rateDiv, and some fields are shown only in the
     * first column.
     */
    private void setDataForStock(TradeListSetBean title, TextView textView, AccountResponseInfo info, int i) {
        Context context = textView.getContext();
        String fieldId = title.getFieldId();
        switch (fieldId) {
            case "0"://账户
                if (i == 0) {
                    if (Global.chooseCurrency == 0) {
                        textView.setText(info.currencyNo);
                    } else if (Global.chooseCurrency == 1) {
                        textView.setText(context.getString(R.string.orderpage_jibi) + "-HKD");
                    } else if (Global.chooseCurrency == 2) {
                        textView.setText(context.getString(R.string.orderpage_jibi) + "-RMB");
                    }
                } else {
                    textView.setText(info.currencyNo);
                }
                break;
            // Like setDataForZongHe's field 3, this reads todayBalance2, but it converts with
            // rateStockDiv.
            case "1"://今日权益
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.todayBalance2)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.todayBalance2));
                }
                break;
            case "2"://可用余额
                if (i == 0) {
                    // Available balance is derived by ConstantLanguages.getCanUse from the whole
                    // info and is shown only in the first column. The other columns are cleared
                    // with null text.
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(ConstantLanguages.getCanUse(info))));
                } else {
                    textView.setText(null);
                }
                break;
            case "3"://证券市值
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.investGroupAll)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.investGroupAll));
                }
                break;
            case "4"://冻结资金
                if (i == 0) {
                    // Frozen funds add freezenMoney and FFrozenDeposit2. The first column converts
                    // each part separately and then adds them; the others add the raw values, so
                    // 100 and 20 give 120 before formatting.
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.freezenMoney) + ConstantLanguages.rateStockDiv(info.FFrozenDeposit2)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.freezenMoney + info.FFrozenDeposit2));
                }
                break;
            case "5"://总资产
                if (i == 0) {
                    // Total assets appear only in the first column, and the remaining columns are
                    // cleared.
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.totleFund)));
                } else {
                    textView.setText(null);
                }
                break;
            case "6"://入金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.inMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.inMoney));
                }
                break;
            case "7"://取款
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.outMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.outMoney));
                }
                break;
            case "8"://质押金额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FMortgageMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FMortgageMoney));
                }
                break;
            case "9"://交易额度
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.tradeLimit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.tradeLimit));
                }
                break;
            case "10"://保证金限额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.MarginLimit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.MarginLimit));
                }
                break;
            case "11"://权利金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.royalty)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.royalty));
                }
                break;
            case "12"://有效保证金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FDeposit2)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FDeposit2));
                }
                break;
            case "13"://期权市值
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.optionvalue)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.optionvalue));
                }
                break;
            case "14"://期权浮动盈亏
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.optionProfit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.optionProfit));
                }
                break;
            case "15"://价值金额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.BorrowValue)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.BorrowValue));
                }
                break;
            case "16"://买入利息
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FAccruedDrInt)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FAccruedDrInt));
                }
                break;
            case "17"://手续费利息
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FAccruedCrInt)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FAccruedCrInt));
                }
                break;
            case "18"://卖出冻结
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.SellFreezenMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.SellFreezenMoney));
                }
                break;
            case "19"://卖出利息
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.SellInterest)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.SellInterest));
                }
                break;
            case "20"://期货可用现金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FCrossMax)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FCrossMax));
                }
                break;
            case "21"://卖出补保证金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.SellNeedAddMargin)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.SellNeedAddMargin));
                }
                break;
            case "22"://T1日
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.T1)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.T1));
                }
                break;
            case "23"://T2日
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.T2)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.T2));
                }
                break;
            case "24"://T3日
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.T3)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.T3));
                }
                break;
            case "25"://TN日
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.TN)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.TN));
                }
                break;
            case "26"://昨日可用
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.oldCanUse)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.oldCanUse));
                }
                break;
            case "27"://可取现金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FCanCashOut2)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FCanCashOut2));
                }
                break;
            case "28"://手续费
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.commission)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.commission));
                }
                break;
            case "29"://昨日浮盈
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.preFuYing)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.preFuYing));
                }
                break;
            case "30"://备用金
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.FKeepDeposit2)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.FKeepDeposit2));
                }
                break;
            case "31"://借贷金额
                // As in setDataForZongHe, this field uses the absolute value, so the sign of
                // borrowGatherBreakMoney is never shown.
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(Math.abs(info.borrowGatherBreakMoney))));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(Math.abs(info.borrowGatherBreakMoney)));
                }
                break;
            case "32"://借贷金额
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.borrowPayBreakMoney)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.borrowPayBreakMoney));
                }
                break;
            case "33"://贷款利息
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.loanInterest)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.loanInterest));
                }
                break;
            case "34"://保证金冻结
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.marginFrozenDeposit)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.marginFrozenDeposit));
                }
                break;
            case "35"://人民币可用
                if (i == 0) {
                    textView.setText(ArithDecimal.getProfitShow(ConstantLanguages.rateStockDiv(info.rmbCanUse)));
                } else {
                    textView.setText(ArithDecimal.getProfitShow(info.rmbCanUse));
                }
                break;
            // Any id not listed above leaves the cell without text.
            default:
                break;
        }
    }


    /**
     * Returning the position gives every row its own view type. Since RecyclerView pools holders
     * by type, a holder is reused only for the position it was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callback type for item clicks. Its method has an empty default body, so an implementation
     * compiles without overriding it.
     */
    public interface onItemListener {
        default void onItemClickListener(int position) {
        }
    }

    /**
     * Holds the row's views, found once at creation: the left field label, the horizontal scroll
     * view, the cell container inside it, and the root that receives the striped background.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLeft;
        private ListenedHorizontalScrollView scrollView;
        private LinearLayout llItem;
        private View clRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_title);
            scrollView = (ListenedHorizontalScrollView) itemView.findViewById(R.id.horizontalScrollView);
            llItem = (LinearLayout) itemView.findViewById(R.id.llHorizontalTitleHolder);
            clRoot = itemView.findViewById(R.id.clRoot);
        }
    }


    /**
     * One listener instance is shared by every view in osvList, which is what ties the header and
     * all rows together.
     */
    private ListenedHorizontalScrollView.OnScrollListener listener = new ListenedHorizontalScrollView.OnScrollListener() {
        @Override
        public void onScrollChanged(ListenedHorizontalScrollView v, int l, int t, int oldl, int oldt) {
            scrollX = l;//保存水平滚动位置
            // Every registered view, including v itself, is moved to l while keeping v's vertical
            // offset. Views created later are not reached by this loop until they register, and
            // they take scrollX when attached.
            for (ListenedHorizontalScrollView childOsv : osvList) {
                childOsv.scrollTo(l, v.getScrollY());
            }
        }

        // Reaching the end of the scroll range needs no action in this table.
        @Override
        public void onBottomArrived() {

        }

        // Scroll state changes are ignored; only position changes are mirrored to the other views.
        @Override
        public void onScrollStateChanged(ListenedHorizontalScrollView v, int l) {

        }
    };
}
