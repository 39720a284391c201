/*
 * Drives the settings screen. onCreate binds the setting rows, routes their taps through one
 * id-based onClick, and creates a LoginPresenter with two response callbacks, so any request
 * started from a tap reports back through one of them. Both callbacks decrypt an AES-encrypted
 * JSON reply with the shared key and act only when its "code" is 0: one opens a newer app's
 * download URL, the other wipes preferences and returns to login. Plain logout, cache clearing and
 * the notice switch work locally through SpUtils and DataCleanManager, with no request.
 */
package com.example.androidxtbdcargoowner.ui.main.setting;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseMainActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.ui.login.WebViewActivity;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.LogOutView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.DataCleanManager;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.view.SettingPageItemLinearLayoutView;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用设置页面
 */
public class AppSettingActivity extends BaseMainActivity implements View.OnClickListener{

     /**
      * Tag used for the Log.d output of the logout callback.
      */
     private final static String TAG = "AppSettingActivity";
    private SettingPageItemLinearLayoutView agreementLayout;   // 介绍协议
    private SettingPageItemLinearLayoutView serviceAgreementLayout;    // 服务协议
    private LinearLayout logoutBtn;       // 退出
    private SettingPageItemLinearLayoutView appReset;       // app注销
    private SettingPageItemLinearLayoutView aboutUs;         // 关于我们
    private Switch messageNoticeSwitch;                 // 消息通知
    private TextView cacheSizeText;                     // 缓存大小
    /**
     * Built in onCreate, so appLogoff and appUpdata depend on onCreate having run before any
     * click.
     */
    private LoginPresenter presenter;

