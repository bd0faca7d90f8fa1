/*
 * Shows the user's uploaded car parks in the message row layout through AbsBaseAdapter, which
 * calls bindDatas for each row. Each row gets the park name as its title in actionsheet_blue, a
 * fixed upload icon and the creation time.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.MyUploadModel;
import com.bravanor.sxk.util.Tools;

public class UpLoadPrakListAdapter extends AbsBaseAdapter<MyUploadModel.MyUploadData> {

    private Context context;

    public UpLoadPrakListAdapter(Context context) {
        super(context, R.layout.item_message);
        
        this.context = context;
    }

    @Override
    public void bindDatas(AbsBaseAdapter<MyUploadModel.MyUploadData>.ViewHolder holder, MyUploadModel.MyUploadData data, int position) {
        TextView timeText = (TextView) holder.getView(R.id.tv_message_time);
        TextView titleText = (TextView) holder.getView(R.id.tv_message_content);
        ImageView headImg = (ImageView) holder.getView(R.id.iv_message_img);

        LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_message);
        // Hidden on every bind, so no row shows this section of the message layout.
        layout.setVisibility(View.GONE);

        titleText.setText(data.getPark_name());
        titleText.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
        headImg.setImageResource(R.drawable.icon_upload_park);
        
        // create_time must be a numeric string, because Long.valueOf throws NumberFormatException
        // on any other text and fails the bind; the parsed long goes to Tools.Date2String for
        // display.
        timeText.setText(Tools.Date2String(Long.valueOf(data.getCreate_time())));
    }

}
