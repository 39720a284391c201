/*
 * Shows shipment templates held as fastjson JSONObjects, one select_item_template_layout row each,
 * with load region and address, unload region and address, and goods name. The edit and delete
 * controls in every row report that row's JSONObject to a single OnItemClickListener installed
 * with setOnItemClickListener. Until a listener is installed, taps on those controls do nothing.
 * The list is held by reference, so a caller that removes a template after deleteItem must also
 * notify the adapter before the row disappears.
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

import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.utils.JsonUtil;

import java.util.ArrayList;

public class ShipmentTemplateAdapter extends RecyclerView.Adapter<ShipmentTemplateAdapter.ViewHolder> {
    private static final String TAG = "ShipmentTemplateAdapter";
    private Context mContext;
    private ArrayList<JSONObject> listData;
    private OnItemClickListener onItemClickListener;

    /**
     * Both methods receive the same JSONObject instance that sits in listData at the tapped
     * position, so changes made to it by the receiver are visible to the adapter's list.
     */
    public interface OnItemClickListener {
        void deleteItem(JSONObject bean);

        void updateItem(JSONObject bean);
    }

    public ShipmentTemplateAdapter(Context context, ArrayList<JSONObject> list) {
        this.mContext = context;
        this.listData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.select_item_template_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A null entry skips all text binding but still gets its click handlers, so a recycled row
        // keeps the text it last showed.
        JSONObject data = listData.get(position);
        if (data != null) {
            // Values are read by key from the template object and passed through
            // JsonUtil.strCheckNull before display; the keys must match the object's field names
            // exactly or the row shows whatever strCheckNull returns for a missing value.
            String loadAreaRegion = JsonUtil.strCheckNull(data.get("loadAreaRegion"));
            String loadAddress = JsonUtil.strCheckNull(data.get("loadAddress"));
            String unloadAreaRegion = JsonUtil.strCheckNull(data.get("unloadAreaRegion"));
            String unloadAddress = JsonUtil.strCheckNull(data.get("unloadAddress"));
            String goodsName = JsonUtil.strCheckNull(data.get("goodsName"));

            holder.tv_zhuang_address1_name.setText(loadAreaRegion + "");
            holder.tv_zhuang_address2_name.setText(loadAddress + "");
            holder.tv_xie_address1_name.setText(unloadAreaRegion + "");
            holder.tv_xie_address2_name.setText(unloadAddress + "");
            holder.tv_name.setText(goodsName + "");
        }


        // The listener field is read when the click happens, not at bind time, so a listener set
        // after the rows are bound still receives clicks.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    Log.d(TAG, "onClick: delete ...");
                    // The object passed is the one at the position captured when this row was
                    // bound.
                    onItemClickListener.deleteItem(listData.get(position));
                }
            }
        });
        holder.tv_edit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {

                            Log.d(TAG, "onClick: update...");
                            onItemClickListener.updateItem(listData.get(position));
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {

        return listData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_zhuang_address1_name;
        private TextView tv_zhuang_address2_name;
        private TextView tv_xie_address1_name;
        private TextView tv_xie_address2_name;

        private TextView tv_name;


        private TextView tv_edit;

        private TextView tv_delete;

        private TextView listTvItem1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_zhuang_address1_name = itemView.findViewById(R.id.tv_zhuang_address1_name);
            tv_zhuang_address2_name = itemView.findViewById(R.id.tv_zhuang_address2_name);
            tv_xie_address1_name = itemView.findViewById(R.id.tv_xie_address1_name);
            tv_xie_address2_name = itemView.findViewById(R.id.tv_xie_address2_name);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns both edit and delete taps back into
     * no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