    //appreset请求回调
    private BaseJsonView baseView = new BaseJsonView() {
        // Registered through setBaseJsonView; parses the decrypted reply and, when code is 0,
        // compares the server's version with the installed one.
        @Override
        public void onSuccess(JsonDataBean baseBean) {
            // A null reply is dropped with no toast.
            if(baseBean==null){
                return;
            }
            String result = AESEncrypt.decrypt(baseBean.getRetAESJsonStr(), Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(result);
            // A missing or non-numeric code throws out of this callback, because the try below
            // only catches NameNotFoundException.
            if(Integer.parseInt(jsonObject.get("code").toString())==0){
                // Copies the server message onto the bean so the toast at the end shows it.
                baseBean.setMessage(jsonObject.get("message")+"");
                JSONObject data = jsonObject.getJSONObject("data");
                try {
                    // Example: installed versionCode 5 and versionNumber "6" gives 5 < 6, so the
                    // appUrl is opened and the method returns without a toast; with "5" or lower
                    // it falls through to the toast.
                    if(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode < Integer.parseInt(data.getString("versionNumber"))){
                        // ACTION_VIEW with the parsed URI hands the link to whichever installed
                        // app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("appUrl"))));
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a nonzero code or when no newer version exists; on a nonzero code the
            // bean keeps whatever message it already held.
            Toast.makeText(mContext,baseBean.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String result) {

        }
    };

    //AppLout请求回调
    private LogOutView mLogOutView = new LogOutView() {

        // Registered through setLogOutView; on code 0 it ends the session and restarts at the
        // login screen.
        @Override
        public void onSuccess(JsonDataBean baseBean) {
            if (baseBean == null) {
                return;
            }
            String result = AESEncrypt.decrypt(baseBean.getRetAESJsonStr(), Constants.AES_KEY);
            // Parsing sits in a try, so bad JSON or a missing code is only printed and the screen
            // stays put.
            try {
                JSONObject object = JSONObject.parseObject(result);
                if (object != null) {
                    Log.d(TAG, "onSuccess: jsonObject=" + object);
                    baseBean.setCode(Integer.parseInt(object.get("code").toString()));
                    if (baseBean.getCode() == 0) {
                        // Clears every stored preference, unlike appLogOut, which keeps the saved
                        // account and password.
                        SpUtils.clear(AppSettingActivity.this);
                        Intent intent = new Intent(AppSettingActivity.this, PhoneLoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the existing activity stack, so
                        // pressing back on the login screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        AppSettingActivity.this.startActivity(intent);
                        Toast.makeText(AppSettingActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String result) {
            Log.d(TAG, "onError: result=" + result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any lookup below.
        this.setContentView(R.layout.activity_app_setting);
        TextView title = (TextView) this.findViewById(R.id.app_title_text);
        cacheSizeText = (TextView) this.findViewById(R.id.cache_size_text);
        LinearLayout clearCacheLayout = (LinearLayout) this.findViewById(R.id.clear_cache_layout);
        messageNoticeSwitch = this.findViewById(R.id.message_notice_switch);
        agreementLayout = (SettingPageItemLinearLayoutView) this.findViewById(R.id.agreement_layout);
        serviceAgreementLayout = (SettingPageItemLinearLayoutView) this.findViewById(R.id.service_agreement_layout);
        appReset = (SettingPageItemLinearLayoutView) this.findViewById(R.id.app_logoff);
        aboutUs = (SettingPageItemLinearLayoutView) this.findViewById(R.id.about_us_layout);
        logoutBtn = (LinearLayout) this.findViewById(R.id.logout_btn);
        SettingPageItemLinearLayoutView appUpdataLayout = (SettingPageItemLinearLayoutView) this.findViewById(R.id.app_updata);
        title.setText("设置");
        // The cache size is computed once here and recomputed only after the clear-cache popup
        // confirms.
        cacheSizeText.setText(DataCleanManager.getCacheSize(this));
        // Each row uses this activity as its listener, so onClick tells them apart by view id.
        clearCacheLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        serviceAgreementLayout.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        appReset.setOnClickListener(this); //注销
        appUpdataLayout.setOnClickListener(this);
        presenter = new LoginPresenter(this);
        // The presenter's onCreate runs before the callbacks are attached, and both are in place
        // before the user can tap anything.
        presenter.onCreate();
        presenter.setBaseJsonView(baseView);
        presenter.setLogOutView(mLogOutView);
        initData();
        ImageView back = (ImageView) this.findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingActivity.this.finish();
            }
        });
    }

    private void initData(){
        // The saved state (default false) is applied before the listener is attached, so restoring
        // it neither rewrites the preference nor shows a toast.
        messageNoticeSwitch.setChecked(SpUtils.getBoolean(this,"messageNotice",false));
        messageNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved right away under the same "messageNotice" key, then a toast
                // confirms the new state.
                SpUtils.putBoolean(mContext,"messageNotice",isChecked);
                if(isChecked){
                    Toast.makeText(mContext, "已开启消息免打扰模式", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, "已关闭消息免打扰模式", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, such as the back arrow, which has its own listener, fall through
        // and do nothing.
        switch (v.getId()){
            case R.id.clear_cache_layout:
                showClearCacheLayout();
                break;
            case R.id.agreement_layout: // 个人信息保护指引
                Intent agreenment = new Intent(AppSettingActivity.this, WebViewActivity.class);
                // The web view screen gets the page through the "type" and "url" extras, with type
                // "2" for this page and "1" for the service agreement.
                agreenment.putExtra("type","2");    // 个人信息保护指引
                agreenment.putExtra("url", "http://www.shipper-portal.example/app/yszc_hz.html");
                startActivity(agreenment);
                break;
            case R.id.service_agreement_layout: // 服务协议
                Intent server = new Intent(AppSettingActivity.this, WebViewActivity.class);
                server.putExtra("type","1");    // 服务协议
                server.putExtra("url", "http://www.shipper-portal.example/app/fwxy.html");
                startActivity(server);
                break;
            case R.id.logout_btn://退出登录
                appLogOut();
                break;
            case R.id.app_logoff://app注销
                appLogoff();
                break;
            case R.id.about_us_layout:
                Intent intent = new Intent(this, AppAboutActivity.class);
                this.startActivity(intent);
                break;
            case R.id.app_updata:
                appUpdata();
                break;
        }
    }

    /**
     * 注销
     */
    private void appLogoff(){
        // Sends the user id and name held in Constants static fields; the reply arrives through
        // one of the presenter's registered callbacks.
        Map map=new HashMap();
        map.put("qId",Constants.USER_ID);
        map.put("operator",Constants.USER_NAME);
        presenter.appCancelAccount(map);
    }

    /**
     * 检查版本
     */
    private void appUpdata(){
        // Names the platform and app so the server can return its latest version number and
        // download URL, which baseView compares.
        Map map=new HashMap();
        map.put("osName","ANDROID");
        map.put("appName","shipperApp");
        presenter.appEdition(map);
    }

    /**
     * 展示缓存弹窗
     */
    private void showClearCacheLayout(){
        // Inflated with no parent because the PopupWindow hosts the view.
        final View popuView = getLayoutInflater().inflate(R.layout.popup_clear_cache_layout,null);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        PopupWindow popupWindow = new PopupWindow(popuView, ActionBar.LayoutParams.MATCH_PARENT , ActionBar.LayoutParams.MATCH_PARENT);
        TextView cancelBtn = (TextView) popuView.findViewById(R.id.cancel_btn);
        TextView confirmBtn = (TextView) popuView.findViewById(R.id.confirm_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup and leaves the cache as it is.
                popupWindow.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The internal cache is deleted first, so the size shown next reflects what is
                // left.
                DataCleanManager.cleanInternalCache(AppSettingActivity.this);
                cacheSizeText.setText(DataCleanManager.getCacheSize(AppSettingActivity.this));
            }
        });
        // The clear-cache row only supplies the window token; Gravity.CENTER with offsets 0, 0
        // centres the popup on screen.
        popupWindow.showAtLocation((View) findViewById(R.id.clear_cache_layout), Gravity.CENTER, 0, 0);
        // Refreshes the popup's layout once it is showing.
        popupWindow.update();
    }

    /**
     * 退出登陆
     */
    private void appLogOut() {
        // Account and password are read before the wipe and written back after it, so they are the
        // only preferences to survive.
        String account = SpUtils.getString(this, "account");
        String pwd = SpUtils.getString(this, "password");
        SpUtils.clear(this);
        SpUtils.putString(this,"account",account);
        SpUtils.putString(this,"password",pwd);
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        // Same flags as the logoff callback: the login screen starts on a fresh stack with nothing
        // behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        if (Constants.WAYBILL_NUMBER != null && Constants.DRIVER_NAME == null) {
        }
    }
}
