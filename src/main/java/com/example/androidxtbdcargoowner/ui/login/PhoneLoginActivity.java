/*
 * Runs the SMS-code login screen, and on every resume also checks whether a newer app version
 * exists. Typing in the phone field arms the send-code widget. Releasing the login button sends an
 * AES-decrypted login request through LoginPresenter. The presenter reports back through three
 * callback objects: myBaseJsonView for the version check, baseView for the SMS send result and
 * shipperLoginView for login. On a login with qualificationType 2 the user fields are saved with
 * SpUtils and AppHomeActivity opens. Because initView creates the presenter, onCreate must run it
 * before onResume uses the presenter.
 */
package com.example.androidxtbdcargoowner.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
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
import com.example.androidxtbdcargoowner.ui.v.ShipperLoginView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.NumberEdittext;
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.example.androidxtbdcargoowner.view.TextViewSendMessageCode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Listens for clicks only on the account-password link; the login button is driven by its own
 * touch listener.
 */
public class PhoneLoginActivity extends BaseLoginActivity implements View.OnClickListener {
    private final static String TAG="PhoneLoginActivity";
    /**
     * One key decrypts every server reply handled by the three callbacks below.
     */
    private final static String AES_KEY=Constants.AES_KEY;
    private NumberEdittext loginUserPhone;
    private TextViewBtn userLoginBtn;
    private TextViewSendMessageCode sendMessageCodeView;
    private TextView accountPasswordLogin;
    private NumberEdittext messageCodeEd;
    /**
     * Holds the phone field's live Editable after its first change, and stays null until then; the
     * login handler uses only whether it is null.
     */
    private Editable phoneEd;
    private CheckBox cheBoxC1,cheBoxC2;
    private LoginPresenter loginPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Sets the "oneLogin" preference to true each time this screen is created.
        SpUtils.putBoolean(this, "oneLogin", true);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: 获取版本信号...");
        Map<String,String> map=new HashMap<>();
        map.put("appName","shipperApp");
        map.put("osName","ANDROID");
        loginPresenter.xtbdAppOnline(map);
    }

    /**
     * Receives the version-check reply: it decrypts it, copies code and message into the bean, and
     * when code is 0 compares the server's versionNumber with the installed versionCode.
     */
    BaseJsonView myBaseJsonView=new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean==null){return;}
            // The reply carries its payload only as an AES-encrypted JSON string, so code and
            // message are filled into the bean from the decrypted text.
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), AES_KEY);
            try {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject != null) {
                    Log.d(TAG, "onSuccess: jsonObject=" + jsonObject);
                    bean.setCode(Integer.parseInt(jsonObject.get("code").toString())); //设置状态值
                    bean.setMessage(""+jsonObject.get("message"));  //设置消息提示
                    if (bean.getCode()==0){
                        JSONObject data= (JSONObject) jsonObject.get("data");
                        if (data!=null){
                            String appUrl= (String) data.get("appUrl");
                            Log.d(TAG, "onSuccess: appUrl="+appUrl);
                            String versionNumber= (String) data.get("versionNumber");
                            // A non-numeric or missing versionNumber throws here, and the catch
                            // below swallows it, so no update prompt appears.
                            int newVersionCode=Integer.parseInt(versionNumber);
                            Log.d(TAG, "onSuccess: versionNumber="+newVersionCode);
                            int currentVerCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                            Log.d(TAG, "onResume: versionCode="+currentVerCode);
                            // Only a strictly higher server number triggers the update: with
                            // installed 5 and server "7" the browser opens, while with 7 and "7"
                            // nothing happens.
                            if (currentVerCode<newVersionCode){
                                openBrowserUpdate(appUrl);
                            }
                        }
                    }
                }
            }catch (Exception e){e.printStackTrace();}
        }
        @Override
        public void onError(String result) {
            Log.d(TAG, "onError: result="+result);
            Toast.makeText(mContext,""+result,Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Hands the download URL to whatever app handles a VIEW intent, usually a browser, instead of
     * downloading inside this app.
     */
    private void openBrowserUpdate(String appUrl) {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(appUrl);
        intent.setData(content_url);
        startActivity(intent);

    }

    @Override
    public void initView() {
        loginUserPhone = (NumberEdittext) findViewById(R.id.login_user_phone);
        userLoginBtn = (TextViewBtn) findViewById(R.id.user_login_btn);
        sendMessageCodeView = (TextViewSendMessageCode) findViewById(R.id.send_message_code);
        accountPasswordLogin = (TextView) findViewById(R.id.accountpasswordlogin);
        messageCodeEd=(NumberEdittext)findViewById(R.id.message_code_ed);
        cheBoxC1=(CheckBox)findViewById(R.id.chebox_c1);
        cheBoxC2=(CheckBox)findViewById(R.id.chebox_c2);
        accountPasswordLogin.setOnClickListener(this);
        // Must run before initData and before onResume, because both use loginPresenter.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.onCreate();
        // Routes the presenter's login, SMS and version replies to the three callback objects of
        // this class.
        loginPresenter.setShipperLoginView(shipperLoginView);
        loginPresenter.setBaseJsonView(baseView);
        loginPresenter.setMyBaseJsonView(myBaseJsonView);
        // Only records the Editable, separately from the watcher added in initData.
        loginUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                phoneEd=s;
            }
        });
        initData();

        findViewById(R.id.start_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Handles the reply to the SMS-code request and shows a toast that depends on the decrypted
     * code; 0 means the message was sent.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean==null){ return;}
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), AES_KEY);
            // Unlike the other two callbacks this one has no try/catch and no null check, so a
            // reply that does not decrypt or parse throws from here.
            JSONObject dataObjects = JSONObject.parseObject(json);
            Log.e("---dataObjects", "onSuccess: "+dataObjects.toJSONString() );
            bean.setCode(Integer.parseInt(dataObjects.get("code").toString())); //设置状态值
            if (bean.getCode()==0){
                Toast.makeText(mContext, "短信发送成功", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext, bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String result) {

        }
    };

    private void initData() {
        // Once the phone text reaches Constants.INPUT_PHONE_SIZE characters, the login button
        // takes the active background and the send-code widget gets the number and the presenter.
        // Shorter text only restores the inactive background and leaves the widget with the last
        // number it was given.
        loginUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                /**
                 * 根据输入框判断是否执行倒计时功能
                 */
                if (s.length() >= Constants.INPUT_PHONE_SIZE) {
                    userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue_bg_r4));
                    sendMessageCodeView.setSendMessageData(s.toString(),loginPresenter);
                } else {
                    userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_phone_blue_bg_r4));
                }

            }
        });
        // Returning true consumes every touch event, so the button has no click listener; the
        // press is shown on ACTION_DOWN and the login is sent on ACTION_UP.
        userLoginBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        /**
                         * 点击
                         */
                        if (userLoginBtn.getBgType()==2){
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue2_bg_r26));
                        }else {
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue2_bg_r8));
                        }

                        break ;
                    case MotionEvent.ACTION_UP:
                        /**
                         * 抬起：调用登录接口，参数为电话号码和短信验证码
                         */
                        if (userLoginBtn.getBgType()==2){
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_blue_bg_r26));
                        }else {
                            userLoginBtn.setBackground(getResources().getDrawable(R.drawable.app_phone_blue_bg_r4));
                        }
                        // The request map is built before validation, so an empty field still gets
                        // a password but never reaches the presenter.
                        Map<String,String> map = new HashMap<>();
                        map.put("mobile",loginUserPhone.getText().toString());
                        map.put("SMSCode",messageCodeEd.getText().toString());
                        map.put("company","AHZ");
                        // If the phone field has been edited at least once, the password is the
                        // first 16 hex characters of a random UUID with its dashes removed, which
                        // gives a new value on each press; otherwise it is empty.
                        String password=phoneEd!=null?UUID.randomUUID().toString().replace("-","").substring(0,16):"";
                        map.put("password",password);
                        map.put("code","2");
                        // The phone check comes first, so with both fields empty only the phone
                        // toast shows; the presenter is called only when both fields are
                        // non-empty.
                        if (loginUserPhone.getText().toString().length()<=0){
                            Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                        }else if (messageCodeEd.getText().toString().length()<=0){
                            Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                        }else {
                            loginPresenter.registLogin(map);
                        }
                        break ;
                }
                return true;
            }
        });

    }
    /**
     * Handles the login reply. Code 0 with qualificationType 2 stores the session and opens home,
     * another qualificationType shows a toast, and a non-zero code shows the server's message.
     */
    private ShipperLoginView shipperLoginView = new ShipperLoginView() {
        @Override
        public void onSuccess(ShipperLoginBean shipperLoginBean) {
            if (shipperLoginBean==null){ return;}
            String json = AESEncrypt.decrypt(shipperLoginBean.getRetAESJsonStr(), AES_KEY);
            try{
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject!=null){
                    Log.e("---dataObjects", "onSuccess: code="+jsonObject.get("code") );
                    shipperLoginBean.setCode(Integer.parseInt(jsonObject.get("code").toString())); //设置状态值
                    shipperLoginBean.setMessage(""+jsonObject.get("message"));  //设置消息提示
                    if (shipperLoginBean.getCode()==0) {
                        /*成功登陆，获取返回用户信息*/
                        JSONObject data= (JSONObject) jsonObject.get("data");
                        // A reply with code 0 but no data or userInfo throws a
                        // NullPointerException here, which the catch below only prints.
                        JSONObject userInfo= (JSONObject) data.get("userInfo");
                        // equals(2) compares against an Integer, so a qualificationType that
                        // arrives as the string "2" does not match and the wrong-account toast is
                        // shown.
                        if (userInfo.get("qualificationType").equals(2)) {
                            // The later screens read these preferences, so their keys, including
                            // the spelling "userUpdateFalg", must stay the same.
                            SpUtils.putJsonString(PhoneLoginActivity.this, "userId", userInfo.get("id"));
                            SpUtils.putJsonString(PhoneLoginActivity.this, "userToken", data.get("token"));
                            SpUtils.putJsonString(PhoneLoginActivity.this, "userMobile", userInfo.get("userMobile"));
                            SpUtils.putJsonString(PhoneLoginActivity.this, "userName", userInfo.get("userName"));
                            SpUtils.putJsonString(PhoneLoginActivity.this, "userUpdateFalg", data.get("updateFalg"));
                            SpUtils.putJsonString(PhoneLoginActivity.this,"company",data.get("company"));
                            SpUtils.putJsonString(PhoneLoginActivity.this,"qualificationType",userInfo.get("qualificationType"));
                            SpUtils.putJsonString(PhoneLoginActivity.this,"managementType",userInfo.get("managementType"));
                            SpUtils.putJsonString(PhoneLoginActivity.this,"cardNumber",userInfo.get("cardNumber"));
                            SpUtils.putJsonString(PhoneLoginActivity.this,"ptStr","AHZ");
                            SpUtils.putJsonString(PhoneLoginActivity.this,"cardType",userInfo.get("cardType"));
                            // If TextVUtils.isEmpty returns true for the stored flag, a stored "1"
                            // passes 1 to home and any other value passes 2. If it returns false,
                            // home always gets 1.
                            if (TextVUtils.isEmpty(SpUtils.getString(PhoneLoginActivity.this, "userUpdateFalg"))) {
                                if (SpUtils.getString(PhoneLoginActivity.this,"userUpdateFalg").equals("1")) {
                                    startActivityHome(1);
                                }else {
                                    startActivityHome(2);
                                }
                            } else {
                                //直接进入home
                                startActivityHome(1);
                            }

                        }else {
                            //qualificationType 不为 2 时，提示使用货主端账号登录
                            Toast.makeText(mContext, "请使用货主端账号进行登录！", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Log.d(TAG, "onSuccess: bean.getMessage()="+shipperLoginBean.getMessage());
                        Toast.makeText(mContext, ""+shipperLoginBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void onError(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.accountpasswordlogin){
            startActivityAccount();
        }
    }

    private void startActivityAccount() {
        Intent intent = new Intent(mContext, AccountLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the update flag as an int extra named "userUpdateFalg" for AppHomeActivity to read.
     */
    private void startActivityHome(int i) {
        Intent intent = new Intent(mContext, AppHomeActivity.class);
        intent.putExtra("userUpdateFalg",i);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
