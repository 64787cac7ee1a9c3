/*
 * Turns a JSON object with thumb, href, h and w members into an Image, and returns null for
 * anything that is not an object, fails to convert or fails Image.check.
 */
package com.caltezo.utils.gson;

import com.caltezo.entity.Image;
import com.caltezo.utils.TLog;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ImageJsonDeserializer implements JsonDeserializer<Image>{

    /**
     * 自动解析Image
     */
    @Override
    public Image deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Any exception while reading is logged with the JSON text and turns into a null result. A
        // null element, for example, makes the isJsonObject call throw, and an empty string is
        // logged in place of the text.
        try{
            if(json.isJsonObject()){
                Image image=new Image();
                JsonObject jsonObject=json.getAsJsonObject();
                image.setThumb(context.deserialize(jsonObject.get("thumb"),String.class));
                image.setHref(context.deserialize(jsonObject.get("href"),String.class));
                image.setH(context.deserialize(jsonObject.get("h"),int.class));
                image.setW(context.deserialize(jsonObject.get("w"),int.class));
                return Image.check(image)?image:null;
            }
        }catch (Exception e){
            TLog.error("ImageJsonDeserializer-deserialize-error:"+(json!=null?json.toString():""));
        }
        return null;
    }
}
