/*
 * Two text fields are prefilled from the value stored under "spaceNo", and getQuHao and getCheHao
 * return their current text. The getters need onCreateView to have run first.
 */
package com.bravanor.sxk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravanor.sxk.R;
import com.bravanor.sxk.util.Tools;

/**
 * 我要停车界面,我要找车界面
 */
public class StallFindcar extends Fragment{
	
	private EditText ed_quhao;
	private EditText ed_chehao;
	
	private void initView(View mView){
		ed_quhao = (EditText) mView.findViewById(R.id.editText_quhao);
		ed_chehao = (EditText) mView.findViewById(R.id.editText_chehao);
		
		String number = Tools.getString(getActivity(), "spaceNo");
		
		// Only a value that splits into exactly two parts fills the fields: "A-12" gives "A" and
		// "12", while "A-12-3" or "12" leaves both fields empty.
		if(!Tools.isEmpty(number) && !"-".equals(number) && number.length()>=1){
			String numbers[] = number.split("-");
			if(numbers!=null && numbers.length == 2){
				ed_quhao.setText(numbers[0]);
				ed_chehao.setText(numbers[1]);
			}
		}
		
		
	}
	
	public String getCheHao(){
		return ed_chehao.getText().toString();
	}
	
	public String getQuHao(){
		return ed_quhao.getText().toString();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_stall_car,null);
		initView(mView);
		return mView;
	}

}
