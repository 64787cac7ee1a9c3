/* Stand-in for PictureSelector's PictureSelectionModel (no fitting version is served): the option chain; forResult
   opens the system's ACTION_GET_CONTENT picker for images or videos. Look and crop options are accepted and unused. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker gets only a yes/no hint and no count, so nothing caps the number
        // picked, whereas PictureSelector stops selection at maxSelectNum: maxSelectNum(3) with
        // MULTIPLE allows any number here.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }
    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel previewVideo(boolean enable) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean enable) { return this; }
    public PictureSelectionModel isCamera(boolean isCamera) { return this; }
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { return this; }
    /**
     * Cropping and compression are dropped here, unlike PictureSelector, which crops and
     * compresses before returning; picked files come back unchanged.
     */
    public PictureSelectionModel enableCrop(boolean enableCrop) { return this; }
    public PictureSelectionModel compress(boolean isCompress) { return this; }
    public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
    public PictureSelectionModel isGif(boolean isGif) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { return this; }
    public PictureSelectionModel showCropFrame(boolean show) { return this; }
    public PictureSelectionModel showCropGrid(boolean show) { return this; }
    public PictureSelectionModel openClickSound(boolean openClickSound) { return this; }
    public PictureSelectionModel previewEggs(boolean previewEggs) { return this; }
    public PictureSelectionModel synOrAsy(boolean synOrAsy) { return this; }
    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) { return this; }
    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) { return this; }
    public PictureSelectionModel isDragFrame(boolean isDragFrame) { return this; }
    public PictureSelectionModel imageFormat(String suffixType) { return this; }
    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { return this; }
    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) { return this; }
    public PictureSelectionModel minimumCompressSize(int size) { return this; }
    public PictureSelectionModel videoMinSecond(int videoMinSecond) { return this; }
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) { return this; }
}
