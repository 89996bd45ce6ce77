/*
 * Runs a second verification step through the stock trader data feed. It registers as the feed's
 * observer when shown and unregisters on dismiss. User actions send requests through the feed;
 * results arrive in update, which is posted to the main thread and then updates the views or
 * closes the dialog. Three modes share one layout: answering a security question, entering an SMS
 * code, or setting a question. The question list comes from the feed's cache or is fetched on
 * show.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.view.Window;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.business.market.MarketTpye;
import com.dalverix.android.common.databinding.DialogDoubleVerificationBinding;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeed;
import com.dalverix.android.common.socketserver.trader.stock.interstock.StockTraderDataFeedFactory;
import com.dalverix.android.common.tag.TraderTag;
import com.dalverix.android.common.utils.ToastUtil;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.QuestionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 交易登录的二次认证（服务器要求时弹出）：
 * 已设置安全问题时回答问题，或改用短信验证码；未设置时先设置安全问题。
 * 勾选“记住本机”则 saveMac 为 "1"。请求经证券交易数据源发出，结果由数据源通知（330 短信、331 验证、332 设置、333 问题列表）。
 */
public class DoubleVerificationDialog extends Dialog implements Observer {

    /**
     * MODE_QA and MODE_SET_QA both show the question section; they differ only in the prompt text
     * and in which request confirm sends.
     */
    private static final int MODE_QA = 0;
    private static final int MODE_SMS = 1;
    private static final int MODE_SET_QA = 2;

    private final DialogDoubleVerificationBinding binding;
    private final MarketTpye.GeneralType generalType;
    private final StockTraderDataFeed feed;
    /**
     * Lets update change views on the main thread whichever thread the feed notifies from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes this list
     * directly.
     */
    private final List<QuestionInfo> questions = new ArrayList<>();
    private int mode = MODE_QA;

    public static DoubleVerificationDialog getInstances(Context context, MarketTpye.GeneralType generalType) {
        return new DoubleVerificationDialog(context, generalType);
    }

