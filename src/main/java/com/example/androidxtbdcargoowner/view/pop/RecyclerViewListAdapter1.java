/*
 * Fills the province column of the area popup and reports a tapped province upward. A tap sends
 * the row's name to the registered PopupSelectDateData and resets Constants.LOCATION to that name.
 * It then moves the select flag to the matching row and rebinds the list, so the chosen province
 * shows in app_blue and all other rows in black.
 */
package com.example.androidxtbdcargoowner.view.pop;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.RegistAreaDistrictDataBean;
import com.example.androidxtbdcargoowner.utils.Constants;

import java.util.List;

class RecyclerViewListAdapter1 extends RecyclerView.Adapter<RecyclerViewListAdapter1.ViewHolder> {
    private static final String TAG = "RecyclerViewListAdapter1";
    //上下文
    private Context mContext;
    //列表
    private List<RegistAreaDistrictDataBean.BaseBean> list;

    //构造函数
    public RecyclerViewListAdapter1(Context mContext, List<RegistAreaDistrictDataBean.BaseBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerViewListAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.popup_list_layout_item1, parent, false);
        return new RecyclerViewListAdapter1.ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerViewListAdapter1.ViewHolder holder, int position) {
        // Both branches set the colour because recycled holders would otherwise keep the colour of
        // the row they showed before.
        if (list.get(position).isSelect()) {
            holder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.app_blue));
        } else {
            holder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        holder.listTvItem1.setText(list.get(position).getDivisionName());

        holder.listTvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: 省名称Name=" + list.get(position).getDivisionName());
                // The callback runs before LOCATION is written and is called without a null check,
                // so it must be registered before the first tap, as showAreaprovinceView does.
                popupSelectDateData.setSelectDateData(list.get(position).getDivisionName());
                // Replaces any earlier location with only the province name; for example, "A-B-C"
                // left from a previous pick becomes "A".
                Constants.LOCATION = list.get(position).getDivisionName();
                for (int i = 0; i < list.size(); i++) {
                    RegistAreaDistrictDataBean.BaseBean onBean = list.get(i);
                    // Rows are matched by divisionCode, not by index, so every row that shares the
                    // tapped code is marked selected and all other rows are cleared.
                    if (onBean.getDivisionCode().equals(list.get(position).getDivisionCode())) {
                        onBean.setSelect(true);
                    } else {
                        onBean.setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView listTvItem1;

        public ViewHolder(View itemView) {
            super(itemView);
            listTvItem1 = itemView.findViewById(R.id.select_area_district_data1);
        }
    }

    /* 透传数据 */
    private PopupSelectDateData popupSelectDateData;

    public void setPopupSelectDateData(PopupSelectDateData popupSelectDateData) {
        this.popupSelectDateData = popupSelectDateData;
    }

    //回调接口
    public interface PopupSelectDateData {
        void setSelectDateData(String name);
    }
}
