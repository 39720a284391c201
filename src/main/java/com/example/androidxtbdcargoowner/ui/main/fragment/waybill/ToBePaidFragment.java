/*
 * Shows the user's waybills of type 1 as a paged list and lets a row be paid.
 * WaybillInfoPagePresenter fetches pages using the shared map as its query. waybillInfoPageView
 * decrypts each reply, turns its rows into ListDTO objects and appends them to listData, and
 * CompletedListAdapter draws them in an XRecyclerView that supports pull-to-refresh and load-more.
 * Tapping a row opens a pay popup whose confirm button sends the order number and amount through
 * WalltePresenter, and baseView reloads the list when a reply carries code 0. Sticky
 * WaybillCodeString events restart the list, filtered by one order number. initView must run
 * before initData, because initData uses the list, adapter and presenters that initView creates,
 * and it registers the five reply callbacks on them.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment.waybill;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.CompletedListAdapter;
import com.example.androidxtbdcargoowner.base.BaseFragment;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.base.WaybillInfoPageBean;
import com.example.androidxtbdcargoowner.bean.SelectPaBankYeBean;
import com.example.androidxtbdcargoowner.event.WaybillCodeString;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.precenter.WaybillInfoPagePresenter;
import com.example.androidxtbdcargoowner.ui.qualification.SelectAuthontcationTypeActivity;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.ui.v.OpenWalletJsonView;
import com.example.androidxtbdcargoowner.ui.v.SelectPaBankYeView;
import com.example.androidxtbdcargoowner.ui.v.WallteSelectPankJsonAccountView;
import com.example.androidxtbdcargoowner.ui.v.WaybillInfoPageView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.example.androidxtbdcargoowner.utils.SoftKeyboardUtil;
import com.example.androidxtbdcargoowner.utils.SpUtils;
import com.example.androidxtbdcargoowner.utils.TextVUtils;
import com.example.androidxtbdcargoowner.view.TextViewBtn;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps all list state in fields shared by the loading callbacks, the EventBus subscriber and the
 * popups, so every callback here is expected to run on the main thread.
 */
public class ToBePaidFragment extends BaseFragment {
    private static final String TAG = "ToBePaidFragment";
    /**
     * The same list instance is handed to the adapter in initView, so it is only cleared and
     * refilled, never replaced; every change is followed by notifyDataSetChanged for the screen to
     * follow.
     */
    private List<WaybillInfoPageBean.DataDTO.ListDTO> listData;
    private CompletedListAdapter completedListAdapter;
    private XRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WaybillInfoPagePresenter waybillInfoPagePresenter;
    /**
     * One map is shared by initData, onLoadMore and setTextDatas. initData and setTextDatas rewrite
     * all six keys before sending; onLoadMore keeps the order number of the first page, so the next
     * pages follow the same search.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * The most recent pay popup; its close and confirm handlers dismiss through this field, so a
     * newer call to showListPopWindow takes it over.
     */
    private PopupWindow popupWindow;
    private TextViewBtn confirmBtn;
    private WalltePresenter walltePresenter;
    /**
     * The image shown in place of the list when listData is empty.
     */
    private ImageView notMessageLayout;
    /**
     * Holds the wallet-bind popup so its two button handlers can dismiss it.
     */
    private PopupWindow popupWindowPassword;

    private int mPageSize = 10;
    /**
     * One-based page number that load-more sends; onRefresh, initData and setTextDatas each put it
     * back to 1.
     */
    private int mPageNumber = 1;
    /**
     * The row whose contract money selectPaBankYeView compares with the balance and then shows in
     * the pay popup.
     */
    private WaybillInfoPageBean.DataDTO.ListDTO datas;

    /**
     * Returns a fragment with an empty argument Bundle; initView builds the presenters the
     * fragment actually uses.
     */
    public static ToBePaidFragment newInstance(WaybillInfoPagePresenter waybillInfoPagePresenter) {
        Bundle args = new Bundle();
        ToBePaidFragment fragment = new ToBePaidFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View mView = inflater.inflate(R.layout.fragment_completed, container, false);
        initView(mView);
        initData();
        // Registration comes after initView, so a sticky event is handled once listData and the
        // presenters exist; the search then replaces the first load.
        EventBus.getDefault().register(this);
        return mView;
    }

