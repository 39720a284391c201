/*
 * Renders CalcInfo entries as single text rows and keeps a single-choice selection in the entries'
 * own select flags. A click on a row walks the whole list, sets the flag on every entry whose key
 * equals the clicked entry's key and clears it on the rest. It then redraws all rows and hands the
 * clicked key and name to the optional listener. The list is held by reference, so these flag
 * changes are visible to the code that passed it in, and onBindViewHolder colours each row from
 * that flag.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.CalcInfo;

import java.util.ArrayList;

public class CalcInfoAdapter extends RecyclerView.Adapter<CalcInfoAdapter.ViewHolder> {
    private static final String TAG = "CalcInfoAdapter";
    private Context mContext;
    private ArrayList<CalcInfo> list;


    public CalcInfoAdapter(Context mContext, ArrayList<CalcInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.popup_list_layout_item1, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, int position) {
        // The colour is set in both branches because RecyclerView reuses holders, and a reused row
        // would otherwise keep the colour of the entry it showed before.
        if (list.get(position).isSelect()) {
            viewholder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.app_blue));
        } else {
            viewholder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        viewholder.listTvItem1.setText(list.get(position).getName());
        viewholder.listTvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < list.size(); i++) {
                    // Entries are matched by key, not by position: with keys A, B, A and the first
                    // row clicked, rows 0 and 2 become selected and row 1 is cleared.
                    if (list.get(i).getKey().equals(list.get(position).getKey())) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                // Redraws every row so the previously highlighted one turns black again;
                // refreshing only the clicked position would leave the old highlight on screen.
                notifyDataSetChanged();
                String key = list.get(position).getKey();
                String name = list.get(position).getName();
                Log.d(TAG, "onClick: " + "key=" + key + ",name=" + name + ",select=" + list.get(position).isSelect());
                // The listener is optional; without one, a click still updates the selection flags
                // and the colours.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(key, name);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView listTvItem1;

        public ViewHolder(View v) {
            super(v);
            listTvItem1 = v.findViewById(R.id.select_area_district_data1);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String key, String name);
    }
}
