/*
 * Drives the login, registration, account and banner requests, each through ProfileNetManager on
 * the IO scheduler with results delivered on the Android main thread. The presenter keeps several
 * view fields, and each request method reports to exactly one of them: ShipperLoginView for both
 * login calls, two banner views for images, a LogOutView for account cancellation, and two
 * BaseJsonView fields for the rest. A screen registers only the views for the calls it makes; a
 * result whose view is not registered is discarded. onCreate must run before any request or
 * onStop, since it creates the manager and the CompositeSubscription that onStop clears.
 */
package com.example.androidxtbdcargoowner.ui.precenter;

import android.content.Context;
import android.content.Intent;

import com.example.androidxtbdcargoowner.base.BannerUrlBean;
import com.example.androidxtbdcargoowner.base.BaseBannerBean;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.Presenter;
import com.example.androidxtbdcargoowner.base.ProfileNetManager;
import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.network.BaseObserver;
import com.example.androidxtbdcargoowner.ui.service.ShipperLoginBean;
import com.example.androidxtbdcargoowner.ui.v.BannerUrlView;
import com.example.androidxtbdcargoowner.ui.v.BannerUrlView2;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.LogOutView;
import com.example.androidxtbdcargoowner.ui.v.LoginView;
import com.example.androidxtbdcargoowner.ui.v.ShipperLoginView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements Presenter {
    /**
     * Used only to build the ProfileNetManager in onCreate.
     */
    private Context mContext;
    private ProfileNetManager mProfileNetManager;
    /**
     * Collects every request subscription started here; null until onCreate.
     */
    private CompositeSubscription mCompositeSubscription;
    private LoginView loginView;
    /**
     * Receives getImgPath results as BannerUrlBean.
     */
    private BannerUrlView bannerUrlView;
    /**
     * Receives banner results as BaseBannerBean; a separate field from bannerUrlView because the
     * two calls deliver different bean types.
     */
    private BannerUrlView2 bannerUrlView2;
    /**
     * Receives only xtbdAppOnline results, so that response never mixes with the five calls
     * sharing baseJsonView.
     */
    private BaseJsonView myBaseJsonView;
    /**
     * Receives only appCancelAccount results.
     */
    private LogOutView mLogOutView;

    /**
     * Takes the typed interface directly, so no cast can fail here, unlike the View-based setters
     * further down.
     */
    public void setLogOutView(LogOutView mLogOutView) {
        this.mLogOutView = mLogOutView;
    }

    /**
     * Typed setter like setLogOutView; it fills the field used by xtbdAppOnline, not the one
     * setBaseJsonView fills.
     */
    public void setMyBaseJsonView(BaseJsonView myBaseJsonView) {
        this.myBaseJsonView = myBaseJsonView;
    }

    /**
     * Only stores the context; no network objects exist until onCreate runs.
     */
    public LoginPresenter(Context mContext) {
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

    private BaseJsonView baseView;
    private BaseJsonView baseJsonView;
    /**
     * Shared by registLogin and shipperLogin, which both return ShipperLoginBean, so a screen
     * issuing both cannot tell from the callback which request answered.
     */
    private ShipperLoginView shipperLoginView;
    @Override
    public void attachView(View v) {

    }

    @Override
    public void onStop() {
        // clear() cancels the pending requests and leaves the composite usable for later ones.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.clear();
        }
    }
    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void loginView(View v) {
        this.loginView = (LoginView)v;

    }

    /**
     * The cast throws ClassCastException when v does not implement BannerUrlView, so a wrong view
     * fails at registration.
     */
    public void setBannerUrlView(View v) {
        this.bannerUrlView = (BannerUrlView) v;
    }
    /**
     * Same cast rule, for BannerUrlView2.
     */
    public void setBannerUrlView2(View v) {
        this.bannerUrlView2 = (BannerUrlView2) v;
    }

    public void setBaseView(View v) {
        this.baseView = (BaseJsonView)v;

    }
    /**
     * baseJsonView receives the results of getSMSCode, registTyInfo, changePwd, appEdition and
     * appFeedback. A single view registered here gets all five and has to tell them apart itself.
     */
    public void setBaseJsonView(View v) {
        this.baseJsonView = (BaseJsonView)v;
    }
    /**
     * Same cast rule, for ShipperLoginView; the view then receives both login calls.
     */
    public void setShipperLoginView(View v) {
        this.shipperLoginView = (ShipperLoginView)v;
    }

    /**
     * Sends the registration-login request; the parameter map goes to the manager unchanged.
     */
    public void registLogin(Map<String, String> params) {
        // subscribeOn moves the network call to the IO pool and observeOn returns the callbacks to
        // the main thread; adding the subscription lets onStop cancel it if the screen stops
        // before the response.
        mCompositeSubscription.add(mProfileNetManager.registLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShipperLoginBean>() {
                    @Override
                    protected void onSuccess(ShipperLoginBean shipperLoginBean) {
                        // The field is read when the response arrives, so a view set after the
                        // request still receives it, and with none set the result is dropped.
                        if (shipperLoginView != null) {
                            shipperLoginView.onSuccess(shipperLoginBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // Only the message string reaches the view; the Throwable is not passed
                        // on.
                        if (shipperLoginView != null) {
                            shipperLoginView.onError(errorMsg);
                        }
                    }
                }));
    }
    /**
     * Reports to myBaseJsonView, the field set through setMyBaseJsonView, rather than
     * baseJsonView.
     */
    public void xtbdAppOnline(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.xtbdAppOnline(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        if (myBaseJsonView != null) {
                            myBaseJsonView.onSuccess(jsonDataBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (myBaseJsonView != null) {
                            myBaseJsonView.onError(errorMsg);
                        }
                    }
                }));
    }
    /**
     * Result goes to baseJsonView, shared with registTyInfo, changePwd, appEdition and
     * appFeedback.
     */
    public void getSMSCode(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.getSMSCode(params)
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
     * Same pipeline and receiver as getSMSCode.
     */
    public void registTyInfo(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.registTyInfo(params)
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
     * Fetches an image path and reports through bannerUrlView as a BannerUrlBean.
     */
    public void getImgPath(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.getImgPath(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BannerUrlBean>() {
                    @Override
                    protected void onSuccess(BannerUrlBean bannerUrlBean) {
                        if (bannerUrlView != null) {
                            bannerUrlView.onSuccess(bannerUrlBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (bannerUrlView != null) {
                            bannerUrlView.onError(errorMsg);
                        }
                    }
                }));
    }
    /**
     * Fetches banner data and reports through bannerUrlView2; a screen needing both image calls
     * registers both banner views.
     */
    public void banner(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.banner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseBannerBean>() {
                    @Override
                    protected void onSuccess(BaseBannerBean bannerUrlBean) {
                        if (bannerUrlView2 != null) {
                            bannerUrlView2.onSuccess(bannerUrlBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (bannerUrlView2 != null) {
                            bannerUrlView2.onError(errorMsg);
                        }
                    }
                }));
    }
    /**
     * Same pipeline and shared receiver as getSMSCode.
     */
    public void changePwd(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.changePwd(params)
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
     * Same pipeline and shared receiver as getSMSCode.
     */
    public void appEdition(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.appEdition(params)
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
     * Same pipeline and shared receiver as getSMSCode.
     */
    public void appFeedback(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.appFeedback(params)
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
     * Sends the shipper login request; its result goes to the same shipperLoginView as
     * registLogin.
     */
    public void shipperLogin(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.shipperLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ShipperLoginBean>() {
                    @Override
                    protected void onSuccess(ShipperLoginBean shipperLoginBean) {
                        if (shipperLoginView != null) {
                            shipperLoginView.onSuccess(shipperLoginBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (shipperLoginView != null) {
                            shipperLoginView.onError(errorMsg);
                        }
                    }
                }));
    }
    /**
     * Sends the account-cancellation request; only mLogOutView hears the outcome, so with no
     * LogOutView set the request still runs but nothing is told of the result.
     */
    public void appCancelAccount(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.appCancelAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean jsonDataBean) {
                        if (mLogOutView != null) {
                            mLogOutView.onSuccess(jsonDataBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (mLogOutView != null) {
                            mLogOutView.onError(errorMsg);
                        }
                    }
                }));
    }
}
