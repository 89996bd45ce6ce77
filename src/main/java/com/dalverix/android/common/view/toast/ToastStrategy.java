/*
 * Shows toasts on the main thread, one at a time. showToast and cancelToast wrap their work in a
 * task that runs at once when already on the main thread, or is posted to a main-looper Handler
 * from other threads, so currentToast is only read and written on the main thread. Each show
 * cancels the previous toast, builds a SystemToast through createToast from the params' style,
 * then fills in text and duration before showing it. registerStrategy must run before any show,
 * because createToast builds the Toast and the style's view from the stored Application.
 */
package com.dalverix.android.common.view.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverix.android.common.view.toast.config.IToast;
import com.dalverix.android.common.view.toast.config.IToastStrategy;
import com.dalverix.android.common.view.toast.config.IToastStyle;

/**
 * Android: 默认吐司策略。在主线程显示；新吐司出现时取消上一个；短文本短时长，长文本长时长。
 */
public class ToastStrategy implements IToastStrategy {

    /**
     * Bound to the main looper so tasks posted from worker threads run where views and toasts may
     * be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private IToast currentToast;

    @Override
    public void registerStrategy(Application application) {
        this.application = application;
    }

    @Override
    public IToast createToast(ToastParams params) {
        SystemToast toast = new SystemToast(application);
        IToastStyle<?> style = params.style;
        // With no style the toast starts without a view, and SystemToast.setText then makes a bare
        // TextView for it.
        if (style != null) {
            View view = style.createView(application);
            toast.setView(view);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
        }
        return toast;
    }

    @Override
    public void showToast(ToastParams params) {
        Runnable task = () -> {
            if (currentToast != null) {
                currentToast.cancel();
            }
            // Built inside the task, so the Toast and its view are always created on the main
            // thread.
            currentToast = createToast(params);
            currentToast.setText(params.text);
            // A duration of 0 or more is used as given; otherwise text longer than 20 characters,
            // e.g. 25, gets LENGTH_LONG, and 20 or fewer gets LENGTH_SHORT.
            currentToast.setDuration(params.duration >= 0 ? params.duration
                    : (params.text != null && params.text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
            currentToast.show();
        };
        // Runs inline when already on the main thread; from any other thread it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    @Override
    public void cancelToast() {
        Runnable task = () -> {
            if (currentToast != null) {
                currentToast.cancel();
                // Cleared so the next show skips the cancel step.
                currentToast = null;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /**
     * 系统 Toast 的 IToast 包装：有自定义视图时把文本写进其中的 TextView
     */
    static class SystemToast implements IToast {

        private final Toast toast;
        private final Application application;
        private View view;

        SystemToast(Application application) {
            this.application = application;
            toast = new Toast(application);
        }

        @Override
        public void show() {
            toast.show();
        }

        @Override
        public void cancel() {
            toast.cancel();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setText(CharSequence text) {
            // Picks a target in order: the view itself if it is a TextView, then a TextView with
            // id android.R.id.message inside it, else, when there is no view at all, a new
            // TextView that becomes the view; a non-null view with neither leaves the text unset.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view != null && view.findViewById(android.R.id.message) instanceof TextView) {
                ((TextView) view.findViewById(android.R.id.message)).setText(text);
            } else if (view == null) {
                TextView tv = new TextView(application);
                tv.setText(text);
                setView(tv);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setView(View view) {
            // Kept so setText and getView work on the same view the Toast shows.
            this.view = view;
            toast.setView(view);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setDuration(int duration) {
            toast.setDuration(duration);
        }

        @Override
        public void setGravity(int gravity, int xOffset, int yOffset) {
            toast.setGravity(gravity, xOffset, yOffset);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setMargin(float horizontalMargin, float verticalMargin) {
            toast.setMargin(horizontalMargin, verticalMargin);
        }
    }
}
