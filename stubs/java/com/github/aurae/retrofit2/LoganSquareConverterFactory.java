// Stands in for the LoganSquare Retrofit converter (com.github.aurae.retrofit2:converter-logansquare), which is not served.
package com.github.aurae.retrofit2;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses response bodies into, and writes request bodies from, classes that LoganSquare has a
 * mapper for.
 */
public final class LoganSquareConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static LoganSquareConverterFactory create() {
        return new LoganSquareConverterFactory();
    }

    private LoganSquareConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only plain classes are taken; the published converter also parses List and Map types,
        // which this stub declines with null, leaving them to other factories.
        if (!(type instanceof Class) || !LoganSquare.supports((Class<?>) type)) {
            return null;
        }
        final Class<?> cls = (Class<?>) type;
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return LoganSquare.parse(value.byteStream(), cls);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !LoganSquare.supports((Class<?>) type)) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                LoganSquare.serialize(value, out);
                return RequestBody.create(MEDIA_TYPE, out.toByteArray());
            }
        };
    }
}
