/*
 * Shows a left title and a right image from column_info_text_view, and makes the whole layout open
 * a popup list. initView supplies ten sample pairs. addTextData stores a map in a click listener,
 * and each click builds a new full-screen PopupWindow that lists the map's values in a
 * RecyclerView. Picking a value copies it into mLeftTitleView and dismisses the window, while the
 * cancel button only dismisses.
 */
package com.example.androidxtbdcargoowner.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.CarAttestationDataListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTextsLinearLayout extends LinearLayout {

    private static final String TAG ="SelectTextsLinearLayout" ;

    /**
     * Public, and overwritten with whichever value is picked in the popup.
     */
    public TextView mLeftTitleView ;

    private ImageView mRightImageView ;

    public SelectTextsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.column_info_text_view, this, true);
        initView();
    }

    public SelectTextsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void  initView(){
        mLeftTitleView = findViewById(R.id.column_info_view_left_name_id) ;
        mRightImageView = findViewById(R.id.column_info_view_right_image_id) ;

        // Sample data of ten pairs, from key 0 to v 0 through key 9 to v 9. It stays in use until
        // addTextData is called again.
        Map<String, String> map =  new HashMap<String, String>() ;
        for (int i =0 ;i < 10 ;i++){
            map.put("key "+i, "v "+i) ;
        }
        addTextData( map , getContext() ) ;
    }

    /**
     * Each call replaces the earlier click listener, so the last map passed is the one listed. The
     * context is cast to Activity only on click, and a non-Activity context throws a
     * ClassCastException then.
     */
    public void  addTextData(final  Map<String, String> data, final Context context){
      this.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              Log.d(TAG, "onClick: str="+ data);
              showListPopWindow(data, mLeftTitleView, (Activity) context);
          }
      });
    }


    ///  列表框
    private void showListPopWindow( Map<String, String> map, View parentView, Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View contentView = inflater.inflate(R.layout.popup_window_list_layout, null);

        // 实例化列表框视图
        RecyclerView dl = (RecyclerView) contentView.findViewById(R.id.dialog_list_view);

        // 设置参数
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹窗显示位置
        window.showAtLocation(parentView, Gravity.BOTTOM, 80, 17);


        // Only the values are listed, and keys are dropped. They follow HashMap iteration order,
        // which need not run from key 0 to key 9.
        List<String> values  = new ArrayList<>() ;
        for (String key :map.keySet()){
            values.add(map.get(key));
        }
        CarAttestationDataListAdapter carAttestationDataListAdapter = new CarAttestationDataListAdapter(getContext(), values);
        // 设置列表框适配器
        dl.setAdapter(carAttestationDataListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // 设置列表框管理器
        dl.setLayoutManager(linearLayoutManager);
        // A pick sets the title text and closes the popup in one step.
        carAttestationDataListAdapter.setTypeSelect(new CarAttestationDataListAdapter.TypeSelect() {
            @Override
            public void getType(String str) {
                Log.d(TAG, "getType: str="+str);
                mLeftTitleView.setText(str);
                window.dismiss();
            }
        });

        /// 取消按钮
        View cancel = contentView.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
}
