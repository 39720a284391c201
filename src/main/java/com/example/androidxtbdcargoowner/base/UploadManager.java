/*
 * Wraps the upload call: a multipart file part goes to the server without getMapData's encryption,
 * and an Observable of UploadResponse is returned for the caller to subscribe to.
 */
package com.example.androidxtbdcargoowner.base;

import android.content.Context;

import com.example.androidxtbdcargoowner.bean.UploadResponse;
import com.example.androidxtbdcargoowner.network.RetrofitHelper;
import com.example.androidxtbdcargoowner.ui.service.RetrofitService;

import okhttp3.MultipartBody;

import rx.Observable;

public class UploadManager {

    private RetrofitService mRetrofitService;

    public UploadManager(Context context) {
        mRetrofitService = RetrofitHelper.getInstance(context).getServer();
    }




    public Observable<UploadResponse> upload(MultipartBody.Part file) {
        return mRetrofitService.upload(file);
    }





}
