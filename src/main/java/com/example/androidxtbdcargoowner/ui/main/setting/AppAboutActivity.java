/*
 * Shows a static about page: onCreate loads the layout, sets the title bar text and makes the back
 * arrow visible so that tapping it finishes the activity, while initData and this class's own
 * onClick handler are empty.
 */
package com.example.androidxtbdcargoowner.ui.main.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseMainActivity;

/**
 * 应用设置信息页面
 */
public class AppAboutActivity extends BaseMainActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        this.setContentView(R.layout.activity_app_about);
        TextView title = (TextView) this.findViewById(R.id.app_title_text);
        title.setText("关于我们");
        ImageView back = (ImageView) this.findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAboutActivity.this.finish();
            }
        });
        initData();
    }

    private void initData(){

    }

    @Override
    public void onClick(View v) {

    }
}
