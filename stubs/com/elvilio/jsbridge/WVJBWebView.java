// Stand-in for WVJBWebView (com.elvilio.jsbridge): a WebView with a JavaScript bridge in the "wvjbscheme" style.
// The page asks for the bridge by loading wvjbscheme://__BRIDGE_LOADED__; the view then injects the bridge script
// (window.WebViewJavascriptBridge with registerHandler / callHandler). JS signals queued messages by loading
// wvjbscheme://__WVJB_QUEUE_MESSAGE__; the view fetches them (flushMessageQueue) and runs the handlers registered
// with registerHandler, sending their answers back. callHandler calls a handler the page registered.
// Messages are JSON: {handlerName, data, callbackId} and answers {responseId, responseData}.
package com.elvilio.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WVJBWebView extends WebView {
    private static final String SCHEME = "wvjbscheme";
    private static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    /** 注入页面的桥脚本 */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=0;"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "function send(m){queue.push(m);frame.src='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){"
            + "if(arguments.length==2&&typeof data=='function'){cb=data;data=null;}"
            + "var m={handlerName:name,data:data};"
            + "if(cb){var id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "send(m);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromJava:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var c=callbacks[m.responseId];if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var reply=function(){};"
            + "if(m.callbackId){var cid=m.callbackId;reply=function(d){send({responseId:cid,responseData:d});};}"
            + "var h=handlers[m.handlerName];if(h){h(m.data,reply);}}"
            + "};"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs){for(var i=0;i<cbs.length;i++){cbs[i](window.WebViewJavascriptBridge);}}"
            + "})();";

    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /** 桥注入之前发出的消息 */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // 单独使用时自己处理 wvjbscheme；外部换了 WebViewClient 时由它调用 injectJavascriptFile / flushMessageQueue
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleBridgeUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        if (url.contains(BRIDGE_LOADED)) {
            injectJavascriptFile();
        } else if (url.contains(QUEUE_HAS_MESSAGE)) {
            flushMessageQueue();
        }
        return true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /** 调用页面注册的 JS 处理函数；responseCallback 收到它的回答 */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        final String script = "WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(message.toString()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /** 注入桥脚本，并发出注入前排队的消息 */
    public void injectJavascriptFile() {
        evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    /** 取出页面排队的消息并处理：回答交给对应的 WVJBResponseCallback，调用交给注册的 WVJBHandler */
    public void flushMessageQueue() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleQueue(value);
            }
        });
    }

    private void handleQueue(String value) {
        if (value == null || value.isEmpty() || "null".equals(value)) {
            return;
        }
        try {
            // evaluateJavascript 给出的是 JSON 编码的返回值（这里是一个字符串）
            Object decoded = new JSONTokener(value).nextValue();
            JSONArray messages = new JSONArray(decoded instanceof String ? (String) decoded : value);
            for (int i = 0; i < messages.length(); i++) {
                handleMessage(messages.getJSONObject(i));
            }
        } catch (JSONException e) {
            android.util.Log.w("WVJBWebView", "bad message queue: " + value, e);
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        WVJBResponseCallback reply = new WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                queueMessage(response);
            }
        };
        WVJBHandler handler = handlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.handler(message.isNull("data") ? null : message.opt("data"), reply);
        } else {
            android.util.Log.w("WVJBWebView", "no handler for " + message);
        }
    }

    /** 对 JS 调用的回答 */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    /** 处理 JS 发来的调用 */
    public interface WVJBHandler {
        void handler(Object data, WVJBResponseCallback callback);
    }
}
