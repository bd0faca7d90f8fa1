/*
 * Shows an amount line and a coupon line inflated from a layout. Every constructor runs initViews
 * first, so the two text fields exist before any text is written. An amount string that is empty
 * or the literal text "null" is shown as zero after the same fixed prefix.
 */
package com.bravanor.sxk.ResideMenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.R;

public class ResideMenuCost extends LinearLayout{
	public TextView tv_cost,tv_coupon;
	
	public ResideMenuCost(Context mContext) {
		super(mContext);
		initViews(mContext);
	}
	public ResideMenuCost(Context mContext,int costRes,int couponRes) {
		super(mContext);
		initViews(mContext);
		tv_cost.setText(costRes);
		tv_coupon.setText(couponRes);
	}
	
	public ResideMenuCost(Context mContext,String amount,String CouponT) {
		super(mContext);
		initViews(mContext);
		// The literal text "null" is treated like an empty amount, so it never reaches the screen.
		if (TextUtils.isEmpty(amount) || amount.equals("null")) {
			tv_cost.setText("余额:0");
		} else {
			tv_cost.setText("余额:"+amount);
		}
		tv_coupon.setText(CouponT);
	}

	private void initViews(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.residemenu_cost, this);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
	}
	
	/**
	 * The int overloads take string resource ids and pass them to setText unchanged, without the
	 * prefix.
	 */
	public void setCost(int res)
	{
		tv_cost.setText(res);
	}
	public void setCost(String amount)
	{
		if (TextUtils.isEmpty(amount) || amount.equals("null")) {
			tv_cost.setText("余额:0");
		} else {
			tv_cost.setText("余额:"+amount);
		}
	}
	public void setCoupon(int res)
	{
		tv_coupon.setText(res);
	}
	public void setCoupon(String CouponT)
	{
		tv_coupon.setText(CouponT);
	}
}
