/*
 * Full-screen zoomable image viewer opened through one of two static show overloads. The string
 * overload sets no type, so the type read falls back to 0 and initData downloads the image through
 * Glide into a file. It then hands that file to a SubsamplingScaleImageView at a scale that fits
 * the screen width, with rotation read from the file, and reveals the save button. The int
 * overload is meant for a drawable resource and needs a nonzero type to reach initData2, which
 * never shows the save button. Saving first checks write permission through EasyPermissions, then
 * asks Glide again for the original file. It copies that file on a worker thread into
 * Constant.DEFAULT_SAVE_IMAGE_PATH and reports back on the UI thread.
 */
package com.norlero.education.ui.previewpictures;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.base.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.caltezo.utils.AppOperator;
import com.caltezo.utils.BitmapUtil;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.utils.StreamUtil;
import com.caltezo.widget.loading.Loading;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片预览界面
 * 支持放大加载显示
 */

public class LargeImageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * 图片加载对象
     */
    protected RequestManager mImageLoader;

    private static final int PERMISSION_ID = 0x1;

    SubsamplingScaleImageView mImageView;
    ImageView mImageSave;
    Loading mLoading;

    /**
     * Set only in initData; saveToFile reloads from it, which works because the save button
     * appears only after initData's download.
     */
    private String mPath;

    public static void show(Context context, String image) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        // The extra key comes from a string resource, so readers must look it up with the same
        // getString(R.string.image).
        intent.putExtra(context.getString(R.string.image), image);
        PageSwitchUtil.start(context, intent);
    }

    public static void show(Context context, int image, int type) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra(context.getString(R.string.image), image);
        intent.putExtra(context.getString(R.string.type), type);
        PageSwitchUtil.start(context, intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_large_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showActionBar(false);
        initWidget();
        // Defaults to 0 when the extra is absent, which is always the case for the string overload
        // of show.
        int type = getIntent().getIntExtra(getString(R.string.type), 0);
        if (type == 0) {
            initData();
        } else {
            initData2();

        }

    }

    protected void initWidget() {
        mImageView = findViewById(R.id.imageView);
        mImageSave = findViewById(R.id.iv_save);
        mLoading = findViewById(R.id.loading);

        // Stretches the window to the full screen regardless of the theme's default window size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mImageView.setMaxScale(15.0f);
        mImageView.setZoomEnabled(true);
        mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        // Any tap on the image closes the viewer.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentAty(LargeImageActivity.this);
            }
        });

        mImageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToFileByPermission();
            }
        });
    }

    @SuppressLint("CheckResult")
    protected void initData2() {
        int imageRes = getIntent().getIntExtra(getString(R.string.image), 0);
        // Resource images get no save button, and the loading view is simply hidden.
        mImageView.setImage(ImageSource.resource(imageRes));
        mLoading.setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    protected void initData() {
        // 获取传递过来的图片地址
        mPath = getIntent().getStringExtra(getString(R.string.image));


        // downloadOnly fetches or reuses a local file for mPath and calls back once it is ready.
        getImageLoader(mPath).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // The download can finish after the user has left; the views are then left
                // untouched.
                if (isFinishing()) {
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode reads the image size without allocating the pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(resource.getPath(), options);
                int w = options.outWidth;
                int sw = getScreenWidth(LargeImageActivity.this);
                // Fits the image width to the screen: a 2160 px wide image on a 1080 px screen
                // gives 0.5, and a 540 px wide one gives 2.0.
                float scale = (float) sw / w;
                mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);

                // The view starts at the top-left corner. Rotation is read from the downloaded file.
                mImageView.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(scale, new PointF(0, 0), BitmapUtil.readPictureDegree(resource.getPath())));
                // The save button becomes usable only now that a downloaded file exists.
                mImageSave.setVisibility(View.VISIBLE);
                mLoading.stop();
                mLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 将下载的图片保存到文件中
     */
    @AfterPermissionGranted(PERMISSION_ID)
    public void saveToFileByPermission() {
        // On grant the save runs at once; otherwise the system prompt is shown, and a later grant
        // re-enters this method through PERMISSION_ID.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            saveToFile();
        } else {
            EasyPermissions.requestPermissions(this, "请授予保存图片权限", PERMISSION_ID, perms);
        }
    }

    /**
     * 将下载的图片保存到文件中
     */
    private void saveToFile() {
        final String state = Environment.getExternalStorageState();
        // Stops before any download when external storage is not mounted for writing.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "没有外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // Requests the original-size file as a Future; its blocking get() is why the copy runs on
        // a worker thread.
        final Future<File> future = getImageLoader(mPath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // 开启线程进行保存
        AppOperator.runOnThread(new Runnable() {

            @Override
            public void run() {
                try {
                    File sourceFile = future.get();
                    // If Glide returns no file or the file is gone, nothing is reported, so no
                    // toast appears.
                    if (sourceFile != null && sourceFile.exists()) {
                        String extension = BitmapUtil.getExtension(sourceFile.getAbsolutePath());
                        String extDir = Constant.DEFAULT_SAVE_IMAGE_PATH;
                        File extDirFile = new File(extDir);
                        if (!extDirFile.exists() && !extDirFile.mkdirs()) {
                            callSaveStatus(false, null);
                            return;
                        }
                        // The name follows IMG_<millis>.<ext>, with the extension taken from the
                        // cached file, so saving twice gives two files.
                        final File saveFile = new File(extDirFile, String.format("IMG_%s.%s", System.currentTimeMillis(), extension));
                        final boolean isSuccess = StreamUtil.copyFile(sourceFile, saveFile);
                        callSaveStatus(isSuccess, saveFile);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    callSaveStatus(false, null);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    callSaveStatus(false, null);
                }
            }
        });
    }

    /**
     * 回调保存状态
     *
     * @param isSuccess
     */
    private void callSaveStatus(final boolean isSuccess, final File savePath) {
        // Toasts and broadcasts must run on the UI thread, while the caller is the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    // The finishing check guards only the success path; failure toasts are still
                    // shown.
                    if (isFinishing()) {
                        return;
                    }
                    Uri uri = Uri.fromFile(savePath);
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    Toast.makeText(LargeImageActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LargeImageActivity.this, "存储失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "没有外部存储权限!", Toast.LENGTH_SHORT).show();
        // When the user chose not to be asked again, only the app settings screen can grant the
        // permission.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the grant and deny callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 获取Glide请求创建者
     *
     * @return RequestBuilder
     */
    public synchronized RequestBuilder getImageLoader(Object object) {
        // One RequestManager, created lazily and tied to this activity's lifecycle, is reused for
        // every load.
        if (mImageLoader == null) {
            mImageLoader = Glide.with(this);
        }
        // Every request gets a cross-fade transition.
        return mImageLoader.load(object).
                transition(DrawableTransitionOptions.withCrossFade());
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Returns the display width in pixels, which initData divides by the image width.
        return display.getWidth();
    }
}
