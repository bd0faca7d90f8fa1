/*
 * Side menu that wraps an activity's content. attachToActivity moves the content view into a
 * TouchDisableView layered over the inflated menu and puts the menu in its place. openMenu and
 * closeMenu toggle the menu's visibility, slide the content by 60% of the width and switch touch
 * blocking, keeping opened in step. attachToActivity must run before openMenu or closeMenu,
 * because both use viewActivity.
 */
package com.bravanor.sxk.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravanor.sxk.R;

/**
 * 侧滑菜单：左侧是用户信息、余额和菜单项，界面内容放在 TouchDisableView 中，菜单打开时内容右移并屏蔽触摸
 */
public class ResideMenu extends FrameLayout {

	private TouchDisableView viewActivity;
	private View leftMenu;
	private LinearLayout layoutLeftMenu;
	private boolean opened;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		leftMenu = findViewById(R.id.rl_left_menu);
		layoutLeftMenu = (LinearLayout) findViewById(R.id.layout_left_menu);
	}

	/** 把界面原来的内容移入菜单之上 */
	public void attachToActivity(Activity activity) {
		// Takes the first child of the content frame, the view set by setContentView, so attach
		// only after setContentView.
		ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = decor.getChildAt(0);
		decor.removeView(content);
		viewActivity = new TouchDisableView(activity);
		viewActivity.setContent(content);
		// Added after the inflated menu layout, so the content draws on top of the menu.
		addView(viewActivity);
		decor.addView(this);
	}

	public void setMenuInfo(ResideMenuInfo info) {
		((ViewGroup) findViewById(R.id.layout_info)).addView(info);
	}

	public void setMenuCost(ResideMenuCost cost) {
		((ViewGroup) findViewById(R.id.layout_cost)).addView(cost);
	}

	public void addMenuItem(ResideMenuItem item) {
		layoutLeftMenu.addView(item);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu() {
		opened = true;
		leftMenu.setVisibility(View.VISIBLE);
		// On a menu 1080 pixels wide, the content shifts 648 pixels to the right.
		viewActivity.setTranslationX(getWidth() * 0.6f);
		viewActivity.setTouchDisabled(true);
	}

	public void closeMenu() {
		opened = false;
		// INVISIBLE hides the menu but keeps its layout space.
		leftMenu.setVisibility(View.INVISIBLE);
		viewActivity.setTranslationX(0);
		viewActivity.setTouchDisabled(false);
	}
}
