/*
 * Reads the bundled address.json asset as text and turns it into a list of CityEntity through
 * GsonUtil. The result goes either into the singleton's public cityEntities field or into a new
 * list returned to the caller. getJson does all the reading, and every other method routes through
 * it.
 */
package com.caltezo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.caltezo.http.GsonUtil;
import com.caltezo.widget.city.CityEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocalJsonResolutionUtils {
    private static LocalJsonResolutionUtils instance=null;
   public List<CityEntity> cityEntities=new ArrayList<>();

    private LocalJsonResolutionUtils() {

    }

    /**
     * The instance is created lazily on the first call, and later calls return that same instance.
     */
    public static LocalJsonResolutionUtils getInstance(){
        if (instance==null){
            instance=new LocalJsonResolutionUtils();
        }
        return instance;
    }
    /**
     * If the read comes back empty, cityEntities is left unchanged. It stays the empty list it
     * starts as, unless an earlier call filled it.
     */
    public void setCityList(Context context){
        String address ="address.json";
        String cityString= getJson(context, address);
        if (!TextUtils.isEmpty(cityString)) {
            cityEntities= GsonUtil.getListFromGson(cityString, CityEntity.class);
        }
    }

    /**
     * 从assets 文件夹中读取城市列表
     * @return
     */
    public static List<CityEntity> getCityList(Context context){
        // The result is an empty list when the asset is missing or empty. A new list is built on
        // every call, and nothing is cached.
        List<CityEntity> cityEntities=new ArrayList<CityEntity>();
        String address ="address.json";
        String cityString= getJson(context, address);
        if (!TextUtils.isEmpty(cityString)) {
            cityEntities= GsonUtil.getListFromGson(cityString, CityEntity.class);
        }
        return cityEntities;
    }


    /**
     * 从assets 文件夹中获取文件并读取数据
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            // readLine strips line endings, so the lines are joined with no separator. For JSON
            // text this only drops whitespace between tokens.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 从assets 文件夹中获取文件并读取数据
     * @return
     */
    public  String getCityJson(Context context) {

          return getJson(context, "address.json");
    }
    /**
     * 从assets 文件夹中获取文件并读取数据
     * @param jsonAddress
     * @return
     */
    public  String getCityJson(Context context, String jsonAddress) {

        return getJson(context, jsonAddress);
    }
}
