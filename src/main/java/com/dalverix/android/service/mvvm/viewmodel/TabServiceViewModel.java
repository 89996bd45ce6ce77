/*
 * Holds the service tab's two data streams as LiveData. inflateTab parses a bundled raw JSON array
 * into grid item configs and publishes it synchronously with setValue. getBannerList fetches
 * banners over HTTP through Retrofit and publishes from the callback with postValue. Both publish
 * null on any failure, so observers treat null as the single no-data case.
 */
package com.dalverix.android.service.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.http.jsonbean.BannerBean;
import com.dalverix.android.common.http.BaseCallback;
import com.dalverix.android.common.http.BaseUrl;
import com.dalverix.android.common.http.HttpAPI;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.jumper.model.TabServiceConfigModel;
import com.dalverix.android.service.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 服务tab的数据：功能格子配置（res/raw/tab_service_config.json）与轮播图（HTTP）
 */
public class TabServiceViewModel extends ViewModel {

    private final MutableLiveData<List<TabServiceConfigModel>> tabServiceTabLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<BannerBean>> bannerBeanLiveData = new MutableLiveData<>();

    public MutableLiveData<List<TabServiceConfigModel>> getTabServiceTabLiveData() {
        return tabServiceTabLiveData;
    }

    public MutableLiveData<List<BannerBean>> getBannerBeanLiveData() {
        return bannerBeanLiveData;
    }

    /**
     * 读取功能格子配置：{tabType, show, tabName(字符串资源名), res(图片资源名), clickUrl(zdgj://...)}
     */
    public void inflateTab() {
        // setValue requires the main thread, so inflateTab must be called there.
        // try-with-resources closes the reader, and through it the raw resource stream, even when
        // parsing throws.
        try (Reader reader = new InputStreamReader(GlobalBaseApp.getInstance().getResources().openRawResource(R.raw.tab_service_config), StandardCharsets.UTF_8)) {
            List<TabServiceConfigModel> list = new Gson().fromJson(reader, new TypeToken<List<TabServiceConfigModel>>() {
            }.getType());
            tabServiceTabLiveData.setValue(list);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether malformed JSON or a resource error, ends in null rather than
            // a partial list.
            tabServiceTabLiveData.setValue(null);
        }
    }

    /**
     * 请求轮播图，失败时发 null（显示占位图）
     */
    public void getBannerList() {
        RetrofitGenerator.generator(HttpAPI.class)
                .getBannerList(BaseUrl.HTTP_HOST_LIVE + BaseUrl.BANNER_LIST)
                .enqueue(new BaseCallback<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> bannerBeans) {
                        // An empty list is turned into null so observers have only one no-data
                        // case. postValue works from any thread, so this does not depend on which
                        // thread BaseCallback reports on.
                        bannerBeanLiveData.postValue(bannerBeans == null || bannerBeans.isEmpty() ? null : bannerBeans);
                    }

                    @Override
                    public void onFail(String msg) {
                        bannerBeanLiveData.postValue(null);
                    }
                });
    }
}
