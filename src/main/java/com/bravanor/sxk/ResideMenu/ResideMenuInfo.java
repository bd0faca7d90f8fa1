/*
 * Shows a user header: a round avatar, a title line and an account line. The avatar is either a
 * bundled drawable or an image loaded from a URL with Picasso. The constructor and setView take
 * the title from the shop name and fall back to the owner name. initViews stores the context that
 * setImageIcon later hands to Picasso, so it must run before any image load.
 */
package com.bravanor.sxk.ResideMenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.R;
import com.bravanor.sxk.view.CircleImageView;
import com.squareup.picasso.Picasso;

public class ResideMenuInfo extends LinearLayout{

	private TextView tv_username;
	private TextView tv_dengji;
	private CircleImageView iv_icon;
	/**
	 * Set in initViews and reused by every later Picasso request.
	 */
	private Context context;
	public ResideMenuInfo(Context mContext) {
		super(mContext);
		initViews(mContext);
	}
	
	public ResideMenuInfo(Context mContext,String iconUrl,String shopname,String ownername) {
		super(mContext);
		initViews(mContext);
		// An empty owner name becomes fixed default text, which then fills both the title fallback
		// and the account line.
		if (TextUtils.isEmpty(ownername)) {
			ownername="游客";
		}
		if(TextUtils.isEmpty(iconUrl)){
			iv_icon.setImageResource(R.drawable.user_avtar);
		}else {
			setImageIcon(iconUrl);        		
		}
		if (TextUtils.isEmpty(shopname) || shopname.equals("null")) {
			tv_username.setText(ownername);					
		} else {
			tv_username.setText(shopname);					
		}
		tv_dengji.setText("账号:"+ownername);
    }
	private void initViews(Context context)
	{
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.residemenu_info, this);
		iv_icon = (CircleImageView) findViewById(R.id.image_icon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_dengji = (TextView) findViewById(R.id.tv_dengji);
	}
	public void setDengJi(String dengji)
	{
		tv_dengji.setText(dengji);
	}
	public void setIcon(int resId)
	{
		iv_icon.setImageResource(resId);
	}
	public void setImageIcon(String iconurl)
	{
		// The bundled avatar shows until the download finishes. The loaded image is scaled to 80
		// by 80 pixels before it goes into the view.
		Picasso.with(context).load(iconurl)
		.placeholder(R.drawable.user_avtar)
		.resize(80,80)
		.into(iv_icon);
	}
	public void setTitle(String shopname)
	{
		tv_username.setText(shopname);
	}
	public void setView(String iconurl,String shopname,String ownername)
	{
		if (TextUtils.isEmpty(iconurl)||iconurl.equals("null")) {
			iv_icon.setImageResource(R.drawable.user_avtar);					
		} else {
			setImageIcon(iconurl);					
		}
		if (TextUtils.isEmpty(shopname)) {
			tv_username.setText(ownername);					
		} else {
			tv_username.setText(shopname);					
		}
		tv_dengji.setText("账号:"+ownername);
	}
}
