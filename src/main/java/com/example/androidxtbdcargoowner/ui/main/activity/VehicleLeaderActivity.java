/*
 * Lets the user pick vehicle lengths and types from two four-column grids filled from
 * VehicleUtils, then posts the picks as a sticky EventBus map and closes. The "type" extra chooses
 * the map's keys: "AddTemplateActivity" gives type, obj1 and key AddTemplateActivity, and any
 * other value gives type2, obj2 and key GoToShipmentActivity. The click handler reads both
 * adapters' selections, so initView creates them when the page opens.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.VehicleLengthAdapter;
import com.example.androidxtbdcargoowner.adapter.VehicleTypeAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.bean.VehicleBean;
import com.example.androidxtbdcargoowner.utils.VehicleUtils;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleLeaderActivity extends BaseActivity {

    private static final String TAG = "VehicleLeaderActivity";
    private ImageView iv_back;
    private TextViewBtn next_btn;
    private RecyclerView vehicle_length;
    private RecyclerView vehicle_type;
    private VehicleLengthAdapter lengthAdapter;
    private VehicleTypeAdapter typeAdapter;
    /**
     * Which caller opened the page; it decides the keys of the posted map.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //3, 必须在 setContentView() 之前调用
        // 为了防止键盘挡住页面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_vehicle_leader);

        initView();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Null when the extra is absent, which leads to the GoToShipmentActivity branch on
        // confirm.
        type = intent.getStringExtra("type");
        TextView tv_app_title_text = findViewById(R.id.app_title_text);
        tv_app_title_text.setText("车长车类");

        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        next_btn = findViewById(R.id.next_btn);
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //车长，车类选中的数据
                List<String> listLengthData = new ArrayList<>();
                List<VehicleBean> listLength = lengthAdapter.getSelectedItem();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < listLength.size(); i++) {
                    String name = listLength.get(i).getName();
                    String add = "\"" + name + "\"";
                    listLengthData.add(add);

                    sb.append(name);
                    if (i < listLength.size() - 1) {
                        sb.append(",");
                    }
                }
                Log.d(TAG, "onClick: 111111111111111111111 ======= sb=" + sb.toString());
                Log.d(TAG, "onClick: listLengthData.toString=" + listLengthData.toString());


                List<String> listTypesData = new ArrayList<>();
                List<VehicleBean> listType = typeAdapter.getSelectedItem();
                StringBuffer sb2 = new StringBuffer();
                for (int i = 0; i < listType.size(); i++) {
                    String name = listType.get(i).getName();

                    String add = "\"" + name + "\"";
                    listTypesData.add(add);

                    sb2.append(name);
                    if (i < listType.size() - 1) {
                        sb2.append(",");
                    }
                }
                Log.d(TAG, "onClick: 2222222222222222222==========sb2=" + sb2.toString());
                Log.d(TAG, "onClick: listTypesData.toString=" + listTypesData.toString());

                String result = "";
                if (sb.length() > 0) {
                    result = sb.toString();
                } else {
                    result = "";
                }

                // Lengths come first, with a comma only when both groups are non-empty; e.g.
                // lengths "A,B" and types "C" give "A,B,C", no lengths gives "C", and nothing
                // selected gives "".
                if ((sb2.length() > 0) && (sb.length() > 0)) {
                    result = result + "," + sb2.toString();

                } else {
                    result = result + sb2.toString();
                }
                Log.d(TAG, "onClick: result=" + result);
                if ("AddTemplateActivity".equals(type)) {

                    //list
                    JSONObject obj1 = new JSONObject();
                    try {
                        // The stored value is the list's toString, a single string such as ["A",
                        // "B"], so obj1 holds text rather than a JSON array.
                        obj1.put("lengths", listLengthData.toString());
                        obj1.put("types", listTypesData.toString());
                        Log.d(TAG, "onClick: obj1=" + obj1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("type", result);
                    map.put("obj1", obj1);
                    map.put("key", "AddTemplateActivity");
                    Log.d(TAG, "onClick: map=" + map.toString());
                    // Sticky, so the map stays in EventBus after this page finishes and is also
                    // delivered to subscribers that register later.
                    EventBus.getDefault().postSticky(map);

                } else {
                    //list  ["车长","车长","车长"]
                    JSONObject obj2 = new JSONObject();
                    try {
                        obj2.put("lengths", listLengthData.toString());
                        obj2.put("types", listTypesData.toString());
                        Log.d(TAG, "onClick: obj2=" + obj2.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Same content as the other branch under different keys, so the
                    // AddTemplateActivity key check on the receiving pages tells the two apart.
                    Map<String, Object> map = new HashMap<>();
                    map.put("type2", result);
                    map.put("obj2", obj2);
                    map.put("key", "GoToShipmentActivity");
                    Log.d(TAG, "onClick: map=" + map.toString());
                    EventBus.getDefault().postSticky(map);
                }

                // Closing after the post returns to the page that opened this one, whose handlers
                // pick up the map.
                finish();

            }
        });

        vehicle_length = findViewById(R.id.vehicle_length);
        vehicle_type = findViewById(R.id.vehicle_type);

        //车长数据
        ArrayList<VehicleBean> vehicleLengthData = VehicleUtils.getVehicleLengthData();
        lengthAdapter = new VehicleLengthAdapter(this, vehicleLengthData);
        // Both grids show four items per row.
        GridLayoutManager lengthLayoutManager = new GridLayoutManager(this, 4);
        vehicle_length.setLayoutManager(lengthLayoutManager);
        vehicle_length.setAdapter(lengthAdapter);
        //车型
        ArrayList<VehicleBean> vehicleTypeData = VehicleUtils.getVehicleTypeData();
        typeAdapter = new VehicleTypeAdapter(this, vehicleTypeData);
        GridLayoutManager typeLayoutManager = new GridLayoutManager(this, 4);
        vehicle_type.setLayoutManager(typeLayoutManager);
        vehicle_type.setAdapter(typeAdapter);


    }
}
