/*
 * Collects a real name, an ID number and a cropped 2:1 ID card photo, then posts them with the
 * stored member id. Name and ID number come back from AddContactActivity, launched with request
 * codes 1001 and 1002, which returns text under "result" with result code 1003. The photo goes
 * camera or gallery, then through a crop that returns a 400x200 bitmap inside the result intent;
 * the bitmap is shown, JPEG-compressed and Base64-encoded into photoString. The submit button
 * sends only once all three values are set, and a successful reply closes the screen.
 */
package com.bravanor.sxk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView top_center, rl1_text, rl2_text, rl3_text;
	private ImageView top_left;
	private RelativeLayout authentication_rl1, authentication_rl2,
			authentication_rl3;
	private Button authentication_btn;
	/**
	 * Each stays null until its result arrives; submit tests all three for null.
	 */
	private String name=null,sfz=null,photoString=null;
	private ProgreesBarUtils mProgreesBarUtils;
	public static final int NONE = 0;
	/**
	 * Request codes that onActivityResult checks for camera capture, gallery pick, and crop
	 * result.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private Uri imageUrl;
	private Bitmap photodata;
	private ImageView image;
	private ImageView my_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		ExitApplication.getInstanse().addActivity(this);
		mProgreesBarUtils = new ProgreesBarUtils(this);
		initView();
	}

	/**
	 * The camera option writes to a fixed temp.jpg in the external storage root, and that URI is
	 * kept in imageUrl because a capture may return no data intent.
	 */
	private void showDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent it = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								imageUrl = Uri.fromFile(new File(
										Environment.getExternalStorageDirectory(),
										"temp.jpg"));
								it.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
								startActivityForResult(it, PHOTOHRAPH);
							}
						})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {

								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
								startActivityForResult(intent, PHOTOZOOM);
							}
						}).show();
	}

	/**
	 * Unlike the car screen, return-data asks the crop activity to put a 400x200, 2:1 bitmap in
	 * the result extras under "data" instead of writing a file.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("scale", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		rl1_text = (TextView) findViewById(R.id.rl1_text);
		rl2_text = (TextView) findViewById(R.id.rl2_text);
		rl3_text = (TextView) findViewById(R.id.rl3_text);
		image = (ImageView) findViewById(R.id.image);

		authentication_btn = (Button) findViewById(R.id.authentication_btn);
		authentication_rl1 = (RelativeLayout) findViewById(R.id.authentication_rl1);
		authentication_rl2 = (RelativeLayout) findViewById(R.id.authentication_rl2);
		authentication_rl3 = (RelativeLayout) findViewById(R.id.authentication_rl3);
		authentication_rl1.setOnClickListener(this);
		authentication_rl2.setOnClickListener(this);
		authentication_rl3.setOnClickListener(this);
		authentication_btn.setOnClickListener(this);
		top_center.setText("实名认证");
		top_left.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both text rows open the same AddContactActivity, so only the request code tells whether
		// the returned text is the name or the ID number.
		if (requestCode == 1001 && resultCode ==1003) {
			rl1_text.setText(data.getStringExtra("result"));
			name = data.getStringExtra("result");
		} else if (requestCode ==1002 && resultCode == 1003) {
			rl2_text.setText(data.getStringExtra("result"));
			sfz = data.getStringExtra("result");
		} 
		else if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			startPhotoZoom(imageUrl);
		}

		// A cancelled gallery pick or crop returns no data intent, so nothing further is read.
		if (data == null)
			return;

		if (requestCode == PHOTOZOOM) {
			imageUrl = data.getData();
			startPhotoZoom(imageUrl);
		}

		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			// A crop that returns no bitmap leaves the previous photo and photoString unchanged.
			if (extras != null && extras.getParcelable("data") != null) {
				photodata = extras.getParcelable("data");
				image.setImageBitmap(photodata);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				byte[] reslutes = baos.toByteArray();
				Log.e("upload", reslutes.length + "");
				photoString = Base64.encodeToString(reslutes, 0,
						reslutes.length, Base64.DEFAULT);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// A fresh intent is built on every click, though only the two text rows use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.authentication_rl1:
			intent.setClass(getApplicationContext(), AddContactActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.authentication_rl2:
			intent.setClass(getApplicationContext(), AddContactActivity.class);
			startActivityForResult(intent,1002);
			break;
		case R.id.authentication_rl3:
			showDialog();
			break;
		case R.id.authentication_btn:
			// Only null is tested, so an empty string returned for the name or ID number still
			// passes.
			if(name!=null&&sfz!=null&&photoString!=null){
			sendAuthentication();
			}else{
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请填写完认证内容！");
			}
			break;
		}
	}
	
	/**
	 * The member id comes from stored preferences. On success the response body is not read; the
	 * screen simply toasts and finishes.
	 */
	public void sendAuthentication(){
		mProgreesBarUtils.show();
		RequestParams params=new RequestParams();
		params.put("id", Tools.getInt(getApplicationContext(), "id"));
		params.put("realname", name);
		params.put("idCard", sfz);
		params.put("idCardImg", photoString);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String resposne) {
				mProgreesBarUtils.dismiss();
				Tools.duoDianJiShiJianToast(getApplicationContext(), "认证成功");
				finish();
			}
			@Override
			public void onFail(String errorMsg) {
				mProgreesBarUtils.dismiss();
				if(errorMsg!=null){
					Tools.duoDianJiShiJianToast(getApplicationContext(), errorMsg);
				}else{
					Tools.duoDianJiShiJianToast(getApplicationContext(), "网络异常");
				}
			}
		}, "https://www.server.example/sxkSystem/rest/api/tMember_validateName.action?", params);
	}

}
