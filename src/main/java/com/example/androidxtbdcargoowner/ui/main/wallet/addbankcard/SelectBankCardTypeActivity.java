/*
 * Shows two tappable authentication options and a next button. Tapping an option stores it in
 * selectType and swaps the two backgrounds so that the chosen one carries the black border. Next
 * starts the matching bank-card screen and passes xeJq to mark the route.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

/**
 * Chooses the authentication route. selectType 1 opens AddBankCardGRActivity (信e金), and 2 opens
 * AddBankCardYLActivity (银联); for an enterprise (management type 2) they open
 * AddBankCardQYGRActivity and AddBankCardQYYLActivity.
 */
public class SelectBankCardTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView appTitleText;
    private TextView xejqText;
    private TextView yljqText;
    private TextViewBtn nextBtn;
    /**
     * Starts at 1, which matches the black border that initView gives xejqText.
     */
    private int selectType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card_type);
        initView();
    }

    @Override
    protected void initView() {
        appTitleText = findViewById(R.id.app_title_text);
        xejqText = findViewById(R.id.xejq);
        yljqText = findViewById(R.id.yljq);
        nextBtn = findViewById(R.id.next_btn);
        appTitleText.setText("选择鉴权");
        xejqText.setOnClickListener(this);
        yljqText.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        xejqText.setBackground(getResources().getDrawable(R.drawable.authentication_black_box));
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xejq:
                selectType = 1;
                yljqText.setBackground(getResources().getDrawable(R.drawable.app_white_bg_r8));
                xejqText.setBackground(getResources().getDrawable(R.drawable.authentication_black_box));
                break;
            case R.id.yljq:
                selectType = 2;
                yljqText.setBackground(getResources().getDrawable(R.drawable.authentication_black_box));
                xejqText.setBackground(getResources().getDrawable(R.drawable.app_white_bg_r8));
                break;
            case R.id.next_btn:
                //  信e金鉴权
                if (selectType == 1) {
                    // USER_MANAGEMENT_TYPE is compared with the string "2" to pick the enterprise
                    // screen; any other value, null included, picks the personal one.
                    Intent intent = new Intent(this, "2".equals(Constants.USER_MANAGEMENT_TYPE) ? AddBankCardQYGRActivity.class : AddBankCardGRActivity.class);
                    // xeJq is true on this route and false on the 银联 route.
                    intent.putExtra("xeJq", true);
                    startActivity(intent);

                } else {    //银联鉴权
                    // Reached for selectType 2; the clicks above assign only 1 or 2, so this else
                    // covers the 银联 choice alone.
                    Intent intent = new Intent(this, "2".equals(Constants.USER_MANAGEMENT_TYPE) ? AddBankCardQYYLActivity.class : AddBankCardYLActivity.class);
                    intent.putExtra("xeJq",false);
                    startActivity(intent);
                }
                break;
        }
    }
}
