/*
 * A compound address picker that inflates its own layout and holds a region TextView, a detail
 * EditText and a link to the location manager screen. A tap on the region text asks
 * HomeOderPresenter for area data. The reply comes back through areaDistrictDataView, where it is
 * decrypted, parsed into division code and name pairs, and shown in a BasePopupWindow. The popup's
 * callback then writes the chosen region back into the region text. Separately, the view listens
 * on EventBus for LocationMessageBus events that fill both fields, and it stays registered from
 * construction until it is detached from the window.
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

public class SelectAddLocationLinearLayout extends LinearLayout {
    private HomeOderPresenter oderPresenter;
    /**
     * A fresh empty map is created for each request, so no parameters are sent.
     */
    private Map<String, String> map;

    public TextView mDiquIv1;

    public TextView mSelectDiqu1;

    public LinearLayout mIconGo1;

    public EditText mDiquDetails1;

    public TextView mDZB1;


    private BasePopupWindow popupWindow;
    /**
     * The presenter's result sink for area requests, attached in initView, so it has to exist
     * before initView runs. Field initialisers run before the constructor body, so this holds.
     */
    private BaseJsonView areaDistrictDataView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            // The payload comes back AES-encrypted; it is decrypted with Constants.AES_KEY and
            // parsed as a JSON object carrying code and data.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            jsonDataBean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
            Log.e("---jsonObject", "onSuccess: " + jsonObject.toJSONString());
            // Only code 0 is treated as success. Any other code shows nothing and raises no error
            // message.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                List<RegistAreaDistrictDataBean.BaseBean> dataBeanList = new ArrayList<>();
                Log.e("---jsonObject", "onSuccess: 1");
                // Only divisionCode and divisionName are copied from each entry into a BaseBean,
                // and the list keeps the server's order.
                for (int i = 0; i < dataArray.size(); i++) {
                    RegistAreaDistrictDataBean.BaseBean baseBean = new RegistAreaDistrictDataBean.BaseBean();
                    JSONObject object = (JSONObject) dataArray.get(i);
                    baseBean.setDivisionCode(JsonUtil.strCheckNull(object.get("divisionCode")));
                    baseBean.setDivisionName(JsonUtil.strCheckNull(object.get("divisionName")));
                    dataBeanList.add(baseBean);
                }
                // popupWindow is created in initView, before the click listener that triggers this
                // request, so it is not null here.
                popupWindow.showAreaprovinceView(getContext(), dataBeanList);
            }
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only this two-argument constructor, which layout inflation uses, inflates the children and
     * registers on the bus.
     */
    public SelectAddLocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated views become children of this layout, so the
        // findViewById calls in initView search them.
        inflater.inflate(R.layout.select_texts_add_location_layout, this, true);
        initView(attrs);
        // Registration delivers any sticky LocationMessageBus already posted straight to the
        // onMessage handler, so it comes after initView has found the text fields.
        EventBus.getDefault().register(this);
    }

    public SelectAddLocationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void initView(AttributeSet attrs) {
        oderPresenter = new HomeOderPresenter(getContext());
        oderPresenter.onCreate();
        // The result view is attached before any click can start a request, so every reply has
        // somewhere to go.
        oderPresenter.setBaseJsonView(areaDistrictDataView);

        mDiquIv1 = (TextView) findViewById(R.id.diqu_iv);
        mSelectDiqu1 = (TextView) findViewById(R.id.select_diqu);
        mIconGo1 = (LinearLayout) findViewById(R.id.icon_go);
        mDiquDetails1 = (EditText) findViewById(R.id.diqu_details);
        mDZB1 = (TextView) findViewById(R.id.dzb_text);


        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MixedColorTextView);
        int mark = typedArray.getInt(0, 0);
        popupWindow = new BasePopupWindow(getContext(), true);
        // Picking an item in the popup writes the location string into the region TextView, the
        // same field that onMessage sets.
        popupWindow.setInterfaceLocation(location -> mSelectDiqu1.setText(location));

        mDZB1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only starts LocationManagerActivity; any location it sends back arrives
                // through onMessage on the bus.
                getContext().startActivity(new Intent(getContext(), LocationManagerActivity.class));
            }
        });

        mSelectDiqu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDiquJiekou();
            }
        });
    }

    private void selectDiquJiekou() {
        map = new HashMap<>();
        oderPresenter.selectAreaDistrictData(map);
    }

    /**
     * With ThreadMode.MAIN, the fields are set on the main thread even when the event is posted
     * from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessage(LocationMessageBus data) {
        // The location name (the region) goes into the region TextView, and the location details
        // go into the detail EditText.
        mDiquDetails1.setText(data.getLocationDetails());
        mSelectDiqu1.setText(data.getLocationName());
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
