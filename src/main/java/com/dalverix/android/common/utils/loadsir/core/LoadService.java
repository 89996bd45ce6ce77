/*
 * Wraps a target view in a FrameLayout that takes the target's place in its parent, then switches
 * between the target and state views built from Callback subclasses. register needs the target to
 * have a parent already. showCallback hides every state view, and for a non-success state it shows
 * a cached or newly inflated one over the hidden target.
 */
package com.dalverix.android.common.utils.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.loadsir.callback.Callback;
import com.dalverix.android.common.utils.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面状态切换：register 时把目标视图包进一个 FrameLayout，
 * showCallback 在目标视图上层显示状态页（目标隐藏），showSuccess 显示回目标视图。
 */
public class LoadService<T> {

    private final View target;
    private final FrameLayout container;
    private final Callback.OnReloadListener onReloadListener;
    /**
     * One inflated view per Callback class, created on first use and reused after that.
     */
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();
    /**
     * Recorded even when there is no container, so getCurrentCallback reflects the last request.
     */
    private Class<? extends Callback> currentCallback = SuccessCallback.class;

    private LoadService(View target, FrameLayout container, Callback.OnReloadListener listener) {
        this.target = target;
        this.container = container;
        this.onReloadListener = listener;
    }

    /**
     * 给 target 加上状态页；一开始显示 target 本身
     */
    public static LoadService<Object> register(View target, Callback.OnReloadListener onReloadListener) {
        FrameLayout container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The container takes the target's index and LayoutParams, so siblings keep their
            // order and the layout does not shift.
            parent.removeViewAt(index);
            container.setLayoutParams(lp);
            parent.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            LogUtils.e("LoadService", "target has no parent, state pages are not shown");
        }
        // Without a parent the container is dropped, and showCallback only records the state.
        return new LoadService<>(target, parent != null ? container : null, onReloadListener);
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        currentCallback = callbackClass;
        if (container == null) return;
        boolean success = SuccessCallback.class.equals(callbackClass);
        for (View v : stateViews.values()) {
            v.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the target's space in the layout.
        target.setVisibility(success ? View.VISIBLE : View.INVISIBLE);
        if (success) return;
        View stateView = stateViews.get(callbackClass);
        if (stateView == null) {
            try {
                // newInstance needs a public no-argument constructor; on failure the target stays
                // hidden and no state view is shown.
                Callback callback = callbackClass.newInstance();
                stateView = callback.createView(container.getContext(), container);
            } catch (Exception e) {
                LogUtils.e("LoadService", "cannot create " + callbackClass + " " + e);
                return;
            }
            // Any tap on the state view goes to the reload listener, if one is set.
            stateView.setOnClickListener(v -> {
                if (onReloadListener != null) onReloadListener.onReload(v);
            });
            container.addView(stateView);
            stateViews.put(callbackClass, stateView);
        }
        stateView.setVisibility(View.VISIBLE);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    /** 包住目标视图的布局 */
    public View getLoadLayout() {
        // Returns the target itself when register found no parent.
        return container != null ? container : target;
    }
}
