/*
 * Runs a settings screen. On creation it binds the views and sets the auto-pay toggle from local
 * storage. When online, it asks the server for the auto-pay state and the update library for an
 * update status, and in all cases it fetches the newest version record from a REST endpoint. The
 * update row compares that record with the installed versionCode; when newer, it shows a popup of
 * installed app stores plus an in-app option. The in-app path downloads an APK on a background
 * task, checks its package name and signatures against the installed app, then hands it to the
 * system installer.
 */
package com.bravanor.sxk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bravanor.sxk.listener.RequestFinishListener;
import com.bravanor.sxk.model.DataStringModel;
import com.bravanor.sxk.model.updateAppModel;
import com.bravanor.sxk.model.updateAppModel.AppDatils;
import com.bravanor.sxk.util.CustomToast;
import com.bravanor.sxk.util.DataCleanManager;
import com.bravanor.sxk.util.ExitApplication;
import com.bravanor.sxk.util.HttpReqListener;
import com.bravanor.sxk.util.HttpUrlUtils;
import com.bravanor.sxk.util.HttpUtils;
import com.bravanor.sxk.util.JsonUtils;
import com.bravanor.sxk.util.MarketUtils;
import com.bravanor.sxk.util.Tools;
import com.bravanor.sxk.view.AlertDialog;
import com.bravanor.sxk.view.SelectAppMarkketPopupWindow;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Several fields carry state between callbacks. updateModel is filled by the version request and
 * read by the update row; mAppDatils is taken from it before each comparison and later read by the
 * download task; data_list is built by getData and indexed by the popup's click listener.
 */
public class SetActivity extends BaseActivity implements OnClickListener {

	private TextView cacheSize_tv, tv_is_have_update, version_tv,
			tv_visoncode, top_center;
	private Button out_btn;
	private RelativeLayout cacheSize_rl, about_us, rl_upload, geng_new;
	private ImageView top_left;
	private ProgressDialog m_pDialog;
	private ProgressDialog mProgressDialog;
	private ToggleButton toggleButton;
	/**
	 * Reloaded from PackageManager before each comparison; if that lookup fails it keeps its old
	 * value, which starts at 0, so any positive server version then counts as newer.
	 */
	private int versionCode = 0;
	/**
	 * 自动支付的保存字段
	 */
	private static final String IS_AUTO = "isAuto";
	/**
	 * Stays null until the version request succeeds; the update row treats null as "already
	 * latest" and shows a message instead of the store popup.
	 */
	private updateAppModel updateModel = null;
	/**
	 * Must be set before ProgressDialog() starts the download, because the task reads its download
	 * URL; the only route there goes through the update row, which assigns it first.
	 */
	private AppDatils mAppDatils = null;
	private MyAsyTask mAsyTask;
	/**
	 * Candidate store package ids plus the "应用内更新" sentinel, which marks the in-app download row
	 * rather than a real package.
	 */
	private ArrayList<String> pkgs = new ArrayList<String>();
	/**
	 * Replaced on each update-row tap by the filter result, with the "应用内更新" sentinel appended so
	 * the in-app row is always offered.
	 */
	private ArrayList<String> isHavePakge = new ArrayList<String>();
	/**
	 * Popup rows, one map per entry of isHavePakge; a row's position in the popup is its index
	 * here.
	 */
	private List<Map<String, Object>> data_list;
	private SelectAppMarkketPopupWindow picWindow;

	/**
	 * Messages with what 100 show their obj, cast to String, as a long toast; other codes are
	 * ignored.
	 */
	Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				String string = (String) msg.obj;
				Toast.makeText(SetActivity.this, string, Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ExitApplication.getInstanse().addActivity(this);
		initView();
		// Only the auto-pay query and the update-library check wait for a connection;
		// getNewVisonCode below runs either way.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			isUpload();
			getPayAutoStatues();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
		getNewVisonCode();
		Tools.getString(getApplicationContext(), "resultString");
	}

