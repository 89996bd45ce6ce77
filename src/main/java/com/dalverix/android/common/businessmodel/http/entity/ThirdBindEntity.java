/*
 * A request body for binding a third-party login to a phone number. Besides phone, code and the
 * two type Strings, it holds one openid slot and one user-info slot for each of five platforms.
 * Every slot is independent and defaults to null, and nothing in the class ties registerType to
 * which slots get filled. The five info classes extend one shared base without adding members, so
 * they differ only in static type, which keeps each platform's data in a field of its own type.
 */
package com.dalverix.android.common.businessmodel.http.entity;

import java.io.Serializable;

/**
 * 第三方账号绑定手机号的请求体：手机号、短信验证码、客户端类型、注册方式(wechat/qq/weibo/google/facebook)，
 * 以及对应平台的 openid 和用户信息(openid、昵称、头像)。
 */
public class ThirdBindEntity implements Serializable {

    private String phone;
    private String code;
    /**
     * clientType and registerType are free-form Strings; any value is accepted and kept as given.
     */
    private String clientType;
    private String registerType;
    /**
     * These are the top-level openids, one per platform. Each is set independently of the openid
     * inside the matching info object, so the two values can differ.
     */
    private String wxOpenid;
    private String qqOpenid;
    private String wbOpenid;
    private String googleOpenid;
    private String faceBookOpenid;
    /**
     * The info slots are typed per platform. For example, setQqUserInfo accepts only a
     * QqUserInfoBean and not the Wechat subclass, even though both carry the same three fields.
     */
    private WechatUserInfoBean wechatUserInfo;
    private QqUserInfoBean qqUserInfo;
    private WeiBoUserInfoBean weiBoUserInfo;
    private GoogleUserInfoBean googleUserInfo;
    private FaceBookUserInfoBean faceBookUserInfo;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public String getWbOpenid() {
        return wbOpenid;
    }

    public void setWbOpenid(String wbOpenid) {
        this.wbOpenid = wbOpenid;
    }

    public String getGoogleOpenid() {
        return googleOpenid;
    }

    public void setGoogleOpenid(String googleOpenid) {
        this.googleOpenid = googleOpenid;
    }

    public String getFaceBookOpenid() {
        return faceBookOpenid;
    }

    public void setFaceBookOpenid(String faceBookOpenid) {
        this.faceBookOpenid = faceBookOpenid;
    }

    public WechatUserInfoBean getWechatUserInfo() {
        return wechatUserInfo;
    }

    public void setWechatUserInfo(WechatUserInfoBean wechatUserInfo) {
        this.wechatUserInfo = wechatUserInfo;
    }

    public QqUserInfoBean getQqUserInfo() {
        return qqUserInfo;
    }

    public void setQqUserInfo(QqUserInfoBean qqUserInfo) {
        this.qqUserInfo = qqUserInfo;
    }

    public WeiBoUserInfoBean getWeiBoUserInfo() {
        return weiBoUserInfo;
    }

    public void setWeiBoUserInfo(WeiBoUserInfoBean weiBoUserInfo) {
        this.weiBoUserInfo = weiBoUserInfo;
    }

    public GoogleUserInfoBean getGoogleUserInfo() {
        return googleUserInfo;
    }

    public void setGoogleUserInfo(GoogleUserInfoBean googleUserInfo) {
        this.googleUserInfo = googleUserInfo;
    }

    public FaceBookUserInfoBean getFaceBookUserInfo() {
        return faceBookUserInfo;
    }

    public void setFaceBookUserInfo(FaceBookUserInfoBean faceBookUserInfo) {
        this.faceBookUserInfo = faceBookUserInfo;
    }

    /** 各第三方平台的用户信息（openid、昵称、头像），字段相同 */
    public static class UserInfoBean implements Serializable {
        /**
         * These fields are shared by every platform subclass. The nested class is static, so
         * serializing an info object carries no reference to an enclosing ThirdBindEntity.
         */
        private String openid;
        private String nickname;
        /**
         * The avatar address is kept as a plain String and is not parsed or checked here.
         */
        private String headimgurl;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }

    /**
     * An empty subclass that inherits Serializable and the three fields from UserInfoBean; the
     * four classes below are built the same way and differ only in name.
     */
    public static class WechatUserInfoBean extends UserInfoBean {
    }

    public static class QqUserInfoBean extends UserInfoBean {
    }

    public static class WeiBoUserInfoBean extends UserInfoBean {
    }

    public static class GoogleUserInfoBean extends UserInfoBean {
    }

    public static class FaceBookUserInfoBean extends UserInfoBean {
    }
}
