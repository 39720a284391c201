package com.example.androidxtbdcargoowner.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the picture selector. The photo comes back to the activity's onActivityResult: from the
 * camera with PictureConfig.REQUEST_CAMERA and a compressed path, from the gallery with the given
 * request code and a cropped path.
 */
public class PictureSelectorUtil {

    public static void setCameraSelector(Activity activity, int maxNum, int mimeType, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openCamera(mimeType)
                .maxSelectNum(maxNum)
                .selectionData(selectList)
                .isCompress(true)
                .isAndroidQTransform(true)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    public static void setSelector(Activity activity, List<LocalMedia> selectList, int mimeType, boolean circleCrop,
                                   boolean enableCrop, int maxNum, int minNum, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(mimeType)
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
