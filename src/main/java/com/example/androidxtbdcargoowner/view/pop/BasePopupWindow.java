/*
 * Builds full-screen popups anchored to the bottom of the screen for picking an area (province,
 * then city, then district), a goods name, a measurement unit, or a loading or unloading date, and
 * reports each choice through a callback interface. The instance itself is never shown. Each show
 * method inflates its own layout, builds a fresh PopupWindow into popupWindow, wires its buttons
 * and calls showBottom. The area picker chains requests through HomeOderPresenter. A province tap
 * fetches cities into rec2, and a city tap fetches districts into rec3, while the chosen names
 * build up in the static Constants.LOCATION. Callbacks must be registered before the user
 * confirms.
 */
package com.example.androidxtbdcargoowner.view.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.CalcInfoAdapter;
import com.example.androidxtbdcargoowner.adapter.GoodNameAdapter;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.CalcInfo;
import com.example.androidxtbdcargoowner.bean.DivisionName;
import com.example.androidxtbdcargoowner.bean.DivisionQuName;
import com.example.androidxtbdcargoowner.bean.GoodsName;
import com.example.androidxtbdcargoowner.bean.RegistAreaDistrictDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.TextVUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹框：地区、货物名称、计量单位和装卸货日期选择
 */
public class BasePopupWindow extends PopupWindow {
    private static final String TAG = "BasePopupWindow";
    /**
     * Context passed to showAreaprovinceView, kept so the presenter callbacks can still build
     * adapters and toasts after that method has returned.
     */
    private Context mNewontext;
    private LayoutInflater inflater;
    private View vPopupWindow;
    /**
     * Popup built by the latest show call; every click handler dismisses through this field rather
     * than through a local.
     */
    private PopupWindow popupWindow;
    private boolean mIsLoad;
    private MyInterfaceLocation interfaceLocation;
    /** The screen that built this popup; every popup is shown over its window. */
    private Activity context;
    private Activity activity;
    public BasePopupWindow(Context context, boolean isLoad) {
        super(context);
        // The cast needs an Activity; any other Context throws ClassCastException here, and
        // showBottom depends on that Activity's window.
        this.context = (Activity) context;
        this.mIsLoad = isLoad;
        // Copies the flag into the static Constants.IS_LOAD so code outside this instance can read
        // it; the instance built last with this constructor decides the value.
        Constants.IS_LOAD = isLoad;
        // One inflater, reused by every show method to inflate its layout.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Popups built here keep mIsLoad false.
     */
    public BasePopupWindow(Context c) {
        super(c);
        this.context = (Activity) c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Kept as fields because the presenter callbacks run outside showAreaprovinceView and must
     * reach the city and district columns.
     */
    private RecyclerView rec1, rec2, rec3;
    /**
     * Created anew by each showAreaprovinceView call; the callbacks below switch its view between
     * the city and district handlers.
     */
    private HomeOderPresenter presenter;

    /**
     * Three-column area picker. Tapping a province loads its cities into rec2, and tapping a city
     * loads its districts into rec3. Tapping a district hands the assembled location to the view
     * that set setInterfaceLocation, and only to it, and closes the popup.
     */
    public void showAreaprovinceView(Context context, List<RegistAreaDistrictDataBean.BaseBean> areaProvince) {
        this.mNewontext = context;
        // Starts each area pick from an empty location string; a province tap in
        // RecyclerViewListAdapter1 then overwrites it with the province name.
        Constants.LOCATION = "";
        vPopupWindow = inflater.inflate(R.layout.select_area_district_data_layout, null, false);
        // MATCH_PARENT in both directions makes the popup cover the whole screen, and the
        // focusable flag lets it take key input such as Back.
        popupWindow = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        TextView centerTimeTv = vPopupWindow.findViewById(R.id.center_time_tv);
        TextView confirmTimeTv = vPopupWindow.findViewById(R.id.confirm_time_tv);
        rec1 = vPopupWindow.findViewById(R.id.rec1);
        rec2 = vPopupWindow.findViewById(R.id.rec2);
        rec3 = vPopupWindow.findViewById(R.id.rec3);
        // onCreate runs before any request is sent through this presenter.
        presenter = new HomeOderPresenter(context);
        presenter.onCreate();
        RecyclerViewListAdapter1 adapter1 = new RecyclerViewListAdapter1(context, areaProvince);

        rec1.setAdapter(adapter1);
        rec1.setLayoutManager(new LinearLayoutManager(context));
        centerTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only acts once Constants.LOCATION has at least two dash-separated parts.
                // For example, "A-B" splits into 2 and is handed back like a district pick, while a
                // bare province "A" gives 1 and the tap does nothing.
                if (Constants.LOCATION.split("\\-").length >= 2) {
                    interfaceLocation.getLocationString(Constants.LOCATION);
                    popupWindow.dismiss();
                }
            }
        });

