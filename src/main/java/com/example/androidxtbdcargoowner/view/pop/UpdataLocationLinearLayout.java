/*
 * Combines a region label, an address detail field and an address-book link in one inflated
 * layout. Tapping the region label sends a new, empty request map to HomeOderPresenter. A reply
 * with code 0, handled by areaDistrictDataView, opens the view's BasePopupWindow on the province
 * list, and the location text the popup returns is written into the label. Tapping the
 * address-book text starts LocationManagerActivity. Sticky LocationMessageBus events can overwrite
 * both fields at any time while the view is registered.
 */
package com.example.androidxtbdcargoowner.view.pop;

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

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.RegistAreaDistrictDataBean;
import com.example.androidxtbdcargoowner.event.LocationMessageBus;
import com.example.androidxtbdcargoowner.ui.main.activity.LocationManagerActivity;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.ui.v.SelectAreaDistrictDataView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Compound view for choosing a region and typing address details. Its text fields are filled from
 * its popup's pick and from sticky EventBus address-book events.
 */
public class UpdataLocationLinearLayout extends LinearLayout {

    public TextView mDiquIv1;
    public TextView mSelectDiqu1;
    public LinearLayout mIconGo1;
    public EditText mDiquDetails1;
    public TextView mDZB1;
    /**
     * Rebuilt empty on every tap before being sent as the request.
     */
    private Map<String, String> map;
    private HomeOderPresenter oderPresenter;
    private BasePopupWindow popupWindow;
    public UpdataLocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this layout, so the findViewById calls in initView find the inflated
        // children.
        inflater.inflate(R.layout.updata_texts_location_layout, this, true);
        initView(attrs);
        // After initView: registering delivers a sticky LocationMessageBus to onMessage at once.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates nothing and skips both initView and bus registration, so the view fields stay null.
     */
    public UpdataLocationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(AttributeSet attrs) {
        // The presenter is created and started before it is given the result callback and before
        // any tap can request data.
        oderPresenter = new HomeOderPresenter(getContext());
        // 加载 presenter
        oderPresenter.onCreate();
        oderPresenter.selectAreaDistrictData(areaDistrictDataView);

        mDiquIv1 = (TextView) findViewById(R.id.diqu_iv);
        mSelectDiqu1 = (TextView) findViewById(R.id.select_diqu);
        mIconGo1 = (LinearLayout) findViewById(R.id.icon_go);
        mDiquDetails1 = (EditText) findViewById(R.id.diqu_details);
        mDZB1 = (TextView) findViewById(R.id.dzb_text);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MixedColorTextView);

        array.getInt(0, 0);

        // One popup is built per view and reused for every tap; its location callback fills the
        // region label.
        popupWindow = new BasePopupWindow(getContext(), true);
        popupWindow.setInterfaceLocation(location -> mSelectDiqu1.setText(location));

        mDZB1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LocationManagerActivity.class);
                getContext().startActivity(intent);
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
     * Field initializers run before the constructor body, so this callback already exists when
     * initView hands it to the presenter.
     */
    private SelectAreaDistrictDataView areaDistrictDataView = new SelectAreaDistrictDataView() {
        @Override
        public void onSuccess(RegistAreaDistrictDataBean areaDistrictDataBean) {
            if (areaDistrictDataBean == null) {
                return;
            }
            // Only code 0 counts as success; in that case the province list from getData goes to
            // the popup.
            if (areaDistrictDataBean.getCode()==0) {
                Log.e("---getCode","onSuccess: ");
                List<RegistAreaDistrictDataBean.BaseBean> provinceNameList = areaDistrictDataBean.getData();
                popupWindow.showAreaprovinceView(getContext(), provinceNameList);

            } else {
                Log.e("---getCode","e: ");
                Toast.makeText(getContext(), "",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // A failed request shows the given message as a short toast.
        @Override
        public void onError(String message) {
            Toast.makeText(getContext(), message,
                    Toast.LENGTH_SHORT).show();

        }

    };
    /**
     * This event sets both the detail text and the region label, replacing whatever the popup put
     * there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessage(LocationMessageBus locationMessageBus){
        mDiquDetails1.setText(locationMessageBus.getLocationDetails());
        mSelectDiqu1.setText(locationMessageBus.getLocationName());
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
