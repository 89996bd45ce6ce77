package com.dalverix.android.common.jumper.model;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 解析后的跳转地址：zdgj://<type>?k=v&k2=v2 （或 zdgj://<type>&k=v）。
 * 参数按 & 和第一个 = 切开，值做 URL 解码；url 的值是其后的整个链接（到末尾的 &customTitle= 为止）。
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
        if (schemeEnd <= 0) {
            return null;
        }
        URLInfoModel model = new URLInfoModel();
        model.url = trimmed;
        model.scheme = trimmed.substring(0, schemeEnd);
        String rest = trimmed.substring(schemeEnd + 3);
        int queryStart = rest.indexOf('?');
        if (queryStart < 0) {
            // 没有 ? 时，后加的参数以 & 接在类型后面（如 zdgj://futureShop&customTitle=..）
            queryStart = rest.indexOf('&');
        }
        String type = queryStart >= 0 ? rest.substring(0, queryStart) : rest;
        if (type.endsWith("/")) {
            type = type.substring(0, type.length() - 1);
        }
        model.type = type;
        if (queryStart >= 0) {
            String query = rest.substring(queryStart + 1);
            // url 取其后的整个链接（链接自带的 & 参数不切开），只到末尾接上的 &customTitle= 为止
            int urlAt = query.startsWith("url=") ? 0 : query.indexOf("&url=");
            if (urlAt >= 0) {
                int from = query.indexOf("url=", urlAt) + 4;
                int end = query.lastIndexOf("&customTitle=");
                end = end >= from ? end : query.length();
                model.params.put("url", Uri.decode(query.substring(from, end)));
                query = query.substring(0, urlAt) + query.substring(end);
            }
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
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
