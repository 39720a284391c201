/*
 * Shows a list of strings in a RecyclerView, one row per string, and reports a tapped row's text
 * through the TypeSelect callback. The caller creates the adapter with the list and must register
 * a callback with setTypeSelect before any row is tapped, because each row click calls it
 * directly.
 */
package com.example.androidxtbdcargoowner.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;

import java.util.List;

/**
 * @Description pop recyclerview 适配器
 **/
class CarAttestationDataListAdapter extends RecyclerView.Adapter<CarAttestationDataListAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list;
    /**
     * Set through setTypeSelect and null until then.
     */
    private TypeSelect typeSelect;

    public CarAttestationDataListAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_layout_item_car_attest, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured when the row is bound, so the click reports the list entry at
        // that index.
        holder.listTvItem.setText(list.get(position));
        holder.listTvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSelect.getType(list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is held by reference rather
        // than copied.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView listTvItem;

        public ViewHolder(View itemView) {
            super(itemView);
            listTvItem = itemView.findViewById(R.id.attest_car_tv);
        }
    }

    public void setTypeSelect(TypeSelect typeSelect) {
        this.typeSelect = typeSelect;
    }

    public interface TypeSelect{
        void getType(String type);
    }

}
