/*
 * Collects a parking lot form (lot type, name, charge type, province and city, address, space
 * count and a photo) and uploads it through HttpUrlUtils. When started with a
 * MyUploadModel.MyUploadData under the extra "type", the form is prefilled and the upload carries
 * that record's id. A photo goes from the image tap to showDialog, then camera or gallery, then
 * onActivityResult, then the crop started by startPhotoZoom, and back to onActivityResult, which
 * stores it Base64-encoded in photos. The upload button runs isAllSelect first, because it fills
 * typeInt, parkTypeInt and amountTypeInt, which uploadHead then sends.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravanor.sxk.model.MyUploadModel;
import com.bravanor.sxk.util.CustomToast;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.ActionSheetDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.bean.ProvinceBean;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParkUploadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes told apart in onActivityResult: PHOTOHRAPH is a camera capture, PHOTOZOOM a
	 * gallery pick and PHOTORESOULT the crop result.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Created and shown by uploadHead, and dismissed by colseDialog on success, on failure or in
	 * onDestroy.
	 */
	ProgressDialog progressDialog = null;
	private ImageView iv;
	private TextView tv_sheng, tv_city;
	private RadioGroup rg_parkType, rg_amountType, rg_type;
	private EditText ed_address, ed_parkName;
	/**
	 * 获取到的图片路径
	 */
	private Uri uritempFile;
	/**
	 * Holds the camera output file or the picked gallery URI; it is the decode fallback when
	 * uritempFile is null.
	 */
	private Uri imageUrl;

	OptionsPickerView optionsPicker;
	/**
	 * The record being edited, or null for a new lot; it decides whether setData runs and what id
	 * is sent.
	 */
	private MyUploadModel.MyUploadData data;

	/**
	 * The last decoded crop bitmap, shown again in the image view when an upload succeeds.
	 */
	private Bitmap photodata;

	/**
	 * Base64 JPEG text set only by a crop result, so even an edited record needs a freshly picked
	 * picture before isAllSelect passes.
	 */
	private String photos;

	/**
	 * Does nothing when no dialog was created or it is no longer showing, so onDestroy can call it
	 * unconditionally.
	 */
	private void colseDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Fills three parallel lists from assets/province_data.xml and reads only attribute 0 as the
	 * name. For a province P with cities C1 (districts D1, D2) and C2 (D3), the result is
	 * options1Items [P], options2Items [[C1, C2]] and options3Items [[[D1, D2], [D3]]].
	 */
	private void getProvinceData() {

		// 解析数据
		XmlPullParserFactory factory = null;
		XmlPullParser parser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			BufferedInputStream in = new BufferedInputStream(getAssets()
					.open("province_data.xml"));
			parser.setInput(in, "utf-8");
			int eventcode = parser.getEventType();
			// Incremented on every parser event, so ProvinceBean ids follow event positions
			// instead of running 0, 1, 2.
			int i = 0;
			ArrayList<ArrayList<String>> itemChilds1 = null;
			ArrayList<String> itemChilds2_1 = null;
			ArrayList<String> itemChilds2_2 = null;

			while (eventcode != XmlPullParser.END_DOCUMENT) {
				switch (eventcode) {

				case XmlPullParser.START_TAG:
					// 获取节点名
					if (PROVINCE.equals(parser.getName())) {
						if (NAME.equals(parser.getAttributeName(0))) {
							options1Items.add(new ProvinceBean(i, parser
									.getAttributeValue(0), "", ""));
							// Fresh lists at each province start keep one province's cities apart
							// from the next.
							itemChilds1 = new ArrayList<>();
							itemChilds2_1 = new ArrayList<>();
						}

					} else if (CITY2.equals(parser.getName())) {
						if (NAME.equals(parser.getAttributeName(0))) {
							itemChilds2_1.add(parser.getAttributeValue(0));
							// Each city gets its own district list, attached to the province list
							// when the city's end tag arrives.
							itemChilds2_2 = new ArrayList<>();
						}
					} else if (DISTRICT2.equals(parser.getName())) {
						if (NAME.equals(parser.getAttributeName(0))) {
							itemChilds2_2.add(parser.getAttributeValue(0));
						}
					}

					break;
				case XmlPullParser.END_TAG:
					// 获取节点名

					if (PROVINCE.equals(parser.getName())) {
						// Both lists are appended together on the province end tag, so a province
						// keeps the same index in all three lists.
						options3Items.add(itemChilds1);
						options2Items.add(itemChilds2_1);
					} else if (CITY2.equals(parser.getName())) {
						itemChilds1.add(itemChilds2_2);
					} else if (DISTRICT2.equals(parser.getName())) {
					}
					break;
				}

				eventcode = parser.next();
				i++;
			}
			// The stream is closed only when parsing finishes without an exception.
			in.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// On a parse or IO error the lists keep whatever was added, and the picker shows that.
			Log.e("tag", "xml创建异常");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("tag", "io异常，创建输入流异常");
		}
	}

	/**
	 * Only the province and city levels are passed to the picker, so the district lists are never
	 * shown. The listener writes the province into tv_sheng and the city into tv_city.
	 */
	private void initPickerView() {
		optionsPicker = new OptionsPickerView(this);
		getProvinceData();
		optionsPicker.setPicker(options1Items, options2Items, null, true);
		optionsPicker.setTitle("选择城市");
		optionsPicker.setCyclic(false, false, true);
		optionsPicker.setSelectOptions(0, 0, 0);

		optionsPicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						tv_sheng.setText(options1Items.get(
								options1).getPickerViewText());
						// option2 indexes the city list at position options1, which works because
						// the lists are parallel.
						tv_city.setText(options2Items.get(options1)
								.get(option2));
					}
				});

	}

	private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
	private static final String PROVINCE = "province", NAME = "name",
			CITY2 = "city", DISTRICT2 = "district";

	private void initView() {
		TextView top_center = (TextView) findViewById(R.id.top_center);
		tv_sheng = (TextView) findViewById(R.id.textView_sheng);
		tv_city = (TextView) findViewById(R.id.textView_city);
		rg_parkType = (RadioGroup) findViewById(R.id.radioGroup_parkType);
		rg_amountType = (RadioGroup) findViewById(R.id.radioGroup_amountType);
		rg_type = (RadioGroup) findViewById(R.id.radioGroup_type);
		ed_address = (EditText) findViewById(R.id.editText_address);
		ed_parkName = (EditText) findViewById(R.id.editText_parkName);
		iv = (ImageView) findViewById(R.id.imageView);
		top_center.setText("车场上传");
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.relativeLayout_1).setOnClickListener(this);
		findViewById(R.id.relativeLayout_2).setOnClickListener(this);
		findViewById(R.id.button_up).setOnClickListener(this);
		iv.setOnClickListener(this);
		// When the record is present, setData fills the form after all the lookups above.
		data = (MyUploadModel.MyUploadData) getIntent().getSerializableExtra(
				"type");
		if (data != null) {
			setData();

		}
	}

	/**
	 * Index of the checked button within each group, set by isAllSelect and sent by uploadHead.
	 */
	private int amountTypeInt, parkTypeInt, typeInt;

	/**
	 * Checks the lot type, name, charge type, address, space count and photo in that order, and
	 * only the first failure is toasted. In each loop iii counts the buttons passed before the
	 * checked one, so it equals childCount only when none is checked; with three buttons and the
	 * second checked, the index is 1 and iii is 1. Every child must be a RadioButton, or the cast
	 * fails.
	 */
	private boolean isAllSelect() {
		String promp = "";
		int childCount = rg_type.getChildCount();
		int iii = 0;
		for (int i = 0; i < childCount; i++) {
			RadioButton itemrb = (RadioButton) rg_type.getChildAt(i);
			if (itemrb.isChecked()) {
				typeInt = i;
				break;
			}
			iii++;
		}
		if (iii == childCount) {
			promp = "请选择停车场类型";
		} else if (Tools.isEmpty(ed_parkName.getText().toString())) {
			promp = "请输入停车场名字";
		} else {
			iii = 0;
			childCount = rg_parkType.getChildCount();
			for (int i = 0; i < childCount; i++) {
				RadioButton itemrb = (RadioButton) rg_parkType.getChildAt(i);
				if (itemrb.isChecked()) {
					parkTypeInt = i;
					break;
				}
				iii++;
			}
			if (iii == childCount) {
				promp = "请选择停车场收费类型";
			} else if (Tools.isEmpty(ed_address.getText().toString())) {
				promp = "请输入详细地址";
			} else {
				iii = 0;
				childCount = rg_amountType.getChildCount();
				for (int i = 0; i < childCount; i++) {
					RadioButton itemrb = (RadioButton) rg_amountType
							.getChildAt(i);
					if (itemrb.isChecked()) {
						amountTypeInt = i;
						break;
					}
					iii++;
				}
				if (iii == childCount) {
					promp = "请选择车位数";
				} else if (!Tools.isEmpty(photos)) {
					return true;
				} else {
					promp = "请输入选择停车场图片";
				}
			}
		}

		// Reached only when a check failed, since passing all of them returns true earlier.
		CustomToast.showToast(this, promp);
		return false;
	}

	/**
	 * Places city in tv_sheng and area in tv_city, the same fields uploadHead sends back. It
	 * checks the button at each stored index, matching the indexes isAllSelect produces.
	 */
	private void setData() {
		tv_sheng.setText(data.getCity());
		tv_city.setText(data.getArea());
		ed_address.setText(data.getAddress());
		ed_parkName.setText(data.getPark_name());
		((RadioButton) rg_type.getChildAt(data.getType())).setChecked(true);
		((RadioButton) rg_parkType.getChildAt(data.getPark_type()))
				.setChecked(true);
		((RadioButton) rg_amountType.getChildAt(data.getAmount_type()))
				.setChecked(true);
		String url = data.getPark_img();
		// A relative path such as "a/b.jpg" gets the server prefix; empty values and anything
		// containing "http" are left as they are.
		if (!Tools.isEmpty(url) && !url.contains("http")) {
			url = "http://www.upload-host.example/sxkSystem/" + url;
		}
		MainApplication.imageLoader.displayImage(url, iv, MainApplication.options);
	}

	private void showDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定调用相机拍照后照片的储存路径
						imageUrl = Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg"));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
						startActivityForResult(intent, PHOTOHRAPH);
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {

						// The gallery result returns under PHOTOZOOM and then goes to the crop as
						// well.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								IMAGE_UNSPECIFIED);
						startActivityForResult(intent, PHOTOZOOM);
					}
				}).show();
	}

	/**
	 * 裁剪
	 */
	private void startPhotoZoom(Uri uri) {

		// Asks for a 1:1 crop of 300x300 written to small.jpg in external storage; uritempFile is
		// kept so the PHOTORESOULT branch reads that file.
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
		uritempFile = Uri.parse("file:///"
				+ Environment.getExternalStorageDirectory().getPath()
				+ "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Sends the form text, the three indexes and the Base64 photo to the "parkUpload" action.
	 * Success shows the photo, closes the dialog and toasts; failure closes it and toasts the
	 * returned message. The activity stays open either way.
	 */
	private void uploadHead(String photo) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.submit_feedbank));
		progressDialog.show();
		RequestParams paramsPark = new RequestParams();
		paramsPark.put("memberId", Tools.getString(this, "id"));
		paramsPark.put("parkName", ed_parkName.getText());
		paramsPark.put("type", typeInt);
		paramsPark.put("parkType", parkTypeInt);
		paramsPark.put("city", tv_sheng.getText());
		paramsPark.put("area", tv_city.getText());
		paramsPark.put("address", ed_address.getText());
		paramsPark.put("amountType", amountTypeInt);
		paramsPark.put("pic", photo);
		// An upload opened for editing is sent with its id, so that it is changed rather than added.
		paramsPark.put("id", data == null ? null : data.getId());
		HttpUrlUtils.doParkUpload(this, "parkUpload", paramsPark,
				new HttpReqListener() {

					@Override
					public void onSucces(Object obj, String msg) {
						iv.setImageBitmap(photodata);
						colseDialog();
						CustomToast.showToast(ParkUploadActivity.this,
								"上传停车场成功!");
					}

					@Override
					public void onFail(Object obj, String msg) {
						colseDialog();
						CustomToast.showToast(ParkUploadActivity.this,
								msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handled before the null check because the camera result usually has no Intent data when
		// EXTRA_OUTPUT is set. A cancelled capture starts no crop.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			// 设置文件保存路径这里放在跟目录下
			startPhotoZoom(imageUrl);
		}

		if (data == null)
			return;

		// The picked URI replaces imageUrl, so it is what gets cropped and, if needed, decoded.
		if (requestCode == PHOTOZOOM) {
			// 读取相册缩放图片
			imageUrl = data.getData();
			startPhotoZoom(imageUrl);
		}
		if (requestCode == PHOTORESOULT) {
			// 处理结果
			photodata = null;
			try {
				// Every startPhotoZoom call sets uritempFile, so imageUrl is read only when it is
				// still null.
				if (uritempFile != null) {
					photodata = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									uritempFile));
				} else if (imageUrl != null) {
					photodata = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									imageUrl));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// No bitmap could be decoded, for example when the file was not found: the picture
			// already chosen stays.
			if (photodata == null) {
				return;
			}
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			// JPEG at quality 80; Base64.DEFAULT wraps the text with line breaks.
			photodata.compress(Bitmap.CompressFormat.JPEG, 80, boas);
			byte[] b = boas.toByteArray();
			Log.e("upload", b.length + "");
			photos = Base64.encodeToString(b, 0, b.length, Base64.DEFAULT);
			iv.setImageBitmap(photodata);
		}

		// Called only when the result carried an Intent, since a null one returned earlier.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		// Both rows open the same picker, which sets the province and the city together.
		case R.id.relativeLayout_1:
		case R.id.relativeLayout_2:
			optionsPicker.show();
			break;
		case R.id.button_up:
			if (isAllSelect()) {
				uploadHead(photos);
			}
			break;
		case R.id.imageView:
            showDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_upload);
		// The picker is built on each create by parsing the asset again, and its start position
		// (0, 0) ignores any prefilled text.
		initView();
		initPickerView();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing from an unfinished upload before the activity goes
		// away.
		colseDialog();
		super.onDestroy();
	}
}
