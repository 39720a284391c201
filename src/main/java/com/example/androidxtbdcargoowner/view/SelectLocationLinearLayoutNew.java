/*
 * Builds the same kind of picker from select_texts_location_layout_new. Its presenter is handed
 * areaDistrictDataView, a BaseJsonView that decrypts the reply and passes each province, marked
 * unselected, to a popup whose pick is written into the region text. Tapping the address-book text
 * opens LocationManagerActivity with locationType 1. Sticky events overwrite both text fields, and
 * the view leaves the bus when detached from the window.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.RegistAreaDistrictDataBean;
import com.example.androidxtbdcargoowner.event.LocationMessageBus2;
import com.example.androidxtbdcargoowner.ui.main.activity.LocationManagerActivity;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.view.pop.BasePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.example.androidxtbdcargoowner.utils.Constants;

/**
 * Second copy of the location picker that uses the "1"-suffixed view ids. It listens for its own
 * event type, LocationMessageBus2, so a post aimed at one picker does not change the other's
 * text.
 */
public class SelectLocationLinearLayoutNew extends LinearLayout {
    /**
     * Parameter map for the region request, replaced by a new, empty HashMap on each tap.
     */
    private Map<String, String> map;

    /**
     * Created and given onCreate in initView before its first request, then reused for every tap.
     */
    private HomeOderPresenter oderPresenter;

    ///  地区图标
    public TextView mDiquIv1;
    ///  选择地区
    public TextView mSelectDiqu1;

    ///  go 指向箭头
    public LinearLayout mIconGo1;
    ///  地区详情
    public EditText mDiquDetails1;

    /**
     * One popup per view, reused for every list shown. Its callback writes the pick into
     * mSelectDiqu1.
     */
    private BasePopupWindow popupWindow;

    /**
     * Tapping this text opens LocationManagerActivity with a locationType extra.
     */
    public TextView mDZB1;

    public SelectLocationLinearLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.select_texts_location_layout_new, this, true);
        initView(attrs);
        // After initView: registering delivers a sticky LocationMessageBus2 to onMessage at once.
        EventBus.getDefault().register(this) ;


    }

    public SelectLocationLinearLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initView(AttributeSet attrs) {

        oderPresenter = new HomeOderPresenter(getContext());
        oderPresenter.onCreate();
        // areaDistrictDataView is a field initializer, so it is already set here, because
        // initializers run before the constructor body.
        oderPresenter.selectAreaDistrictData(areaDistrictDataView);

        ///  地区图标
        mDiquIv1 = (TextView) findViewById(R.id.diqu_iv1);
        ///  选择地区
        mSelectDiqu1 = (TextView) findViewById(R.id.select_diqu1);

        ///  go 指向箭头
        mIconGo1 = findViewById(R.id.icon_go1);
        ///  地区详情
        mDiquDetails1 = findViewById(R.id.diqu_details1);

        mDZB1 = findViewById(R.id.dzb_text1);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MixedColorTextView);
        array.getInt(0, 0);
        ///  弹窗
        popupWindow = new BasePopupWindow(getContext(),false);
        popupWindow.setInterfaceLocation(location -> mSelectDiqu1.setText(location));

        mDZB1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LocationManagerActivity.class) ;
                // locationType 1 is the only extra put on this intent.
                intent.putExtra("locationType",1) ;
                getContext().startActivity(intent);
            }
        });

        mSelectDiqu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap issues a new region request.
                selectDiquJiekou();
            }
        });
    }

    private void selectDiquJiekou() {
        map = new HashMap<>();
        oderPresenter.selectAreaDistrictData(map);

    }

    private BaseJsonView areaDistrictDataView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean entity) {
            if (null == entity) {
                return;
            }

            // The AES payload is decrypted with Constants.AES_KEY and parsed with fastjson before
            // any field is read.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(entity.getRetAESJsonStr(), Constants.AES_KEY));
            // A missing code throws a NullPointerException here, and a non-numeric one throws a
            // NumberFormatException.
            entity.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            // Only code 0 leads anywhere. Any other code has no else branch, so nothing is shown.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<RegistAreaDistrictDataBean.BaseBean>  beanList  = new ArrayList<>() ;
                Log.e("---jsonObject", "onSuccess: " + "1");
                // One BaseBean per data entry, in array order: 3 entries give a 3-item list.
                for (int i = 0; i < jsonArray.size(); i++) {
                    RegistAreaDistrictDataBean.BaseBean baseDate = new RegistAreaDistrictDataBean.BaseBean();

                    JSONObject jsonData = (JSONObject) jsonArray.get(i);
                    baseDate.setDivisionCode(JsonUtil.strCheckNull(jsonData.get("divisionCode")));
                    baseDate.setDivisionName(JsonUtil.strCheckNull(jsonData.get("divisionName")));
                    // Every entry is marked unselected before the list is handed to the popup.
                    baseDate.setSelect(false);

                    beanList.add(baseDate);
                }
                // The list is shown only once it is complete, after the loop.
                popupWindow.showAreaprovinceView(getContext(),beanList);
            }
        }

        @Override
        public void onError(String msg) {
            // A failure is shown as a short toast carrying the presenter's message.
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sticky, on the main thread: the last LocationMessageBus2 posted before registering arrives
     * at once, and later ones arrive as they are posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessage(LocationMessageBus2 event) {
        mDiquDetails1.setText(event.getLocationDetails()) ;
        mSelectDiqu1.setText(event.getLocationName()) ;
    }

    /**
     * Taken off the window, as when its screen closes: it leaves the bus, which would otherwise
     * keep it and its screen and go on delivering to it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }



}
