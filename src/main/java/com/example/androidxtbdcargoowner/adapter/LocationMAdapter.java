/*
 * Displays a list of address entries in a RecyclerView, one location_m_adapter_layout row per
 * entry, showing region, registered address, user name and mobile number. The caller passes in the
 * list and then registers three separate callbacks through the public setters: one for the edit
 * control, one for the delete control and one for a tap on the whole row. onBindViewHolder wires
 * all three clicks for each row and calls the callbacks directly, so each one has to be set before
 * the user can tap a row. The list is held by reference, so changes the caller makes to it show up
 * only after a notify call on the adapter.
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
import com.example.androidxtbdcargoowner.bean.MyLocationDataBean;

import java.util.List;

public class LocationMAdapter extends RecyclerView.Adapter<LocationMAdapter.ViewHolder> {

    private Context mContext   ;
    private List<MyLocationDataBean.DataDTO.ListDTO> list;
    public LocationMAdapter(Context mContext,List<MyLocationDataBean.DataDTO.ListDTO> lists) {
        this.mContext = mContext;
        this.list = lists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.location_m_adapter_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The region is set as returned, while the other three values are joined to an empty
        // string, so a null from those getters is shown as the text "null" instead of reaching
        // setText as null.
        holder.locationName.setText(list.get(position).getAreaRegion());
        holder.locationDetails.setText(""+list.get(position).getRegisteredAddress());
        holder.userName.setText(""+list.get(position).getUserName());
        holder.userPhone.setText(""+list.get(position).getLegalMobile());
        // The edit control hands the whole entry to locationUpdatas, so the receiver gets every
        // field of the row, not just its id.
        holder.locationUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationUpdatas.setLocationDatas(list.get(position));
            }
        });

        holder.locationDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes only the entry's id, turned into a String by concatenation, so a
                // numeric id of 42 arrives as "42".
                locationDelect.setLocationDatas(""+list.get(position).getId());
            }
        });
        // A tap anywhere on the row goes to locationDatas, a separate callback from edit even
        // though both receive the same entry type.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationDatas.setLocationDatas(list.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends  RecyclerView.ViewHolder{

        private TextView locationName;
        private TextView locationDetails;
        private TextView locationUpdata;
        private TextView locationDelect;
        private TextView userName;
        private TextView userPhone;
        private View mItemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            locationName = itemView.findViewById(R.id.location_name);
            locationDetails = itemView.findViewById(R.id.location_details);
            locationUpdata = itemView.findViewById(R.id.location_updata);
            locationDelect = itemView.findViewById(R.id.location_delect);
            userName = itemView.findViewById(R.id.user_name);
            userPhone = itemView.findViewById(R.id.user_phone);
            mItemView = itemView;
        }
    }

    /**
     * Receiver for delete clicks, set through setLocationDelect and called with the row's id as a
     * string.
     */
    public LocationDelect locationDelect;

    public interface LocationDelect {
        public  void setLocationDatas(String id);
    }

    public void setLocationDelect(LocationDelect locationDelect) {
        this.locationDelect = locationDelect;
    }

    /**
     * Receiver for edit clicks, called with the full entry of the tapped row.
     */
    public LocationUpdatas locationUpdatas;

    public interface LocationUpdatas {
        public void setLocationDatas(MyLocationDataBean.DataDTO.ListDTO dto);
    }

    public void setLocationUpdatas(LocationUpdatas locationUpdatas) {
        this.locationUpdatas = locationUpdatas;
    }

    /**
     * Receiver for taps on the whole row, kept apart from the edit receiver so the two actions can
     * be handled differently.
     */
    public LocationDatas locationDatas;

    public interface LocationDatas {
        public void setLocationDatas(MyLocationDataBean.DataDTO.ListDTO dto);
    }

    public void setLocationDatas(LocationDatas locationDatas) {
        this.locationDatas = locationDatas;
    }
}
