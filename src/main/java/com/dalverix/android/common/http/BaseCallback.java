/*
 * Turns Retrofit's two callbacks into onSuccess and onFail. A successful response with a body goes
 * to onSuccess. A failing status, an empty body or a transport error is logged with the request
 * URL and passed to onFail, which does nothing unless overridden.
 */
package com.dalverix.android.common.http;

import com.dalverix.android.common.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调：HTTP 成功且有内容时 onSuccess，其它情况 onFail(说明)。回调在主线程。
 */
public abstract class BaseCallback<T> implements Callback<T> {

    public abstract void onSuccess(T t);

    public void onFail(String msg) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 204 reply has no body, so it lands in onFail as "HTTP 204 …".
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            String msg = "HTTP " + response.code() + " " + response.message();
            LogUtils.e("BaseCallback", call.request().url() + " " + msg);
            onFail(msg);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e("BaseCallback", call.request().url() + " " + t);
        // getMessage may be null, so onFail can receive null.
        onFail(t.getMessage());
    }
}
