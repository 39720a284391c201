/*
 * Sets the sub-account payment password. Once the password is non-empty and both entries match,
 * confirm sends the user id from Constants and the new password through
 * WalltePresenter.setSubAccPayPwd. baseView decrypts the reply and toasts a message, and it closes
 * the screen only when the code is 0.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.setpassword;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SetPayPasswordActivity extends BaseActivity {

    private WalltePresenter presenter;
    private EditText passwordPay, rePasswordPay;
    private TextView confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.app_title_text);
        passwordPay = (EditText) findViewById(R.id.password_pay);
        rePasswordPay = (EditText) findViewById(R.id.re_password_pay);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        title.setText("设置支付密码");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        // The callback is registered here, before any click can issue the request.
        presenter.setBaseJsonView(baseView);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entries must be filled and match exactly before anything is sent.
                if (passwordPay.getText().toString().isEmpty()) {
                    Toast.makeText(SetPayPasswordActivity.this, "支付密码不能为空！", Toast.LENGTH_SHORT).show();
                } else if (!passwordPay.getText().toString().equals(rePasswordPay.getText().toString())) {
                    Toast.makeText(SetPayPasswordActivity.this, "两次输入密码不相同！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Map<String, String> owerDatas = new HashMap<>();
                    // qId is read from the global Constants.USER_ID at click time, so it is
                    // whatever user id is stored there when the button is pressed.
                    owerDatas.put("qId", Constants.USER_ID);
                    owerDatas.put("value", passwordPay.getText().toString());
                    presenter.setSubAccPayPwd(owerDatas);
                }
            }
        });
    }

    /**
     * Decrypts the reply with the shared AES key, then branches on the numeric code.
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
            String jsonObjects = AESEncrypt.decrypt(jsonDecrypt, aesKey);
            jsonObject = JSONObject.parseObject(jsonObjects);
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            // On code 0 the message is read straight from the decrypted JSON, and the screen
            // finishes after the toast.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                Toast.makeText(SetPayPasswordActivity.this, JsonUtil.strCheckNull(jsonObject.get("message")), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // This branch shows the bean's own message field, which this callback does not
                // overwrite from the decrypted JSON.
                Toast.makeText(SetPayPasswordActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
}
