/*
 * Shows the user's recharge and withdrawal cash records as a paged list. initView sets up the
 * title, the back button and the list view. initData then creates the presenter, builds the
 * request map and binds an adapter over listData. It also requests the first page and registers
 * withdrawalRecordJsonView for responses. That callback decrypts each reply and appends its rows
 * to listData, which it shares with the adapter, so pull-to-refresh starts over and load-more adds
 * later pages below earlier ones.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.WithdrawalRecordAdapter;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.WithdrawalRecordBean;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.WithdrawalJsonRecordView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalRecordActivity extends BaseActivity {

    private WalltePresenter presenter;
    private Map<String, String> map;
    private XRecyclerView xRec;
    /**
     * The adapter holds this list, so rows added here show up after notifyDataSetChanged.
     */
    private List<WithdrawalRecordBean.DataDTO.ListDTO> listData;
    private WithdrawalRecordAdapter withdrawalRecordAdapter;
    /**
     * Paging state used by load-more; pages are numbered from 1.
     */
    private int mPageSize = 10;
    private int mPageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        // initView must run first because initData uses xRec.
        initView();
        initData();
    }

    @Override
    public void initView() {
        TextView textView = findViewById(R.id.app_title_text);
        xRec = findViewById(R.id.x_rec);
        textView.setText("充值提现记录");
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        map = new HashMap<>();
        // The first request takes its page values from Constants, not from mPageNumber and
        // mPageSize.
        map.put("qId", Constants.USER_ID);
        map.put("pageNum", Constants.PAGE_NUMBER);
        map.put("pageSize", Constants.PAGE_SIZE);

        listData = new ArrayList<>();
        listData.clear();
        withdrawalRecordAdapter = new WithdrawalRecordAdapter(this, listData);
        xRec.setLayoutManager(new LinearLayoutManager(this));
        xRec.setAdapter(withdrawalRecordAdapter);
        presenter.selectTakeCashList(map);
        presenter.setWithdrawalJsonRecordView(withdrawalRecordJsonView);
        xRec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the rows, resets paging to page 1 with size 10, and reruns
                // initData. That creates a new presenter, map, list and adapter, then asks for the
                // first page again.
                listData.clear();
                mPageNumber = 1;
                mPageSize = 10;
                initData();
                xRec.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // For example, the first load-more after the initial page sends pageNum "2" and
                // pageSize "10" as strings.
                mPageNumber++;
                map.put("qId", Constants.USER_ID);
                map.put("pageNum", "" + mPageNumber);
                map.put("pageSize", "" + mPageSize);
                presenter.selectTakeCashList(map);
                // The loading indicator stops as soon as the request is sent, before any rows
                // arrive.
                xRec.loadMoreComplete();
            }
        });
    }

    private WithdrawalJsonRecordView withdrawalRecordJsonView = new WithdrawalJsonRecordView() {
        @Override
        public void onSuccess(JsonDataBean jsodata) {
            // A null result is ignored without a message.
            if (jsodata == null) {
                return;
            }

            // 响应内容为 AES 加密的 JSON
            String jsonStrs = AESEncrypt.decrypt(jsodata.getRetAESJsonStr(), Constants.AES_KEY);
            // The message is copied onto jsodata so the toast below can show it.
            JSONObject jsonObject = JSONObject.parseObject(jsonStrs);
            jsodata.setMessage(jsonObject.get("message") + "");

            // Any code other than the integer 0 counts as a failure, and the server message is
            // shown.
            if (!jsonObject.get("code").equals(0)) {
                Toast.makeText(WithdrawalRecordActivity.this, jsodata.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // 返回数据
                JSONObject data = (JSONObject) jsonObject.get("data");
                // Each list element becomes a ListDTO carrying four fields, each passed through
                // strCheckNull.
                JSONArray list = data.getJSONArray("list");
                for (int i = 0; i < list.size(); i++) {
                    WithdrawalRecordBean.DataDTO.ListDTO bean = new WithdrawalRecordBean.DataDTO.ListDTO();
                    JSONObject obj = (JSONObject) list.get(i);
                    bean.setTranType(JsonUtil.strCheckNull(obj.get("tranType")));
                    bean.setCashAmt(JsonUtil.strCheckNull(obj.get("cashAmt")));
                    bean.setCreateTime(JsonUtil.strCheckNull(obj.get("createTime")));
                    bean.setTakeCashAcctNo(JsonUtil.strCheckNull(obj.get("takeCashAcctNo")));
                    // Rows are appended, so each page follows the ones already shown.
                    listData.add(bean);
                }
                // This redraws the whole list rather than only the new rows.
                withdrawalRecordAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(String retmsg) {

        }
    };
}
