/*
 * Lets the user view and switch the automatic-payout setting. initData builds a WalltePresenter,
 * registers both reply handlers and queries the current setting, which baseJsonView stores in code
 * and shows on img_statue. Tapping the image flips code and the icon locally; next_btn submits
 * code, and a successful update sends the query again so the screen reloads the stored value. Both
 * handlers decrypt the AES reply and print, rather than rethrow, any exception thrown while
 * reading it.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.UpdatePabankaccountZdfkView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.Map;

public class PaymentManagementActivity extends BaseActivity {

    private static final String TAG = "PaymentManagementActivity";

    private ImageView iv_back;

    private TextViewBtn next_btn;

    //0自动打款的暂停，1自动打款的启用 初始：0
    private String code = "0";

    private WalltePresenter walltePresenter;

    /**
     * Setting query handler: when the reply code is 0 and a data object is present, data.zdfk is
     * copied into code; "0" shows the closed icon and any other value shows the open icon. Other
     * codes toast the server message.
     */
    BaseJsonView baseJsonView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null)
                return;

            //对业务数据进行解密(需要解密)
            String result = bean.getRetAESJsonStr();
            String deKey = Constants.AES_KEY;//解密秘钥(16位)
            String decrypt = AESEncrypt.decrypt(result, deKey);//解密

            JSONObject jsonObject = null;
            // A failure while parsing or reading fields is caught and printed, such as a
            // non-numeric code or a missing zdfk whose toString throws. It leaves code and the
            // icon unchanged.
            try {

                jsonObject = JSONObject.parseObject(decrypt);
                if (jsonObject != null) {
                    Log.d(TAG, "onSuccess: jsonObject=" + jsonObject);
                    bean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    bean.setMessage(jsonObject.get("message") + "");

                    if (bean.getCode() == 0) {
                        JSONObject jsonData = (JSONObject) jsonObject.get("data");
                        if (jsonData != null) {
                            String zdfk = jsonData.get("zdfk").toString();
                            Log.d(TAG, "onSuccess: zdfk=" + zdfk);
                            // code now mirrors the server, so a submit made without a tap resends
                            // the stored value.
                            code = zdfk;
                            if ("0".equals(code)) {
                                img_statue.setImageResource(R.mipmap.img_close);
                            } else {
                                img_statue.setImageResource(R.mipmap.img_open);
                            }

                        }
                    } else {
                        Toast.makeText(PaymentManagementActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String result) {
            Log.d(TAG, "onError: result=" + result);
            // Presenter errors are toasted as given.
            Toast.makeText(PaymentManagementActivity.this, "" + result, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Update reply handler: on code 0 the setting is queried again, and the server message is
     * toasted for every parsed reply.
     */
    UpdatePabankaccountZdfkView mUpdatePabankaccountZdfkView = new UpdatePabankaccountZdfkView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null)
                return;

            //对业务数据进行解密(需要解密)
            String result = bean.getRetAESJsonStr();
            String deKey = Constants.AES_KEY;//解密秘钥(16位)
            String decrypt = AESEncrypt.decrypt(result, deKey);//解密

            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(decrypt);
                if (jsonObject != null) {
                    Log.d(TAG, "onSuccess: update =====> jsonObject=" + jsonObject);
                    bean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    bean.setMessage(jsonObject.get("message") + "");
                    if (bean.getCode() == 0) {
                        //成功
                        selectPabankaccountZdfk();
                    }
                    Toast.makeText(PaymentManagementActivity.this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(String result) {

        }
    };

    private ImageView img_statue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_management);
        initView();
        initData();
    }

    @Override
    public void initView() {
        iv_back = findViewById(R.id.iv_back);
        next_btn = findViewById(R.id.next_btn);

        img_statue = findViewById(R.id.img_statue);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only local state changes here, and nothing is sent until next_btn is tapped; for example
        // code "0" becomes "1" and the icon switches to open.
        img_statue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(code)) {
                    img_statue.setImageResource(R.mipmap.img_open);
                    code = "1";
                } else {
                    img_statue.setImageResource(R.mipmap.img_close);
                    code = "0";
                }
                Log.d(TAG, "onClick: code=" + code);
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交自动打款设置
                updatePabankaccountZdfk();
            }
        });


    }

    private void initData() {
        walltePresenter = new WalltePresenter(this);
        walltePresenter.onCreate();
        // Both handlers are registered before the first query is sent.
        walltePresenter.setBaseJsonView(baseJsonView);
        walltePresenter.setUpdatePabankaccountZdfkView(mUpdatePabankaccountZdfkView);

        selectPabankaccountZdfk();
    }

    /**
     * 设置自动打款
     */
    private void updatePabankaccountZdfk() {
        Log.d(TAG, "updatePabankaccountZdfk: code=" + code);
        Map<String, String> map = new HashMap<>();
        // The update keys the user by Constants.USER_ID, while selectPabankaccountZdfk reads
        // "userId" from SpUtils.
        map.put("tyQualificationId", Constants.USER_ID);
        // Sends "0" or "1", the only values the image toggle produces, unless code came from the
        // server.
        map.put("code", code);
        walltePresenter.updatePabankaccountZdfk(map);
    }

    /**
     * 查询自动打款设置
     */
    private void selectPabankaccountZdfk() {
        Map<String, String> map = new HashMap<>();
        map.put("tyQualificationId", SpUtils.getString(PaymentManagementActivity.this, "userId"));
        walltePresenter.selectPabankaccountZdfk(map);
    }
}
