/*
 * Hosts the captcha web page in a transparent WebView and turns the page's JS result into a
 * success or failure callback. The page calls getData on the object registered under JS_NAME. That
 * call arrives on a WebView thread, not the main thread, so JsBridge posts it to mainHandler,
 * where onCaptchaResult parses the JSON and picks the callback. onDestroyView removes the
 * interface and destroys the WebView.
 */
package com.dalverix.android.me.mvvm.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.me.databinding.TjcaptchaFragmentBinding;

import org.json.JSONObject;

/**
 * 图形验证码（WebView 加载验证码页面）
 * 页面验证结束后通过 JS 接口 TJCaptcha.getData(json) 回传结果，json 与验证码回调对象同形：
 * {"ret":0,"ticket":"..","randstr":".."}，ret 为 0 表示验证通过，其它值（如 2 = 用户关闭）表示失败
 */
public class TJCaptchaFragment extends Fragment {

    /**
     * 验证码页面，相对 HTTP_HOST_LIVE
     */
    public static final String CAPTCHA_PAGE = "tjcaptcha.html";

    /**
     * 页面调用的 JS 对象名
     */
    public static final String JS_NAME = "TJCaptcha";

    public interface TJCaptchaCallback {
        void onSuccess(String ticket, String randStr);

        void onFail();
    }

    /**
     * Null when the no-argument constructor is used, as when the framework re-creates the
     * fragment; results are then dropped.
     */
    private TJCaptchaCallback callback;
    private TjcaptchaFragmentBinding binding;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Needed so the framework can re-create the fragment; it leaves callback null.
     */
    public TJCaptchaFragment() {
    }

    public TJCaptchaFragment(TJCaptchaCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TjcaptchaFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = binding.webview;
        //透明背景，验证码浮在页面之上
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(), JS_NAME);
        // The page URL is the live host followed by CAPTCHA_PAGE.
        webView.loadUrl(BaseUrl.HTTP_HOST_LIVE + CAPTCHA_PAGE);
    }

    /**
     * 处理验证码结果，在主线程回调
     *
     * @param json {"ret":0,"ticket":"..","randstr":".."}
     */
    public void onCaptchaResult(String json) {
        // With these defaults, unparsable JSON or a missing ret ends in onFail.
        int ret = -1;
        String ticket = null;
        String randStr = null;
        try {
            JSONObject object = new JSONObject(json);
            ret = object.optInt("ret", -1);
            // A missing ticket stays null and fails the check below even when ret is 0.
            ticket = object.optString("ticket", null);
            randStr = object.optString("randstr", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback == null) {
            return;
        }
        // Example: {"ret":0,"ticket":"t"} succeeds with a null randStr; {"ret":2} fails.
        if (ret == 0 && ticket != null) {
            callback.onSuccess(ticket, randStr);
        } else {
            callback.onFail();
        }
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // The interface is removed before destroy, so the page can no longer call in.
            binding.webview.removeJavascriptInterface(JS_NAME);
            binding.webview.destroy();
        }
        binding = null;
        super.onDestroyView();
    }

    private class JsBridge {
        @JavascriptInterface
        public void getData(final String json) {
            // Moves the result to the main thread, where the callback touches fragments and views.
            mainHandler.post(() -> onCaptchaResult(json));
        }
    }
}
