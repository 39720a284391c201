/*
 * Shows a region text, a detail field and an address-book link, and fills them from two sources.
 * On creation, a HomeOderPresenter is made and given baseJsonView. Each tap on the region text
 * asks the presenter again with an empty map. A successful decrypted reply lists provinces in the
 * view's one BasePopupWindow, and the pick made there is written back to the region text. Sticky
 * LocationMessageBus events overwrite the detail and region texts, so whichever write comes last
 * wins. The constructor must inflate, then run initView, then register.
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
import com.example.androidxtbdcargoowner.event.LocationMessageBus;
import com.example.androidxtbdcargoowner.ui.main.activity.LocationManagerActivity;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.SelectAreaDistrictDataView;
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
 * Compound view built from select_texts_location_layout. Tapping the region text opens a province
 * picker popup whose pick fills its region text, and sticky EventBus address-book events fill in
 * its text fields.
 */
public class SelectLocationLinearLayout extends LinearLayout {
    public static final String TAG = "SelectLocationLinearLayout"  ;
    /**
     * Parameter map for the region request. It is replaced by a new, empty HashMap on every tap,
     * so nothing carries over between requests.
     */
    private Map<String,String> map;

    /**
     * Created in initView and given onCreate before any request is made, then kept for the taps
     * that follow.
     */
    private HomeOderPresenter oderPresenter;

    ///  地区图标
    public TextView mDiquIv1;
    ///  选择地区
    public TextView mSelectDiqu1;

    ///  go 指向箭头
    public LinearLayout mIconGo1;
    ///  地区详情
    public EditText mDiquDetails1 ;

    /**
     * One popup per view. It is reused for every province list shown and carries the callback that
     * writes a pick into mSelectDiqu1.
     */
    private BasePopupWindow popupWindow ;

    /**
     * Tapping this text opens LocationManagerActivity.
     */
    public TextView mDZB1;


    public SelectLocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.select_texts_location_layout, this, true);
        // initView must follow inflate, since every findViewById it makes searches the inflated
        // children; before that the view fields are null.
        initView(attrs);
        // The view registers itself as an EventBus subscriber once its fields are found, because
        // registering delivers a sticky LocationMessageBus to the onMessage handler below at once.
        EventBus.getDefault().register(this) ;

    }

    public SelectLocationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs) {
        oderPresenter = new HomeOderPresenter(getContext()) ;
        oderPresenter.onCreate();
        // baseJsonView is a field initializer. Initializers run before the constructor body, so it
        // is already set when this line runs.
        oderPresenter.selectAreaDistrictData(baseJsonView);


        ///  地区图标
        mDiquIv1 = (TextView) findViewById(R.id.diqu_iv);
        ///  选择地区
        mSelectDiqu1 = (TextView) findViewById(R.id.select_diqu);

        ///  go 指向箭头
        mIconGo1 = findViewById(R.id.icon_go);
        ///  地区详情
        mDiquDetails1 = findViewById(R.id.diqu_details);

        mDZB1  = findViewById(R.id.dzb_text);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MixedColorTextView);
        array.getInt(0, 0);
        ///  弹窗
        popupWindow =  new BasePopupWindow(getContext(),true) ;
        // A pick in the popup replaces the region text, including one set earlier by a sticky
        // event.
        popupWindow.setInterfaceLocation(location -> mSelectDiqu1.setText(location));

        mDZB1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the view's own context with no extras.
                getContext().startActivity(new Intent(getContext(), LocationManagerActivity.class));

            }
        });
        mSelectDiqu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap issues a new region request rather than reusing a list from an earlier
                // reply.
                selectDiquJiekou();
            }
        });
    }


    private void selectDiquJiekou(){
        map = new HashMap<>();
        oderPresenter.selectAreaDistrictData(map);

    }

    private SelectAreaDistrictDataView areaDistrictDataView = new SelectAreaDistrictDataView() {
        @Override
        public void onSuccess(RegistAreaDistrictDataBean data) {
            if (null == data) {
                return;
            }

            if (data.getCode() == 0) {
                Log.e("---getCode","onSuccess: ");
                List<RegistAreaDistrictDataBean.BaseBean>  beanList =   data.getData() ;
                popupWindow.showAreaprovinceView(getContext(),beanList);
            }else {
                Log.e("---getCode","e: ");
            }

        }

        @Override
        public void onError(String msg) {
        }
    };

    private BaseJsonView baseJsonView =new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean entity) {
            if (null == entity) {
                return;
            }

            // The reply carries its payload as an AES string. It is decrypted with
            // Constants.AES_KEY and parsed with fastjson before any field is read.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(entity.getRetAESJsonStr(), Constants.AES_KEY));
            // The numeric code is copied back onto the entity. A missing code makes toString throw
            // a NullPointerException, and a non-numeric one makes parseInt throw a
            // NumberFormatException.
            entity.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            Log.d(TAG, "onSuccess: jsonObject=" + jsonObject);
            // Code 0 is success and builds the province list. Any other value takes the errMsg
            // branch.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<RegistAreaDistrictDataBean.BaseBean>  beanList  = new ArrayList<>() ;
                Log.e("---jsonObject", "onSuccess: " + "1");

                // Each data entry becomes one BaseBean holding only its divisionCode and
                // divisionName, in array order. For example, a data array of 3 objects gives a
                // 3-item list.
                for (int i = 0; i < jsonArray.size(); i++) {
                    RegistAreaDistrictDataBean.BaseBean baseDate = new RegistAreaDistrictDataBean.BaseBean();

                    JSONObject jsonData = (JSONObject) jsonArray.get(i);
                    baseDate.setDivisionCode(JsonUtil.strCheckNull(jsonData.get("divisionCode")));
                    baseDate.setDivisionName(JsonUtil.strCheckNull(jsonData.get("divisionName")));
                    beanList.add(baseDate);
                }
                // The whole list is handed to the shared popup once, after the loop has finished.
                popupWindow.showAreaprovinceView(getContext(),beanList);
            } else {
                String errMsg = jsonObject.getString("errMsg");
                // getString returns null for a missing errMsg, and the empty-string prefix turns
                // that null into the text null.
                Toast.makeText(getContext(), "" + errMsg, Toast.LENGTH_SHORT).show();
            }
        }

        // A failed request changes nothing on screen.
        @Override
        public void onError(String msg) {
        }
    };

    /**
     * Sticky and on the main thread, so the fields can be set directly. The last
     * LocationMessageBus posted before registering is delivered at once, and later ones arrive as
     * they are posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessage(LocationMessageBus event) {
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
