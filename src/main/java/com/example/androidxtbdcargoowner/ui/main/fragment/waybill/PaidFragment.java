/*
 * Lists waybills requested with waybillType "2" page by page in an XRecyclerView, filled from
 * selectOrderInfoPageList replies of a WaybillInfoPagePresenter. newInstance stores the presenter
 * in a static field; initView registers waybillInfoPageView as its callback, and initData sends
 * the first-page request through the shared map. Each reply is decrypted, turned into ListDTO rows
 * and appended to listData, so every first-page path clears the list first. Pull-to-refresh and
 * becoming visible reload page one, load-more asks for the next page number, and a sticky
 * WaybillCodeString event restarts the list with its text as the order number.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment.waybill;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.CompletedListAdapter;
import com.example.androidxtbdcargoowner.base.BaseFragment;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.WaybillInfoPageBean;
import com.example.androidxtbdcargoowner.event.WaybillCodeString;
import com.example.androidxtbdcargoowner.ui.main.activity.OrderScanCodeActivity;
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

public class PaidFragment extends BaseFragment {
    private static final String TAG = "PaidFragment";
    /**
     * Shown in place of the list while listData is empty; onSuccess switches between the two.
     */
    private ImageView notMessageLayout;
    /**
     * Pull-to-refresh and load-more come from this view's LoadingListener, which is set in
     * initView.
     */
    private XRecyclerView recyclerView;
    private CompletedListAdapter completedListAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The rows the adapter shows, created in initView; onSuccess appends to it and the first-page
     * paths clear it.
     */
    private List<WaybillInfoPageBean.DataDTO.ListDTO> listData;
    /**
     * One map is reused by every request. Each first-page request rewrites all six keys; load-more
     * keeps the order number of the first page, so the next pages follow the same search.
     */
    private Map<String, String> map = new HashMap<>();
    private int mPageSize = 10;
    /**
     * The page number last asked for. First-page requests send Constants.PAGE_NUMBER and reset
     * this to 1; onLoadMore increments it and sends it, so the first load-more asks for page "2"
     * and the next for "3".
     */
    private int mPageNumber = 1;
    /**
     * Static, so every PaidFragment shares the presenter set by the latest newInstance call;
     * initView and every request use it, so it must be set before the view is created.
     */
    public static WaybillInfoPagePresenter memberNetPresenter;
    public PaidFragment() { }

    /**
     * The arguments stay empty; the presenter goes into the static field instead of the Bundle.
     */
    public static PaidFragment newInstance(WaybillInfoPagePresenter presenter) {
        Bundle args = new Bundle();
        PaidFragment fragment = new PaidFragment();
        fragment.setArguments(args);
        memberNetPresenter = presenter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_completed, container, false);
        initView(root);
        initData();
        // Registering delivers any sticky WaybillCodeString to setTextDatas at once, so it comes
        // once listData exists; the search then replaces the first load.
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * Starts the list over: clears the rows, resets the page and sends the first-page request.
     * Called from onCreateView, onRefresh and setUserVisibleHint.
     */
    public void initData() {
        // Without this the new first page would land below the old rows, because onSuccess only
        // appends.
        listData.clear();
        completedListAdapter.notifyDataSetChanged();
        mPageNumber = 1;
        map.put("tyQualificationId", Constants.USER_ID);
        // An empty value here replaces any order number that setTextDatas put into the shared map.
        map.put("orderNumber", "");
        map.put("waybillType", "2");
        map.put("tyzfStatus", "");
        // The first page; load-more goes on from mPageNumber.
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);

        // Both onSuccess and onError close this dialog.
        showLoadingDialog();
        memberNetPresenter.selectOrderInfoPageList(map);
    }

    /**
     * Rows are only ever appended. initData and setTextDatas clear listData before they ask for a
     * first page.
     */
    private WaybillInfoPageView waybillInfoPageView = new WaybillInfoPageView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            dismissLoadingDialog();
            // The reply body is AES-encrypted JSON; it is decrypted with Constants.AES_KEY before
            // parsing.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));
            Log.e(TAG,"onSuccess: " + jsonObject.toJSONString());
            // The "data" object carries the page's "list" array and its "lastPage" value.
            JSONObject jsonObjectData = (JSONObject) jsonObject.get("data");
            // String.valueOf then parseInt takes the value whether the JSON holds it as a number
            // or as a string.
            int lastPage = Integer.parseInt(String.valueOf(jsonObjectData.get("lastPage"))); //data里面的lastPage
            Log.d(TAG, "onSuccess: lastPage=" + lastPage);
            int code = Integer.parseInt(jsonObject.get("code").toString());
            bean.setCode(code);
            JSONArray jsonArray = jsonObjectData.getJSONArray("list");
            for(int i = 0; i < jsonArray.size(); i++){
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                // Each entry of "list" becomes a fresh ListDTO holding the entry's fields under
                // the same names.
                WaybillInfoPageBean.DataDTO.ListDTO listDTO = new WaybillInfoPageBean.DataDTO.ListDTO();
                listDTO.setConsigneeAddress(JsonUtil.strCheckNull(jsonObject1.get("consigneeAddress")));
                listDTO.setOrderNumber(JsonUtil.strCheckNull(jsonObject1.get("orderNumber")));
                listDTO.setTyName(JsonUtil.strCheckNull(jsonObject1.get("tyName")));
                // A numeric field that a row leaves empty or out reads as 0.
                listDTO.setDdzt(jsonObject1.getIntValue("ddzt"));
                listDTO.setTyContractMoney(jsonObject1.getDoubleValue("tyContractMoney"));
                listDTO.setTyzfTime(JsonUtil.strCheckNull(jsonObject1.get("tyzfTime")));
                listDTO.setTyContractDate(JsonUtil.strCheckNull(jsonObject1.get("tyContractDate")));
                listDTO.setAppraiseStatus(jsonObject1.getIntValue("appraiseStatus"));
                listDTO.setSourceType(jsonObject1.getIntValue("sourceType"));
                listDTO.setLoadDate(JsonUtil.strCheckNull(jsonObject1.get("loadDate")));
                listDTO.setAmount(jsonObject1.getDoubleValue("amount"));
                listDTO.setIsImport(jsonObject1.getIntValue("isImport"));
                listDTO.setTykpStatus(jsonObject1.getIntValue("tykpStatus"));
                listDTO.setUnloadAreaRegion(JsonUtil.strCheckNull(jsonObject1.get("unloadAreaRegion")));
                listDTO.setTyMobile(JsonUtil.strCheckNull(jsonObject1.get("tyMobile")));
                listDTO.setLogisticsType(jsonObject1.getIntValue("logisticsType"));
                listDTO.setConsigneeMobile(JsonUtil.strCheckNull(jsonObject1.get("consigneeMobile")));
                listDTO.setCompanyId(JsonUtil.strCheckNull(jsonObject1.get("companyId")));
                listDTO.setUnloadAddress(JsonUtil.strCheckNull(jsonObject1.get("unloadAddress")));
                listDTO.setConsigneeName(JsonUtil.strCheckNull(jsonObject1.get("consigneeName")));
                listDTO.setInsuranceId(JsonUtil.strCheckNull(jsonObject1.get("insuranceId")));
                listDTO.setMeasureUnit(JsonUtil.strCheckNull(jsonObject1.get("measureUnit")));
                listDTO.setModifyTime(JsonUtil.strCheckNull(jsonObject1.get("modifyTime")));
                listDTO.setConsigneeCertificatesNumber(JsonUtil.strCheckNull(jsonObject1.get("consigneeCertificatesNumber")));
                listDTO.setTyzfStatus(jsonObject1.getIntValue("tyzfStatus"));
                listDTO.setTyContractNumber(JsonUtil.strCheckNull(jsonObject1.get("tyContractNumber")));
                listDTO.setUnloadDate(JsonUtil.strCheckNull(jsonObject1.get("unloadDate")));
                listDTO.setOperator(JsonUtil.strCheckNull(jsonObject1.get("operator")));
                listDTO.setTyQualificationId(JsonUtil.strCheckNull(jsonObject1.get("tyQualificationId")));
                listDTO.setCreateTime(JsonUtil.strCheckNull(jsonObject1.get("createTime")));
                listDTO.setFeeRate(jsonObject1.getDoubleValue("feeRate"));
                listDTO.setLoadAreaRegion(JsonUtil.strCheckNull(jsonObject1.get("loadAreaRegion")));
                listDTO.setOriginalNumber(JsonUtil.strCheckNull(jsonObject1.get("originalNumber")));
                listDTO.setGoodsName(JsonUtil.strCheckNull(jsonObject1.get("goodsName")));
                listDTO.setTransportMileage(jsonObject1.getDoubleValue("transportMileage"));
                listDTO.setGoodsType(JsonUtil.strCheckNull(jsonObject1.get("goodsType")));
                listDTO.setLoadAddress(JsonUtil.strCheckNull(jsonObject1.get("loadAddress")));

                // Appended after the rows already there, so a load-more page follows the earlier
                // pages.
                listData.add(listDTO);
            }
            completedListAdapter.notifyDataSetChanged();
            // The listeners are set again after every reply; a row click does nothing.
            completedListAdapter.setGoodsOnClick(new CompletedListAdapter.GoodsOnClick() {
                @Override
                public void setData(WaybillInfoPageBean.DataDTO.ListDTO bean) {
                }
            });
            completedListAdapter.setScanCoreListener(new CompletedListAdapter.ScanCoreListener() {
                @Override
                public void onScanCore(String orderNumber) {
                    Log.d(TAG, "onScanCore: orderNumber=" + orderNumber);
                    //启动二维码扫描页
                    Intent intent = new Intent(getActivity(), OrderScanCodeActivity.class);
                    // OrderScanCodeActivity receives the tapped row's order number under this key.
                    intent.putExtra("orderNumber", orderNumber);
                    startActivity(intent);
                }
            });
            // The empty state depends on the rows shown, so an empty later page keeps the earlier
            // rows.
            if (listData.size() == 0) {
                notMessageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                notMessageLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            dismissLoadingDialog();
        }

        @Override
        public void onError(String err) {
            // Only the dialog is closed; the rows and the empty state stay as they were.
            dismissLoadingDialog();
        }
    };

    private void initView(View root) {
        recyclerView = root.findViewById(R.id.rec);
        notMessageLayout = root.findViewById(R.id.not_message_layout);
        // Created here, before initData first clears it and before any reply appends to it.
        listData = new ArrayList<>();
        listData.clear();
        completedListAdapter = new CompletedListAdapter(getContext(), listData, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(completedListAdapter);
        // The callback is registered and the presenter started before onCreateView calls initData,
        // so the first reply has somewhere to go.
        memberNetPresenter.setWaybillInfoPageView(waybillInfoPageView);
        memberNetPresenter.onCreate();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Hides the empty image while rows exist; initData then clears the rows and
                // onSuccess decides the empty state again.
                if (listData.size() > 0) {
                    notMessageLayout.setVisibility(View.GONE);
                }
                mPageNumber = 1;
                mPageSize = 10;
                // The pull indicator ends at once; the new first page arrives later through
                // waybillInfoPageView.
                recyclerView.refreshComplete();
                initData();
                dismissLoadingDialog();
            }

            @Override
            public void onLoadMore() {
                // The page number grows by one; each page holds Constants.PAGE_SIZE rows.
                mPageNumber++;
                mPageSize += 10;
                map.put("tyQualificationId", Constants.USER_ID);
                map.put("waybillType", "2");
                map.put("tyzfStatus", "");
                // The incremented counter is sent as text, e.g. "2" for the first load-more after
                // page one.
                map.put("pageNum", ""+ mPageNumber);
                map.put("pageSize", Constants.PAGE_SIZE);
                showLoadingDialog();
                memberNetPresenter.selectOrderInfoPageList(map);
                // Ended right away, like refreshComplete; the page's rows come later in onSuccess.
                recyclerView.loadMoreComplete();
                dismissLoadingDialog();
            }
        });
    }

    private int findMax(int[] cost) {
        int max = cost[0];
        for(int i = 0; i < cost.length; i++){
            if(cost[i] > max){
                max = cost[i];
            }
        }
        return max;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the list does not exist yet, and onCreateView loads the first page.
        if (getView() == null) {
            return;
        }
        // Every time the page becomes visible, the first-page request is sent again.
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Sticky, so a WaybillCodeString posted before this fragment registered is still delivered at
     * registration; MAIN runs it on the UI thread, where the adapter is updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(WaybillCodeString msg) {
        // The list is cleared before the filtered search, and a list request still pending is
        // dropped, so results for the order number replace the old rows.
        listData.clear();
        completedListAdapter.notifyDataSetChanged();
        // Resetting the counter makes the next load-more ask for page 2 of this search.
        mPageNumber = 1;
        map.put("tyQualificationId", Constants.USER_ID);
        // The event's text becomes the order number sent with this search.
        map.put("orderNumber", msg.getMessage());
        map.put("waybillType", "2");
        map.put("tyzfStatus", "");
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);
        memberNetPresenter.onStop();
        // No loading dialog is shown for this request.
        memberNetPresenter.selectOrderInfoPageList(map);
    }
}
