/*
 * Parses a jump link once into scheme, type and an ordered parameter map, which landing pages then
 * read by key. The model is built only through parse and is not changed afterwards.
 */
package com.dalverix.android.common.jumper.model;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析后的跳转地址：zdgj://<type>?k=v&k2=v2 （或 zdgj://<type>&k=v）。
 * 参数按 & 和第一个 = 切开，值做 URL 解码；url 的值是其后的整个链接（到末尾的 &customTitle= 为止），
 * 它和其后没有 url 的末尾 customTitle 都原样取，不解码。
 */
public class URLInfoModel {

    private String url;
    private String scheme;
    private String type;
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * 不是 scheme://type 形式时返回 null
     */
    public static URLInfoModel parse(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        int schemeEnd = trimmed.indexOf("://");
        // This also rejects links starting with ://, whose scheme would be empty.
        if (schemeEnd <= 0) {
            return null;
        }
        URLInfoModel model = new URLInfoModel();
        model.url = trimmed;
        model.scheme = trimmed.substring(0, schemeEnd);
        String rest = trimmed.substring(schemeEnd + 3);
        // 参数从类型后第一个 ? 或 & 起（也有 zdgj://futureShop&customTitle=.. 这样以 & 接在类型后面的）
        int queryStart = rest.replace('&', '?').indexOf('?');
        String type = queryStart >= 0 ? rest.substring(0, queryStart) : rest;
        if (type.endsWith("/")) {
            type = type.substring(0, type.length() - 1);
        }
        model.type = type;
        if (queryStart >= 0) {
            String query = rest.substring(queryStart + 1);
            // 末尾的 customTitle（其后没有 url 参数：链接没有 url，或标题接在 url 之后）、url 都按调用方写的原样整个取
            // （不切开、不解码）；在 url 之前的 customTitle 照常切开
            int urlAt = query.startsWith("url=") ? 0 : query.indexOf("&url=");
            int titleAt = ("&" + query).lastIndexOf("&customTitle=");
            // With no url (urlAt is -1) any title counts as trailing, while a title placed before
            // the url fails this test and is split below.
            if (titleAt > urlAt) {
                model.params.put("customTitle", query.substring(titleAt + 12));
                query = query.substring(0, Math.max(titleAt - 1, 0));
            }
            if (urlAt >= 0) {
                // This skips the url= found at or just after urlAt, so the value runs to the end
                // of what is left.
                model.params.put("url", query.substring(query.indexOf("url=", urlAt) + 4));
                query = query.substring(0, urlAt);
            }
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                // A pair without '=' becomes a key with an empty value.
                String key = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                model.params.put(Uri.decode(key), Uri.decode(value));
            }
        }
        return model;
    }

    public String getUrl() {
        return url;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * 跳转类型，即 PushJumpPageReader 注册的 key
     */
    public String getType() {
        return type;
    }

    /**
     * 参数值，没有时为 null
     */
    public String getParam(String key) {
        return params.get(key);
    }
}
