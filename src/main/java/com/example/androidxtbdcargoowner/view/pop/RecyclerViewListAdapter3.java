/*
 * Shows division names as tappable rows, blue for the selected one and black otherwise. A tap
 * sends the row's name and its pid, not its own id, to the listener from setPopupSelectDateData
 * and appends the name to the shared Constants.LOCATION text. It then flags every item with the
 * tapped division code as selected, clears the rest and rebinds all rows. The flags change in the
 * caller's list itself.
 */
package com.example.androidxtbdcargoowner.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.DivisionQuName;
import com.example.androidxtbdcargoowner.utils.Constants;

import java.util.List;

class RecyclerViewListAdapter3 extends RecyclerView.Adapter<RecyclerViewListAdapter3.ViewHolder> {
    private Context mContext;
    private List<DivisionQuName.DataDTO> list;
    /**
     * Must be set before the first tap, since onClick calls it with no null check.
     */
    private PopupSelectDateDataAll popupSelectDateData;
    public RecyclerViewListAdapter3(Context context, List<DivisionQuName.DataDTO> list, RecyclerView recyclerView) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_list_layout_item3,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
     public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The colour is set in both branches because recycled holders keep their previous row's
        // colour.
        if (list.get(position).isSelect()){

            holder.listTvItem3.setTextColor(mContext.getResources().getColor(R.color.app_blue));
        }else {
            holder.listTvItem3.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        holder.listTvItem3.setText(list.get(position).getDivisionName());
        holder.listTvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupSelectDateData.setSelectDateData(list.get(position).getDivisionName(), list.get(position).getPid());
                // Appends rather than replaces: "A-B" becomes "A-B-C", and a second tap on D then
                // makes "A-B-C-D".
                String location = Constants.LOCATION + "-" + list.get(position).getDivisionName();
                Constants.LOCATION=location;
                for (int i = 0; i <list.size() ; i++) {
                    // Items are matched by division code, so every item sharing the tapped code is
                    // highlighted.
                    if (list.get(i).getDivisionCode().equals(list.get(position).getDivisionCode())){
                        list.get(i).setSelect(true);
                    }else {
                        list.get(i).setSelect(false);
                    }
                }
                // Redraws each row so the previous highlight returns to black.
                notifyDataSetChanged();
            }

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView listTvItem3;
        public ViewHolder(View itemView) {
            super(itemView);
            listTvItem3 = (TextView) itemView.findViewById(R.id.select_area_district_data3);
        }
    }

    public void setPopupSelectDateData(PopupSelectDateDataAll popupSelectDateData) {
        this.popupSelectDateData = popupSelectDateData;
    }

    public interface PopupSelectDateDataAll {
        public void setSelectDateData(String name,String id);
    }
}
