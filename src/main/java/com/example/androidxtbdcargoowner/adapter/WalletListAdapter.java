/*
 * Shows recharge and withdrawal records from a fastjson JSONArray, one recycler_view_wallet_item
 * row per element. mShowType decides how many rows appear: 0 gives a preview of at most three
 * records, and any other value shows all of them. Each row shows a type label, the creation time,
 * the amount followed by 元 and the account number after a "**** " prefix.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.utils.JsonUtil;

public class WalletListAdapter extends RecyclerView.Adapter<WalletListAdapter.ViewHolder> {

    /**
     * This empty array is replaced by whatever the constructor receives.
     */
    private JSONArray walletDataBeanList =new JSONArray();
    private Context mContext ;
    private int mShowType = 0;  // 0 钱包余额显示3条数据 1 全部显示的数据

    public WalletListAdapter(JSONArray walletDataBeanLists, Context context, int type) {
        this.walletDataBeanList = walletDataBeanLists;
        this.mContext = context;
        this.mShowType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_wallet_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Every element must be a JSONObject holding tranType, createTime and cashAmt: toString on
        // a missing key throws NullPointerException, and a non-numeric tranType makes parseInt
        // throw NumberFormatException.
        JSONObject walletData = (JSONObject)walletDataBeanList.get(position);

        // tranType 2 gets the withdrawal label and 1 the recharge label; any other value sets no
        // text, so the row keeps its earlier label.
        if (Integer.parseInt(walletData.get("tranType").toString())==2) {  // 1 = 充值 2 = 提现
            holder.walletItemName.setText("提现");
        } else if (Integer.parseInt(walletData.get("tranType").toString())==1){
            holder.walletItemName.setText("充值");
        }

        holder.walletItemTime.setText(walletData.get("createTime").toString());
        holder.walletItemMoney.setText(walletData.get("cashAmt").toString()+"元");
        // Only the account number goes through JsonUtil.strCheckNull; time and amount are
        // converted with toString directly.
        holder.walletItemCard.setText("**** "+ JsonUtil.strCheckNull(walletData.get("takeCashAcctNo")));
    }

    @Override
    public int getItemCount() {
        // Example: with 5 records, type 0 reports 3 rows and any other type reports 5; with 2
        // records, both report 2.
        if (this.mShowType == 0){  // 最多显示3条
            if (walletDataBeanList.size()>3){
                return 3;
            } else {
                return walletDataBeanList.size();
            }
        } else {
            return walletDataBeanList.size();
        }
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{

        private TextView walletItemName;
        private TextView walletItemTime;
        private TextView walletItemMoney;
        private TextView walletItemCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            walletItemName = itemView.findViewById(R.id.wallet_item_name);
            walletItemTime = itemView.findViewById(R.id.wallet_item_time);
            walletItemMoney = itemView.findViewById(R.id.wallet_item_money);
            walletItemCard = itemView.findViewById(R.id.wallet_item_card);

        }
    }
}
