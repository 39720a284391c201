/*
 * Inflates the enterprise certification layout and, while the view is being created, sends a
 * company-info request through a new LoginPresenter. initData builds a map of five fields, passes
 * it to registTyInfo, and then registers the anonymous baseView as the presenter's result
 * listener. On success, the listener decrypts the response's AES payload with Constants.AES_KEY,
 * logs the JSON and writes its code value back into the response bean. Errors reach onError, which
 * does nothing.
 */
package com.example.androidxtbdcargoowner.ui.qualification.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.LoginPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;

import java.util.HashMap;
import java.util.Map;
import com.example.androidxtbdcargoowner.utils.Constants;

/**
 * 企业认证
 */
public class EnterpriseCertificationFragment extends Fragment {

    private LoginPresenter loginPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enterprise_certification_fragment,container,false);
        initView(view);
        initData(view);

        return view;
    }

    private void initView(View view) {

    }
    private void initData(View view) {
        // The presenter is built on every onCreateView call, so each time the view is recreated a
        // new presenter is made and the request is sent again.
        loginPresenter  = new LoginPresenter(getActivity());
        loginPresenter.onCreate();
        Map<String,String> map = new HashMap<>();
        map.put("managementType","");
        map.put("dName","");
        map.put("identityNumber","");
        map.put("mobile","");
        map.put("personInChargeName","");
        //企业认证
        loginPresenter.registTyInfo(map);
        loginPresenter.setBaseJsonView(baseView);
    }

    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean dataObjects) {
            JSONObject fbsSuccess = JSONObject.parseObject(AESEncrypt.decrypt(dataObjects.getRetAESJsonStr(), Constants.AES_KEY));
            Log.e("---dataObjects", "onSuccess: " + fbsSuccess.toJSONString());
            // If the decrypted JSON has no code key, get returns null and toString throws. A code
            // that is not numeric makes parseInt throw NumberFormatException.
            dataObjects.setCode(Integer.parseInt(fbsSuccess.get("code").toString()));
        }

        @Override
        public void onError(String e) {

        }
    };
}
