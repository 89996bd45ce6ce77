/*
 * Base for page state views: subclasses give a layout id, and createView inflates it for
 * LoadService, which adds the result to its own container.
 */
package com.dalverix.android.common.utils.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面状态（加载中、空、出错……）：子类给出状态页的布局
 */
public abstract class Callback {

    /**
     * 状态页被点击时（如重试）回调
     */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /**
     * 状态页布局 id
     */
    protected abstract int onCreateView();

    /**
     * 生成状态页
     */
    public View createView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller adds
        // the view.
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }
}
