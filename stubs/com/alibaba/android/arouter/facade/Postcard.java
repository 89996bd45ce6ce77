// Stand-in for ARouter (com.alibaba.android.arouter): Postcard, one route request (path + extras) built by
// ARouter.build(path) and sent by navigation().
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String mPath;
    private final Bundle mExtras = new Bundle();

    public Postcard(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public Postcard withString(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mExtras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mExtras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, java.io.Serializable value) {
        mExtras.putSerializable(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        mExtras.putBundle(key, value);
        return this;
    }

    /** 打开页面（返回 null），或返回 Fragment / IProvider 实例；找不到路由时返回 null */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        // Passes requestCode -1 and no NavigationCallback. ARouter's own Postcard also has
        // navigation overloads that take a callback to report found, lost, arrived or interrupted
        // routes.
        return ARouter.getInstance().navigation(context, this, -1);
    }

    /** 以 startActivityForResult 打开页面 */
    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode);
    }
}
