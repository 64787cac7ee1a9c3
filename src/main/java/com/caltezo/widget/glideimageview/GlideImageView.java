package com.caltezo.widget.glideimageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * ImageView that loads a network image into itself through Glide.
 */
public class GlideImageView extends AppCompatImageView {

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image as it is; the view's scaleType decides how it fits.
     */
    public void load(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    /**
     * Loads the image cropped to a circle (avatars).
     */
    public void loadCircleImage(String url) {
        Glide.with(getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(this);
    }
}
