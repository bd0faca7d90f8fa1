/*
 * One side-menu row: it inflates the item layout into itself and sets the icon resource and the
 * title, ready for ResideMenu.addMenuItem.
 */
package com.bravanor.sxk.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.R;

/**
 * 侧滑菜单的一项：图标和标题
 */
public class ResideMenuItem extends LinearLayout {

	public ResideMenuItem(Context context, int icon, String title) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}
