/*
 * Uploads one local file as multipart form data. upload wraps the path in a file part and passes
 * it to UploadManager, whose observable runs on the io scheduler. The result reaches the
 * registered UploadView on the main thread. onCreate must run first, since it creates the
 * UploadManager and the CompositeSubscription that onStop clears.
 */
package com.example.androidxtbdcargoowner.ui.precenter;

import android.content.Context;

import com.example.androidxtbdcargoowner.base.UploadManager;
import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.UploadResponse;
import com.example.androidxtbdcargoowner.network.BaseObserver;
import com.example.androidxtbdcargoowner.ui.v.UploadView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UploadPresenter {
    private Context mContext;
    private UploadManager uploadManager;
    private CompositeSubscription mCompositeSubscription;
    private UploadView uploadView;

    public UploadPresenter(Context context){
        mContext = context;
    }

    public void onCreate() {
        uploadManager = new UploadManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    public void attachView(View v) {}

    /**
     * Casts to UploadView, so a view of another type throws ClassCastException. attachView ignores
     * its argument, so only this method binds a view.
     */
    public void attachGetUpLoadFileView(View v){
        this.uploadView = (UploadView) v;
    }

    public void onStart() {}

    public void onStop() {
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }
    public void pause() {
    }

    public void upload(String path){
        // The path isn't checked for existence here. For example, "/data/x/photo.jpg" yields a
        // form part named file with filename photo.jpg.
        File file = new File(path);
        //创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //MultipartBody.Part，这里的partName是用file
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        mCompositeSubscription.add(uploadManager.upload(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UploadResponse>() {
                    @Override
                    protected void onSuccess(UploadResponse data) {
                        // Delivered on the main thread. If no view was attached, the upload still
                        // happens but its response is discarded.
                        if (uploadView != null) {
                            uploadView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (uploadView != null) {
                            uploadView.onError(errorMsg);
                        }
                    }
                }));
    }
}
