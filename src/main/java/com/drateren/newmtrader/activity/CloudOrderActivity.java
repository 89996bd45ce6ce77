/*
 * Shows two condition-order lists in a ViewPager, one fragment per page, under two text tabs. Tab
 * taps and page swipes both end in refreshTab, which swaps the highlight colours so the selected
 * tab stands out. Pull-to-refresh asks the futures trader feed for the condition list of
 * Global.userAccount and closes its indicator after a fixed delay. The right action bar icon opens
 * CloudOrderAddActivity with pageType 0.
 */
package com.drateren.newmtrader.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.socketserver.trader.future.interfuture.TraderDataFeedFactory;
import com.dalverix.android.common.utils.ActivityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.drateren.newmtrader.R;
import com.drateren.newmtrader.adapter.MyFragmentPagerAdapter;
import com.drateren.newmtrader.fragment.cloudorder.CloudOrderNotTouchFragment;
import com.drateren.newmtrader.fragment.cloudorder.CloudOrderTouchedFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shell/CloudOrderActivity")
public class CloudOrderActivity extends BaseActivity {

    private RelativeLayout rlActionbar;
    private ImageView ivActionbarLeft;
    private TextView tvActionbarTitle;
    private ImageView ivActionbarRight;
    private ViewPager vpCloudorder;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout llCloudorder;
    private RelativeLayout rlBottom;
    private FragmentManager fragmentManager;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter pagerAdapter;
    private CloudOrderNotTouchFragment notTouchFragment;
    private CloudOrderTouchedFragment touchedFragment;
    private TextView tabCloudorderLeft;
    private TextView tabCloudorderRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView must run first, because initView and viewListener use the view fields it sets.
        bindView();
        initView();
        setViewsColor();
        viewListener();
    }

    private void initView(){
        tvActionbarTitle.setText(getString(R.string.conditionorder_name));
        ivActionbarLeft.setVisibility(View.VISIBLE);
        ivActionbarRight.setVisibility(View.VISIBLE);
        ivActionbarRight.setImageDrawable(generateDrawable(R.mipmap.icon_cloudorder_add));

        // List order fixes the page indices: 0 is CloudOrderNotTouchFragment and 1 is
        // CloudOrderTouchedFragment, and the tab listeners and refreshTab rely on that order.
        fragmentList = new ArrayList<Fragment>();
        notTouchFragment = CloudOrderNotTouchFragment.newInstance();
        touchedFragment = CloudOrderTouchedFragment.newInstance();
        fragmentList.add(notTouchFragment);
        fragmentList.add(touchedFragment);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MyFragmentPagerAdapter(fragmentManager, fragmentList);
        vpCloudorder.setAdapter(pagerAdapter);


        tabCloudorderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab calls refreshTab itself as well; if onPageSelected also fires for the
                // same change, the second call sets the same colours again.
                vpCloudorder.setCurrentItem(0,true);
                refreshTab(0);
            }
        });

        tabCloudorderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpCloudorder.setCurrentItem(1,true);
                refreshTab(1);
            }
        });

        vpCloudorder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes instead of tapping a tab.
                refreshTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vpCloudorder.setCurrentItem(0, true);

        // refreshTab is called directly so the starting colours do not depend on whether
        // setCurrentItem notifies the page listener.
        refreshTab(0);
    }

    /**
     * Only positions 0 and 1 change anything; any other value leaves the colours unchanged. The
     * selected tab gets new_base_text_color on new_bg_tab and the other gets
     * base_tabbar_text_color on new_base_bg_theme_color.
     */
    private void refreshTab(int pos) {
        switch (pos) {
            case 0:
                tabCloudorderLeft.setTextColor(getResources().getColor(R.color.new_base_text_color));
                tabCloudorderLeft.setBackgroundColor(getResources().getColor(R.color.new_bg_tab));

                tabCloudorderRight.setTextColor(getResources().getColor(R.color.base_tabbar_text_color));
                tabCloudorderRight.setBackgroundColor(getResources().getColor(R.color.new_base_bg_theme_color));
                break;

            case 1:
                tabCloudorderRight.setTextColor(getResources().getColor(R.color.new_base_text_color));
                tabCloudorderRight.setBackgroundColor(getResources().getColor(R.color.new_bg_tab));

                tabCloudorderLeft.setTextColor(getResources().getColor(R.color.base_tabbar_text_color));
                tabCloudorderLeft.setBackgroundColor(getResources().getColor(R.color.new_base_bg_theme_color));
                break;
        }
    }

    private void viewListener(){
        // Only pull-down refresh is enabled; load-more is turned off, so the layout never asks for
        // further pages.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes after 2000 ms and reports success whatever happens to the
                // request sent on the next line, since nothing here waits for its reply.
                smartRefreshLayout.finishRefresh(2000, true);
                TraderDataFeedFactory.getInstances(CloudOrderActivity.this).sendGetConditionList(Global.userAccount, "");
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_cloud_order;
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.iv_actionbar_right:
                // pageType 0 is passed to CloudOrderAddActivity, and ActivityUtils.navigateTo
                // starts it from the intent built here.
                Intent intent = new Intent(this, CloudOrderAddActivity.class);
                intent.putExtra("pageType", 0);
                ActivityUtils.navigateTo(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View mIvActionbarLeft;
    private View mIvActionbarRight;

    private void bindView() {
        rlActionbar = ((RelativeLayout) findViewById(R.id.rl_actionbar));
        ivActionbarLeft = ((ImageView) findViewById(R.id.iv_actionbar_left));
        tvActionbarTitle = ((TextView) findViewById(R.id.tv_actionbar_title));
        ivActionbarRight = ((ImageView) findViewById(R.id.iv_actionbar_right));
        vpCloudorder = ((ViewPager) findViewById(R.id.vp_cloudorder));
        smartRefreshLayout = ((SmartRefreshLayout) findViewById(R.id.smartrefreshlayout));
        llCloudorder = ((LinearLayout) findViewById(R.id.ll_cloudorder));
        rlBottom = ((RelativeLayout) findViewById(R.id.rl_bottom));
        tabCloudorderLeft = findViewById(R.id.activity_cloud_order_lefttab);
        tabCloudorderRight = findViewById(R.id.activity_cloud_order_righttab);

        mIvActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mIvActionbarRight = findViewById(R.id.iv_actionbar_right);
        mIvActionbarLeft.setOnClickListener(v -> onViewClicked(v));
        mIvActionbarRight.setOnClickListener(v -> onViewClicked(v));
    }

    private void setViewsColor(){
    }
}
