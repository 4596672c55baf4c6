/*
 * Application class that publishes itself as a static instance in onCreate, sets up the universal
 * image loader, calls Business.getInstanc early, and tracks open activities by key so exit can
 * finish them all.
 */
package cn.velviren.showfunny.util;

import android.app.Activity;
import android.app.Application;

import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.service.BluetoothLeService;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用：管理打开的界面，启动时配置图片加载器
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	/**
	 * Keeps insertion order; adding under an existing key replaces the old entry without finishing
	 * that activity.
	 */
	private Map<String, Activity> activitys = new LinkedHashMap<String, Activity>();
	private BluetoothLeService mBluetoothLeService;

	/**
	 * Null until onCreate runs.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 界面的字段里就会建Controller (那时界面还没有Context), 所以先用应用建好Business
		Business.getInstanc(this);
	}

	public void addActivity(Activity activity, String key) {
		activitys.put(key, activity);
	}

	public void removeActivity(String key) {
		activitys.remove(key);
	}

	public Map<String, Activity> getActivitys() {
		return activitys;
	}

	/**
	 * 连接蓝牙遥控的服务
	 */
	public void setmBluetoothLeService(BluetoothLeService bluetoothLeService) {
		mBluetoothLeService = bluetoothLeService;
	}

	/**
	 * 关闭所有界面
	 */
	public void exit() {
		// Iterates over a copy, so removeActivity calls on the live map during finishing cannot
		// break the loop.
		for (Activity activity : new ArrayList<Activity>(activitys.values())) {
			activity.finish();
		}
		activitys.clear();
	}
}
