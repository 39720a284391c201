/*
 * Collects a shipment's loading and unloading places, loading time, vehicle category, cargo
 * details, vehicle length and type, and remarks, then checks them and forwards them in an Intent
 * to ShipmentActivity. The sub-screens opened from here send their results back as sticky EventBus
 * events, delivered on the main thread. A CargoMessageBus fills the cargo fields and the cargo
 * summary text. A Map with "key" set to "GoToShipmentActivity" sets the vehicle-type text and the
 * stored JSON object, and a Map with "remarks" sets the remarks text. startNextPage merges
 * vehicles, category, other and bz into that JSON object, or into a new one, and passes it on as
 * "modifyRemark".
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.event.CargoMessageBus;
import com.example.androidxtbdcargoowner.event.LocationMessageBus2;
import com.example.androidxtbdcargoowner.event.MesageEventBus;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.view.SelectLocationLinearLayout;
import com.example.androidxtbdcargoowner.view.SelectLocationLinearLayoutNew;
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.example.androidxtbdcargoowner.view.pop.BasePopupWindow;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 去发货页面
 */
public class GoToShipmentActivity extends BaseActivity {

    private SelectLocationLinearLayout selectLocation1;//装货点
    private SelectLocationLinearLayoutNew selectLocation2;//卸货点
    private TextView loadTime;//装货时间
    /**
     * Filled by startNextPage from the two location views: the region text goes in the plain field
     * and the detail address in the field ending in X, first for the loading place and then for
     * the unloading place.
     */
    private String loadDataString;
    private String loadDataStringX;
    private String unLoadDataString;
    private String unLoadDataStringX;
    private TextViewBtn nextBtn;
    private HomeOderPresenter presenter;
    private TextView car_left;
    private TextView car_right;
    private TextView tv_car_info;
    private TextView tv_car_type;
    private TextView tv_remarks;
    /**
     * These four cargo fields start empty, so startNextPage sends empty extras until a
     * CargoMessageBus has arrived.
     */
    private String goodsName = "";
    private String reserve1 = "";
    private String amount = "";
    private String measureUnit = "";
    /**
     * Set from the "obj2" entry of a Map event, or created by startNextPage. It stays in the
     * field, so a second tap on next updates the same object.
     */
    private JSONObject currentJsonObject;
    private String vehicles = "";
    /**
     * Toggled by car_left ("0") and car_right ("1"), and sent unchanged as the "category" extra
     * and JSON field.
     */
    private String category = "0";//车辆信息 0 为整车

    private LinearLayout ll_send_temp;

