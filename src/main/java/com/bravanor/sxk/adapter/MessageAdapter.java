/*
 * Message rows bound through AbsBaseAdapter: the title, the content, the formatted create time and
 * a read-state icon.
 */
package com.bravanor.sxk.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.model.MyMessageModel;
import com.bravanor.sxk.util.Tools;

/**
 * 消息列表：标题、内容、时间，未读消息显示未读标记
 */
public class MessageAdapter extends AbsBaseAdapter<MyMessageModel.MyMessageData> {

	public MessageAdapter(Context context) {
		super(context, R.layout.item_message);
	}

	/**
	 * Type 0 shows the unread icon; any other type shows the read icon.
	 */
	@Override
	public void bindDatas(ViewHolder holder, MyMessageModel.MyMessageData data, int position) {
		((TextView) holder.getView(R.id.tv_message_name)).setText(data.title);
		((TextView) holder.getView(R.id.tv_message_content)).setText(data.content);
		((TextView) holder.getView(R.id.tv_message_time)).setText(Tools.getFormatedDateTime(data.create_time));
		((android.widget.ImageView) holder.getView(R.id.iv_message_img))
				.setImageResource(data.getType() == 0 ? R.drawable.sxk_unread : R.drawable.sxk_read);
	}
}
