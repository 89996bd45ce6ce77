/*
 * Renders each filled trade record as one row of configurable columns in a list, and turns a tap
 * on a row into an event-bus message. For every bound row, convert rebuilds the row's horizontal
 * layout from the current column settings list, with one text view and one vertical divider per
 * column. It then fills each text view according to that column's field id, and finally attaches a
 * click listener. The column list is shared state: addItemView and initView both walk it by index
 * and rely on children alternating text view, divider, so they must run in that order against the
 * same list. Currency and category columns fall back to local database lookups when the record
 * lacks the data, and futures currencies are cached in a global map.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.InfoTypeBean;
import com.dalverix.android.common.businessmodel.db.FuturesFeeBean;
import com.dalverix.android.common.businessmodel.db.StockBean;
import com.dalverix.android.common.businessmodel.db.StockFeeBean;
import com.dalverix.android.common.businessmodel.db.TradeListSetBean;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.FuturesFeeDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.StockFeeDao;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.view.rvadapter.CommonAdapter;
import com.dalverix.android.common.view.rvadapter.base.ViewHolder;
import com.drateren.beans.FilledResponseInfo;
import com.drateren.newmtrader.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：统一账户成交列表适配器
 */
public class UnifiedAccountTradeAdapterFilled extends CommonAdapter<FilledResponseInfo> {
    
    /**
     * Kept alongside the base class's mContext; used for dp conversion, price colors and string
     * lookups.
     */
    private Context context;
    /**
     * Ordered column settings: its size decides how many cells each row gets, and each entry's
     * field id decides what its cell shows. It must not be null when rows are bound.
     */
    private List<TradeListSetBean> tradeListSetBeanList;
    /**
     * Built once from the constructor's context and reused to inflate every cell and divider.
     */
    private LayoutInflater layoutInflater;
    
