/*
 * Lists consumption and payment records in the recharge-record row layout through AbsBaseAdapter's
 * bindDatas. The record type sets the title, the amount getter used for the price, the icon, and
 * whether the park name and the view with id imageView are shown. The order time is formatted
 * last, for every type.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.XiaoFeiData;
import com.bravanor.sxk.util.Tools;

public class XiaoFeiAdapter extends AbsBaseAdapter<XiaoFeiData> {

    private Context context;

    public XiaoFeiAdapter(Context context) {
        super(context, R.layout.item_recharge_record);

        this.context = context;
    }

    @Override
    public void bindDatas(AbsBaseAdapter<XiaoFeiData>.ViewHolder holder, XiaoFeiData data, int position) {
        ImageView headImg = (ImageView) holder.getView(R.id.iv_head);
        TextView titleText = (TextView) holder.getView(R.id.tv_record_title);

        TextView timeText = (TextView) holder.getView(R.id.tv_record_time);

        TextView adressText = (TextView) holder.getView(R.id.tv_record_address);
        TextView priceText = (TextView) holder.getView(R.id.tv_record_price);

            // These defaults apply when the type matches no case: an empty title and price, and a
            // null drawable that clears the icon.
            String title = "";
            String price = "";
            Drawable drawable = null;
            // A recycled row may come from a top-up, which hides these two.
            adressText.setVisibility(View.VISIBLE);
            holder.getView(R.id.imageView).setVisibility(View.VISIBLE);
            switch (data.getType()) {
            case 0:
                title = "充值缴费";
                price = data.getChargePay() + "元";
                drawable = context.getResources().getDrawable(R.drawable.recharge);
                // Top-ups have no car park, so the address is hidden.
                adressText.setVisibility(View.GONE);
                // INVISIBLE keeps the image's space in the row, while the address is removed
                // entirely.
                holder.getView(R.id.imageView).setVisibility(View.INVISIBLE);
                break;
            // Types 1 and 3 both read getMonthCarPay for the amount, while type 2 reads getPayFee
            // and type 0 reads getChargePay.
            case 1:
                title = "月卡缴费";
                price = data.getMonthCarPay() + "元";
                drawable = context.getResources().getDrawable(R.drawable.monthcard);
                adressText.setText(data.getParkName());
                break;
            case 2:
                title = "停车缴费";
                price = data.getPayFee() + "元";
                adressText.setText(data.getParkName());
                drawable = context.getResources().getDrawable(R.drawable.payment);
                break;
            case 3:
                title = "充电缴费";
                price = data.getMonthCarPay() + "元";
                drawable = context.getResources().getDrawable(R.drawable.charging);
                adressText.setText(data.getParkName());
                break;

            }
            priceText.setText(price);
            titleText.setText(title);
            headImg.setImageDrawable(drawable);
        
        // The order time is set through Tools.getFormatedDateTime after the switch, so every
        // record type gets it.
        timeText.setText(Tools.getFormatedDateTime(data.getOrderTime()));
    }


}
