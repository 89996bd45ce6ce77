/*
 * Builds one shared Retrofit instance and hands out service proxies from it. The first call to
 * generator creates the singleton, whose constructor builds the OkHttp client and then picks a
 * base URL from build-type and config flags before building Retrofit with it. Client and Retrofit
 * live in static fields, so every later proxy shares the same connection settings, converters and
 * base URL. setMediaType separately wraps a File or String as a request body part.
 */
package com.dalverix.android.common.http;

import com.dalverix.android.common.base.AccessConfig;
import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.http.retrofit.CustomConverterFactory;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.gsonutils.NullStringToEmptyAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitGenerator {
    private static final boolean DEBUG = true;
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    // 网络请求生成器单例
    private static volatile RetrofitGenerator generator = null;

    private RetrofitGenerator() {
        // Must run first: buildRetrofit reads the static okHttpClient field, so reversing these
        // steps would hand Retrofit a null client.
        okHttpClient = buildOkHttpClient();//创建OKHttpClient对象
        if ("release".equals(Constant.BUILDCONFIG_TYPE_RELEASE)) {
            // Only a value starting with "http" is used, and anything else, including an empty
            // string, falls back to the fixed address; Retrofit rejects a base URL whose path does
            // not end in "/", so the server value must end with one.
            if (Global.gBestIpMobileBackgroundServer.startsWith("http")) {
                retrofit = buildRetrofit(Global.gBestIpMobileBackgroundServer); // 正式(获取到有效的ip)
            } else {
                retrofit = buildRetrofit("http://203.0.113.1:56007/zdtd/");
            }
        } else {//非正式版本(测试、uat)
            if (AccessConfig.isUAT) {
                retrofit = buildRetrofit("http://203.0.113.2:60080/zdtd/"); // uat
            } else {
                if (AccessConfig.isReleaseDebug) {
                    retrofit = buildRetrofit("http://203.0.113.1:56007/zdtd/"); //正式版本调试
                } else {
                    retrofit = buildRetrofit("http://192.168.20.231:8057/zdtd/");  //测试
                }
            }
        }
    }

    private OkHttpClient buildOkHttpClient() {
        // 打印出http的请求 响应的方式 测试
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.v("HTTP:", message);
            }
        });
        // Request and response bodies are logged only when the build-type constant is not
        // "release"; as a network interceptor it sees each request as actually sent, including
        // redirects.
        interceptor.setLevel("release".equals(Constant.BUILDCONFIG_TYPE_RELEASE)
                ? HttpLoggingInterceptor.Level.NONE
                : HttpLoggingInterceptor.Level.BODY);
        // No write timeout is set here, so OkHttp's default applies.
        return new OkHttpClient.Builder().addNetworkInterceptor(interceptor)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Gson解析null字段处理
     * 依赖：GsonConverterFactory
     */
    private Retrofit buildRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<Object>()).create();
        // Retrofit asks converter factories in the order added, so CustomConverterFactory gets
        // first pick for each type and the plain Gson factory handles what it declines; both use
        // the same Gson.
        return new Retrofit.Builder()//获取retrofit的实例
                .baseUrl(baseUrl)  //配置服务的地址
                .client(okHttpClient) // 准们好的client加入retrofit
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // 回调在主线程执行
                .addConverterFactory(CustomConverterFactory.create(gson))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())   //使用Rxjava3
                .build();
    }


    /**
     * 获取请求操作对象
     * @param <T>     请求接口类
     * @param service class对象
     * @return Service实体
     */
    public static <T> T generator(final Class<T> service) {
        // Double-checked locking on the volatile field creates the instance once; since the base
        // URL is chosen in the constructor, later changes to the server setting do not reach
        // proxies made afterwards.
        if (generator == null) {
            synchronized (RetrofitGenerator.class) {
                if (generator == null) {
                    generator = new RetrofitGenerator();
                }
            }
        }
        return retrofit.create(service);
    }

    /**
     * 设置PostMediaType
     *
     * @param object
     * @param <T>
     * @return
     */
    public static <T> RequestBody setMediaType(T object) {
        // Any other type, and null, yields null; e.g. passing an Integer returns null rather than
        // a body.
        if (object instanceof File) {
            File file = (File) object;
            return RequestBody.create(MediaType.parse("multipart/form-data"), file);
        } else if (object instanceof String) {
            String value = (String) object;
            return RequestBody.create(MediaType.parse("multipart/form-data"), value);
        }
        return null;
    }

}