    private void initView(View mView) {
        walltePresenter = new WalltePresenter(getActivity());
        waybillInfoPagePresenter = new WaybillInfoPagePresenter(getActivity());
        // Both presenters get onCreate before initData issues the first request through them.
        walltePresenter.onCreate();
        waybillInfoPagePresenter.onCreate();

        recyclerView = mView.findViewById(R.id.rec);
        notMessageLayout = mView.findViewById(R.id.not_message_layout);


        listData = new ArrayList<>();
        listData.clear();
        completedListAdapter = new CompletedListAdapter(getContext(), listData, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(completedListAdapter);


        // A tap on a row's action hands that row to showListPopWindow, which fills the pay popup
        // from it.
        completedListAdapter.setJieDanClick(new CompletedListAdapter.JieDanClick() {
            @Override
            public void setData(WaybillInfoPageBean.DataDTO.ListDTO data) {
                Log.d(TAG, "setData: data=" + data);
                showListPopWindow(data);
            }
        });


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The empty-state image is hidden before reloading only when rows are already
                // shown; the reply callback sets the final visibility.
                if (listData.size() > 0) {
                    notMessageLayout.setVisibility(View.GONE);
                }
                mPageNumber = 1;
                mPageSize = 10;
                initData();
                // refreshComplete runs as soon as initData returns, not from the reply, so the
                // header closes while the request may still be running.
                recyclerView.refreshComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onLoadMore() {
                // The counters move by one page; the request asks for the next page of
                // Constants.PAGE_SIZE rows.
                mPageNumber += 1;
                mPageSize += 10;
                map.put("tyQualificationId",Constants.USER_ID);
                map.put("waybillType", "1");
                map.put("tyzfStatus", "");
                // After the first page, successive load-more calls send pageNum "2", then "3", and
                // so on, since mPageNumber starts at 1.
                map.put("pageNum", "" + mPageNumber);
                map.put("pageSize",Constants.PAGE_SIZE);

                showLoadingDialog();
                waybillInfoPagePresenter.selectOrderInfoPageList(map);
                // Like refreshComplete above, the footer is closed right after the request is
                // sent.
                recyclerView.loadMoreComplete();
                dismissLoadingDialog();
            }
        });

    }

    public void initData() {
        // Clearing and notifying before the request makes the list show empty until the first page
        // arrives, so rows never double up with the reply's appended rows.
        listData.clear();
        completedListAdapter.notifyDataSetChanged();
        mPageNumber = 1;
        map.put("tyQualificationId",Constants.USER_ID);
        // Writing an empty order number here undoes any filter a WaybillCodeString event left in
        // the shared map.
        map.put("orderNumber", "");
        map.put("waybillType", "1");
        map.put("tyzfStatus", "");
        map.put("pageNum",Constants.PAGE_NUMBER);
        map.put("pageSize",Constants.PAGE_SIZE);

        showLoadingDialog();
        waybillInfoPagePresenter.selectOrderInfoPageList(map);


        // The reply views are attached after the request is sent; each later call repeats the same
        // assignments.
        waybillInfoPagePresenter.setWaybillInfoPageView(waybillInfoPageView);
        walltePresenter.setBaseView(baseView);
        walltePresenter.setWallteOpenJsonView(wallteOpenView);
        walltePresenter.setSelectPaBankYeView2(selectPaBankYeView);
        walltePresenter.setWallteSelectPankJsonAccountView(wallteSelectPankAccountView);

    }


    /**
     * Receives each page of the list; every reply is AES-decrypted with Constants.AES_KEY before
     * any field is read.
     */
    private WaybillInfoPageView waybillInfoPageView = new WaybillInfoPageView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            dismissLoadingDialog();
            // Rows from this page are appended to listData and the list is never cleared here.
            // Callers that want a fresh list clear it first, as initData and setTextDatas do.
            JSONObject jsonObjectWa = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));
            Log.e("---jsonObjectWa", "onSuccess: " + jsonObjectWa.toJSONString());
            // The reply must carry a "data" object with "lastPage" and "list"; lastPage is parsed
            // through its string form, so a missing value gives "null" and parseInt throws.
            JSONObject data = (JSONObject) jsonObjectWa.get("data");
            int last_page = Integer.parseInt(String.valueOf(data.get("lastPage")));
            // Copies the decrypted status code back onto the bean.
            bean.setCode(Integer.parseInt(jsonObjectWa.get("code").toString()));
            JSONArray jsonArray = data.getJSONArray("list");
            // Rows are added in reply order, so with load-more the rows of page 2 follow those of
            // page 1.
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                WaybillInfoPageBean.DataDTO.ListDTO listDTO = new WaybillInfoPageBean.DataDTO.ListDTO();
                listDTO.setConsigneeAddress(JsonUtil.strCheckNull(jsonObject.get("consigneeAddress")));
                listDTO.setOrderNumber(JsonUtil.strCheckNull(jsonObject.get("orderNumber")));
                listDTO.setTyName(JsonUtil.strCheckNull(jsonObject.get("tyName")));
                // A numeric field that a row leaves empty or out reads as 0.
                listDTO.setDdzt(jsonObject.getIntValue("ddzt"));
                listDTO.setTyContractMoney(jsonObject.getDoubleValue("tyContractMoney"));
                listDTO.setTyzfTime(JsonUtil.strCheckNull(jsonObject.get("tyzfTime")));
                listDTO.setTyContractDate(JsonUtil.strCheckNull(jsonObject.get("tyContractDate")));
                listDTO.setAppraiseStatus(jsonObject.getIntValue("appraiseStatus"));
                listDTO.setSourceType(jsonObject.getIntValue("sourceType"));
                listDTO.setLoadDate(JsonUtil.strCheckNull(jsonObject.get("loadDate")));
                listDTO.setAmount(jsonObject.getDoubleValue("amount"));
                listDTO.setIsImport(jsonObject.getIntValue("isImport"));
                listDTO.setTykpStatus(jsonObject.getIntValue("tykpStatus"));
                listDTO.setUnloadAreaRegion(JsonUtil.strCheckNull(jsonObject.get("unloadAreaRegion")));
                listDTO.setTyMobile(JsonUtil.strCheckNull(jsonObject.get("tyMobile")));
                listDTO.setLogisticsType(jsonObject.getIntValue("logisticsType"));
                listDTO.setConsigneeMobile(JsonUtil.strCheckNull(jsonObject.get("consigneeMobile")));
                listDTO.setCompanyId(JsonUtil.strCheckNull(jsonObject.get("companyId")));
                listDTO.setUnloadAddress(JsonUtil.strCheckNull(jsonObject.get("unloadAddress")));
                listDTO.setConsigneeName(JsonUtil.strCheckNull(jsonObject.get("consigneeName")));
                listDTO.setInsuranceId(JsonUtil.strCheckNull(jsonObject.get("insuranceId")));
                listDTO.setMeasureUnit(JsonUtil.strCheckNull(jsonObject.get("measureUnit")));
                listDTO.setModifyTime(JsonUtil.strCheckNull(jsonObject.get("modifyTime")));
                listDTO.setConsigneeCertificatesNumber(JsonUtil.strCheckNull(jsonObject.get("consigneeCertificatesNumber")));
                listDTO.setTyzfStatus(jsonObject.getIntValue("tyzfStatus"));
                listDTO.setTyContractNumber(JsonUtil.strCheckNull(jsonObject.get("tyContractNumber")));
                listDTO.setUnloadDate(JsonUtil.strCheckNull(jsonObject.get("unloadDate")));
                listDTO.setOperator(JsonUtil.strCheckNull(jsonObject.get("operator")));
                listDTO.setTyQualificationId(JsonUtil.strCheckNull(jsonObject.get("tyQualificationId")));
                listDTO.setCreateTime(JsonUtil.strCheckNull(jsonObject.get("createTime")));
                listDTO.setFeeRate(jsonObject.getDoubleValue("feeRate"));
                listDTO.setLoadAreaRegion(JsonUtil.strCheckNull(jsonObject.get("loadAreaRegion")));
                listDTO.setOriginalNumber(JsonUtil.strCheckNull(jsonObject.get("originalNumber")));
                listDTO.setGoodsName(JsonUtil.strCheckNull(jsonObject.get("goodsName")));
                listDTO.setTransportMileage(jsonObject.getDoubleValue("transportMileage"));
                listDTO.setGoodsType(JsonUtil.strCheckNull(jsonObject.get("goodsType")));
                listDTO.setLoadAddress(JsonUtil.strCheckNull(jsonObject.get("loadAddress")));
                listData.add(listDTO);
            }

            // One notify after the whole page, not one per row, redraws the list once.
            completedListAdapter.notifyDataSetChanged();

            // Goods clicks are given a handler with an empty body, installed again on each reply.
            completedListAdapter.setGoodsOnClick(new CompletedListAdapter.GoodsOnClick() {
                @Override
                public void setData(WaybillInfoPageBean.DataDTO.ListDTO dataDTO) {
                }
            });

            // The rows shown, not only this response, decide visibility: an empty later page keeps
            // the earlier rows.
            if (listData.size() == 0) {
                notMessageLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                notMessageLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // The dialog is closed at both ends of the callback; closing it again is expected to
            // be harmless.
            dismissLoadingDialog();
        }

        @Override
        public void onError(String e) {
            // A failed request only closes the dialog; the rows and the empty-state image stay as
            // they were.
            dismissLoadingDialog();
        }
    };


    /**
     * Returns the largest element by scanning from a[0]; for {3, 9, 4} max goes 3, 9, 9 and 9 is
     * returned. The array needs at least one element, or reading a[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    private int findMax(int[] a) {
        int max = a[0];
        for (int i = 0; i < a.length; i++) {
            /**
             * 每次把较大的一个数放进max里面
             */
            if (a[i] > max) {
                max = a[i];
            }
        }

        return max;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the list and the presenters do not exist yet, and onCreateView loads
        // the first page.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            // initData clears the rows and loads the first page again.
            initData();
        } else {
            // Only the backing list is emptied while hidden; the next visible call runs initData,
            // which notifies the adapter.
            listData.clear();
        }
    }


    //支付弹窗
    public void showListPopWindow(WaybillInfoPageBean.DataDTO.ListDTO data) {
        //设备键盘处理
        SoftKeyboardUtil.hideSoftKeyboard(getActivity());

        // Inflated with a null root, so the layout's own root params are dropped and the
        // PopupWindow's MATCH_PARENT sizes apply.
        View popupView = getLayoutInflater().inflate(R.layout.pop_pay_layout, null);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key and touch events, so back and outside touches reach it
        // rather than the list.
        popupWindow.setFocusable(true);


        //显示PopupWindow
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.rec), Gravity.CENTER, 0, 0);


        ImageView icon_x = popupView.findViewById(R.id.icon_x);
        TextView ddbh_id = popupView.findViewById(R.id.ddbh_id);
        TextView ddmoney_id = popupView.findViewById(R.id.ddmoney_id);
        TextView ddpayhzfje_id = popupView.findViewById(R.id.ddpayhzfje_id);
        TextView ddhj_id = popupView.findViewById(R.id.ddhj_id);
        TextView ddhj_id_value = popupView.findViewById(R.id.ddhj_id_value);
        TextViewBtn ddqrzf_id = popupView.findViewById(R.id.ddqrzf_id);

        ddbh_id.setText("订单号：" + data.getOrderNumber());
        // The amount is a double joined into text, so 1500 shows as "1500.0" in these three lines.
        ddmoney_id.setText("订单金额：" + data.getTyContractMoney() + "元");
        ddpayhzfje_id.setText("平安银行支付金额：" + data.getTyContractMoney() + "元");
        ddhj_id_value.setText("￥" + data.getTyContractMoney());

        //叉号
        icon_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        //确认支付
        ddqrzf_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The same double form is sent, so a 1500 contract gives totalMoney "1500.0".
                oderInfoPayApps(data.getOrderNumber(), data.getTyContractMoney() + "");
            }
        });


        // Closes a loading dialog a caller may have opened, such as selectPaBankYeView before
        // calling this method.
        dismissLoadingDialog();
    }

    /**
     * 确认支付
     *
     * @param orderNumber
     * @param totalMoney
     */
    private void oderInfoPayApps(String orderNumber, String totalMoney) {
        // A local map shadows the field, so the pay request leaves the list query and its
        // order-number filter untouched.
        Map<String, String> map = new HashMap<>();
        map.put("orderNumber", orderNumber);
        map.put("tyQualificationId", Constants.USER_ID);
        map.put("totalMoney", totalMoney);
        map.put("operator", Constants.USER_NAME);
        walltePresenter.orderInfoPayApp(map);
    }

    private void showZiZhiRenZhengDialog() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_renzheng, null);

        // This popup is not made focusable, unlike the pay and wallet popups.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView cancel_btn = popupView.findViewById(R.id.cancel_btn);
        TextView confirm_btn = popupView.findViewById(R.id.confirm_btn);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirming closes the dialog first, then opens the qualification type screen.
                startActivity(new Intent(getActivity(), SelectAuthontcationTypeActivity.class));
            }
        });

        // The anchor is looked up in the activity by R.id.withdrawal_btn and only gives the window
        // token; update applies the settings after showing.
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.withdrawal_btn), Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    private void showWallteBindLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
        View view = getLayoutInflater().inflate(R.layout.wallte_bind_layout, null);
        popupWindowPassword = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) getActivity().findViewById(R.id.rec), Gravity.BOTTOM, 0, 0);

        popupWindowPassword.update();

        TextView confirm_btn = view.findViewById(R.id.confirm_btn);
        TextView cancel_btn = view.findViewById(R.id.cancel_btn);

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet-open request is built entirely from user fields in Constants, so they
                // must be filled before this confirm is tapped.
                Map<String, String> insertPaMap = new HashMap<>();
                insertPaMap.put("id", Constants.USER_ID);
                insertPaMap.put("managementType", Constants.USER_MANAGEMENT_TYPE);
                insertPaMap.put("qualificationType", Constants.USER_QUALIFICATION_TYPE);
                insertPaMap.put("cardType", Constants.CARD_TYPE);
                insertPaMap.put("cardNumber", Constants.CARD_NUMBER);
                insertPaMap.put("userName", Constants.USER_NAME);
                insertPaMap.put("userMobile", Constants.USER_MOBILE);
                insertPaMap.put("company", Constants.USER_COMPANY);
                walltePresenter.insertPaBank(insertPaMap);
                // The popup closes right after the request is sent, without waiting for a reply.
                popupWindowPassword.dismiss();
            }
        });


        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });
    }

    //提现菜单
    private void showWithdrawalPopLayout() {
        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
        View view = getLayoutInflater().inflate(R.layout.wattle_recharge_layout, null);
        // A local popup shadows the popupWindowPassword field, so the wallet-bind popup held in
        // that field is unaffected.
        PopupWindow popupWindowPassword = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowPassword.setFocusable(true);
        popupWindowPassword.showAtLocation((View) getActivity().findViewById(R.id.recharge_btn), Gravity.BOTTOM, 0, 0);

        popupWindowPassword.update();
        // The field keeps the confirm button of the latest withdrawal popup; its handler only
        // dismisses the popup.
        confirmBtn = view.findViewById(R.id.confirm_btn);


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowPassword.dismiss();
            }
        });
    }

    private void walletPay() {
        Map<String, String> pankMap = new HashMap<>();
        // The user id is the only key sent for the pank account query.
        pankMap.put("id", Constants.USER_ID);
        walltePresenter.selectPankAccount(pankMap);
    }


    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            dismissLoadingDialog();
            // The dialog is already closed, so a null bean just ends the callback.
            if (bean == null) {
                return;
            }
            String json = AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY);
            try {
                // Parsing and the code conversion run inside the try, so malformed JSON or a
                // missing "code" is caught and printed instead of crashing the callback.
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (jsonObject != null) {
                    Log.d(TAG, "onSuccess: jsonObject=" + jsonObject);
                    bean.setMessage(jsonObject.get("message") + "");
                    bean.setCode(Integer.parseInt(jsonObject.get("code").toString()));
                    // Code 0 reloads the list through initData, which clears listData first. Any
                    // other code shows the server message.
                    if (bean.getCode().intValue() == 0) {
                        initData();
                        // Closes the load-more footer in case a load was still shown when the list
                        // is rebuilt.
                        recyclerView.loadMoreComplete();
                    } else {
                        Log.d(TAG, "onSuccess: bean.getMessage()=" + bean.getMessage());
                        Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    dismissLoadingDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String e) {
            dismissLoadingDialog();
        }
    };


    //查询余额
    private SelectPaBankYeView selectPaBankYeView = new SelectPaBankYeView() {
        @Override
        public void onSuccess(SelectPaBankYeBean bean) {
            dismissLoadingDialog();
            if (bean == null) {
                return;
            }
            // A non-zero code only closes the dialog, with no message shown.
            if (bean.code.intValue() == 0) {
                // bean.data is the balance as text; for example "200.50" against a 180.0 contract
                // opens the pay popup, while "150" against 180.0 shows the insufficient-balance
                // toast.
                if (Double.parseDouble(bean.data) >= datas.getTyContractMoney()) {
                    showLoadingDialog();
                    showListPopWindow(datas);
                    dismissLoadingDialog();
                } else {
                    Toast.makeText(mContext, "余额不足请充值后支付！", Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
            }
        }

        // Errors are ignored here, so any loading dialog left open stays until another callback
        // closes it.
        @Override
        public void onError(String e) {

        }
    };


    private WallteSelectPankJsonAccountView wallteSelectPankAccountView = new WallteSelectPankJsonAccountView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            // Decrypts the account reply and keeps its message on the bean before choosing a path.
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));
            bean.setMessage(jsonObject.get("message") + "");

            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());

            // The stored userUpdateFalg value picks the path: when TextVUtils.isEmpty accepts it
            // and it equals "1", the qualification dialog opens; when isEmpty rejects it, the same
            // dialog opens from the outer else.
            if (TextVUtils.isEmpty(SpUtils.getString(getActivity(), "userUpdateFalg"))) {
                if (SpUtils.getString(getActivity(), "userUpdateFalg").equals("1")) {
                    Toast.makeText(mContext, "未进行资质认证，请完善信息", Toast.LENGTH_SHORT).show();
                    showZiZhiRenZhengDialog();
                } else {
                    // The parsed code is compared with a boxed Integer, so only an Integer value
                    // of -2 matches and leads to the wallet-bind popup.
                    if (jsonObject.get("code").equals(-2)) {
                        Toast.makeText(mContext, "未开通钱包，请开通钱包", Toast.LENGTH_SHORT).show();
                        showWallteBindLayout();
                    } else {
                        // Otherwise the balance is queried with the key qId, and
                        // selectPaBankYeView handles the reply.
                        Map<String, String> map = new HashMap<>();
                        map.put("qId", Constants.USER_ID);
                        walltePresenter.selectPaBankYe(map);
                    }
                }
            } else {
                showZiZhiRenZhengDialog();
            }
        }

        @Override
        public void onError(String e) {

        }
    };


    private OpenWalletJsonView wallteOpenView = new OpenWalletJsonView() {
        @Override
        public void onSuccess(JsonDataBean bean) {
            if (bean == null) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(bean.getRetAESJsonStr(), Constants.AES_KEY));
            bean.setMessage(jsonObject.get("message") + "");

            Log.e("---openWallet", "onSuccess: " + jsonObject.toJSONString());


            // Only code 0 shows the success toast and closes the loading dialog; any other code
            // leaves both as they are.
            if (jsonObject.get("code").equals(0)) {
                Toast.makeText(mContext, "钱包开通成功", Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }

        }

        @Override
        public void onError(String e) {

        }
    };


    /**
     * Being sticky, the last posted WaybillCodeString is delivered as soon as register runs in
     * onCreateView, and later posts arrive on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setTextDatas(WaybillCodeString waybillCodeString) {
        // Clearing first, and dropping a list request still pending, makes the search result
        // replace the list instead of being appended to it.
        listData.clear();
        completedListAdapter.notifyDataSetChanged();
        mPageNumber = 1;
        map.put("tyQualificationId",Constants.USER_ID);
        // The shared map keeps this order number, for load-more too, until initData writes "" back
        // into orderNumber.
        map.put("orderNumber", waybillCodeString.getMessage());
        map.put("waybillType", "1");
        map.put("tyzfStatus", "");
        // The search always starts from the first page, using the same constants as initData.
        map.put("pageNum",Constants.PAGE_NUMBER);
        map.put("pageSize",Constants.PAGE_SIZE);
        // Unlike initData, no loading dialog is shown here, and the list reply callback already
        // registered by initData handles the result.
        waybillInfoPagePresenter.onStop();
        waybillInfoPagePresenter.selectOrderInfoPageList(map);
    }


}
