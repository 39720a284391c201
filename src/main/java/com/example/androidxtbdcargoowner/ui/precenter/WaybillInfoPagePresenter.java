/*
 * Sends waybill-related requests through ProfileNetManager and hands each result back to whichever
 * view interface was registered through a setter. Each request runs on the io scheduler and
 * delivers on the Android main thread. Each request is also added to one CompositeSubscription, so
 * onStop can cancel everything still pending. onCreate must run before any request method, because
 * it builds both the network manager and the composite; a request called first hits a null field.
 * A callback whose view was never set is dropped without notice.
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
import com.example.androidxtbdcargoowner.ui.v.OrderView;
import com.example.androidxtbdcargoowner.ui.v.SelectPaBankYeView;
import com.example.androidxtbdcargoowner.ui.v.UpdateOrderDriverView;
import com.example.androidxtbdcargoowner.ui.v.WaybillInfoPageView;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WaybillInfoPagePresenter implements Presenter {

    /**
     * Kept only to build ProfileNetManager in onCreate.
     */
    private Context mContext;
    /**
     * Created in onCreate; holds every request started here so onStop can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private ProfileNetManager mProfileNetManager;
    private BaseView baseView;
    private WaybillInfoPageView waybillInfoPageView;
    private UpdateOrderDriverView updateOrderDriverView;
    private OrderView orderView;
    private SelectPaBankYeView  selectPaBankYeView;
    private BaseJsonView baseJsonView;

    public WaybillInfoPagePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onCreate() {
        // Calling onCreate again replaces both objects, and requests added to the old composite
        // are then out of reach of onStop.
        mProfileNetManager = new ProfileNetManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        // Cancels every pending request so no callback reaches a view after stop. clear() leaves
        // the composite usable, so requests made after a restart still report back.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void attachView(View v) {

    }
    /**
     * Each setter casts its argument to one interface, so passing a view of another type throws
     * ClassCastException at registration rather than on a later callback.
     */
    public void setBaseView(View v){
        this.baseView = (BaseView) v;
    }

    public void setWaybillInfoPageView(View v){
        this.waybillInfoPageView = (WaybillInfoPageView) v;
    }

    public void setUpdateOrderDriver(View v){
        this.updateOrderDriverView = (UpdateOrderDriverView) v;
    }


    /**
     * Fetches the paged order list for orderInfoMap and reports to waybillInfoPageView: the bean
     * on success, or the message BaseObserver supplies on failure.
     */
    public void selectOrderInfoPageList(Map<String, String> orderInfoMap){

        Subscription subscription = mProfileNetManager.selectOrderInfoPageList(orderInfoMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean dataBeans) {
                        if (waybillInfoPageView != null) {
                            waybillInfoPageView.onSuccess(dataBeans);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (waybillInfoPageView != null) {
                            waybillInfoPageView.onError(errorMsg);
                        }
                    }
                });
        // Registering here is what lets onStop cancel this request; without it the callback could
        // still fire after stop.
        mCompositeSubscription.add(subscription);

    }

    public void setOrderView(View v){
        this.orderView = (OrderView) v;
    }

    public void setSelectPaBankYeView(View v){
        this.selectPaBankYeView = (SelectPaBankYeView) v;
    }

    /**
     * Success and failure both go to baseJsonView, the same view selectPaBankYe reports to, so a
     * screen using both requests gets both answers on one callback and must tell them apart
     * itself.
     */
    public void updateOrderStaus(Map<String, String> updateOrderInfoMap){

            Subscription subscription = mProfileNetManager.updateOrderStaus(updateOrderInfoMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<JsonDataBean>() {
                        @Override
                        protected void onSuccess(JsonDataBean dataBeans) {
                            if (baseJsonView != null) {
                                baseJsonView.onSuccess(dataBeans);
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, String errorMsg) {
                            if (baseJsonView != null) {
                                baseJsonView.onError(errorMsg);
                            }
                        }
                    });
            mCompositeSubscription.add(subscription);
    }

    public void setBaseJsonView(View v){
        this.baseJsonView = (BaseJsonView) v;
    }

    /**
     * Queries with paMap and reports to baseJsonView exactly as updateOrderStaus does;
     * selectPaBankYeView is not consulted here.
     */
    public void selectPaBankYe(Map<String, String> paMap){
        Subscription subscription = mProfileNetManager.selectPaBankYe(paMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean dataBeans) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(dataBeans);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (baseJsonView != null) {
                            baseJsonView.onError(errorMsg);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
