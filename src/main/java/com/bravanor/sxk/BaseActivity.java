/*
 * Serves as the base for activities that switch fragments: fragmentManager shows one BaseFragment
 * class at a time in a container, adding each class once and afterwards only hiding and showing
 * it. fragmentMap maps class name to fragment tag, and showFragment tracks the visible fragment.
 * Both are saved in onSaveInstanceState and restored in onCreate, so switching continues after the
 * activity is recreated. Subclasses must call super.onCreate before switching, since that is where
 * the FragmentManager is obtained. The pause and resume hooks also report to the analytics agent.
 */
package com.bravanor.sxk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravanor.sxk.fragment.BaseFragment;
import com.bravanor.sxk.util.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持Fragment切换的Activity基类
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity{

	/**fragment对应的tag*/
	private Map<String,String> fragmentMap = new HashMap<String,String>();
	/**
	 * The fragment currently visible; it is null until the first switch.
	 */
	private BaseFragment showFragment;
	private FragmentManager fragmentManager;


	/**显示fragment，存储一个fragment的tag*/
	public void fragmentManager(int layoutId,int enter,int exit,Class<BaseFragment> cls){
		// Custom animations are applied only when enter or exit is non-zero.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if(enter!=0||exit!=0){
			ft.setCustomAnimations(enter, exit);
		}
		// A class seen before is looked up by its recorded tag. The current fragment is hidden
		// only if it is of a different class, so reselecting the visible class leaves it shown.
		if (fragmentMap.containsKey(cls.getName())) {
			BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentMap.get(cls.getName()));
			if(showFragment!=null&&fragment.getClass()!=showFragment.getClass()){
				ft.hide(showFragment);
			}
			ft.show(fragment);
			showFragment = fragment;
		}else{
			// A class not yet in the map is created and added under its own tag, and that tag is
			// recorded so later switches reuse the instance.
			BaseFragment fragment = BaseFragment.getInstance(cls);
			ft.add(layoutId, fragment, fragment.getFTag());
			fragmentMap.put(cls.getName(), fragment.getFTag());
			if(showFragment!=null&&fragment.getClass()!=showFragment.getClass()){
				ft.hide(showFragment);
			}
			showFragment = fragment;
		}
		// commit schedules the transaction, so the hide and show take effect when the manager runs
		// it.
		ft.commit();
	}

	/**显示fragment*/
	public void fragmentManager(int layoutId,Class cls){
		// Passes 0 for both animations, so no custom animation is set.
		fragmentManager(layoutId,0,0,cls);
	}






	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		//重建时恢复已添加的fragment的tag和当前显示的fragment
		if (savedInstanceState != null && savedInstanceState.containsKey("fragmentMap")) {
			// Restores the class-to-tag map and looks up the visible fragment by its saved tag, so
			// a switch after recreation reuses the existing fragments instead of adding
			// duplicates.
			fragmentMap = (Map<String, String>) savedInstanceState.getSerializable("fragmentMap");
			showFragment = (BaseFragment) fragmentManager.findFragmentByTag(savedInstanceState.getString("showFragment"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The field always holds a HashMap, either created here or restored from this bundle, so
		// the cast holds.
		outState.putSerializable("fragmentMap", (HashMap<String, String>) fragmentMap);
		if (showFragment != null) {
			outState.putString("showFragment", showFragment.getTag());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pause and resume are reported in pairs to the analytics agent on every activity that
		// extends this base.
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	public void showToast(String msg) {
		CustomToast.showToast(this, msg);

	}
	
}
