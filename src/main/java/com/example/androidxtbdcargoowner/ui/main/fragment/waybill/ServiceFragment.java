/*
 * Shows the current user's type 7 waybills in a paged, pull-to-refresh list and lets the user
 * confirm receipt of one. newInstance stores the presenter in a static field, and onCreateView
 * goes through initView to initData, which builds the query, a fresh list and adapter, and sends
 * the first page request. Page replies reach waybillInfoPageView, which decrypts them and appends
 * rows. Confirming receipt sends a status update whose reply in baseView reloads the list, and a
 * sticky WaybillCodeString event reruns the query for one order number. map, listData, the
 * adapter, mPageNumber and the static presenter are shared by all of these paths.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment.waybill;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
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
 * Fragment for one waybill tab; every request goes through the static memberNetPresenter, so
 * newInstance must run before the view is created.
 */
public class ServiceFragment extends BaseFragment {

    /**
     * Replaced by initData on each reload; the page callback notifies whichever adapter is
     * current.
     */
    private CompletedListAdapter completedListAdapter;
    private XRecyclerView recyclerView;
    /**
     * Static, so all ServiceFragment instances share the presenter last passed to newInstance.
     * initData calls it without a null check.
     */
    public static WaybillInfoPagePresenter memberNetPresenter;
    /**
     * Shared by initData, onLoadMore and setTextDatas. initData and setTextDatas rewrite all six
     * keys before sending; onLoadMore keeps the order number of the first page.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Rows of the current query. initData swaps in a new list; waybillInfoPageView appends to it;
     * setTextDatas and baseView remove from it.
     */
    private List<WaybillInfoPageBean.DataDTO.ListDTO> listData;
    /**
     * Shown instead of the list when a reply leaves listData empty.
     */
    private ImageView notMessageLayout;

    private int mPageSize = 10; // 一页显示几条数据
    private int mPageNumber = 1;//要查询第几页的数据
    /**
     * Adapter position of the row whose receipt was last confirmed; baseView removes that index
     * after a successful update.
     */
    private int mPosition = 0;

    /**
     * The Bundle is empty; the presenter travels in the static field rather than in the arguments.
     */
    public static ServiceFragment newInstance(WaybillInfoPagePresenter memberNetPresenter) {
        Bundle args = new Bundle();
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        ServiceFragment.memberNetPresenter = memberNetPresenter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, container, false);

