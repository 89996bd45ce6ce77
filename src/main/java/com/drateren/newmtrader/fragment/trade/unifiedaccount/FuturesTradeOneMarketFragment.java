/*
 * Drives a single-contract futures order panel in a unified account: it shows one contract's
 * quote, lets the user choose a price mode, price and quantity, and sends buy or sell checks
 * through EnergyExchangeTraderOrder. The contract comes from the fragment arguments, from
 * setContractInfo or from the search popup. afterGetContractInfo resets the form and pulls cached
 * quotes into setMarketInfo, which refreshes the quote rows, the buy and sell prices and the
 * can-buy and can-sell counts. The custom keyboard popup and EventBus events write values back
 * into the price, trigger-price and count boxes. The shared field orderType decides how
 * setSaleBuyPriceByPriceType fills the buy and sell price labels.
 */
package com.drateren.newmtrader.fragment.trade.unifiedaccount;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketUtils;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.MarketContract;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.MyChooseDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.EventBusUtil;
import com.dalverix.android.common.listener.OnRecyclerViewItemClickListener;
import com.dalverix.android.common.socketserver.trader.EnergyExchangeTraderOrder;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.ChinaFuturesTradeDataFeedFactory;
import com.dalverix.android.common.socketserver.trader.future.chinafuture.beans.CfHoldResponceInfo;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeed;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.PermissionUtils;
import com.dalverix.android.common.utils.RegexUtils;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.ThemeChangeUtil;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.KeyContentPopupWindow;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.dalverix.android.common.view.dialog.TradeSearchPopup;
import com.drateren.beans.MarketInfo;
import com.drateren.beans.OrderStatusInfo;
import com.drateren.newmtrader.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统一账户期货单量下单框fragment
 */
public class FuturesTradeOneMarketFragment extends BaseFragment implements OnRecyclerViewItemClickListener, View.OnTouchListener, KeyContentPopupWindow.PriceTypeClickListener{

    private EditText etSearchOnemarket;
    private LinearLayout llSearchparentOnemarket;
    private Spinner spPricetypeOnemarket;
    private ImageView ivSelectPricetypeOnemarket;
    private LinearLayout llPricetypeparentOnemarket;
    private Spinner spOrdertypeOnemarket;
    private ImageView ivSelectOrdertypeOnemarket;
    private RelativeLayout llOrdertypeparentOnemarket;
    private LinearLayout llCountparentOnemarket;
    private LinearLayout llPriceparentOnemarket;
    private LinearLayout llTriggerpriceparentOnemarket;
    private LinearLayout llValidtimeparentOnemarket;
    private LinearLayout llBuyOnemarket;
    private LinearLayout llSaleOnemarket;
    private TextView tvTouchpriceOnemarket;
    private TextView tvBuypriceOnemarket;
    private TextView tvSalepriceOnemarket;
    private TextView tvEntruspriceMinusOnemarket;
    private EditText etPriceOnemarket;
    private TextView tvEntruspriceAddOnemarket;
    private ImageView ivClearCountOnemarket;
    private TextView tvCountMinusOnemarket;
    private EditText etCountOnemarket;
    private TextView tvCountAddOnemarket;
    private ImageView ivClearEntruspriceOnemarket;

    private EditText etTouchpriceOnemarket;
    private TextView tvValidtimeOnemarket;
    private ImageView ivSelectValidtimeOnemarket;
    private TextView tvCurrpriceOnemarket;
    private AppCompatTextView tvSaleonePriceOnemarket;
    private TextView tvSaleoneNumOnemarket;
    private AppCompatTextView tvBuyonePriceOnemarket;
    private TextView tvBuyoneNumOnemarket;
    private TextView tvSaleonePriceOnemarketName;
    private TextView tvBuyonePriceOnemarketName;
    private LinearLayout layoutOnemarket;
    private TextView tvCurrencyTitle;

    private View mLlSearchparentOnemarket;
    private View mLlPricetypeparentOnemarket;
    private View mLlOrdertypeparentOnemarket;
    private View mTvCountMinusOnemarket;
    private View mIvClearCountOnemarket;
    private View mTvCountAddOnemarket;
    private View mTvEntruspriceMinusOnemarket;
    private View mIvClearEntruspriceOnemarket;
    private View mTvEntruspriceAddOnemarket;
    private View mLlBuyOnemarket;
    private View mLlSaleOnemarket;
    private Button btnOrderCountOneFive, btnOrderCountOneFour, btnOrderCountOneThree, btnOrderCountOneTwo, btnOrderCountAll;
    private LinearLayout llOrderCountBtn;
    private TextView tvCanBuyCount, tvCanSellCount;
    private View rootView;

    private View line1;
    private View line2;
    private View line3;
    private View line4;

    /**
     * Price mode for the next order, read by setSaleBuyPriceByPriceType. By the case comments, 1
     * is the opponent price, 5 the queue price, 6 the latest price and 7 whatever is typed in the
     * price box. It starts at 1 to match the orderpage_duipanjia2 text that afterGetContractInfo
     * puts in the price box.
     */
    private int orderType = 1;
    private int validTimeType = 1;//委托有效期，暂时都用1
    /**
     * Quantity that the keyboard dismiss listener restores when the count box is left empty.
     * afterGetContractInfo fills it from holdings or saved counts, and afterTouchOrderCount
     * overwrites it with the box's text each time the count keyboard opens.
     */
    private String orderDefaultNum = "1";
    //primary vars
    private ContractInfo contractInfo;
    /**
     * Latest MarketContract for contractInfo as stored by setMarketInfo. It is null when no quote
     * is cached or the user lacks permission, and every price path then falls back to "--", "" or
     * "0".
     */
    private MarketContract mi;

    //搜索弹窗
    private TradeSearchPopup searchPop;
    //数据集
    private List<ContractInfo> searchPopList;
    private KeyContentPopupWindow keyContentPopupWindow;

    private TraderDataFeed traderDataFeed;
    private EnergyExchangeTraderOrder energyExchangeTraderOrder;
    /**
     * Reused holdings list passed to every order check. loadChicangList refills it in place just
     * before each buy or sell.
     */
    private ArrayList<OrderStatusInfo> energyChicangList;

    /**
     * Position selected in the order-type spinner, sent unchanged as an argument to
     * traderOrderingCheck. afterGetContractInfo puts the spinner back to 0 on each contract
     * change.
     */
    private int kaiping ;
    private ArrayAdapter<String> adapter;
    /**
     * Set only when the search box is touched and cleared by resetSearchPop. The delayed search in
     * the text watcher runs only while it is true, so text written by resetSearchPop does not open
     * the popup.
     */
    private boolean isClickSearch;

    public FuturesTradeOneMarketFragment() {

    }

    /**
     * The key "contractInfo" must match the one initView reads back with getArguments.
     * ContractInfo therefore has to be Serializable for the Bundle.
     */
    public static FuturesTradeOneMarketFragment newInstance(ContractInfo contractInfo) {
        FuturesTradeOneMarketFragment fragment = new FuturesTradeOneMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contractInfo", contractInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_futures_trade_one_market;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below is required. bindView fills the view fields that initView uses, and
        // initView ends in afterGetContractInfo, which writes into those views. ViewListener comes
        // last, so the search watcher is not yet attached while the first contract's number is
        // written into the search box.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindView(rootView);
        initView(rootView);
        setViewsColor();
        ViewListener();
        return rootView;
    }

