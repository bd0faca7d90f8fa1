/*
 * Screen for changing the member's nickname. setTopTitle binds the input and header and wires the
 * clicks. Tapping the right-hand text posts the member id and the trimmed new name; on success the
 * name is saved under "nickName" in preferences and the screen closes. setResult(1) runs in
 * onCreate, so the caller receives result code 1 however the screen is left.
 */
package com.bravanor.sxk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.Tools;
import com.loopj.android.http.RequestParams;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView left_imv;
    private TextView center_tv, right_tv;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_contact);
        // Registers this screen with ExitApplication's shared instance.
        ExitApplication.getInstanse().addActivity(EditNameActivity.this);
        setResult(1);

        // Must run before editName, which reads the editText bound here.
        setTopTitle();
    }
    public void editName(){
        RequestParams params=new RequestParams();
        params.put("memberId",Tools.getString(getApplicationContext(),"id"));
        params.put("newNickName", editText.getText().toString().trim());
        // On failure the screen stays open and shows the server message or a network-error toast.
        HttpUtils.AsyncHttpPost(new RequestFinishListener() {
            @Override
            public void onFail(String msg) {
                if (msg != null){
                    Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
                } else {
                    Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
                }
            }

            @Override
            public void onsuccess(String msg) {
                Tools.duoDianJiShiJianToast(getApplicationContext(),"修改成功");
                // Reads the field again when the reply arrives, so the saved name is the current
                // text, not what was sent.
                Tools.saveString(getApplicationContext(),"nickName",editText.getText().toString().trim());
                finish();
            }
        },"http://www.service.example/sxkSystem/rest/api/member/updateNickName?",params);
    }

    public void setTopTitle() {

        editText = (EditText) findViewById(R.id.edit_note);
        left_imv = (ImageView) findViewById(R.id.top_left);
        center_tv = (TextView) findViewById(R.id.top_center);
        right_tv = (TextView) findViewById(R.id.right_tv);

        center_tv.setText("修改昵称");
        right_tv.setText("修改");
        right_tv.setVisibility(View.VISIBLE);

        left_imv.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        // The input's clicks reach onClick, but no branch handles its id, so they do nothing.
        editText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_left) {
            finish();
        } else if (i == R.id.right_tv) {
            editName();
        }
    }
}
