/*
 * Shows division names as tappable rows in a popup, blue for the selected row and black for the
 * rest. A tap hands the row's name and id to the listener from setPopupSelectDateData and replaces
 * the part after the first "-" in the shared Constants.LOCATION text. It then moves the select
 * flags in the list to that row's division code and rebinds every row. The list is the caller's
 * own object and is changed in place, so the caller sees the new flags.
 */
package com.example.androidxtbdcargoowner.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.DivisionName;
import com.example.androidxtbdcargoowner.utils.Constants;

import java.util.List;

class RecyclerViewListAdapter2 extends RecyclerView.Adapter<RecyclerViewListAdapter2.ViewHolder> {
    private Context mContext;
    private List<DivisionName.DataDTO> list;
    /**
     * Must be set before any row is tapped, since onClick calls it with no null check.
     */
    private PopupSelectDateData popupSelectDateData;
    public RecyclerViewListAdapter2(Context context, List<DivisionName.DataDTO> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_list_layout_item2,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
     public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set a colour because a recycled holder still carries the last row's
        // colour.
        if (list.get(position).isSelect()){

            holder.listTvItem2.setTextColor(mContext.getResources().getColor(R.color.app_blue));
        }else {
            holder.listTvItem2.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.listTvItem2.setText(list.get(position).getDivisionName());
        holder.listTvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectDateData.setSelectDateData(list.get(position).getDivisionName(), list.get(position).getId());
                // Puts the name after the province in the shared Constants.LOCATION text with a
                // "-" separator, e.g. "A" or "A-B" becomes "A-C".
                String location = Constants.LOCATION.split("\\-")[0] + "-" + list.get(position).getDivisionName();
                Constants.LOCATION=location;
                // Every item whose division code equals the tapped one is flagged, so rows sharing
                // a code light up together, and all others are cleared.
                for (int i = 0; i <list.size() ; i++) {
                    if (list.get(i).getDivisionCode().equals(list.get(position).getDivisionCode())){
                        list.get(i).setSelect(true);
                    }else {
                        list.get(i).setSelect(false);
                    }
                }
                // Rebinds all rows so the previously blue row turns black.
                notifyDataSetChanged();
            }

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView listTvItem2;
        public ViewHolder(View itemView) {
            super(itemView);
            listTvItem2 = (TextView) itemView.findViewById(R.id.select_area_district_data2);
        }
    }

    public void setPopupSelectDateData(PopupSelectDateData popupSelectDateData) {
        this.popupSelectDateData = popupSelectDateData;
    }

    public interface PopupSelectDateData {
        public void setSelectDateData(String name,String id);
    }

}
