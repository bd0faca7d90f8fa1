/*
 * Wraps one ProgressDialog, built in the constructor on the given activity with the
 * submit_feedbank string as its message. show and dismiss pass straight through, so the same
 * dialog is reused on every call.
 */
package com.bravanor.sxk.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bravanor.sxk.R;

/**
 * 等待框
 */
public class ProgreesBarUtils {
    ProgressDialog progressDialog = null;// 提示框
    private Activity mActivity;
    public ProgreesBarUtils(Activity mActivity) {
    	this.mActivity = mActivity;
    	 progressDialog = new ProgressDialog(mActivity);
         progressDialog.setMessage(mActivity.getString(R.string.submit_feedbank));
	}
    public void dismiss(){
    	if(progressDialog!=null){
    		progressDialog.dismiss();
    	}
    }
    public void show(){
    	if(progressDialog!=null){
    		progressDialog.show();
    	}
    }
    
    
}
