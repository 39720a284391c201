/*
 * Multiple-choice list of vehicle types built on the same select_item_vehicle_layout row as the
 * length picker, limited to totalCount picks. Each VehicleBean carries its own select flag, so the
 * caller reads the choice either from its own list or through getSelectedItem. Every tap toggles
 * the bean, recounts the picks and reverts the toggle when the count goes over the limit.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.VehicleBean;

import java.util.ArrayList;

public class VehicleTypeAdapter extends RecyclerView.Adapter<VehicleTypeAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<VehicleBean> list;

    public VehicleTypeAdapter(Context context, ArrayList<VehicleBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Maximum number of types selected at the same time.
     */
    private int totalCount = 3;

    /**
     * Inverts the select flag of the bean at position and refreshes all rows so the new colours
     * are drawn.
     */
    public void multipleChoose(int position) {
        VehicleBean bean = list.get(position);
        if (bean.isSelect()) {
            bean.setSelect(false);
        } else {
            bean.setSelect(true);
        }

        notifyDataSetChanged();

    }

    /**
     * Collects every selected bean into a fresh list in display order; the result is empty when no
     * bean is selected.
     */
    public ArrayList<VehicleBean> getSelectedItem() {
        ArrayList<VehicleBean> selectlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                selectlist.add(list.get(i));
            }
        }
        return selectlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.select_item_vehicle_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The blue or gray background and the matching text colour are both set in each branch, so
        // a reused row always reflects its current bean.
        if (list.get(position).isSelect()) {
            holder.listTvItem1.setBackgroundResource(R.drawable.app_blue2_bg_border);
            holder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.app_blue));
        } else {
            holder.listTvItem1.setBackgroundResource(R.drawable.app_gray_bg_border);
            holder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.listTvItem1.setText("" + list.get(position).getName());
        holder.listTvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle first, then check: going from 3 to 4 picks triggers the toast and a
                // second multipleChoose that restores 3, so the selection never stays above the
                // limit.
                multipleChoose(position);
                if (getSelectedItem().size() > totalCount) {
                    Toast.makeText(mContext, "只能选择3项", Toast.LENGTH_SHORT).show();
                    multipleChoose(position);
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            listTvItem1 = itemView.findViewById(R.id.length_name);
        }
    }
}
