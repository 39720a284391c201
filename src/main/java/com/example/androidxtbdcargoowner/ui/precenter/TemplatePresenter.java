/*
 * Runs create, delete, update and list requests for templates. Each method gets an observable from
 * ProfileNetManager for the given parameter map. It subscribes on the io scheduler, observes on
 * the main thread and hands the outcome to the view registered for that operation. The setters
 * take the specific view types, so no cast is involved. onCreate builds the network manager and
 * the CompositeSubscription that every request is added to, so it must run before any request or
 * onStop.
 */
package com.example.androidxtbdcargoowner.ui.precenter;

import android.content.Context;
import android.content.Intent;

import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.Presenter;
import com.example.androidxtbdcargoowner.base.ProfileNetManager;
import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.network.BaseObserver;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.DelFhmbInfoView;
import com.example.androidxtbdcargoowner.ui.v.SelectFhmbInfoPageListView;
import com.example.androidxtbdcargoowner.ui.v.UpdateFhmbInfoView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the shared Presenter lifecycle, but attachIncomingIntent, attachView, onStart and
 * pause are empty.
 */
public class TemplatePresenter implements Presenter {
    private Context mContext;
    private ProfileNetManager mProfileNetManager;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Receives only addFhmbInfo results. The delete, update and list operations each have their
     * own view field.
     */
    private BaseJsonView baseJsonView;
    private DelFhmbInfoView mDelFhmbInfoView;
    private UpdateFhmbInfoView mUpdateFhmbInfoView;
    private SelectFhmbInfoPageListView mSelectFhmbInfoPageListView;
    /**
     * Stores the context only, so onCreate must be called before any request.
     */
    public TemplatePresenter(Context context){
        mContext = context;
    }

    /**
     * Returns the view bound by setBaseJsonView, or null if none has been set.
     */
    public BaseJsonView getBaseJsonView() {
        return baseJsonView;
    }

    public void setmDelFhmbInfoView(DelFhmbInfoView mDelFhmbInfoView) {
        this.mDelFhmbInfoView = mDelFhmbInfoView;
    }

    public void setBaseJsonView(BaseJsonView baseJsonView) {
        this.baseJsonView = baseJsonView;
    }

    public void setmUpdateFhmbInfoView(UpdateFhmbInfoView mUpdateFhmbInfoView) {
        this.mUpdateFhmbInfoView = mUpdateFhmbInfoView;
    }

    public void setmSelectFhmbInfoPageListView(SelectFhmbInfoPageListView mSelectFhmbInfoPageListView) {
        this.mSelectFhmbInfoPageListView = mSelectFhmbInfoPageListView;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onCreate() {
        mProfileNetManager = new ProfileNetManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }




    /**
     * clear() cancels the pending requests and leaves the holder usable for later ones.
     */
    @Override
    public void onStop() {
        //解除订阅
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachView(View v) {

    }

    @Override
    public void onStart() {
    }
    @Override
    public void pause() {
    }

    //新增模板信息
    public void addFhmbInfo(Map<String, String> paramsMap) {
        // Results go to baseJsonView. With no view bound, the request still runs and its response
        // is dropped.
        mCompositeSubscription.add(mProfileNetManager.addFhmbInfo(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean data) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (baseJsonView != null) {
                            baseJsonView.onError(errorMsg);
                        }
                    }
                }));
    }




    //删除模板信息
    public void delFhmbInfo(Map<String, String> paramsMap) {
        // Delete replies arrive as JsonDataBean like the others, but they reach mDelFhmbInfoView.
        mCompositeSubscription.add(mProfileNetManager.delFhmbInfo(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean data) {
                        if (mDelFhmbInfoView != null) {
                            mDelFhmbInfoView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (mDelFhmbInfoView != null) {
                            mDelFhmbInfoView.onError(errorMsg);
                        }
                    }
                }));
    }



    //修改模板信息
    public void updateFhmbInfo(Map<String, String> paramsMap) {
        // The update result goes to mUpdateFhmbInfoView. A failure passes only the error message
        // on, not the Throwable.
        mCompositeSubscription.add(mProfileNetManager.updateFhmbInfo(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean data) {
                        if (mUpdateFhmbInfoView != null) {
                            mUpdateFhmbInfoView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (mUpdateFhmbInfoView != null) {
                            mUpdateFhmbInfoView.onError(errorMsg);
                        }
                    }
                }));
    }




    //查询模板信息列表
    public void selectFhmbInfoPageList(Map<String, String> paramsMap) {
        // Each call starts its own request. Page requests issued in quick succession can answer
        // out of order, and mSelectFhmbInfoPageListView receives each one as it arrives.
        mCompositeSubscription.add(mProfileNetManager.selectFhmbInfoPageList(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean data) {
                        if (mSelectFhmbInfoPageListView != null) {
                            mSelectFhmbInfoPageListView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (mSelectFhmbInfoPageListView != null) {
                            mSelectFhmbInfoPageListView.onError(errorMsg);
                        }
                    }
                }));
    }


}
