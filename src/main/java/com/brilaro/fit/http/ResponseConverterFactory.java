package com.brilaro.fit.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit converter factory that uses one Gson instance for both request bodies and responses.
 */
public class ResponseConverterFactory extends Converter.Factory {
    /**
     * Builds the factory with a fresh Gson that has default settings.
     */
    public static ResponseConverterFactory createDefault() {
        return create(new Gson());
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    // We store the Gson object for easy access to do its job
    private final Gson gson;

    /**
     * Rejects null at construction so later conversions never hit a missing Gson.
     */
    private ResponseConverterFactory(Gson gson) {
        //检查下是否为null
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    //告诉Converter.Factory我们可以在将body传入时使用Gson进行转换
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are written as JSON by Retrofit's Gson converter, with the same Gson.
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    //告诉Converter.Factory我们可以在将要返回时使用Gson进行转换
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
