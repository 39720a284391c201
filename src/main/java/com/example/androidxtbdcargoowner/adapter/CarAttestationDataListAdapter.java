/*
 * Lists plain strings as tappable rows and reports the text of a tapped row to the TypeSelect
 * callback. The callback is not a constructor argument. The click handler calls it directly, so
 * setTypeSelect has to run before any row can be tapped.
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

import java.util.List;

public class CarAttestationDataListAdapter extends RecyclerView.Adapter<CarAttestationDataListAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list;
    private TypeSelect typeSelect;

    public void setTypeSelect(TypeSelect typeSelect) {
        this.typeSelect = typeSelect;
    }

    public CarAttestationDataListAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.popup_list_layout_item_car_attest, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, final int position) {
        // The string itself is the row text, with no formatting added.
        viewholder.listTvItem.setText(list.get(position));
        viewholder.listTvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's string rather than its position, so the receiver works from the
                // displayed text alone.
                typeSelect.getType(list.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView listTvItem;

        public ViewHolder(View v) {
            super(v);
            listTvItem = v.findViewById(R.id.attest_car_tv);
        }
    }
   /**
    * Single-method callback that receives the string of the tapped row.
    */
   public interface TypeSelect{
        void getType(String type);
   }
}
