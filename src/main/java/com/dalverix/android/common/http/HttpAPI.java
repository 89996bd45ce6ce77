package com.dalverix.android.common.http;

import com.dalverix.android.common.businessmodel.http.entity.AppRegisterEntity;
import com.dalverix.android.common.businessmodel.http.entity.PassWordValidateEntity;
import com.dalverix.android.common.businessmodel.http.entity.ServerListEntity;
import com.dalverix.android.common.businessmodel.http.entity.ThirdBindEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BannerBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.RecommendBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.UserBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * HTTP 接口（Retrofit Call 方式）。
 */
public interface HttpAPI {

    /** 服务器当前时间 */
    @GET(BaseUrl.SERVICE_CURR_TIME)
    Call<String> getServiceCurrTime();

    /** 交易/消息服务器地址列表 */
    @GET(BaseUrl.SERVER_LIST)
    Call<BaseBean<List<ServerListEntity>>> getServerList();

    /**
     * 发送短信验证码
     *
     * @param areaCode 区号（不带 +）
     * @param type     register / login / findPassWord
     * @param ticket   图形验证返回的票据
     * @param randStr  图形验证返回的随机串
     */
    @FormUrlEncoded
    @POST
    Call<BaseBean> sendSmsCode(@Url String url, @Field("areaCode") String areaCode, @Field("phone") String phone,
                               @Field("type") String type, @Field("ticket") String ticket, @Field("randStr") String randStr);

    /** 注册 */
    @POST
    Call<BaseBean> register(@Url String url, @Body AppRegisterEntity entity);

    /** 找回密码：校验手机号和验证码 */
    @POST
    Call<BaseBean> passwordValidate(@Url String url, @Body PassWordValidateEntity entity);

    /** 重置密码（phone, code, password） */
    @POST
    Call<BaseBean> resetPassword(@Url String url, @Body Map<String, String> body);

    /** 第三方账号绑定手机 */
    @POST
    Call<BaseBean> thirdBind(@Url String url, @Body ThirdBindEntity entity);

    /**
     * 登录取 token
     *
     * @param grantType password / sms_code
     */
    @FormUrlEncoded
    @POST
    Call<UserBean> login(@Url String url, @Field("client_id") String clientId, @Field("grant_type") String grantType,
                         @Field("username") String username, @Field("password") String password);

    /**
     * 第三方登录取 token
     *
     * @param type     app_ + 第三方类型
     * @param password 加密后的 openid
     */
    @FormUrlEncoded
    @POST
    Call<UserBean> thirdLogin(@Url String url, @Field("client_id") String clientId, @Field("grant_type") String grantType,
                              @Field("username") String type, @Field("password") String password, @Field("openid") String openid);

    /** 推荐自选合约 */
    @GET
    Call<BaseBean<List<RecommendBean>>> getAllRecommendCommodity(@Url String url);

    /** 服务页轮播图 */
    @GET
    Call<List<BannerBean>> getBannerList(@Url String url);
}
