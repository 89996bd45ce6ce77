/*
 * Hosts the service tab. layoutView inflates a view binding, and init creates a
 * TabServiceProxyview for this fragment and lets TabServiceBindview wire the view to it. A
 * page-switch request that arrives before init is parked in pendingIndex and handed to the proxy
 * once it exists. Child pages call finishRefresh to close the shared refresh layout, and the
 * message count is requested again whenever the tab resumes or becomes visible.
 */
package com.dalverix.android.service.mvvm.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.common.event.HomeTabChangeOptionEvent;
import com.dalverix.android.service.databinding.TabServiceFragmentBinding;
import com.dalverix.android.service.mvvm.viewmodel.TabServiceBindview;
import com.dalverix.android.service.mvvm.viewmodel.TabServiceProxyview;

/**
 * 首页"服务"tab：功能格子、轮播图、搜索、消息，以及 学堂/直通动态/日历/投资学堂 四个页面
 * 视图查找交给 TabServiceBindview，逻辑交给 TabServiceProxyview
 */
public class TabServiceFragment extends BaseFragment {

    private TabServiceFragmentBinding binding;
    private TabServiceProxyview proxyview;
    /**
     * 页面创建前收到的切页请求，创建后交给 proxyview
     */
    private HomeTabChangeOptionEvent pendingIndex;

    public static TabServiceFragment newInstance() {
        TabServiceFragment fragment = new TabServiceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    public View layoutView(ViewGroup container) {
        // The binding is kept so finishRefresh can reach the refresh layout. It is set to null in
        // onDestroyView, which is why later callers check it first.
        binding = TabServiceFragmentBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        proxyview = new TabServiceProxyview(this);
        if (pendingIndex != null) {
            //viewPager 尚未绑定，proxyview 先记下，initTabLayout 时切换
            proxyview.setViewPagerCurrent(pendingIndex);
            // Cleared after hand-off, so a later init, for example after the view is recreated,
            // does not replay an old request.
            pendingIndex = null;
        }
        new TabServiceBindview(proxyview).ensureUI(view);
    }

    /**
     * 切换到指定页面（首页 HomeTabChangeOptionEvent 传入）
     */
    public void setViewPagerCurrent(HomeTabChangeOptionEvent index) {
        // Before init, only the latest request is kept, and an earlier pending one is overwritten.
        if (proxyview == null) {
            pendingIndex = index;
        } else {
            proxyview.setViewPagerCurrent(index);
        }
    }

    /**
     * 子页面刷新/加载结束后收起刷新头和加载尾
     */
    public void finishRefresh() {
        if (binding != null) {
            binding.tabServiceFragmentRefresh.finishRefresh();
            binding.tabServiceFragmentRefresh.finishLoadmore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request when init has not run or the view has been destroyed.
        if (proxyview != null && binding != null) {
            proxyview.getNewsCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && proxyview != null && binding != null) {
            proxyview.getNewsCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
