/*
 * Besides view setup and EventBus registration, it owns a lazily created CompositeDisposable for
 * Rx subscriptions. In onDestroy it clears that container and empties baseHandler's queue.
 */
package com.dalverix.android.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：布局来自 layoutId()（非 0 时优先）或 layoutView(container)，
 * 视图建好后调用 init(view, savedInstanceState)。
 * 子类有 @Subscribe 方法时自动注册 EventBus（onCreate 注册，onDestroy 注销）。
 */
public class BaseFragment extends Fragment {

    protected String TAG = this.getClass().getSimpleName();

    /** 子类自建的 Handler，销毁时清掉消息 */
    protected Handler baseHandler;

    private CompositeDisposable mCompositeDisposable;

    /**
     * 0 表示不用布局 id
     */
    protected int layoutId() {
        return 0;
    }

    protected View layoutView(ViewGroup container) {
        return null;
    }

    /**
     * 视图建好后调用
     */
    protected void init(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus.register throws for a class with no @Subscribe methods, hence the scan first.
        // The isRegistered check avoids registering twice.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscriber() {
        // Walks from the runtime class up to, but not including, BaseFragment. getDeclaredMethods
        // sees only each class's own methods, so inherited subscribers need this walk.
        for (Class<?> cls = getClass(); cls != null && cls != BaseFragment.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view itself.
            return inflater.inflate(layoutId(), container, false);
        }
        // ViewPager2 (FragmentStateAdapter) adds pages without a container; Kotlin pages take a non-null one
        View view = layoutView(container != null ? container : new android.widget.FrameLayout(inflater.getContext()));
        if (view != null) {
            return view;
        }
        // Reached when there is neither a layout id nor a built view. The fragment then has no
        // view unless the Fragment superclass supplies one.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs only when onCreateView returned a view, so a fragment without a view
        // never gets init.
        init(view, savedInstanceState);
    }

    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            // Created on first use, and again after onDestroy sets it to null.
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCompositeDisposable != null) {
            // clear() disposes every held subscription. Setting the field to null lets a later
            // addDisposable start a new container.
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
        if (baseHandler != null) {
            // A null token removes every callback and message queued on the handler.
            baseHandler.removeCallbacksAndMessages(null);
        }
    }
}
