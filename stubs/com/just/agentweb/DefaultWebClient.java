// Stand-in for AgentWeb (com.just.agentweb): DefaultWebClient, the last WebViewClient of an AgentWeb. Web pages
// (http/https/file/about/data/javascript) load in the WebView; other schemes (tel:, mailto:, app links) are opened by
// another app according to OpenOtherPageWays, or swallowed when no app handles them and unknown URLs are intercepted.
// A main-frame load error shows the error layout set by setMainFrameErrorView over the page.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class DefaultWebClient extends WebViewClient {
    /** 打开其他应用的方式：直接打开、先询问、不允许 */
    public enum OpenOtherPageWays {
        DERECT,
        ASK,
        DISALLOW
    }

    private final Activity mActivity;
    private final OpenOtherPageWays mOpenOtherPageWays;
    private final boolean mInterceptUnknownUrl;
    private final FrameLayout mWebParent;
    private final int mErrorLayout;
    private final int mReloadId;
    private View mErrorView;

    DefaultWebClient(Activity activity, OpenOtherPageWays openOtherPageWays, boolean interceptUnknownUrl,
                     FrameLayout webParent, int errorLayout, int reloadId) {
        mActivity = activity;
        mOpenOtherPageWays = openOtherPageWays;
        mInterceptUnknownUrl = interceptUnknownUrl;
        mWebParent = webParent;
        mErrorLayout = errorLayout;
        mReloadId = reloadId;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
                return false;
            default:
                break;
        }
        if (mOpenOtherPageWays == OpenOtherPageWays.DISALLOW || mActivity == null) {
            return true;
        }
        // The whole URI goes into a plain ACTION_VIEW intent, so intent: URLs are not unpacked
        // here; AgentWeb's DefaultWebClient first parses them with Intent.parseUri.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return mInterceptUnknownUrl;
        }
        if (mOpenOtherPageWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(mActivity)
                    .setMessage("是否离开当前页面，打开其他应用？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startOther(intent);
                        }
                    })
                    .show();
        } else {
            startOther(intent);
        }
        return true;
    }

    private void startOther(Intent intent) {
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // 已在 resolveActivity 里检查过
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mErrorView != null) {
            mWebParent.removeView(mErrorView);
            mErrorView = null;
        }
    }

    @Override
    public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
        // With no error layout set (0), this stub shows nothing on a main-frame error, whereas
        // AgentWeb's DefaultWebClient falls back to its own built-in error page.
        if (!request.isForMainFrame() || mErrorLayout == 0 || mErrorView != null) {
            return;
        }
        mErrorView = LayoutInflater.from(mWebParent.getContext()).inflate(mErrorLayout, mWebParent, false);
        View reload = mReloadId == -1 ? mErrorView : mErrorView.findViewById(mReloadId);
        if (reload != null) {
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.reload();
                }
            });
        }
        mWebParent.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
