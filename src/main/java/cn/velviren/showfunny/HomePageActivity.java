/*
 * Home screen that routes its buttons to other screens, opens the gallery picker, and toggles a
 * settings popup. It also syncs pose and sticker catalogues. At creation it seeds the database
 * from bundled assets on a worker thread, registers a connectivity receiver, and asks the
 * controller for new data. Replies arrive on the handler, which parses them with Gson, saves them
 * through DbUtils and requests each item's image. After 50 download-success messages, the
 * "network_loaded" preference turns true and further catalogue fetches stop, while the
 * unread-state check keeps running whenever there is network.
 */
package cn.velviren.showfunny;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyPopWindown;
import cn.velviren.showfunny.debugutil.MyXmlParse;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DensityUtils;
import cn.velviren.showfunny.util.ExampleUtil;
import cn.velviren.showfunny.util.FileUtil;
import cn.velviren.showfunny.util.SPUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 入口
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener,
		MyPopWindown.DismissLinstener {


	/**
	 * Counts DOWN_LOAD_SUCCEED messages for this activity instance only; it starts again from 0
	 * when the activity is recreated.
	 */
	private int count = 0 ;

	/**
	 * Threshold at which network_loaded is set, after which canDownload returns false.
	 */
	private static final int DOWNLOADCOUNT = 50;
	private RelativeLayout rlMenu;
	private MyPopWindown popUp;
	private ImageView imgRedState;
	//控制
	private Controller controller;

	/**
	 * The handler may replace these lists with database query results instead of refilling them.
	 */
	private List<NewPose> listPose;
	private List<NewSticker> listSticker;

	private DbUtils dbUtils;
	private Gson gson;

	// 相机 相册按钮
	private Button btCamera, btPhoto, btPrivate, btMaterial, btNews,
			btSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_layout);

		findViewById();
		initView();

	}

	/**
	 * 保存贴纸
	 */
	private void saveSticker(){
		// saveAll runs first, and downloads start only if it did not throw, so a DbException skips
		// downloading the whole batch.
		if(listSticker!=null){
			try {
				dbUtils.saveAll(listSticker);
				//下载贴纸
				if(listSticker!=null){
					downloadStickerBySave(listSticker);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存动作
	 */
	private void savePose(){
		if(listPose!=null){
			try {
				dbUtils.saveAll(listPose);
				if(listPose!=null){
					downloadPoseBySave(listPose);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 下载数据-动作
	 */
	private void downloadPoseBySave(List<NewPose> list){
		for(int i=0;i<list.size();++i){
			// One controller request per item; nothing here waits for completion.
			controller.secretlyDownloadImageBySave(list.get(i));
		}
	}
	/**
	 * 下载数据-点缀
	 */
	private void downloadStickerBySave(List<NewSticker> list){
		for(NewSticker item:list)
			controller.secretlyDownloadImageBySave(item);
	}


	// 控件引用
	private void findViewById() {
		imgRedState = (ImageView) findViewById(R.id.img_newstate);
		btPrivate = (Button) this.findViewById(R.id.bt_private);
		btCamera = (Button) this.findViewById(R.id.bt_camera);
		btPhoto = (Button) this.findViewById(R.id.bt_photo);
		btMaterial=(Button) this.findViewById(R.id.bt_material);
		btNews=(Button) this.findViewById(R.id.bt_news);
		btSetting = (Button) this.findViewById(R.id.bt_setting);
		rlMenu = (RelativeLayout) findViewById(R.id.rl_popmenu);

	}

	private void initView() {
		//新建popUpwindown
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwindown_menu, null);
		popUp = new MyPopWindown(this,view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popUp.setDismissLinstener(this);

		btNews.setOnClickListener(this);
		btPrivate.setOnClickListener(this);
		btMaterial.setOnClickListener(this);
		btCamera.setOnClickListener(this);
		btPhoto.setOnClickListener(this);
		btSetting.setOnClickListener(this);
		
		
		// dbUtils, controller and gson must exist before the loader thread starts and before
		// getData runs, since the thread and the handler both use them.
		dbUtils=DbUtils.create(this);
		controller=new Controller(this, handler);
		// Tells Gson how to parse date strings in the pose and sticker JSON.
		gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		listPose=new ArrayList<>();
		listSticker=new ArrayList<>();
		//加载数据
		new LoadData2DB().start();

		// Registered here and unregistered in onDestroy.
		registerReceiver();

		getData();
	}
	private void registerReceiver(){
		IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION) ; 
		registerReceiver(changeConnectReceiver,mFilter) ;
	}
	
	private BroadcastReceiver changeConnectReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);  
		      NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
		      NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		      // 设备不支持的网络类型返回null
		      if((mobNetInfo!=null && mobNetInfo.isConnected())||(wifiNetInfo!=null && wifiNetInfo.isConnected()) ){  
		          // Any change to a connected mobile or Wi-Fi state re-runs getData, which still
		          // applies its own network and canDownload checks.
		          getData();
		        }
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	//定义常量SETALIAS，用来表示消息类型为设置别名
	private static final int SETALIAS = 1231;
	//定义变量mAliasCallback，如下所示：
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 and code 6002 get fixed messages; any other code is shown with its number.
			switch (code) {
				case 0:
					logs =  "Set tag and alias success";
					break;
				case 6002:
					logs =  "Failed to set alias and tags due to timeout. Try again after 60s.";
					break;
				default:
					logs =  "Failed with errorCode = " + code;
			}
			ExampleUtil.showToast(logs, getApplicationContext());
		}
	};
	
	private void setAlias() {
		
		String alias = "555";
		 
		// 调用JPush API设置Alias
        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);

	}

	/**
	 * Pose and sticker fetches need both network and canDownload, while the unread-state check
	 * needs only network. The handler treats 1001 as pose data, 1002 as sticker data and
	 * Business.SUCCEED as the unread state.
	 */
	private void getData(){
		if(cn.velviren.showfunny.util.Utils.isNetWorkAvailable(this)
				&& canDownload()){
			controller.getNewPose();
			controller.getNewSticker();
		}
		if(cn.velviren.showfunny.util.Utils.isNetWorkAvailable(this)){
			controller.isNewState();
		}
	}
	
	private boolean canDownload(){
		// A missing preference reads as false, so downloads are allowed until the counter sets it.
		boolean flag = (Boolean) SPUtils.get(this, "network_loaded", false);
		return !flag;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity dismisses the popup before normal handling.
		closeMenu();
		return super.onTouchEvent(event);
	}

	private void closeMenu(){
		if (popUp != null && popUp.isShowing()) {
			popUp.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeMenu();
		// Pairs with the registration in initView.
		unregisterReceiver(changeConnectReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 2 is the request code used by the gallery pick in onClick; a null result, such as a
		// cancelled pick, is ignored.
		if(requestCode==2 && data != null){

			//相册选择图片后
			Uri selectedImage = data.getData();
			String picturePath = Constant.getPickedImagePath(this, selectedImage);
			// If the URI cannot be turned into a file path, no editor opens.
			if (picturePath == null) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(HomePageActivity.this, PhotoEditActivity.class);
			intent.putExtra("path", picturePath);
			startActivity(intent);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent=new Intent();
		switch (id) {
		case R.id.bt_private:// 进入我的界面
			
			intent.setClass(this, NewMyActivity.class);
			this.startActivity(intent);
			
			break;
		case R.id.bt_camera:// 进入相机界面
			
			intent.setClass(this, NewMainActivity.class);
			this.startActivity(intent);
			
			break;
		case R.id.bt_photo:// 进入相册

			 Intent selectIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			 // Request code 2 is matched in onActivityResult.
			 startActivityForResult(selectIntent, 2);

			break;
		case R.id.bt_material://进入搜素页面
			
			intent.setClass(this, MaterialActivity.class);
			this.startActivity(intent);
			
			break;
		case R.id.bt_news://进入发现页面
			
			intent.setClass(this, DiscoveryActivity.class);
			this.startActivity(intent);

			break;
		case R.id.bt_setting:// 进入设置界面
			
			// Settings toggles the popup and returns early, so the closeMenu at the end of onClick
			// does not dismiss the popup it just opened.
			if (popUp != null && popUp.isShowing()) {
				closeMenu();
			} else {
				//dip
				int dby = DensityUtils.dip2px(this, 23);
				int dbx = DensityUtils.dip2px(this, 97);
				popUp.showAsDropDown(btSetting, -dbx, -dby);	
				// Dims the window while the popup shows; dismissCallBack restores alpha to 1.0.
				backgroundAlpha(0.5f);
			}
			return;
		}
		// Every other button closes the popup after starting its screen.
		closeMenu();
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	public void dismissCallBack() {
		backgroundAlpha(1.0f);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
			public void handleMessage(Message msg) {
			switch(msg.what){
				case Business.SUCCEED://是否有新提醒信息
					String result =(String) msg.obj;
					// msg.obj is expected to be a String. "false" hides the red dot and any other
					// text shows it.
					if(result.equals("false")){
						imgRedState.setVisibility(View.GONE);
					}else{
						imgRedState.setVisibility(View.VISIBLE);
					}
					break;
				case 1001://动作
					// The request time is recorded before parsing, so it is stored even when the
					// reply holds no poses.
					Constant.setPoseRequestTime(HomePageActivity.this);
					String poseData = (String)msg.obj;
					NewPose.PoseList poseList = gson.fromJson(poseData, NewPose.PoseList.class);
					// A positive count replaces listPose, then saves it and downloads it. A zero
					// count instead retries database rows still marked downloadFlag 0, but only
					// while downloads are allowed.
					if(poseList.getPoseCount()>0){
						listPose.clear();
						listPose.addAll(poseList.getPoseList());
						//保存数据库-同时下载文件
						savePose();
					}else{
						if(canDownload()){
							try {
								// findAll's result replaces the list object created in initView.
								listPose=dbUtils.findAll(Selector.from(NewPose.class).where("downloadFlag","=","0"));
								downloadPoseBySave(listPose);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case 1002://贴图
					Constant.setStickerRequestTime(HomePageActivity.this);
					String stickerData = (String)msg.obj;
					NewSticker.StickerList stickerList = gson.fromJson(stickerData, NewSticker.StickerList.class);
					if(stickerList.getStickerCount()>0){
						listSticker.clear();
						listSticker.addAll(stickerList.getStickerList());
						//保存数据库-同时下载文件
						saveSticker();
					}else{
						if(canDownload()){
							try {
								listSticker=dbUtils.findAll(Selector.from(NewSticker.class).where("downloadFlag","=","0"));
								downloadStickerBySave(listSticker);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case Business.DOWN_LOAD_SUCCEED:
					count++;
					// Example: the 50th success makes count 50 and sets network_loaded. After
					// that, getData skips the catalogue fetch and the retry branches above are
					// skipped too.
					if(count>= DOWNLOADCOUNT){
						SPUtils.put(HomePageActivity.this, "network_loaded", true);
					}
					break;
			}
		}
	};

	/**
	 * Seeds the database from bundled assets on a worker thread, so the asset listing and the
	 * saves do not run on the UI thread.
	 */
	private class LoadData2DB extends Thread{
		@Override
		public void run() {
			super.run();
			try{
				// The loaded flag makes the asset import run once. It is set only after all saves
				// succeed, so an exception leaves it false and the import runs again next time.
				boolean loaded = (Boolean)SPUtils.get(HomePageActivity.this,"loaded",false);
				if(!loaded){
					//读取assets下的shoupai、dianzui文件放到数据库
					String[] file = FileUtil.getListFileFromAssets(HomePageActivity.this,"shoupai");
					NewPose pose = null;
					List<NewPose> list = new ArrayList<>();
					for(int i=0;i<file.length;++i){
						pose = new NewPose();
						// Ids are the array index and start at 0 separately for poses and for
						// stickers.
						pose.setId(i);
						// Every asset pose gets typeId Integer.MAX_VALUE, and the stickers below
						// store the same number as a string.
						pose.setTypeId(Integer.MAX_VALUE);
						String path = "assets" + File.separator + "shoupai" + File.separator + file[i];
						pose.setDownloadPath(path);
						pose.setTypeName("手拍");
						// downloadFlag 1 keeps these rows out of the downloadFlag = 0 retry
						// queries in the handler.
						pose.setDownloadFlag(1);
						list.add(pose);
					}
					dbUtils.saveAll(list);

					String[] stickerFile = FileUtil.getListFileFromAssets(HomePageActivity.this,"dianzui");
					NewSticker sticker = null;
					List<NewSticker> listSticker = new ArrayList<>();
					for(int i=0;i<stickerFile.length;++i){
						sticker = new NewSticker();
						sticker.setId(i);
						sticker.setTypeId("2147483647");
						String path = "assets" + File.separator + "dianzui" + File.separator + stickerFile[i];
						sticker.setDownloadPath(path);
						sticker.setTypeName("点缀");
						sticker.setDownloadFlag(1);
						listSticker.add(sticker);
					}
					dbUtils.saveAll(listSticker);
					// Effects too: HomePageFragment shares the "loaded" flag and then skips its seeding.
					dbUtils.saveAll(MyXmlParse.getInstance().getEffectFromXml(getAssets().open("material_effect/effect_property.xml")));
					SPUtils.put(HomePageActivity.this,"loaded",true);
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback{
		@Override
		public void onCheckComplete() {

		}
	}
}
