/*
 * Wraps an AppCompatEditText so that each text change is reported to an optional
 * OnTextChangedListener, with a flag telling whether the change came from setMyText or from other
 * edits such as typing. Each constructor calls init, which registers a Done-key handler and a
 * TextWatcher. setMyText raises isIntPut just before calling super.setText, and the watcher's
 * afterTextChanged consumes and clears that flag, so the two form a one-shot handshake. The public
 * isAuto mirrors the origin of the last change, and isAction switches the Done handling on or off.
 */
package com.drateren.newmtrader.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalverix.android.common.utils.CommonUtils;

/**
 * 描述：输入框的延伸控件
 */
public class TriggerEditTextView extends AppCompatEditText {
    /**
     * One-shot marker that only setMyText sets and that the next afterTextChanged call clears.
     */
    private boolean isIntPut = false;
    public boolean isAuto = false;
    public boolean isAction = true;
    public OnTextChangedListener onTextChangedListener;

    public TriggerEditTextView(Context context) {
        super(context);
        init();
    }

    public TriggerEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriggerEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置内容
     */
    public void setMyText(String text) {
        isAuto = true;
        isIntPut = true;
        super.setText(text);
        //光标移动到输入框的文字后
        if (isFocused()) {
            setSelection(length());
        }
    }

    /**
     * Unlike setMyText, this leaves isIntPut unset, so the resulting change is reported with
     * isAuto false.
     */
    public void setText(String text) {
        super.setText(text);
    }

    public void init() {
        //监听键盘回车键
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the Done action; for any other action, or when isAction
                // is false, returning false leaves the action to default handling.
                if (isAction && actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏键盘 并清除焦点
                    CommonUtils.hideInputMethod(getContext(), TriggerEditTextView.this);
                    v.clearFocus();
                    return true;
                }
                return false;
            }
        });
        //监听输入框内容变化
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, setMyText("5") sets isIntPut, so the watcher fired by that setText
                // reports ("5", true) and clears the flag, and a later keystroke then reports
                // false.
                if (isIntPut) {
                    isIntPut = false;
                    isAuto = true;
                    if (onTextChangedListener != null) {
                        onTextChangedListener.onTextChanged(s, true);
                    }
                } else {
                    isAuto = false;
                    if (onTextChangedListener != null) {
                        onTextChangedListener.onTextChanged(s, false);
                    }
                }
            }
        });
    }

    public interface OnTextChangedListener {
        void onTextChanged(Editable s, boolean isAuto);
    }
}
