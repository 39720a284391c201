/*
 * Builds a free-text remark from two grids of selectable tags and passes it back to the caller
 * through a sticky EventBus event. Each grid has three columns and is filled from VehicleUtils.
 * Tapping a tag appends ",name" to et_content or removes it, depending on what bean.isSelect()
 * reports at that moment. The user can also edit the text by hand. The next button posts a
 * one-entry map whose key depends on the "type" extra, then closes the screen.
 */
package com.example.androidxtbdcargoowner.ui.main.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.CarAdapter;
import com.example.androidxtbdcargoowner.adapter.GoodsAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.bean.VehicleBean;
import com.example.androidxtbdcargoowner.utils.VehicleUtils;
import com.example.androidxtbdcargoowner.view.TextViewBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:备注选择页面
 */
public class RemarksActivity extends BaseActivity {
    private static final String TAG = "RemarksActivity";
    private ImageView iv_back;
    private RecyclerView recycle_goods;
    private RecyclerView recycle_car;
    private CarAdapter mCarAdapter;
    private GoodsAdapter mGoodsAdapter;
    private TextViewBtn next_btn;
    private EditText et_content;
    /**
     * Caller tag read from the intent; it decides which key the result map uses.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard stays hidden when the screen opens, and pan mode shifts the window instead
        // of resizing it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_remarks);

        // initView runs after setContentView so that its findViewById calls find the inflated
        // views.
        initView();
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        TextView app_title_text = findViewById(R.id.app_title_text);
        app_title_text.setText("备注");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_content = (EditText) findViewById(R.id.et_content);
        recycle_goods = (RecyclerView) findViewById(R.id.recycle_goods);
        recycle_car = (RecyclerView) findViewById(R.id.recycle_car);
        next_btn = (TextViewBtn) findViewById(R.id.next_btn);

        // Goods tags, shown three per row.
        ArrayList<VehicleBean> goodsData = VehicleUtils.getGoodsData();
        mGoodsAdapter = new GoodsAdapter(RemarksActivity.this, goodsData);
        GridLayoutManager layoutManager = new GridLayoutManager(RemarksActivity.this, 3);
        recycle_goods.setLayoutManager(layoutManager);
        recycle_goods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VehicleBean bean) {
                String s = et_content.getText().toString();
                String str = "";
                // The adapter reports the tag's new selection state. Example: text "fragile" plus
                // selecting tag "Steel" gives "fragile,Steel". Starting from empty text, the first
                // tag gives ",Steel" with a leading comma.
                if (bean.isSelect()) {
                    str = s + "," + bean.getName();
                } else {
                    // String.replace removes every occurrence of ",name", including any the user
                    // typed by hand. Text without the comma prefix is left untouched.
                    str = s.replace("," + bean.getName(), "");
                }

                Log.d(TAG, "onItemClick: s=" + str);
                // Rewriting the whole text moves the cursor to the start.
                et_content.setText("" + str);
            }
        });

        // Car tags follow the same append-or-remove rule as the goods grid and edit the same text
        // field.
        ArrayList<VehicleBean> carData = VehicleUtils.getCarData();
        mCarAdapter = new CarAdapter(RemarksActivity.this, carData);
        GridLayoutManager layoutManager1 = new GridLayoutManager(RemarksActivity.this, 3);
        recycle_car.setLayoutManager(layoutManager1);
        recycle_car.setAdapter(mCarAdapter);
        mCarAdapter.setOnItemClickListener(new CarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VehicleBean bean) {
                String str = "";
                String s = et_content.getText().toString();
                Log.d(TAG, "onItemClick: s=" + s);
                // Selected tags are appended with a comma, and deselected ones have every ",name"
                // occurrence stripped.
                if (bean.isSelect()) {
                    str = s + "," + bean.getName();
                } else {
                    str = s.replace("," + bean.getName(), "");
                }
                Log.d(TAG, "onItemClick: s=" + str);
                et_content.setText("" + str);

            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever the field holds at this moment is sent, including manual edits and any
                // leading comma.
                String content = et_content.getText().toString();
                Log.d(TAG, "onClick: result=" + content);

                // Both branches post a HashMap<String, String>, so a subscriber tells the two
                // callers apart only by the key, "remarks2" or "remarks".
                if ("AddTemplateActivity".equals(type)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("remarks2", content);
                    // postSticky keeps the map as the latest sticky event of its type, so a
                    // subscriber that registers later still receives it.
                    EventBus.getDefault().postSticky(map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("remarks", content);
                    EventBus.getDefault().postSticky(map);

                }
                // The screen closes straight after posting, and the caller reads the result from
                // the event.
                finish();

            }
        });

    }
}
