/*
 * Lets the user pick enterprise or personal certification and opens the matching screen.
 * selectType starts at 2, and initView highlights the enterprise item to match. Each item tap
 * switches the highlight on both items and updates selectType. The next button reads selectType to
 * choose between EnterpriseCertificaitionActivity and PersonalCertificationActivity. Skip opens
 * AppHomeActivity instead.
 */
package com.example.androidxtbdcargoowner.ui.qualification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.ui.main.AppHomeActivity;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

public class SelectAuthontcationTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView appTitleText;
    private TextView appSkipText;
    private TextView enterpriseItem;
    private TextView personItem;
    private TextViewBtn nextBtn;
    /**
     * Only 2 opens the enterprise screen; any other value opens the personal one.
     */
    private int selectType = 2;//1-个人，2-企业



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_authtion_type);
        initView();
    }



    @Override
    protected void initView() {
        appTitleText = findViewById(R.id.app_title_text);
        appSkipText = (TextView) findViewById(R.id.app_skip_text);
        enterpriseItem = (TextView) findViewById(R.id.enterprise_item);
        personItem = (TextView) findViewById(R.id.person_item);
        nextBtn = findViewById(R.id.next_btn);


        appTitleText.setText("资质认证");
        appSkipText.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.app_skip_text)).setVisibility(View.VISIBLE);

        enterpriseItem.setOnClickListener(this);
        personItem.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        appSkipText.setOnClickListener(this);


        // Highlights the enterprise item so the initial look agrees with the default selectType.
        enterpriseItem.setBackground(getResources().getDrawable(R.drawable.authentication_black_box));

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // This activity is not finished, so back from the home screen returns here.
            case R.id.app_skip_text:
                startActivity(new Intent(SelectAuthontcationTypeActivity.this, AppHomeActivity.class));
                break;
            case R.id.enterprise_item:
                selectType = 2;
                // Both backgrounds are set on each tap, so exactly one item is highlighted at a
                // time.
                personItem.setBackground(getResources().getDrawable(R.drawable.app_white_bg_r8));
                enterpriseItem.setBackground(getResources().getDrawable(R.drawable.authentication_black_box));
                break;
            case R.id.person_item:
                selectType = 1;
                personItem.setBackground(getResources().getDrawable(R.drawable.authentication_black_box));
                enterpriseItem.setBackground(getResources().getDrawable(R.drawable.app_white_bg_r8));
                break;
            case R.id.next_btn:
                // The choice is read only here; tapping an item never navigates by itself.
                Intent intent = selectType == 2 ? new Intent(SelectAuthontcationTypeActivity.this,EnterpriseCertificaitionActivity.class):
                        new Intent(SelectAuthontcationTypeActivity.this,PersonalCertificationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
