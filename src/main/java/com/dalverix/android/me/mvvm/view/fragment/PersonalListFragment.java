/*
 * Builds the "me" tab: header buttons for news, settings and a day/night toggle, and a list of
 * entries whose taps go through AccessJumper schema jumps. ENTRY_NAMES and ENTRY_URLS are parallel
 * arrays indexed by adapter position, so they must keep the same length and order. The unread-news
 * dot is recomputed from the notification table on init, on resume and when the tab is shown
 * again. binding is cleared in onDestroyView, and refreshNewsCount returns early while it is null.
 */
package com.dalverix.android.me.mvvm.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.base.BaseFragment;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.db.beandao.NotificationDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.SharePrefUtil;
import com.dalverix.android.me.R;
import com.dalverix.android.me.databinding.FragmentPersonalListBinding;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 首页"我的"tab：消息、日/夜间切换、系统设置，以及各功能入口（点击走 zdgj:// 跳转）
 */
public class PersonalListFragment extends BaseFragment {

    /**
     * 列表入口：名称 与 跳转协议，一一对应
     */
    private static final int[] ENTRY_NAMES = {
            R.string.personal_account_manage,
            R.string.personal_password_modified,
            R.string.personal_risk_assessment,
            R.string.personal_cloud_order,
            R.string.personal_cloud_zhisun,
            R.string.personal_mychoose_manage,
            R.string.personal_prealarm_manage,
            R.string.personal_common_faq,
            R.string.personal_use_instructions,
            R.string.personal_service_online,
            R.string.personal_feedback_advice,
            R.string.personal_about_us,
            R.string.personal_quit,
    };
    /**
     * Both arrays hold 13 items. getItemCount counts only the names, so a name without a matching
     * URL would fail on tap.
     */
    private static final String[] ENTRY_URLS = {
            "zdgj://systemSetAccountManage",
            "zdgj://passwordModified",
            "zdgj://riskAssessment",
            "zdgj://cloudOrder",
            "zdgj://cloudZhiSun",
            "zdgj://myChooseManage",
            "zdgj://preAlarmManage",
            "zdgj://commonFaq",
            "zdgj://useInstructions",
            "zdgj://serviceOnline",
            "zdgj://feedbackAdvice",
            "zdgj://aboutUs",
            "zdgj://quit",
    };

    private FragmentPersonalListBinding binding;

    /**
     * The argument bundle is empty; this fragment reads no arguments.
     */
    public static PersonalListFragment newInstance() {
        PersonalListFragment fragment = new PersonalListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int layoutId() {
        // The layout comes from layoutView's binding rather than from a resource id.
        return 0;
    }

    @Override
    public View layoutView(ViewGroup container) {
        binding = FragmentPersonalListBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        super.init(view, savedInstanceState);
        binding.fragmentPersonalListIvNews.setOnClickListener(v -> {
            // Each header tap logs an analytics event before it navigates.
            FirebaseAnalyticsInstance.logEvent("c_me_news");
            ARouter.getInstance().build("/shell/NewsActivity").navigation();
        });
        binding.fragmentPersonalListIvSet.setOnClickListener(v -> {
            FirebaseAnalyticsInstance.logEvent("c_me_system_set");
            AccessJumper.innerJumpBySchema(getActivity(), "zdgj://systemSet");
        });
        binding.fragmentPersonalListIvDarkly.setOnClickListener(v -> switchTheme());

        binding.fragmentPersonalListRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.fragmentPersonalListRecycle.setAdapter(new EntryAdapter());
        refreshNewsCount();
    }

    /**
     * 日间(0) / 夜间(1) 切换，保存到 theme_select_value，启动时由 BaseApp 读取
     */
    private void switchTheme() {
        // Flips 0 and 1; any other stored value becomes 0, which is day mode.
        Global.gThemeSelectValue = Global.gThemeSelectValue == 0 ? 1 : 0;
        SharePrefUtil.put(getActivity(), "theme_select_value", Global.gThemeSelectValue);
        // setDefaultNightMode makes AppCompat recreate started activities, so the new theme shows
        // without a restart.
        AppCompatDelegate.setDefaultNightMode(Global.gThemeSelectValue == 0
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    /**
     * 未读消息数为 0 时隐藏小红点
     */
    public void refreshNewsCount() {
        if (binding == null) {
            return;
        }
        // The count is read synchronously each time the dot is refreshed.
        int count = AccessDbManager.create(NotificationDao.class).getDataCount(null);
        binding.fragmentPersonalListIvNewsCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNewsCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshNewsCount();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later refreshNewsCount calls do nothing once the view is gone.
        binding = null;
    }

    private class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        @NonNull
        @Override
        public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_list, parent, false);
            return new EntryHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
            holder.tvName.setText(ENTRY_NAMES[position]);
            // The URL is looked up by the holder's adapter position at tap time, so the jump
            // matches the row now on screen.
            holder.itemView.setOnClickListener(v ->
                    AccessJumper.innerJumpBySchema(getActivity(), ENTRY_URLS[holder.getAdapterPosition()]));
        }

        @Override
        public int getItemCount() {
            // The list length follows ENTRY_NAMES only.
            return ENTRY_NAMES.length;
        }
    }

    private static class EntryHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        EntryHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_personal_item_name);
        }
    }
}
