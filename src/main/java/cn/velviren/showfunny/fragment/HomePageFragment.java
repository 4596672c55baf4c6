/*
 * Home screen fragment: its buttons open the profile, camera, gallery picker, material and
 * discovery screens, and a settings popup dims the window while it is shown. On first creation a
 * background thread seeds the local database once with the bundled pose, sticker and effect
 * assets. Whenever a network is available the controller is asked for pose, sticker and effect
 * updates and for a new-content flag. Replies arrive on the handler, which parses the JSON with
 * Gson and either saves the server items and hands them to the download queue, or requeues the
 * rows still marked not downloaded. A connectivity receiver registered in initView repeats the
 * fetch on reconnect and is unregistered in onDestroy.
 */
package cn.velviren.showfunny.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velviren.showfunny.DiscoveryActivity;
import cn.velviren.showfunny.MaterialActivity;
import cn.velviren.showfunny.NewMainActivity;
import cn.velviren.showfunny.NewMyActivity;
import cn.velviren.showfunny.PhotoEditActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.EffectClass;
import cn.velviren.showfunny.bean.EffectList;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyPopWindown;
import cn.velviren.showfunny.debugutil.DebugFile;
import cn.velviren.showfunny.debugutil.MyXmlParse;
import cn.velviren.showfunny.userlog.UserLog;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DensityUtils;
import cn.velviren.showfunny.util.DownloadQueue;
import cn.velviren.showfunny.util.EffectUtils;
import cn.velviren.showfunny.util.ExampleUtil;
import cn.velviren.showfunny.util.FileUtil;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.Utils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 页面跳转
 */
public class HomePageFragment extends Fragment implements View.OnClickListener,MyPopWindown.DismissLinstener{
	/**
	 * Bound in onViewCreated; btSetting also serves as the anchor the popup drops down from.
	 */
	private Button btPrivate, btCamera, btPhoto, btMaterial,btNews,btSetting;
	/**
	 * Red dot for new content: shown when the new-content reply is anything but "false", hidden
	 * again when the material screen is opened.
	 */
	private ImageView imgRedState;
	private RelativeLayout rootView;
	/**
	 * Created once in initView; dismissing it calls dismissCallBack, which restores full window
	 * opacity.
	 */
	private MyPopWindown popUp;
	private Controller controller;
	private DbUtils dbUtils;
	private Gson gson;

	/**
	 * Latest pose, sticker and effect lists, taken from the server or from the database; the
	 * handler replaces them and the save methods persist and queue them.
	 */
	private List<NewPose> listPose;
	private List<NewSticker> listSticker;
	private List<Effect> listEffect;

	/**
	 * Receives the lists to download through setPoses, setStickers and setEffects.
	 */
	private DownloadQueue queue;

