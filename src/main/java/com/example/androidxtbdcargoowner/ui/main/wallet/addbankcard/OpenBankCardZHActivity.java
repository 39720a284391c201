/*
 * Lists the branches of one bank and lets the user filter them and pick one. initData reads the
 * bank class code from the aprValue intent extra and asks WalltePresenter for its branches. The
 * encrypted reply lands in bankCardBaseView, which fills the XRecyclerView and attaches a text
 * watcher for filtering. Picking a branch posts a MessageEvent2 carrying the chosen JsonToListBean
 * and closes the screen; AddBankCardYLActivity subscribes to that event to show the branch name.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.BankCardFindNameAdapter;
import com.example.androidxtbdcargoowner.adapter.BankCardFindNameAdapter3;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.JsonToListBean;
import com.example.androidxtbdcargoowner.event.MessageEvent2;
import com.example.androidxtbdcargoowner.ui.precenter.WalltePresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.example.androidxtbdcargoowner.utils.Constants;

public class OpenBankCardZHActivity extends BaseActivity implements View.OnClickListener {

    private BankCardFindNameAdapter adapter;
    private XRecyclerView xRecyclerView;
    private EditText edittextBankName;
    private WalltePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_open_bank_card_z_h);
        initView();
    }

    @Override
    public void initView() {
        TextView titleText = findViewById(R.id.app_title_text);
        titleText.setText("开户行支行");
        xRecyclerView = findViewById(R.id.x_rec);
        edittextBankName = findViewById(R.id.edittext_bank_name);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves aprValue null, and it is put into the request unchanged as
        // bankClscode.
        String aprValue = intent.getStringExtra("aprValue");
        this.presenter = new WalltePresenter(this);
        presenter.onCreate();
        // Only the BaseJsonView callback is wired, so the branch reply is handled by
        // bankCardBaseView below.
        presenter.setBaseJsonView(bankCardBaseView);
        Map<String, String> map = new HashMap<>();
        map.put("bankClscode", aprValue);
        presenter.findBankBranchCode(map);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private BaseJsonView bankCardBaseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean data) {
            if (data == null) return;
            JSONObject jsonObject = JSONObject.parseObject(AESEncrypt.decrypt(data.getRetAESJsonStr(), Constants.AES_KEY));
            data.setMessage(jsonObject.get("message") + "");
            Log.e("---jsonObjects", "onSuccess: " + jsonObject.toJSONString());
            // code is turned into a string and parsed as an int, so the number 0 and the text "0"
            // both lead to the list.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                //根据银行领域编码查银行分支行

                List<JsonToListBean> jsonToListBeans = JsonUtil.jsonToList(JsonUtil.strCheckNull(jsonObject.get("data")), JsonToListBean.class);
                xRecyclerView.setLayoutManager(new LinearLayoutManager(OpenBankCardZHActivity.this));
                // The full list is shown first, and pick is attached to it two statements later.
                adapter = new BankCardFindNameAdapter(jsonToListBeans, OpenBankCardZHActivity.this, 0);
                xRecyclerView.setAdapter(adapter);
                BankCardFindNameAdapter.setBankNameJk pick = new BankCardFindNameAdapter.setBankNameJk() {
                    @Override
                    public void setDatas(JsonToListBean message) {
                        MessageEvent2 messageEvent2 = new MessageEvent2(message);
                        // A plain post, not a sticky one, so it reaches only subscribers
                        // registered at this moment.
                        EventBus.getDefault().post(messageEvent2);
                        finish();
                    }
                };
                adapter.setSetBankNameJk(pick);
                // Matches for the current text: beforeTextChanged empties it, and onTextChanged
                // refills it on every edit.
                List<JsonToListBean> strings = new ArrayList<>();
                edittextBankName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        strings.clear();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // count 0 means characters were removed, not that the box is empty; the
                        // full adapter set here is replaced by the filtered one a few lines down.
                        if (count == 0) {
                            adapter.notifyDataSetChanged();
                            adapter = new BankCardFindNameAdapter(jsonToListBeans, OpenBankCardZHActivity.this, 0);
                            xRecyclerView.setAdapter(adapter);
                        }
                        // Substring match on each branch value: typing 北京 keeps every branch whose
                        // value contains 北京, and empty text keeps them all because indexOf("")
                        // returns 0.
                        for (int i = 0; i < jsonToListBeans.size(); i++) {
                            String value = jsonToListBeans.get(i).getValue();
                            int index = value.indexOf(s.toString());
                            if (index != -1) {
                                strings.add(jsonToListBeans.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // This local variable shadows the field, so the field still holds the
                        // BankCardFindNameAdapter; no pick hook is set on the filtered adapter.
                        BankCardFindNameAdapter3 adapter = new BankCardFindNameAdapter3(strings, OpenBankCardZHActivity.this);
                        xRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // When the box is cleared, the full list comes back with pick attached,
                        // replacing the all-matching BankCardFindNameAdapter3 that onTextChanged
                        // just showed.
                        if (s.length() == 0) {
                            adapter.notifyDataSetChanged();
                            adapter = new BankCardFindNameAdapter(jsonToListBeans, OpenBankCardZHActivity.this, 0);
                            adapter.setSetBankNameJk(pick);
                            xRecyclerView.setAdapter(adapter);
                        }
                    }
                });
            } else {
                // Any nonzero code toasts the server message, and no adapter is set on the list.
                Toast.makeText(OpenBankCardZHActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
}
