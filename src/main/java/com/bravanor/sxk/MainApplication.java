/*
 * Sets up process-wide services when the application starts: a Baidu location client that polls
 * every 10 s if a network is connected, Universal Image Loader with two display presets, and
 * JPush. Each GPS or network fix is copied by savaMessage into static fields and saved strings.
 * Other screens read these through the static getters, which return 0.0 coordinates before a first
 * fix. Activities that call addActivity join a stack walked by exit, finishOthers, getActivity and
 * removeActivity; an activity never added is not seen by them.
 */
package com.bravanor.sxk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravanor.sxk.util.Tools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.Stack;

public class MainApplication extends Application {
	/**
	 * Created and given the listener in onCreate, but started only if a network is connected at
	 * that moment.
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult, logMsg, trigger, exit;
	public Vibrator mVibrator;
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static Context applicationContext;
	private BDLocation mBdLocation;
	private String province;
	/**
	 * Latitude of the last saved GPS or network fix; 0.0 until one is saved.
	 */
	public static double mLatitude;
	public static double mLongitude;
	public static float Radius;
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_top;
	/**
	 * Starts empty, but savaMessage copies getCity() before its null check, so a fix without a
	 * city sets this to null.
	 */
	public static String city = "";
	/**
	 * Stack extends Vector, so the loops below walk activities in the order they were added.
	 */
	private Stack<Activity> mActivities = new Stack<Activity>();

	private static MainApplication mInstace;

	public static MainApplication getInstance() {
		return mInstace;
	}

	/**
	 * 获取纬度
	 * 
	 * @return
	 */
	public static double getLatitude() {
		return mLatitude;
	}

	/**
	 * 获取经度
	 * 
	 * @return
	 */
	public static double getLongitude() {
		return mLongitude;
	}

	/**
	 * 获取城市
	 * 
	 * @return
	 */
	public static String getPlace() {
		return city;
	}

	/**
	 * 获取定位精度半径
	 * 
	 * @return
	 */
	public static float getRadius() {
		return Radius;
	}

	/**
	 * 初始化图片加载器
	 * 
	 * @param context
	 */
	private static void initImageLoader(Context context) {
		// Must run before any image display, because it is what initializes the shared ImageLoader
		// singleton.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		// A quarter of the heap limit goes to the memory cache, e.g. a 256 MiB limit gives 64 MiB.
		int memoryCacheSize = (int) Runtime.getRuntime().maxMemory();
		config.memoryCacheSize(memoryCacheSize / 4);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.imageDownloader(new BaseImageDownloader(context, 5 * 1000,
				5 * 1000)); // connectTimeout, readTimeout (毫秒)
		ImageLoader.getInstance().init(config.build());
	}
	/**
	 * Options take effect through setLocOption, so this must run before start(). The 10000 ms scan
	 * span is what makes the client repeat rather than locate once.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		option.setScanSpan(10000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation
												// .getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation
												// .getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * The fix is stored in mBdLocation before branching, so savaMessage reads that same fix. Only
	 * GPS and network fixes are saved; offline and error types keep the previous statics and
	 * strings.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			mBdLocation = bdLocation;
			if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
				// GPS定位
				savaMessage();
			} else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {

				// 网络定位
				savaMessage();
			} else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
				// 离线定位

			} else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
				// 定位失败

			} else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
				// 定位失败

			} else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
				// 定位失败
			}

		}

	}

	/**
	 * Duplicates are not filtered, so adding one activity twice stores it twice.
	 */
	public void addActivity(Activity activity) {
		if (null == mActivities) {
			mActivities = new Stack<Activity>();
		}
		mActivities.add(activity);
	}
	
	/**
	 * Finishes every tracked activity and empties the stack, then ends the process with
	 * System.exit(0), so no code after this call runs.
	 */
	public void exit() {
		for (Activity activity : mActivities) {
			activity.finish();
		}
		mActivities.clear();
		System.exit(0);
	}
	
	/**
	 * Keeps only the given instance, compared by identity, so other instances of its class are
	 * finished too; null does nothing.
	 */
	public void finishOthers(Activity activity) {
		if (null != activity) {
			// 遍历副本，避免移除时并发修改
			for (Activity act : new ArrayList<Activity>(mActivities)) {
				if (null != act && act != activity) {
					removeActivity(act);
				}
			}
		}
	}
	
	
	/**
	 * Returns the oldest tracked activity whose runtime class is exactly cls; subclasses don't
	 * match, and null means none was found.
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity act : mActivities) {
			if (act.getClass().equals(cls)) {
				return act;
			}
		}
		return null;
	}
	
	public void logMsg(String str) {
		try {
			if (mLocationResult != null)
				mLocationResult.setText(str);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that code run from the calls below can already use getInstance and
		// applicationContext.
		mInstace = this;
		applicationContext = this;
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
		// When offline, initLocation and start are both skipped and only a toast is shown.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			initLocation();
			mLocationClient.start();
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// 图片框架初始化
		initImageLoader(getApplicationContext());

		// 初始化ImageLoader显示配置
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo)
		.showImageOnLoading(R.drawable.empty_photo).cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();

		// 顶部
		// 初始化ImageLoader显示配置
		options_top = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.icon_parhlogo_null)
		.showImageOnFail(R.drawable.icon_parhlogo_null)
		.showImageOnLoading(R.drawable.icon_parhlogo_null)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();
		// Just before this, options gets empty_photo and options_top gets icon_parhlogo_null as
		// loading, empty-URI and failure placeholders. Both presets cache on disk and in memory
		// and decode to RGB_565 at two bytes per pixel.
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush

	}

	public void removeActivity(Activity activity) {
		if (null != activity) {
			mActivities.remove(activity);
			activity.finish();
		}
	}

	public void removeActivity(Class<?> cls) {
		// 遍历副本，避免移除时并发修改
		for (Activity act : new ArrayList<Activity>(mActivities)) {
			if (act.getClass().equals(cls)) {
				removeActivity(act);
			}
		}
	}

	/**
	 * Called from the listener after mBdLocation is set. The city key gets the name minus its last
	 * character, e.g. a four-character name is saved as its first three, while myInfoCity keeps it
	 * whole. Coordinates and radius are copied even when city or province is null.
	 */
	public void savaMessage() {
		city = mBdLocation.getCity();
		province = mBdLocation.getProvince();
		if (city != null) {
			Tools.saveString(getApplicationContext(), "city",mBdLocation.getCity().substring(0, mBdLocation.getCity().length() - 1));
			Tools.saveString(getApplicationContext(), "myInfoCity", city);
		}
		if (province != null) {
			Tools.saveString(getApplicationContext(), "province", province);
		}
		mLatitude = mBdLocation.getLatitude();
		mLongitude = mBdLocation.getLongitude();
		Radius = mBdLocation.getRadius();
	}
}
