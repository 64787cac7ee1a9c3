package com.norlero.education.ui.previewpictures;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;

/**
 * 图片预览: shows the picture whose url comes in the "image" extra. BaseActivity gives it the
 * black status bar of the picture screens.
 */
public class ImageGalleryActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        String image = getIntent().getStringExtra("image");
        ImageView imageView = findViewById(R.id.gallery_image);
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(imageView);
        }
    }
}
