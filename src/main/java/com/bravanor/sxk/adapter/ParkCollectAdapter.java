/*
 * Shows the user's saved car parks in the same row layout as the nearby list, with the address in
 * the stall slot and the price view hidden. Rows are recycled through a Holder stored in the view
 * tag. The distance arrives as a string and is parsed and truncated to whole kilometres. Tapping
 * the distance sends the saved park's target coordinates to the shared BNGuide callback.
 */
package com.bravanor.sxk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.ParkCollectModel;

import java.util.List;

public class ParkCollectAdapter extends BaseAdapter {

    private Context mContext;

    private List<ParkCollectModel.ResultCollect> mList;

    private NearbyParkAdapter.BNGuide guide;

    public ParkCollectAdapter(Context context,
            List<ParkCollectModel.ResultCollect> list, NearbyParkAdapter.BNGuide guide) {
        this.mList = list;
        this.mContext = context;
        this.guide = guide;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the four text views that are looked up once per inflated row; the layout's image view
     * is not bound by this adapter.
     */
    class Holder {
        TextView a;// 停车场姓名
        TextView b;// 地点
        TextView c;// 价格
        TextView d;// 距离
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.nearby_park_item, null);
                holder.a = (TextView) view.findViewById(R.id.tv_park_name);
                holder.c = (TextView) view.findViewById(R.id.tv_park_price);
                holder.b = (TextView) view.findViewById(R.id.tv_park_stall);
                holder.d = (TextView) view.findViewById(R.id.tv_park_distance);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.a.setText(mList.get(position).getParkName());
            holder.b.setText("地点：" + mList.get(position).getAddress());
            // GONE also removes the slot's space, unlike INVISIBLE.
            holder.c.setVisibility(View.GONE);
            // A null distance makes parseDouble throw NullPointerException, and non-numeric text
            // makes it throw NumberFormatException, so either one fails the whole row bind. For
            // example, "12.8" becomes 12.8 and shows as "12  km".
            double d = Double.parseDouble(mList.get(position).getDistance());
            if (d < 10) {
                holder.d.setText("  " + (int) d + "  " + "km");
            } else if (d < 100) {
                holder.d.setText((int) d + "  " + "km");
            } else {
                holder.d.setText((int) d + "" + "km");
            }
            // The listener is replaced on each bind, so a recycled row navigates to its current
            // item.
            holder.d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes latitude first, then longitude, as getInfor takes them.
                    guide.getInfor(mList.get(position).getT_lat(),mList.get(position).getT_lon());
                }
            });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
