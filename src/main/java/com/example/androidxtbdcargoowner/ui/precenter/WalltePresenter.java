/*
 * Turns wallet, bank-card, withdrawal and waybill calls from the screens into network requests
 * through ProfileNetManager, and routes each result to a view interface that was registered
 * earlier. Every request method follows the same path: it passes its string map unchanged to the
 * manager, subscribes on the RxJava IO scheduler, observes on the Android main thread, and
 * forwards the BaseObserver's success bean or error message to one view field, skipping the call
 * when that field is null. The manager and the CompositeSubscription that holds the requests are
 * both created in onCreate, so onCreate has to run before any request method or onStop. Views are
 * wired through typed setters that cast the generic View, not through attachView. Several requests
 * share one view field, so a screen that issues more than one of them receives all of their
 * results through the same callbacks.
 */
package com.example.androidxtbdcargoowner.ui.precenter;

import android.content.Context;
import android.content.Intent;

import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.Presenter;
import com.example.androidxtbdcargoowner.base.ProfileNetManager;
import com.example.androidxtbdcargoowner.base.View;
import com.example.androidxtbdcargoowner.bean.MyWayBillTyBean;
import com.example.androidxtbdcargoowner.network.BaseObserver;
import com.example.androidxtbdcargoowner.ui.v.BankCardBaseView;
import com.example.androidxtbdcargoowner.ui.v.BankCardListView;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonBankListBean;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectCjwyhView;
import com.example.androidxtbdcargoowner.ui.v.BaseSelectExamineCode;
import com.example.androidxtbdcargoowner.ui.v.LoadBankOfDepositDataView;
import com.example.androidxtbdcargoowner.ui.v.MemberShipWithdRawCaseAndExamPwdView;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.SelectBankCardInfoView;
import com.example.androidxtbdcargoowner.ui.v.SelectPaBankYeView;
import com.example.androidxtbdcargoowner.ui.v.SelectWYHView;
import com.example.androidxtbdcargoowner.ui.v.UpdatePabankaccountZdfkView;
import com.example.androidxtbdcargoowner.ui.v.WallteOpenView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankAccountView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankJsonAccountView;
import com.example.androidxtbdcargoowner.ui.v.WayBillTyTyCountView;
import com.example.androidxtbdcargoowner.ui.v.WaybillInfoPageView;
import com.example.androidxtbdcargoowner.ui.v.WithdrawalJsonRecordView;
import com.example.androidxtbdcargoowner.ui.v.WithdrawalRecordView;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Of the Presenter hooks, only onCreate and onStop do work here; onStart, attachView,
 * attachIncomingIntent and pause are empty, so the caller drives setup and cancellation through
 * those two plus the setters below.
 */
public class WalltePresenter implements Presenter {
    /**
     * Kept only so onCreate can build the ProfileNetManager; no request method reads it directly.
     */
    private Context mContext;
    private WithdrawalRecordView withdrawalRecordView;
    /**
     * Stays null until onCreate, so any request method called earlier throws NullPointerException
     * when it dereferences this field.
     */
    private ProfileNetManager mProfileNetManager;
    /**
     * Written by both setSelectPaBankYeView and setBaseView, so whichever ran last wins;
     * orderInfoPayApp is the only request that reports here.
     */
    private BaseJsonView baseView;
    private BaseSelectExamineCode baseSelectExamineCodeView;
    private BaseSelectExamineCode baseJsonSelectExamineCodeView;
    private BaseSelectCjwyhView baseSelectCjwyhView;
    private WayBillTyTyCountView wayBillTyTyCountView;
    private SelectPaBankYeView selectPaBankYeView2;
    private WallteOpenView wallteOpenView;
    private UpdatePabankaccountZdfkView mUpdatePabankaccountZdfkView;
    /**
     * Receives the results of seven requests: selectPabankaccountZdfk, selectPaBankYe,
     * bindBankCard, setSubAccPayPwd, findBankName, findBankBranchCode and selectOrderInfoPageList.
     * If two of them are in flight at once, the registered view gets two calls in completion order
     * and has to tell them apart itself.
     */
    private BaseJsonView baseJsonView;
    private BaseJsonBankListBean baseJsonBankListBean;
    private WithdrawalJsonRecordView withdrawalJsonRecordView;
    /**
     * Written by both setOpenWalletJsonView and setWallteOpenJsonView; insertPaBank is the request
     * that reads it.
     */
    private OpenWalletJsonView openWalletJsonView;
    private WallteSelectPankAccountView wallteSelectPankAccountView;
    private WallteSelectPankJsonAccountView wallteSelectPankJsonAccountView;
    private SelectBankCardInfoView selectBankCardInfoView;
    private BankCardBaseView bankCardBaseView;
    private LoadBankOfDepositDataView loadBankOfDepositDataView;
    private MemberShipWithdRawCaseAndExamPwdView memberShipWithdRawCaseAndExamPwdView;
    private SelectWYHView selectWYHView;
    private WaybillInfoPageView waybillInfoPageView;
    private BankCardListView bankCardListView;

