/*
 * Lists ContactInfo entries as rows showing a name and a phone number. Tapping a row reports its
 * contact to a RecyclerViewItemOnClick callback. That callback is given at construction and can be
 * replaced later through setItemOnClick. The holder reads the adapter's datas list directly in
 * setViewData. addDatas replaces the contents of that same list instance and redraws everything,
 * so the caller's list object is modified in place.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.bean.ContactInfo;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsHolder> {
    private List<ContactInfo> datas;
    private Context context;
    private RecyclerViewItemOnClick itemOnClick;


    public ContactsAdapter(Context context, List<ContactInfo> datas, RecyclerViewItemOnClick itemOnClick) {
        this.context = context;
        this.datas = datas;
        this.itemOnClick = itemOnClick;
    }

    @Override
    public ContactsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false);
        ContactsHolder holder = new ContactsHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactsHolder holder, final int position) {
        holder.setViewData(position);
        holder.itemViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so a listener swapped in through
                // setItemOnClick also applies to rows that are already bound.
                itemOnClick.onClick(datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner, non-static class, so setViewData can read the adapter's datas field directly.
     */
    class ContactsHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private View itemViews;

        public ContactsHolder(View itemView) {
            super(itemView);
            this.initView(itemView);
            // The whole row view is kept so the click listener covers the entire item, not only
            // one of its text views.
            itemViews = itemView;
        }

        private void initView(View view) {
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
        }

        /**
         * 为holder填充内容
         *
         * @param position
         */
        public void setViewData(int position) {
            ContactInfo contactInfo = datas.get(position);
            name.setText(contactInfo.getName());
            phone.setText(contactInfo.getPhone());
        }
    }

    /**
     * Clears and refills the existing list instead of replacing the reference, so the list given
     * to the constructor must support clear and addAll.
     */
    public void addDatas(List<ContactInfo> datas){
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public interface RecyclerViewItemOnClick{
        void onClick(ContactInfo contactInfo);
    }

    public void setItemOnClick(RecyclerViewItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }
}
