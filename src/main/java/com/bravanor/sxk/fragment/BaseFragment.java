/*
 * Fragment base whose onCreateView runs bindFragmentView, initViews and loadDatas in that order on
 * the new view, so loading starts only after the views are set up. getInstance builds a fragment
 * by reflection and wraps any failure in IllegalArgumentException carrying the class name.
 */
package com.bravanor.sxk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 依次调用 bindFragmentView、initViews、loadDatas
 */
public abstract class BaseFragment extends Fragment {

	public static BaseFragment getInstance(Class<BaseFragment> cls) {
		try {
			return cls.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(cls.getName(), e);
		}
	}

	/**
	 * The class name serves as the tag, so two instances of one class share it.
	 */
	public String getFTag() {
		return getClass().getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = bindFragmentView(inflater);
		initViews(v);
		loadDatas();
		return v;
	}

	public abstract View bindFragmentView(LayoutInflater inflater);

	protected void initViews(View v) {
	}

	public void loadDatas() {
	}
}