        //监听设置数据后更新地址
        adapter1.setPopupSelectDateData(new RecyclerViewListAdapter1.PopupSelectDateData() {
            @Override
            public void setSelectDateData(String name) {
                // Sends the province name under the key "id", not a code, and routes the reply to
                // the city handler, which fills rec2.
                Map<String, String> data = new HashMap<>();
                data.put("id", name);
                presenter.selectAreaDistrictCityDataByName(data);
                presenter.setBaseJsonView(selectAreaDistrictCityDataByNameView);/* 接口数据*/
            }
        });
        showBottom();
    }

    /**
     * 区域
     */
    private BaseJsonView selectAreaDistrictCityDataByNameView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean data) {
            if (data == null) {
                return;
            }
            // The payload arrives AES-encrypted; it is decrypted with Constants.AES_KEY and then
            // parsed as JSON before any field is read.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(data.getRetAESJsonStr(), Constants.AES_KEY));
            // The code is written back onto data; "code" must be present and numeric here, or this
            // line throws before the check below.
            data.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            // Only code 0 fills the city column; any other code leaves rec2 as it was and shows no
            // message.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<DivisionName.DataDTO> areaCityData = new ArrayList<>();

                // Each element becomes a DataDTO with every field passed through strCheckNull and
                // its select flag cleared, so no city starts highlighted.
                for (int i = 0; i < jsonArray.size(); i++) {
                    DivisionName.DataDTO areaDistrictDataBean = new DivisionName.DataDTO();
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    areaDistrictDataBean.setPid(JsonUtil.strCheckNull(jsonObject1.get("pid")));
                    areaDistrictDataBean.setId(JsonUtil.strCheckNull(jsonObject1.get("id")));
                    areaDistrictDataBean.setDivisionCode(JsonUtil.strCheckNull(jsonObject1.get("divisionCode")));
                    areaDistrictDataBean.setDivisionName(JsonUtil.strCheckNull(jsonObject1.get("divisionName")));
                    areaDistrictDataBean.setSelect(false);
                    areaCityData.add(areaDistrictDataBean);
                }
                // A new adapter for each reply replaces the whole city list, so picking another
                // province swaps the cities rather than adding to them.
                RecyclerViewListAdapter2 adapter2 = new RecyclerViewListAdapter2(mNewontext, areaCityData);
                rec2.setAdapter(adapter2);
                rec2.setLayoutManager(new LinearLayoutManager(mNewontext));
                adapter2.setPopupSelectDateData(new RecyclerViewListAdapter2.PopupSelectDateData() {
                    @Override
                    public void setSelectDateData(String name, String code) {
                        // The city request sends the city name under "id" and the code from
                        // adapter2 under "pid", and routes the reply to the district handler.
                        Map<String, String> data = new HashMap<>();
                        data.put("id", name);
                        data.put("pid", code);
                        presenter.selectAreaDistrictCityDataBy(data);
                        presenter.setBaseJsonView(selectAreaDistrictCityDataByNameViewQu);/* 接口数据*/
                    }
                });
            }
        }

        @Override
        public void onError(String message) {
            Log.e("---datas", "onError: " + message);
            Toast.makeText(mNewontext, message, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 区县
     */
    private BaseJsonView selectAreaDistrictCityDataByNameViewQu = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean data) {
            if (data == null) {
                return;
            }
            // Decodes the reply the same way as the city handler: AES-decrypt with
            // Constants.AES_KEY, parse, then copy the code back onto data.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(data.getRetAESJsonStr(), Constants.AES_KEY));
            data.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<DivisionQuName.DataDTO> areaCityData = new ArrayList<>();
                // Builds one DataDTO per district, with every field passed through strCheckNull
                // and the select flag cleared.
                for (int i = 0; i < jsonArray.size(); i++) {
                    DivisionQuName.DataDTO areaDistrictDataBean = new DivisionQuName.DataDTO();
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    areaDistrictDataBean.setPid(JsonUtil.strCheckNull(jsonObject1.get("pid")));
                    areaDistrictDataBean.setId(JsonUtil.strCheckNull(jsonObject1.get("id")));
                    areaDistrictDataBean.setDivisionCode(JsonUtil.strCheckNull(jsonObject1.get("divisionCode")));
                    areaDistrictDataBean.setDivisionName(JsonUtil.strCheckNull(jsonObject1.get("divisionName")));
                    areaDistrictDataBean.setSelect(false);
                    areaCityData.add(areaDistrictDataBean);
                }
                RecyclerViewListAdapter3 adapter3 = new RecyclerViewListAdapter3(mNewontext, areaCityData,rec2);
                rec3.setAdapter(adapter3);
                rec3.setLayoutManager(new LinearLayoutManager(mNewontext));
                adapter3.setPopupSelectDateData(new RecyclerViewListAdapter3.PopupSelectDateDataAll() {
                    @Override
                    public void setSelectDateData(String name, String code) {
                        // Appends the district with a dash. For example, "A-B" plus "C" gives
                        // "A-B-C", and that string is what the view that opened the popup gets.
                        Constants.LOCATION = Constants.LOCATION + "-" + name;
                        //回显示数据
                        interfaceLocation.getLocationString(Constants.LOCATION);
                        popupWindow.dismiss();
                    }
                });
            } else {
                Toast.makeText(mNewontext, "" , Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String message) {
            Log.e("---datas", "onError: " + message);
            Toast.makeText(mNewontext, message, Toast.LENGTH_SHORT).show();
        }
    };
    private RecyclerView recycleCalcInfo;

    //计量单位
    public void showCalcInfoView(Context context, ArrayList<CalcInfo> calcInfos, String type, String content) {
        vPopupWindow = inflater.inflate(R.layout.select_calc_info_layout, null, false);
        popupWindow = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        recycleCalcInfo= vPopupWindow.findViewById(R.id.recycleCalcInfo);
        TextView cancelTv = vPopupWindow.findViewById(R.id.cancel_tv);
        TextView tv_content = vPopupWindow.findViewById(R.id.tv_content);
        TextView confirmTv = vPopupWindow.findViewById(R.id.confirm_tv);
        // Only the "UpdateTemplateActivity" type prefills the current value; with any other type
        // tv_content starts empty, so confirm needs a row tap first.
        if ("UpdateTemplateActivity".equals(type)) {
            Log.d(TAG, "showGoodsNameView: type=" + type);
            // With string concatenation, a null content shows as the text "null".
            tv_content.setText("" + content);
        }
        CalcInfoAdapter adapter = new CalcInfoAdapter(context, calcInfos);
        recycleCalcInfo.setAdapter(adapter);
        recycleCalcInfo.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new CalcInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String key, String value) {
                Log.d("onItemClick", "onItemClick: key=" + key + ",value=" + value);
                tv_content.setText(value);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(tv_content.getText().toString())){
                    Toast.makeText(context, "请选择货物单位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener is optional; the popup closes on a valid confirm whether or not a
                // listener is set.
                if (popupSelectCalcInfoListener!=null){
                    String value = tv_content.getText().toString();
                    Log.d("onItemClick", "onClick: value=" + value);
                    popupSelectCalcInfoListener.onSelectCalcInfo(value);
                }
                popupWindow.dismiss();
            }
        });
        showBottom();
    }

    //货物名称
    private RecyclerView recycleGoods;
    private PopupSelectGoodsNameListener popupSelectGoodsNameListener;
    private PopupSelectCalcInfoListener popupSelectCalcInfoListener;

    /**
     * Goods-name picker with the same flow as the unit picker, but backed by GoodNameAdapter and
     * reporting to popupSelectGoodsNameListener.
     */
    public void showGoodsNameView(Context context, ArrayList<GoodsName> goodsNames, String type, String content) {
        vPopupWindow = inflater.inflate(R.layout.select_goods_name_layout, null, false);
        popupWindow = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        recycleGoods = vPopupWindow.findViewById(R.id.recycleGoods);
        TextView cancelTv = vPopupWindow.findViewById(R.id.cancel_tv);
        TextView tv_content = vPopupWindow.findViewById(R.id.tv_content);
        TextView confirmTv = vPopupWindow.findViewById(R.id.confirm_tv);
        if ("UpdateTemplateActivity".equals(type)) {
            Log.d(TAG, "showGoodsNameView: type=" + type);
            tv_content.setText("" + content);
        }
        GoodNameAdapter adapter = new GoodNameAdapter(context, goodsNames);
        recycleGoods.setAdapter(adapter);
        recycleGoods.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new GoodNameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String key, String value) {
                Log.d("onItemClick", "onItemClick: key=" + key + ",value=" + value);
                tv_content.setText(value);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(tv_content.getText().toString())){
                    Toast.makeText(context, "请选择货物名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (popupSelectGoodsNameListener!=null){
                    String value = tv_content.getText().toString();
                    Log.d("onItemClick", "onClick: value=" + value);
                    popupSelectGoodsNameListener.onSelectGoodsName(value);
                }
                popupWindow.dismiss();
            }
        });
        showBottom();
    }

    /**
     * 初始化时间Popup
     */
    public void showTimeView(Context context, int type) {
        vPopupWindow = inflater.inflate(R.layout.popup_show_time_view, null, false);
        popupWindow = new PopupWindow(vPopupWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        TextView centerTimeTv = vPopupWindow.findViewById(R.id.center_time_tv);
        TextView tv_content = vPopupWindow.findViewById(R.id.tv_content);
        TextView confirmTimeTv = vPopupWindow.findViewById(R.id.confirm_time_tv);
        DatePicker timePicker = vPopupWindow.findViewById(R.id.timepicker);
        if (type == 1) {
            tv_content.setText("装货时间");
        } else {
            tv_content.setText("卸货时间");
        }
        centerTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = timePicker.getYear();
                // DatePicker months run from 0, so January reads 0 here and becomes 1.
                int month = timePicker.getMonth() + 1;
                int day = timePicker.getDayOfMonth();
                // Passes year, month and day to TextVUtils.frontCompWithZore and sends the result
                // to popupSelectDateData without a null check; setPopupSelectDateData stores that
                // callback before it opens this popup.
                popupSelectDateData.setSelectDateData(TextVUtils.frontCompWithZore(year, month, day), type);
                popupWindow.dismiss();
            }
        });
        showBottom();
    }

    private void showCenter() {
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Anchors the popup to the bottom of the building Activity's decor view with no offset, using
     * the shared popup animation style.
     */
    private void showBottom() {
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    private void showTop() {
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /*      透传数据      */
    public PopupSelectDateData popupSelectDateData;
    /**
     * Both the area confirm button and a district pick call this callback without a null check, so
     * it must be set before the area popup is used.
     */
    public void setInterfaceLocation(MyInterfaceLocation interfaceLocation) {
        this.interfaceLocation = interfaceLocation;
    }

    /**
     * Stores the callback and opens the date popup in one call, so the callback is always in place
     * before confirm can be tapped.
     */
    public void setPopupSelectDateData(PopupSelectDateData popupSelectDateData, int type) {
        this.popupSelectDateData = popupSelectDateData;
        showTimeView(context, type);
    }
    public void setPopupSelectGoodsNameListener(PopupSelectGoodsNameListener popupSelectGoodsNameListener) {
        this.popupSelectGoodsNameListener = popupSelectGoodsNameListener;
    }
    public void setPopupSelectCalcInfoListener(PopupSelectCalcInfoListener popupSelectCalcInfoListener) {
        this.popupSelectCalcInfoListener = popupSelectCalcInfoListener;
    }
    /*      回调接口      */
    public interface MyInterfaceLocation {
        void getLocationString(String location);
    }

    /**
     * The type is passed back unchanged, which lets a single listener tell a loading date from an
     * unloading date.
     */
    public interface PopupSelectDateData {
        void setSelectDateData(String date, int type);
    }

    public interface PopupSelectGoodsNameListener {
        void onSelectGoodsName(String goodsName);
    }

    public interface PopupSelectCalcInfoListener {
        void onSelectCalcInfo(String calcInfo);
    }
}
