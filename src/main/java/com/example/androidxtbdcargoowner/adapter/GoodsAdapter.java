/*
 * Shows VehicleBean entries as toggleable chips in select_item_vehicle_layout, the same layout and
 * mechanism CarAdapter uses. Each bean's select flag holds its state, so any number of chips can
 * be on at once. A click flips the flag through multipleChoose, redraws everything and then hands
 * the bean to the optional listener. getSelectedItem gathers the beans whose flag is set, in list
 * order, and the flags stay on the beans the caller passed in.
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
import com.example.androidxtbdcargoowner.bean.VehicleBean;

import java.util.ArrayList;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<VehicleBean> list;


    public GoodsAdapter(Context mContext, ArrayList<VehicleBean> list) {
        this.mContext = mContext;
        this.list = list;
    }


    // 为了适应多选改造的指定item位置的多选方法
    public void multipleChoose(int index){
        VehicleBean vehicleBean = list.get(index);

        if(vehicleBean.isSelect() == true){
            vehicleBean.setSelect(false);
        }else{
            vehicleBean.setSelect(true);
        }

        notifyDataSetChanged();
    }

    // 为了适应多选，获得已选中的item方法
    public ArrayList<VehicleBean> getSelectedItem (){
        ArrayList<VehicleBean> tempCars = new ArrayList<>();

        for (int i=0; i<list.size(); i++){
            if(list.get(i).isSelect() == true){
                tempCars.add(list.get(i));
            }
        }

        return tempCars;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.select_item_vehicle_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, final int position) {
        // Setting both the background and the text colour in each branch keeps a reused holder
        // from showing a previous bean's style.
        if (list.get(position).isSelect()) {
            viewholder.listTvItem1.setBackgroundResource(R.drawable.app_blue2_bg_border);
            viewholder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.app_blue));
        } else {
            viewholder.listTvItem1.setBackgroundResource(R.drawable.app_gray_bg_border);
            viewholder.listTvItem1.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Appending an empty string makes a null name show as "null" rather than passing null to
        // setText.
        viewholder.listTvItem1.setText(list.get(position).getName()+"");
        viewholder.listTvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the listener sees the bean's
                // new selection state.
                multipleChoose(position);
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(list.get(position));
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
            listTvItem1 = v.findViewById(R.id.length_name);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(VehicleBean vehicleBean);
    }
}
