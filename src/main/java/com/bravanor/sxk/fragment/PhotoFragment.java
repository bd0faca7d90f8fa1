/*
 * Lets the user set a parking space photo. Tapping the view opens a sheet offering the camera or
 * the gallery, and both results go through a 16:9 crop. The cropped image is shown and kept as a
 * Base64 JPEG string. The request codes PHOTOHRAPH, PHOTOZOOM and PHOTORESOULT tie each
 * startActivityForResult to its branch in onActivityResult, and imageUrl and uritempFile carry
 * file locations between those steps. getPhotos returns null until a cropped image has been
 * decoded, and on creation the view shows an earlier photo when a path is stored under "spaceImg".
 */
package com.bravanor.sxk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravanor.sxk.MainApplication;
import com.bravanor.sxk.R;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * 我要停车,照片
 */
public class PhotoFragment extends Fragment {
	ProgressDialog progressDialog = null;

	private ImageView iv_mycar_stall;
	private View mView;

	private Uri imageUrl;
	private Uri uritempFile;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 从相册选择
	public static final int PHOTORESOULT = 3;// 结果
	public static final int NONE = 0;
	private Bitmap photodata;
	
	private String photos;
	
	/**
	 * One placeholder drawable is used while loading, on failure and for an empty address; images
	 * are cached in memory and on disk and scaled with ImageScaleType.EXACTLY.
	 */
	private DisplayImageOptions getOption(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.record_car_photo)
		.showImageOnFail(R.drawable.record_car_photo)
		.showImageOnLoading(R.drawable.record_car_photo).cacheInMemory(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer()).build();
		
		return options;
	}
	
	private void initView(){
		iv_mycar_stall = (ImageView) mView.findViewById(R.id.imageView);
		
		String url = Tools.getString(getActivity(), "spaceImg");
		// The stored value is a path relative to the server, so it is prefixed with the server
		// base address before loading.
		if(!Tools.isEmpty(url)){
			MainApplication.imageLoader.displayImage("http://www.app-server.example/sxkSystem/"+url, iv_mycar_stall,getOption());
		}
		
		// The whole fragment view, not only the image, opens the picker.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}
	
	private void showDialog(){
		new ActionSheetDialog(getActivity()).builder().setCancelable(true)
		.setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				
				// The camera writes to temp.jpg in the root of external storage, and imageUrl
				// keeps that location for the crop that follows.
				imageUrl = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpg"));
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
				// 开启一个带有返回值的Activity，请求码为PHOTOHRAPH
				startActivityForResult(intent, PHOTOHRAPH);
			}
		}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				// 打开相册
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOZOOM);
			}
		}).show();  
	}
	
	/**
	 * Asks a crop activity for a 1280 by 720 JPEG, which matches the 16:9 aspect, written to
	 * small.jpg on external storage instead of being returned in the Intent.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("scale", "true");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("outputX", 1280);
		intent.putExtra("outputY", 720);
		// startPhotoZoom sets uritempFile on each call, so the decode after cropping reads this
		// file first and imageUrl serves only as a fallback.
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}
	
	public String getPhotos() {
		return photos;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result is handled before the null check because a capture with EXTRA_OUTPUT
		// can return no data Intent. A cancelled capture starts no crop.
		if (requestCode == PHOTOHRAPH && resultCode == Activity.RESULT_OK) {// 调用相机拍照
			startPhotoZoom(imageUrl);
		}
		
		// Gallery and crop results need the returned Intent; when none comes back, as with a
		// cancelled pick, nothing more is done.
		if(data==null)
			return;
		
		if (requestCode == PHOTOZOOM) { // 直接从相册获取
			// The picked image's content Uri becomes the crop input.
			imageUrl = data.getData();
			startPhotoZoom(imageUrl);
		}
		
		if (requestCode == PHOTORESOULT) {// 取得裁剪后的图片
			photodata = null;
			try {
	            if (uritempFile != null) {
					photodata = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uritempFile));
				}else if(imageUrl != null){
					photodata = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageUrl));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// 裁剪后的图片读不出时保留已选的图片
			if (photodata == null) {
				return;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encoded at JPEG quality 80, so photos holds the cropped bitmap and not the bytes
			// of the source file.
			photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] datas = baos.toByteArray();
			Log.e("upload", datas.length+"");
			// Base64.DEFAULT breaks the output into lines.
			photos = Base64.encodeToString(datas, 0, datas.length, Base64.DEFAULT);
				
			
			// The preview changes only after photos has been set, so the shown image and getPhotos
			// match.
			iv_mycar_stall.setImageBitmap(photodata);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_photo_stall, null);
		initView();
		return mView;
	}

}
