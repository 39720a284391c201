/*
 * Sends the home-screen order, area and message requests through ProfileNetManager and hands each
 * result to whichever BaseJsonView is registered. Each request method builds an observable from
 * the manager, runs it on the IO scheduler, delivers on the Android main thread and adds the
 * subscription to a CompositeSubscription, so onStop can cancel whatever is still pending.
 * onCreate has to run before any request or onStop, because it creates both the manager and the
 * composite; until then those fields are null and the first call throws a NullPointerException.
 * All five request methods report to the single baseJsonView field, so one view sees every result.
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
import com.example.androidxtbdcargoowner.ui.v.BaseView;
import com.example.androidxtbdcargoowner.ui.v.SelectAreaDistrictDataView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeOderPresenter implements Presenter {
    /**
     * Used only to build the ProfileNetManager in onCreate.
     */
    private Context mContext;
    private ProfileNetManager mProfileNetManager;
    /**
     * Collects every request subscription this presenter starts; null until onCreate.
     */
    private CompositeSubscription mCompositeSubscription;



    private SelectAreaDistrictDataView selectAreaDistrictDataView;

    /**
     * Only stores the context; no network objects exist until onCreate runs.
     */
    public HomeOderPresenter(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    public void onCreate() {
        mProfileNetManager = new ProfileNetManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }
    @Override
    public void pause() {

    }

    @Override
    public void onStart() {

    }

    private BaseView baseView;
    private BaseJsonView baseJsonView;
    @Override
    public void attachView(View v) {

    }

    @Override
    public void onStop() {
        // clear() cancels the pending requests and leaves the composite usable for later ones.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }
    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void setBaseView(View v) {
        this.baseView = (BaseView)v;

    }
    /**
     * The cast throws ClassCastException when v does not implement BaseJsonView, so a wrong view
     * fails at registration rather than when a result arrives.
     */
    public void setBaseJsonView(View v) {
        this.baseJsonView = (BaseJsonView)v;
    }
    /**
     * These overloads only register a receiver, and the Map overloads below send the request. They
     * write the same field as setBaseJsonView, so whichever runs last gets the results.
     */
    public void selectAreaDistrictData(View v) {
        this.baseJsonView = (BaseJsonView)v;
    }
    public void selectAreaDistrictCityDataByName(View v) {
        this.baseJsonView = (BaseJsonView)v;
    }
    public void selectAreaDistrictCityDataBy(View v) {
        this.baseJsonView = (BaseJsonView)v;
    }

    /**
     * Sends the parameter map to the manager as given; the presenter adds no keys of its own.
     */
    public void deliverGoods(Map<String, String> params) {
        // subscribeOn moves the network call to the IO pool, and observeOn brings the callbacks
        // back to the main thread so the view can touch widgets; adding the subscription lets
        // onStop cancel it if the screen stops first.
        mCompositeSubscription.add(mProfileNetManager.deliverGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        // The field is read when the response arrives, not when the request
                        // starts, so a view registered after the call still gets the result, and
                        // with none registered the result is dropped.
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(jsonDataBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // Only the message string reaches the view; the Throwable is not passed
                        // on.
                        if (baseJsonView != null) {
                            baseJsonView.onError(errorMsg);
                        }
                    }
                }));
    }

    /**
     * Same pipeline as deliverGoods, and its result goes to the same baseJsonView, so a screen
     * that also sends other requests from this presenter must tell the responses apart itself.
     */
    public void selectAreaDistrictData(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.selectAreaDistrictData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(jsonDataBean);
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
    /**
     * Same pipeline and receiver as selectAreaDistrictData, calling the manager's by-name lookup.
     */
    public void selectAreaDistrictCityDataByName(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.selectAreaDistrictCityDataByName(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(jsonDataBean);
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
    /**
     * Same pipeline and receiver again, calling the manager's selectAreaDistrictCityDataBy.
     */
    public void selectAreaDistrictCityDataBy(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.selectAreaDistrictCityDataBy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(jsonDataBean);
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
    /**
     * Sends the message request; its result lands on the same baseJsonView as the area and
     * delivery calls.
     */
    public void appMessages(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.appMessages(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(jsonDataBean);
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
}
