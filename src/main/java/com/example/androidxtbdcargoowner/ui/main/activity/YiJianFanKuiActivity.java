package com.example.androidxtbdcargoowner.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

/**
 * Feedback screen. Send only shows a success toast and closes, and no field is read before
 * closing.
 */
public class YiJianFanKuiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian_fan_kui);
        TextView back = this.findViewById(R.id.app_title_text);
        back.setText("意见反馈");
        //点击发送反馈
        TextViewBtn send_fankui = this.findViewById(R.id.send_fankui);
        send_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(YiJianFanKuiActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // The back icon is made visible here, then wired to close the screen like send does.
        final ImageView view = this.findViewById(R.id.iv_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
