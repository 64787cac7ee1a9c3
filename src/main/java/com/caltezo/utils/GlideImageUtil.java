/*
 * Loads images into ImageViews through Glide, with one static helper per source type and shape:
 * URL strings, resource ids or Uris, shown with center crop, no crop, circle crop or rounded
 * corners. Each helper builds a fresh RequestOptions, sets the transformation, and uses one
 * drawable as both placeholder and error image. It then starts the load with Glide.with(context),
 * which ties the request to that context's lifecycle.
 */
package com.caltezo.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.caltezo.R;
import com.caltezo.widget.glideimageview.util.DisplayUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideImageUtil {
    /**
     * 居中裁剪加载网络图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadCenterCropImage(Context context,String url,ImageView imageView){
        // A new RequestOptions is changed in place by these calls, which is why their return
        // values are not kept.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    /**
     * 加载网络图片（不裁剪）
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadAllCropImage(Context context,String url,ImageView imageView){
        // No transformation is set here, so Glide falls back to the one that matches the
        // ImageView's scaleType.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    /**
     * 居中裁剪加载本地资源图片
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadCenterCropImage(Context context, int resId, ImageView imageView){
        // Java picks this overload over the String one when the second argument's static type is
        // int, so a resource id loads from the app's resources instead of being read as a URL.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(resId).apply(options).into(imageView);

    }
    /**
     * 居中裁剪加载本地文件图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadCenterCropImage(Context context, Uri url, ImageView imageView){
        // Picked for a Uri argument, such as a content or file Uri on the device. The crop and
        // placeholders are the same as the URL version.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 居中裁剪加载网络图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadCenterCropImage(Context context, String url, ImageView imageView,int placeHolder){
        // Same as the first String overload, except the caller's resource id serves as both
        // placeholder and error image, replacing the shared placeholder color.
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载圆形图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadCircleImage(Context context,String url,ImageView imageView){
        RequestOptions options = new RequestOptions();
        // Glide's circle crop centers the image and cuts a circle whose diameter is the shorter
        // side of the target size.
        options.circleCrop();//圆形剪切
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(url).apply(options).into(imageView);


    }
    /**
     * 加载圆形本地图片
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadCircleImage(Context context,int  resId,ImageView imageView){
        // Resource-id counterpart of the circle loader above, chosen when the second argument is
        // an int.
        RequestOptions options = new RequestOptions();
        options.circleCrop();//圆形剪切
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(resId).apply(options).into(imageView);


    }
    /**
     * 加载自定义圆角图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadRoundImage(Context context,String url,ImageView imageView,int radiusDp){
        // CenterCrop runs before the rounding, so corners are cut on the cropped bitmap. radiusDp
        // goes through DisplayUtil.dip2px to give the radius, and the second argument 0 is the
        // margin.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(DisplayUtil.dip2px(context,radiusDp), 0));
        RequestOptions options = new RequestOptions();
        // transform installs the combined crop-then-round chain as the single transformation for
        // this request.
        options.transform(multi);//圆角剪切
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载默认圆角图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadRoundImage(Context context,String url,ImageView imageView){
        // The radius is fixed at 3 dp, so this matches calling the radiusDp version with 3.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(DisplayUtil.dip2px(context,3), 0));
        RequestOptions options = new RequestOptions();
        options.transform(multi);//圆角剪切
        options.placeholder(R.color.placeholder_color);
        options.error(R.color.placeholder_color);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    /**
     * 加载默认圆角图片，自定义占位图
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadRoundImageWithPlaceHolder(Context context,String url,ImageView imageView,int placeHolder){
        // Uses the same 3 dp rounded chain as above, but with a caller-chosen drawable as both
        // placeholder and error image.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(DisplayUtil.dip2px(context,3), 0));
        RequestOptions options = new RequestOptions();
        options.transform(multi);//圆角剪切
        options.placeholder(placeHolder);
        options.error(placeHolder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
