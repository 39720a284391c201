/*
 * Inflates the personal certification layout and looks up its two ID-card image views. A tap on
 * the shenfenzheng_z view opens the picture selector for images only, using request code
 * PictureConfig.CHOOSE_REQUEST. initData does no work, so nothing is loaded or sent when the view
 * is built.
 */
package com.example.androidxtbdcargoowner.ui.qualification.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseFragment;
import com.example.androidxtbdcargoowner.utils.PictureSelectorUtil;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 个人认证
 */
public class PersonalCertificationFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.personal_certification_fragment, container, false);
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {

    }
    private void initView(View view) {
        ImageView shenfenzhengz = view.findViewById(R.id.shenfenzheng_z);
        ImageView shenfenzhengf = view.findViewById(R.id.shenfenzheng_f);
        shenfenzhengz.setOnClickListener(new View.OnClickListener() {
            // This runs on every tap, so each tap opens the selector again. It passes the host
            // activity, so the request is tied to that activity.
            @Override
            public void onClick(View view) {
                //选原图,默认是裁剪
                PictureSelectorUtil.setSelector(getActivity(), null, PictureMimeType.ofImage(), false, true,
                        1, 1, PictureConfig.CHOOSE_REQUEST);

            }
        });
    }
}
