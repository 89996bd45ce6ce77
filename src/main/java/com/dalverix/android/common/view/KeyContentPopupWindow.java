/*
 * A numeric keypad shown in a PopupWindow at the bottom of the screen, which edits a caller's
 * EditText through the SimpleEditView wrapper, either for a quantity or for a price that steps by
 * a tick. A caller first runs one of the setKeyProperty, setScreenerKeyProperty or
 * setStockKeyProperty overloads. That call stores the step data (FUpperTick, FDotNum, FLowerTick,
 * FTickPrice, FUpperTick2 or an ExcComUpperTick band), wraps the field, writes the title and shows
 * the popup. The futures show method sets isFutures true and the stock one sets it false, so
 * onClick hands every key to the matching handler. Each handler re-reads the field on every tap,
 * then appends, deletes, flips the sign or steps the value. It then reports through
 * PriceTypeClickListener or KeyValueChangeListen. The static highlight flags in Global are read
 * and cleared by key presses and reset in dismiss, and FUpperTick doubles as a mode switch: -1 for
 * counts, -2 for signed counts, otherwise a price step.
 */
package com.dalverix.android.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.business.trade.TradeUtil;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.beans.ExcComUpperTick;
import com.dalverix.android.common.db.beandao.StockOptionContractDao;
import com.dalverix.android.common.db.beandao.UpperTickDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.ArithDecimal;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DataCastUtil;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.RegexUtils;
import com.dalverix.android.common.utils.UpperTickUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 此类用于弹出键盘的处理
 */