	private static final int SETALIAS = 1231;
	/**
	 * Turns the push-alias result code into a toast: 0 reads as success, 6002 as a timeout, any
	 * other code as a failure quoting that code.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
			ExampleUtil.showToast(logs, getActivity());
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.homepage_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		imgRedState = (ImageView) view.findViewById(R.id.img_newstate);
		btPrivate = (Button) view.findViewById(R.id.bt_private);
		btCamera = (Button) view.findViewById(R.id.bt_camera);
		btPhoto = (Button) view.findViewById(R.id.bt_photo);
		btMaterial = (Button) view.findViewById(R.id.bt_material);
		btNews = (Button)view.findViewById(R.id.bt_news);
		btSetting = (Button)view.findViewById(R.id.bt_setting);
		rootView=(RelativeLayout)view.findViewById(R.id.rootview);
		// Runs only after every view field is bound, because it attaches listeners to them.
		initView();
	}

	/**
	 * Builds the popup, listeners, database access, controller and Gson before starting the
	 * seeding thread and the first fetch, since the handler and the save methods depend on
	 * dbUtils, gson and queue.
	 */
	private void initView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.popwindown_menu, null);
		popUp = new MyPopWindown(getActivity(), view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popUp.setDismissLinstener(this);
		btNews.setOnClickListener(this);
		btPrivate.setOnClickListener(this);
		btMaterial.setOnClickListener(this);
		btCamera.setOnClickListener(this);
		btPhoto.setOnClickListener(this);
		btSetting.setOnClickListener(this);
		dbUtils = DbUtils.create(getActivity());
		controller = new Controller(getActivity(), handler);
		// Lets Gson parse server dates written as year-month-day hour:minute:second.
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

		listPose = new ArrayList<NewPose>();
		listSticker = new ArrayList<NewSticker>();
		listEffect = new ArrayList<Effect>();

		// Runs off the UI thread because it reads assets, writes database rows and copies files.
		new LoadData2DB().start();

		registerReceiver();

		getData();// 获取数据

		queue = new DownloadQueue(getActivity());

		// Any touch on the background closes the popup; returning false leaves the event to other
		// handlers.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeMenu();
				return false;
			}
		});
	}

	/**
	 * One-time seeding guarded by the "loaded" preference, which is set only after poses, stickers
	 * and effects have all been stored.
	 */
	private class LoadData2DB extends Thread{

	@Override
	public void run() {
		super.run();
		try {
			boolean loaded = (Boolean) SPUtils.get(getActivity(), "loaded", false);
			if (!loaded) {
				// 加载静态手拍
				String[] file = FileUtil.getListFileFromAssets(getActivity(), "shoupai");
				List<NewPose> list = new ArrayList<NewPose>();
				// Each pose file becomes a row with its index as id, for example the third file
				// gets id 2, plus a path under assets/shoupai and downloadFlag 1, so the handler's
				// downloadFlag = 0 queries never queue it.
				for (int i = 0; i < file.length; i++) {
					NewPose newPose = new NewPose();
					newPose.setId(i);
					newPose.setTypeId(Integer.MAX_VALUE);
					String path = "assets" + File.separator + "shoupai"
							+ File.separator + file[i];
					newPose.setDownloadPath(path);
					newPose.setTypeName("手拍");
					newPose.setDownloadFlag(1);
					list.add(newPose);
				}
				dbUtils.saveAll(list);

				// 加载静态点缀
				String[] stickerFile = FileUtil.getListFileFromAssets(getActivity(),
						"dianzui");
				List<NewSticker> listSticker = new ArrayList<NewSticker>();
				for (int i = 0; i < stickerFile.length; i++) {

					NewSticker sticker = new NewSticker();
					sticker.setId(i);
					// The same Integer.MAX_VALUE type id the poses use, written as a string
					// because NewSticker keeps typeId as text.
					sticker.setTypeId("2147483647");
					String path = "assets" + File.separator + "dianzui"
							+ File.separator + stickerFile[i];
					sticker.setDownloadPath(path);
					sticker.setTypeName("点缀");
					sticker.setDownloadFlag(1);
					listSticker.add(sticker);
				}
				dbUtils.saveAll(listSticker);

				// 复制本地特效，但是  需要重新确定路径存放本地特效
				copyFileFromAssetsToSd();
				InputStream inputReader = getResources().getAssets().open(
						"material_effect/effect_property.xml");
				List<Effect> listNativeEffect = MyXmlParse.getInstance()
						.getEffectFromXml(inputReader);
				dbUtils.saveAll(listNativeEffect);

				// Reached only if every step above succeeded; an exception leaves the flag unset,
				// so the next creation runs the seeding again.
				SPUtils.put(getActivity(), "loaded", true);
			}
		} catch (Exception e) {
			// The exception message is written to the debug log file.
			DebugFile.getInstance(getActivity()).writeLog("很有可能是拷贝出现问题", e.getMessage());
			e.printStackTrace();
		}
	}
	}


	/**
	 * 保存特效数据并向下载队列添加数据
	 */
	private void saveEffect() {
		// Saves the server list and then queues it for download; a DbException skips the queuing.
		if (listEffect != null) {
			try {
				dbUtils.saveAll(listEffect);
				if (listEffect != null) {
					queue.setEffects(listEffect);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存点缀数据并向下载队列添加数据
	 */
	private void saveSticker() {
		if (listSticker != null) {
			try {
				dbUtils.saveAll(listSticker);
				if (listSticker != null) {
					queue.setStickers(listSticker);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存手拍数据并向下载队列添加数据
	 */
	private void savePose() {
		if (listPose != null) {
			try {
				dbUtils.saveAll(listPose);
				if (listPose != null) {
					queue.setPoses(listPose);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Each CONNECTIVITY_ACTION broadcast runs changeConnectReceiver until onDestroy
		// unregisters it.
		getActivity().registerReceiver(changeConnectReceiver, filter);
	}

	/**
	 * Created with no looper argument, so it binds to the thread that constructs the fragment;
	 * controller replies are handled there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 423: // 处理特效
				// The request time is recorded before the reply is parsed.
				Constant.setEffectRequestTime(getActivity());
				String jsonEffect = (String) msg.obj;
				EffectList effectList = gson
						.fromJson(jsonEffect, EffectList.class);
				// A positive count means the server sent items: they replace listEffect and are
				// saved and queued. Otherwise, while network_loaded is unset, the database rows
				// with downloadFlag 0 are queued again.
				if (effectList.getEffectCount() > 0) {// 服务器有数据更新则下载，否则加载本地数据
					listEffect = effectList.getEffectList();
					saveEffect();
				} else {
					// 取数据库中未下载的特效进行下载
					if (canDownload()) {
						try {
							listEffect = dbUtils.findAll(Selector.from(
									Effect.class).where("downloadFlag", "=",
									"0"));
							queue.setEffects(listEffect);
						}catch (DbException e){
							e.printStackTrace();
						}
					}
				}
				break;

			// Poses and stickers follow the same pattern as effects, each with its own
			// request-time record and list type.
			case 1001:// 处理手拍
				Constant.setPoseRequestTime(getActivity());
				String json = (String) msg.obj;
				NewPose.PoseList poseList = gson.fromJson(json, NewPose.PoseList.class);
				if (poseList.getPoseCount() > 0) {// 服务器有数据更新则下载，否则加载原来下载好的数据
					listPose = poseList.getPoseList();
					savePose();
				} else {
					if (canDownload()) {
						// 数据库没有新的数据，然后取本地的数据进行下载
						try {
							listPose = dbUtils.findAll(Selector.from(
									NewPose.class).where("downloadFlag", "=",
									"0"));
							queue.setPoses(listPose);
						}catch (DbException e){
							e.printStackTrace();
						}
					}
				}
				break;

			case 1002:// 处理点缀
				Constant.setStickerRequestTime(getActivity());
				String json2 = (String) msg.obj;
				NewSticker.StickerList stickerList = gson.fromJson(json2,
						NewSticker.StickerList.class);
				if (stickerList.getStickerCount() > 0) {// 服务器有更新则下载
					listSticker = stickerList.getStickerList();
					saveSticker();
				} else {
					if (canDownload()) {
						// 数据库没有新的数据，然后取本地原来的数据进行下载
						try {
							listSticker = dbUtils.findAll(Selector.from(
									NewSticker.class).where("downloadFlag",
									"=", "0"));
							queue.setStickers(listSticker);
						}catch (DbException e){
							e.printStackTrace();
						}
					}
				}
				break;
				//判断是否有新内容

			case Business.SUCCEED://有新内容
				// The new-content answer comes as a string; exactly "false" hides the dot, and any
				// other value shows it.
				if(((String)msg.obj).equals("false")){
					imgRedState.setVisibility(View.GONE);
				}else {
					imgRedState.setVisibility(View.VISIBLE);
				}
				break;
			}
		}

	};

	/**
	 * 设置推送别名
	 */
	private void setAlias() {
		JPushInterface.setAliasAndTags(getActivity(), "555", null,
				mAliasCallback);
	}

	/**
	 * 网络监听
	 */
	private BroadcastReceiver changeConnectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Data counts as available when either the mobile or the Wi-Fi network reports
			// connected; a null NetworkInfo, as on a device without that radio, counts as not
			// connected.
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
				getData();
			}

		}
	};

	/**
	 * 判断是否有网络，才能获取数据
	 */
	private void getData() {
		// Content fetches need a network and an unset network_loaded flag; the new-content check
		// needs only a network. Both answers come back on handler.
		if (Utils.isNetWorkAvailable(getActivity()) && canDownload()) {
			controller.getNewPose();
			controller.getNewSticker();
			controller.getEffect();
		}
		if(Utils.isNetWorkAvailable(getActivity())){
			//判断是否有新内容
			controller.isNewState();
		}
	}

	/**
	 * 从assets目录下拷贝数据
	 * 
	 * @throws Exception
	 */
	private void copyFileFromAssetsToSd() throws Exception {
		// Copies every asset in material_effect whose name does not end in "xml" into an effect
		// directory, creating the directory before each copy.
		AssetManager assetManager = getActivity().getAssets();
		String[] files = assetManager.list("material_effect");

		for (String filename : files) {
			if (!filename.endsWith("xml")) {
				InputStream in = assetManager.open("material_effect/"
						+ filename);
				String dirPath = "/sdcard/" + getActivity().getFilesDir()
						+ "/effect/";
				cn.velviren.showfunny.debugutil.Utils.MakeDir(dirPath);
				File outFile = new File(dirPath, filename);
				try {
					OutputStream out = new FileOutputStream(outFile);
					try {
						copyFile(in, out);
						out.flush();
					} finally {
						// Nested finally blocks close the output stream first and then the input,
						// even when the copy throws.
						out.close();
					}
				} finally {
					in.close();
				}
			}
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1024-byte chunks until read returns -1, writing only the bytes read: a
		// 2500-byte file goes out as 1024, 1024 and 452.
		byte[] buffer = new byte[1024];

		while (true) {
			int read = in.read(buffer);
			if (read == -1) {
				break;
			}
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Does nothing when the popup is not showing.
	 */
	private void closeMenu(){
		if(popUp!=null&&popUp.isShowing()){
			popUp.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After closing the popup and removing the receiver, writes each effect class and the
		// effects loaded for it to the debug log.
		closeMenu();
		getActivity().unregisterReceiver(changeConnectReceiver);
		List<EffectClass> listClass=EffectUtils.getEffectClass(getActivity());
		DebugFile.getInstance(getActivity()).writeLog("listClass",listClass.toString());

		for(EffectClass ec:listClass){
			List<Effect> liste=EffectUtils.getEffect(getActivity(), ec);
			DebugFile.getInstance(getActivity()).writeLog("看看加载本地的",liste.toString());
		}

	}

	/**
	 * 手机相册返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 2 is the gallery pick started by bt_photo; a null result intent or an
		// unresolved path opens nothing.
		case 2:
			if (data != null) {
				Uri selectedImage = data.getData();
				// The picked image's file path is passed on as "path".
				String path = Constant.getPickedImagePath(getActivity(), selectedImage);
				if (path == null) {
					break;
				}

				Intent intent = new Intent();
				intent.setClass(getActivity(), PhotoEditActivity.class);
				intent.putExtra("path", path);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void dismissCallBack() {
		// Undoes the 0.5 dimming applied when the popup opened.
		backgroundAlpha(1.0f);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bt_private:
			intent.setClass(getActivity(), NewMyActivity.class);
			startActivity(intent);

			break;

		case R.id.bt_setting:

			// Toggles the popup. The case returns instead of breaking so that the closeMenu call
			// at the end does not dismiss a popup that was just shown.
			if (popUp != null && popUp.isShowing()) {
				closeMenu();
			} else {
				// Offsets of 97 dp left and 23 dp up from the button, converted to pixels for the
				// screen density.
				int dby = DensityUtils.dip2px(getActivity(), 23);
				int dbx = DensityUtils.dip2px(getActivity(), 97);
				popUp.showAsDropDown(btSetting, -dbx, -dby);
				backgroundAlpha(0.5f);
			}

			return;

		case R.id.bt_camera:
			UserLog.getInstance().sendUserLog(R.string.meiyanxiangji,getActivity());
			intent.setClass(getActivity(), NewMainActivity.class);
			startActivity(intent);
			break;

		case R.id.bt_photo:
			UserLog.getInstance().sendUserLog(R.string.meitutiezhi,getActivity());
			Intent selectIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(selectIntent, 2);
			break;


		case R.id.bt_material:
			if (imgRedState.isShown()) {
				imgRedState.setVisibility(View.GONE);
			}
			intent.setClass(getActivity(), MaterialActivity.class);
			startActivity(intent);
			break;

		case R.id.bt_news:
			UserLog.getInstance().sendUserLog(R.string.zixuntuiguang,getActivity());
			intent.setClass(getActivity(), DiscoveryActivity.class);
			startActivity(intent);
			break;

		}
		// Every other button also closes the popup after starting its screen.
		closeMenu();
	}

	private void testSendUserLog(){
	}

	/**
	 * 是否还未标记为已从网络加载
	 * @return
	 */
	private boolean canDownload(){
        // True while the network_loaded preference is absent or false; this class only reads it.
        return !(Boolean)SPUtils.get(getActivity(), "network_loaded", false);
    }

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
		}

	}
	
	/**
	 * 改变背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)  
    {  
        // Changes the alpha of the whole activity window: 0.5 while the popup shows, 1.0 after it
        // is dismissed.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();  
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