    private void initView(View view) {
        tvSaleonePriceOnemarketName = (TextView) view.findViewById(R.id.tv_saleone_price_onemarket_name);
        tvBuyonePriceOnemarketName  = (TextView) view.findViewById(R.id.tv_buyone_price_onemarket_name);

        // Passing 1.0 and -1.0 gives the buy and sell buttons the drawables MarketUtils picks for
        // a positive and for a negative value.
        llBuyOnemarket.setBackgroundResource(MarketUtils.getColorByPrice(getContext(), 1.0,
                R.drawable.bg_orderpage_buy, R.drawable.bg_orderpage_sale));
        llSaleOnemarket.setBackgroundResource(MarketUtils.getColorByPrice(getContext(), -1.0,
                R.drawable.bg_orderpage_buy, R.drawable.bg_orderpage_sale));

        traderDataFeed = TraderDataFeedFactory.getInstances(getActivity());

        searchPopList = new ArrayList<>();
        keyContentPopupWindow = KeyContentPopupWindow.getInstances(getActivity(), this);
        energyExchangeTraderOrder = new EnergyExchangeTraderOrder(getActivity());
        energyChicangList = new ArrayList<OrderStatusInfo>();
        // TYPE_NULL stops the system keyboard from opening for these boxes. Their values come from
        // KeyContentPopupWindow, shown from onTouch, and from the OrderMsgUpdate events.
        etCountOnemarket.setInputType(InputType.TYPE_NULL);
        etPriceOnemarket.setInputType(InputType.TYPE_NULL);
        etTouchpriceOnemarket.setInputType(InputType.TYPE_NULL);
        searchPop = new TradeSearchPopup(getActivity(), searchPopList);
        searchPop.getPopAdapter().setOnRecyclerViewItemClickListener(this);

        //委托类型spinner数据
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.sp_tradeorder, getResources().getStringArray(R.array.trader_ordertype_futures));
        adapter.setDropDownViewResource(R.layout.sp_tradeorder_item);
        spOrdertypeOnemarket.setAdapter(adapter);

