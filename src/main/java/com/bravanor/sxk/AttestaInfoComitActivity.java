/*
 * Lets the user attach two photos, one shown in iv_driverlice and one in iv_carimage, and submit
 * them as a car authentication request. A tap on either slot records the active slot in the static
 * M_TEMP and opens a sheet offering camera or gallery. Both paths go through a square 300x300 crop
 * whose output file is decoded, JPEG-compressed and Base64-encoded into driverlice or carimage.
 * The submit button posts both strings with the stored phone and plate. On success the image paths
 * the server returns are saved under keys prefixed by the plate, and getImage reads those keys on
 * the next start to show the earlier images.
 */
package com.bravanor.sxk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.MyLoveCaReqResultModel;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.ProgreesBarUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.ActionSheetDialog;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class AttestaInfoComitActivity extends Activity implements View.OnClickListener{

	private ImageView iv_carimage,top_left,iv_driverlice;
	private LinearLayout ll_driverlice,ll_driverlicecover,ll_carimage,ll_carimagecover,ll_lockcar;
	private Button bt_comitcarifo;
	private TextView center_tv,right_tv,tv_carlate;
	private String carPlate,phone,person,contactNumber,car_brand,brand,carSize,note;
	/**
	 * Base64 JPEG strings. onActivityResult fills driverlice and carimage, and both must be
	 * non-empty before submit is allowed. driverImg and runlicense hold the paths taken from the
	 * server response.
	 */
	private String driverlice,carimage,photos,runlicense,Drivinglicense,driverImg;//上传图片
	
	/**
	 * Read from the "authetag" extra, defaulting to false; when true the submit button refuses to
	 * send.
	 */
	private Boolean authetTag;
	private ProgreesBarUtils mProgreesBarUtils;
	
	private int car_color;
	/**
	 * Request codes that onActivityResult dispatches on: camera capture, gallery pick, and crop
	 * result.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2;// 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Holds either the camera output file or the URI picked from the gallery; it is fed to the
	 * crop and is also the fallback source when no crop file URI is set.
	 */
	private Uri imageUrl;
	/**
	 * Crop output file set by startPhotoZoom and read back when the PHOTORESOULT result arrives.
	 */
	private Uri uritempFile;
	ProgressDialog progressDialog = null; 
	private Bitmap photodata;
	private MyLoveCaReqResultModel.MyLoveCarImage myCarImage = null;
	/**
	 * Slot identifiers; onActivityResult switches on the literals 101 and 102, which must stay
	 * equal to these.
	 */
	public final static int M_ONE = 101;
	public final static int M_TWO = 102;
	/**
	 * Static, so the selected slot is shared by every instance of this activity and outlives a
	 * single instance within the process.
	 */
	public static int M_TEMP =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attesta_info_comit);
		mProgreesBarUtils = new ProgreesBarUtils (this);
		// Must be read before initData, because getImage builds its preference keys from this
		// field.
		carPlate = Tools.getString(getApplicationContext(), "carPlate");
		initView();
		initData();
	}

	/**
	 * Reads the launch extras, then loads the previously saved images into both slots.
	 */
	private void initData() {
		Intent intent = getIntent();
		authetTag = intent.getBooleanExtra("authetag", false);
		person = intent.getStringExtra("person");
		phone = intent.getStringExtra("phone");
		if(authetTag){
			getImage();
		}
		getImage();
	}

	/**
	 * The camera option writes to a fixed temp.jpg in the external storage root, so each capture
	 * overwrites the one before. The gallery option returns its choice as the data URI of the
	 * result.
	 */
	private void showDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// Kept in a field because a camera launched with EXTRA_OUTPUT may
								// deliver no data intent, so onActivityResult needs this URI to
								// find the shot.
								imageUrl = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg"));
								it.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
								startActivityForResult(it, PHOTOHRAPH);									
							}
						})
				.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {

								Intent intent = new Intent(Intent.ACTION_PICK,null);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
								startActivityForResult(intent,PHOTOZOOM);
							}
						}).show();
	}
	
	/**
	 * Asks the crop activity for a 1:1, 300x300 JPEG written to small.jpg instead of a bitmap
	 * inside the result intent. The result comes back under PHOTORESOULT.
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
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra("output", uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}
		
	/**
	 * Sends a fixed "-" as person and reads phone and plate from stored preferences rather than
	 * the intent. carImg and Drivinglicense both carry carimage, and runlicense carries
	 * driverlice.
	 */
	public void comitAuthentication(){
		mProgreesBarUtils.show();
		RequestParams params = new RequestParams();
		params.put("person", "-");
		params.put("phone", Tools.getString(getApplicationContext(), "phone"));
		params.put("carPlate", Tools.getString(getApplicationContext(), "carPlate"));
		params.put("carImg", carimage);
		params.put("runlicense", driverlice);
		params.put("Drivinglicense", carimage);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String resposne) {
				mProgreesBarUtils.dismiss();
				Tools.duoDianJiShiJianToast(getApplicationContext(), "认证提交成功!");
				// The parsed data object carries the stored image paths, which saveMyReqResImage
				// persists for this plate.
				MyLoveCaReqResultModel model=JsonUtils.shareJsonUtils().parseJson2Obj(resposne, MyLoveCaReqResultModel.class);
				myCarImage = model.getData();
				saveMyReqResImage();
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
		}, "http://www.server.example/sxkSystem/rest/api/member/carAuthentication", params);
	}
	
	/**
	 * Each URL is the server base plus a relative path stored per plate. The MyDrivingCarImg key
	 * feeds the car slot and the MyrunlicenseCarImg key feeds the licence slot.
	 */
	public void getImage(){
		String imageUrl = "http://www.server.example/sxkSystem/"+Tools.getString(AttestaInfoComitActivity.this, carPlate+"MyDrivingCarImg");
		MainApplication.imageLoader.displayImage(imageUrl, iv_carimage, MainApplication.options_top);
		String imageUrl1 = "http://www.server.example/sxkSystem/"+Tools.getString(AttestaInfoComitActivity.this, carPlate+"MyrunlicenseCarImg");
		MainApplication.imageLoader.displayImage(imageUrl1, iv_driverlice, MainApplication.options_top);
	}

	public void initView() {
		iv_carimage = (ImageView) findViewById(R.id.iv_carimage);
		iv_driverlice = (ImageView) findViewById(R.id.iv_driverlice);
		ll_driverlice = (LinearLayout) findViewById(R.id.ll_driverlice);
		ll_driverlicecover = (LinearLayout) findViewById(R.id.ll_driverlicecover);
		ll_carimage = (LinearLayout) findViewById(R.id.ll_carimage);
		ll_carimagecover = (LinearLayout) findViewById(R.id.ll_carimagecover);
		bt_comitcarifo = (Button) findViewById(R.id.bt_comitcarifo);
		tv_carlate = (TextView) findViewById(R.id.tv_carplate);
		tv_carlate.setText("车牌号:"+Tools.getString(getApplicationContext(), "carPlate"));
		top_left = (ImageView) findViewById(R.id.top_left);
		center_tv = (TextView) findViewById(R.id.top_center);
		right_tv = (TextView) findViewById(R.id.right_tv);
		center_tv.setText("车辆认证");
		ll_driverlice.setOnClickListener(this);
		iv_carimage.setOnClickListener(this);
		bt_comitcarifo.setOnClickListener(this);
		top_left.setOnClickListener(this);
		ll_carimage.setOnClickListener(this);
		// After the first layout, sets each image's height to its container's width so both slots
		// become square, matching the 1:1 crop. The listener removes itself so the resize runs
		// once.
		ll_driverlice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					private int ll_driverliceWidth;
					private int ll_carimageliceWidth;
					@Override
					public void onGlobalLayout() {
						ll_driverlice.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						ll_driverliceWidth = ll_driverlice.getWidth();
                    	FrameLayout.LayoutParams paramsBar = (FrameLayout.LayoutParams) iv_driverlice.getLayoutParams();
						paramsBar.height =ll_driverliceWidth;
						iv_driverlice.setLayoutParams(paramsBar);
						
						ll_carimage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						ll_carimageliceWidth = ll_carimage.getWidth();
                    	FrameLayout.LayoutParams paramsBarZuo = (FrameLayout.LayoutParams) iv_carimage.getLayoutParams();
                    	paramsBarZuo.height =ll_carimageliceWidth;
    					iv_carimage.setLayoutParams(paramsBarZuo);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is handled before the null check below, because a capture written to
		// EXTRA_OUTPUT may come back with a null data intent.
		switch (requestCode) {
		case PHOTOHRAPH:
			//取消拍照时不裁剪
			if (resultCode == RESULT_OK) {
				startPhotoZoom(imageUrl);
			}
			break;
		
		default:
			break;
		}
		
		// Gallery pick and crop results both need a data intent, so a cancelled or empty result
		// stops here.
		if (data == null)
			return;
		
		switch (requestCode) {
		case PHOTOZOOM:
			imageUrl = data.getData();
			startPhotoZoom(imageUrl);
			break;

		case PHOTORESOULT:
			photodata = null;
			try {
				// Prefers the crop output file. It falls back to the source image only when no
				// crop URI was ever set.
				if(uritempFile!=null){
					photodata = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uritempFile));
					}else if(imageUrl!=null){
						photodata = BitmapFactory.decodeStream(getContentResolver()
								.openInputStream(imageUrl));						
					}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			//裁剪后的图片读不出时不保留
			if (photodata == null) {
				break;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 80 JPEG, then Base64.DEFAULT, which wraps the text with line breaks. For
			// example, 3000 bytes encode to 4000 characters before the line breaks are added.
			photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] reslutes = baos.toByteArray();
			Log.e("upload", reslutes.length + "");
			photos = Base64.encodeToString(reslutes, 0,
					reslutes.length,
					Base64.DEFAULT);
			// Routes the encoded image by the slot chosen in onClick: 101 fills the licence slot,
			// 102 the car slot, and each hides its cover overlay. Any other value keeps only the
			// encoded string in photos.
			switch (M_TEMP) {
			case 101:
				driverlice=photos;
				iv_driverlice.setImageBitmap(photodata);
				ll_driverlicecover.setVisibility(View.GONE);
				break;
			case 102:
				carimage=photos;
				iv_carimage.setImageBitmap(photodata);				
				ll_carimagecover.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// M_TEMP is set after showDialog, which is still in time because the dialog and its result
		// are handled later. Both the car image and its container select slot 102.
		switch (v.getId()) {
		case R.id.ll_driverlice:
			showDialog();
			M_TEMP=M_ONE;
			break;
		case R.id.iv_carimage:
			showDialog();
			M_TEMP=M_TWO;
			break;
		case R.id.ll_carimage:
			showDialog();
			M_TEMP=M_TWO;
			break;
		case R.id.bt_comitcarifo:

			// Both images are required first. Only after that does authetTag decide between
			// sending and refusing a repeat authentication.
			if(!TextUtils.isEmpty(carimage)&&!TextUtils.isEmpty(driverlice)){
				if(!authetTag){
					comitAuthentication();
				}else{
					Tools.duoDianJiShiJianToast(this, "车辆已认证，不能重复认证！");
				}
			}else{
				Tools.duoDianJiShiJianToast(this, "请选择车辆图片资料信息！");
			}
			break;
		case R.id.top_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keys are prefixed by plate, so each plate keeps its own pair of paths. driverImg is stored
	 * under MyDrivingCarImg and runlicense under MyrunlicenseCarImg. Nothing is saved when the
	 * response had no data object.
	 */
	public void saveMyReqResImage() {
		if(myCarImage!=null){		
		    driverImg=myCarImage.getDriverImg();
		    runlicense=myCarImage.getRunlicense();
			Tools.saveString(AttestaInfoComitActivity.this, carPlate+"MyDrivingCarImg", driverImg);
			Tools.saveString(AttestaInfoComitActivity.this, carPlate+"MyrunlicenseCarImg", runlicense);
		}
	}

}