	/**
	 * The server's "data" field drives both the stored flag and the toggle: "1" turns them on, "0"
	 * off, and any other value leaves both as they were.
	 */
	private void getPayAutoStatues() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(this, "id"));
		HttpUrlUtils.doGetPayAutoStatus(this, "payAutoStute", params,
				new HttpReqListener() {

					@Override
					public void onSucces(Object arg0, String arg1) {
						DataStringModel model = JsonUtils.shareJsonUtils()
								.parseJson2Obj(arg1, DataStringModel.class);
						String data = model.getData();
						if ("1".equals(data)) {
							Tools.saveBoolean(SetActivity.this, IS_AUTO, true);
							toggleButton.setChecked(true);
						} else if ("0".equals(data)) {
							Tools.saveBoolean(SetActivity.this, IS_AUTO, false);
							toggleButton.setChecked(false);
						}
					}

					@Override
					public void onFail(Object arg0, String arg1) {
						CustomToast.showToast(SetActivity.this, arg1);
					}

				});
	}

	public void initView() {

		cacheSize_tv = (TextView) findViewById(R.id.cacheSize_tv);
		out_btn = (Button) findViewById(R.id.out_btn);
		cacheSize_rl = (RelativeLayout) findViewById(R.id.cacheSize_rl);
		version_tv = (TextView) findViewById(R.id.version_tv);
		toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
		version_tv.setText(getVersion());
		tv_visoncode = (TextView) findViewById(R.id.tv_visoncode);
		tv_is_have_update = (TextView) findViewById(R.id.tv_is_have_update);
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		geng_new = (RelativeLayout) findViewById(R.id.geng_xin);
		try {
			String cache = DataCleanManager.getTotalCacheSize(this);
			// A total of "0K" is shown as an empty label; an exception while sizing the cache also
			// leaves it empty.
			if (cache.equals("0K")) {
				cacheSize_tv.setText("");
			} else
				cacheSize_tv.setText(cache);
		} catch (Exception e) {
			e.printStackTrace();
			cacheSize_tv.setText("");
		}
		rl_upload = (RelativeLayout) findViewById(R.id.rl_upload);
		top_center = (TextView) findViewById(R.id.top_center);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_center.setText("设置");
		top_left.setOnClickListener(this);
		findViewById(R.id.textView_kefu_dianhua).setOnClickListener(this);
		rl_upload.setOnClickListener(this);
		cacheSize_rl.setOnClickListener(this);
		out_btn.setOnClickListener(this);
		about_us.setOnClickListener(this);
		geng_new.setOnClickListener(this);
		findViewById(R.id.relativeLayout_pingfen).setOnClickListener(this);
		findViewById(R.id.relativeLayout_fankui).setOnClickListener(this);
		findViewById(R.id.relativeLayout_shuoming).setOnClickListener(this);
		boolean isAuto = Tools.getBoolean(this, IS_AUTO);
		// Shows the last stored state at once, so the toggle has a value before the server
		// answers.
		toggleButton.setChecked(isAuto ? true : false);
		toggleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A ToggleButton flips its checked state before the click listener runs, so this
				// is the newly requested state, sent as type 1 (on) or 0 (off).
				boolean checked = toggleButton.isChecked();
				int type = checked ? 1 : 0;
				RequestParams params = new RequestParams();
				params.put("memberId", Tools.getString(SetActivity.this, "id"));
				params.put("type", type);
				HttpUrlUtils.doPayAuto(SetActivity.this, "payAuto", params,
						new HttpReqListener() {

							@Override
							public void onSucces(Object arg0, String arg1) {
								DataStringModel model = JsonUtils
										.shareJsonUtils().parseJson2Obj(arg1,
												DataStringModel.class);
								// On success the stored flag follows the server's "data" value,
								// not the requested state, and the toggle itself is left as
								// clicked.
								String data = model.getData();
								if ("1".equals(data)) {
									Tools.saveBoolean(SetActivity.this,
											SetActivity.IS_AUTO, true);
								} else if ("0".equals(data)) {
									Tools.saveBoolean(SetActivity.this,
											SetActivity.IS_AUTO, false);
								}
								CustomToast.showToast(SetActivity.this,
										model.getMsg());
							}

							@Override
							public void onFail(Object arg0, String arg1) {
								CustomToast.showToast(SetActivity.this, arg1);
								// This exact server message forces the stored flag off; the next
								// line then resets the toggle from the stored flag, undoing the
								// user's change on any failure.
								if ("未开启自动支付".equals(arg1)) {
									Tools.saveBoolean(SetActivity.this,
											IS_AUTO, false);
								}
								toggleButton.setChecked(Tools.getBoolean(SetActivity.this, IS_AUTO));
							}

						});
			}
		});
		data_list = new ArrayList<Map<String, Object>>();
		pkgs.add("com.hiapk.marketpho");
		pkgs.add("com.qihoo.appstore");
		pkgs.add("com.tencent.Android.qqdownloader");
		pkgs.add("应用内更新");
		pkgs.add("com.huawei.appmarket");
		pkgs.add("com.baidu.appsearch");
	}

	/**
	 * The confirm button starts the download through ProgressDialog(); cancel only closes the
	 * dialog.
	 */
	public void isUpdate() {
		new AlertDialog(SetActivity.this).builder().setTitle("提示")
				.setMsg("确定更新版本！")
				.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ProgressDialog();
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Turns off the library's automatic popup so the result only updates a label: status 0 shows
	 * "可更新至" plus the offered version, 1 to 3 show "当前已是最新版", and any other status leaves the
	 * label unchanged.
	 */
	public void isUpload() {
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(getApplicationContext());
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0:
					tv_visoncode.setText("可更新至" + updateInfo.version);
					break;
				case 1:
					tv_visoncode.setText("当前已是最新版");
					break;
				case 2:
					tv_visoncode.setText("当前已是最新版");
					break;
				case 3:
					tv_visoncode.setText("当前已是最新版");
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_left:
			setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.rl_upload:
			// Unlike isUpload, this turns the library's own popup back on and forces a check, so
			// the library shows its dialog itself.
			UmengUpdateAgent.setUpdateAutoPopup(true);
			UmengUpdateAgent.forceUpdate(getApplicationContext());
			break;
		case R.id.cacheSize_rl:
			new AlertDialog(SetActivity.this).builder().setTitle("提示")
					.setMsg("是否确定清除缓存?")
					.setPositiveButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
							DataCleanManager.clearAllCache(SetActivity.this);
							cacheSize_tv.setText("");
						}
					}).setNegativeButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
			break;
		case R.id.out_btn:
			new AlertDialog(SetActivity.this).builder().setTitle("提示")
					.setMsg("确定退出吗?")
					.setPositiveButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stored data is cleared first, then the push alias is set to the
							// empty string. The login screen is started before the tracked
							// activities are closed, so the app keeps a screen.
							Tools.clear(getApplicationContext());
							setTagAndAsia("");
							Intent intent = new Intent(SetActivity.this,
									LoginActivity.class);
							startActivity(intent);
							ExitApplication.getInstanse().exitActivity();
						}
					}).setNegativeButton("", new OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).show();
			break;
		case R.id.about_us:
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
			break;
		case R.id.relativeLayout_pingfen:
			Tools.toAsses(this, getPackageName());
			break;
		case R.id.relativeLayout_fankui:
			startActivity(new Intent(this, FeedBackInfoActivity.class));
			break;
		// Example: with versionCode 11, a server version_number of 12 opens the store popup, while
		// 11 or lower shows the "latest version" message.
		case R.id.geng_xin:
			try {
				versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (updateModel == null) {
				new AlertDialog(SetActivity.this).builder().setMsg("当前已经是最新版本！")
						.show();
				return;
			}
			mAppDatils = updateModel.getData();
			if (mAppDatils.getVersion_number() > versionCode) {
				jupm_app_markert();
			} else {
				new AlertDialog(SetActivity.this).builder().setMsg("当前已经是最新版本！")
						.show();
			}
			break;
		case R.id.relativeLayout_shuoming:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.textView_kefu_dianhua:
			Tools.showDialogForCallKeFu(this);
			break;
		default:
			break;
		}
	}

	private void checkVersion() {
		new Thread() {
			public void run() {

			};
		}.start();
	}

	/**
	 * Returns the app name followed by versionName; if the lookup throws, it returns the
	 * not_find_version_code string instead.
	 */
	public String getVersion() {
		String str = null;
		try {
			PackageInfo packageInfo;
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			str = packageInfo.versionName;
			return getString(R.string.app_name) + str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getString(R.string.not_find_version_code);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the top-left button: it returns RESULT_OK and finishes; other keys go
		// to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_OK);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the given alias with a single tag, the literal "id". Result code 0 does nothing; on
	 * code 6002 the same call is sent again from the callback; other codes are ignored.
	 */
	public void setTagAndAsia(final String alis) {
		// 别名、标签
		Set<String> set = new HashSet<String>();
		set.add("id");

		JPushInterface.setAliasAndTags(
				SetActivity.this.getApplicationContext(), alis, set,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String arg1, Set<String> arg2) {
						switch (code) {
						case 0:
							break;
						case 6002:
							setTagAndAsia(alis);
							break;
						}
					}
				});
	}

	/**
	 * The list is cleared and then replaced, so rows from an earlier tap never carry over. getData
	 * must run before showPicWindow, because the popup is built from data_list.
	 */
	public void jupm_app_markert() {
		if (isHavePakge != null) {
			isHavePakge.clear();
		}
		isHavePakge = MarketUtils.filterInstalledPkgs(this, pkgs);
		isHavePakge.add("应用内更新");
		getData();
		showPicWindow();
	}

	/**
	 * 应用市场选项点击
	 */
	private OnItemClickListener picItemsOnClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position indexes data_list; appending "" turns the stored Object into a String
			// for the sentinel check.
			String packgeName = data_list.get(position).get("markPackgeName") + "";
			if ("应用内更新".equals(packgeName)) {
				isUpdate();
			} else {
				// Opens this app's own store page inside the chosen store app.
				jumpToMarket("com.bravanor.sxk", packgeName);
			}
			picWindow.dismiss();
		}
	};

	private void jumpToMarket(String appPackageName, String marketPackageName) {
		// Builds a market "details" URI for the given id. When a store package is given,
		// setPackage limits the intent to that app; null lets the system choose. NEW_TASK is added
		// to the intent.
		String str = "market://details?id=" + appPackageName;
		Uri uri = Uri.parse(str);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (marketPackageName != null)
			intent.setPackage(marketPackageName);
		startActivity(intent);
	}

	/**
	 * 显示应用市场选择框
	 */
	private void showPicWindow() {
		// Builds a new popup on each call from the current data_list and anchors it at the bottom
		// centre of the screen, relative to the update row's window.
		picWindow = new SelectAppMarkketPopupWindow(this, picItemsOnClick,
				data_list);
		picWindow.showAtLocation((View) findViewById(R.id.geng_xin),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Turns each entry of isHavePakge into a row with "text", "markPackgeName" and "image" keys;
	 * an id that matches none of the checks still adds an empty map. The list is cleared first so
	 * rows are rebuilt, not added twice.
	 */
	public List<Map<String, Object>> getData() {
		if (data_list != null) {
			data_list.clear();
		}
		for (int i = 0; i < isHavePakge.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (isHavePakge.get(i).equals("com.hiapk.marketpho")) {
				map.put("text", "安卓市场");
				map.put("markPackgeName", "com.hiapk.marketpho");
				map.put("image", R.drawable.android_market);
			}
			if (isHavePakge.get(i).equals("com.qihoo.appstore")) {
				map.put("markPackgeName", "com.qihoo.appstore");
				map.put("text", "360手机助手 ");
				map.put("image", R.drawable.sanliuling_market);
			}
			if (isHavePakge.get(i).equals("com.huawei.appmarket")) {
				map.put("markPackgeName", "com.huawei.appmarket");
				map.put("text", "华为市场");
				map.put("image", R.drawable.huawei_market);
			}
			if (isHavePakge.get(i).equals("com.baidu.appsearch")) {
				map.put("markPackgeName", "com.baidu.appsearch");
				map.put("text", "百度手机助手 ");
				map.put("image", R.drawable.baidu_market);
			}
			if (isHavePakge.get(i).equals("com.tencent.Android.qqdownloader")) {
				map.put("markPackgeName", "com.tencent.Android.qqdownloader");
				map.put("text", "应用宝 ");
				map.put("image", R.drawable.yingyongbao_market);
			}
			if (isHavePakge.get(i).equals("应用内更新")) {
				map.put("markPackgeName", "应用内更新");
				map.put("text", "应用内更新 ");
				map.put("image", R.drawable.ic_launcher);
			}
			data_list.add(map);
		}
		return data_list;
	}

	public void getNewVisonCode() {
		RequestParams params = new RequestParams();
		// Posts with empty params. On success it parses the reply into updateModel and refreshes
		// the update label; on failure a toast appears only when the response text is empty.
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String response) {
				updateModel = JsonUtils.shareJsonUtils().parseJson2Obj(
						response, updateAppModel.class);
				mChecVersion();
			}

			@Override
			public void onFail(String response) {
				if (Tools.isEmpty(response))
					showToast("服务器异常");
			}
		}, "http://www.api-server.example/sxkSystem/rest/app/update", params);
	}

	/**
	 * Sets the update row's label: "软件有更新" when the server's version_number is higher than the
	 * installed versionCode, otherwise "更新版本".
	 */
	public void mChecVersion() {
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		mAppDatils = updateModel.getData();
		if (mAppDatils.getVersion_number() > versionCode) {
			tv_is_have_update.setText("软件有更新");
		} else {
			tv_is_have_update.setText("更新版本");
		}
	}

	/**
	 * Returns true only when the archive can be parsed, carries at least one signature, has this
	 * app's package name, and its signature array equals the installed one element by element. Any
	 * other case, or a failed lookup of the installed package, gives false.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The dialog starts indeterminate until the first progress report. execute() runs onPreExecute
	 * at once on the UI thread, which shows the dialog; the cancel listener is attached before the
	 * user can act on it, and it cancels the task with interruption.
	 */
	public void ProgressDialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("下载中...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);

		mAsyTask = new MyAsyTask(this);
		mAsyTask.execute(new String[0]);
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				mAsyTask.cancel(true);
			}
		});
	}

	/**
	 * A raw AsyncTask, so the overrides take Object arrays and cast them to the String and Integer
	 * forms used by the typed helpers.
	 */
	public class MyAsyTask extends AsyncTask {
		private PowerManager.WakeLock mWakeLock;
		private Context context;
		private FileOutputStream fos;
		private InputStream is;
		private HttpURLConnection conn;

		public MyAsyTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PowerManager mPowerMgr = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running during the download when the screen is
			// off; it is released in onDownloadFinished or onCancelled, whichever ends the task.
			mWakeLock = mPowerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			mWakeLock.acquire();
			mProgressDialog.show();
		}

		/** 下载安装包 */
		protected String downloadApk(String... param) {
			try {
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				URL url = new URL(mAppDatils.getDownload_url());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");

				// A non-200 status ends the task with a text result and writes no file.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "server returned HTTP:" + conn.getResponseCode()
							+ conn.getResponseMessage();
				}
				// 总大小
				int contentSize = conn.getContentLength();
				is = conn.getInputStream();

				// Always the same name at the external storage root, so each download overwrites
				// the previous file; onDownloadFinished reopens this same path.
				File file = new File(Environment.getExternalStorageDirectory(),
						"Sxk.apk");
				fos = new FileOutputStream(file);

				long total = 0;
				byte data[] = new byte[4096];

				int count = 0;
				while ((count = is.read(data)) != -1) {
					// Checked once per 4096-byte chunk: on cancel the stream is closed and the
					// loop stops, leaving a partial file.
					if (isCancelled()) {
						fos.close();
						break;
					}
					total += count;
					if (contentSize > 0) {
						// Long arithmetic keeps total * 100 from overflowing. Example: 50000 of
						// 200000 bytes gives 5000000 / 200000 = 25. When the length is unknown
						// (not positive), nothing is published and the dialog stays indeterminate.
						publishProgress(new Integer[] { (int) ((total * 100) / contentSize) });
					}
					fos.write(data, 0, count);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				return e.toString();
			} finally {
				// Runs on every exit path, including the early HTTP error return, closing the file
				// and stream before the connection is released.
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null)
					conn.disconnect();
			}
			return null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return downloadApk((String[]) params);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateDownloadProgress((Integer[]) values);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDownloadFinished((String) result);
		}

		/** 取消下载时 onPostExecute 不会执行，在这里释放唤醒锁 */
		@Override
		protected void onCancelled() {
			mWakeLock.release();
		}

		protected void updateDownloadProgress(Integer... values) {
			// The first report switches the dialog to a 0 to 100 determinate bar; values[0] is the
			// percentage from downloadApk.
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgress(values[0]);
		}

		protected void onDownloadFinished(String result) {
			// The install decision rests on the signature check of the file on disk. A file that
			// fails it is deleted and a "安装包校验失败" toast is shown; one that passes is opened with
			// the package-archive MIME type so the system installer handles it.
			mWakeLock.release();
			mProgressDialog.dismiss();
			File file = new File(Environment.getExternalStorageDirectory(),
					"Sxk.apk");
			if (!isSignedLikeInstalledApp(file)) {
				file.delete();
				Toast.makeText(SetActivity.this, "安装包校验失败", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(SetActivity.this, "下载成功！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}
}
