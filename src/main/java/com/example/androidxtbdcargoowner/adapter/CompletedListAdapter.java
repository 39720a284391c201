/*
 * Renders waybill entries from WaybillInfoPageBean as cards. Depending on the intType fixed at
 * construction, each card also exposes one extra action. With intType 1 the jiedan button is shown
 * and forwards the item to JieDanClick. With 7 the same button forwards the item and its position
 * to QueRenShouHuo. With 4 the scanCode button forwards the order number to ScanCoreListener, and
 * for any other value onBindViewHolder touches neither button. The listeners are fields set after
 * construction through their setters, and the adapter only reads the list, never modifies it.
 */
package com.example.androidxtbdcargoowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.androidxtbdcargoowner.R;
import com.example.androidxtbdcargoowner.base.WaybillInfoPageBean;

import java.util.List;

public class CompletedListAdapter extends RecyclerView.Adapter<CompletedListAdapter.ViewHolder> {
    private Context mContext;
    private List<WaybillInfoPageBean.DataDTO.ListDTO> list;
    public CompletedListAdapter.JieDanClick jieDanClick;
    private QueRenShouHuo queRenShouHuo;
    private ScanCoreListener mScanCoreListener;
    private int intType;

    public void setScanCoreListener(ScanCoreListener mScanCoreListener) {
        this.mScanCoreListener = mScanCoreListener;
    }

    public interface QueRenShouHuo {
        void setData(WaybillInfoPageBean.DataDTO.ListDTO item, int position);
    }

    public CompletedListAdapter(Context mContext, List<WaybillInfoPageBean.DataDTO.ListDTO> list, int intType) {
        this.mContext = mContext;
        this.list = list;
        this.intType = intType;
    }

    @NonNull
    @Override
    public CompletedListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.completed_list_layout, viewGroup, false);
        return new CompletedListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CompletedListAdapter.ViewHolder viewholder, int position) {
        // Both route icons are loaded with the launcher mipmap through Glide, whatever the item
        // holds.
        Glide.with(mContext)
                .load(R.mipmap.ic_launcher)
                .into(viewholder.loadAreaRegionIv);
        Glide.with(mContext)
                .load(R.mipmap.ic_launcher)
                .into(viewholder.unloadAreaRegionIv);

        // Each text joins a fixed label with an item field. A getter that returns null shows up as
        // the text "null", because string concatenation converts it.
        viewholder.waybillNumber.setText("运单号：" + list.get(position).getOrderNumber());
        viewholder.loadAreaRegionTv.setText(list.get(position).getLoadAreaRegion() + "");
        viewholder.unLoadAreaRegionTv.setText(list.get(position).getUnloadAreaRegion() + "");
        viewholder.goodsNameTv.setText("货物名称：" + list.get(position).getGoodsName());
        // Unit and amount are combined in one line; a unit of t and an amount of 20 give the label
        // followed by (t)：20.
        viewholder.amountTv.setText("货物重量(" + list.get(position).getMeasureUnit() + ")：" + list.get(position).getAmount());
        viewholder.loadDate.setText(list.get(position).getLoadDate() + "");
        viewholder.unloadDate.setText(list.get(position).getUnloadDate() + "");
        // The mileage gets a km suffix, so 120 is shown as 120km.
        viewholder.distance.setText(list.get(position).getTransportMileage() + "km");
        viewholder.itemMoney.setText("合同金额：" + list.get(position).getTyContractMoney() + "元");

        // The three mode checks are separate ifs, but intType holds a single value, so at most one
        // of them applies within one adapter.
        if(intType == 1){
           viewholder.jieDan.setVisibility(View.VISIBLE);
           viewholder.jieDan.setText("立即支付");
           viewholder.jieDan.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // The JieDanClick listener is optional here; without one, the button does
                   // nothing.
                   if (jieDanClick!=null){
                       jieDanClick.setData(list.get(position));
                   }
               }
           });
        }

        if(intType == 7){
            viewholder.jieDan.setVisibility(View.VISIBLE);
            viewholder.jieDan.setText("确认收货");
            viewholder.jieDan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is passed along with the item so the receiver can find the row
                    // in its own list.
                    queRenShouHuo.setData(list.get(position),position);
                }
            });
        }

        if (intType == 4){
            // Mode 4 uses the separate scanCode view rather than jiedan and passes only the order
            // number string.
            viewholder.scanCode.setVisibility(View.VISIBLE);
            viewholder.scanCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScanCoreListener!=null){
                        mScanCoreListener.onScanCore(list.get(position).getOrderNumber());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be attached before any data is
        // supplied.
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Looks up every view of completed_list_layout once per holder so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView loadAreaRegionIv;
        private ImageView unloadAreaRegionIv;
        private TextView itemMoney;
        private TextView waybillNumber;
        private TextView loadAreaRegionTv;
        private TextView unLoadAreaRegionTv;
        private TextView goodsNameTv;
        private TextView amountTv;
        private TextView loadDate;
        private TextView unloadDate;
        private TextView distance;
        private TextView jieDan, scanCode;

        public ViewHolder(View v) {
            super(v);
            loadAreaRegionIv = v.findViewById(R.id.load_area_region_iv);
            unloadAreaRegionIv = v.findViewById(R.id.unload_area_region_iv);
            itemMoney = v.findViewById(R.id.item_money);
            waybillNumber = v.findViewById(R.id.waybill_number);
            loadAreaRegionTv = v.findViewById(R.id.load_area_region_tv);
            unLoadAreaRegionTv = v.findViewById(R.id.unload_area_region_tv);
            goodsNameTv = v.findViewById(R.id.goods_name_tv);
            amountTv = v.findViewById(R.id.amount_tv);
            loadDate = v.findViewById(R.id.load_date);
            unloadDate = v.findViewById(R.id.unload_date);
            distance = v.findViewById(R.id.distance);
            jieDan = v.findViewById(R.id.jiedan);
            scanCode = v.findViewById(R.id.scanCode);
        }
    }

    public CompletedListAdapter.GoodsOnClick goodsOnClick;

    public interface GoodsOnClick {
        void setData(WaybillInfoPageBean.DataDTO.ListDTO item);
    }

    public interface JieDanClick {
        void setData(WaybillInfoPageBean.DataDTO.ListDTO item);
    }

    public void setGoodsOnClick(CompletedListAdapter.GoodsOnClick goodsOnClick) {
        this.goodsOnClick = goodsOnClick;
    }

    public void setJieDanClick(CompletedListAdapter.JieDanClick jieDanClicks) {
        this.jieDanClick = jieDanClicks;
    }

    public void setQueRenShouHuo(CompletedListAdapter.QueRenShouHuo queRenShouHuo) {
        this.queRenShouHuo = queRenShouHuo;
    }

    public interface ScanCoreListener{
        void onScanCore(String number);
    }
}
