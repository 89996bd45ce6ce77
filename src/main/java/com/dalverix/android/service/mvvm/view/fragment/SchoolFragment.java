/*
 * Shows a web page inside a child fragment. init takes the type argument, reads the school_addr
 * dictionary address, appends type as a query parameter and puts a GeneralWebViewFragment into the
 * layout. onRefresh and onLoadmore both end by telling a TabServiceFragment parent to close its
 * refresh state.
 */
package com.dalverix.android.service.mvvm.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.service.R;

/**
 * 学堂页（服务tab）：type "1" 为 CME 学堂，"2" 为投资学堂
 * 内容为网页：字典 school_addr 地址 + type 参数，由 GeneralWebViewFragment 显示
 */
public class SchoolFragment extends BaseFragment {

    private static final String ARG_TYPE = "type";

    private GeneralWebViewFragment webViewFragment;

    public static SchoolFragment newInstance(String type) {
        SchoolFragment fragment = new SchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_school;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        // With no arguments bundle, type stays null, and string concatenation then appends the
        // literal text "null".
        String type = getArguments() == null ? null : getArguments().getString(ARG_TYPE);
        String addr = AccessDbManager.create(SysDictDao.class).getDescriptionByType("school_addr", "COMMON");
        // With no address, no child is attached and webViewFragment stays null, so later refreshes
        // only close the parent's refresh state.
        if (CommonUtils.isEmpty(addr)) {
            return;
        }
        // Picks the separator by whether the address already has a query: "page" becomes
        // "page?type=1" and "page?a=b" becomes "page?a=b&type=1".
        String url = addr + (addr.contains("?") ? "&" : "?") + "type=" + type;
        webViewFragment = GeneralWebViewFragment.Companion.getInstance(url);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_school_web, webViewFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 下拉刷新：重新加载网页
     */
    public void onRefresh() {
        if (webViewFragment != null && webViewFragment.getWebView() != null) {
            webViewFragment.getWebView().reload();
        }
        // Runs whether or not a web view exists, so the parent's refresh header is never left
        // open.
        finishParentRefresh();
    }

    /**
     * 网页没有分页，直接结束加载
     */
    public void onLoadmore() {
        finishParentRefresh();
    }

    private void finishParentRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof TabServiceFragment) {
            ((TabServiceFragment) parent).finishRefresh();
        }
    }
}
