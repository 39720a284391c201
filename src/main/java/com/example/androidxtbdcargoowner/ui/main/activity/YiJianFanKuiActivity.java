/*
 * Builds a feedback request from the stored user mobile and id plus the typed text, and hands it
 * to a LoginPresenter whose reply goes to baseView. The back arrow closes the screen without
 * sending.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback screen. Send posts the typed text; on the reply's code 0 a success toast shows and the
 * screen closes, otherwise the reply's message shows.
 */
public class YiJianFanKuiActivity extends BaseActivity {
    /**
     * Created in onCreate. baseView is registered on it before the send button gets a listener, so
     * every click can reach appFeedback with the callback already set.
     */
    private LoginPresenter presenter;

    //意见反馈请求回调
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean baseBean) {
            if(baseBean==null){
                return;
            }
            // The reply body arrives AES-encrypted in retAESJsonStr and is decrypted with
            // Constants.AES_KEY before parsing. The code is read through toString and parseInt, so
            // both a numeric 0 and the text "0" count as success.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(baseBean.getRetAESJsonStr(), Constants.AES_KEY));
            if(Integer.parseInt(jsonObject.get("code").toString())==0){
                Toast.makeText(YiJianFanKuiActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                // Concatenating with "" turns a missing message into the text "null" instead of
                // throwing.
                Toast.makeText(YiJianFanKuiActivity.this, jsonObject.get("message")+"", Toast.LENGTH_SHORT).show();
            }
        }

        // A failed request shows nothing and leaves the screen and the typed text as they were.
        @Override
        public void onError(String result) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian_fan_kui);
        TextView title = this.findViewById(R.id.app_title_text);
        title.setText("意见反馈");
        presenter = new LoginPresenter(this);
        presenter.onCreate();
        presenter.setBaseJsonView(baseView);
        final EditText fankuiText = this.findViewById(R.id.fankui_text);
        //点击发送反馈
        TextViewBtn send_fankui = this.findViewById(R.id.send_fankui);
        send_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed, even when it is empty; the reply alone
                // decides what the user sees.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", Constants.USER_MOBILE);
                map.put("id", Constants.USER_ID);
                map.put("content", fankuiText.getText().toString());
                presenter.appFeedback(map);
            }
        });

        final ImageView view = this.findViewById(R.id.iv_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
