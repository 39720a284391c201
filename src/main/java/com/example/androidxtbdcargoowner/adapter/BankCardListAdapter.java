/*
 * Lists bank cards for WithdrawalActivity. Each row shows the branch name, a masked number and a
 * check box. The row at the index passed to the constructor starts checked. Tapping a row reports
 * the card and its index through the BankCardData callback, then checks that row's box. The
 * callback must be set with setBankCardData before any row is tapped.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.SelectbankCardInfoBean;
import com.example.androidxtbdcargoowner.ui.main.wallet.withdrawal.WithdrawalActivity;

import java.util.List;

public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.ViewHolder> {
    private Context mContext;
    private BankCardData bankCardData;
    private List<SelectbankCardInfoBean.DataDTO.ListDTO> list;
    /**
     * Index of the preselected card; a value outside the list range preselects nothing.
     */
    private int mPos;
    public BankCardListAdapter(WithdrawalActivity context, List<SelectbankCardInfoBean.DataDTO.ListDTO> list, int pos) {
        mContext = context;
        this.list=list;
        this.mPos=pos;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.bank_card_list_item_layout, parent,false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bankCardName.setText(list.get(position).getAcctOpenBranchName());
        String bankCode=list.get(position).getName();
        // Keeps only the last four characters of the name field, so 6222021234567890 shows as
        // (**** 7890). The name needs at least four characters.
        String newbank=bankCode.substring(bankCode.length() - 4);
        holder.bankCardCode.setText("(**** "+newbank+")");
        if (mPos==position){
            holder.bankCardSelectBox.setChecked(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               bankCardData.setBankCardData(list.get(position),position);
                holder.bankCardSelectBox.setChecked(true);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView bankCardName;
        private TextView bankCardCode;
        private CheckBox bankCardSelectBox;
        public ViewHolder(View itemView) {
            super(itemView);
            bankCardName = itemView.findViewById(R.id.bank_card_name);
            bankCardCode = itemView.findViewById(R.id.bank_card_code);
            bankCardSelectBox =itemView.findViewById(R.id.bank_card_select_box);

        }
    }

    /**
     * The host implements this to learn which card was picked and at which position.
     */
    public interface BankCardData {
        void setBankCardData(SelectbankCardInfoBean.DataDTO.ListDTO bankCardData,int pos);
    }
    public void setBankCardData(BankCardData bankCardData){
        this.bankCardData=bankCardData;
    }
}
