/*
 * Resets the app login password after SMS verification. The send button asks LoginPresenter for a
 * code for the typed mobile number and then locks itself behind a countdown. The confirm button
 * checks that both password entries match, then submits the mobile number, the password and the
 * code through changePwd. Replies to either request reach baseView, which decrypts them and shows
 * the server message.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.setpassword;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.view.NumberEdittext;

import java.util.HashMap;
import java.util.Map;

public class SetAppPasswordActivity extends BaseActivity {

    private LoginPresenter presenter;
    private EditText passwordPay, rePasswordPay,messageCodeEd;
    private NumberEdittext userPhone;
    private TextView confirmBtn,sendMessageCode;
    private boolean isSendMessage = false;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_set_password);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.app_title_text);
        passwordPay = (EditText) findViewById(R.id.password_pay);
        rePasswordPay = (EditText) findViewById(R.id.re_password_pay);
        userPhone = (NumberEdittext) findViewById(R.id.user_phone);
        messageCodeEd = (EditText) findViewById(R.id.message_code_ed);

        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        sendMessageCode = (TextView) findViewById(R.id.send_message_code);
        title.setText("设置密码");
        initData();
    }

    private void initData() {
        presenter = new LoginPresenter(this);
        presenter.onCreate();
        presenter.setBaseJsonView(baseView);
        sendMessageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> owerDatas = new HashMap<>();
                owerDatas.put("mobile", userPhone.getText().toString());
                presenter.getSMSCode(owerDatas);
                isSendMessage = true;
                // The button stays disabled until the timer finishes, so no new code can be
                // requested while the countdown runs; each click builds a new timer.
                sendMessageCode.setEnabled(false);
                // Runs for SEND_MESSAGE_CODE_TIME_SIZE milliseconds and ticks once every
                // MILLISECOND milliseconds.
                countDownTimer = new CountDownTimer(Constants.SEND_MESSAGE_CODE_TIME_SIZE, Constants.MILLISECOND) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates the remaining time to whole steps: with a
                        // step of 1000, 59,400 ms left is shown as 59s.
                        sendMessageCode.setText("重新发送(" + millisUntilFinished / Constants.MILLISECOND + "s)");
                    }

                    @Override
                    public void onFinish() {
                        // On finish the label and the enabled state go back to their starting
                        // values, so a new code can be requested.
                        sendMessageCode.setText("获取验证码");
                        sendMessageCode.setEnabled(true);
                    }
                };
                countDownTimer.start();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two entries are compared as exact strings, and nothing is sent on a
                // mismatch; two empty entries count as equal.
                if (!passwordPay.getText().toString().equals(rePasswordPay.getText().toString())) {
                    Toast.makeText(SetAppPasswordActivity.this, "两次输入密码不相同！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    isSendMessage = false;
                    // The SMS code is read from its field at click time, whether or not a code was
                    // requested in this session.
                    Map<String, String> owerDatas = new HashMap<>();
                    owerDatas.put("mobile", userPhone.getText().toString());
                    owerDatas.put("password", passwordPay.getText().toString());
                    owerDatas.put("SMSCode", messageCodeEd.getText().toString());
                    presenter.changePwd(owerDatas);
                }
            }
        });
    }

    /**
     * Registered as the presenter's view, so replies to both the code request and the password
     * change arrive here.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            JSONObject jsonObject;
            String jsonDecrypt = jsonDataBean.getRetAESJsonStr();
            String aesKey = Constants.AES_KEY;
            String jsonObjectMess = AESEncrypt.decrypt(jsonDecrypt, aesKey);
            jsonObject = JSONObject.parseObject(jsonObjectMess);
            Log.e("---jsonObjectMess", "onSuccess: " + jsonObject.toJSONString());
            // The string concatenation turns an absent message into the text "null".
            jsonDataBean.setMessage(jsonObject.get("message") + "");
            // Both branches show the decrypted server message and leave the screen open; code must
            // be present and numeric, otherwise toString or parseInt throws.
            if (Integer.parseInt(jsonObject.get("code").toString()) == 0) {
                Toast.makeText(SetAppPasswordActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SetAppPasswordActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
}
