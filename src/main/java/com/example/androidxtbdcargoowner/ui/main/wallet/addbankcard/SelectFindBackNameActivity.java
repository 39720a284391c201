/*
 * Lets the user pick a bank branch name from a list fetched from the server and hands the choice
 * to other screens over EventBus. On start the activity builds a WalltePresenter, registers
 * bankCardBaseView as its callback and requests the list with an empty parameter map. The callback
 * decrypts the reply and fills the recycler view with the full list. It then attaches a text
 * watcher that narrows the list as the user types. Choosing an entry in the full-list adapter
 * posts a MessageEvent carrying that entry and closes the screen.
 */
package com.example.androidxtbdcargoowner.ui.main.wallet.addbankcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.adapter.BankCardFindNameAdapter;
import com.example.androidxtbdcargoowner.adapter.BankCardFindNameAdapter2;
import com.example.androidxtbdcargoowner.base.BaseActivity;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.bean.JsonToListBean;
import com.example.androidxtbdcargoowner.event.MessageEvent;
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

public class SelectFindBackNameActivity extends BaseActivity implements View.OnClickListener {

    private WalltePresenter presenter;
    private XRecyclerView xRecyclerView;
    /**
     * Replaced with a fresh instance each time the full list is shown again; only the instances
     * built in onSuccess and afterTextChanged get the pick callback.
     */
    private BankCardFindNameAdapter adapter;
    private EditText editTextBankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findbankname_layout);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.app_title_text);
        xRecyclerView = (XRecyclerView) findViewById(R.id.x_rec);
        editTextBankName = (EditText) findViewById(R.id.edittext_bank_name);
        title.setText("开户行");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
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
        presenter = new WalltePresenter(this);
        presenter.onCreate();
        // The callback is registered before the request is issued, so it is in place when the
        // reply comes back.
        presenter.setBaseJsonView(bankCardBaseView);
        Map<String, String> owerDatas = new HashMap<>();
        presenter.findBankName(owerDatas);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private BaseJsonView bankCardBaseView = new BaseJsonView() {
        // The full server list, set on each successful reply; it is the source both for the
        // unfiltered adapter and for the filter.
        private List<JsonToListBean> jsonToListBeans;
        @Override
        public void onSuccess(JsonDataBean jsonDataBean) {
            if (jsonDataBean == null) {
                return;
            }
            // The payload arrives AES-encrypted and is decrypted with the shared key from
            // Constants before it is parsed as JSON.
            String jsonDecrypt = jsonDataBean.getRetAESJsonStr();
            String aesKey = Constants.AES_KEY;
            String jsonObjects = AESEncrypt.decrypt(jsonDecrypt, aesKey);
            JSONObject jsonObject = JSONObject.parseObject(jsonObjects);
            // Concatenating with an empty string turns an absent message into the text "null"
            // rather than a null reference.
            jsonDataBean.setMessage(jsonObject.get("message") + "");
            Log.e("---jsonObjects", "onSuccess: " + jsonObject.toJSONString());
            // A code of 0 means success, and any other value shows the server message as a toast;
            // the code must parse as an integer or parseInt throws.
            if (Integer.parseInt(JsonUtil.strCheckNull(jsonObject.get("code"))) == 0) {
                jsonToListBeans = JsonUtil.jsonToList(JsonUtil.strCheckNull(jsonObject.get("data")), JsonToListBean.class);
                xRecyclerView.setLayoutManager(new LinearLayoutManager(SelectFindBackNameActivity.this));
                adapter = new BankCardFindNameAdapter(jsonToListBeans, SelectFindBackNameActivity.this, 0);
                xRecyclerView.setAdapter(adapter);
                // Selecting an entry hands it to subscribers through EventBus and then finishes,
                // so the calling screen gets the bank without a result intent.
                BankCardFindNameAdapter.setBankNameJk pick = new BankCardFindNameAdapter.setBankNameJk() {
                    @Override
                    public void setDatas(JsonToListBean jsonToListBean) {
                        MessageEvent event = new MessageEvent(jsonToListBean);
                        EventBus.getDefault().post(event);
                        finish();
                    }
                };
                adapter.setSetBankNameJk(pick);
                // Holds the filtered matches across watcher calls; it is emptied before every edit
                // so results from earlier queries never pile up.
                List<JsonToListBean> listStr = new ArrayList<>();
                editTextBankName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        listStr.clear();
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // count is the number of characters inserted, so 0 means the edit only
                        // deleted text; the full-list adapter built here is replaced by the
                        // filtered adapter set below.
                        if (count == 0) {
                            adapter.notifyDataSetChanged();
                            adapter = new BankCardFindNameAdapter(jsonToListBeans, SelectFindBackNameActivity.this, 0);
                            xRecyclerView.setAdapter(adapter);
                        }
                        // Substring match on each entry's value: with values "ABC Bank" and "XYZ
                        // Bank", typing "AB" keeps only the first. An empty query matches every
                        // entry, because indexOf of an empty string returns 0.
                        for (int n = 0; n < jsonToListBeans.size(); n++) {
                            if (!(jsonToListBeans.get(n).getValue().indexOf(s.toString())== -1)) {
                                listStr.add(jsonToListBeans.get(n));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The filtered list is shown through a second adapter type.
                        BankCardFindNameAdapter2 adapter2 = new BankCardFindNameAdapter2(listStr,SelectFindBackNameActivity.this);
                        xRecyclerView.setAdapter(adapter2);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // afterTextChanged runs after onTextChanged, so when the field is cleared
                        // this replaces the filtered view with the full list and reattaches the
                        // pick callback.
                        if (editable.length() == 0) {
                            adapter.notifyDataSetChanged();
                            adapter = new BankCardFindNameAdapter(jsonToListBeans, SelectFindBackNameActivity.this, 0);
                            adapter.setSetBankNameJk(pick);
                            xRecyclerView.setAdapter(adapter);
                        }
                    }
                });
            } else {
                Toast.makeText(SelectFindBackNameActivity.this, jsonDataBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
}
