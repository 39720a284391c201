/*
 * Lists transaction records of type WithdrawalRecordBean.DataDTO.ListDTO, one
 * withdrawal_record_list_layout row per record, showing creation time, a recharge or withdrawal
 * label, the account number after "**** " and the amount followed by 元. A null list is treated as
 * empty, so the adapter shows zero rows.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.WithdrawalRecordBean;

import java.util.List;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.ViewHolder> {

    private Context mContext ;
    private List<WithdrawalRecordBean.DataDTO.ListDTO> list;

    public WithdrawalRecordAdapter(Context context, List<WithdrawalRecordBean.DataDTO.ListDTO> lists) {
        this.mContext = context;
        this.list = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.withdrawal_record_list_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.dayTv.setText(list.get(position).getCreateTime());
        // The type arrives as a String and is parsed with parseInt, so a non-numeric value throws
        // NumberFormatException; 1 shows the recharge label, 2 the withdrawal label, and any other
        // number leaves the label unchanged.
        if (Integer.parseInt(list.get(position).getTranType()) == 1){
            holder.dataType.setText("充值");
        } else if (Integer.parseInt(list.get(position).getTranType()) == 2){
            holder.dataType.setText("提现");
        }

        // Account number and amount are joined into strings, so a null value is shown as the text
        // "null".
        holder.cardCode.setText("**** "+ list.get(position).getTakeCashAcctNo());
        holder.money.setText(list.get(position).getCashAmt() + "元");




    }


    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which also keeps onBindViewHolder from ever being called on
        // it.
        return list==null?0:list.size();
    }


    public class ViewHolder extends  RecyclerView.ViewHolder{
        private TextView timeTv;
        private TextView dayTv;
        private TextView dataType;
        private TextView cardCode;
        private TextView money;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
         
            dayTv = itemView.findViewById(R.id.day_tv);
            dataType = itemView.findViewById(R.id.data_type);
            cardCode = itemView.findViewById(R.id.card_code);
            money = itemView.findViewById(R.id.money);
        }
    }
}