    /**
     * Holds the last CargoMessageBus received.
     */
    private CargoMessageBus currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_goto_shipment);
        initView();
        // Sticky MAIN-thread events are delivered during register(), so it comes after the views
        // are bound.
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        selectLocation1 = (SelectLocationLinearLayout) findViewById(R.id.select_location_l1);
        selectLocation2 = (SelectLocationLinearLayoutNew) findViewById(R.id.select_location_l2);
        loadTime = (TextView) findViewById(R.id.load_time);
        nextBtn = (TextViewBtn) findViewById(R.id.next_btn);
        car_left = (TextView) findViewById(R.id.car_left);
        car_right = (TextView) findViewById(R.id.car_right);
        tv_car_info = (TextView) findViewById(R.id.tv_car_info);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        ll_send_temp = (LinearLayout) findViewById(R.id.ll_send_temp);
        TextView title_text = (TextView) findViewById(R.id.app_title_text);
        title_text.setText("发货货源");
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择装货时间
                showDateDialog(1);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下一页
                startNextPage();
            }
        });
        // car_left and car_right work as a two-way choice: each click highlights one, greys the
        // other and sets category to match.
        car_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //整车
                car_left.setBackgroundResource(R.drawable.app_blue2_bg_border);
                car_right.setBackgroundResource(R.drawable.app_gray_bg_border);
                category = "0";
            }
        });
        car_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_left.setBackgroundResource(R.drawable.app_gray_bg_border);
                car_right.setBackgroundResource(R.drawable.app_blue2_bg_border);
                category = "1";
            }
        });
        // The cargo, vehicle-type and remarks screens return nothing through activity results.
        // Their data comes back through the sticky subscribers at the end of this class.
        tv_car_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GoToShipmentActivity", "onClick: 货物信息");
                //货物信息
                Intent intent = new Intent(GoToShipmentActivity.this, CargoInformationActivity.class);
                startActivity(intent);
            }
        });
        tv_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GoToShipmentActivity", "onClick: 车长类型");
                //车长车型
                Intent intent = new Intent(GoToShipmentActivity.this, VehicleLeaderActivity.class);
                startActivity(intent);
            }
        });
        tv_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GoToShipmentActivity", "onClick: 备注");
                //备注
                Intent intent = new Intent(GoToShipmentActivity.this, RemarksActivity.class);
                startActivity(intent);
            }
        });
        //发货模板
        ll_send_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发货模板
                Intent intent = new Intent(GoToShipmentActivity.this, ShipmentTemplateActivity.class);
                startActivity(intent);
            }
        });
        // Runs last, after every view and listener is bound.
        initData();
    }

    private void initData() {
        presenter = new HomeOderPresenter(this);
        presenter.onCreate();
    }

    /**
     * 下一页
     */
    //to shipment_activity
    private void startNextPage() {
        // Reads the text views that the two location views expose directly as fields.
        loadDataString = selectLocation1.mSelectDiqu1.getText().toString();
        loadDataStringX = selectLocation1.mDiquDetails1.getText().toString();
        unLoadDataString = selectLocation2.mSelectDiqu1.getText().toString();
        unLoadDataStringX = selectLocation2.mDiquDetails1.getText().toString();
        // The checks run in a fixed order and the first empty value shows its toast and stops, so
        // only one message appears per tap.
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
        if (TextUtils.isEmpty(loadTime.getText().toString())) {
            Toast.makeText(this, "装货时间输入错误!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ShipmentActivity.class);
        intent.putExtra("loadDataString", loadDataString);
        intent.putExtra("loadDataStringX", loadDataStringX);
        intent.putExtra("unLoadDataString", unLoadDataString);
        intent.putExtra("unLoadDataStringX", unLoadDataStringX);
        intent.putExtra("loadTime", loadTime.getText().toString());
        intent.putExtra("goodName", goodsName);
        intent.putExtra("amount", amount);
        intent.putExtra("measureUnit", measureUnit);
        intent.putExtra("vehicles", vehicles);//车辆母信息
        intent.putExtra("category", category);//是否是整车


        // Whatever text tv_remarks holds, which is set by the remarks Map handler or comes from
        // the layout.
        String remarksStr = tv_remarks.getText().toString();

        // An existing object, from the vehicle-type screen or an earlier tap, keeps its other keys
        // such as lengths and types, and only these four are overwritten.
        if (currentJsonObject != null) {
            try {
                Log.d("GoToShipmentActivity", "startNextPage: 11111111111111111111111");
                currentJsonObject.put("vehicles", vehicles);//车辆母信息
                currentJsonObject.put("category", category);//是否是整车
                // The put that follows this if/else runs in every case, so "other" ends up holding
                // reserve1 as it stands.
                if ("".equals(reserve1)) {
                    currentJsonObject.put("other", "");//保险费用
                } else {
                    currentJsonObject.put("other", reserve1);//保险费用
                }
                currentJsonObject.put("other", reserve1);//保险费用
                // Both branches give bz the remarks text, so an empty remarks field is stored as
                // "".
                if ("".equals(remarksStr)) {
                    currentJsonObject.put("bz", "");//备注
                } else {
                    currentJsonObject.put("bz", remarksStr);//备注
                }
                Log.d("GoToShipmentActivity", "startNextPage: currentJsonObject=" + currentJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Log.d("GoToShipmentActivity", "startNextPage: 2222222222222222222222222");
                // With no vehicle-type data yet, lengths and types are set to "". Because this
                // object is kept in the field, the next tap takes the first branch.
                currentJsonObject = new JSONObject();
                currentJsonObject.put("lengths", "");//车长
                currentJsonObject.put("types", "");//车型类型
                currentJsonObject.put("vehicles", vehicles);//车辆母信息
                currentJsonObject.put("category", category);//是否是整车
                if ("".equals(reserve1)) {
                    currentJsonObject.put("other", "");//保险费用
                } else {
                    currentJsonObject.put("other", reserve1);//保险费用
                }
                currentJsonObject.put("other", reserve1);//保险费用
                if ("".equals(remarksStr)) {
                    currentJsonObject.put("bz", "");//备注
                } else {
                    currentJsonObject.put("bz", remarksStr);//备注
                }
                Log.d("GoToShipmentActivity", "startNextPage: currentJsonObject=" + currentJsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON goes out as a string, so ShipmentActivity receives a copy that it must parse
        // again.
        intent.putExtra("modifyRemark", currentJsonObject.toString());//修改储存的备注信息
        startActivity(intent);
    }

    /**
     * Opens the date popup and passes lookPageNumber through to it. Its callback hands back the
     * chosen text along with that page number: 1 writes the date into loadTime and closes the
     * popup, 2 only closes it. This class calls it with 1.
     */
    public void showDateDialog(int lookPageNumber) {
        BasePopupWindow popupWindowTimeView = new BasePopupWindow(this, true);
        popupWindowTimeView.setPopupSelectDateData(new BasePopupWindow.PopupSelectDateData() {
            @SuppressLint("LongLogTag")
            @Override
            public void setSelectDateData(String data, int pageNumber) {
                if (pageNumber == 1) {
                    loadTime.setText(data);
                    popupWindowTimeView.dismiss();
                } else if (pageNumber == 2) {
                    popupWindowTimeView.dismiss();
                }
            }
        }, lookPageNumber);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑EventBus
        EventBus.getDefault().unregister(this);

    }

    /**
     * Subscribes to sticky MesageEventBus and LocationMessageBus2 events on the main thread and
     * takes no action on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(MesageEventBus messageBus) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(LocationMessageBus2 messageBus2) {
    }

    /**
     * Receives the CargoMessageBus that CargoInformationActivity posts when it closes.
     * Example: goodsName "Steel", amount "20", measureUnit "t", vehicles "2" shows "Steel,20t,2辆".
     * With reserve1 "500" it shows "Steel,500,20t，2辆".
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(CargoMessageBus eventBus) {
        // The fields are set before the views are touched, so startNextPage has the cargo data
        // even when tv_car_info is null. A null or empty reserve1 selects the shorter format.
        if (eventBus != null) {
            Log.d("GoToShipmentActivity", "onMessage:000 eventBus=" + eventBus.toString());
            currentInfo = eventBus;
            goodsName = eventBus.getGoodsNameStr();
            Log.d("GoToShipmentActivity", "onMessage: goodsName=" + goodsName);
            reserve1 = eventBus.getOther();
            Log.d("GoToShipmentActivity", "onMessage: reserve1=" + reserve1);
            amount = eventBus.getAmount();
            Log.d("GoToShipmentActivity", "onMessage: amount=" + amount);
            vehicles = eventBus.getCarNumberStr();
            Log.d("GoToShipmentActivity", "onMessage: vehicles=" + vehicles);
            measureUnit = eventBus.getMeasureUnit();
            Log.d("GoToShipmentActivity", "onMessage: measureUnit=" + measureUnit);

            Log.d("GoToShipmentActivity", "onMessage: tv_car_info=" + tv_car_info);
            if (reserve1 == null || "".equals(reserve1)) {
                if (tv_car_info != null) {
                    tv_car_info.setText(goodsName + "," + amount + measureUnit + "," + vehicles + "辆");//没有保险费用的
                }
            } else {
                if (tv_car_info != null) {
                    tv_car_info.setText(goodsName + "," + reserve1 + "," + amount + measureUnit + "，" + vehicles + "辆");
                }
            }
        }

    }

    /**
     * 想获取到从VehicleLeaderActivity传递过来的车长车型数据
     *
     * @param map
     */
    @SuppressLint({"LongLogTag", "SetTextI18n"})
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(Map map) {
        // Every Map posted on the bus reaches both Map handlers, and each reads only its own keys.
        // EventBus keeps one sticky event per class, so a later Map of the same class replaces the
        // one stored before it. "obj2" replaces currentJsonObject, which lets startNextPage keep
        // its lengths and types.
        if (map != null) {
            if ("GoToShipmentActivity".equals((String) map.get("key"))) {
                String type2 = (String) map.get("type2");
                //回显车长
                if (type2 != null) {
                    Log.d("GoToShipmentActivity", "onMessageEvent: type2=" + type2);
                    tv_car_type.setText("" + type2);
                }
                JSONObject jsonObject = (JSONObject) map.get("obj2");
                Log.d("GoToShipmentActivity", "onMessageEvent: GoToShipmentActivity #########  obj2=" + jsonObject);
                if (jsonObject != null) {
                    currentJsonObject = jsonObject;

                    Log.d("GoToShipmentActivity", "onMessageEvent: obj2=" + jsonObject);
                }
            }
        }

    }

    /**
     * Handles any posted Map, but only changes the view when the map has a "remarks" entry that is
     * not null. Since it is sticky, the last such map is shown again whenever this activity
     * registers.
     */
    @SuppressLint({"LongLogTag", "SetTextI18n"})
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(Map map) {
        if (map != null) {
            String remarks = (String) map.get("remarks");
            //回显备注
            if (remarks != null) {
                Log.d("GoToShipmentActivity", "onMessage: 222  remarks=" + remarks);
                tv_remarks.setText("" + remarks);
            }

        }

    }
}
