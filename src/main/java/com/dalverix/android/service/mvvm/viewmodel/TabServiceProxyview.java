/*
 * Drives the service tab screen for TabServiceFragment. It works with views that the fragment
 * assigns to the public fields, observes a fragment-scoped TabServiceViewModel, and fills a grid
 * of service shortcuts and a banner carousel from its LiveData. A ViewPager holds four child
 * fragments behind tabs, and pull-to-refresh and load-more on the shared SmartRefreshLayout are
 * forwarded to the current page, which is tracked in fragmentIndex. Requests to switch pages
 * arrive through setViewPagerCurrent and wait in index until the pager and fragment list exist.
 * Each refresh also reloads the banner list.
 */
package com.dalverix.android.service.mvvm.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.adapter.ViewPagerAdapter;
import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.IProxyView;
import com.dalverix.android.common.businessmodel.http.jsonbean.BannerBean;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.event.HomeTabChangeOptionEvent;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.fragment.InformationFragment;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.jumper.model.TabServiceConfigModel;
import com.dalverix.android.common.utils.DensityUtil;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.view.MyViewPager;
import com.dalverix.android.common.view.tablayout.TabLayout;
import com.dalverix.android.service.R;
import com.dalverix.android.service.mvvm.view.fragment.SchoolFragment;
import com.dalverix.android.service.mvvm.view.fragment.TabServiceFragment;
import com.dalverix.android.service.mvvm.view.fragment.TradeCalendarFragment;
import com.dalverix.android.service.mvvm.view.holder.BannerViewHolder;
import com.dalverix.android.service.widget.banner.MZBannerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class TabServiceProxyview implements IProxyView, OnRefreshLoadmoreListener {
    private static final int gridColumn = 5;
    private static final float BANNER_RATIO = 0.37037036F;
    /**
     * Pending page request; a tabServiceIndex of -1 means nothing is waiting.
     */
    HomeTabChangeOptionEvent index = new HomeTabChangeOptionEvent(-1, -1);
    public GridLayout gridLayout;
    public MZBannerView bannerView;
    public SimpleDraweeView defaultPlaceholder;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout bannerRoom;
    public ImageView ivSearch;
    private TabServiceViewModel tabServiceViewModel;
    private TabServiceFragment tabServiceFragment;
    public TabLayout tabLayout;
    public MyViewPager viewPager;
    private List<Fragment> list;
    /**
     * Selected page position, written by the page listener and read by onRefresh and onLoadmore to
     * choose the fragment; starts at 0 to match the pager's first page.
     */
    private int fragmentIndex;
    public ImageView newCounts;
    public ImageView ivNews;

    public TabServiceProxyview(TabServiceFragment tabServiceFragment) {
        this.tabServiceFragment = tabServiceFragment;
        // The provider is scoped to the fragment, so the view model lives as long as that fragment
        // and is returned again for any other lookup under the same owner.
        tabServiceViewModel = new ViewModelProvider(tabServiceFragment).get(TabServiceViewModel.class);
    }

    private Activity getActivity() {
        return tabServiceFragment.getActivity();
    }

    @Override
    public void initView(View view) {
        // Observers are attached before initTabs and initBanner request data, so their results
        // reach the grid and banner; every view field must already be assigned at this point.
        observer();
        initTabs();
        initSearch();
        initNews();
        getNewsCount();
        initBanner();
        initTabLayout();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    private void initTabLayout() {
        tabLayout.setSelectedTabIndicatorWidth((int) DensityUtil.px2dp(getActivity(), 250));
        list = new ArrayList<>();
        List<String> tabText = new ArrayList<>();
        tabText.add(getActivity().getString(R.string.my_cme_class));
        tabText.add(getActivity().getString(R.string.my_direct_dynamic));
        tabText.add(getActivity().getString(R.string.my_calendar));
        tabText.add(getActivity().getString(R.string.my_investment_class));

            // Page order must match tabText and the fixed positions used below: 0 and 3 are
            // SchoolFragment, 1 is InformationFragment, 2 is TradeCalendarFragment.
            list.add(SchoolFragment.newInstance("1"));
            list.add(InformationFragment.newInstance("21"));
            list.add(TradeCalendarFragment.newInstance());
            list.add(SchoolFragment.newInstance("2"));


        ViewPagerAdapter adapter = new ViewPagerAdapter(tabServiceFragment.getChildFragmentManager(), list, tabText);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setSlide(false);
        // The limit equals the page count of 4, so every page stays alive once created and
        // switching back does not rebuild it.
        viewPager.setOffscreenPageLimit(tabText.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                fragmentIndex = position;
                // Page 2 is the calendar, which onRefresh and onLoadmore do not handle, so both
                // pull gestures are turned off there and back on for every other page.
                refreshLayout.setEnableLoadmore(fragmentIndex != 2);
                refreshLayout.setEnableRefresh(fragmentIndex != 2);
                if (position == 0) {
                    FirebaseAnalyticsInstance.logEvent("c_news_cme_school");
                } else if (position == 1) {
                    FirebaseAnalyticsInstance.logEvent("c_news_investment_column");
                } else if (position == 2) {
                    FirebaseAnalyticsInstance.logEvent("c_news_calendar");
                } else if (position == 3) {
                    FirebaseAnalyticsInstance.logEvent("c_news_invest_school");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applied after the listener is added, so a stored request also sets fragmentIndex and the
        // pull gestures. The default (-1, -1) index makes this a no-op.
        setViewPagerCurrent(index);
    }

    private void initBanner() {
        LinearLayout.LayoutParams bannerLp = (LinearLayout.LayoutParams) bannerRoom.getLayoutParams();
        // Banner width is the window width less 30dp of margin, and the height follows from
        // BANNER_RATIO; e.g. a 1080px window at density 3 gives 1080 - 90 = 990px wide and
        // (int)(990 * 0.37037036) = 366px high.
        int bannerWidth = DensityUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(getActivity(), 30);
        bannerLp.width = bannerWidth;
        bannerLp.height = (int) (bannerWidth * BANNER_RATIO);
        bannerRoom.setLayoutParams(bannerLp);
        //getterBanner
        tabServiceViewModel.getBannerList();
    }

    private void initNews() {
        ivNews.setOnClickListener(v -> {
            ARouter.getInstance().build("/shell/NewsActivity").navigation();
        });
    }

    private void initSearch() {
        ivSearch.setOnClickListener(v -> {
            ARouter.getInstance().build("/search/SearchActivity").navigation();
        });
    }

    private void observer() {
        tabServiceViewModel.getTabServiceTabLiveData().observe(tabServiceFragment, new Observer<List<TabServiceConfigModel>>() {
            @Override
            public void onChanged(List<TabServiceConfigModel> tabServiceConfigModels) {
                if (tabServiceConfigModels != null) {
                    //如果没开启证券贷，则不展示融资融券
                    if (!AccessConfig.securitiesLoan) {
                        // Only the entry at index 5 is inspected, and it is hidden only when its
                        // tabType is the margin-center type.
                        TabServiceConfigModel model = tabServiceConfigModels.get(5);
                        if (TextUtils.equals(model.tabType, "trade_type_margin_center")) {
                            model.show = false;
                        }
                    }
                    // Cells are appended in list order; models with show false get no cell.
                    for (TabServiceConfigModel serviceConfigModel : tabServiceConfigModels) {
                        if (serviceConfigModel.show) {
                            gridLayout.addView(createTab(serviceConfigModel));
                        }
                    }
                }
            }
        });
        tabServiceViewModel.getBannerBeanLiveData().observe(tabServiceFragment, new Observer<List<BannerBean>>() {
            @Override
            public void onChanged(List<BannerBean> bannerBeans) {
                // A null list shows the static placeholder; an empty list still takes the banner
                // path, just with no pages.
                if (bannerBeans != null) {
                    showBanner(bannerBeans);
                } else {
                    showPlaceHolder();
                }
            }
        });
    }

    private void showBanner(List<BannerBean> bannerBeans) {
        showBanner();
        // With a single page the indicator is hidden and looping is off; two or more pages enable
        // both.
        bannerView.setIndicatorVisible(bannerBeans.size() > 1);
        // The factory makes a new BannerViewHolder for each page, since a holder keeps the image
        // view it inflated.
        bannerView.setPages(bannerBeans, () -> new BannerViewHolder());
        bannerView.setCanLoop(bannerBeans.size() > 1);
        bannerView.start();
    }

    private void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
        defaultPlaceholder.setVisibility(View.GONE);
    }

    private void showPlaceHolder() {
        bannerView.setVisibility(View.GONE);
        defaultPlaceholder.setVisibility(View.VISIBLE);
    }

    private View createTab(TabServiceConfigModel model) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_pager_single_tab, null);
        TextView tabTitle = (TextView) inflate.findViewById(R.id.view_pager_single_tab_text);
        ImageView scanCode = (ImageView) inflate.findViewById(R.id.view_pager_single_tab_iv);
        LinearLayout ll_rootView = (LinearLayout) inflate.findViewById(R.id.view_pager_single_tab_root);
        // Each cell gets an equal share of the window width less 20dp across gridColumn columns;
        // e.g. 1080px at density 3 gives (1080 - 60) / 5 = 204px.
        ll_rootView.setLayoutParams(new ViewGroup.LayoutParams((DensityUtil.getWindowWidth(getActivity()) - DensityUtil.dp2px(20)) / gridColumn, ViewGroup.LayoutParams.WRAP_CONTENT));
        tabTitle.setText(StringUtils.getString(getActivity(), model.tabName));
        scanCode.setImageDrawable(StringUtils.getImage(getActivity(), model.res));
        ll_rootView.setOnClickListener(v -> {
            // The event name is built from the English string for tabName rather than from the
            // displayed text.
            FirebaseAnalyticsInstance.logEvent("c_service_" + StringUtils.getEnglishString(getActivity(), model.tabName));
            AccessJumper.innerJumpBySchema(getActivity(), model.clickUrl);
        });
        return inflate;
    }

    private void initTabs() {
        tabServiceViewModel.inflateTab();
    }

    public void getNewsCount() {
        // Counts stored notifications with a null argument; the badge shows for any nonzero count
        // and hides at zero.
        int count = AccessDbManager.create(NotificationDao.class).getDataCount(null);
        newCounts.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    public void setViewPagerCurrent(HomeTabChangeOptionEvent index) {

        // The request is stored before any check, so a call that arrives before the pager is ready
        // is replayed when initTabLayout finishes.
        this.index = index;
        if (this.index.tabServiceIndex == -1) {
            return;
        }
        if (viewPager != null && tabLayout != null) {
            // tabServiceIndex must be a valid position in list, 0 to 3.
            Fragment fragment = list.get(this.index.tabServiceIndex);//先赋值给日历的Fragment，在页面展示时使用类变量，而非方法传值
            if (fragment instanceof TradeCalendarFragment) {
                // A visible calendar gets the date and redraws at once through showC; a hidden one
                // only gets selectDate, for use when it is shown.
                if (((TradeCalendarFragment) fragment).isVisible()) {
                    ((TradeCalendarFragment) fragment).selectDate = this.index.selectDate;
                    ((TradeCalendarFragment) fragment).showC();
                } else {
                    ((TradeCalendarFragment) fragment).selectDate = this.index.selectDate;
                }
            }
            // When the position changes this fires onPageSelected, which updates fragmentIndex and
            // the pull gestures.
            viewPager.setCurrentItem(this.index.tabServiceIndex);
            // Cleared after use so a later initTabLayout call does not switch pages again.
            this.index = new HomeTabChangeOptionEvent(-1, -1);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Position 2, the calendar, has no case, so load-more does nothing there; the page
        // listener also disables that gesture.
        switch (fragmentIndex) {
            case 0:
                ((SchoolFragment) list.get(0)).onLoadmore();
                break;
            case 1:
                ((InformationFragment) list.get(1)).onLoadmore();
                break;
            case 3:
                ((SchoolFragment) list.get(3)).onLoadmore();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The banner reloads on every refresh, whatever the page, before the current page
        // refreshes.
        tabServiceViewModel.getBannerList();
        switch (fragmentIndex) {
            case 0:
                ((SchoolFragment) list.get(0)).onRefresh();
                break;
            case 1:
                ((InformationFragment) list.get(1)).onRefresh();
                break;
            case 3:
                ((SchoolFragment) list.get(3)).onRefresh();
                break;
        }
    }
}
