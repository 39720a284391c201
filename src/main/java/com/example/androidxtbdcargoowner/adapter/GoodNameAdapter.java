/*
 * Renders GoodsName entries as single text rows with a single-choice selection kept in each
 * entry's select flag. It uses the same row layout and view id as CalcInfoAdapter. A click marks
 * every entry whose key equals the clicked key, clears all the others, redraws the list, logs the
 * result and passes the key and name to the optional listener. The list is held by reference, so
 * the caller sees the updated flags.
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
import com.example.androidxtbdcargoowner.bean.GoodsName;

import java.util.ArrayList;

public class GoodNameAdapter extends RecyclerView.Adapter<GoodNameAdapter.ViewHolder> {
    private static final String TAG = "GoodInfoAdapter";
    private Context mContext;
    private ArrayList<GoodsName> list;


    public GoodNameAdapter(Context mContext, ArrayList<GoodsName> list) {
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
        // Both colour branches are needed because reused holders keep the text colour of the last
        // entry they showed.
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
                    // Matching is by key: with keys X, Y, X and row 2 clicked, rows 0 and 2 end up
                    // selected and row 1 is cleared.
                    if (list.get(i).getKey().equals(list.get(position).getKey())) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                // A full redraw is needed because the row that lost its highlight can be anywhere
                // in the list.
                notifyDataSetChanged();
                String key = list.get(position).getKey();
                String name = list.get(position).getName();
                // The log runs after the flags are updated, so it reports select=true for the
                // clicked entry.
                Log.d(TAG, "onClick: " + "key=" + key + ",name=" + name + ",select=" + list.get(position).isSelect());
                // With no listener set, the click still changes the selection and the colours.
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

    private GoodNameAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(GoodNameAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String key, String name);
    }
}
