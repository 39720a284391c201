/*
 * Shows the user's saved delivery addresses, loaded on every onStart through OderPersenter with
 * Constants.USER_ID as qualificationId. myLocationView decrypts the AES response with
 * Constants.AES_KEY, parses it with fastjson into ListDTO items and installs a new
 * LocationMAdapter with three callbacks. Choosing an address posts a sticky LocationMessageBus2
 * when the launching intent's locationType is 1, or a LocationMessageBus otherwise, then closes
 * the screen. Deleting sends the id to deleteDeliveryAddress, and the answer goes to baseView,
 * which shows a toast and reloads. Editing opens AddLocationManagerActivity with the address
 * fields as extras.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.LocationMAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.BaseDataBean;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.MyLocationDataBean;
import com.example.androidxtbdcargoowner.event.LocationMessageBus;
import com.example.androidxtbdcargoowner.event.LocationMessageBus2;
import com.example.androidxtbdcargoowner.ui.precenter.OderPersenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.BaseView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
 * 地址管理页面
 */
public class LocationManagerActivity extends BaseActivity implements View.OnClickListener {

    private XRecyclerView xRecyclerView;
    private OderPersenter oderPersenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_location_manager);
        xRecyclerView = (XRecyclerView) findViewById(R.id.x_rec);
        // The title bar's skip text is turned into the "添加" button, handled in onClick.
        TextView skip_txt = (TextView) findViewById(R.id.app_skip_text);
        skip_txt.setText("添加");
        skip_txt.setVisibility(View.VISIBLE);
        TextView title_text = (TextView) findViewById(R.id.app_title_text);
        title_text.setText("地址管理");
        skip_txt.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Loading in onStart rather than onCreate means the list is fetched again each time the
        // user comes back from AddLocationManagerActivity.
        super.onStart();
        initData();
    }

    private void initData() {
        // A new presenter is built on each load: once per onStart and again after each successful
        // delete.
        oderPersenter = new OderPersenter(this);
        oderPersenter.onCreate();
        Map<String, String> map = new HashMap<>();
        map.put("qualificationId", Constants.USER_ID);
        // The view is attached before the request, so the response lands in myLocationView.
        oderPersenter.setBaseJsonView(myLocationView);
        oderPersenter.selectDeliveryAddressPageList(map);
    }

    private BaseJsonView myLocationView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean baseDataBean) {
            if (baseDataBean == null) {
                return;
            }
            // The response body is an encrypted string, which is decrypted and then parsed as
            // JSON.
            String requestData = baseDataBean.getRetAESJsonStr();
            String s = AESEncrypt.decrypt(requestData, Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(s);
            // For a non-zero code, the else branch shows baseDataBean.getMessage(), the bean's own
            // message, not one read from the decrypted JSON.
            baseDataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            Log.e("---jsonObject", "onSuccess: 1");
            // Integer.parseInt throws NumberFormatException if the code text is not numeric.
            int code = Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code")));
            if (code == 0) {
                // Read from the launching intent, default 0. Only 1 makes a selection post
                // LocationMessageBus2.
                int locationType = getIntent().getIntExtra("locationType", 0);

                Log.e("---jsonObject", "onSuccess: 2");


                // The layout manager and a new adapter are set on every successful load, which
                // replaces the previous list.
                xRecyclerView.setLayoutManager(new LinearLayoutManager(LocationManagerActivity.this));
                List<MyLocationDataBean.DataDTO.ListDTO> list = new ArrayList<>();
                // The response must contain data.list. Each element becomes one ListDTO, in server
                // order.
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                Log.e("---jsonObject", "onSuccess: 3");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    MyLocationDataBean.DataDTO.ListDTO address = new MyLocationDataBean.DataDTO.ListDTO();
                    Log.e("---jsonObject", "onSuccess: 4");
                    address.setOperator(JsonUtil.strCheckNull(jsonObj.get("operator")));
                    address.setAreaRegion(JsonUtil.strCheckNull(jsonObj.get("areaRegion")));
                    address.setQualificationId(JsonUtil.strCheckNull(jsonObj.get("qualificationId")));
                    // id and operateStatus are parsed to int, and the other fields are kept as
                    // text.
                    address.setId(Integer.parseInt(JsonUtil.strCheckNull(jsonObj.get("id"))));
                    address.setLegalMobile(JsonUtil.strCheckNull(jsonObj.get("legalMobile")));
                    address.setCreateTime(JsonUtil.strCheckNull(jsonObj.get("createTime")));
                    address.setModifyTime(JsonUtil.strCheckNull(jsonObj.get("modifyTime")));
                    address.setUserName(JsonUtil.strCheckNull(jsonObj.get("userName")));
                    address.setRegisteredAddress(JsonUtil.strCheckNull(jsonObj.get("registeredAddress")));
                    address.setAreaRegion(JsonUtil.strCheckNull(jsonObj.get("areaRegion")));
                    address.setOperateStatus(Integer.parseInt(JsonUtil.strCheckNull(jsonObj.get("operateStatus"))));
                    list.add(address);
                }
                LocationMAdapter locationMAdapter = new LocationMAdapter(LocationManagerActivity.this, list);
                xRecyclerView.setAdapter(locationMAdapter);
                // Both selection callbacks copy the same four fields, and only the event class
                // differs.
                if (locationType == 1) {
                    locationMAdapter.setLocationDatas(new LocationMAdapter.LocationDatas() {
                        @Override
                        public void setLocationDatas(MyLocationDataBean.DataDTO.ListDTO dataDTO) {
                            LocationMessageBus2 locationMessageBus = new LocationMessageBus2();
                            locationMessageBus.setLocationName(dataDTO.getAreaRegion());
                            locationMessageBus.setLocationDetails(dataDTO.getRegisteredAddress());
                            locationMessageBus.setUserName(dataDTO.getUserName());
                            locationMessageBus.setUserPhone(dataDTO.getLegalMobile());
                            // A sticky post keeps the event on the bus, so a screen that registers
                            // after this activity has finished still receives it.
                            EventBus.getDefault().postSticky(locationMessageBus);
                            finish();
                        }
                    });
                } else {
                    locationMAdapter.setLocationDatas(new LocationMAdapter.LocationDatas() {
                        @Override
                        public void setLocationDatas(MyLocationDataBean.DataDTO.ListDTO dataDTO) {
                            LocationMessageBus locationMessageBus = new LocationMessageBus();
                            locationMessageBus.setLocationName(dataDTO.getAreaRegion());
                            // Concatenating with "" turns a null address into the text "null".
                            locationMessageBus.setLocationDetails("" + dataDTO.getRegisteredAddress());
                            locationMessageBus.setUserName(dataDTO.getUserName());
                            locationMessageBus.setUserPhone(dataDTO.getLegalMobile());
                            EventBus.getDefault().postSticky(locationMessageBus);
                            finish();

                        }
                    });
                }
                locationMAdapter.setLocationDelect(new LocationMAdapter.LocationDelect() {
                    @Override
                    public void setLocationDatas(String datas) {
                        //删除->
                        Map<String, String> map = new HashMap<>();
                        // datas is the id string handed over by the adapter. The outcome goes to
                        // baseView, which shows a toast and loads the list again.
                        map.put("id", datas);
                        // The delete result goes to baseView rather than myLocationView.
                        oderPersenter.setSelectPaBankYeView(baseView);
                        oderPersenter.deleteDeliveryAddress(map);
                    }
                });
                locationMAdapter.setLocationUpdatas(new LocationMAdapter.LocationUpdatas() {
                    @Override
                    public void setLocationDatas(MyLocationDataBean.DataDTO.ListDTO model) {

                        // id and operator are turned into text with "" + value, so a missing value
                        // arrives as "null".
                        Integer id = model.getId();
                        String qualificationId = model.getQualificationId();
                        String userName = model.getUserName();
                        String legalMobile = model.getLegalMobile();
                        String areaRegion = model.getAreaRegion();
                        String registeredAddress = model.getRegisteredAddress();
                        Object operator = model.getOperator();
                        // Opening with these extras puts AddLocationManagerActivity in edit mode,
                        // while the add button at the bottom opens it with no extras.
                        Intent intent = new Intent(LocationManagerActivity.this, AddLocationManagerActivity.class);
                        intent.putExtra("locationID", "" + id);
                        intent.putExtra("locationQualificationId", qualificationId);
                        intent.putExtra("locationUserName", userName);
                        intent.putExtra("locationLegalMobile", legalMobile);
                        intent.putExtra("locationAreaRegion", areaRegion);
                        intent.putExtra("locationRegisteredAddress", registeredAddress);
                        intent.putExtra("locationOperator", "" + operator);
                        startActivity(intent);
                    }
                });
            } else {
                // An error code leaves the previous list and adapter in place.
                Toast.makeText(LocationManagerActivity.this, baseDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // A failed request shows nothing and leaves the list as it was.
        @Override
        public void onError(String s) {
        }
    };

    private BaseView baseView = new BaseView() {
        @Override
        public void onSuccess(BaseDataBean baseDataBean) {
            if (baseDataBean == null) {
                return;
            }
            if (baseDataBean.getCode() == 0) {
                // On success the toast shows the server's data field as text, and the list is
                // loaded again.
                Toast.makeText(LocationManagerActivity.this, "" + baseDataBean.getData().toString(), Toast.LENGTH_SHORT).show();
                initData();

            } else {
                // A failed delete shows the server message and does not reload the list.
                Toast.makeText(LocationManagerActivity.this, baseDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String s) {
        }
    };

    @Override
    public void onClick(View view) {
        // Only the add button is routed here, and other ids are ignored.
        switch (view.getId()) {
            case R.id.app_skip_text:
                startActivity(new Intent(this, AddLocationManagerActivity.class));
                break;
            default:
                break;
        }
    }


}