    private DoubleVerificationDialog(Context context, MarketTpye.GeneralType generalType) {
        super(context);
        this.generalType = generalType;
        // The shared feed is the source of the question list, the mobile number and the
        // has-set-question flag.
        this.feed = StockTraderDataFeedFactory.getInstances(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogDoubleVerificationBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key cannot close it; only cancel, a successful verify, or result 301 close it.
        setCancelable(false);

        binding.tvPySq.setText(R.string.verify_title);
        binding.btMibao.setText(R.string.verify_use_question);
        binding.btSms.setText(R.string.verify_use_sms);
        binding.btSetQA.setText(R.string.verify_set_question);
        binding.btSendSMS.setText(R.string.verify_send_sms);
        binding.tvRemember.setText(R.string.verify_remember_device);
        binding.etContext.setHint(R.string.verify_answer_hint);
        binding.etVerifyCode.setHint(R.string.verify_code_hint);
        binding.tvReload.setText(R.string.verify_reload);

        // Switching back to the question view chooses setting a question when the feed says none
        // is set yet.
        binding.btMibao.setOnClickListener(v -> setMode(feed.getHasSetQA() ? MODE_QA : MODE_SET_QA));
        binding.btSetQA.setOnClickListener(v -> setMode(MODE_SET_QA));
        binding.btSms.setOnClickListener(v -> setMode(MODE_SMS));
        binding.btSendSMS.setOnClickListener(v -> {
            // Disabled to block repeat sends until result 330 re-enables it.
            binding.btSendSMS.setEnabled(false);
            feed.sendReqVerifyCode();
        });
        binding.tvReload.setOnClickListener(v -> loadQuestions());
        binding.accessDialogLayoutCancel.setOnClickListener(v -> dismiss());
        binding.accessDialogLayoutConfirm.setOnClickListener(v -> confirm());
        // Pairs with addObserver in show, so no updates reach a closed dialog; Observable ignores
        // a second add of the same observer when the dialog is shown again.
        setOnDismissListener(d -> feed.deleteObserver(this));
    }

    @Override
    public void show() {
        // Registered before any request is sent so the reply with the question list is not missed.
        feed.addObserver(this);
        binding.tvPhone.setText(feed.getUserMobile());
        // The editable phone field, not the label, is what the SMS verify request sends.
        binding.etPhone.setText(feed.getUserMobile());
        setMode(feed.getHasSetQA() ? MODE_QA : MODE_SET_QA);
        // A null or empty cached list triggers a fetch; otherwise the spinner is filled at once.
        if (feed.getQuestionList() == null || feed.getQuestionList().isEmpty()) {
            loadQuestions();
        } else {
            fillQuestions(feed.getQuestionList());
        }
        super.show();
    }

    private void loadQuestions() {
        // The loading overlay stays until fillQuestions hides it; on failure update writes the
        // error into its message, and reload retries.
        binding.llLaoding.setVisibility(View.VISIBLE);
        binding.tvLaodMsg.setText(R.string.verify_loading);
        feed.sendQuestionListSearch();
    }

    private void fillQuestions(List<QuestionInfo> list) {
        questions.clear();
        List<String> texts = new ArrayList<>();
        // A null list leaves the spinner empty, which confirm then rejects.
        if (list != null) {
            for (QuestionInfo q : list) {
                questions.add(q);
                texts.add(q.question);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, texts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spQa.setAdapter(adapter);
        binding.llLaoding.setVisibility(View.GONE);
    }

    private void setMode(int mode) {
        this.mode = mode;
        // SMS mode hides the question section and shows the SMS one; the other two modes do the
        // reverse.
        binding.llMibao.setVisibility(mode == MODE_SMS ? View.GONE : View.VISIBLE);
        binding.llSms.setVisibility(mode == MODE_SMS ? View.VISIBLE : View.GONE);
        binding.tvContext.setText(mode == MODE_SET_QA ? R.string.verify_set_question_tip
                : mode == MODE_QA ? R.string.verify_question_tip : R.string.verify_sms_tip);
    }

    private String saveMac() {
        // "1" asks the server to remember this device, "0" does not.
        return binding.cbRemember.isChecked() ? "1" : "0";
    }

    private void confirm() {
        if (mode == MODE_SMS) {
            String code = binding.etVerifyCode.getText().toString().trim();
            // An empty code after trimming shows the hint as a toast and sends nothing.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(R.string.verify_code_hint);
                return;
            }
            // Verify type "2" has an empty question and answer and carries the phone, the code and
            // the remember flag.
            feed.sendSafeVerify("2", "", "", binding.etPhone.getText().toString().trim(), code, saveMac());
            return;
        }
        int index = binding.spQa.getSelectedItemPosition();
        String answer = binding.etContext.getText().toString().trim();
        // This also catches an empty or unselected spinner, whose selected position is -1.
        if (index < 0 || index >= questions.size() || TextUtils.isEmpty(answer)) {
            ToastUtil.showShort(R.string.verify_answer_hint);
            return;
        }
        String qa = questions.get(index).QA;
        if (mode == MODE_SET_QA) {
            // Setting a question sends the stored trade password with the question id and answer;
            // the remember flag is not sent.
            feed.sendSetVerifyQA(Global.stockUserPassWd, qa, answer);
        } else {
            // Verify type "1" carries the question and answer, with an empty phone and code.
            feed.sendSafeVerify("1", qa, answer, "", "", saveMac());
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any other notification from the feed is ignored.
        if (!(arg instanceof TraderTag)) return;
        TraderTag tag = (TraderTag) arg;
        handler.post(() -> {
            switch (tag.mType) {
                case 333:
                    // Each result has an error field that equals ErrorCode.SUCCESS on success and
                    // otherwise holds the message shown to the user.
                    if (ErrorCode.SUCCESS.equals(tag.STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG)) {
                        fillQuestions(feed.getQuestionList());
                    } else {
                        binding.tvLaodMsg.setText(tag.STOCK_TRADER_SOCKET_ONLY_GET_QUESTION_ERROR_MSG);
                    }
                    break;
                case 330:
                    // Re-enabled on both success and failure, so the user can request another
                    // code.
                    binding.btSendSMS.setEnabled(true);
                    ToastUtil.showShort(ErrorCode.SUCCESS.equals(tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG)
                            ? getContext().getString(R.string.verify_sms_sent) : tag.STOCK_TRADER_SOCKET_REQVERIFYCODE_ERROR_MSG);
                    break;
                case 331:
                    if (ErrorCode.SUCCESS.equals(tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG)) {
                        // Dismissing also removes the observer through the dismiss listener.
                        dismiss();
                    } else {
                        ToastUtil.showShort(tag.STOCK_TRADER_SOCKET_SAFEVERIFY_ERROR_MSG);
                    }
                    break;
                case 332:
                    if (ErrorCode.SUCCESS.equals(tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG)) {
                        // Updates the feed's flag so later switches to the question view choose
                        // answering. Then it clears the answer and changes mode so the user
                        // answers the question just set.
                        feed.setHasSetQA(true);
                        binding.etContext.setText("");
                        setMode(MODE_QA);
                        ToastUtil.showShort(R.string.verify_set_question_ok);
                    } else {
                        ToastUtil.showShort(tag.STOCK_TRADER_SOCKET_SETVERIFYQA_ERROR_MSG);
                    }
                    break;
                case 301:
                    // Closes without checking any message field.
                    dismiss();
                    break;
                default:
                    break;
            }
        });
    }
}