        // Reads the contract given to newInstance and resets the form for it. The call also loads
        // any cached quote and requests tradable volume.
        contractInfo = (ContractInfo) getArguments().get("contractInfo");
        afterGetContractInfo();
    }

    private void ViewListener() {
        etPriceOnemarket.setOnTouchListener(this);
        etCountOnemarket.setOnTouchListener(this);
        etSearchOnemarket.setOnTouchListener(this);
        llSearchparentOnemarket.setOnTouchListener(this);
        // Touching empty space closes the search popup, puts the contract number back in the
        // search box and clears the selected frames. Returning false leaves the event to other
        // handlers.
        rootView.setOnTouchListener((v, event) -> {
            resetSearchPop();
            resetFrameSelected();
            return false;
        });

        etSearchOnemarket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change starts its own 500 ms timer and earlier timers are not cancelled, so
                // quick typing runs one search per change. Each search uses the text captured at
                // that moment, so results can appear out of order. isClickSearch is read when the
                // timer fires, not when the text changes.
                final String s = editable.toString().trim();
                //延迟500毫秒展示交易品种搜索结果
                Disposable disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (isClickSearch) {
                                afterSearchTextChanged(s);
                            }
                        });
                addDisposable(disposable);
            }
        });

        spOrdertypeOnemarket.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetSearchPop();
                return false;
            }
        });
        // Only the position is kept; the spinner text is never read. kaiping is then passed to
        // each order check.
        spOrdertypeOnemarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                kaiping = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //数量键盘关闭时数量为空则恢复默认数量
        keyContentPopupWindow.setOnDismissListener(()->{
            // When the popup reports keyboard type 1, which the comment above ties to the count
            // keyboard, an empty count is refilled from orderDefaultNum. That is the value the box
            // held when the keyboard was opened.
            if (keyContentPopupWindow.getKeyboardType() == 1 && keyContentPopupWindow.getKeyboardType() == 1){
                if (CommonUtils.isEmpty(etCountOnemarket.getText().toString())){
                    etCountOnemarket.setText(orderDefaultNum);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once these references are null, afterTouchOrderCount and afterTouchPrice return early on
        // their null checks. Code that calls energyExchangeTraderOrder must still not run after
        // this point.
        searchPopList = null;
        keyContentPopupWindow = null;
        energyExchangeTraderOrder = null;
    }

    /**
     * Used for the price, count and search boxes and the search frame. It always returns true, so
     * these views never get their default touch handling; performClick is called by hand on
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetFrameSelected();
            CommonUtils.hideInputMethod(getActivity());
            // An open search popup absorbs the tap: it is closed and the tapped field is not
            // activated. An open order-check window likewise blocks editing until it is closed.
            if (searchPop != null && searchPop.isShowing()) {
                resetSearchPop();
                return true;
            }
            if (energyExchangeTraderOrder.getTradeCheckWindow() != null && energyExchangeTraderOrder.getTradeCheckWindow().getIsShow()) {
                return true;
            }
            switch (v.getId()) {
                case R.id.et_search_onemarket:     //搜索框
                case R.id.ll_searchparent_onemarket:
                    // Only this branch sets isClickSearch, which lets the debounced watcher search
                    // after the user types.
                    isClickSearch = true;
                    etSearchOnemarket.requestFocus();
                    llSearchparentOnemarket.setSelected(true);
                    etSearchOnemarket.setCursorVisible(true);
                    etSearchOnemarket.setSelection(etSearchOnemarket.getText().toString().trim().length());
                    CommonUtils.showInputMethod(getActivity());
                    break;
                case R.id.et_count_onemarket://委托数量键盘
                    afterTouchOrderCount(etCountOnemarket, llCountparentOnemarket);
                    break;
                case R.id.et_price_onemarket://委托价键盘
                    afterTouchPrice(etPriceOnemarket, llPriceparentOnemarket);
                    break;
            }
            v.performClick();
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            switch (v.getId()){
                case R.id.et_search_onemarket:
                case R.id.ll_searchparent_onemarket:
                    // On release the whole search text is selected with a highlight color, so
                    // typing replaces the current contract number rather than adding to it.
                    llSearchparentOnemarket.setSelected(true);
                    etSearchOnemarket.setHighlightColor(ThemeChangeUtil.getColor("base_theme_color_25", true));
                    etSearchOnemarket.setSelectAllOnFocus(true);
                    etSearchOnemarket.selectAll();
                    break;
            }
        }
        return true;
    }

    /**
     * Shared click handler for the buttons wired in bindView. The keyboard popup is always closed
     * first, and an open search popup absorbs the click. The search, price-type and order-type
     * frames are wired here too but have no case, so clicking them only closes popups and clears
     * frame selection.
     */
    private void onViewClicked(View view) {
        if (keyContentPopupWindow != null && keyContentPopupWindow.isShowing()){
            keyContentPopupWindow.dismiss();
        }
        if (searchPop != null && searchPop.isShowing()) {
            resetSearchPop();
            return;
        }
        resetFrameSelected();
        switch (view.getId()) {
            //-按钮
            case R.id.tv_count_minus_onemarket:
                setCountAddMinus(false, etCountOnemarket);
                break;
            //清除数量
            case R.id.iv_clear_count_onemarket:
                etCountOnemarket.setText(null);
                break;
            //+按钮
            case R.id.tv_count_add_onemarket:
                setCountAddMinus(true, etCountOnemarket);
                break;
            //-按钮
            case R.id.tv_entrusprice_minus_onemarket:
                setEntrusPriceAddMinus(false, etPriceOnemarket);
                break;
            //清除委托价格
            case R.id.iv_clear_entrusprice_onemarket:
                // Clearing the price switches to mode 7 with an empty box, which makes both price
                // labels "--". The labels are also set here directly.
                orderType = 7;
                etPriceOnemarket.setText(null);
                tvBuypriceOnemarket.setText("--");
                tvSalepriceOnemarket.setText("--");
                break;
            //+按钮
            case R.id.tv_entrusprice_add_onemarket:
                setEntrusPriceAddMinus(true, etPriceOnemarket);
                break;
            case R.id.ll_buy_onemarket:
                // divideType is 1 only after the "all" quantity button, which passes divideNum 1,
                // and it stays 1 until the count is edited by hand. Only then does a buy need
                // confirmation in an AccessDialog; otherwise the order check starts at once.
                if (divideType == 1) {
                    AccessDialog.getInstance().build(getActivity())
                            .message(getString(R.string.xiadan_queren))
                            .setCancelBtnListener(new AccessDialog.CancelBtnListener() {
                                @Override
                                public void onCancel() {
                                }
                            }).setConfirmBtnListener(new AccessDialog.ConfirmBtnListener() {
                        @Override
                        public void onConfirm() {
                            afterClickBuy(etPriceOnemarket, etCountOnemarket, tvBuypriceOnemarket, etTouchpriceOnemarket);
                        }
                    }).show();
                } else {
                    afterClickBuy(etPriceOnemarket, etCountOnemarket, tvBuypriceOnemarket, etTouchpriceOnemarket);
                }
                break;
            case R.id.ll_sale_onemarket:
                if (divideType == 1) {
                    AccessDialog.getInstance().build(getActivity())
                            .message(getString(R.string.xiadan_queren))
                            .setCancelBtnListener(new AccessDialog.CancelBtnListener() {
                                @Override
                                public void onCancel() {
                                }
                            }).setConfirmBtnListener(new AccessDialog.ConfirmBtnListener() {
                        @Override
                        public void onConfirm() {
                            afterClickSale(etPriceOnemarket, etCountOnemarket, tvSalepriceOnemarket, etTouchpriceOnemarket);
                        }
                    }).show();
                } else {
                    afterClickSale(etPriceOnemarket, etCountOnemarket, tvSalepriceOnemarket, etTouchpriceOnemarket);
                }
                break;
            //1/5
            case R.id.btn_order_count_one_five:
                orderCountBtnClick(5);
                break;
            case R.id.btn_order_count_one_four:
                orderCountBtnClick(4);
                break;
            case R.id.btn_order_count_one_three:
                orderCountBtnClick(3);
                break;
            case R.id.btn_order_count_one_two:
                orderCountBtnClick(2);
                break;
            case R.id.btn_order_count_all:
                orderCountBtnClick(1);
                break;
        }
    }

    /**
     * Divisor of the last quantity-ratio button (5, 4, 3, 2 or 1 for all), or 0 once the count is
     * edited by hand. divideBool lets the count watcher in bindView skip the single text change
     * that orderCountBtnClick makes itself.
     */
    int divideType = 0;
    Boolean divideBool = false;
    /**
     * Sets the count to a fraction of the smaller of the can-buy and can-sell counts, using
     * integer division. For example, can-buy "23" and can-sell "10" use 10, and the one-third
     * button gives 10 / 3 = 3. If only can-buy has a value, that value is divided. If can-buy has
     * none, the count becomes 1.
     */
    private void orderCountBtnClick(int divideNum) {
        divideType = divideNum;
        divideBool = true;
        int newCountNum = 1;
        // This return comes after divideBool is set, so the next count change is then still
        // treated as this button's own change.
        if (tvCanBuyCount == null || tvCanSellCount == null) {
            return;
        }
        String canBuyStr = tvCanBuyCount.getText().toString().trim();
        String canSellStr = tvCanSellCount.getText().toString().trim();
        if (!CommonUtils.isCurrPriceEmpty(canBuyStr) && !CommonUtils.isCurrPriceEmpty(canSellStr)) {
            int canBuyCount = Integer.parseInt(canBuyStr);
            int canSellCount = Integer.parseInt(canSellStr);
            if (canSellCount < canBuyCount) {
                canBuyStr = canSellStr;
            }
        }
        if (!CommonUtils.isCurrPriceEmpty(canBuyStr)) {
            newCountNum = Integer.parseInt(canBuyStr) / divideNum;
        }
        etCountOnemarket.setText(newCountNum + "");
    }

    /**
     * 价格类型点击
     *  @param index
     *
     */
    @Override
    public void priceTypeClicked(int index) {
        // Indexes come from KeyContentPopupWindow's price-type list. Only indexes 0 and 1 write a
        // label into the price box. Index 2 (mode 6) gets the box filled by
        // setSaleBuyPriceByPriceType, and index 3 (mode 7) keeps the current box text.
        switch (index) {
            //对手价
            case 0:{
                orderType = 1;
                etPriceOnemarket.setText(getString(R.string.orderpage_duipanjia2));
                break;
            }
            //排队价
            case 1:{
                orderType = 5;
                etPriceOnemarket.setText(getString(R.string.orderpage_paiduijia2));
                break;
            }
            //最新价
            case 2:{
                orderType = 6;
                break;
            }
            case 3:{
                orderType = 7;
                break;
            }
        }
        setSaleBuyPriceByPriceType(orderType, tvBuypriceOnemarket, tvSalepriceOnemarket);
    }

    @Override
    public void OnRvItemClickListener(int position) {
        // The position indexes searchPopList, the same list the popup adapter shows, so the two
        // must stay in step.
        contractInfo = searchPopList.get(position);
        /** 代表当前合约是主力合约 */
        if(MarketUtils.isMainContract(contractInfo)){
            contractInfo = MarketUtils.getMainContractInfo(contractInfo);
        }
        if (contractInfo != null){
            // Replaces the global contract list with this one contract at index 0. The new
            // contract is not applied here; the fragment is updated through the
            // UnifiedAccountSendInfo event posted below.
            Global.gContractInfoList.clear();
            Global.gContractInfoList.add(contractInfo);
            Global.gContractInfoIndex = 0;
        }
        searchPop.dismiss();
        CommonUtils.hideInputMethod(getActivity());
        etSearchOnemarket.setCursorVisible(false);
        EventBus.getDefault().post(new EventBusUtil.UnifiedAccountSendInfo(contractInfo));
    }

    @Override
    public void OnRvItemLongClickListener(int position) {

    }

    /**
     * 重置搜索框及搜索弹窗
     */
    private void resetSearchPop() {
        // Clearing isClickSearch before setText keeps the watcher's timer from searching on this
        // programmatic text. That only fails if the search box is touched again within 500 ms.
        if (searchPop != null && searchPop.isShowing()) {
            searchPop.dismiss();
        }
        isClickSearch = false;
        if (contractInfo != null){
            etSearchOnemarket.setText(contractInfo.getContractNo());
        }else {
            etSearchOnemarket.setText("");
        }
        etSearchOnemarket.setCursorVisible(false);
        CommonUtils.hideInputMethod(getActivity());
    }

    /**
     * 取消选中所有边框
     */
    private void resetFrameSelected(){
        llSearchparentOnemarket.setSelected(false);
        llCountparentOnemarket.setSelected(false);
        llPriceparentOnemarket.setSelected(false);
    }

    /**
     * 按关键字从本地数据库查询合约并更新搜索弹窗
     * @param key
     */
    private void afterSearchTextChanged(String key) {
        // The list is cleared and refilled in place because the popup adapter holds the same list
        // object. An empty key lists favourites with commodity type "00". Any other key joins
        // futures, options, stocks and TurbineDao results in that order, skipping any query that
        // returns null.
        searchPopList.clear();
        if (CommonUtils.isEmpty(key))   //关键字为空时取自选合约
        {

            List<ContractInfo> list = AccessDbManager.create(MyChooseDao.class).getListBycommodityType("00");
            if (list != null)
                searchPopList.addAll(list);
        } else {
            List<ContractInfo> list = AccessDbManager.create(FuturesDao.class).getSearchGlobalFuturesList(key, true, "00");
            List<ContractInfo> optionsList = AccessDbManager.create(OptionsDao.class).getSearchGlobalFuturesList(key, true);
            List<ContractInfo> stockList = AccessDbManager.create(StockDao.class).getInfoListBySearch(key, null, null);
            List<ContractInfo> subList = AccessDbManager.create(TurbineDao.class).getInfoListBySearch(key);
            if (list != null)
                searchPopList.addAll(list);
            if (optionsList != null)
                searchPopList.addAll(optionsList);
            if (stockList != null)
                searchPopList.addAll(stockList);
            if (subList != null)
                searchPopList.addAll(subList);
        }
        if (searchPop.getPopAdapter() != null) {
            searchPop.getPopAdapter().notifyDataSetChanged();
        }
        // With no results the popup is closed and not resized.
        if (searchPopList.size() == 0) {
            if (searchPop != null && searchPop.isShowing()) {
                searchPop.dismiss();
            }
            return;
        }
        // Height is 40 dp per row, capped at 200 dp for more than five rows. For example, 3
        // results give 120 dp and 7 results give 200 dp. A popup already open is resized with
        // update; otherwise it is sized and shown under the search frame.
        if (searchPop.isShowing()) {
            if (searchPopList.size() > 5) {
                searchPop.update(searchPop.getPopWidth(), DensityUtil.dip2px(getActivity(), 200));
            } else {
                searchPop.update(searchPop.getPopWidth(), DensityUtil.dip2px(getActivity(), searchPopList.size() * 40));
            }
        } else {
            if (searchPopList.size() > 5) {
                searchPop.setHeight(DensityUtil.dip2px(getActivity(), 200));
            } else {
                searchPop.setHeight(DensityUtil.dip2px(getActivity(), searchPopList.size() * 40));
            }
            searchPop.showAsDropDown(llSearchparentOnemarket);
        }
    }

    /**
     * 委托数量点击
     *
     * @param priceNumEt
     */
    private void afterTouchOrderCount(EditText priceNumEt, LinearLayout parent) {
        if (contractInfo == null) {
            ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo));
            return;
        }
        if (keyContentPopupWindow == null) {
            return;
        }
        parent.setSelected(true);
        // Saving the current count lets the dismiss listener restore it if the user clears the box
        // and closes the keyboard.
        orderDefaultNum = priceNumEt.getText().toString();
        resetSearchPop();
        // These global flags are set here and never cleared in this class.
        Global.isTradeOrderHighLight = true;
        Global.isTradeOrderCountHighLight = true;       //委托标识

        if (!CommonUtils.isEmpty(priceNumEt.getText().toString())) {
            priceNumEt.setBackgroundColor(ThemeChangeUtil.getColor("base_theme_color_25", true));
        }
        keyContentPopupWindow.setKeyProperty(getString(R.string.orderpage_entrustcount), priceNumEt, parent, rootView);
    }

    /**
     * 委托价格点击
     *
     * @param priceTv
     */
    private void afterTouchPrice(EditText priceTv, LinearLayout parent) {
        if (contractInfo == null) {
            ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo));
            return;
        }
        if (keyContentPopupWindow == null) {
            return;
        }


        // The keyboard gets a reference price: the current price if there is one, otherwise the
        // quote's oldClose. If that is also empty, the close stored in Global.oldCloseMap under
        // the contract number is used. Without quote data it gets "0".
        if (mi != null) {
            if (CommonUtils.isCurrPriceEmpty(mi.currPrice)) {
                if (CommonUtils.isCurrPriceEmpty(mi.oldClose) && contractInfo != null) {
                    keyContentPopupWindow.getCurrprice(Global.oldCloseMap.get(contractInfo.getContractNo()));
                } else {
                    keyContentPopupWindow.getCurrprice(mi.oldClose);
                }
            } else {
                keyContentPopupWindow.getCurrprice(mi.currPrice);
            }
        } else {
            keyContentPopupWindow.getCurrprice("0");
        }

        resetSearchPop();
        Global.isTradeOrderHighLight = true;
        Global.isTradeOrderPriceHighLight = true;

        if (!CommonUtils.isEmpty(priceTv.getText().toString())) {
            priceTv.setBackgroundColor(ThemeChangeUtil.getColor("base_theme_color_25", true));
        }
        parent.setSelected(true);
        keyContentPopupWindow.setKeyProperty(contractInfo, getString(R.string.orderpage_entrustprice), priceTv, parent, rootView, true);
    }

    /**
     * 委托数量+/-
     *
     * @param isAdd
     * @param priceNumEt
     */
    private void setCountAddMinus(boolean isAdd, EditText priceNumEt) {
        // Decrementing never goes below 1: a count of 1 or less returns with the box unchanged, so
        // "1" stays "1" and "5" becomes 4. Incrementing has no upper limit.
        String count = priceNumEt.getText().toString();

        int intCount;
        if (isAdd) {
            intCount = DataCastUtil.stringToInt(count) + 1;
        } else {
            intCount = DataCastUtil.stringToInt(count);
            if (intCount <= 1) {
                return;
            }
            intCount--;
        }
        priceNumEt.setText(String.valueOf(intCount));

        // If the order-check window is open, the new count is pushed into it and rechecked so it
        // shows the edited quantity.
        if (energyExchangeTraderOrder.getTradeCheckWindow() != null
                && energyExchangeTraderOrder.getTradeCheckWindow().getIsShow()) {
            energyExchangeTraderOrder.setmOrderNum(priceNumEt.getText().toString());
            energyExchangeTraderOrder.traderOrderingCheck();
        }
    }

    /**
     * 价格+/-
     *
     * @param isAdd
     * @param priceTv
     */
    private void setEntrusPriceAddMinus(boolean isAdd, EditText priceTv) {
        if (contractInfo == null) {
            return;
        }
        String inputPriceStr = priceTv.getText().toString().trim();
        String newPriceStr = "";

        // With an empty or non-numeric box, a step button does not step. It loads the current
        // price, or oldClose when currPrice is empty, or "0" without quote data, and switches to
        // mode 7.
        if (CommonUtils.isEmpty(inputPriceStr) || !RegexUtils.checkNuber(inputPriceStr)) { //输入框无输入或者输入的不是数字
            //获取现价
            if (mi != null) {
                if (CommonUtils.isCurrPriceEmpty(mi.currPrice)) {
                    newPriceStr = mi.oldClose.equals("") ? "" : mi.oldClose;
                } else {
                    newPriceStr = mi.currPrice.equals("") ? "" : mi.currPrice;
                }
            } else {
                newPriceStr = "0";
            }
            priceTv.setText(newPriceStr);
            orderType = 7;   //按输入框价格
            setSaleBuyPriceByPriceType(7, tvBuypriceOnemarket, tvSalepriceOnemarket);
            if (energyExchangeTraderOrder.getTradeCheckWindow() != null
                    && energyExchangeTraderOrder.getTradeCheckWindow().getIsShow()) {
                energyExchangeTraderOrder.setmPriceBuySell(priceTv.getText().toString());
                energyExchangeTraderOrder.traderOrderingCheck();
            }
            return;
        }
        // Steps the number once by tick up (direction 1) or down (direction 0). TradeUtil works
        // out the tick from the contract, the quote and the current price, and the result is
        // formatted to getFDotNum decimal places.
        double countNum = DataCastUtil.stringToDouble(inputPriceStr);
        if (isAdd) {
            double UpperTick = TradeUtil.getFuturesUpperTick(contractInfo, mi, 1, inputPriceStr);
            countNum = TradeUtil.getRealPrice(countNum, contractInfo.getFLowerTick(), contractInfo.getFDotNum(), UpperTick, 1);
        } else {
            double UpperTick = TradeUtil.getFuturesUpperTick(contractInfo, mi, 0, inputPriceStr);
            countNum = TradeUtil.getRealPrice(countNum, contractInfo.getFLowerTick(), contractInfo.getFDotNum(), UpperTick, 0);
        }
        priceTv.setText(ArithDecimal.formatDouNum(String.valueOf(countNum), Integer.valueOf(contractInfo.getFDotNum())));
        // Any manual step means the typed price is used, so the mode becomes 7 and the labels copy
        // the box.
        orderType = 7;   //按输入框价格
        setSaleBuyPriceByPriceType(7, tvBuypriceOnemarket, tvSalepriceOnemarket);
        if (energyExchangeTraderOrder.getTradeCheckWindow() != null
                && energyExchangeTraderOrder.getTradeCheckWindow().getIsShow()) {
            energyExchangeTraderOrder.setmPriceBuySell(priceTv.getText().toString());
            energyExchangeTraderOrder.traderOrderingCheck();
        }
    }

    /**
     * 根据价格类型设定买卖价格
     *
     * @param priceType   价格类型
     * @param buyPriceTv  买入价格值
     * @param sellPriceTv 卖出价格值
     */
    public void setSaleBuyPriceByPriceType(int priceType, TextView buyPriceTv, TextView sellPriceTv) {
        // Fills the buy and sell price labels for a mode. With modes 1 and 3 the buy label takes
        // mi.salePrice and the sell label mi.buyPrice. Mode 5 swaps them. Mode 6 shows the current
        // price, or oldClose when currPrice is empty, on both labels and also in the price box.
        // Mode 7 copies the box's text when it is numeric. Any other case shows "--".
        if (buyPriceTv == null || sellPriceTv == null) {
            return;
        }
        if (contractInfo == null) {
            buyPriceTv.setText("--");
            sellPriceTv.setText("--");
            return;
        }

        switch (priceType) {
            case 1:  //对手价
            case 3:
                if (mi != null) {
                    sellPriceTv.setText(ArithDecimal.getShowString(mi.buyPrice, contractInfo.getFDotNum()));
                    buyPriceTv.setText(ArithDecimal.getShowString(mi.salePrice, contractInfo.getFDotNum()));
                } else {
                    sellPriceTv.setText("--");
                    buyPriceTv.setText("--");
                }
                break;
            case 5:  //排队价
                if (mi != null) {
                    sellPriceTv.setText(ArithDecimal.getShowString(mi.salePrice, contractInfo.getFDotNum()));
                    buyPriceTv.setText(ArithDecimal.getShowString(mi.buyPrice, contractInfo.getFDotNum()));
                } else {
                    sellPriceTv.setText("--");
                    buyPriceTv.setText("--");
                }
                break;
            case 6:  //最新价
                if (mi != null) {
                    if (CommonUtils.isCurrPriceEmpty(mi.currPrice)) {
                        etPriceOnemarket.setText(ArithDecimal.getShowString(mi.oldClose, contractInfo.getFDotNum()));
                    } else {
                        etPriceOnemarket.setText(ArithDecimal.getShowString(mi.currPrice, contractInfo.getFDotNum()));
                    }
                } else {
                    etPriceOnemarket.setText("");
                }

                if (mi != null) {
                    if (CommonUtils.isCurrPriceEmpty(mi.currPrice)) {
                        sellPriceTv.setText(ArithDecimal.getShowString(mi.oldClose, contractInfo.getFDotNum()));
                        buyPriceTv.setText(ArithDecimal.getShowString(mi.oldClose, contractInfo.getFDotNum()));
                    } else {
                        sellPriceTv.setText(ArithDecimal.getShowString(mi.currPrice, contractInfo.getFDotNum()));
                        buyPriceTv.setText(ArithDecimal.getShowString(mi.currPrice, contractInfo.getFDotNum()));
                    }
                } else {
                    sellPriceTv.setText("--");
                    buyPriceTv.setText("--");
                }
                break;
            case 7:    //输入框价格
                // The labels copy the raw box text without rounding to getFDotNum. An empty or
                // non-numeric box, such as one still holding a price-mode label, shows "--".
                String inputPriceStr = etPriceOnemarket.getText().toString().trim();
                if (CommonUtils.isEmpty(inputPriceStr)) {
                    buyPriceTv.setText("--");
                    sellPriceTv.setText("--");
                } else if (RegexUtils.checkNuber(inputPriceStr)) {  //检查输入框是否是数字
                    sellPriceTv.setText(inputPriceStr);
                    buyPriceTv.setText(inputPriceStr);
                } else {
                    buyPriceTv.setText("--");
                    sellPriceTv.setText("--");
                }
                break;
            default:
                buyPriceTv.setText("--");
                sellPriceTv.setText("--");
                break;
        }
    }

    /**
     * 买入按钮点击
     *
     * @param priceTv
     * @param buyPriceTv
     */
    private void afterClickBuy(EditText priceTv, EditText etCountOnemarket, TextView buyPriceTv, EditText etTouchpriceOnemarket) {
        // Order placement is blocked when the trade feed is missing or disconnected or no contract
        // is set.
        resetSearchPop();
        if (traderDataFeed == null || !traderDataFeed.isConnrcted()) {
            ToastUtil.showShort(getString(R.string.orderpage_tradorder_tradebreak));
            return;
        }
        if (contractInfo == null) {
            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo2));
            return;
        }
        String orderNumStr = etCountOnemarket.getText().toString();
        String inputPriceStr = priceTv.getText().toString().trim();

        //权限判断，非购买的咨信不能委托
        if (!PermissionUtils.havePermission(contractInfo, true) &&
                PermissionUtils.isStrictPermission(contractInfo.getExchangeNo())) {
            if(TradeUtil.checkIsPermissionToOrder(getActivity(), inputPriceStr)){
                return;
            }
        }

        loadChicangList();
        // The price sent is the buy label's text, not the price box, so it follows the current
        // mode. "1" is the buy direction here, and afterClickSale sends "2". These match the
        // suffixes setCanBuySellCount uses for the can-buy and can-sell keys.
        energyExchangeTraderOrder.traderOrderingCheck(getActivity(), buyPriceTv.getText().toString(), 1,
                "1", orderNumStr, validTimeType, kaiping, energyChicangList,
                Global.gNeedOrderComfirm);
    }

    /**
     * 卖出按钮点击
     *
     * @param priceTv
     * @param salePriceTv
     */
    private void afterClickSale(EditText priceTv, EditText etCountOnemarket, TextView salePriceTv, EditText etTouchpriceOnemarket) {
        resetSearchPop();

        if (traderDataFeed == null || !traderDataFeed.isConnrcted()) {
            ToastUtil.showShort(getString(R.string.orderpage_tradorder_tradebreak));
            return;
        }
        if (contractInfo == null) {
            ToastUtil.showShort(getString(R.string.orderpage_no_contractinfo2));
            return;
        }

        String orderNumStr = etCountOnemarket.getText().toString();
        String inputPriceStr = priceTv.getText().toString().trim();
        //权限判断，非购买的咨信不能委托
        if (!PermissionUtils.havePermission(contractInfo, true) &&
                PermissionUtils.isStrictPermission(contractInfo.getExchangeNo())) {
            if(TradeUtil.checkIsPermissionToOrder(getActivity(), inputPriceStr)){
                return;
            }
        }

        loadChicangList();
        // Same flow as afterClickBuy, but it sends the sell label's price and direction "2".
        energyExchangeTraderOrder.traderOrderingCheck(getActivity(), salePriceTv.getText().toString(), 1,
                "2", orderNumStr, validTimeType, kaiping, energyChicangList,
                Global.gNeedOrderComfirm);
    }

    /**
     * Refills energyChicangList with the holdings whose exchange TradeUtil.isChinaExchangeNo
     * accepts. If Global.canShowShanghaiEnergy is false or there are no holdings, the list ends up
     * empty. If the feed or its floating-profit data is null, it returns before clearing and the
     * previous contents stay. Exceptions are printed and ignored.
     */
    private void loadChicangList() {
        try {
            if (traderDataFeed == null || energyChicangList == null) {
                return;
            }
            if (traderDataFeed.getFloatingProfit() == null) {
                return;
            }
            ArrayList<OrderStatusInfo> list = traderDataFeed.getFloatingProfit().getChicangList();
            energyChicangList.clear();
            //筛选出国内交易所的持仓
            if (list != null && list.size() > 0 && Global.canShowShanghaiEnergy) {
                for (int i = 0; i < list.size(); i++) {
                    if (TradeUtil.isChinaExchangeNo(list.get(i).exchangeNo)) {
                        energyChicangList.add(list.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置合约信息
     *
     * @param contractInfo
     */
    public void setContractInfo(ContractInfo contractInfo) {
        // Public entry for switching contracts: it stores the contract and runs the full form
        // reset, which also loads cached quotes.
        this.contractInfo = contractInfo;
        afterGetContractInfo();
    }

    /**
     * 设置行情数据
     *
     * @param marketInfo
     */
    public void setMarketInfo(MarketInfo marketInfo) {
        // Stores the quote, then drops it again when the user lacks permission for the contract.
        // Every later display step then takes its no-data branch. contractInfo must already be set
        // when this is called, because getExchangeNo is read without a null check.
        this.mi = (MarketContract) marketInfo;
        if (!PermissionUtils.havePermission(this.contractInfo, true)) {
            mi = null;
        }
        //权限判断，非购买的咨信不给看行情
        if (PermissionUtils.isStrictPermission(contractInfo.getExchangeNo())
                && !PermissionUtils.havePermission(contractInfo, true)) {
            mi = null;
        }

        afterGetMarketInfo();
        // The can-buy and can-sell counts are refreshed on every quote update as well as on
        // contract changes.
        if (contractInfo != null && tvCanBuyCount != null && tvCanSellCount != null) {
            setCanBuySellCount(contractInfo, tvCanBuyCount, tvCanSellCount);
        }
    }

    /**
     * setContractInfo()之后要重设的东西
     */
    private void afterGetContractInfo() {
        if (contractInfo == null) {
            return;
        }
        // Default quantity order: start empty, take the held position of a holding whose
        // instrument ID equals the contract number, then use the count saved in
        // Global.gOrderNumSaveMap if there is one, unless this contract is Global.gClickChiCang.
        // For example, a holding of 3 with a saved count of "5" gives 5 for a searched contract
        // but 3 for the clicked holding.
        orderDefaultNum = "";
        ArrayList<CfHoldResponceInfo.RequestDataBean> mHoldList = ChinaFuturesTradeDataFeedFactory.
                getInstances(getActivity()).getFloatingProfit().getChicangList();

        if (contractInfo != null && mHoldList != null && !mHoldList.isEmpty()) {
            for (int i = 0; i < mHoldList.size(); i++) {
                if (contractInfo.getContractNo().equals(mHoldList.get(i).getInstrumentID())) {
                    orderDefaultNum = String.valueOf(mHoldList.get(i).getPosition());
                    break;
                }
            }
        }

        //默认下单数量取该合约的持仓数量；若该合约不是点选的持仓合约，优先取本地保存的上次下单数量
        if (contractInfo != null && !Global.gClickChiCang.equals(contractInfo.getExchange_Contract())) {
            String str = Global.gOrderNumSaveMap.get(contractInfo.getExchange_Contract());
            if (CommonUtils.isEmpty(str)) {
                str = orderDefaultNum;
            }
            orderDefaultNum = str;
        }

        etCountOnemarket.setText(orderDefaultNum);
        // Each new contract starts in mode 1 with its text label in the price box and the
        // order-type spinner back at position 0.
        etPriceOnemarket.setText(this.getString(R.string.orderpage_duipanjia2));
        orderType = 1;
        spOrdertypeOnemarket.setSelection(0);
        resetSearchPop();

        /**
         * 自选列表设置行情
         */
        if (Global.contractMarketMap.containsKey(StringUtils.combineString(contractInfo.getExchangeNo(), contractInfo.getContractNo()))) {
            setMarketInfo(Global.contractMarketMap.get(StringUtils.combineString(contractInfo.getExchangeNo(), contractInfo.getContractNo())));
        } else {
            setMarketInfo(null);
        }
        if(contractInfo != null && llOrderCountBtn != null) {
            llOrderCountBtn.setVisibility(View.VISIBLE);
            String option_style = contractInfo.getOptionStyle().trim();
            // The ratio buttons are hidden for contracts of type "O" whose option style is empty
            // or "A", and shown for all others.
            if ((contractInfo.getContractType().equals("O")) && (CommonUtils.isEmpty(option_style) || "A".equals(option_style))) {
                llOrderCountBtn.setVisibility(View.GONE);
            }
        }
        // Requests the tradable volume for the contract. setCanBuySellCount later reads results
        // from Global.gCanTrdOrdVolMap.
        if(energyExchangeTraderOrder != null) {
            energyExchangeTraderOrder.getCanTrdOrdVol(contractInfo);
        }
    }

    /**
     * setMarketInfo()之后要重设的东西
     */
    private void afterGetMarketInfo() {
        // The quote rows are redrawn first, then the buy and sell labels for the current mode,
        // which may depend on the new quote.
        setOneMarketMsg();
        //根据下单类型设置下单价格
        setSaleBuyPriceByPriceType(orderType, tvBuypriceOnemarket, tvSalepriceOnemarket);
    }

    /**
     * 行情刷新数据后的传递的实体对象(newprice, sellonePrice, sellonenum, buyonePrice ,buyonenum)
     */
    private void setOneMarketMsg() {
        if (tvCurrpriceOnemarket == null) {
            return;
        }
        if (contractInfo == null || mi == null) {
            tvCurrpriceOnemarket.setText("--");     //当前价格
            tvBuyonePriceOnemarket.setText("--");  //buy one
            tvBuyoneNumOnemarket.setText("--");    //buy number
            tvSaleonePriceOnemarket.setText("--");//sale one
            tvSaleoneNumOnemarket.setText("--");  //sale number
            tvSaleonePriceOnemarket.setTextColor(Global.gMarketPriceBlack);
            tvBuyonePriceOnemarket.setTextColor(Global.gMarketPriceBlack);
            return;
        }
        // Prices are passed to ArithDecimal.getShowString with -1, not with getFDotNum as the
        // order-price labels use. Empty bid or ask sizes show as "--".
        tvCurrpriceOnemarket.setText(ArithDecimal.getShowString(mi.currPrice, -1));     //当前价格
        tvBuyonePriceOnemarket.setText(ArithDecimal.getShowString(mi.buyPrice, -1));  //buy one
        tvBuyoneNumOnemarket.setText(CommonUtils.isEmpty(mi.buyNumber) ? "--" : mi.buyNumber);    //buy number
        tvSaleonePriceOnemarket.setText(ArithDecimal.getShowString(mi.salePrice, -1));//sale one
        tvSaleoneNumOnemarket.setText(CommonUtils.isEmpty(mi.saleNumber) ? "--" : mi.saleNumber);  //sale number


        tvBuyonePriceOnemarket.setTextColor(MarketUtils.getColorByPrice(getContext(), 1.0));
        tvSaleonePriceOnemarket.setTextColor(MarketUtils.getColorByPrice(getContext(), -1.0));
    }


    /**
     * 恢复买卖委托价格为对手价
     */
    public void resetOrderPrice() {
        // Sets mode 1 again with its label in the price box and refreshes both labels from the
        // current quote.
        orderType = 1;
        etPriceOnemarket.setText(this.getString(R.string.orderpage_duipanjia2));
        setSaleBuyPriceByPriceType(orderType, tvBuypriceOnemarket, tvSalepriceOnemarket);
    }


    /**
     * EventBus代收发数据后更新界面数据
     *
     * @param omu
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMainThread(EventBusUtil.OrderMsgUpdate omu) {
        // Only infoType 0 is handled. clickType 0 is a price: known mode labels map back to modes
        // 1, 5 or 6, and any other text means mode 7. clickType 1 fills the trigger price box and
        // clickType 2 the count box.
        if (omu.getInfoType() == 0) {
            int clickType = omu.getClickType();
            switch (clickType) {
                case 0:             //委托价格键盘更新
                    etPriceOnemarket.setText(omu.getUpdatedData());
                    String tvSalepriceStr = omu.getUpdatedData();
                    if (tvSalepriceStr.equals(getString(R.string.orderpage_duipanjia2))) {     //对手价
                        orderType = 1;
                    } else if (tvSalepriceStr.equals(getString(R.string.orderpage_paiduijia2))) {        //排队价
                        orderType = 5;
                    } else if (tvSalepriceStr.equals(getString(R.string.orderpage_zuixinjia2))) {                  //最新价
                        orderType = 6;
                    } else {
                        orderType = 7;
                    }
                    setSaleBuyPriceByPriceType(orderType, tvBuypriceOnemarket, tvSalepriceOnemarket);
                    break;
                case 1:               //触发价键盘更新
                    etTouchpriceOnemarket.setText(omu.getUpdatedData());
                    break;
                case 2:             //委托数量键盘更新
                    etCountOnemarket.setText(omu.getUpdatedData());
                    break;
            }
        }
    }

    /**
     * 打开或关闭弹窗更新相应搜索框及下单键盘界面
     *
     * @param cwso
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMainThread(EventBusUtil.CheckOrderWindowsShow cwso) {
        // Only type 0 is handled; its flag tells whether the order-check window is now showing.
        if (cwso.getType() == 0) {                     //下单资讯弹窗展现
            afterCheckOrderWindowShow(cwso.getisWindowsShow());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedUpEvent(String msg) {
        // Both known messages reset the search box. Any other string posted on the bus is ignored.
        if ("IN_KLINE_OR_TIMES".equals(msg)){
            LogUtils.e("FuturesTradeOneMarketFragment----------IN_KLINE_OR_TIMES");
            resetSearchPop();
        } else if ("HIDE_SEARCH_POP".equals(msg)) {
            resetSearchPop();
        }
    }

    /**
     * 打开或关闭弹窗更新相应搜索框及下单键盘界面
     *
     * @param status
     */
    private void afterCheckOrderWindowShow(boolean status) {
        // While the order-check window is shown, the price-type spinner, the clear buttons and the
        // valid-time controls are disabled, and they are enabled again when it closes.
        spPricetypeOnemarket.setEnabled(!status);
        ivClearCountOnemarket.setEnabled(!status);
        ivClearEntruspriceOnemarket.setEnabled(!status);
        tvValidtimeOnemarket.setClickable(!status);
        llValidtimeparentOnemarket.setClickable(!status);
    }

    /**
     * Each click listener is set through the m-prefixed View references, which look up the same
     * ids as the typed fields above.
     */
    private void bindView(View rootView) {
        etSearchOnemarket = (EditText) rootView.findViewById(R.id.et_search_onemarket);
        llSearchparentOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_searchparent_onemarket);
        spPricetypeOnemarket = (Spinner) rootView.findViewById(R.id.sp_pricetype_onemarket);
        ivSelectPricetypeOnemarket = (ImageView) rootView.findViewById(R.id.iv_select_pricetype_onemarket);
        llPricetypeparentOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_pricetypeparent_onemarket);
        spOrdertypeOnemarket = (Spinner) rootView.findViewById(R.id.sp_ordertype_onemarket);
        ivSelectOrdertypeOnemarket = (ImageView) rootView.findViewById(R.id.iv_select_ordertype_onemarket);
        llOrdertypeparentOnemarket = (RelativeLayout) rootView.findViewById(R.id.ll_ordertypeparent_onemarket);
        tvCountMinusOnemarket = (TextView) rootView.findViewById(R.id.tv_count_minus_onemarket);
        etCountOnemarket = (EditText) rootView.findViewById(R.id.et_count_onemarket);
        ivClearCountOnemarket = (ImageView) rootView.findViewById(R.id.iv_clear_count_onemarket);
        tvCountAddOnemarket = (TextView) rootView.findViewById(R.id.tv_count_add_onemarket);
        llCountparentOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_countparent_onemarket);
        tvEntruspriceMinusOnemarket = (TextView) rootView.findViewById(R.id.tv_entrusprice_minus_onemarket);
        etPriceOnemarket = (EditText) rootView.findViewById(R.id.et_price_onemarket);
        ivClearEntruspriceOnemarket = (ImageView) rootView.findViewById(R.id.iv_clear_entrusprice_onemarket);
        tvEntruspriceAddOnemarket = (TextView) rootView.findViewById(R.id.tv_entrusprice_add_onemarket);
        llPriceparentOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_priceparent_onemarket);
        etTouchpriceOnemarket = (EditText) rootView.findViewById(R.id.et_touchprice_onemarket);
        llTriggerpriceparentOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_triggerpriceparent_onemarket);
        tvValidtimeOnemarket = (TextView) rootView.findViewById(R.id.tv_validtime_onemarket);
        ivSelectValidtimeOnemarket = (ImageView) rootView.findViewById(R.id.iv_select_validtime_onemarket);
        llValidtimeparentOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_validtimeparent_onemarket);
        tvBuypriceOnemarket = (TextView) rootView.findViewById(R.id.tv_buyprice_onemarket);
        llBuyOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_buy_onemarket);
        tvSalepriceOnemarket = (TextView) rootView.findViewById(R.id.tv_saleprice_onemarket);
        llSaleOnemarket = (LinearLayout) rootView.findViewById(R.id.ll_sale_onemarket);
        tvCurrpriceOnemarket = (TextView) rootView.findViewById(R.id.tv_currprice_onemarket);
        tvSaleonePriceOnemarket = (AppCompatTextView) rootView.findViewById(R.id.tv_saleone_price_onemarket);
        tvSaleoneNumOnemarket = (TextView) rootView.findViewById(R.id.tv_saleone_num_onemarket);
        tvBuyonePriceOnemarket = (AppCompatTextView) rootView.findViewById(R.id.tv_buyone_price_onemarket);
        tvBuyoneNumOnemarket = (TextView) rootView.findViewById(R.id.tv_buyone_num_onemarket);
        layoutOnemarket = (LinearLayout) rootView.findViewById(R.id.layout_onemarket);
        tvCurrencyTitle = (TextView) rootView.findViewById(R.id.tv_currency_title);
        tvTouchpriceOnemarket = (TextView) rootView.findViewById(R.id.tv_touchprice_onemarket);
        line1 =  rootView.findViewById(R.id.futures_trade_one_market_line1);
        line2 =  rootView.findViewById(R.id.futures_trade_one_market_line2);
        line3 =  rootView.findViewById(R.id.futures_trade_one_market_line3);
        line4 =  rootView.findViewById(R.id.futures_trade_one_market_line4);

        mLlSearchparentOnemarket = rootView.findViewById(R.id.ll_searchparent_onemarket);
        mLlPricetypeparentOnemarket = rootView.findViewById(R.id.ll_pricetypeparent_onemarket);
        mLlOrdertypeparentOnemarket = rootView.findViewById(R.id.ll_ordertypeparent_onemarket);
        mTvCountMinusOnemarket = rootView.findViewById(R.id.tv_count_minus_onemarket);
        mIvClearCountOnemarket = rootView.findViewById(R.id.iv_clear_count_onemarket);
        mTvCountAddOnemarket = rootView.findViewById(R.id.tv_count_add_onemarket);
        mTvEntruspriceMinusOnemarket = rootView.findViewById(R.id.tv_entrusprice_minus_onemarket);
        mIvClearEntruspriceOnemarket = rootView.findViewById(R.id.iv_clear_entrusprice_onemarket);
        mTvEntruspriceAddOnemarket = rootView.findViewById(R.id.tv_entrusprice_add_onemarket);
        mLlBuyOnemarket = rootView.findViewById(R.id.ll_buy_onemarket);
        mLlSaleOnemarket = rootView.findViewById(R.id.ll_sale_onemarket);

        //手动修改数量后取消按比例下单状态
        etCountOnemarket.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // The first change after a ratio button is that button's own setText, so it is skipped
            // and divideType stays set. Any later change, typed or from the keyboard, +/- or
            // clear, resets divideType to 0, so a later buy or sell skips the confirmation dialog.
            @Override
            public void afterTextChanged(Editable editable) {
                if (divideBool) {
                    divideBool = false;
                    return;
                }
                if (divideType != 0) {
                    divideType = 0;
                }
            }
        });

        mLlSearchparentOnemarket.setOnClickListener(view -> onViewClicked(view));
        mLlPricetypeparentOnemarket.setOnClickListener(view -> onViewClicked(view));
        mLlOrdertypeparentOnemarket.setOnClickListener(view -> onViewClicked(view));
        mTvCountMinusOnemarket.setOnClickListener(view -> onViewClicked(view));
        mIvClearCountOnemarket.setOnClickListener(view -> onViewClicked(view));
        mTvCountAddOnemarket.setOnClickListener(view -> onViewClicked(view));
        mTvEntruspriceMinusOnemarket.setOnClickListener(view -> onViewClicked(view));
        mIvClearEntruspriceOnemarket.setOnClickListener(view -> onViewClicked(view));
        mTvEntruspriceAddOnemarket.setOnClickListener(view -> onViewClicked(view));
        mLlBuyOnemarket.setOnClickListener(view -> onViewClicked(view));
        mLlSaleOnemarket.setOnClickListener(view -> onViewClicked(view));

        llOrderCountBtn = (LinearLayout) rootView.findViewById(R.id.ll_order_count_btn);
        btnOrderCountOneFive = (Button) rootView.findViewById(R.id.btn_order_count_one_five);
        btnOrderCountOneFour = (Button) rootView.findViewById(R.id.btn_order_count_one_four);
        btnOrderCountOneThree = (Button) rootView.findViewById(R.id.btn_order_count_one_three);
        btnOrderCountOneTwo = (Button) rootView.findViewById(R.id.btn_order_count_one_two);
        btnOrderCountAll = (Button) rootView.findViewById(R.id.btn_order_count_all);
        tvCanBuyCount = (TextView) rootView.findViewById(R.id.tv_can_buy_count);
        tvCanSellCount = (TextView) rootView.findViewById(R.id.tv_can_sell_count);

        btnOrderCountOneFive.setOnClickListener(view -> onViewClicked(view));
        btnOrderCountOneFour.setOnClickListener(view -> onViewClicked(view));
        btnOrderCountOneThree.setOnClickListener(view -> onViewClicked(view));
        btnOrderCountOneTwo.setOnClickListener(view -> onViewClicked(view));
        btnOrderCountAll.setOnClickListener(view -> onViewClicked(view));
    }

    /**
     * 设置可买、可卖数量
     */
    private void setCanBuySellCount(ContractInfo info, TextView canBuyTv, TextView canSellTv) {
        if (info == null || canBuyTv == null || canSellTv == null) {
            return;
        }
        // Keys are exchange number plus contract number plus "1" for buy or "2" for sell, the same
        // direction codes the buy and sell paths send. A missing or empty entry shows "0", which
        // orderCountBtnClick then divides.
        TradeUtil.updateCanTrdOrdVolMap(info);
        String exchangeNo = info.getExchangeNo();
        String contractNo = info.getContractNo();
        String canBuyStr = Global.gCanTrdOrdVolMap.get(exchangeNo + contractNo + "1");
        if (!CommonUtils.isCurrPriceEmpty(canBuyStr)) {
            canBuyTv.setText(canBuyStr);
        } else {
            canBuyTv.setText("0");
        }
        String canSellStr = Global.gCanTrdOrdVolMap.get(exchangeNo + contractNo + "2");
        if (!CommonUtils.isCurrPriceEmpty(canSellStr)) {
            canSellTv.setText(canSellStr);
        } else {
            canSellTv.setText("0");
        }
    }

    private void setViewsColor(){
    }
}
