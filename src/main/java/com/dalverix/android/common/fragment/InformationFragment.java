/*
 * Shows a web page in a ProgressWebView. Its URL is the information_addr dictionary value with the
 * column id from the fragment arguments appended. newInstance stores the id in the arguments, and
 * init reads it back, sets up the WebView and loads the page once. onRefresh and onLoadmore are
 * public hooks for an outer refresh control: they walk up the view parents to find the
 * SmartRefreshLayout and end its refresh or load-more indicator.
 */
package com.dalverix.android.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebViewClient;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.view.ProgressWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 资讯页（服务tab“直播动态”）：字典 information_addr 地址加栏目号 columnId 的网页。
 * 下拉刷新重新加载网页；网页没有分页，上拉直接结束。
 */
public class InformationFragment extends BaseFragment {

    private static final String ARG_COLUMN = "columnId";

    private ProgressWebView webView;

    /**
     * Putting the id in setArguments keeps it when the system recreates the fragment, which a
     * constructor argument would not.
     */
    public static InformationFragment newInstance(String columnId) {
        InformationFragment fragment = new InformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_COLUMN, columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_information;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        webView = view.findViewById(R.id.information_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Without arguments columnId is null, and string concatenation then appends the text
        // "null".
        String columnId = getArguments() == null ? null : getArguments().getString(ARG_COLUMN);
        String addr = AccessDbManager.create(SysDictDao.class).getDescriptionByType("information_addr", "COMMON");
        // An empty address loads nothing. Otherwise "X" becomes "X?columnId=7", and "X?a=1"
        // becomes "X?a=1&columnId=7".
        if (!CommonUtils.isEmpty(addr)) {
            webView.loadUrl(addr + (addr.contains("?") ? "&" : "?") + "columnId=" + columnId);
        }
    }

    public void onRefresh() {
        // reload returns at once, so the indicator below is finished before the page has loaded
        // again. The null check covers calls made before init.
        if (webView != null) webView.reload();
        SmartRefreshLayout layout = findRefreshLayout();
        if (layout != null) layout.finishRefresh();
    }

    public void onLoadmore() {
        SmartRefreshLayout layout = findRefreshLayout();
        // The page has nothing more to load, so this only stops the indicator.
        if (layout != null) layout.finishLoadmore();
    }

    /** 外层页面的下拉刷新控件 */
    private SmartRefreshLayout findRefreshLayout() {
        View view = getView();
        // getView is null before the view exists or after it is destroyed; then no layout is found
        // and the callers do nothing.
        ViewParent parent = view == null ? null : view.getParent();
        // Returns the nearest SmartRefreshLayout ancestor, or null when the parent chain ends
        // without one.
        while (parent != null) {
            if (parent instanceof SmartRefreshLayout) return (SmartRefreshLayout) parent;
            parent = parent.getParent();
        }
        return null;
    }
}