    public UnifiedAccountTradeAdapterFilled(Context context, int layoutId, List<FilledResponseInfo> datas
            , List<TradeListSetBean> tradeListSetBeanList) {
        super(context, layoutId, datas);
        this.context = context;
        this.tradeListSetBeanList = tradeListSetBeanList;
        layoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * Replacing the column list invalidates every bound row's layout, so the whole adapter is
     * redrawn and convert rebuilds each row's cells from the new list.
     */
    public void setTradeListSetBeanList(List<TradeListSetBean> tradeListSetBeanList) {
        this.tradeListSetBeanList = tradeListSetBeanList;
        notifyDataSetChanged();
    }
    
    @Override
    protected void convert(ViewHolder holder, FilledResponseInfo filledResponseInfo, int position, List<Object> payloads) {
        // Order matters: addItemView must create the cells before initView indexes into them, and
        // the listener is attached last for the same record.
        setViewsColor(holder);
        addItemView(holder);
        initView(holder, filledResponseInfo);
        viewListener(holder, filledResponseInfo);
    }

    /**
     * Has no body, so this call currently leaves the row unchanged.
     */
    private void setViewsColor(ViewHolder holder) {
    }
    
    private void addItemView(ViewHolder holder) {
        LinearLayout ll_item_unified_filled = holder.getView(R.id.ll_item_unified_filled);
        // Rows are recycled, so old cells are cleared first; otherwise each rebind would append
        // another full set of columns.
        ll_item_unified_filled.removeAllViews();
        // 每列一个文本控件，后跟一条竖线分隔
        for (int tradeSetListIndex = 0; tradeSetListIndex < tradeListSetBeanList.size(); tradeSetListIndex++) {
            TradeListSetBean tradeListSetBean = tradeListSetBeanList.get(tradeSetListIndex);
            AppCompatTextView apt = (AppCompatTextView) layoutInflater.inflate(R.layout.item_appcompat_textview,
                    ll_item_unified_filled, false);
            // Width is the configured field width times 20 dp, converted to pixels. For example, a
            // field width of 4 gives 80 dp, which dip2px turns into device pixels. Height fills
            // the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(context, (float) (20 * tradeListSetBean.getFieldWidth())), LinearLayout.LayoutParams.MATCH_PARENT);
            apt.setLayoutParams(layoutParams);
            ll_item_unified_filled.addView(apt);
            View lineVerticalView = layoutInflater.inflate(R.layout.line_v_trans,
                    ll_item_unified_filled, false);
            ll_item_unified_filled.addView(lineVerticalView);
        }
    }
    
    private void initView(ViewHolder holder, FilledResponseInfo filledResponseInfo) {
        // A null record leaves the freshly created cells empty, and the click listener is still
        // attached afterwards by convert.
        if (filledResponseInfo == null) return;
        LinearLayout ll_item_unified_filled = holder.getView(R.id.ll_item_unified_filled);
        int tickLength;
        // Tick length is keyed by exchange code joined with contract code. A missing entry becomes
        // -1, which is passed as is to dataFormatPattern to build the pattern used by column "2".
        if (Global.tickLengthhashMap.get(filledResponseInfo.exchangeCode + filledResponseInfo.code) == null) {
            tickLength = -1;
        } else {
            tickLength = Global.tickLengthhashMap.get(filledResponseInfo.exchangeCode + filledResponseInfo.code);
            
        }
        String priceFormat = CommonUtils.dataFormatPattern(tickLength, 1);
        for (int tradeSetListIndex = 0; tradeSetListIndex < tradeListSetBeanList.size(); tradeSetListIndex++) {
            // 文本控件与竖线交替排列，故取偶数位置
            AppCompatTextView apt = (AppCompatTextView) ll_item_unified_filled.getChildAt(tradeSetListIndex * 2);
            // Field ids are matched as strings; an id not listed here leaves its cell blank.
            switch (tradeListSetBeanList.get(tradeSetListIndex).getFieldId()) {
                case "0":    //0 合约
                    apt.setMaxLines(2);
                    apt.setEllipsize(TextUtils.TruncateAt.END);
                    // Falls back to the bare contract code when the contract name is empty.
                    if (CommonUtils.isEmpty(filledResponseInfo.contractName)) {
                        apt.setText(filledResponseInfo.code);
                    } else {
                        apt.setText(filledResponseInfo.contractName);
                    }
                    break;
                case "1":    //1 买卖方向
                    // Only the exact string "1" counts as buy; any other value, including null, is
                    // shown as sell with the falling-price color.
                    if (("1").equals(filledResponseInfo.buySale)) {   //买入
                        apt.setText(mContext.getString(R.string.orderpage_buy));
                        apt.setTextColor(MarketUtils.getColorByPrice(context, 1));
                    } else {
                        apt.setText(mContext.getString(R.string.orderpage_sale));
                        apt.setTextColor(MarketUtils.getColorByPrice(context, -1));
                    }
                    break;
                case "2":    //2 成交价
                    apt.setText(CommonUtils.dataFormat(priceFormat, filledResponseInfo.filledPrice));
                    break;
                case "3":    //3 成交量
                    apt.setText(filledResponseInfo.filledNumber);
                    break;
                case "4":    //4 手续费
                    // When the global detail flag is set, this column shows fill time instead of
                    // commission, so one field id yields two kinds of content.
                    if (Global.isShowMingXi_Unified) {  //成交时间
                        apt.setText(filledResponseInfo.filledTime);
                    } else {
                        // Commission uses a fixed two-decimal pattern, independent of the
                        // contract's tick length.
                        apt.setText(CommonUtils.dataFormat("0.00", filledResponseInfo.commsion));
                    }
                    break;
                case "5":    //5 币种
                    String mFuturesCurrencyName = null;
                    // On the stock path, stock options take their currency from the option
                    // contract table. Other stocks prefer the record's fee currency and query the
                    // database only when it is empty.
                    if (MarketUtils.isStock(filledResponseInfo.exchangeCode, filledResponseInfo.code, filledResponseInfo.commodityType)) {
                        //是否是衍生品
                        if (TradeUtil.isStockOptionInfo(filledResponseInfo.code)) {
                            mFuturesCurrencyName = AccessDbManager.create(StockOptionContractDao.class).getCurrencyNoByContractNo(filledResponseInfo.code);
                        } else {
                            mFuturesCurrencyName = filledResponseInfo.feeCurrencyNo;
                            //如果没有值，说明协议没给，自己从数据库取
                            if (CommonUtils.isEmpty(mFuturesCurrencyName)) {
                                //股票
                                StockBean stockBean = AccessDbManager.create(StockDao.class).getStock(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                                if (stockBean != null) {
                                    String exchangeStockType = StringUtils.combineString(stockBean.getExchangeNo(), stockBean.getStockType());
                                    // The fee lookup key joins exchange number and stock type,
                                    // scoped to the global stock account. An empty fee currency
                                    // falls back to the stock's own currency. If the stock itself
                                    // is not found, the value stays null.
                                    StockFeeBean stockFeeBean = AccessDbManager.create(StockFeeDao.class).getStockFeeBean(exchangeStockType, Global.stockUserAccount);
                                    if (stockFeeBean != null && !CommonUtils.isEmpty(stockFeeBean.getCurrencyNo())) {
                                        mFuturesCurrencyName = stockFeeBean.getCurrencyNo();
                                    } else {
                                        //如果找不到，那么取默认币种
                                        mFuturesCurrencyName = stockBean.getCurrencyNo();
                                    }
                                }
                            }
                        }
                    } else {//期货
                        // The futures path is cached in the global map under exchange code plus
                        // contract code. On a miss, the commodity number is read from the futures
                        // table, then the options table, and then the fee record is read for the
                        // global user account.
                        if (!Global.currencyCHSNameByExCodeMap.containsKey(filledResponseInfo.exchangeCode + filledResponseInfo.code)) {
                            String commodityNo = AccessDbManager.create(FuturesDao.class).getFuturesCommodityNo(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                            if (commodityNo == null) {//期货没有就去期权找
                                commodityNo = AccessDbManager.create(OptionsDao.class).getOptionsCommodityNo(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                            }
                            FuturesFeeBean futuresFeeBean = AccessDbManager.create(FuturesFeeDao.class).getFuturesFeeBean(commodityNo, Global.userAccount);
                            if (futuresFeeBean != null && !CommonUtils.isEmpty(futuresFeeBean.getCurrencyNo())) {
                                mFuturesCurrencyName = futuresFeeBean.getCurrencyNo();
                            }
                            //防止下次又去数据库查
                            if (mFuturesCurrencyName != null) {
                                Global.currencyCHSNameByExCodeMap.put(filledResponseInfo.exchangeCode + filledResponseInfo.code, mFuturesCurrencyName);
                            }
                        } else {
                            mFuturesCurrencyName = Global.currencyCHSNameByExCodeMap.get(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                        }
                    }
                    apt.setText(mFuturesCurrencyName);
                    break;
                case "6":    //6 合约代码
                    apt.setText(filledResponseInfo.code);
                    break;
                case "7":    //7 市场
                    apt.setText(filledResponseInfo.exchangeCode);
                    break;
                case "8":    //8 商品标签
                    // Starts empty, and each branch replaces it with getInfoType's result; that
                    // call's second argument is false for stocks and true for futures.
                    String classificationTag = "";
                    if (MarketUtils.isStock(filledResponseInfo.exchangeCode, filledResponseInfo.code, filledResponseInfo.commodityType)) {   //股票
                        //是否是衍生品
                        if (TradeUtil.isStockOptionInfo(filledResponseInfo.code)) {
                            classificationTag = context.getString(R.string.tradelistset_text30);
                        } else {
                            // Stock type is read from the stock table first and the turbine table
                            // second. If both return null, null is still passed to getInfoType.
                            String stockType = AccessDbManager.create(StockDao.class).getStockTypeByKey(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                            if (stockType == null) {
                                stockType = AccessDbManager.create(TurbineDao.class).getStockTypeByKey(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                            }
                            classificationTag = InfoTypeBean.Companion.getInfoType(context, false, stockType);
                        }
                    } else {//期货
                        // Futures use the same two-table fallback: the futures table first, then
                        // the options table.
                        String futuresType = AccessDbManager.create(FuturesDao.class).getFuturesType(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                        if (futuresType == null) {
                            futuresType = AccessDbManager.create(OptionsDao.class).getFuturesType(filledResponseInfo.exchangeCode + filledResponseInfo.code);
                        }
                        classificationTag = InfoTypeBean.Companion.getInfoType(context, true, futuresType);
                    }
                    apt.setText(classificationTag);
                    break;
                default:
                    break;
            }
        }
        
    }
    
    private void viewListener(ViewHolder holder, FilledResponseInfo filledResponseInfo) {
        // The lambda captures the record bound in this call, and every bind replaces the listener,
        // so a recycled row posts its current record. Each tap posts a new event object to the
        // default EventBus.
        holder.getConvertView().setOnClickListener((View v) -> {
            EventBusUtil.UnifiedAccountSendResponseInfo eventBusModelPublic = new EventBusUtil.UnifiedAccountSendResponseInfo();
            eventBusModelPublic.setFilledResponseInfo(filledResponseInfo);
            EventBus.getDefault().post(eventBusModelPublic);
        });
    }
    
}
