/*
 * Wraps Gson parsing so that empty input or a parse failure gives null or an empty list instead of
 * an exception reaching the caller. Each method builds its own Gson instance.
 */
package com.caltezo.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装Gson解析数据封装的工具类
 */
public class GsonUtil {

    private GsonUtil() {
    };

    /**
     * 根据JOSN数据得到一个key-value指定类型的Object返回
     *
     * @param retJson
     * @param clz     类型对象
     * @return
     */
    public static <T> T getObjectFromGson(String retJson, Class<T> clz) {
        // Returns null for null or empty input, or when Gson throws; the exception is only
        // printed.
        T t = null;
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                t = gson.fromJson(retJson, clz);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return t;
    }

    /**
     * 根据type解析出List集合
     *
     * @param retJson
     * @param type
     * @return
     */
    public static <T> List<T> getListFromGson(String retJson, Type type) {
        // Starts with an empty list, so empty input or a failure returns it rather than null.
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                list = gson.fromJson(retJson, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 先解析成JsonObject列表，再逐个转换成clz类型
     *
     * @param retJson
     * @param clz     元素类型
     * @return
     */
    public static <T> List<T> getListFromGson(String retJson, final Class<T> clz) {
        List<T> list = new ArrayList<T>();
        try {
            // Elements are parsed as JsonObject first because a TypeToken cannot capture T at run
            // time; each is then bound to clz. For null or empty input Gson returns null, the loop
            // throws, and the empty list comes back. If one element fails, the elements converted
            // before it are kept.
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            List<JsonObject> jsonObjects = new Gson().fromJson(retJson, type);
            for (JsonObject jsonObject : jsonObjects) {
                list.add(new Gson().fromJson(jsonObject, clz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 不限定范型类型，返回什么类型就是什么类型
     * @param retJson
     * @param type    注意，type不能传递错误
     * @param <T>
     * @return
     */
    public static <T> T getObjectOrListFromGson(String retJson, Type type) {
        // T is inferred at the call site, so a type that disagrees with the assignment fails there
        // with ClassCastException, not here.
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(retJson)) {
                return gson.fromJson(retJson, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
