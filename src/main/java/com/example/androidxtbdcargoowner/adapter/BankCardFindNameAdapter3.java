/*
 * Displays and handles taps like BankCardFindNameAdapter2, but wraps the chosen JsonToListBean in
 * MessageEvent2 before posting it on the default EventBus, then finishes the hosting Activity.
 * EventBus delivers by event class, so a screen can run both pickers and tell their results apart
 * by subscribing to MessageEvent and MessageEvent2 separately.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.JsonToListBean;
import com.example.androidxtbdcargoowner.event.MessageEvent2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankCardFindNameAdapter3 extends RecyclerView.Adapter<BankCardFindNameAdapter3.ViewHolder> {
    private List<JsonToListBean> jsonToListBeans = new ArrayList<>();
    /**
     * An Activity, so the tap handler can finish the picker screen once the result is posted.
     */
    private Activity mContext;
    public setBankNameJk setBankNameJk;


    public BankCardFindNameAdapter3(List<JsonToListBean> datas, Activity context) {
        jsonToListBeans = datas;
        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_findname_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The check runs on the value plus an empty string, so a null value shows as null rather
        // than as the placeholder.
        if (!TextUtils.isEmpty(jsonToListBeans.get(position).getValue() + "")) {
            holder.adapterBankName.setText(jsonToListBeans.get(position).getValue() + "");
        } else {
            holder.adapterBankName.setText("无数据");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time selects the item that gets sent.
                MessageEvent2 event=new MessageEvent2(jsonToListBeans.get(position));
                EventBus.getDefault().post(event);
                mContext.finish();
            }
        });
    }

    @Override
    public int getItemCount() {

        return jsonToListBeans.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView adapterBankName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            adapterBankName = itemView.findViewById(R.id.adapter_bank_name);
        }
    }

    public interface setBankNameJk {
        void setDatas(JsonToListBean bean);
    }

    public void setSetBankNameJk(setBankNameJk setBankNameJk) {
        this.setBankNameJk = setBankNameJk;
    }
}
