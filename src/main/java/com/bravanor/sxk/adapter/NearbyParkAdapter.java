/*
 * Fills each row of a nearby car park list from NearbyParkList items: the park name, free spaces
 * coloured by how many are left, a reference price, a whole-kilometre distance and a logo loaded
 * with Picasso. Rows are recycled through a Holder kept in the view tag, so each bind must
 * overwrite every field it shows. Tapping the distance sends the park's target latitude and
 * longitude, as strings, to the BNGuide given to the constructor. The list is kept by reference,
 * so callers change it and then call notifyDataSetChanged.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.NearbyParkModel;
import com.bravanor.sxk.util.Tools;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbyParkAdapter extends BaseAdapter {

    private Context mContext;

    private List<NearbyParkModel.NearbyParkList> mList;

    /**
     * Receives navigation requests from the distance view; a null guide throws only when a
     * distance is tapped.
     */
    private BNGuide guide;

    public NearbyParkAdapter(Context context,
            List<NearbyParkModel.NearbyParkList> list, BNGuide guide) {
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
        // The row position doubles as the id, so ids change when items move within the list.
        return position;
    }

    /**
     * Caches a row's child views after one findViewById pass, so a recycled row skips the lookups.
     */
    class Holder {
        TextView a;// 停车场姓名
        TextView b;// 车位
        TextView c;// 价格
        TextView d;// 距离
        ImageView e;// 头像
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        Holder holder;
        String newName = null;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.nearby_park_item, null);
            holder.a = (TextView) view.findViewById(R.id.tv_park_name);
            holder.c = (TextView) view.findViewById(R.id.tv_park_price);
            holder.b = (TextView) view.findViewById(R.id.tv_park_stall);
            holder.d = (TextView) view.findViewById(R.id.tv_park_distance);
            holder.e = (ImageView) view.findViewById(R.id.iv_heah);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.a.setText(mList.get(position).getPark_name());
        holder.b.setText("车位：" + mList.get(position).getFree_space());
        setTextView_che_wei_color(holder.b, mList.get(position).getFree_space());
        holder.c.setText("参考价格：" + mList.get(position).getMap_price_describe());
        // The distance is truncated to whole km and padded according to its digit count: 3.7 gives
        // "  3  km", 45.2 gives "45  km", and 150 gives "150km".
        if (mList.get(position).getDistance() < 10) {
            holder.d.setText("  " + (int) mList.get(position).getDistance() + "  " + "km");
        } else if (mList.get(position).getDistance() < 100) {
            holder.d.setText((int) mList.get(position).getDistance() + "  " + "km");
        } else {
            holder.d.setText((int) mList.get(position).getDistance() + "" + "km");
        }
        // A new listener is set on every bind and replaces the one from the row's previous item;
        // it reads the list when tapped, so it uses whatever item is at this position at that
        // moment.
        holder.d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String t_lon = String.valueOf(mList.get(position)
                        .getT_lon());
                String t_lat = String.valueOf(mList.get(position)
                        .getT_lat());
                guide.getInfor(t_lat, t_lon);
            }
        });
        String str = mList.get(position).getParklogo();
        // A logo without "http" is treated as a server-relative path and gets the base URL
        // prefixed; an empty value becomes null, so only the placeholder shows.
        if (!Tools.isEmpty(str) && !str.contains("http")) { // 头像可能有多种情况
            newName = "http://api.example/system/" + str;
        } else {
            newName = Tools.isEmpty(str) ? null : str;
        }
        Picasso.with(mContext).load(newName).placeholder(R.drawable.sxk_park_img)
                .into(holder.e);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Picks the colour resource from the free-space count: 20 or fewer gives actionsheet_red, 21
     * to 49 gives ju_huang_se, and 50 or more gives green_login; zero and negative counts fall in
     * the first band.
     */
    private void setTextView_che_wei_color(TextView TextView_car, int car_number) {
        int _id = 0;
        if (car_number <= 20) {
            _id = R.color.actionsheet_red;
        } else if (car_number < 50) {
            _id = R.color.ju_huang_se;
        } else {
            _id = R.color.green_login;
        }
        int col = mContext.getResources().getColor(_id);
        TextView_car.setTextColor(col);
    }

    public interface BNGuide {
        void getInfor(String lat, String lon);

        void getInfor(double lat, double lon);
    }
}
