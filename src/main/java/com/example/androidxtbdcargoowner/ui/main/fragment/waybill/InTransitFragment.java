package com.example.androidxtbdcargoowner.ui.main.fragment.waybill;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.CompletedListAdapter;
import com.example.androidxtbdcargoowner.base.BaseFragment;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.WaybillInfoPageBean;
import com.example.androidxtbdcargoowner.event.WaybillCodeString;
import com.example.androidxtbdcargoowner.ui.precenter.WaybillInfoPagePresenter;
import com.example.androidxtbdcargoowner.ui.v.WaybillInfoPageView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists waybills requested with waybillType "6" through CompletedListAdapter in mode 3. It builds
 * the request map and parses the reply the same way as ConfirmFragment.
 */
public class InTransitFragment extends BaseFragment {
    public static WaybillInfoPagePresenter memberNetPresenter;
    private XRecyclerView recyclerView;
    private ImageView notMessageLayout;
    private Map<String,String> map = new HashMap<>();
    private CompletedListAdapter completedListAdapter;
    private List<WaybillInfoPageBean.DataDTO.ListDTO> listData;
    private int mPageSize = 10;
    private int mPageNumber = 1;
    /**
     * The presenter sits in a static field that every InTransitFragment shares, and each call
     * replaces it. The arguments Bundle stays empty.
     */
    public static InTransitFragment newInstance(WaybillInfoPagePresenter presenter) {
        Bundle args = new Bundle();
        InTransitFragment fragment = new InTransitFragment();
        fragment.setArguments(args);
        memberNetPresenter = presenter;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        initView(view);
        // Registration delivers any pending sticky WaybillCodeString at once, so it comes once the
        // list exists; the search then replaces the first load. The subscription is released
        // by BaseFragment when the view is destroyed.
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * initView only looks up the views; initData builds the list, the adapter and the listeners.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rec);
        notMessageLayout = view.findViewById(R.id.not_message_layout);
        initData();
    }
    /**
     * Runs from initView, on refresh and on every visible hint. Each call resets the page counters
     * and creates a new listData and adapter, so rows from earlier responses are dropped.
     */
    private void initData() {
        mPageNumber = 1;
        mPageSize = 10;
        map.put("tyQualificationId", Constants.USER_ID);
        map.put("orderNumber","");
        map.put("waybillType","6");
        map.put("tyzfStatus", "");
        map.put("pageNum",Constants.PAGE_NUMBER);
        map.put("pageSize",Constants.PAGE_SIZE);
        // The adapter created below is bound to this new list, so adapters from earlier calls no
        // longer see new rows.
        listData = new ArrayList<>();
        listData.clear();
        memberNetPresenter.setWaybillInfoPageView(waybillInfoPageView);
        memberNetPresenter.onCreate();
        // Sent after onCreate, whose new subscription holder then keeps it for a search to drop.
        memberNetPresenter.selectOrderInfoPageList(map);
        completedListAdapter = new CompletedListAdapter(getContext(), listData,3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(completedListAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                if (listData.size()>0){
                    notMessageLayout.setVisibility(View.GONE);
                }
                mPageNumber=1;
                mPageSize=10;
                initData();
                recyclerView.refreshComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onLoadMore() {
                mPageNumber = mPageNumber + 1;
                mPageSize = mPageSize + 10;
                // Keeps the orderNumber of the first page, so the next page follows the same
                // search.
                map.put("tyQualificationId", Constants.USER_ID);
                map.put("waybillType","6");
                map.put("tyzfStatus", "");
                map.put("pageNum", "" + mPageNumber);
                map.put("pageSize",Constants.PAGE_SIZE);
                showLoadingDialog();
                memberNetPresenter.selectOrderInfoPageList(map);
                recyclerView.loadMoreComplete();
                dismissLoadingDialog();
            }
        });
    }

    // 收到任意字符串事件时重新请求运输中列表
    @Subscribe
    public void onEvent(String event){
        // With no threadMode, EventBus runs this on whichever thread posted the String. listData
        // is cleared, so the response rows replace the ones shown.
        listData.clear();
        completedListAdapter.notifyDataSetChanged();
        mPageNumber = 1;
        map.put("tyQualificationId", Constants.USER_ID);
        map.put("orderNumber","");
        // Writing "" to orderNumber drops any filter set by setTextDatas.
        map.put("waybillType","6");
        map.put("tyzfStatus", "");
        map.put("pageNum",Constants.PAGE_NUMBER);
        map.put("pageSize",Constants.PAGE_SIZE);
        memberNetPresenter.selectOrderInfoPageList(map);
        dismissLoadingDialog();
    }

    private WaybillInfoPageView waybillInfoPageView = new WaybillInfoPageView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            dismissLoadingDialog();
            // The reply body is AES-encrypted and must be decrypted before parsing. A reply
            // without a "data" object or a "list" array throws when it is read below.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(),Constants.AES_KEY)) ;
            Log.e("---jsonObjectWa","onSuccess: "+jsonObject.toJSONString());
            JSONObject json = (JSONObject) jsonObject.get("data");
            JSONArray list = json.getJSONArray("list");
            for (int i = 0;i<list.size();i++){
                JSONObject json1 = (JSONObject) list.get(i);
                WaybillInfoPageBean.DataDTO.ListDTO data = new WaybillInfoPageBean.DataDTO.ListDTO();
                data.setConsigneeAddress(JsonUtil.strCheckNull(json1.get("consigneeAddress")));
                data.setOrderNumber(JsonUtil.strCheckNull(json1.get("orderNumber")));
                data.setTyName(JsonUtil.strCheckNull(json1.get("tyName")));
                // A numeric field that a row leaves empty or out reads as 0.
                data.setDdzt(json1.getIntValue("ddzt"));
                data.setTyContractMoney(json1.getDoubleValue("tyContractMoney"));
                data.setTyzfTime(JsonUtil.strCheckNull(json1.get("tyzfTime")));
                data.setTyContractDate(JsonUtil.strCheckNull(json1.get("tyContractDate")));
                data.setAppraiseStatus(json1.getIntValue("appraiseStatus"));
                data.setSourceType(json1.getIntValue("sourceType"));
                data.setLoadDate(JsonUtil.strCheckNull(json1.get("loadDate")));
                data.setAmount(json1.getDoubleValue("amount"));
                data.setIsImport(json1.getIntValue("isImport"));
                data.setTykpStatus(json1.getIntValue("tykpStatus"));
                data.setUnloadAreaRegion(JsonUtil.strCheckNull(json1.get("unloadAreaRegion")));
                data.setTyMobile(JsonUtil.strCheckNull(json1.get("tyMobile")));
                data.setLogisticsType(json1.getIntValue("logisticsType"));
                data.setConsigneeMobile(JsonUtil.strCheckNull(json1.get("consigneeMobile")));
                data.setCompanyId(JsonUtil.strCheckNull(json1.get("companyId")));
                data.setUnloadAddress(JsonUtil.strCheckNull(json1.get("unloadAddress")));
                data.setConsigneeName(JsonUtil.strCheckNull(json1.get("consigneeName")));
                data.setInsuranceId(JsonUtil.strCheckNull(json1.get("insuranceId")));
                data.setMeasureUnit(JsonUtil.strCheckNull(json1.get("measureUnit")));
                data.setModifyTime(JsonUtil.strCheckNull(json1.get("modifyTime")));
                data.setConsigneeCertificatesNumber(JsonUtil.strCheckNull(json1.get("consigneeCertificatesNumber")));
                data.setTyzfStatus(json1.getIntValue("tyzfStatus"));
                data.setTyContractNumber(JsonUtil.strCheckNull(json1.get("tyContractNumber")));
                data.setUnloadDate(JsonUtil.strCheckNull(json1.get("unloadDate")));
                data.setOperator(JsonUtil.strCheckNull(json1.get("operator")));
                data.setTyQualificationId(JsonUtil.strCheckNull(json1.get("tyQualificationId")));
                data.setCreateTime(JsonUtil.strCheckNull(json1.get("createTime")));
                data.setFeeRate(json1.getDoubleValue("feeRate"));
                data.setLoadAreaRegion(JsonUtil.strCheckNull(json1.get("loadAreaRegion")));
                data.setOriginalNumber(JsonUtil.strCheckNull(json1.get("originalNumber")));
                data.setGoodsName(JsonUtil.strCheckNull(json1.get("goodsName")));
                data.setTransportMileage(json1.getDoubleValue("transportMileage"));
                data.setGoodsType(JsonUtil.strCheckNull(json1.get("goodsType")));
                data.setLoadAddress(JsonUtil.strCheckNull(json1.get("loadAddress")));
                // Rows are appended. initData and setTextDatas are the only places where the list
                // starts empty again.
                listData.add(data);
            }
            completedListAdapter.notifyDataSetChanged();
            completedListAdapter.setGoodsOnClick(new CompletedListAdapter.GoodsOnClick() {
                @Override
                public void setData(WaybillInfoPageBean.DataDTO.ListDTO data) {

                }
            });

            // Visibility depends on how many rows listData holds in total, so an empty later page
            // keeps the earlier rows.
            if (listData.size() == 0){
                notMessageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                notMessageLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            dismissLoadingDialog();
        }

        @Override
        public void onError(String error) {
            dismissLoadingDialog();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the list does not exist yet, and onCreateView loads the first page.
        if (getView() == null) {
            return;
        }
        // Each time the page becomes visible, initData runs again and rebuilds the list from a new
        // request.
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Because it is sticky, this also receives the last WaybillCodeString posted before
     * registration. The list is cleared first so the filtered result replaces the rows on screen,
     * and a list request still pending is dropped so that its rows do not mix in.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(WaybillCodeString event) {
        listData.clear();
        completedListAdapter.notifyDataSetChanged();
        mPageNumber = 1;
        map.put("tyQualificationId", Constants.USER_ID);
        // The event message becomes the orderNumber filter. It stays in map, for load-more too,
        // until initData or onEvent rewrites the keys.
        map.put("orderNumber", event.getMessage());
        map.put("waybillType","6");
        map.put("tyzfStatus", "");
        map.put("pageNum",Constants.PAGE_NUMBER);
        map.put("pageSize",Constants.PAGE_SIZE);
        memberNetPresenter.onStop();
        memberNetPresenter.selectOrderInfoPageList(map);
        dismissLoadingDialog();
    }
}
