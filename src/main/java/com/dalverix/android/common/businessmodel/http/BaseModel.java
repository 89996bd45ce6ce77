/*
 * All three hooks are empty, so subclasses override only the ones they need.
 */
package com.dalverix.android.common.businessmodel.http;

/**
 * 页面数据模型的基类：BaseActivity 在自己的生命周期里转调这三个方法，
 * 子类在这里开始/停止请求、释放资源。
 */
public class BaseModel {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
