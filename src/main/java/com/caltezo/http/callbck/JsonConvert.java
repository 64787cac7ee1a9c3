package com.caltezo.http.callbck;

import com.caltezo.http.bean.BaseResponseBean;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.lzy.okgo.convert.Converter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Reads the response body as JSON into the given type. For a ResponseBean the status is checked
 * first: anything but 1 (success) throws an ApiException carrying that status and msg.
 */
public class JsonConvert<T> implements Converter<T> {

    /**
     * ResponseBean<Void> is used where data carries nothing; Void has no usable constructor, so
     * its value is skipped and read as null.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
        @Override
        public void write(JsonWriter out, Void value) throws IOException {
            out.nullValue();
        }

        @Override
        public Void read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }).create();

    private Type type;

    public JsonConvert(Class<T> clazz) {
        this.type = clazz;
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        JsonElement json = new JsonParser().parse(response.body().string());
        if (ResponseBean.class.isAssignableFrom(TypeToken.get(type).getRawType())) {
            BaseResponseBean head = GSON.fromJson(json, BaseResponseBean.class);
            if (head.status != 1) {
                throw new ApiException(head);
            }
        }
        return GSON.fromJson(json, type);
    }
}
