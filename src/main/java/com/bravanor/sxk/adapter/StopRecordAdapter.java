/*
 * Lists the user's parking records in the shared park row layout. Each row shows the park name,
 * the entry time in the stall slot, the amount paid in yuan and the distance as the model gives
 * it. Rows are recycled through a Holder kept in the view tag. A tap sends positionY and
 * positionX, turned into strings, to BNGuide as latitude and longitude.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.StopRecordModel;

import java.util.List;

public class StopRecordAdapter extends BaseAdapter {

    private Context mContext;

    private List<StopRecordModel.StopRecordResult> mList;

    private NearbyParkAdapter.BNGuide guide;

    public StopRecordAdapter(Context context,
            List<StopRecordModel.StopRecordResult> list, NearbyParkAdapter.BNGuide guide) {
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

    class Holder {
        TextView a;// 停车场姓名
        TextView b;// 进场时间
        TextView c;// 价格
        TextView d;// 距离
        TextView e;// 导航按钮
    }

    /**
     * A reused row takes its Holder from the tag; the distance is also the navigation button.
     */
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.nearby_park_item, null);
                holder.a = (TextView) view.findViewById(R.id.tv_park_name);
                holder.b = (TextView) view.findViewById(R.id.tv_park_stall);
                holder.c = (TextView) view.findViewById(R.id.tv_park_price);
                holder.d = (TextView) view.findViewById(R.id.tv_park_distance);
                // Because of this aliasing, any later change to e's text or visibility also
                // changes the distance view.
                holder.e = holder.d;
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.a.setText(mList.get(position).getParkName());
            // The entry time is shown exactly as the model returns it, with no formatting.
            holder.b.setText(mList.get(position).getInTime());
            holder.c.setText("收费价格为"+mList.get(position)
                    .getActualPay()+"元");
            // Unlike the nearby list, the distance is neither truncated nor padded; whatever
            // getDistance returns is concatenated as is, so 2.35 shows as "距您2.35km".
            holder.d.setText("距您"+mList.get(position).getDistance()+"km");
            // Setting the listener on each bind makes a recycled row navigate to its current
            // record.
            holder.e.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String t_lon = String.valueOf(mList.get(position)
                            .getPositionX());
                    String t_lat = String.valueOf(mList.get(position)
                            .getPositionY());
                    // getInfor takes the latitude (positionY) first, then the longitude (positionX).
                    guide.getInfor(t_lat, t_lon);
                }
            });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
