/*
 * Collects a shipping template and submits it through TemplatePresenter. The goods, vehicle and
 * remarks fields are filled by other screens: the tv_car_info, tv_car_type and tv_remarks handlers
 * open them, and their results come back as EventBus events. The subscriber methods store those
 * results in currentInfo and currentJsonObject and show them in the text views. startNextPage
 * checks the form, builds a string map and calls addFhmbInfo. The reply reaches baseJsonView,
 * which decrypts it, reads its code and, on 0, posts the message and closes the screen.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.event.CargoMessageBus2;
import com.example.androidxtbdcargoowner.ui.precenter.TemplatePresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.view.SelectLocationLinearLayout;
import com.example.androidxtbdcargoowner.view.SelectLocationLinearLayoutNew;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class AddTemplateActivity extends BaseActivity {

    private static final String TAG = "AddTemplateActivity";

    private TemplatePresenter mTemplatePresenter;

    private ImageView iv_back;

    private SelectLocationLinearLayout selectLocation1;

    private SelectLocationLinearLayoutNew selectLocation2;

    private TextView car_left;
    private TextView car_right;
    private TextView tv_car_info;
    private TextView tv_car_type;
    private TextView tv_remarks;
    private TextViewBtn nextBtn;

    /**
     * Holds "0" while car_left is chosen and "1" while car_right is. It is written into the ycyq
     * JSON as "category" only at submit time, so switching tabs before submitting is all that
     * matters.
     */
    private String category = "0";

    /**
     * 省、市、区、地址详情
     */
    private String loadDataString;//装运地省市区
    private String loadDataStringX;//装运地地址详情
    private String unLoadDataString;//卸货点
    private String unLoadDataStringX;//卸货点地址详情

    /**
     * Last CargoMessageBus2 received by onMessage. startNextPage reads goods name, amount, unit,
     * other and vehicle count from it, and submits nothing while it is still null.
     */
    private CargoMessageBus2 currentInfo;
    /**
     * Set from the "obj1" entry of the vehicle event. startNextPage writes into this same object,
     * so keys it already carries are kept and sent.
     */
    private org.json.JSONObject currentJsonObject; //车辆要求的json字符串 {"vehicles":"10","category":"0"}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘默认收缩
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_add_template);
        initView();
        // Paired with unregister in onDestroy, so events stop reaching this instance once it is
        // destroyed. It registers after initView, so a pending sticky event finds the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // baseJsonView is a field initializer, so it already exists here. It must be handed to the
        // presenter before any submit, because addFhmbInfo results are delivered only to it.
        mTemplatePresenter = new TemplatePresenter(this);
        mTemplatePresenter.onCreate();
        mTemplatePresenter.setBaseJsonView(baseJsonView);

        TextView app_title_text = findViewById(R.id.app_title_text);
        app_title_text.setText("模板详情");
        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTemplateActivity.this.finish();
            }
        });
        selectLocation1 = findViewById(R.id.select_location_l1);
        selectLocation2 = findViewById(R.id.select_location_l2);

        car_left = findViewById(R.id.car_left);
        car_right = findViewById(R.id.car_right);
        tv_car_info = findViewById(R.id.tv_car_info);
        tv_car_type = findViewById(R.id.tv_car_type);
        tv_remarks = findViewById(R.id.tv_remarks);
        nextBtn = findViewById(R.id.next_btn);

        // The two tabs act as a toggle: the clicked one gets the blue border, the other goes gray,
        // and category follows the choice.
        car_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                car_left.setBackgroundResource(R.drawable.app_blue2_bg_border);
                car_right.setBackgroundResource(R.drawable.app_gray_bg_border);
                category = "0";
            }
        });
        car_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                car_left.setBackgroundResource(R.drawable.app_gray_bg_border);
                car_right.setBackgroundResource(R.drawable.app_blue2_bg_border);
                category = "1";
            }
        });
        // Each launcher passes type "AddTemplateActivity". onMessageEvent accepts vehicle maps
        // only when their "key" equals that same string.
        tv_car_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: 货物信息");
                Intent intent = new Intent(AddTemplateActivity.this, CargoInformationActivity.class);
                intent.putExtra("type", "AddTemplateActivity");
                startActivity(intent);
            }
        });
        tv_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: 车长类型");
                Intent intent = new Intent(AddTemplateActivity.this, VehicleLeaderActivity.class);
                intent.putExtra("type", "AddTemplateActivity");
                startActivity(intent);
            }
        });
        tv_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: 备注");
                Intent intent = new Intent(AddTemplateActivity.this, RemarksActivity.class);
                intent.putExtra("type", "AddTemplateActivity");
                startActivity(intent);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextPage();
            }
        });
    }

    /**
     * Checks in a fixed order: load region, load address, unload region, unload address, goods
     * text. The first empty one shows its toast and stops the submit. Remarks may stay empty.
     */
    private void startNextPage() {
        Log.d(TAG, "startNextPage: 非空验证 ... ");
        Log.d(TAG, "startNextPage: USER_ID=" + Constants.USER_ID);
        // Reads the location widgets' public text views directly, so each press uses whatever is
        // on screen at that moment.
        loadDataString = selectLocation1.mSelectDiqu1.getText().toString();//装运地省市区
        loadDataStringX = selectLocation1.mDiquDetails1.getText().toString();//装运地地址详情
        unLoadDataString = selectLocation2.mSelectDiqu1.getText().toString();//卸货点省市区
        unLoadDataStringX = selectLocation2.mDiquDetails1.getText().toString();//卸货点地址详情

        if (TextUtils.isEmpty(loadDataString)) {
            Toast.makeText(this, "装货点输入错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(loadDataStringX)) {
            Toast.makeText(this, "装货点地址不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(unLoadDataString)) {
            Toast.makeText(this, "卸货点输入错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(unLoadDataStringX)) {
            Toast.makeText(this, "卸货点地址不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        // In this class, tv_car_info gets its text from onMessage(CargoMessageBus2), so an empty
        // view means no goods were chosen.
        if (TextUtils.isEmpty(tv_car_info.getText().toString())) {
            Toast.makeText(this, "货物信息输入错误!", Toast.LENGTH_SHORT).show();
            return;
        }

        String remarks = tv_remarks.getText().toString();//备注

        // Passing the text check without a cargo event ends here with no toast.
        if (currentInfo == null) return;

        String name = currentInfo.getGoodsNameStr();
        String tonnage = currentInfo.getAmount();
        String measureUnit = currentInfo.getMeasureUnit();
        String other = currentInfo.getOther();
        String vehicles = currentInfo.getCarNumberStr();

        Map<String, String> map = new HashMap<>();
        map.put("tyQualificationId", Constants.USER_ID);
        map.put("goodName", name);
        map.put("amount", tonnage);
        map.put("measureUnit", measureUnit);
        map.put("loadAreaRegion", loadDataString);
        map.put("loadAddress", loadDataStringX);
        map.put("unloadAreaRegion", unLoadDataString);
        map.put("unloadAddress", unLoadDataStringX);
        if ("".equals(other)) {
            map.put("other", "");
        } else {
            map.put("other", other);
        }

        map.put("bz", remarks);
        // put replaces existing keys. Example: obj1 {"vehicles":"10","category":"0"}, car_right
        // chosen and carNumberStr "3". ycyq is sent as {"vehicles":"3","category":"1"}.
        if (currentJsonObject != null) {
            try {
                currentJsonObject.put("vehicles", vehicles);
                currentJsonObject.put("category", category);
                map.put("ycyq", currentJsonObject.toString());
                Log.d(TAG, "startNextPage: currentJsonObject=" + currentJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no vehicle event, a new object holding only these two keys is made and
                // kept, so a later retry reuses it.
                currentJsonObject = new org.json.JSONObject();
                currentJsonObject.put("vehicles", vehicles);
                currentJsonObject.put("category", category);
                map.put("ycyq", currentJsonObject.toString());
                Log.d(TAG, "startNextPage: currentJsonObject=" + currentJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d(TAG, "startNextPage: map=" + map.toString());
        // The reply arrives later in baseJsonView. The screen stays open until a success code
        // comes back.
        mTemplatePresenter.addFhmbInfo(map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 回显货物信息2
     *
     * @param eventBus
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(CargoMessageBus2 eventBus) {
        if (eventBus != null) {
            Log.d(TAG, "AddTemplateActivity -> onMessage: eventBus=" + eventBus.toString());
            currentInfo = eventBus;
            String name = eventBus.getGoodsNameStr();
            String other = eventBus.getOther();
            Log.d(TAG, "AddTemplateActivity -> onMessage: otherStr=" + other);
            String tonnage = eventBus.getAmount();//吨位
            String carNum = eventBus.getCarNumberStr();//车辆数
            String measureUnit = eventBus.getMeasureUnit();//计量单位
            if ("".equals(other)) {
                tv_car_info.setText(name + "," + tonnage + measureUnit + "," + carNum + "辆");
            } else {
                tv_car_info.setText(name + "," + other + "," + tonnage + measureUnit + "," + carNum + "辆");
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)  //表示EventBus的onMessageEvent方法将在主线程被调用
    public void onMessageEvent(Map<String, Object> map) {//回显车长车型
        // Both Map subscribers get every Map event. This one acts only when "key" is
        // "AddTemplateActivity", and it reads the "type" text and the "obj1" JSON.
        if (map == null) return;
        String type = (String) map.get("key");
        if ("AddTemplateActivity".equals(type)) {
            String vehicleType = (String) map.get("type");
            if (vehicleType != null) {
                Log.d(TAG, "onMessageEvent: type=" + vehicleType);
                tv_car_type.setText(vehicleType + "");
            }
            org.json.JSONObject vehicleJson = (org.json.JSONObject) map.get("obj1");//{"vehicles":"10","category":"0"}
            Log.d(TAG, "onMessageEvent: obj1=" + vehicleJson);
            if (vehicleJson != null) {
                // The reference is stored, not copied, so startNextPage later changes this same
                // object.
                currentJsonObject = vehicleJson;
                Log.d(TAG, "onMessageEvent: obj1=" + vehicleJson);
            }
        }
    }

    /**
     * 回显备注内容
     *
     * @param map
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)  //表示EventBus的onMessage方法将在主线程被调用
    public void onMessage(Map<String, Object> map) {//回显备注内容
        // Acts on any map that holds "remarks2", whatever its "key" is. A missing entry leaves the
        // current remarks as they are.
        if (map != null) {
            String remarks = (String) map.get("remarks2");
            if (remarks != null) {
                Log.d(TAG, "onMessage: 22222 remarks2=" + remarks);
                tv_remarks.setText(remarks + "");
            }
        }
    }

    /**
     * Receives the presenter's results for addFhmbInfo.
     */
    private BaseJsonView baseJsonView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean result) {
            if (result == null) return;
            // The payload is an encrypted string. It is decrypted with Constants.AES_KEY and
            // parsed with fastjson, and a null parse result ends the callback with no feedback.
            String str = result.getRetAESJsonStr();
            Log.d(TAG, "onSuccess: str=" + str);
            String decrypt = AESEncrypt.decrypt(str, Constants.AES_KEY);
            Log.d(TAG, "onSuccess: decrypt=" + decrypt);
            JSONObject jsonObject = JSONObject.parseObject(decrypt);
            if (jsonObject != null) {
                try {
                    Log.d(TAG, "onSuccess: jsonObject=" + jsonObject.toString());
                    // A missing or non-numeric "code" throws here. The catch below only prints it,
                    // so the user sees nothing. Code 0 counts as success.
                    result.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    if (result.getCode() == 0) {
                        String message = jsonObject.get("message") + "";
                        result.setMessage(message);
                        Log.d(TAG, "onSuccess: message=" + result.getMessage());
                        // The toast, the post and finish run through runOnUiThread, so they
                        // execute on the main thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddTemplateActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                // Plain, so only the open template list reloads, and no list
                                // opened later gets it again.
                                EventBus.getDefault().post(result.getMessage());
                                AddTemplateActivity.this.finish();
                            }
                        });
                    } else {
                        // On a non-zero code only the toast is shown. The activity stays open so
                        // the form can be changed and sent again.
                        String errMsg = jsonObject.getString("errMsg");
                        Log.d(TAG, "onSuccess: errMsg=" + errMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AddTemplateActivity.this, "" + errMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
            // Errors are only logged: no toast is shown and the screen stays as it is.
            Log.d(TAG, "onError: result=" + error);
        }
    };
}
