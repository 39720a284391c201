/*
 * Shows a form for one delivery address that either creates a new address or edits an existing
 * one, depending on whether a locationID extra arrives. getIntents fills the fields from extras,
 * and a sticky contact event can then replace the name and phone. addLocations validates four
 * fields and sends them through OderPersenter's add or update call. The reply reaches baseView,
 * which decrypts it; on code 0 it shows the returned data and closes the screen.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.androidxtbdcargoowner.event.MesageAddEventBus;
import com.example.androidxtbdcargoowner.ui.precenter.OderPersenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.view.SelectAddLocationLinearLayout;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddLocationManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleRight;
    private ImageView mailList;
    private EditText consignee;
    private EditText phone;
    private SelectAddLocationLinearLayout selectAddLocationLinearLayout;
    private EditText edLocationDetails;
    private TextViewBtn addLocation;
    /**
     * True only when a non-empty locationID arrived; it switches the button label and makes
     * addLocations send an update that carries the id.
     */
    public boolean isUpdata = false;
    private OderPersenter oderPersenter;
    private String locationID;
    private String locationQualificationId;
    private String locationOperator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location_manager);
        TextView titleView = findViewById(R.id.app_title_text);
        titleRight = findViewById(R.id.app_skip_text);
        mailList = findViewById(R.id.mail_list);
        consignee = findViewById(R.id.consignee);
        phone = findViewById(R.id.phone);
        selectAddLocationLinearLayout = findViewById(R.id.select_ssq);
        edLocationDetails = findViewById(R.id.ed_location_details);
        addLocation = findViewById(R.id.add_location);
        mailList.setOnClickListener(this);
        addLocation.setOnClickListener(this);
        titleView.setText("添加地址");
        ImageView leftBack = (ImageView) findViewById(R.id.iv_back);
        leftBack.setVisibility(View.VISIBLE);
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddLocationManagerActivity.this.finish();
            }
        });
        // Both run after the views are found, because getIntents writes into them.
        getIntents();
        initData();
        // The sticky subscription means a contact event posted before this screen opened is still
        // delivered to onMessage. It registers once the fields exist and the intent has filled
        // them, so the contact is shown and not overwritten.
        EventBus.getDefault().register(this);

    }

    private void initData() {
        oderPersenter = new OderPersenter(AddLocationManagerActivity.this);
        oderPersenter.onCreate();
        // baseView is built by a field initializer, so it is already set before onCreate runs and
        // the presenter is given a real listener.
        oderPersenter.setBaseJsonView(baseView);
    }

    private void getIntents() {
        Intent intent = getIntent();
        locationID = intent.getStringExtra("locationID");
        // A missing or empty extra means add mode; for example, locationID "12" gives edit mode
        // and the button reads 修改.
        if (!TextUtils.isEmpty(locationID)){
            isUpdata = true;
            addLocation.setText("修改");
        }else {
            addLocation.setText("添加");
        }
        locationQualificationId = intent.getStringExtra("locationQualificationId");
        locationOperator = intent.getStringExtra("locationOperator");
        String locationUserName = intent.getStringExtra("locationUserName");
        String locationLegalMobile = intent.getStringExtra("locationLegalMobile");
        String locationAreaRegion = intent.getStringExtra("locationAreaRegion");
        String locationRegisteredAddress = intent.getStringExtra("locationRegisteredAddress");
        // In add mode these extras are absent, so getStringExtra returns null and the fields start
        // empty.
        selectAddLocationLinearLayout.mSelectDiqu1.setText(locationAreaRegion);
        edLocationDetails.setText(locationRegisteredAddress);
        consignee.setText(locationUserName);
        phone.setText(locationLegalMobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_location:
                addLocations();
                break;

        }
    }

    private void addLocations() {
        Map<String, String> map = new HashMap<>();
        // The checks run in order: region, detail, contact, phone. The first empty field shows its
        // toast and returns before any request is built.
        if (TextUtils.isEmpty(selectAddLocationLinearLayout.mSelectDiqu1.getText().toString())) {
            Toast.makeText(this, "省市区选择错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edLocationDetails.getText().toString())) {
            Toast.makeText(this, "详细地址输入错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(consignee.getText().toString())) {
            Toast.makeText(this, "联系人不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(this, "联系人电话不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The qualification id and operator come from the static Constants values loaded by
        // AppHomeActivity, not from the form or the intent.
        map.put("qualificationId", Constants.USER_ID);
        map.put("userName", consignee.getText().toString());
        map.put("legalMobile", phone.getText().toString());
        map.put("areaRegion", selectAddLocationLinearLayout.mSelectDiqu1.getText().toString());
        map.put("registeredAddress", edLocationDetails.getText().toString());
        map.put("operator", Constants.USER_NAME);
        if (isUpdata){
            // Only the update request carries id, taken from the locationID extra.
            map.put("id",locationID);
            oderPersenter.updateDeliveryAddress(map);

        }else {
            oderPersenter.addDeliveryAddress(map);
        }

    }

    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            // A null reply is ignored and the screen stays open.
            if (jsonDataBean == null) {
                return;
            }
            // The reply body arrives AES-encrypted; it is decrypted with Constants.AES_KEY and
            // parsed as a JSON object, which is read for its code and data fields.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));

            // The code field must hold an integer string, since it is parsed with
            // Integer.parseInt.
            jsonDataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            // Code 0 counts as success: the data field is shown as a toast and finish() returns to
            // the previous screen. Any other code shows the bean's message and leaves the form
            // open for another try.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                Toast.makeText(AddLocationManagerActivity.this, JsonUtil.strCheckNull(jsonObject.get("data")), Toast.LENGTH_SHORT).show();

                finish();
            } else {
                Toast.makeText(AddLocationManagerActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public void onError(String s) {

        }

    };

    //接收联系人事件，填入联系人和电话
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessage(MesageAddEventBus messageEvent){
        // ThreadMode.MAIN delivers on the UI thread, so the fields can be set directly. EventBus
        // keeps holding a sticky event after delivery, so each later opening of this screen
        // receives the latest contact again.
        consignee.setText(messageEvent.getUserName());
        phone.setText(messageEvent.getUserPhone());
    }
}