@SuppressLint("InflateParams")
public class KeyContentPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Root of the inflated keycontent layout, kept so getKeyContentView can hand it back to
     * callers.
     */
    private View keyContentView;
    /**
     * Caller-supplied row, whose selected state is cleared when the close area is tapped; it may
     * be null, which both handlers check.
     */
    private LinearLayout layout_2;

    private RelativeLayout rlTitle;
    private TextView txt_title;
    private ImageView ivClose;
    private TextView num1;
    private TextView num2;
    private TextView num3;
    private TextView num4;
    private TextView num5;
    private TextView num6;
    private TextView num7;
    private TextView num8;
    private TextView num9;
    private TextView num0;
    private TextView num_;
    private ImageView num_back;
    private TextView txt_Up;
    private TextView txt_Down;
    private TextView txt_Sub;
    private FrameLayout fl_close;

    /**
     * Row of price-type buttons, made visible or gone by the show methods according to
     * isShowPriceType.
     */
    private LinearLayout ll_priceType;
    private TextView tv_duipanjia;
    private TextView tv_shijia;
    private TextView tv_paiduijia;
    private TextView tv_zuixinjia;
    /**
     * Receives integer codes. The price-type buttons send 0, 1, 2 and 5, manual edits send 3, and
     * the stock order keyboard sends 4 after it re-reads its tick band.
     */
    private PriceTypeClickListener priceTypeClickListener;

    /**
     * Besides being shown, the title is compared with string resources in the futures handler to
     * decide which listener to notify, so it must match those resources exactly.
     */
    private String title = "";//键盘Title
    private Context context;
    /**
     * Mode switch as well as step: -1 means plain counts, -2 means signed counts, 0 disables
     * up/down on the stock keyboard, and a positive value is the price step. Setters overwrite it
     * on every configuration.
     */
    private Double FUpperTick = -1d;//每次步进的工单位；

    /**
     * Fallback price used when the field holds non-numeric text; getCurrprice stores it, and it is
     * never empty because that method writes "0" instead.
     */
    private String currPrice = "0";

    /**
     * Maximum digits allowed after the point; at 0 the point key does nothing, and isCheck rejects
     * any further digit once the text already holds that many decimals.
     */
    private int FDotNum = 0;//小数点位数...
    private String contractNo = "";//合约号
    /**
     * Combined with FDotNum as FLowerTick / 10^FDotNum in checkIsCanInput and getRealPrice; 0
     * makes both take their plain path.
     */
    private double FLowerTick;//最小工单位基数
    /**
     * When both this and FUpperTick2 are positive, getUpperTick uses FUpperTick2 instead of
     * FUpperTick for prices below (or, stepping down, at) this value.
     */
    private double FTickPrice;//最小工单位价格之前之间的阀值。。
    /**
     * Alternate step used by getUpperTick below the FTickPrice threshold; 0 turns the threshold
     * rule off.
     */
    private double FUpperTick2;//阀值价格之前的一个工单位

    /**
     * Replaced by every setter, so all reads and writes go to the field of the latest
     * configuration; it stays null until a setter has run.
     */
    private SimpleEditView editText;//文本内容输入框...
    /**
     * Candidate text (current text plus the pressed digit), which the futures handler passes to
     * checkIsCanInput before accepting a digit.
     */
    private String finaltxt;//待校验的输入文本
    /**
     * Re-read from the field at the start of every tap. isCheck may reset it to "" so that the
     * next digit replaces a lone zero or minus sign instead of being appended to it.
     */
    private String txt;// 记录主键盘弹出时，缓存的当前文本的内容...

    private boolean isStockPick;//是否时选股宝界面...

    /**
     * Quantity parsed from the field in the count modes (FUpperTick below 0); it is a field, so it
     * keeps its last value when later taps take other branches.
     */
    private Double Num = 0d;
    /**
     * Price parsed from the field, or taken from currPrice, for futures price stepping; the stock
     * handler uses its own local of the same name.
     */
    private Double price = 0d;

    /**
     * Set by the last show method called, and decides which click handler onClick runs.
     */
    private boolean isFutures;//是否是期货键盘

    /**
     * Notified by the futures handler after edits whose title matches one of the four
     * stop-profit/loss strings.
     */
    private KeyValueChangeListen keyValueChangeListen;

    /**
     * Used by the stock handler to look up tick bands. The stock order keyboard dereferences it
     * without a null check, while the int-tick setKeyProperty sets it to null.
     */
    private ContractInfo contractInfo;
    /**
     * Stock keyboard floor: a down step that would go below it writes "0", and a value of 0 or
     * more disables the sign key.
     */
    private Double minValue; //正股最低值
    /**
     * Read by the show methods to choose the price-type row's visibility, and by the futures
     * handler to decide whether to send code 3.
     */
    private boolean isShowPriceType;//是否显示价格类型栏...
    /**
     * When true, isCheck keeps a leading "-" and the futures sign key may put "-" into an empty
     * field.
     */
    private boolean isMinuszone;//是否支持负数输入
    /**
     * Set only by setStockKeyProperty and kept afterwards; the futures up/down keys also return
     * early when it is 2.
     */
    private int keyboardType; //0-下单键盘 1-改单键盘 2-止盈止损键盘
    /**
     * Tick band for the stock keyboard, refreshed after each numeric edit on the order keyboard
     * and exposed by getExcComUpperTick.
     */
    private ExcComUpperTick excComUpperTick;
    /**
     * While false, a show call makes the popup non-focusable and not dismissable by outside touch;
     * setters set it false around a show and back to true afterwards.
     */
    private boolean canCancel = true;

    private boolean canBack = true;


    private void setViewsColor() {
    }

    /**
     * Private, so instances come from getInstances. It looks up every key, sends all clicks to
     * this object's onClick and sets the slide animation; setters later detach or reattach the
     * point and sign keys.
     */
    private KeyContentPopupWindow(Context context, View view, int width, int height, PriceTypeClickListener priceTypeClickListener) {
        super(view, width, height);
        this.context = context;
        this.keyContentView = view;
        this.priceTypeClickListener = priceTypeClickListener;
        rlTitle = view.findViewById(R.id.rl_title);
        txt_title = view.findViewById(R.id.title);
        ivClose = view.findViewById(R.id.iv_close);

        num1 = view.findViewById(R.id.txt_num1);
        num2 = view.findViewById(R.id.txt_num2);
        num3 = view.findViewById(R.id.txt_num3);
        num4 = view.findViewById(R.id.txt_num4);
        num5 = view.findViewById(R.id.txt_num5);
        num6 = view.findViewById(R.id.txt_num6);
        num7 = view.findViewById(R.id.txt_num7);
        num8 = view.findViewById(R.id.txt_num8);
        num9 = view.findViewById(R.id.txt_num9);
        num0 = view.findViewById(R.id.txt_num0);
        num_ = view.findViewById(R.id.txt_num_);
        num_back = view.findViewById(R.id.txt_back);
        txt_Up = view.findViewById(R.id.txt_up);
        txt_Down = view.findViewById(R.id.txt_down);

        txt_Sub = view.findViewById(R.id.txt_sub);
        fl_close = view.findViewById(R.id.fl_close);
        // All keys share one listener. Because setters detach num_ and txt_Sub by passing null,
        // those two keys can become inert depending on the configuration.
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        num0.setOnClickListener(this);
        num_.setOnClickListener(this);
        num_back.setOnClickListener(this);
        txt_Up.setOnClickListener(this);
        txt_Down.setOnClickListener(this);
        txt_Sub.setOnClickListener(this);
        fl_close.setOnClickListener(this);

        ll_priceType = view.findViewById(R.id.ll_pricetype);
        tv_duipanjia = view.findViewById(R.id.tv_duipanjia);
        tv_paiduijia = view.findViewById(R.id.tv_paiduijia);
        tv_zuixinjia = view.findViewById(R.id.tv_zuixinjia);
        tv_shijia = view.findViewById(R.id.tv_shijia);
        tv_shijia = view.findViewById(R.id.tv_shijia);
        tv_duipanjia.setOnClickListener(this);
        tv_paiduijia.setOnClickListener(this);
        tv_zuixinjia.setOnClickListener(this);
        tv_shijia.setOnClickListener(this);

        // Runs once per instance, after every view reference has been looked up.
        setViewsColor();
        // 设置弹窗动画
        setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Callback for price-type choices and for the edit codes 3 and 4 described at the field above.
     */
    public interface PriceTypeClickListener {
        void priceTypeClicked(int priceType);
    }

    /**
     * Optional hook that the futures handler consults before its own up/down logic.
     */
    private KeyContentPopupUpAndDownListener keyContentPopupUpAndDownListener;

    /**
     * Returns whatever hook was last set, or null.
     */
    public KeyContentPopupUpAndDownListener getKeyContentPopupUpAndDownListener() {
        return keyContentPopupUpAndDownListener;
    }

    public void setKeyContentPopupUpAndDownListener(KeyContentPopupUpAndDownListener keyContentPopupUpAndDownListener) {
        this.keyContentPopupUpAndDownListener = keyContentPopupUpAndDownListener;
    }

    /**
     * Each method returns true when the caller has handled the press itself, so the keypad skips
     * its own stepping.
     */
    public interface KeyContentPopupUpAndDownListener {
        boolean onUpClick();

        boolean onDownClick();
    }

    /**
     * Inflates with a null parent, which is what the InflateParams suppression covers. The popup
     * is full-width and as tall as its content, and it is not shown until a setter runs.
     */
    public static KeyContentPopupWindow getInstances(Context context, PriceTypeClickListener myAddAndSubUtilListener) {

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View keyContentView = mLayoutInflater.inflate(R.layout.keycontent, null);
        // 创建PopupWindow对象
        return new KeyContentPopupWindow(context, keyContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, myAddAndSubUtilListener);

    }

    /**
     * A setter must have run first, since both handlers read editText; the futures handler runs
     * when the last show was the futures one, and the stock handler otherwise.
     */
    @Override
    public void onClick(View v) {
        if (isFutures) {
            clickFuturesKeyboard(v);
        } else {
            clickStockKeyboard(v);
        }
    }

    /**
     * Classifies the field first, then acts on the pressed key. Numeric text feeds Num in count
     * modes and price in price mode; non-numeric text marks boole 1 and takes price from
     * currPrice; empty or "-" zeroes both.
     */
    private void clickFuturesKeyboard(View v) {
        txt = editText.getText().toString().trim();
        // 0 means numeric, empty or "-"; 1 means non-numeric text, which makes the next digit
        // replace the whole field instead of appending.
        int boole = 0;
        if (!RegexUtils.isEmpty(txt) && !txt.equals("-")) {
            if (!RegexUtils.checkNuber(txt)) {
                // A currPrice of "--" or empty counts as no price, so stepping starts from 0.
                String dulicpr = currPrice;
                boole = 1;
                if (dulicpr != null && !dulicpr.equals("") && !dulicpr.equals("--")) {
                    price = Double.parseDouble(dulicpr);
                } else {
                    price = 0d;
                }
            } else {
                // In count modes the numeric text is a quantity, so it goes into Num and price
                // keeps its value from earlier taps.
                if (FUpperTick < 0) {
                    Num = Double.parseDouble(txt);
                } else {
                    price = Double.parseDouble(txt);
                }

            }
        } else {
            // Empty text or a lone "-" steps from zero, so pressing up on an empty count field
            // with FUpperTick -1 writes "1".
            price = 0d;
            Num = 0d;
        }

        int id = v.getId();
        // Closing clears the caller's row selection before dismiss resets the highlight flags.
        if (id == R.id.fl_close) {
            if (layout_2 != null) {
                layout_2.setSelected(false);
            }
            dismiss();

        } else if (id == R.id.txt_num0) {
            // A digit replaces the field when the text is non-numeric or the field is highlighted
            // (any of the three flags plus isTradeOrderHighLight); clearing the flags then lets
            // later digits append.
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("0");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()
                    && !(txt.equals("-") && FUpperTick == -2)) {
                this.editText.setText(txt + "0");
            }
            // Entrust-price titles report code 3 to the price-type listener, and the four stop
            // titles report valuechange instead; this happens even when no digit was added.
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num1) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("1");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck() && checkIsCanInput(txt + "1", FLowerTick, FDotNum)) {
                this.editText.setText(txt + "1");
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num2) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("2");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                // Kept in a field so the check below and any later reader see the same candidate.
                finaltxt = txt + "2";
                // Digits 1 to 9 go through checkIsCanInput. Digit 0 is appended after isCheck alone
                // (it cannot raise the fraction).
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "2");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num3) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("3");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "3";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "3");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num4) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("4");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "4";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "4");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num5) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("5");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "5";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "5");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num6) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("6");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "6";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "6");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num7) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("7");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "7";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "7");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num8) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("8");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "8";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "8");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num9) {
            if (boole != 0
                    || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight)) {
                this.editText.setText("9");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            } else if (isCheck()) {
                finaltxt = txt + "9";
                if (checkIsCanInput(finaltxt, FLowerTick, FDotNum)) {
                    this.editText.setText(txt + "9");
                }
            }
            if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(3);
            } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                    || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                if (keyValueChangeListen != null) {
                    keyValueChangeListen.valuechange();
                }
            }

        } else if (id == R.id.txt_num_) {
            /*点击.，如果FDotNum大于0，则判读当前文本中是否有点符号，若没有，则插入点符号*/
            if (boole == 0) {
                // The point is added only to non-empty, point-free text other than "-", and only
                // when FDotNum is positive; for example, "12" becomes "12." while "12.5" stays as
                // it is.
                if (txt.length() == 0 || txt.contains(".") || txt.equals("-") || FDotNum <= 0) {

                } else {
                    this.editText.setText(txt + ".");
                }
                // The listener is notified even if no point was added.
                if (priceTypeClickListener != null && (isShowPriceType)) {
                    priceTypeClickListener.priceTypeClicked(3);
                }
            }
        } else if (id == R.id.txt_up) {
            /*
             * 点击向上的布局。
             * 先判断文本的格式，在加一个工单位
             * */
            if (keyContentPopupUpAndDownListener != null) {
                // A hook that returns true consumes the press, so none of the stepping below runs.
                if (keyContentPopupUpAndDownListener.onUpClick()) {
                    return;
                }
            }
            // Type 2 (the stop keyboard) has no stepping of its own; only the hook above can act
            // on it.
            if (keyboardType == 2) {
                return;
            }
            // Stepping keeps the text but drops the highlight, so later digits append to the
            // stepped value instead of replacing it.
            if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight) {
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            }
            // Signed counts step by whole units through ArithDecimal.getCount; for example, Num -3
            // becomes "-2". There is no bound in either direction.
            if (FUpperTick == -2) {
                this.editText.setText((DataCastUtil.stringToInt(ArithDecimal.getCount(Num)) + 1) + "");
                if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text2)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                    if (keyValueChangeListen != null) {
                        keyValueChangeListen.valuechange();
                    }
                }
            } else if (FUpperTick < 0) {
                // Plain counts add one with no upper limit.
                this.editText.setText((DataCastUtil.stringToInt(ArithDecimal.getCount(Num)) + 1) + "");
            } else {
                // The step comes from the current text through getUpperTick, so the FTickPrice
                // threshold can switch it to FUpperTick2.
                Double uptick = getUpperTick(1);
                if (boole == 0) {
                    // Numeric text is stepped on the min-tick grid by getRealPrice and formatted
                    // to FDotNum decimals.
                    double realPrice = getRealPrice(price, FLowerTick, FDotNum, uptick, 1);
                    this.editText.setText(ArithDecimal.formatDouNum(realPrice, FDotNum));
                } else {
                    // Non-numeric text is replaced by the fallback price without stepping. The
                    // step is then read again because getUpperTick reads the text just written.
                    this.editText.setText(ArithDecimal.formatDouNum(price, FDotNum));
                    // 刷新键盘的标题
                    uptick = getUpperTick(1);
                }

                // The title shows the step that applies at the new value, so it changes when the
                // value crosses FTickPrice.
                txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1) + ArithDecimal.formatDotZero(uptick) + ")");

                if (priceTypeClickListener != null && (isShowPriceType)) {
                    priceTypeClickListener.priceTypeClicked(3);
                }
                // Price stepping notifies only the first and third stop titles, while count
                // stepping above notifies the second and fourth.
                if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text3)))) {
                    if (keyValueChangeListen != null) {
                        keyValueChangeListen.valuechange();
                    }
                }
            }

        } else if (id == R.id.txt_down) {
            /*
             * 点击向下的布局。
             * 先判断文本的格式，在减一个工单位
             * */

            if (keyContentPopupUpAndDownListener != null) {
                if (keyContentPopupUpAndDownListener.onDownClick()) {
                    return;
                }
            }
            if (keyboardType == 2) {
                return;
            }
            if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight) {
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            }
            // Signed counts can go below zero; for example, 0 becomes "-1".
            if (FUpperTick == -2) {
                this.editText.setText((DataCastUtil.stringToInt(ArithDecimal.getCount(Num)) - 1) + "");
                if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text2)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                    if (keyValueChangeListen != null) {
                        keyValueChangeListen.valuechange();
                    }
                }
            } else if (FUpperTick < 0) {
                /*数量大于1时才减1*/
                if (DataCastUtil.stringToInt(ArithDecimal.getCount(Num)) > 1)
                    this.editText.setText((DataCastUtil.stringToInt(ArithDecimal.getCount(Num)) - 1) + "");
            } else {
                // Down uses type 0, so a price exactly at FTickPrice already steps by FUpperTick2;
                // the same price stepping up would use FUpperTick.
                Double uptick = getUpperTick(0);
                if (boole == 0) {
                    // Example with FLowerTick 5, FDotNum 1 and step 0.1: 13.0 goes down to 12.4,
                    // because the fraction is counted in units of 0.5 per whole number.
                    double realPrice = getRealPrice(price, FLowerTick, FDotNum, uptick, 0);
                    this.editText.setText(ArithDecimal.formatDouNum(realPrice, FDotNum));
                } else {
                    // As with up, non-numeric text becomes the fallback price and the title step
                    // is re-read from it.
                    this.editText.setText(ArithDecimal.formatDouNum(price, FDotNum));
                    // 刷新键盘的标题
                    uptick = getUpperTick(0);
                }

                txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1) + ArithDecimal.formatDotZero(uptick) + ")");
                if (priceTypeClickListener != null && (isShowPriceType)) {
                    priceTypeClickListener.priceTypeClicked(3);
                }
                if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text3)))) {
                    if (keyValueChangeListen != null) {
                        keyValueChangeListen.valuechange();
                    }
                }
            }

        } else if (id == R.id.txt_back) {
            /*
             * 点击删除按钮
             * 1: 截取最后一位字符串
             * */
            if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                    && Global.isTradeOrderHighLight) {
                // A highlighted field is wiped completely, and because txt is emptied first, the
                // trim below then removes nothing.
                txt = "";
                this.editText.setText("");
                this.editText.setBackGroundNull();
                Global.isTradeOrderPriceHighLight = false;
                Global.isTradeOrderTriggerPriceHighLight = false;
                Global.isTradeOrderCountHighLight = false;
            }
            // Backspace works only on numeric or empty text; for example, "12.5" becomes "12.",
            // while non-numeric text is left alone unless it was highlighted.
            if (boole == 0) {
                if (txt.length() != 0) {
                    this.editText.setText(txt.substring(0, txt.length() - 1));
                }
                if (title != null && title.equals(getString(R.string.orderpage_entrustprice))) {
                    if (priceTypeClickListener != null)
                        priceTypeClickListener.priceTypeClicked(3);
                } else if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                        || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                    if (keyValueChangeListen != null) {
                        keyValueChangeListen.valuechange();
                    }
                }
            }

        } else if (id == R.id.txt_sub) {
            // The sign key is therefore active only in price mode (0 or positive) and in
            // signed-count mode (-2).
            if (FUpperTick < 0 && FUpperTick != -2) {
                return;// 步进值为负且不等于-2时不处理+/-
            }
            // On an empty field the minus is placed only when negatives are allowed, which gives
            // the "-" that later digits follow.
            if (txt.equals("")) {
                if (isMinuszone) {
                    if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                            && Global.isTradeOrderHighLight) {
                        this.editText.setBackGroundNull();
                        Global.isTradeOrderPriceHighLight = false;
                        Global.isTradeOrderTriggerPriceHighLight = false;
                        Global.isTradeOrderCountHighLight = false;
                    }

                    this.editText.setText("-");
                }
            } else if (boole == 0) {
                // "0" is left unchanged. Text containing a minus loses every "-", and anything
                // else gets one prepended; for example, "3.5" becomes "-3.5" and back again.
                if (txt.equals("0") || txt.contains("-")) {
                    if (txt.contains("-")) {
                        this.editText.setText(txt.replace("-", "").trim());
                        if (priceTypeClickListener != null && (isShowPriceType)) {
                            priceTypeClickListener.priceTypeClicked(3);
                        }
                        if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                                || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                            if (keyValueChangeListen != null) {
                                keyValueChangeListen.valuechange();
                            }
                        }
                    }
                } else {
                    this.editText.setText("-" + txt);
                    if (priceTypeClickListener != null && (isShowPriceType)) {
                        priceTypeClickListener.priceTypeClicked(3);
                    }
                    if (title != null && (title.equals(getString(R.string.orderpage_zhiyingsun_text1)) || title.equals(getString(R.string.orderpage_zhiyingsun_text2))
                            || title.equals(getString(R.string.orderpage_zhiyingsun_text3)) || title.equals(getString(R.string.orderpage_zhiyingsun_text4)))) {
                        if (keyValueChangeListen != null) {
                            keyValueChangeListen.valuechange();
                        }
                    }
                }
            }

        } else if (id == R.id.tv_duipanjia) {
            // 对盘价
            if (priceTypeClickListener != null)
                priceTypeClickListener.priceTypeClicked(0);
        } else if (id == R.id.tv_paiduijia) {
            // 排队价
            if (priceTypeClickListener != null)
                priceTypeClickListener.priceTypeClicked(1);
        } else if (id == R.id.tv_zuixinjia) {
            // 最新价
            if (priceTypeClickListener != null)
                priceTypeClickListener.priceTypeClicked(2);
        } else if (id == R.id.tv_shijia) {
            // 市价
            if (priceTypeClickListener != null)
                priceTypeClickListener.priceTypeClicked(5);
        }
    }

    /**
     * Handles every key of the stock keyboard inside one try block whose catch prints the stack
     * trace. The order keyboard (type 0) takes its tick and decimals from excComUpperTick before
     * acting, and afterwards looks up the band again from the new text.
     */
    private void clickStockKeyboard(View v) {
        // 1 when the field holds non-numeric text; otherwise 0. The replace branches reset it to 0
        // so that the band refresh at the end still runs.
        int boole;
        // Local value that hides the price field; it stays 0.0 for empty or non-numeric text.
        double price = 0.0;//输入的价格
        try {
            txt = editText.getText().toString().trim();
            if (!RegexUtils.isEmpty(txt) && !txt.equals("-")) {
                if (!RegexUtils.checkNuber(txt)) {//不是数值
                    boole = 1;
                } else {//是数值
                    price = Double.parseDouble(txt);
                    boole = 0;
                }
            } else {//txt输入的值为空或仅为-
                boole = 0;
            }

            // Only the order keyboard with numeric text reloads the step here; the change and stop
            // keyboards keep the FUpperTick given to the setter.
            if (keyboardType == 0 && excComUpperTick != null && boole == 0) {
                FUpperTick = excComUpperTick.getFUpperTick();//合约的变动价位
                FDotNum = excComUpperTick.getFDotNum();//合约变动价位的小数点位数
            }
            int id = v.getId();
            if (id == R.id.fl_close) {
                if (layout_2 != null) {
                    layout_2.setSelected(false);
                }
                dismiss();

            } else if (id == R.id.txt_num0) {
                // Same replace-or-append rule as the futures keypad, except that boole becomes 0
                // so the band refresh at the end runs on the new digit.
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("0");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    // Stock digits are limited only by isCheck's decimal count; there is no
                    // min-tick check as on the futures keypad.
                    this.editText.setText(txt + "0");
                }
                // Only the order keyboard reports manual edits as code 3.
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num1) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("1");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "1");

                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num2) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("2");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "2");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num3) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("3");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "3");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num4) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("4");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "4");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num5) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("5");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "5");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num6) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("6");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "6");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num7) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("7");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "7");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num8) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("8");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "8");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num9) {
                if (boole != 0
                        || ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight)) {
                    this.editText.setText("9");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                    boole = 0;
                } else if (isCheck()) {
                    this.editText.setText(txt + "9");
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_num_) {
                // The point rules match the futures keypad: non-empty, point-free text other than
                // "-", and FDotNum above 0.
                if (boole == 0) {
                    if (txt.length() == 0 || txt.contains(".") || txt.equals("-") || FDotNum <= 0) {

                    } else {
                        this.editText.setText(txt + ".");
                    }
                    if (keyboardType == 0 && priceTypeClickListener != null) {
                        priceTypeClickListener.priceTypeClicked(3);
                    }
                }
            } else if (id == R.id.txt_up) {
                // A zero step means the stock keyboard has no stepping, so nothing changes and no
                // listener is called.
                if (FUpperTick == 0) {// 步进值为0时不处理向上/向下
                    return;
                }
                if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight) {
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                }
                if (boole == 0) {
                    // The order keyboard adds the step as it is. The other types first snap down
                    // to the tick grid, so 10.07 with step 0.05 has remainder 0.02 and goes to
                    // 10.05 and then to 10.10, while 10.05 goes straight to 10.10.
                    if (keyboardType == 0) {//下单
                        price = ArithDecimal.add(price, FUpperTick);
                    } else {//当键盘类型为改单键盘或止盈止损键盘时
                        double rem = tickRemainder(price, FUpperTick);
                        if (rem == 0) {//余数
                            price = ArithDecimal.add(price, FUpperTick);
                        } else {
                            price = ArithDecimal.sub(price, rem);
                            price = ArithDecimal.add(price, FUpperTick);
                        }
                    }
                    this.editText.setText(ArithDecimal.formatDouNum(price, FDotNum));
                } else {//输入不合法时
                    // For non-numeric text the band is looked up for the fallback price, either
                    // from the stock-option table or by upper-tick code and price, so that
                    // currPrice is formatted with the right decimals.
                    if (contractInfo != null) {
                        if (TradeUtil.isStockOptionInfo(contractInfo.getContractNo())) {
                            excComUpperTick = AccessDbManager.create(StockOptionContractDao.class).getExcComUpperTick(contractInfo);
                        } else {
                            excComUpperTick = UpperTickUtil.getExcByPrice(contractInfo.getUpperTickCode(), DataCastUtil.stringToDouble(currPrice));
                        }
                    }

                    if (excComUpperTick != null)
                        FDotNum = excComUpperTick.getFDotNum();
                    this.editText.setText(ArithDecimal.formatDouNum(currPrice, FDotNum));
                    // Marking the text as numeric lets the band refresh at the end run on the
                    // fallback price just written.
                    boole = 0;
                }
                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }
            } else if (id == R.id.txt_down) {
                if (FUpperTick == 0) {
                    return;
                }
                if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight) {
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                }

                if (boole == 0) {
                    // Example: minValue 0, price 0.03 and step 0.05 give -0.02, so the field
                    // becomes "0". The early return also skips the notification and the band
                    // refresh.
                    if (minValue != null) {
                        if ((price - FUpperTick) < minValue) {
                            this.editText.setText("0");
                            return;
                        }
                    }
                    if (keyboardType == 0) {
                        // A price sitting exactly at the start of a band uses the previous band's
                        // smaller step; this reads contractInfo, so the order keyboard needs one.
                        getStockUpperTick(contractInfo.getUpperTickCode(), price);
                        price = ArithDecimal.sub(price, FUpperTick);
                    } else {
                        // Off-grid prices only drop to the grid below; for example, 10.07 with
                        // step 0.05 becomes 10.05, and only on-grid prices move down a full step.
                        double rem = tickRemainder(price, FUpperTick);
                        if (rem == 0) {
                            price = ArithDecimal.sub(price, FUpperTick);
                        } else {
                            price = ArithDecimal.sub(price, rem);
                        }
                    }

                    this.editText.setText(ArithDecimal.formatDouNum(price, FDotNum));
                } else {
                    if (contractInfo != null) {
                        if (TradeUtil.isStockOptionInfo(contractInfo.getContractNo())) {
                            excComUpperTick = AccessDbManager.create(StockOptionContractDao.class).getExcComUpperTick(contractInfo);
                        } else {
                            excComUpperTick = UpperTickUtil.getExcByPrice(contractInfo.getUpperTickCode(), DataCastUtil.stringToDouble(currPrice));
                        }
                    }
                    if (excComUpperTick != null)
                        FDotNum = excComUpperTick.getFDotNum();
                    this.editText.setText(ArithDecimal.formatDouNum(currPrice, FDotNum));
                    boole = 0;
                }

                if (keyboardType == 0 && priceTypeClickListener != null) {
                    priceTypeClickListener.priceTypeClicked(3);
                }

            } else if (id == R.id.txt_back) {
                // A highlighted field is wiped; with txt emptied, the branch below writes ""
                // again.
                if ((Global.isTradeOrderPriceHighLight || Global.isTradeOrderTriggerPriceHighLight || Global.isTradeOrderCountHighLight)
                        && Global.isTradeOrderHighLight) {
                    txt = "";
                    this.editText.setText("");
                    this.editText.setBackGroundNull();
                    Global.isTradeOrderPriceHighLight = false;
                    Global.isTradeOrderTriggerPriceHighLight = false;
                    Global.isTradeOrderCountHighLight = false;
                }
                // Unlike the futures keypad, the text is written back even when already empty, and
                // txt is updated to the shortened value.
                if (boole == 0) {
                    if (txt.length() > 0) {
                        txt = txt.substring(0, txt.length() - 1);
                    }
                    this.editText.setText(txt);
                    if (keyboardType == 0 && priceTypeClickListener != null) {
                        priceTypeClickListener.priceTypeClicked(3);
                    }
                }

            } else if (id == R.id.txt_sub) {
                // The sign key does nothing when minValue is 0 or more, or when the field is
                // empty.
                if (boole == 0) {
                    if (minValue != null && (minValue >= 0)) {
                        return;
                    }
                    if (CommonUtils.isEmpty(txt)) {
                        return;
                    } else {
                        // The leading character is dropped to undo the sign, so "-2.5" becomes
                        // "2.5". Code 3 is sent on any keyboard type here, whereas digits send it
                        // only on the order keyboard.
                        if (!txt.contains("-")) {
                            txt = "-" + txt;
                        } else {
                            txt = txt.substring(1);
                        }
                        this.editText.setText(txt);
                        if (priceTypeClickListener != null) {
                            priceTypeClickListener.priceTypeClicked(3);
                        }
                    }
                }

            } else if (id == R.id.tv_duipanjia) {
                // 对盘价
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(0);
            } else if (id == R.id.tv_paiduijia) {
                // 排队价
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(1);
            } else if (id == R.id.tv_zuixinjia) {
                // 最新价
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(2);
            } else if (id == R.id.tv_shijia) {
                // 市价
                if (priceTypeClickListener != null)
                    priceTypeClickListener.priceTypeClicked(5);
            }
            //下单键盘且输入为数值时，按新价格重新获取合约变动价位和小数点位数
            if (keyboardType == 0 && boole == 0) {
                // If the field is empty or not a number (for example, after deleting the last
                // character), parsing throws and the catch ends the tap without the refresh.
                double d = Double.parseDouble(editText.getText().toString().trim());
                // The cached list in Global.excListMap is preferred. Otherwise stock options read
                // their band from the option contract table, and other contracts look one up by
                // code and the new price.
                if (!CommonUtils.isEmpty(contractInfo.getUpperTickCode()) && Global.excListMap.containsKey(contractInfo.getUpperTickCode())) {
                    excComUpperTick = UpperTickUtil.getExcComUpperTickFromMap(contractInfo.getUpperTickCode(), d);
                } else {
                    if (TradeUtil.isStockOptionInfo(contractInfo.getContractNo())) {
                        excComUpperTick = AccessDbManager.create(StockOptionContractDao.class).getExcComUpperTick(contractInfo);
                    } else {
                        excComUpperTick = UpperTickUtil.getExcByPrice(contractInfo.getUpperTickCode(), d);
                    }
                }
                if (excComUpperTick != null) {
                    FUpperTick = excComUpperTick.getFUpperTick();//合约的变动价位
                    FDotNum = excComUpperTick.getFDotNum();//合约变动价位的小数点位数
                }
                // The title is rebuilt so it shows the step for the band the new price falls in,
                // formatted to that band's decimals.
                txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1) + ArithDecimal.formatDouNum(FUpperTick, FDotNum) + ")");
                if (priceTypeClickListener != null) {
                    // Code 4 tells the caller the tick band may have changed.
                    priceTypeClickListener.priceTypeClicked(4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * BigDecimal built from the decimal string keeps binary rounding out; for example, 10.07
     * remainder 0.05 is exactly 0.02. The result takes the sign of value.
     */
    private double tickRemainder(double value, double tick) {
        return new BigDecimal(String.valueOf(value)).remainder(new BigDecimal(String.valueOf(tick))).doubleValue();
    }

    /**
     * Finds the band list for the code, first in the Global.excListMap cache and otherwise from
     * UpperTickDao (storing what it loads in the cache). It only changes FUpperTick and FDotNum
     * when price equals a band's starting price past the first band.
     */
    private void getStockUpperTick(String upperTickCode, double price) {
        List<ExcComUpperTick> upperTicks = null;
        if (Global.excListMap.containsKey(upperTickCode)) {
            upperTicks = Global.excListMap.get(upperTickCode);
        } else {
            // The load and the cache key use contractInfo's code rather than the parameter, so
            // both refer to the same contract only when the caller passes that code.
            upperTicks = AccessDbManager.create(UpperTickDao.class).getExcListByupperTickCode(contractInfo.getUpperTickCode());
            Global.excListMap.put(contractInfo.getUpperTickCode(), upperTicks);
        }
        // With no bands, FUpperTick and FDotNum keep the values set before this call.
        if (upperTicks == null || upperTicks.size() == 0) {
            return;
        }
        // 价格正好落在某档起始价时，向下取前一档的变动价位
        for (int i = 0; i < upperTicks.size(); i++) {
            ExcComUpperTick upperTick = upperTicks.get(i);
            // A blank start price counts as 0. The list order is taken as band order, since i - 1
            // is treated as the band just below.
            double p = CommonUtils.isEmpty(upperTick.getFPriceFrom()) ? 0 : Double.parseDouble(upperTick.getFPriceFrom());
            // Example: bands starting at 0 (step 0.001) and at 1 (step 0.005). Price 1.0 matches
            // the second band, so stepping down uses 0.001. A match on the first band changes
            // nothing.
            if (price == p && i > 0) {
                ExcComUpperTick excComUpperTick = upperTicks.get(i - 1);
                this.FUpperTick = excComUpperTick.getFUpperTick();//合约的变动价位
                this.FDotNum = excComUpperTick.getFDotNum();//合约变动价位的小数点位数
                return;
            }
        }
    }


    /**
     * 主键盘判断文本 txt 是否可以输入
     * 小数点后的位数不得超过 FDotNum；文本为0时先清空
     *
     * @return false表示不可以输入
     */
    private Boolean isCheck() {
        // Refuses a new digit once the decimals reach FDotNum; for example, with FDotNum 2, "3.14"
        // gives 4 - 1 - 1 = 2 and is refused. With FDotNum 0, "3." is refused.
        if (txt.contains(".") && txt.length() - txt.indexOf(".") - 1 >= FDotNum) {
            return false;
        }
        // With negatives allowed, a bare "-" is kept so the digit follows it. Otherwise "-" is
        // dropped like "0" and "-0", so pressing 5 on "0" gives "5" rather than "05".
        if (this.isMinuszone) {
            if (txt.equals("0")) {
                txt = "";
            } else if (txt.equals("-0")) {
                txt = "";
            }
        } else {
            if (txt.equals("0")) {
                txt = "";
            } else if (txt.equals("-0")) {
                txt = "";
            } else if (txt.equals("-")) {
                txt = "";
            }
        }
        return true;
    }

    /**
     * 此函数用于选股宝的属性设置
     *
     * @param title
     * @param editText
     * @param FUpperTick
     * @param FDotNum
     * @param layout_2
     * @param textChange
     */
    public void setScreenerKeyProperty(String title, EditText editText, Double FUpperTick, Integer FDotNum,
                                       LinearLayout layout_2, View view, TextChange textChange, boolean isStockPick) {
        // Configures the futures keypad with the caller's step and decimals and keeps the point
        // key active. FLowerTick, the thresholds and isMinuszone keep whatever the previous
        // configuration left.
        this.title = title;
        txt_title.setText(title);
        this.FUpperTick = FUpperTick;
        this.FDotNum = FDotNum;
        this.editText = new SimpleEditView(editText);
        this.editText.setTextChange(textChange);
        this.layout_2 = layout_2;
        this.isStockPick = isStockPick;
        num_.setOnClickListener(this);
        this.isShowPriceType = false;

        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
    }

    /**
     * Count mode: the step is -1, the title shows a step of 1 and the point key is detached. The
     * sign key is attached, but the futures handler ignores it while FUpperTick is -1.
     */
    public void setKeyProperty(String title, EditText editText, LinearLayout layout_2, View view) {
        this.isMinuszone = false;
        this.title = title;
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1) + "1)");
        this.FUpperTick = -1d;// 设置为-1
        this.editText = new SimpleEditView(editText);
        this.layout_2 = layout_2;
        num_.setOnClickListener(null);
        this.isShowPriceType = false;
        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
        txt_Sub.setOnClickListener(this);
    }

    /***
     * 主键盘num
     * @param title
     * @param editText
     * @param layout_2
     * @param view
     */
    public void setKeyProperty(String title, EditText editText, LinearLayout layout_2, View view, double tick, int dotnum, boolean isminuszone) {
        // Price mode with an explicit step: the point key works only when dotnum is above 0, and
        // the sign key only when negatives are allowed. The title prints the raw double, so a step
        // of 1 shows as "1.0".
        this.isMinuszone = isminuszone;
        this.title = title;
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1) + tick + ")");
        this.FUpperTick = tick;
        this.editText = new SimpleEditView(editText);
        this.layout_2 = layout_2;
        this.FDotNum = dotnum;
        if (FDotNum == 0) {
            num_.setOnClickListener(null);
        } else {
            num_.setOnClickListener(this);
        }
        if (isminuszone) {
            txt_Sub.setOnClickListener(this);
        } else {
            txt_Sub.setOnClickListener(null);
        }

        this.isShowPriceType = false;
        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
        // Contract data and thresholds are cleared after showing, which sends checkIsCanInput and
        // getRealPrice down their plain paths and turns the FTickPrice rule off; no tap can run in
        // between.
        contractInfo = null;
        contractNo = "";
        this.FLowerTick = 0.0;
        this.FTickPrice = 0.0;
        this.FUpperTick2 = 0.0;
    }

    /**
     * Count mode whose writes go through textChange. The popup is shown non-focusable without
     * outside-touch dismissal when it is not already open.
     */
    public void setKeyProperty(String title, EditText editText, LinearLayout layout_2,
                               View view, TextChange textChange) {
        this.title = title;
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1) + "1)");
        this.FUpperTick = -1d;
        this.editText = new SimpleEditView(editText);
        this.editText.setTextChange(textChange);
        this.layout_2 = layout_2;
        num_.setOnClickListener(null);
        this.isShowPriceType = false;
        canCancel = false;
        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
        // Restoring the flag affects only later shows, since focus settings are applied only when
        // the popup is opened.
        canCancel = true;
    }

    /**
     * 此函数用于照顾键盘标题显示时设置主键盘上面的各个属性
     *
     * @param FUpperTick  单步变动价位
     * @param FDotNum     点的位数
     * @param editText    调用键盘的文本输入框
     * @param view        为空时显示在 getContentView() 上
     * @param FLowerTick  最小工单位
     * @param FTickPrice  最小工单位价格之前之间的阀值
     * @param FUpperTick2_ 阀值价格之前的一个工单位
     */
    public void setKeyProperty(String title, Double FUpperTick, Integer FDotNum,
                               EditText editText, LinearLayout layout_2, View view, String contractNo,
                               Double FLowerTick, boolean isshow, Double FTickPrice, Double FUpperTick2_) {
        // Explicit-value price configuration, which also stores contractNo; FUpperTick2 and
        // FTickPrice feed the title step below.
        this.FUpperTick = FUpperTick;
        this.editText = new SimpleEditView(editText);
        this.layout_2 = layout_2;
        num_.setOnClickListener(this);
        this.FDotNum = FDotNum;
        this.contractNo = contractNo;
        this.title = title;
        this.FLowerTick = FLowerTick;
        this.isShowPriceType = isshow;

        this.FTickPrice = FTickPrice;
        this.FUpperTick2 = FUpperTick2_;

        // editText is assigned above because getUpperTick reads the new field's text to pick the
        // step shown in the title.
        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
    }


    public void setKeyProperty(ContractInfo contractInfo,
                               String title,//键盘名称
                               EditText editText,
                               LinearLayout layout_2,
                               View view,//为空时显示在 getContentView() 上
                               boolean isShowPriceType) {

        // Every step value is copied from the contract, so contractInfo must not be null.
        this.contractInfo = contractInfo;
        this.FUpperTick = contractInfo.getFUpperTick();//单步变动价位
        this.FDotNum = contractInfo.getFDotNum();
        this.contractNo = contractInfo.getContractNo();
        this.FLowerTick = contractInfo.getFLowerTick();
        this.FTickPrice = contractInfo.getFTickPrice();
        this.FUpperTick2 = contractInfo.getFUpperTick2();

        this.editText = new SimpleEditView(editText);
        this.layout_2 = layout_2;
        num_.setOnClickListener(this);
        this.title = title;
        this.isShowPriceType = isShowPriceType;

        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
    }

    public void setKeyPropertyFuNum(ContractInfo contractInfo,
                                    String title,//键盘名称
                                    EditText editText,
                                    LinearLayout layout_2,
                                    View view,//为空时显示在 getContentView() 上
                                    boolean isShowPriceType) {
        // Same as the contract overload above, but negatives are allowed and the sign key is
        // attached.
        isMinuszone = true;
        this.contractInfo = contractInfo;
        this.FUpperTick = contractInfo.getFUpperTick();//单步变动价位
        this.FDotNum = contractInfo.getFDotNum();
        this.contractNo = contractInfo.getContractNo();
        this.FLowerTick = contractInfo.getFLowerTick();
        this.FTickPrice = contractInfo.getFTickPrice();
        this.FUpperTick2 = contractInfo.getFUpperTick2();

        this.editText = new SimpleEditView(editText);
        this.layout_2 = layout_2;
        num_.setOnClickListener(this);
        this.title = title;
        this.isShowPriceType = isShowPriceType;

        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
        txt_Sub.setOnClickListener(this);
    }

    /**
     * 期货键盘属性设置，带数值变化回调
     *
     * @param title
     * @param FUpperTick
     * @param FDotNum
     * @param FLowerTick
     * @param view
     * @param FTickPrice
     * @param FUpperTick2_
     */
    public void setKeyProperty(String title, Double FUpperTick, Integer FDotNum,
                               Double FLowerTick, EditText editText,
                               View view, double FTickPrice, double FUpperTick2_, boolean isshow, boolean isshowfu, KeyValueChangeListen valuechange) {
        // isshowfu decides whether negatives are allowed. The field is shown directly on view, and
        // the listener is stored after showing.
        this.isMinuszone = isshowfu;
        this.FUpperTick = FUpperTick;
        this.editText = new SimpleEditView(editText);
        this.num_.setOnClickListener(this);
        this.FDotNum = FDotNum;
        this.FLowerTick = FLowerTick;
        this.FTickPrice = FTickPrice;
        this.FUpperTick2 = FUpperTick2_;

        this.title = title;
        this.isShowPriceType = isshow;

        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        // Unlike most overloads, there is no fallback to getContentView for a null view.
        showFuturesKeyBoardView(view);
        keyValueChangeListen = valuechange;
    }

    /**
     * 期货键盘属性设置，带文本变化回调
     *
     * @param title
     * @param FUpperTick
     * @param FDotNum
     * @param editText
     * @param layout_2
     * @param view       为空时显示在 getContentView() 上
     * @param contractNo
     * @param FLowerTick
     * @param FTickPrice
     * @param FUpperTick2_
     */
    public void setKeyProperty(String title, Double FUpperTick, Integer FDotNum,
                               EditText editText, LinearLayout layout_2, View view, String contractNo,
                               Double FLowerTick, boolean isshow, TextChange textChange,
                               Double FTickPrice, Double FUpperTick2_) {
        // Like the explicit-value overload, but writes go to textChange and the popup opens
        // without focus or outside-touch dismissal.
        this.FUpperTick = FUpperTick;
        this.editText = new SimpleEditView(editText);
        this.editText.setTextChange(textChange);
        this.layout_2 = layout_2;
        num_.setOnClickListener(this);
        this.FDotNum = FDotNum;
        this.contractNo = contractNo;
        this.title = title;
        this.FLowerTick = FLowerTick;
        this.isShowPriceType = isshow;
        this.FTickPrice = FTickPrice;
        this.FUpperTick2 = FUpperTick2_;

        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        // Toggled only around the show call, so later shows are cancellable again.
        this.canCancel = false;
        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
        this.canCancel = true;
    }

    /**
     * 同上   参数--ContractInfo contractInfo
     * 此函数用于照顾这个键盘上面的文本显示面板 --期货键盘
     *
     * @param contractInfo
     * @param title
     * @param editText
     * @param layout_2
     * @param view         为空时显示在 getContentView() 上
     */
    public void setKeyProperty(ContractInfo contractInfo, String title, EditText editText, LinearLayout layout_2,
                               View view, boolean isshowPriceType, TextChange textChange) {
        // Contract-based futures configuration with a text callback; every step value is copied
        // from contractInfo, which must not be null.
        this.contractInfo = contractInfo;
        this.FUpperTick = contractInfo.getFUpperTick();//单步变动价位
        this.FDotNum = contractInfo.getFDotNum();
        this.contractNo = contractInfo.getContractNo();
        this.FLowerTick = contractInfo.getFLowerTick();
        this.FTickPrice = contractInfo.getFTickPrice();
        this.FUpperTick2 = contractInfo.getFUpperTick2();

        this.editText = new SimpleEditView(editText);
        this.editText.setTextChange(textChange);
        this.layout_2 = layout_2;
        num_.setOnClickListener(this);
        this.title = title;
        this.isShowPriceType = isshowPriceType;

        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        // Opens non-cancellable for this show only; the flag is restored right after.
        this.canCancel = false;
        if (view == null) {
            showFuturesKeyBoardView(getContentView());
        } else {
            showFuturesKeyBoardView(view);
        }
        this.canCancel = true;
    }

    /**
     * @param type 1-向上 0-向下
     * @return 当前价格对应的步进值
     */
    private Double getUpperTick(int type) {

        // Both locals start at FUpperTick, and the result changes only under the FTickPrice rule.
        // Non-numeric text falls back to currPrice, or, if that counts as empty, to FUpperTick as
        // it is.
        Double uptick = FUpperTick;
        Double inputVal = FUpperTick;
        String txtNum = editText.getText().toString().trim();
        if (!RegexUtils.checkNuber(txtNum)) {
            if (CommonUtils.isCurrPriceEmpty(currPrice)) {
                return uptick;
            } else {
                txtNum = currPrice;
            }
        }
        // Example: FTickPrice 1000, FUpperTick 1, FUpperTick2 0.5. At 1000, up steps by 1 and down
        // by 0.5; at 999.5 both use 0.5.
        if (FTickPrice > 0 && FUpperTick2 > 0) {
            if ((DataCastUtil.stringToDouble(txtNum) < FTickPrice) && (type == 1)) {
                inputVal = FUpperTick2;
            } else if ((DataCastUtil.stringToDouble(txtNum) <= FTickPrice) && (type == 0)) {
                inputVal = FUpperTick2;
            }
        }
        return inputVal;
    }

    /**
     * Stores the fallback price despite the name. Empty values become "0", so later parsing of
     * currPrice does not meet an empty string.
     */
    public void getCurrprice(String price) {
        if (!CommonUtils.isCurrPriceEmpty(price)) {
            currPrice = price;
        } else {
            currPrice = "0";
        }
        LogUtils.i("getCurrprice......" + currPrice);
    }

    /**
     * 判断编辑框中当前文本内容输入后，数值是否超出合约的最小变动位
     *
     * @param finaltxtStr
     * @return true，表示没超出，可以输入，否则不可以输入
     */
    private boolean checkIsCanInput(String finaltxtStr, double FLowerTick, int FDotNum) {


        // regex is FLowerTick / 10^FDotNum. When it is 1 or 0.1, or FLowerTick is 0, any digit is
        // allowed; otherwise the fractional part must stay below regex.
        double parseVal = FDotNum;
        double regex = ArithDecimal.div(FLowerTick, Math.pow(10, parseVal));

        try {
            // Empty candidates and unparsable text are refused; the catch turns any parse failure
            // into false.
            if (CommonUtils.isEmpty(finaltxtStr))
                return false;
            if (regex == 1 || FLowerTick == 0f || regex == 0.1) {
                return true;
            } else {
                double val = Double.parseDouble(finaltxtStr);
                // Example: FLowerTick 5 and FDotNum 1 give regex 0.5; "12.3" has fraction 0.3 and
                // is accepted, while "12.7" is refused.
                double errorFloat = ArithDecimal.sub(val, (int) val);
                if (errorFloat < regex) return true;
                else return false;
            }

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 按最小变动单位换算后得到最终的价格
     * value 为1时加上步进值 uptick2，为0时减去步进值
     */

    private double getRealPrice(double txttovalue, double flowert, int dotsnum, double uptick2, int value) {

        // Same regex as checkIsCanInput. On the plain path the step is simply added or subtracted;
        // otherwise the fraction is counted in units of regex per whole number.
        double regex = ArithDecimal.div(flowert, Math.pow(10, dotsnum));
        if (regex == 1 || flowert == 0f || regex == 0.1) {
            if (value == 1) { //上
                txttovalue = ArithDecimal.add(txttovalue, uptick2);
            } else if (value == 0) { //下
                txttovalue = ArithDecimal.sub(txttovalue, uptick2);
            }

            return txttovalue;
        } else {
            // Example: regex 0.5, price 12.3 and step 0.1 up give num 12 and maxFloat 6.0 + 0.3 =
            // 6.3, then 6.4. The quotient is 12 with remainder 0.4, so the result is 12.4.
            int num = (int) txttovalue;
            double maxFloat = ArithDecimal.add(ArithDecimal.mul(num, regex), ArithDecimal.sub(txttovalue, num));

            if (value == 1) { //上
                maxFloat = ArithDecimal.add(maxFloat, uptick2);
            } else if (value == 0) { //下
                maxFloat = ArithDecimal.sub(maxFloat, uptick2);
            }

            // The cast truncates the quotient. From 12.4 up, maxFloat 6.5 gives 13 with remainder
            // 0, so the fraction carries into the whole number and the result is 13.0.
            int integer = (int) ArithDecimal.div(maxFloat, regex);//变动步进 商
            double remainder = ArithDecimal.sub(maxFloat, ArithDecimal.mul(integer, regex));

            return ArithDecimal.add(integer, remainder);
        }
    }


    /**
     * Stores the listener, then configures count mode through the three-argument overload.
     */
    public void setKeyProperty(String title, EditText editText, LinearLayout layout_2, View view, KeyValueChangeListen valuechange) {
        this.keyValueChangeListen = valuechange;
        setKeyProperty(title, editText, view);
    }

    /**
     * Stores the listener before delegating, so the delegate's show already has it in place.
     */
    public void setKeyProperty(String title, Double FUpperTick, Integer FDotNum,
                               Double FLowerTick, EditText editText, View
                                       view, double FTickPrice, double FUpperTick2_, boolean isshow, KeyValueChangeListen valuechange) {
        // The listener must be set before the delegate runs, so a tap right after showing can
        // notify it.
        this.keyValueChangeListen = valuechange;
        setKeyProperty(title, FUpperTick, FDotNum, FLowerTick, editText, view, FTickPrice, FUpperTick2_, isshow);
    }

    /**
     * Stores the listener and delegates; isSpecialNum chooses signed counts (-2) over plain counts
     * (-1).
     */
    public void setKeyProperty(String title, EditText editText, View view, boolean isSpecialNum, KeyValueChangeListen valuechange) {
        this.keyValueChangeListen = valuechange;
        setKeyProperty(title, editText, view, isSpecialNum);
    }

    /**
     * Count mode without the step suffix in the title; negatives are off and the point key is
     * detached.
     */
    public void setKeyProperty(String title, EditText editText, View view) {
        this.isMinuszone = false;
        this.title = title;
        txt_title.setText(title);
        this.FUpperTick = -1d;// 设置为-1
        this.editText = new SimpleEditView(editText);
        this.isShowPriceType = false;
        num_.setOnClickListener(null);
        showFuturesKeyBoardView(view);
    }

    /**
     * Explicit-value price mode that leaves contractInfo, contractNo and layout_2 unchanged.
     */
    public void setKeyProperty(String title,
                               Double FUpperTick, Integer FDotNum,
                               Double FLowerTick, EditText editText,
                               View view, double FTickPrice, double FUpperTick2_, boolean isshow) {
        this.FUpperTick = FUpperTick;
        this.editText = new SimpleEditView(editText);
        this.num_.setOnClickListener(this);
        this.FDotNum = FDotNum;
        this.FLowerTick = FLowerTick;
        this.FTickPrice = FTickPrice;
        this.FUpperTick2 = FUpperTick2_;

        this.title = title;
        this.isShowPriceType = isshow;

        Double uptick = getUpperTick(1);
        txt_title.setText(title + "(" + getString(R.string.orderpage_keyboard_text1)
                + ArithDecimal.formatDotZero(uptick) + ")");

        showFuturesKeyBoardView(view);
    }

    /**
     * isSpecialNum selects signed counts (-2), for which up/down may go below zero; otherwise
     * plain counts (-1), which never go below 1 when stepping down.
     */
    public void setKeyProperty(String title, EditText editText, View view, boolean isSpecialNum) {
        this.isMinuszone = false;
        this.title = title;
        txt_title.setText(title);
        if (isSpecialNum)
            this.FUpperTick = -2d;// 设置为-2
        else
            this.FUpperTick = -1d;// 设置为-1

        this.editText = new SimpleEditView(editText);
        this.isShowPriceType = false;
        num_.setOnClickListener(null);
        showFuturesKeyBoardView(view);
    }

    /**
     * Count mode where negatives and signed stepping are chosen separately; the listener is stored
     * after showing.
     */
    public void setKeyProperty(String title, EditText editText, View view, boolean isSpecialNum, boolean isminuszone, KeyValueChangeListen valuechange) {
        this.isMinuszone = isminuszone;
        this.title = title;
        txt_title.setText(title);
        if (isSpecialNum)
            this.FUpperTick = -2d;// 设置为-2
        else
            this.FUpperTick = -1d;// 设置为-1

        this.editText = new SimpleEditView(editText);
        this.isShowPriceType = false;
        num_.setOnClickListener(null);
        showFuturesKeyBoardView(view);
        keyValueChangeListen = valuechange;
    }

    // ============================股票键盘================================

    public void setStockKeyProperty(ContractInfo contractInfo,
                                    int type,
                                    double FUpperTick, ExcComUpperTick excComUpperTick, int FDotNum, Double minValue,
                                    String title, EditText editText,
                                    LinearLayout layout_2, View view,
                                    boolean isShowPriceType) {
        // Configures and shows the stock keypad, storing the keyboard type, step, band, floor and
        // contract. The title shows the step, or the text2 string when the step is 0, plus a
        // lot-size note for stock options on the change keyboard.
        this.keyboardType = type;
        this.FUpperTick = FUpperTick;
        this.excComUpperTick = excComUpperTick;
        this.FDotNum = FDotNum;
        this.minValue = minValue;
        this.title = title;
        this.editText = new SimpleEditView(editText);
        this.layout_2 = layout_2;
        this.isShowPriceType = isShowPriceType;
        this.contractInfo = contractInfo;

        //把title转化
        try {
            String lotStr = "";
            //期权需要多拼一个参数  合约乘..
            if (type == 1 && contractInfo != null && TradeUtil.isStockOptionInfo(contractInfo.getContractNo())) {
                double sOProductDot = contractInfo.getSOProductDot();
                double fUpperTick = contractInfo.getFUpperTick();
                // Lot size is SOProductDot divided by the contract's tick and truncated; for
                // example, 100 and 0.5 give 200.
                int lot = new Double(sOProductDot / fUpperTick).intValue();
                lotStr = "; " + String.format(getString(R.string.stockoption_lotsize_tip), lot);
            }
            if (FUpperTick == 0) {
                txt_title.setText(String.format("%s(%s)", title, getString(R.string.orderpage_keyboard_text2)));
            } else {
                txt_title.setText(
                        String.format("%s(%s%s)", title, getString(R.string.orderpage_keyboard_text1),
                                ArithDecimal.formatDouNum(FUpperTick, FDotNum) + lotStr
                        )
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stop keyboard (type 2) shows blank up/down keys; other types get the up and down
        // arrow characters.
        if (this.keyboardType != 2) {
            txt_Down.setText("\u2193");
            txt_Up.setText("\u2191");
        } else {
            txt_Down.setText("");
            txt_Up.setText("");
        }
        // A null view falls back to the popup's own content view as the anchor.
        if (view == null) {
            showStockKeyBoardView(getContentView());
        } else {
            showStockKeyBoardView(view);
        }
    }

    /**
     * Same as the overload above but routes writes to textChange, opens without focus or outside
     * dismissal, and leaves the arrow labels as they are.
     */
    public void setStockKeyProperty(ContractInfo contractInfo,
                                    int type, double FUpperTick, ExcComUpperTick excComUpperTick,
                                    int FDotNum, Double minValue, String title, EditText editText, LinearLayout layout_2,
                                    View view, boolean isShowPriceType, TextChange textChange) {
        this.keyboardType = type;
        this.FUpperTick = FUpperTick;
        this.excComUpperTick = excComUpperTick;
        this.FDotNum = FDotNum;
        this.minValue = minValue;
        this.title = title;
        this.editText = new SimpleEditView(editText);
        this.editText.setTextChange(textChange);
        this.layout_2 = layout_2;
        this.isShowPriceType = isShowPriceType;
        this.contractInfo = contractInfo;
        try {
            //期权需要多拼一个参数  合约乘..
            String lotStr = "";
            if (type == 1 && contractInfo != null && TradeUtil.isStockOptionInfo(contractInfo.getContractNo())) {
                double sOProductDot = contractInfo.getSOProductDot();
                double fUpperTick = contractInfo.getFUpperTick();
                int lot = new Double(sOProductDot / fUpperTick).intValue();
                lotStr = "; " + String.format(getString(R.string.stockoption_lotsize_tip), lot);
            }
            if (FUpperTick == 0) {
                txt_title.setText(String.format("%s(%s)", title, getString(R.string.orderpage_keyboard_text2)));
            } else {
                txt_title.setText(
                        String.format("%s(%s%s)", title, getString(R.string.orderpage_keyboard_text1),
                                ArithDecimal.formatDouNum(FUpperTick, FDotNum) + lotStr));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Toggled only around this show, so later shows are cancellable again.
        canCancel = false;
        if (view == null) {
            showStockKeyBoardView(getContentView());
        } else {
            showStockKeyBoardView(view);
        }
        canCancel = true;
    }

    /**
     * Window settings and showAtLocation apply only when the popup is closed. When it is already
     * open, only the price-type row and the mode change, so moving between fields reuses the open
     * popup.
     */
    private void showFuturesKeyBoardView(View view) {
        if (!isShowing()) {
            if (canCancel) {
                // 设置PopupWindow的背景
                setOutsideTouchable(true);
                // On PopupWindow a non-null background is what lets outside touches and the back
                // key dismiss it, together with the outside-touch and focus settings.
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
            } else {
                setOutsideTouchable(false);
                setBackgroundDrawable(null);
                setFocusable(false);
            }
            // 设置显示在屏幕的位置
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        if (isShowPriceType) {
            ll_priceType.setVisibility(View.VISIBLE);
        } else {
            ll_priceType.setVisibility(View.GONE);
        }
        // Set after showing, so the next key press goes to clickFuturesKeyboard.
        isFutures = true;
    }

    /**
     * Same as the futures version, but it routes later presses to clickStockKeyboard.
     */
    private void showStockKeyBoardView(View view) {
        if (!isShowing()) {
            if (canCancel) {
                // 设置PopupWindow的背景
                setOutsideTouchable(true);
                setBackgroundDrawable(new BitmapDrawable());
                setFocusable(true);
            } else {
                setOutsideTouchable(false);
                setBackgroundDrawable(null);
                setFocusable(false);
            }
            // 设置显示在屏幕的位置
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        if (isShowPriceType) {
            ll_priceType.setVisibility(View.VISIBLE);
        } else {
            ll_priceType.setVisibility(View.GONE);
        }
        // From here on onClick sends presses to the stock handler.
        isFutures = false;
    }

    /**
     * Returns the band last loaded or passed in, which the stock order keyboard refreshes after
     * each numeric edit.
     */
    public ExcComUpperTick getExcComUpperTick() {
        return excComUpperTick;
    }

    /**
     * Resolves strings through the application instance, so titles and comparisons do not depend
     * on the context passed to the constructor.
     */
    private String getString(int resId) {
        return GlobalBaseApp.getInstance().getString(resId);
    }

    /**
     * Every write goes either to the TextChange callback, which then decides what the field shows,
     * or straight into the EditText. Reads always come from the EditText, so the next tap sees
     * whatever the callback wrote.
     */
    public static class SimpleEditView implements EditView {
        private EditText editText;
        private TextChange textChange;

        SimpleEditView(EditText editText) {
            this.editText = editText;
        }

        void setTextChange(TextChange textChange) {
            this.textChange = textChange;
        }

        @Override
        public void setText(CharSequence s) {
            // Every write is logged, including those that go to the callback.
            LogUtils.d("setText()", s + "");
            if (textChange != null) {
                textChange.onTextChange(s);
            } else {
                editText.setText(s);
                // Moves the cursor to the end so the text the keypad appends is in view.
                editText.setSelection(editText.getText().toString().length());
            }
        }

        @Override
        public CharSequence getText() {
            return editText.getText();
        }

        /**
         * Removes the field's background, which is how the highlight is cleared when the flags are
         * reset.
         */
        public void setBackGroundNull() {
            this.editText.setBackground(null);
        }
    }

    /**
     * Private contract that SimpleEditView implements, covering only reading and writing text.
     */
    private interface EditView {
        void setText(CharSequence s);

        CharSequence getText();
    }

    /**
     * When b is false the two price buttons stop taking clicks and show as selected; when true
     * they are clickable and unselected again.
     */
    public void setPriceIsCanClicked(boolean b) {
        if (b) {
            tv_duipanjia.setClickable(true);
            tv_paiduijia.setClickable(true);
            tv_duipanjia.setSelected(false);
            tv_paiduijia.setSelected(false);
        } else {
            tv_duipanjia.setClickable(false);
            tv_paiduijia.setClickable(false);
            tv_duipanjia.setSelected(true);
            tv_paiduijia.setSelected(true);
        }
    }

    /**
     * Returns the inflated layout root passed to the constructor.
     */
    public View getKeyContentView() {
        return keyContentView;
    }

    /**
     * Shows or hides the tv_shijia button without changing whether it is clickable.
     */
    public void setShijiaShow(boolean bol) {
        if (bol) {
            tv_shijia.setVisibility(View.VISIBLE);
        } else {
            tv_shijia.setVisibility(View.GONE);
        }
    }

    /**
     * Controls only click handling; visibility is set separately by setShijiaShow.
     */
    public void setShijiaClickable(boolean bol) {
        if (bol) {
            tv_shijia.setClickable(true);
        } else {
            tv_shijia.setClickable(false);
        }
    }

    /**
     * Type from the last setStockKeyProperty call; 0 until one has run.
     */
    public int getKeyboardType() {
        return keyboardType;
    }

    /**
     * Callback for value changes under the stop-profit/loss titles.
     */
    public interface KeyValueChangeListen {
        void valuechange();
    }

    /**
     * Besides closing, it resets the shared highlight state. The three field flags are set true
     * while isTradeOrderHighLight is set false, so digits append rather than replace until
     * something sets that flag again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.e("kbd----------KeyContentPopupWindow dismiss");
        // The background is removed only while a highlight is active, and never before a setter
        // has created the wrapper.
        if (this.editText != null && Global.isTradeOrderHighLight)
            this.editText.setBackGroundNull();
        Global.isTradeOrderHighLight = false;
        Global.isTradeOrderPriceHighLight = true;
        Global.isTradeOrderTriggerPriceHighLight = true;
        Global.isTradeOrderCountHighLight = true;
    }

    /**
     * Receives text the keypad would otherwise write into the field directly.
     */
    public interface TextChange {
        void onTextChange(CharSequence s);
    }

}