        initView(view);
        // Registration hands any sticky WaybillCodeString to setTextDatas at once, so it comes
        // once the list exists; the search then replaces the first load.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Both views are looked up before initData, which uses recyclerView directly and
     * notMessageLayout in the reply callback.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rec);
        notMessageLayout = view.findViewById(R.id.not_message_layout);
        initData();
    }

    /**
     * Sends the type 7 query for the current user. It then replaces listData and the adapter, so
     * rows from earlier responses are dropped. Runs on view creation, on refresh, each time the tab
     * becomes visible, and after a successful status update.
     */
    private void initData() {
        // Reset so that the first load-more afterwards asks for page 2.
        mPageNumber = 1;
        map.put("tyQualificationId", Constants.USER_ID);
        map.put("orderNumber", "");
        map.put("waybillType", "7");
        map.put("tyzfStatus", "");
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);
        showLoadingDialog();
        // A new list here means rows appended by replies to earlier requests are not shown by the
        // adapter built below.
        listData = new ArrayList<>();
        listData.clear();
        completedListAdapter = new CompletedListAdapter(getContext(), listData, 7);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(completedListAdapter);
        // The static presenter is pointed at this fragment's two callbacks on every reload, so
        // replies reach this instance.
        memberNetPresenter.setWaybillInfoPageView(waybillInfoPageView);
        memberNetPresenter.onCreate();
        memberNetPresenter.setBaseJsonView(baseView);
        // Sent after onCreate, whose new subscription holder then keeps it for a search to drop.
        memberNetPresenter.selectOrderInfoPageList(map);
        // Set again on each initData call, replacing the earlier listener.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (listData.size() > 0) {
                    notMessageLayout.setVisibility(View.GONE);
                }
                // Resets the counters and loads the first page again.
                mPageNumber = 1;
                mPageSize = 10;
                initData();
                // The refresh indicator and dialog close as soon as the request is sent, not when
                // the reply arrives.
                recyclerView.refreshComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onLoadMore() {
                // Example: after the first page, mPageNumber goes from 1 to 2 and pageNum is sent
                // as "2". The reply is appended below the existing rows.
                mPageNumber = mPageNumber + 1;
                mPageSize = mPageSize + 10;
                map.put("tyQualificationId", Constants.USER_ID);
                map.put("waybillType", "7");
                map.put("tyzfStatus", "");
                map.put("pageNum", "" + mPageNumber);
                map.put("pageSize", Constants.PAGE_SIZE);
                showLoadingDialog();
                memberNetPresenter.selectOrderInfoPageList(map);
                // As with refresh, the footer is marked complete right after sending, before the
                // reply.
                recyclerView.loadMoreComplete();
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the list does not exist yet, and onCreateView loads the first page.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Receives page replies. Rows are appended, never replaced, so pages accumulate until initData
     * or setTextDatas starts over.
     */
    private WaybillInfoPageView waybillInfoPageView = new WaybillInfoPageView() {
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            dismissLoadingDialog();
            // The payload is an AES-encrypted string in retAESJsonStr; it is decrypted with
            // Constants.AES_KEY and then parsed. The decrypted JSON is also logged.
            JSONObject jsonObjectWa = JSONObject.parseObject(AESEncrypt.decrypt(jsonDataBean.getRetAESJsonStr(), Constants.AES_KEY));
            Log.e("---jsonObjectWa", "onSuccess: " + jsonObjectWa.toJSONString());
            // The rows are expected under data.list of the decrypted object.
            JSONObject data = (JSONObject) jsonObjectWa.get("data");
            JSONArray jsonArray = data.getJSONArray("list");
            // Each entry is copied field by field into a new ListDTO; strings pass through
            // JsonUtil.strCheckNull, and numbers are read with getIntValue or getDoubleValue.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                WaybillInfoPageBean.DataDTO.ListDTO waybillInfoPageList = new WaybillInfoPageBean.DataDTO.ListDTO();
                waybillInfoPageList.setConsigneeAddress(JsonUtil.strCheckNull(jsonObject.get("consigneeAddress")));
                waybillInfoPageList.setOrderNumber(JsonUtil.strCheckNull(jsonObject.get("orderNumber")));
                waybillInfoPageList.setTyName(JsonUtil.strCheckNull(jsonObject.get("tyName")));
                // A numeric field that a row leaves empty or out reads as 0.
                waybillInfoPageList.setDdzt(jsonObject.getIntValue("ddzt"));
                waybillInfoPageList.setTyContractMoney(jsonObject.getDoubleValue("tyContractMoney"));
                waybillInfoPageList.setTyzfTime(JsonUtil.strCheckNull(jsonObject.get("tyzfTime")));
                waybillInfoPageList.setTyContractDate(JsonUtil.strCheckNull(jsonObject.get("tyContractDate")));
                waybillInfoPageList.setAppraiseStatus(jsonObject.getIntValue("appraiseStatus"));
                waybillInfoPageList.setSourceType(jsonObject.getIntValue("sourceType"));
                waybillInfoPageList.setLoadDate(JsonUtil.strCheckNull(jsonObject.get("loadDate")));
                waybillInfoPageList.setAmount(jsonObject.getDoubleValue("amount"));
                waybillInfoPageList.setIsImport(jsonObject.getIntValue("isImport"));
                waybillInfoPageList.setTykpStatus(jsonObject.getIntValue("tykpStatus"));
                waybillInfoPageList.setUnloadAreaRegion(JsonUtil.strCheckNull(jsonObject.get("unloadAreaRegion")));
                waybillInfoPageList.setTyMobile(JsonUtil.strCheckNull(jsonObject.get("tyMobile")));
                waybillInfoPageList.setLogisticsType(jsonObject.getIntValue("logisticsType"));
                waybillInfoPageList.setConsigneeMobile(JsonUtil.strCheckNull(jsonObject.get("consigneeMobile")));
                waybillInfoPageList.setCompanyId(JsonUtil.strCheckNull(jsonObject.get("companyId")));
                waybillInfoPageList.setUnloadAddress(JsonUtil.strCheckNull(jsonObject.get("unloadAddress")));
                waybillInfoPageList.setConsigneeName(JsonUtil.strCheckNull(jsonObject.get("consigneeName")));
                waybillInfoPageList.setInsuranceId(JsonUtil.strCheckNull(jsonObject.get("insuranceId")));
                waybillInfoPageList.setMeasureUnit(JsonUtil.strCheckNull(jsonObject.get("measureUnit")));
                waybillInfoPageList.setModifyTime(JsonUtil.strCheckNull(jsonObject.get("modifyTime")));
                waybillInfoPageList.setConsigneeCertificatesNumber(JsonUtil.strCheckNull(jsonObject.get("consigneeCertificatesNumber")));
                waybillInfoPageList.setTyzfStatus(jsonObject.getIntValue("tyzfStatus"));
                waybillInfoPageList.setTyContractNumber(JsonUtil.strCheckNull(jsonObject.get("tyContractNumber")));
                waybillInfoPageList.setUnloadDate(JsonUtil.strCheckNull(jsonObject.get("unloadDate")));
                waybillInfoPageList.setOperator(JsonUtil.strCheckNull(jsonObject.get("operator")));
                waybillInfoPageList.setTyQualificationId(JsonUtil.strCheckNull(jsonObject.get("tyQualificationId")));
                waybillInfoPageList.setCreateTime(JsonUtil.strCheckNull(jsonObject.get("createTime")));
                waybillInfoPageList.setFeeRate(jsonObject.getDoubleValue("feeRate"));
                waybillInfoPageList.setLoadAreaRegion(JsonUtil.strCheckNull(jsonObject.get("loadAreaRegion")));
                waybillInfoPageList.setOriginalNumber(JsonUtil.strCheckNull(jsonObject.get("originalNumber")));
                waybillInfoPageList.setGoodsName(JsonUtil.strCheckNull(jsonObject.get("goodsName")));
                waybillInfoPageList.setTransportMileage(jsonObject.getDoubleValue("transportMileage"));
                waybillInfoPageList.setGoodsType(JsonUtil.strCheckNull(jsonObject.get("goodsType")));
                waybillInfoPageList.setLoadAddress(JsonUtil.strCheckNull(jsonObject.get("loadAddress")));
                listData.add(waybillInfoPageList);
            }
            // listData is the list the adapter was built over in initData, so a notify is enough
            // to show the new rows.
            completedListAdapter.notifyDataSetChanged();
            // Both adapter callbacks are set again on every reply. The row tap handler here does
            // nothing.
            completedListAdapter.setGoodsOnClick(new CompletedListAdapter.GoodsOnClick() {
                @Override
                public void setData(WaybillInfoPageBean.DataDTO.ListDTO waybillInfoPageList) {
                }
            });
            // Confirm-receipt action: the position is kept for baseView, and the row's order is
            // sent for a status change.
            completedListAdapter.setQueRenShouHuo(new CompletedListAdapter.QueRenShouHuo() {
                @Override
                public void setData(WaybillInfoPageBean.DataDTO.ListDTO waybillInfoPageList, int position) {
                    mPosition = position;
                    updateOrderStaus(waybillInfoPageList);
                }
            });
            // The empty view depends on the total in listData, so an empty later page keeps the
            // earlier rows.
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
        public void onError(String error) {
            dismissLoadingDialog();
        }
    };

    /**
     * Uses a local map that hides the field, so the list query keys are left untouched. It asks
     * for the order, identified by number and operator, to get Ddzt 8. The reply arrives in
     * baseView, which initData registered.
     */
    private void updateOrderStaus(WaybillInfoPageBean.DataDTO.ListDTO listDTO) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", listDTO.getOrderNumber());
        map.put("operator", listDTO.getOperator());
        map.put("Ddzt", "8");
        memberNetPresenter.updateOrderStaus(map);
    }

    /**
     * Receives status update replies. On code 0 it shows the server message, drops the confirmed
     * row and reloads from page 1.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean data) {
            dismissLoadingDialog();
            if (data == null) {
                return;
            } else {
                JSONObject jsonObjectAl = JSONObject.parseObject(AESEncrypt.decrypt(data.getRetAESJsonStr(), Constants.AES_KEY));
                Log.e("---jsonObjectWa", "onSuccess: " + jsonObjectAl.toJSONString());
                // code is read from the decrypted JSON as a string and then parsed to int.
                int code = Integer.parseInt(JsonUtil.strCheckNull(jsonObjectAl.get("code")));
                if (code == 0) {
                    Toast.makeText(getContext(), JsonUtil.strCheckNull(jsonObjectAl.get("message")), Toast.LENGTH_SHORT).show();
                    // initData right after this replaces listData with a new empty list, so the
                    // rows shown afterwards come only from the reload reply.
                    listData.remove(mPosition);
                    recyclerView.loadMoreComplete();
                    initData();
                    dismissLoadingDialog();
                } else {
                    // On a non-zero code the toast uses the message of the outer JsonDataBean, not
                    // the decrypted one.
                    Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }

        @Override
        public void onError(String error) {
            dismissLoadingDialog();
        }
    };

    //定义处理接收的方法
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(WaybillCodeString userEvent) {
        // Sticky subscription on the main thread: it also receives the last WaybillCodeString
        // posted before registration. It searches by the event's order number. The list is cleared
        // first, and a list request still pending is dropped, so the response replaces the shown
        // rows. Load-more keeps this order number; initData puts an empty one back.
        listData.clear();
        // Notifying right after the clear keeps the adapter from showing rows that are no longer
        // in listData while the search is pending.
        completedListAdapter.notifyDataSetChanged();
        mPageNumber = 1;
        map.put("tyQualificationId", Constants.USER_ID);
        map.put("orderNumber", userEvent.getMessage());
        map.put("waybillType", "7");
        map.put("tyzfStatus", "");
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);
        // onStop comes before the new request so that only earlier requests are dropped, not this
        // one.
        memberNetPresenter.onStop();
        memberNetPresenter.selectOrderInfoPageList(map);
    }


}
