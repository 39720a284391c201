/*
 * Lists JsonToListBean values as single text rows. Unless the adapter is built with type 1, a
 * tapped row hands its bean to a callback set through setSetBankNameJk. The constructor keeps the
 * caller's list object itself, so the caller's later changes to that list show after a notify
 * call.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.JsonToListBean;

import java.util.ArrayList;
import java.util.List;

public class BankCardFindNameAdapter extends RecyclerView.Adapter<BankCardFindNameAdapter.ViewHolder> {
    private List<JsonToListBean> jsonToListBeans = new ArrayList<>();
    private Context mContext;
    public setBankNameJk setBankNameJk;
    /**
     * Type 1 makes rows display-only, and their taps are ignored.
     */
    private final int mType;

    public BankCardFindNameAdapter(List<JsonToListBean> datas, Context context,int type) {
        jsonToListBeans = datas;
        mContext = context;
        mType=type;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_findname_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Appending an empty string turns the value into text. A null value therefore prints as
        // null, and only an empty value gets the placeholder.
        if (!TextUtils.isEmpty(jsonToListBeans.get(position).getValue() + "")) {
            holder.adapterBankName.setText(jsonToListBeans.get(position).getValue() + "");
        } else {
            holder.adapterBankName.setText("无数据");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType!=1){
                    if (jsonToListBeans.get(position) != null) {

                        setBankNameJk.setDatas(jsonToListBeans.get(position));
                    }
                }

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

    /**
     * Receives the picked row. The host must set it through setSetBankNameJk before rows can be
     * tapped under any type other than 1.
     */
    public interface setBankNameJk {
        void setDatas(JsonToListBean bean);
    }

    public void setSetBankNameJk(setBankNameJk setBankNameJk) {
        this.setBankNameJk = setBankNameJk;
    }
}
