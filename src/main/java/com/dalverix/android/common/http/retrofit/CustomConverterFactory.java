/*
 * Converts Retrofit bodies whose declared type is exactly String as plain text. Every other type
 * is declined by returning null, so Retrofit falls through to the next registered factory. This
 * factory must be added before the Gson factory, which accepts any type and would otherwise parse
 * String responses such as the server time as JSON.
 */
package com.dalverix.android.common.http.retrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 文本接口的转换：返回类型或请求体为 String 时按纯文本收发（如服务器时间）；
 * 其它类型交给后面的 Gson 转换器。
 */
public class CustomConverterFactory extends Converter.Factory {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    private CustomConverterFactory() {
    }

    /**
     * @param gson 其它类型由后面注册的 GsonConverterFactory（同一个 gson）处理
     */
    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The match is on the exact class, so a parameterized type such as BaseBean<String> is not
        // String.class and goes to Gson.
        if (type == String.class) {
            return (Converter<ResponseBody, String>) value -> {
                try {
                    // The text is trimmed, so a response ending in a newline yields just the text,
                    // and the finally closes the body even if reading fails.
                    return value.string().trim();
                } finally {
                    value.close();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value);
        }
        return null;
    }
}
