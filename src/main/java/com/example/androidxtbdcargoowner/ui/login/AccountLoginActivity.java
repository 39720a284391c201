/*
 * Account-and-password login screen. Login and the version check both go through LoginPresenter,
 * whose results come back to the BaseJsonView and ShipperLoginView callbacks registered in
 * initView. Each time the screen resumes, it refills saved credentials and asks the server for the
 * latest app version. A newer version opens the download URL in a browser. Pressing and releasing
 * the login button validates the input and sends the login request. The reply is AES-decrypted
 * with Constants.AES_KEY. A successful login is accepted only for qualificationType 2: the user
 * and session fields are saved through SpUtils and AppHomeActivity opens.
 */
package com.example.androidxtbdcargoowner.ui.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseLoginActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.ui.service.ShipperLoginBean;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.LoginView;
import com.example.androidxtbdcargoowner.ui.v.ShipperLoginView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.NumberEdittext;
import com.example.androidxtbdcargoowner.view.PasswordShowLayout;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.Map;
import com.example.androidxtbdcargoowner.utils.Constants;

public class AccountLoginActivity extends BaseLoginActivity implements View.OnClickListener {
    private final static String TAG = "AccountLoginActivity";
    //接口返回数据的解密密钥
    private static final String KEY = Constants.AES_KEY;
    private TextView sendCodeLogin;
    private TextView forgetPassword;
    //账号
    private NumberEdittext loginUserPhone;
    private ImageView goBackId;
    /**
     * Created in initView, which onCreate calls before onResume first uses this presenter.
     */
    private LoginPresenter loginPresenter;
    private NumberEdittext  passwordViewLeftPasswordText;
    private CheckBox cheBoxC1,cheBoxC2;
    private PasswordShowLayout passwordShowLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        initView();
    }
    /**
     * This runs on every return to the screen, so the version check repeats each time, not only on
     * first launch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String account = SpUtils.getString(this,"account");//获取账号
        String password = SpUtils.getString(this,"password");//获取密码
        Log.d(TAG, "onResume: account="+account);
        // The fields are filled only when both saved values are non-empty, so a half-saved pair
        // leaves the inputs as they are.
        if(!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(password)){
            loginUserPhone.setText(""+account);
            passwordViewLeftPasswordText.setText(""+password);
        }
        Log.d(TAG, "onResume: 获取版本信号...");
        Map<String ,String > map= new HashMap<>();
        map.put("appName","shipperApp");
        map.put("osName","ANDROID");
        loginPresenter.xtbdAppOnline(map);
    }
    /**
     * Handles the version-check reply. It decrypts retAESJsonStr, copies code and message into the
     * bean and, when code is 0, compares data.versionNumber with the installed versionCode. For
     * example, a server "12" against installed 11 opens appUrl; 12 against 12 does nothing. Any
     * exception below is caught and only printed.
     */
    BaseJsonView myBaseJsonView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if(jsonDataBean == null){
                return;
            }
            String json = AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(),KEY);
            try {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(jsonObject!=null){
                    Log.d(TAG, "onSuccess: jsonObject="+jsonObject );
                    // A missing "code" key makes toString throw, and non-numeric text makes
                    // parseInt throw. Both land in the catch below.
                    jsonDataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    jsonDataBean.setMessage(jsonObject.get("message")+"");
                    if(jsonDataBean.getCode()==0){
                        JSONObject dataObj = (JSONObject) jsonObject.get("data");
                        if(dataObj!=null){
                            String myAPPUrl =(String) dataObj.get("appUrl");
                            Log.d(TAG, "onSuccess: appUrl="+myAPPUrl);
                            String versionNumber =(String) dataObj.get("versionNumber");
                            // The cast expects the JSON value to be a string. A numeric value
                            // throws ClassCastException, and non-digit text throws
                            // NumberFormatException. Both are caught.
                            int myversionNumber=Integer.parseInt(versionNumber);
                            Log.d(TAG, "onSuccess: versionNumber="+myversionNumber);
                            //获取自己的APP版本号


                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionCode = packageInfo.versionCode;
                            Log.d(TAG, "onResume: versionCode="+versionCode );
                            if(versionCode < myversionNumber) {
                                // Because this call sits inside the try, a null URL or having no
                                // app to open it ends in the catch rather than crashing.
                                openBrowserUpdate(myAPPUrl);
                            }

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String message) {
            Log.d(TAG, "onError: result="+message);
            Toast.makeText(mContext,""+message,Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Opens the URL with ACTION_VIEW so another app on the device handles the download.
     */
    private void openBrowserUpdate(String mAppUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(mAppUrl);
        intent.setData(content_url);
        startActivity(intent);
    }
    /**
     * Shows the server message only when the code is not 0; success needs no action here.
     */
    private LoginView loginView=new LoginView() {

        @Override
        public void onSuccess(ShipperLoginBean shipperLoginBean) {

            if(shipperLoginBean == null){
                return;
            }
            if(shipperLoginBean.getCode()!=0){
            Toast.makeText(mContext,shipperLoginBean.getMessage(),Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public void onError(String message) {


        }
    };
    /**
     * Registered as the presenter's base view. It reads code and message straight from the bean,
     * without decrypting anything.
     */
    private BaseJsonView baseView =new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            Log.d(TAG, "onSuccess: bean="+jsonDataBean);
            if(jsonDataBean == null){
                return;
            }
            if(jsonDataBean.getCode()!=0){
            Toast.makeText(mContext,jsonDataBean.getMessage(),Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public void onError(String message) {


        }
    };
    /**
     * Main login result handler. The reply is decrypted and parsed, and code and message are
     * copied into the bean. With code 0, data.userInfo must be present; otherwise a
     * NullPointerException is caught below and nothing is shown.
     */
    private ShipperLoginView shipperLoginView =new ShipperLoginView() {


        @Override
        public void onSuccess(ShipperLoginBean shipperLoginBean) {

            if(shipperLoginBean == null){
                return;
            }
            String json = AESEncrypt.decrypt(shipperLoginBean.getRetAESJsonStr(),KEY);
            try {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if(jsonObject!=null){
                    shipperLoginBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    shipperLoginBean.setMessage(jsonObject.get("message")+"");
                    if(shipperLoginBean.getCode()==0){
                        JSONObject dataObj = (JSONObject) jsonObject.get("data");
                        JSONObject userObj = (JSONObject) dataObj.get("userInfo");
                        Log.d(TAG, "onSuccess: userInfoObject="+userObj.toString());
                        // equals(2) boxes to an Integer, so only a JSON number parsed as Integer 2
                        // matches; a string "2" does not. Other account types get the toast below
                        // and nothing is saved.
                        if(userObj.get("qualificationType").equals(2)){
                            // The typed account and password are saved exactly as entered, so
                            // onResume can refill them on the next visit.
                            SpUtils.putString(AccountLoginActivity.this,"account",loginUserPhone.getText().toString());//保存账号
                            SpUtils.putString(AccountLoginActivity.this,"password",passwordViewLeftPasswordText.getText().toString());
                            SpUtils.putJsonString(AccountLoginActivity.this, "userId",userObj.get("id"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "userToken",dataObj.get("token"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "userMobile",userObj.get("userMobile"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "userName",userObj.get("userName"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "userUpdateFalg",dataObj.get("updateFalg"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "company",dataObj.get("company"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "qualificationType",userObj.get("qualificationType"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "managementType",userObj.get("managementType"));
                            SpUtils.putJsonString(AccountLoginActivity.this, "cardNumber",userObj.get("cardNumber"));
                            // A constant, matching the company value "AHZ" sent in the login
                            // request.
                            SpUtils.putJsonString(AccountLoginActivity.this, "ptStr","AHZ");
                            SpUtils.putJsonString(AccountLoginActivity.this, "cardType",userObj.get("cardType"));
                            // When TextVUtils.isEmpty reports true for the stored flag, a stored
                            // "1" opens home with 1 and anything else with 2. Otherwise home opens
                            // with 1.
                            if(TextVUtils.isEmpty(SpUtils.getString(AccountLoginActivity.this, "userUpdateFalg"))){
                                if(SpUtils.getString(AccountLoginActivity.this, "userUpdateFalg").equals("1")){
                                    startActivityHome(1);
                                }else {
                                    startActivityHome(2);
                                }
                            }else {
                                startActivityHome(1);
                            }
                        }else {

                            Toast.makeText(mContext,"请使用货主端账号进行登录！",Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        //失败
                        Log.d(TAG, "onSuccess: bean.getMessage()="+shipperLoginBean.getMessage());
                        Toast.makeText(mContext,""+shipperLoginBean.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(String message) {

            // Shows the presenter's error text as given.
            Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * Binds the views, then creates the presenter and registers three callbacks on it before any
     * request can be sent. The login button uses a touch listener rather than a click listener.
     */
    @Override
    public void initView() {
        sendCodeLogin = findViewById(R.id.send_code_login);
        forgetPassword = findViewById(R.id.forget_password);
        //手机号输入框
        loginUserPhone = findViewById(R.id.login_user_phone);
        goBackId = findViewById(R.id.go_back_id);
        TextViewBtn userLoginBtn = findViewById(R.id.user_login_btn);
        //密码输入框
        passwordViewLeftPasswordText = findViewById(R.id.password_view_left_password_id);
        passwordShowLayout=findViewById(R.id.password_show_edittext);
        cheBoxC1 = findViewById(R.id.chebox_c1);
        cheBoxC2 = findViewById(R.id.chebox_c2);
        sendCodeLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        goBackId.setOnClickListener(this);
        initData();
        loginPresenter=new LoginPresenter(this);
        loginPresenter.onCreate();
        loginPresenter.setBaseView(baseView);
        loginPresenter.setShipperLoginView(shipperLoginView);

        loginPresenter.setMyBaseJsonView(myBaseJsonView);

        // Returning true consumes every touch event. ACTION_DOWN only swaps in the pressed
        // background, and ACTION_UP restores it and submits. getBgType 2 picks the r26 drawables;
        // other types pick r8 on press and phone r4 on release.
        userLoginBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下为浅蓝色
                    case MotionEvent.ACTION_DOWN:
                        if(userLoginBtn.getBgType() ==2){
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue2_bg_r26));
                        }else{
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue2_bg_r8));
                        }
                        break;
                    //放开为深蓝色
                    case MotionEvent.ACTION_UP:
                        if(userLoginBtn.getBgType() ==2){
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue_bg_r26));
                        }else{
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_phone_blue_bg_r4));
                        }

                        // The request map is built before validation, with SMSCode left empty and
                        // code set to "1".
                        HashMap<String ,String > map= new HashMap<>();
                        map.put("mobile",loginUserPhone.getText().toString());//账号
                        map.put("SMSCode","");//验证码
                        map.put("company","AHZ");//公司
                        map.put("password",passwordViewLeftPasswordText.getText().toString()!=null? passwordViewLeftPasswordText.getText().toString():"");//密码
                        map.put("code","1");

                        // Checks run in order: empty phone, then empty password, then password
                        // length 8 to 18 inclusive. A 7-character password shows a toast; 8 or 18
                        // sends the request.
                        if(loginUserPhone.getText().toString().length()<=0){
                            Toast.makeText(mContext,"手机号不能为空！",Toast.LENGTH_SHORT).show();
                        }else {
                            if(passwordViewLeftPasswordText.getText().toString().length()<=0){
                                Toast.makeText(mContext,"密码不能为空！",Toast.LENGTH_SHORT).show();
                            }else {
                                if(passwordViewLeftPasswordText.getText().toString().length()>=8&&passwordViewLeftPasswordText.getText().toString().length()<=18){
                                    loginPresenter.shipperLogin(map);
                                }else {
                                    Toast.makeText(mContext,"密码请控制在8-18之间！",Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                        break;
                }
                return true;}
        });
    }
    private void initData() {
    }

    @Override
    public void onClick(View view) {
        // Both send_code_login and go_back_id only finish this screen, returning to whatever
        // started it. forget_password opens ForgetPasswordActivity on top.
        switch (view.getId()) {
            case R.id.send_code_login:
                finish();

                break;
            case R.id.forget_password:
                Intent intent=new Intent(mContext, ForgetPasswordActivity.class);
                startActivity(intent);

                break;
            case R.id.go_back_id:
                finish();
                break;
        }

    }
    /**
     * The int becomes the "userUpdateFalg" extra for AppHomeActivity. This login screen is not
     * finished, so it stays in the back stack.
     */
    private void startActivityHome(int i) {
        Intent intentConfirm = new Intent(mContext, AppHomeActivity.class);
        intentConfirm.putExtra("userUpdateFalg",i);
        startActivity(intentConfirm);
    }


}
