/*
 * Launches the gallery picker library with preset options for five cases: many images, many
 * videos, one image with optional crop, one image with square crop, and one video. Each method
 * builds a PictureSelector chain on the given activity and ends in forResult with
 * PictureConfig.CHOOSE_REQUEST, so the selection comes back through that activity's
 * onActivityResult. All five share that request code, so a caller that uses more than one must
 * track for itself which picker it started. The methods differ mainly in media type, selection
 * mode, camera entry, crop and aspect settings.
 */
package com.norlero.education.utils;

import android.app.Activity;

import com.norlero.education.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PicturesSelectorUtil {

    //带回调事件
    public static void chooseMulitPhotos(Activity context) {
        // Images only, multiple mode with 1 to 9 items, camera entry shown, crop off and
        // compression on; shots taken in the picker go to the path in string_custom_path.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(context.getString(R.string.string_custom_path))
                .enableCrop(false)
                .compress(true)
                .glideOverride(200, 200)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(300)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    //带回调事件
    public static void chooseMulitVideos(Activity context) {
        // Same option chain as chooseMulitPhotos, except that openGallery lists videos instead of
        // images; 1 to 9 items may be picked.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(context.getString(R.string.string_custom_path))
                .enableCrop(false)
                .compress(true)
                .glideOverride(200, 200)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(300)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * isUseCut turns the crop step on or off, and freeStyleCropEnabled(true) lets the crop frame
     * take any ratio.
     */
    public static void chooseSinglePhotos(Activity context, boolean isUseCut) {
        // Single mode with exactly one image; isCamera(false) hides the camera entry, unlike the
        // square variant.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(context.getString(R.string.string_custom_path))//自定义拍照保存路径
                .enableCrop(isUseCut)
                .compress(true)
                .glideOverride(200, 200)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(300)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Differs from chooseSinglePhotos in three options: the camera entry is shown,
     * withAspectRatio(1, 1) fixes the crop ratio, and freeStyleCropEnabled(false) keeps the frame
     * at that ratio. The square crop only happens when isUseCut is true; with false the image
     * comes back uncropped.
     */
    public static void chooseSinglePhotos4Squa(Activity context, boolean isUseCut) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(context.getString(R.string.string_custom_path))//自定义拍照保存路径
                .enableCrop(isUseCut)
                .compress(true)
                .glideOverride(200, 200)
                .withAspectRatio(1, 1)//裁剪比例
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(300)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void chooseVideo(Activity context) {
        // Single-mode video selection with no isCamera call, so the library default applies.
        // videoMinSecond(10) and recordVideoSecond(10) both use 10 seconds, as the lower bound for
        // listed videos and as the recording length.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(context.getString(R.string.string_custom_path))//自定义拍照保存路径
                .enableCrop(false)
                .compress(true)
                .glideOverride(200, 200)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(300)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMinSecond(10)
                .recordVideoSecond(10)
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
