/*
 * Opens the PictureSelector library's camera or gallery screen for an activity, always with a
 * Glide-backed image engine and the caller's current picks preselected. The camera path enables
 * compression and fixes the request code. The gallery path picks single or multiple mode from
 * maxNum, optionally crops, and uses the caller's request code, so onActivityResult can tell the
 * two apart.
 */
package com.example.androidxtbdcargoowner.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * Opens the picture selector. The photo comes back to the activity's onActivityResult: from the
 * camera with PictureConfig.REQUEST_CAMERA and a compressed path, from the gallery with the given
 * request code and a cropped path.
 */
public class PictureSelectorUtil {

    /** The selector shows its pictures with Glide; it refuses to open without an image engine. */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        // The long-image overload ignores the long-image view and the callback: it loads into the
        // plain ImageView like the others, and the callback is never invoked.
        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    /**
     * The camera result always comes back under PictureConfig.REQUEST_CAMERA, so a caller that
     * opens the camera from several fields has to remember which field asked.
     */
    public static void setCameraSelector(Activity activity, int maxNum, int mimeType, List<LocalMedia> selectList) {
        // The chain passes selectList as selection data so earlier picks count toward maxNum.
        PictureSelector.create(activity)
                .openCamera(mimeType)
                .imageEngine(GLIDE_ENGINE)
                .maxSelectNum(maxNum)
                .selectionData(selectList)
                .isCompress(true)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    public static void setSelector(Activity activity, List<LocalMedia> selectList, int mimeType, boolean circleCrop,
                                   boolean enableCrop, int maxNum, int minNum, int requestCode) {
        // The selection mode follows maxNum: for example, maxNum 1 gives SINGLE and maxNum 3 gives
        // MULTIPLE, while minNum sets how many picks the gallery requires.
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .imageEngine(GLIDE_ENGINE)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .maxSelectNum(maxNum)
                .minSelectNum(minNum)
                .selectionData(selectList)
                .isEnableCrop(enableCrop)
                .circleDimmedLayer(circleCrop)
                .isAndroidQTransform(true)
                .forResult(requestCode);
    }
}
