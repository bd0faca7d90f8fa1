/*
 * Binds subscription entries into the shared park row layout through AbsBaseAdapter, which calls
 * bindDatas for each row with the item and a holder that looks up child views. The price view is
 * hidden, the park name fills the title, the start time goes in the stall slot, and the distance
 * slot shows a fixed details label.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.SubscribeModel;

public class SubscribeAdapter extends AbsBaseAdapter<SubscribeModel.SubscribeData> {

    public SubscribeAdapter(Context context) {
        super(context, R.layout.nearby_park_item);
    }

    @Override
    public void bindDatas(AbsBaseAdapter<SubscribeModel.SubscribeData>.ViewHolder holder, SubscribeModel.SubscribeData data, int position) {
        TextView a = (TextView) holder.getView(R.id.tv_park_name);// 停车场姓名
        TextView c = (TextView) holder.getView(R.id.tv_park_price);// 价格
        TextView d = (TextView) holder.getView(R.id.tv_park_distance);// 距离
       ImageView e = (ImageView) holder.getView(R.id.iv_head);
       c.setVisibility(View.GONE);
       a.setText(data.getPark_name());
       
       TextView b = (TextView) holder.getView(R.id.tv_park_stall);
          b.setText(data.getStart_time());
       d.setText("详情");
    }

}
