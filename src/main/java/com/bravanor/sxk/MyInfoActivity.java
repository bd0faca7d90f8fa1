/*
 * Shows the signed-in member's profile (balance, nickname, phone, avatar) read through Tools, and
 * routes taps on seven rows to other screens, gating each behind the "isLogin" flag. Avatar
 * changes run as a chain of activity results: the action sheet starts the camera or gallery,
 * onActivityResult hands the image to the system crop screen, and the cropped result is decoded,
 * re-encoded and sent by uploadHead. The fields imageUrl and uritempFile carry the image location
 * between these steps, so each must be set before the activity that reads it is launched. On a
 * successful upload the server path is saved as "headImg", which initView loads on the next visit.
 */
package com.bravanor.sxk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.LogUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.ActionSheetDialog;
import com.bravanor.sxk.view.AlertDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView my_img;
	private TextView my_name, my_phone, my_money;
	private TextView top_center;
	private ImageView top_left;
	private static final String TAG = "MyInfoActivity";

	/**
	 * Holds the seven clickable rows in the order initView fills them, which is not the numeric
	 * order of their ids; every slot must be filled before setOnclick runs.
	 */
	private RelativeLayout[] rl = new RelativeLayout[7];
	ProgressDialog progressDialog = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	/**
	 * Fills the views from stored values. The name falls back to the phone number when no nickname
	 * is stored, and the avatar is fetched only when "headImg" is neither null nor empty, scaled
	 * to 80x80 with the default avatar shown until it loads.
	 */
	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		my_money = (TextView) findViewById(R.id.my_money);
		my_name = (TextView) findViewById(R.id.my_name);
		my_phone = (TextView) findViewById(R.id.my_phone);
		my_img = (ImageView) findViewById(R.id.my_img);
		top_center.setText("基础资料");
		top_left.setOnClickListener(this);
		rl[0] = (RelativeLayout) findViewById(R.id.my_infor_rl1);
		rl[1] = (RelativeLayout) findViewById(R.id.my_infor_rl2);
		rl[2] = (RelativeLayout) findViewById(R.id.my_infor_rl3);
		rl[3] = (RelativeLayout) findViewById(R.id.my_infor_rl5);
		rl[4] = (RelativeLayout) findViewById(R.id.my_infor_rl6);
		rl[5] = (RelativeLayout) findViewById(R.id.my_infor_rl);
		rl[6] = (RelativeLayout) findViewById(R.id.my_infor_rl8); // 条形码

		setOnclick(rl);

		my_money.setText(Tools.getString(getApplicationContext(), "balance"));
		if (Tools.getString(getApplicationContext(), "nickName") != null) {
			my_name.setText(Tools.getString(getApplicationContext(), "nickName"));
		} else {
			my_name.setText(Tools.getString(getApplicationContext(), "phone"));
		}
		my_phone.setText(Tools.getString(getApplicationContext(), "phone"));
		if (Tools.getString(getApplicationContext(), "headImg") != null) {
			if (!Tools.getString(getApplicationContext(), "headImg").equals("")) {
				Log.d(TAG, Tools.getString(getApplicationContext(), "headImg"));
				Picasso.with(getApplicationContext())
						.load(Tools.getString(getApplicationContext(),
								"headImg"))
						.placeholder(R.drawable.user_avtar).resize(80, 80)
						.into(my_img);
			}
		}
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/* 请求码 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int NONE = 0;
	/**
	 * Set by startPhotoZoom to the file the crop screen writes, and read back when the crop result
	 * arrives.
	 */
	private Uri uritempFile;
	/**
	 * Points to the camera output file or the gallery pick, and is what gets cropped.
	 */
	private Uri imageUrl;
	private String headUrl;
	private Bitmap photodata;

	/**
	 * Refreshes the balance on every result, including the recharge screen's code 1001, then
	 * branches by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		my_money.setText(Tools.getString(getApplicationContext(), "balance"));
		if (requestCode == PHOTOHRAPH) {
			// A resultCode of 1 on request code 1 comes from the rename screen, so only the
			// nickname is refreshed and no crop starts.
			if (resultCode == 1) {
				my_name.setText(Tools.getString(getApplicationContext(),
						"nickName"));
				return;
			}
			//取消拍照或从改名页返回时不裁剪
			if (resultCode == RESULT_OK) {
				startPhotoZoom(imageUrl);
			}
		}

		// Both the gallery and the crop branches read from data or run after a result that carries
		// it; with a null intent nothing past this point runs.
		if (data == null) {

			return;

		}

		if (requestCode == PHOTOZOOM) {

			imageUrl = data.getData();

			startPhotoZoom(imageUrl);

		}

		/**
		 * 剪切图片返回
		 */

		if (requestCode == PHOTORESOULT) {

			// 处理结果
			photodata = null;
			try {
				// uritempFile is set by every call to startPhotoZoom, so after a crop the written
				// file is preferred over the uncropped source.
				if (uritempFile != null) {
					photodata = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uritempFile));
				} else if (imageUrl != null) {
					photodata = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(imageUrl));
				}

			} catch (FileNotFoundException e) {

				e.printStackTrace();

			}
			//裁剪后的图片读不出时不上传
			if (photodata == null) {
				return;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encodes as JPEG at quality 80, so a 300x300 crop goes up as a compressed byte
			// array, not raw pixels.
			photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] bytes2 = baos.toByteArray();
			Log.e("upload", "" + bytes2.length);
			// Base64.DEFAULT breaks the text into lines, and that multi-line string is what
			// uploadHead sends as "pic".
			String ersion = Base64.encodeToString(bytes2, 0, bytes2.length,
					Base64.DEFAULT);
			new RequestParams().put("photo", ersion);

			uploadHead(ersion);
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("scale", "true");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// Assigned before the crop screen starts so onActivityResult can open the same file once
		// it returns.
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");

		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Offers two sources: the camera writes to temp.jpg and returns under PHOTOHRAPH, while the
	 * gallery returns the chosen image's URI in the result intent under PHOTOZOOM.
	 */
	private void showDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 下面这句指定调用相机拍照后的照片存储的路径
						imageUrl = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"temp.jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
						startActivityForResult(intent, PHOTOHRAPH);
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int position) {
								Intent intent = new Intent(Intent.ACTION_PICK, null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, PHOTOZOOM);
							}
						}).show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Every row except the back arrow first checks "isLogin" and shows Tools' dialog instead
		// of navigating when it is false.
		switch (v.getId()) {
		case R.id.my_infor_rl1:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			startActivity(new Intent(MyInfoActivity.this, AuthenticationActivity.class));
			break;
		case R.id.my_infor_rl2:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			intent = new Intent(MyInfoActivity.this, EditNameActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.my_infor_rl3:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			intent = new Intent(MyInfoActivity.this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.my_infor_rl5:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			// When the stored plate equals the unbound placeholder text, the user is sent to bind
			// a plate instead of opening the car screen.
			if (Tools.getString(getApplicationContext(), "carPlate").equals("未绑定车牌")) {
				goToBoundCarPlate();
				return;
			}
			intent = new Intent(MyInfoActivity.this, MyLoveCarActivity.class);
			startActivity(intent);
			break;
		case R.id.my_infor_rl6:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			intent = new Intent();
			intent.setClass(getApplicationContext(), RechargeActivity.class);
			// The recharge screen is started for a result so the balance shown is refreshed on
			// return.
			startActivityForResult(intent, 1001);
			break;
		case R.id.my_infor_rl:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			showDialog();
			break;
		case R.id.my_infor_rl8:
			if (!Tools.getBoolean(getApplicationContext(), "isLogin")) {
				Tools.showDialog(MyInfoActivity.this);
				return;
			}
			intent = new Intent();
			intent.setClass(getApplicationContext(), CreateBarcodeActivity.class);
			startActivity(intent);
			break;
		case R.id.top_left:
			finish();
			break;
		}
	}

	/**
	 * The positive button opens MainActivity, where the plate is bound; the negative button's
	 * handler does nothing.
	 */
	private void goToBoundCarPlate() {
		new AlertDialog(this).builder().setTitle("提示").setMsg("车牌未绑定,先前往首页绑定车牌!")
				.setPositiveButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyInfoActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Registers this activity as the listener for each row, so onClick dispatches on the view id.
	 */
	public void setOnclick(RelativeLayout[] rl) {
		for (int i = 0; i < rl.length; i++) {
			rl[i].setOnClickListener(this);
		}
	}

	/**
	 * Sends the Base64 image and the stored member id as form parameters. The progress dialog is
	 * kept in a field so that either callback can dismiss it.
	 */
	public void uploadHead(String content) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.submit_feedbank));
		progressDialog.show();
		AsyncHttpClient asyncHttpClient = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		params.put("pic", content);
		params.put("memberId",
				Tools.getString(getApplicationContext(), "id"));
		
		LogUtils.i("================");
		LogUtils.i(content);
		LogUtils.i("================");
		
		asyncHttpClient.post( 
				"http://www.server.example/sxkSystem/rest/api/member/addHeadImg?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						String json = new String(response);
						Log.d(TAG, json);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							// Only status 200 counts as success: the local bitmap is shown at
							// once, and the returned relative path is stored with the server
							// prefix as "headImg" for initView to load later.
							if (jsonObject.getInt("status") == 200) {
								my_img.setImageBitmap(photodata);
								Tools.duoDianJiShiJianToast(
										getApplicationContext(),
										"上传头像成功!");
								headUrl = jsonObject.getString("data");
								Tools.saveString(MyInfoActivity.this, "headImg",
										"http://www.server.example/sxkSystem/" + headUrl);
							} else {
								Tools.duoDianJiShiJianToast(
										getApplicationContext(),
										jsonObject.getString("msg"));
							}
							Log.d(TAG, "imageUrl====" + headUrl);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Tools.duoDianJiShiJianToast(
								getApplicationContext(),
								"上传头像失败!");
					}
				});

	}

}
