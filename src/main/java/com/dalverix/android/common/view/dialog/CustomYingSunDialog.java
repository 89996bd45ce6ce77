/*
 * Inflates an order-entry layout into a focusable PopupWindow centred on screen, dims the host
 * Activity while the popup is open and restores it on dismiss. createEditTextDialog must run
 * before any getter or the two highlight methods, since it is the only place the view fields are
 * assigned; until then they hold null. The confirm and cancel buttons get no click handlers here
 * and are exposed through getters. The quantity buttons report a fixed number through
 * onNumClickListener, and dismissal is reported through DialogDismiss.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.utils.DensityUtil;

public class CustomYingSunDialog{
    private Context context;
    private View view;
    private RelativeLayout validateOpenRl;
    private RelativeLayout validateCloseRl;
    private ImageView validateOpenArrow;
    private ImageView validateCloseArrow;
    private LinearLayout layout_2;
    private TextView confirmBtn;
    private TextView cancelBtn;
    private AppCompatTextView yingsunContractTextView;
    private TextView yingsunBuySellTextView;
    private AppCompatTextView yingsunPriceTextView;
    private EditText yingsunZhiSunPriceEditText;
    private EditText yingsunZhiSunDotEditText;
    private EditText yingsunZhiYingPriceEditText;
    private EditText yingsunZhiYingDotEditText;
    private EditText yingsunNumEditText;
    private TextView yingsunOrderTypeTextView;
    private TextView yingsunValidityTextView;
    private TextView yingsunZhiSunMoneyTextView;//止损盈亏
    private TextView yingsunZhiYingMoneyTextView;//止盈盈亏
    private DialogDismiss mDialogDismiss;
    private CheckBox cbZhisunTrigger;
    private CheckBox cbZhiyingTrigger;
    private Button one;
    private Button two;
    private Button three;
    private Button four;
    private Button all;

    /**
     * A public field that is read at click time, so it can be assigned before or after the popup
     * is created.
     */
    public OnNumClickListener onNumClickListener;
    public void setDialogDismiss(DialogDismiss dialogDismiss){
        mDialogDismiss = dialogDismiss;
    }

    public CustomYingSunDialog(Context context) {
        this.context = context;
    }


    public TextView getConfirmBtn() {
        return confirmBtn;
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }

    public AppCompatTextView getYingsunContractTextView() {
        return yingsunContractTextView;
    }

    public TextView getYingsunBuySellTextView() {
        return yingsunBuySellTextView;
    }

    public AppCompatTextView getYingsunPriceTextView() {
        return yingsunPriceTextView;
    }

    public EditText getYingsunZhiSunPriceEditText() {
        return yingsunZhiSunPriceEditText;
    }

    public EditText getYingsunZhiSunDotEditText() {
        return yingsunZhiSunDotEditText;
    }

    public EditText getYingsunZhiYingPriceEditText() {
        return yingsunZhiYingPriceEditText;
    }

    public EditText getYingsunZhiYingDotEditText() {
        return yingsunZhiYingDotEditText;
    }

    public EditText getYingsunNumEditText() {
        return yingsunNumEditText;
    }

    public TextView getYingsunOrderTypeTextView() {
        return yingsunOrderTypeTextView;
    }

    public TextView getYingsunValidityTextView() {
        return yingsunValidityTextView;
    }

    public RelativeLayout getValidateCloseRl() {
        return validateCloseRl;
    }

    public RelativeLayout getValidateOpenRl() {
        return validateOpenRl;
    }

    public ImageView getValidateCloseArrow() {
        return validateCloseArrow;
    }

    public ImageView getValidateOpenArrow() {
        return validateOpenArrow;
    }

    /**
     * Background resource 0 clears the other row's background, so after either highlight call
     * exactly one of the two rows shows the selected background and arrow.
     */
    public void setLeftHighLight() {
        validateOpenRl.setBackgroundResource(R.drawable.trigger_data_select_bg);
        validateCloseRl.setBackgroundResource(0);
        validateCloseArrow.setVisibility(View.GONE);
        validateOpenArrow.setVisibility(View.VISIBLE);
    }

    public void setRightHighLight() {
        validateCloseRl.setBackgroundResource(R.drawable.trigger_data_select_bg);
        validateOpenRl.setBackgroundResource(0);
        validateOpenArrow.setVisibility(View.GONE);
        validateCloseArrow.setVisibility(View.VISIBLE);
    }

    public TextView getYingsunZhiSunMoneyTextView() {
        return yingsunZhiSunMoneyTextView;
    }

    public TextView getYingsunZhiYingMoneyTextView() {
        return yingsunZhiYingMoneyTextView;
    }

    public CheckBox getYingsunZhiSunCheckBox() {
        return cbZhisunTrigger;
    }

    public CheckBox getYingsunZhiYingCheckBox() {
        return cbZhiyingTrigger;
    }





    /**
     * A null confirmText or cancelText falls back to string resources, while titleStr is set as
     * given. Each call inflates a fresh layout and reassigns every field, so the getters point at
     * the newest popup.
     */
    public PopupWindow createEditTextDialog(String titleStr, String confirmText, String cancelText, boolean isBuy){

        view = LayoutInflater.from(context).inflate(R.layout.dialog_yingsun_order, null);
        // Only this inner layout, not the whole inflated view, becomes the popup content.
        layout_2 = (LinearLayout) view.findViewById(R.id.dialog_edit_text_layout);
        confirmBtn = view.findViewById(R.id.dialog_btn_confirm);
        cancelBtn = view.findViewById(R.id.dialog_btn_cancel);
        if(confirmText==null){
            confirmBtn.setText(R.string.text_queding);
        }else{
            confirmBtn.setText(confirmText);
        }
        if(cancelText==null){
            cancelBtn.setText(R.string.text_quxiao);
        }else{
            cancelBtn.setText(cancelText);
        }

        TextView title = view.findViewById(R.id.dialog_edit_text_title);
        title.setText(titleStr);

        yingsunContractTextView = view.findViewById(R.id.dialog_text_view_yingsun_contract);
        yingsunBuySellTextView = view.findViewById(R.id.dialog_text_view_yingsun_buy_sell);
        yingsunPriceTextView = view.findViewById(R.id.dialog_text_view_price);
        yingsunZhiSunPriceEditText = view.findViewById(R.id.dialog_edit_text_zhisun_price);
        yingsunZhiSunDotEditText = view.findViewById(R.id.dialog_edit_text_zhisun_dot);
        yingsunZhiYingPriceEditText = view.findViewById(R.id.dialog_edit_text_zhiying_price);
        yingsunZhiYingDotEditText = view.findViewById(R.id.dialog_edit_text_zhiying_dot);
        yingsunNumEditText = view.findViewById(R.id.dialog_edit_text_yingsun_num);
        yingsunOrderTypeTextView = (TextView) view.findViewById(R.id.dialog_text_traderordertype);//订单类型
        yingsunValidityTextView = (TextView) view.findViewById(R.id.dialog_text_tradervalidity);//有效期类型
        validateOpenRl = view.findViewById(R.id.dialog_text_tradervalidity_open_rl);//开盘或收盘
        validateCloseRl =  view.findViewById(R.id.dialog_text_tradervalidity_close_rl);
        validateOpenArrow = view.findViewById(R.id.dialog_text_tradervalidity_open_arrow);
        validateCloseArrow =  view.findViewById(R.id.dialog_text_tradervalidity_close_arrow);
        yingsunZhiSunMoneyTextView = view.findViewById(R.id.dialog_tv_zhisun_money);
        yingsunZhiYingMoneyTextView = view.findViewById(R.id.dialog_tv_zhiying_money);
        cbZhisunTrigger = view.findViewById(R.id.cb_zhisun_trigger);
        cbZhiyingTrigger = view.findViewById(R.id.cb_zhiying_trigger);
        one = view.findViewById(R.id.one);
        two = view.findViewById(R.id.two);
        three = view.findViewById(R.id.three);
        four = view.findViewById(R.id.four);
        all = view.findViewById(R.id.all);

        // The numbered buttons report 1 to 4 and the all button reports 5; nothing is sent while
        // no listener is set.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onNumClickListener!=null){
                    onNumClickListener.onClick(1);
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onNumClickListener!=null){
                    onNumClickListener.onClick(2);
                }
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onNumClickListener!=null){
                    onNumClickListener.onClick(3);
                }
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onNumClickListener!=null){
                    onNumClickListener.onClick(4);
                }
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onNumClickListener!=null){
                    onNumClickListener.onClick(5);
                }
            }
        });


        setViewsColor();

        // Width is the screen width minus 54dp, and the final true makes the popup focusable so
        // its EditTexts can take keyboard input.
        final PopupWindow window = new PopupWindow(layout_2, DensityUtil.getWindowWidth(context) - DensityUtil.dp2px(context,54),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        window.setOutsideTouchable(true);
        window.showAtLocation(layout_2, Gravity.CENTER, 0, 0);
        // The screen is dimmed only when the context is an Activity; the same check on dismiss
        // restores alpha 1.0, so the two calls stay paired.
        if(context instanceof Activity) {
            CommonUtils.backgroundAlpha((Activity)context, 0.5f);
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The caller's callback runs before the background alpha is restored.
                if(mDialogDismiss!=null){
                    mDialogDismiss.onDismiss();
                }
                if(context instanceof Activity) {
                    CommonUtils.backgroundAlpha((Activity)context, 1.0f);
                }
            }
        });

        // The popup is already showing when it is returned, so the caller only needs it to dismiss
        // it or query it.
        return window;
    }


    private void setViewsColor() {

    }

    /**
     * Fired from the popup's dismiss listener, whatever closed it.
     */
    public interface DialogDismiss{
        void onDismiss();
    }


    /**
     * num is 1 to 4 for the numbered buttons and 5 for the all button.
     */
    public interface OnNumClickListener{
        void onClick(int num);
    }
}
