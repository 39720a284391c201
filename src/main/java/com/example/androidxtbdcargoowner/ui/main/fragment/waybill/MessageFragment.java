/*
 * Shows the messages returned by HomeOderPresenter's appMessages request as a plain text list.
 * initView builds the ArrayAdapter before initData creates the presenter, registers baseView as
 * its callback and sends the request, so the adapter already exists when a reply fills it. A reply
 * replaces the whole list, while an error is only logged.
 */
package com.example.androidxtbdcargoowner.ui.main.fragment.waybill;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.BaseFragment;
import com.example.androidxtbdcargoowner.base.JsonDataBean;
import com.example.androidxtbdcargoowner.ui.precenter.HomeOderPresenter;
import com.example.androidxtbdcargoowner.ui.v.BaseJsonView;
import com.example.androidxtbdcargoowner.utils.AESEncrypt;
import com.example.androidxtbdcargoowner.utils.JsonUtil;

import java.util.HashMap;
import com.example.androidxtbdcargoowner.utils.Constants;

public class MessageFragment extends BaseFragment {
    /**
     * Created in initData for this fragment; its replies arrive in baseView.
     */
    private HomeOderPresenter presenter;
    /**
     * Set in initView before any request is sent, because baseView writes to it.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Result callback registered with the presenter in initData. A null bean is ignored. Otherwise
     * the decrypted "appMessages" value is stored back on the bean, and its messages are listed,
     * each as title, content and time, in the order of the reply.
     */
    private BaseJsonView baseView = new BaseJsonView() {
        @Override
        public void onSuccess(JsonDataBean jsonData) {
            if (jsonData == null) {
                return;
            }

            // The reply body arrives AES-encrypted; it is decrypted with Constants.AES_KEY and
            // parsed as one JSON object.
            String data = jsonData.getRetAESJsonStr();
            String jsonString = AESEncrypt.decrypt(data, Constants.AES_KEY);
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            Log.e("---jsonObjectMess", "onSuccess: " + jsonObject.toJSONString());
            String message = JsonUtil.strCheckNull(jsonObject.get("appMessages"));
            jsonData.setMessage(message);
            JSONArray messages = jsonObject.getJSONArray("appMessages");
            // Clearing first makes each reply replace the list instead of adding to it.
            adapter.clear();
            for (int i = 0; i < messages.size(); i++) {
                JSONObject item = messages.getJSONObject(i);
                // The three fields are joined with line breaks, so each row shows title, content
                // and creation time on separate lines of one list item.
                adapter.add(item.getString("title") + "\n" + item.getString("content") + "\n" + item.getString("createTime"));
            }
        }
        @Override
        public void onError(String err) {
            // Only logged; the list keeps whatever it showed before.
            Log.e("---jsonObjectMess", "onSuccess: " + err);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        initView(root);

        return root;
    }

    private void initView(View root) {
        ImageView notMessageLayout = root.findViewById(R.id.not_message_layout);
        ListView messageList = root.findViewById(R.id.message_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        messageList.setAdapter(adapter);
        // The empty image and text show while the list holds no message.
        messageList.setEmptyView(root.findViewById(R.id.message_empty));
        // Runs after the adapter is attached, since the reply callback fills it.
        initData();
    }

    private void initData() {
        presenter = new HomeOderPresenter(getContext());
        presenter.onCreate();
        // Registered before getMessage sends the request, so the reply reaches baseView.
        presenter.setBaseJsonView(baseView);
        getMessage();
    }

    private void getMessage() {
        // No parameters are put in the map.
        HashMap<String, String> map = new HashMap<>();
        presenter.appMessages(map);
    }
}
