/*
 * Sends order and delivery-address requests for a screen and routes each answer back to a view.
 * Each request method takes a string parameter map and asks ProfileNetManager for an observable.
 * The request runs on the io scheduler, delivery switches to the Android main thread, and the
 * result or error message goes to the view registered for that call. Views are bound through
 * setters that cast a generic View to one callback type, and each view is null-checked when a
 * result is delivered. onCreate builds the CompositeSubscription that every request joins, so it
 * must run before any request or onStop.
 */
package com.example.androidxtbdcargoowner.ui.precenter;

import android.content.Context;

import com.example.androidxtbdcargoowner.base.BaseDataBean;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.ProfileNetManager;
import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.OderBean;
import com.example.androidxtbdcargoowner.bean.SDKOrderPauseBean;
import com.example.androidxtbdcargoowner.bean.SavePositionBean;
import com.example.androidxtbdcargoowner.bean.UpdateOrderDriverBean;
import com.example.androidxtbdcargoowner.network.BaseObserver;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.BaseView;
import com.example.androidxtbdcargoowner.ui.v.MyLocationView;
import com.example.androidxtbdcargoowner.ui.v.OrderView;
import com.example.androidxtbdcargoowner.ui.v.SDKOrderPauseView;
import com.example.androidxtbdcargoowner.ui.v.SavePositionView;
import com.example.androidxtbdcargoowner.ui.v.UpdateOrderDriverNewView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OderPersenter{
    private Context mContext;
    private ProfileNetManager mProfileNetManager;
    /**
     * Holds every request's subscription so onStop can cancel them together. It stays null until
     * onCreate runs.
     */
    private CompositeSubscription mCompositeSubscription;
    private OrderView orderView;
    private BaseJsonView baseJsonView;
    private SavePositionView savePositionView;
    private UpdateOrderDriverNewView updateOrderDriverView;
    private SDKOrderPauseView sdkOrderPauseView;
    /**
     * Receives deleteDeliveryAddress results. It is set through setSelectPaBankYeView, not through
     * a setter named after it.
     */
    private BaseView baseView;
    private MyLocationView myLocationView;


    /**
     * Only stores the context. The network manager and subscription holder are built later in
     * onCreate, so a freshly constructed instance can't send requests yet.
     */
    public OderPersenter(Context context){
        mContext = context;
    }

    public void onCreate() {
        mProfileNetManager = new ProfileNetManager(mContext);
        mCompositeSubscription = new CompositeSubscription();
    }


    /**
     * Each setter casts the generic View to one callback interface. A view that doesn't implement
     * it throws ClassCastException here, not when a result arrives. Setting a view again replaces
     * the previous one, and any later response goes to whichever view is current.
     */
    public void setOrderView(View view) {
        this.orderView = (OrderView) view;
    }

    public void setBaseJsonView(View view) {
        this.baseJsonView = (BaseJsonView) view;
    }

    public void setSavePositionView(View view) {
        this.savePositionView = (SavePositionView) view;
    }

    public void setUpdateOrderDriverView(View view) {
        this.updateOrderDriverView = (UpdateOrderDriverNewView) view;
    }

    public void setSdkOrderPauseView(View view) {
        this.sdkOrderPauseView = (SDKOrderPauseView) view;
    }

    /**
     * clear() cancels the pending requests and leaves the holder usable, so requests made after
     * onStop still report back.
     */
    public void onStop() {
        //解除订阅
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * attachView, onStart and pause do nothing. Views are bound only through the typed setters.
     */
    public void attachView(View v) {

    }

    public void onStart() {
    }
    public void pause() {
    }

    /**
     * Fetches the latest waybill. observeOn puts the view callbacks on the main thread, so the
     * view may touch UI directly. Calling this again before the first answer returns starts a
     * second request, and both report to orderView in whatever order they finish.
     */
    public void setOrderDatas(Map<String, String> paramsMap) {
        mCompositeSubscription.add(mProfileNetManager.showLatestWayBill(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<OderBean>() {
                    @Override
                    protected void onSuccess(OderBean data) {
                        // With no view set, the request still completes but its result is
                        // discarded instead of causing a NullPointerException.
                        if (orderView != null) {
                            orderView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // Only the message string reaches the view. The Throwable is not passed
                        // on.
                        if (orderView != null) {
                            orderView.onError(errorMsg);
                        }
                    }
                }));
    }


    /**
     * Uses the same pipeline as setOrderDatas, but the saved-position response goes to
     * savePositionView.
     */
    public void savePosition(Map<String, String> paramsMap) {
        mCompositeSubscription.add(mProfileNetManager.savePosition(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SavePositionBean>() {
                    @Override
                    protected void onSuccess(SavePositionBean data) {
                        if (savePositionView != null) {
                            savePositionView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (savePositionView != null) {
                            savePositionView.onError(errorMsg);
                        }
                    }
                }));
    }



    /**
     * Reports to updateOrderDriverView, which setUpdateOrderDriverView fills by casting to
     * UpdateOrderDriverNewView.
     */
    public void updateOrderDriver(Map<String, String> paramsMap) {
        mCompositeSubscription.add(mProfileNetManager.updateOrderDriver(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpdateOrderDriverBean>() {
                    @Override
                    protected void onSuccess(UpdateOrderDriverBean data) {
                        if (updateOrderDriverView != null) {
                            updateOrderDriverView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (updateOrderDriverView != null) {
                            updateOrderDriverView.onError(errorMsg);
                        }
                    }
                }));
    }



    /**
     * The response is parsed as SDKOrderPauseBean and delivered to sdkOrderPauseView, or dropped
     * when that view is unset.
     */
    public void newWayBillStatus(Map<String, String> paramsMap) {
        mCompositeSubscription.add(mProfileNetManager.newWayBillStatus(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SDKOrderPauseBean>() {
                    @Override
                    protected void onSuccess(SDKOrderPauseBean data) {
                        if (sdkOrderPauseView != null) {
                            sdkOrderPauseView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (sdkOrderPauseView != null) {
                            sdkOrderPauseView.onError(errorMsg);
                        }
                    }
                }));
    }


    /**
     * Binds baseView, the only receiver of deleteDeliveryAddress results.
     */
    public void setSelectPaBankYeView(View view) {
        this.baseView = (BaseView) view;

    }

    public void setMyLocationView(View view) {
        this.myLocationView =(MyLocationView) view;
    }


    //查询常用地址列表
    public void selectDeliveryAddressPageList(Map<String, String> paramsMap) {
        // The list, add and update address calls all deliver to the same baseJsonView. A view that
        // fires more than one of them at once can't tell from the callback which request answered.
        mCompositeSubscription.add(mProfileNetManager.selectDeliveryAddressPageList(paramsMap).subscribeOn(Schedulers.io())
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




    //新增常用地址
    public void addDeliveryAddress(Map<String, String> paramsMap) {
        // Shares baseJsonView with the list and update address calls, so its reply arrives through
        // the same onSuccess/onError pair.
        mCompositeSubscription.add(mProfileNetManager.addDeliveryAddress(paramsMap).subscribeOn(Schedulers.io())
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


    //修改常用地址
    public void updateDeliveryAddress(Map<String, String> paramsMap) {
        mCompositeSubscription.add(mProfileNetManager.updateDeliveryAddress(paramsMap).subscribeOn(Schedulers.io())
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




    //删除常用地址
    public void deleteDeliveryAddress(Map<String, String> paramsMap) {
        // Unlike the other address calls, this response is read as BaseDataBean and goes to
        // baseView rather than baseJsonView.
        mCompositeSubscription.add(mProfileNetManager.deleteDeliveryAddress(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseDataBean>() {
                    @Override
                    protected void onSuccess(BaseDataBean data) {
                        if (baseView != null) {
                            baseView.onSuccess(data);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (baseView != null) {
                            baseView.onError(errorMsg);
                        }
                    }
                }));
    }



}