    /**
     * Only stores the context; neither the network manager nor the subscription container exists
     * until onCreate runs.
     */
    public WalltePresenter(Context context){
        this.mContext = context;
    }

    /**
     * Every request method adds its subscription here so onStop can cancel them together; nothing
     * in this class removes a single entry, so entries accumulate until the next clear.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onCreate() {
        // Calling onCreate a second time replaces both objects, and subscriptions held by the
        // previous composite can no longer be reached from onStop.
        mProfileNetManager = new ProfileNetManager(mContext);
        mCompositeSubscription = new CompositeSubscription();

    }


    @Override
    public void onStart() {

    }



    @Override
    public void onStop() {
        // clear() cancels the pending requests and leaves the composite usable for later ones.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * Empty, so registering a view here has no effect; results only reach views passed to the
     * specific setters, and anything else is dropped by the null checks.
     */
    @Override
    public void attachView(View view) {

    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }
    @Override
    public void pause() {

    }
    /**
     * Takes the typed interface directly, so unlike the View-casting setters it cannot fail at
     * runtime with a ClassCastException.
     */
    public void setUpdatePabankaccountZdfkView(UpdatePabankaccountZdfkView mUpdatePabankaccountZdfkView){
        this.mUpdatePabankaccountZdfkView= mUpdatePabankaccountZdfkView;
    }
    /**
     * Writes baseView, so the argument must implement BaseJsonView or the cast throws
     * ClassCastException; results from orderInfoPayApp, not from selectPaBankYe, arrive on it.
     */
    public void setSelectPaBankYeView(View view){
        this.baseView = (BaseJsonView) view;
    }
    /**
     * Like the other casting setters, null is accepted because casting null succeeds; later
     * results for this field are then silently discarded.
     */
    public void setBaseJsonBankListBean(View view){
        this.baseJsonBankListBean = (BaseJsonBankListBean) view;
    }
    public void setSelectWYHView(View view){
        this.selectWYHView = (SelectWYHView) view;
    }
    public void setWithdrawalJsonRecordView(View view){
        this.withdrawalJsonRecordView = (WithdrawalJsonRecordView) view;
    }
    public void setOpenWalletJsonView(View view){
        this.openWalletJsonView = (OpenWalletJsonView) view;
    }
    public void setWallteSelectPankAccountView(View view){
        this.wallteSelectPankAccountView = (WallteSelectPankAccountView) view;
    }
    public void setWallteSelectPankJsonAccountView(View view){
        this.wallteSelectPankJsonAccountView = (WallteSelectPankJsonAccountView) view;
    }
    public void setBankCardListView(View view){
        this.bankCardListView = (BankCardListView) view;
    }
    /**
     * Stores into withdrawalRecordView, which none of the request methods here report to.
     */
    public void setWithdrawalRecordView(WithdrawalRecordView withdrawalRecordView) {
        this.withdrawalRecordView = withdrawalRecordView;
    }
    public void setBaseJsonView(View view){
        this.baseJsonView = (BaseJsonView) view;
    }
    public void setBaseSelectCjwyhView(View view){
        this.baseSelectCjwyhView = (BaseSelectCjwyhView) view;
    }
    public void setBaseSelectExamineCode(View view){
        this.baseSelectExamineCodeView = (BaseSelectExamineCode) view;
    }
    public void setWayBillTyTyCountView(View view){
        this.wayBillTyTyCountView = (WayBillTyTyCountView) view;
    }
    /**
     * Casts to SelectPaBankYeView, a different interface from the BaseJsonView that
     * setSelectPaBankYeView expects.
     */
    public void setSelectPaBankYeView2(View view){
        this.selectPaBankYeView2 = (SelectPaBankYeView) view;
    }
    public void setWallteOpenView(View view){
        this.wallteOpenView = (WallteOpenView) view;
    }
    /**
     * Assigns the same field as setOpenWalletJsonView, so calling both leaves only the later view
     * registered.
     */
    public void setWallteOpenJsonView(View view){
        this.openWalletJsonView = (OpenWalletJsonView) view;
    }
    public void setBankCardBaseView(View view){this.bankCardBaseView = (BankCardBaseView) view;
    }
    /**
     * Reports to baseJsonView; mUpdatePabankaccountZdfkView is reserved for
     * updatePabankaccountZdfk.
     */
    public void selectPabankaccountZdfk(Map<String, String> params) {
        // subscribeOn moves the request work onto the IO thread pool so the caller's main thread
        // is not blocked, and observeOn posts both callbacks back to the main thread so the view
        // may update widgets directly. The Subscription returned by subscribe goes into the
        // composite so onStop can cancel it.
        mCompositeSubscription.add(mProfileNetManager.selectPabankaccountZdfk(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        // If no view was registered, or null was registered, the bean is discarded
                        // with no log or retry.
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // Only the message string is forwarded; the Throwable is not passed on, so
                        // the view cannot inspect the exception type.
                        if (baseJsonView != null) {
                            baseJsonView.onError(errorMsg);
                        }

                    }
                }));
    }
    public void updatePabankaccountZdfk(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.updatePabankaccountZdfk(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (mUpdatePabankaccountZdfkView != null) {
                            mUpdatePabankaccountZdfkView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (mUpdatePabankaccountZdfkView != null) {
                            mUpdatePabankaccountZdfkView.onError(errorMsg);
                        }

                    }
                }));
    }
    /**
     * 我的页面查询账户余额信息
     */
    public void selectPaBankYe(Map<String, String> params) {
        // Results go to baseJsonView, registered with setBaseJsonView, not to baseView, which
        // setSelectPaBankYeView fills.
        mCompositeSubscription.add(mProfileNetManager.selectPaBankYe(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);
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
     * 保存银行卡信息
     */
    public void bindBankCard(Map<String, String> params) {
        // The parameter map is passed through unchanged; this presenter checks no keys or values,
        // so any validation happens before the call or in the manager.
        mCompositeSubscription.add(mProfileNetManager.bindBankCard(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);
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
     * 验证短信验证码
     */
    public void examineCode(Map<String, String> params) {
        // Has its own receiver, baseSelectExamineCodeView, set via setBaseSelectExamineCode, so
        // code checks do not mix with the baseJsonView results.
        mCompositeSubscription.add(mProfileNetManager.examineCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseSelectExamineCodeView != null) {
                            baseSelectExamineCodeView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (baseSelectExamineCodeView != null) {
                            baseSelectExamineCodeView.onError(errorMsg);
                        }

                    }
                }));
    }
    /**
     * Shares baseJsonView with bank-card binding: if a screen calls bindBankCard and then this
     * method before the first returns, baseJsonView.onSuccess runs twice, in whichever order the
     * two requests finish.
     */
    public void setSubAccPayPwd(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.setSubAccPayPwd(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);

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
     * 提现记录
     */
   public void selectTakeCashList(Map<String, String> params) {
        // Reports to withdrawalJsonRecordView, registered through setWithdrawalJsonRecordView; a
        // view given to setWithdrawalRecordView receives nothing from this call.
        mCompositeSubscription.add(mProfileNetManager.selectTakeCashList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (withdrawalJsonRecordView != null) {
                            withdrawalJsonRecordView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (withdrawalJsonRecordView != null) {
                            withdrawalJsonRecordView.onError(errorMsg);
                        }

                    }
                }));
    }
    /**
     * 会员提现关联银行卡
     */
    public void selectMemberInfoByMemberCode(Map<String, String> params) {
        // Results go to loadBankOfDepositDataView, which only setLoadBankOfDepositDataView
        // assigns.
        mCompositeSubscription.add(mProfileNetManager.selectMemberInfoByMemberCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (loadBankOfDepositDataView != null) {
                            loadBankOfDepositDataView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (loadBankOfDepositDataView != null) {
                            loadBankOfDepositDataView.onError(errorMsg);
                        }

                    }
                }));
    }



    /**
     * 分页列表查询银行卡信息
     */
    public void selectPabankCardInfoPageListApp(Map<String, String> params) {
        // Reports to selectBankCardInfoView, registered by the method named
        // selectPabankCardInfoPageListAppView rather than by a set-prefixed setter.
        mCompositeSubscription.add(mProfileNetManager.selectPabankCardInfoPageListApp(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (selectBankCardInfoView != null) {
                            selectBankCardInfoView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (selectBankCardInfoView != null) {
                            selectBankCardInfoView.onError(errorMsg);
                        }

                    }
                }));
    }

    /**
     * 会员提现校验时间次数与审批密码
     */
    public void MembershipWithdrawCashAndExamPwd(Map<String, String> params) {
        // Reports to memberShipWithdRawCaseAndExamPwdView; without
        // setMemberShipWithdRawCaseAndExamPwdView the outcome is dropped.
        mCompositeSubscription.add(mProfileNetManager.MembershipWithdrawCashAndExamPwd(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (memberShipWithdRawCaseAndExamPwdView != null) {
                            memberShipWithdRawCaseAndExamPwdView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (memberShipWithdRawCaseAndExamPwdView != null) {
                            memberShipWithdRawCaseAndExamPwdView.onError(errorMsg);
                        }

                    }
                }));
    }

    /**
     * Despite its name this issues no request; it only registers the receiver used by
     * selectPabankCardInfoPageListApp.
     */
    public void selectPabankCardInfoPageListAppView(View view) {
        this.selectBankCardInfoView= (SelectBankCardInfoView) view;
    }
    public void setLoadBankOfDepositDataView(View view) {
        this.loadBankOfDepositDataView= (LoadBankOfDepositDataView) view;
    }
    public void setMemberShipWithdRawCaseAndExamPwdView(View view) {
        this.memberShipWithdRawCaseAndExamPwdView= (MemberShipWithdRawCaseAndExamPwdView) view;
    }

    /**
     * 运单数量统计
     */
    public void WayBillTyCount(Map<String, String> params) {
        // The observer is typed with MyWayBillTyBean instead of JsonDataBean, so the manager's
        // observable for this call emits that bean and the view receives it already parsed into
        // that type.
        mCompositeSubscription.add(mProfileNetManager.WayBillTyCount(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyWayBillTyBean>() {
                    @Override
                    protected void onSuccess(MyWayBillTyBean baseBean) {
                        if (wayBillTyTyCountView != null) {
                            wayBillTyTyCountView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (wayBillTyTyCountView != null) {
                            wayBillTyTyCountView.onError(errorMsg);
                        }

                    }
                }));
    }
    /**
     * 关联银行卡列表
     */
    public void selectPankAccount(Map<String, String> params) {
        // Reports to the JSON variant, wallteSelectPankJsonAccountView; a view given to
        // setWallteSelectPankAccountView goes into a different field that this method does not
        // read.
        mCompositeSubscription.add(mProfileNetManager.selectPankAccount(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (wallteSelectPankJsonAccountView != null) {
                            wallteSelectPankJsonAccountView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (wallteSelectPankJsonAccountView != null) {
                            wallteSelectPankJsonAccountView.onError(errorMsg);
                        }

                    }
                }));
    }
    /**
     * 企业开通钱包
     */
    public void insertPaBank(Map<String, String> params) {
        // Reports to openWalletJsonView, which either setOpenWalletJsonView or
        // setWallteOpenJsonView may have set.
        mCompositeSubscription.add(mProfileNetManager.insertPaBank(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (openWalletJsonView != null) {
                            openWalletJsonView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (openWalletJsonView != null) {
                            openWalletJsonView.onError(errorMsg);
                        }

                    }
                }));
    }

    /**
     * Both this lookup and findBankBranchCode feed baseJsonView, so a form that runs them back to
     * back must distinguish the two replies in its own onSuccess.
     */
    public void findBankName(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.findBankName(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);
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
     * Same receiver and threading as findBankName; only the manager call differs.
     */
    public void findBankBranchCode(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.findBankBranchCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);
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
     * Uses the dedicated selectWYHView field set by setSelectWYHView.
     */
    public void selectWyh(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.selectWyh(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (selectWYHView != null) {
                            selectWYHView.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (selectWYHView != null) {
                            selectWYHView.onError(errorMsg);
                        }

                    }
                }));
    }
    /**
     * Reports to baseJsonView, not to waybillInfoPageView, even though a separate setter exists
     * for that field.
     */
    public void selectOrderInfoPageList(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.selectOrderInfoPageList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonView != null) {
                            baseJsonView.onSuccess(baseBean);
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
 * Stores waybillInfoPageView, which none of the request methods here read.
 */
public void setWaybillInfoPageView(View view){
    this.waybillInfoPageView = (WaybillInfoPageView) view;
}

    /**
     * Same field as setSelectPaBankYeView, so the two setters overwrite each other.
     */
    public void setBaseView(View view) {
        this.baseView= (BaseJsonView) view;
    }
    /**
     * The only request that reports to baseView; if neither baseView setter was called, both the
     * result and the error are dropped.
     */
    public void orderInfoPayApp(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.orderInfoPayApp(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseView != null) {
                            baseView.onSuccess(baseBean);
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
    /**
     * Reports to baseJsonBankListBean, registered through setBaseJsonBankListBean, which is
     * separate from the selectBankCardInfoView receiver used by selectPabankCardInfoPageListApp.
     */
    public void selectPabankCardInfoListByPage(Map<String, String> params) {
        mCompositeSubscription.add(mProfileNetManager.selectPabankCardInfoListByPage(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonDataBean>() {
                    @Override
                    protected void onSuccess(JsonDataBean baseBean) {
                        if (baseJsonBankListBean != null) {
                            baseJsonBankListBean.onSuccess(baseBean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        if (baseJsonBankListBean != null) {
                            baseJsonBankListBean.onError(errorMsg);
                        }

                    }
                }));
    }
}
