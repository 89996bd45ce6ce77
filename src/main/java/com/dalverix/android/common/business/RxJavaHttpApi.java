package com.dalverix.android.common.business;

import com.dalverix.android.common.business.jsonbean.BaseBean2;
import com.dalverix.android.common.businessmodel.beans.ContractDetail3Model;
import com.dalverix.android.common.businessmodel.beans.GetStopPaiModel;
import com.dalverix.android.common.businessmodel.beans.MarginStandaloneModel;
import com.dalverix.android.common.http.BaseUrl;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * HTTP 接口（RxJava3 方式），相对后台服务地址。
 */
public interface RxJavaHttpApi {

    /** 合约详情页数据 */
    @GET(BaseUrl.CONTRACT_DETAIL)
    Observable<ContractDetail3Model> contractDetail3(@QueryMap Map<String, Object> param);

    /** 停牌信息 */
    @GET(BaseUrl.STOP_PAI)
    Observable<BaseBean2<GetStopPaiModel>> getStopPai(@QueryMap Map<String, Object> param);

    /** 融券详情 */
    @GET(BaseUrl.MARGIN_STANDALONE)
    Observable<MarginStandaloneModel> marginStandalone(@QueryMap Map<String, Object> param);
}
