/*
 * Home screen that sends the user either to the gallery picker and then into the Feather photo
 * editor, or to the pose, sticker, settings and account screens. A picked image's path and Uri are
 * kept in fields, and `startFeather` launches the editor with either the adjustment tools or the
 * sticker tool. When the editor returns, the edited file is scanned into the media store and
 * passed to `SharePageActivity` with the sticker ids and names it reported. The same fields
 * (`path`, `pathUri`, `mOutputFilePath`, `mSessionId`) are written before the editor starts and
 * read when its result arrives. Until `SettingsPerf` records success, each creation asks
 * `Controller` for the default poses and stickers, and `handler` downloads each one.
 */
package cn.velviren.showfunny;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.HomeAdapter;
import cn.velviren.showfunny.bean.DefaultList;
import cn.velviren.showfunny.bean.DownSticker;
import cn.velviren.showfunny.bean.Pose;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.SlidingMenu;
import cn.velviren.showfunny.image.activity.ImagePreview;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.socialContact.ChangepwdActivity;
import cn.velviren.showfunny.socialContact.my.NewUserCenter;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.MyPopuWindow;
import cn.velviren.showfunny.util.SettingsPerf;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.common.utils.SDKUtils;
import com.aviary.android.feather.common.utils.StringUtils;
import com.aviary.android.feather.library.filters.FilterLoaderFactory;
import com.aviary.android.feather.library.providers.FeatherContentProvider;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code for the editor, distinct from the picker codes 21 and 22 and the preview code
	 * 1, so `onActivityResult` can tell the results apart.
	 */
	private final static int ACTION_REQUEST_FEATHER		= 100;
	private static final String API_SECRET = "YOUR_API_SECRET";
	/**
	 * Dialog id passed to `showDialog` when external storage is not mounted.
	 */
	private static final int EXTERNAL_STORAGE_UNAVAILABLE	= 1;
	public static final 	 String LOG_TAG = "aviary-launcher";
	/**
	 * Extra key under which the editor's result carries the sticker names.
	 */
	public static final String STICKER_LIST = "stickerList";

	@ViewInject(R.id.id_menu)
	private SlidingMenu mMenu;
	@ViewInject(R.id.items)
	private GridView mGridView;

	/**
	 * File-system path of the current image; set together with `pathUri` after a pick and again
	 * after the editor returns.
	 */
	private String path;
	private String pathUri;
	private Bitmap bitmap;
	/**
	 * Output folder resolved once in `onCreate`; `getNextFileName` yields null if it is null or no
	 * longer exists.
	 */
	private File mGalleryFolder;
	private Dialog dialog;
	private boolean isUp;
	private String mApiKey;
	/**
	 * Id of the editor's hi-res session, created in `startFeather` and deleted again when the
	 * editor returns result code 2.
	 */
	private String mSessionId;
	private MyPopuWindow myPopuWindow;
	View mImageContainer;
	Uri mImageUri;
	/**
	 * Absolute path the editor was told to write to; deleted and reset to null when the editor
	 * returns result code 2.
	 */
	String mOutputFilePath;

	private Controller mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_menu);
		ViewUtils.inject(this);
		mGridView.setAdapter(new HomeAdapter(this));
		mGridView.setOnItemClickListener(this);
		mMenu = (SlidingMenu) findViewById(R.id.id_menu);
		// `handler` is a field initializer, so it already exists here when the controller is given
		// it for posting results.
		mController = new Controller(this, handler);
		// The default content is only requested while the flag is false; `handler` sets it after a
		// successful response, so a failed attempt is retried on the next creation.
		if(!SettingsPerf.getIsDefault(this)){
			mController.getDefaultPoseAndsticker();
		}

		mGalleryFolder = createFolders();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions 0 and 1 open the same gallery picker with different request codes, which later
		// choose edit mode or sticker mode; positions other than 0 to 3 do nothing.
		switch (position) {
		case 0:
			goPhotosIsEdit();
			break;
		case 1:
			goPhotosIsQu();
			break;
		case 2:
			intent.setClass(this, PoseActivtyMiddle.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(this, StickersActivity.class);
			startActivity(intent);
			break;
		}
	}
	

	/**
	 * Bound to these view ids by the `OnClick` annotation when `ViewUtils.inject` runs in
	 * `onCreate`.
	 */
	@OnClick({R.id.post_camera, R.id.home_lef_bt, R.id.set_bt, R.id.my, 
			R.id.number_bd, R.id.chang_pwd, R.id.feed_book, R.id.back, 
			})
	public void onClick(View view){
		Intent intent =new Intent();
		switch (view.getId()) {
		case R.id.post_camera:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.home_lef_bt:
			mMenu.toggle();
			break;
		case R.id.set_bt:
			showPhotoDialog(new PhotoLister());
			break;
		case R.id.my:
			intent = new Intent(this, NewUserCenter.class);
			startActivity(intent);
			break;
		case R.id.number_bd:
			intent.setClass(this, NumberBuider.class);
			startActivity(intent);
			break;
		case R.id.chang_pwd:
			intent.setClass(this, ChangepwdActivity.class);
			startActivity(intent);
			break;
		case R.id.feed_book:
			intent.setClass(this, Feedbook.class);
			startActivity(intent);
			break;
		case R.id.back:
			// Logging out clears the stored user and finishes this activity, so Back from the
			// welcome screen does not return here.
			User.getInstance(this).clearUser();
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * Results are dispatched by request code; only `RESULT_OK` and the custom result code 2 are
	 * acted on, and any other result code is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 21:
				if(data != null){
					Uri selectedImage = data.getData();
					// Resolves the picked content Uri to a file path; if that fails the stored
					// path stays unchanged and the editor is not started.
					String picked = Constant.getPickedImagePath(this, selectedImage);
					if (picked == null) {
						break;
					}
					pathUri = selectedImage.toString();
					path = picked;
					
					// Request 21 opens the editor in edit mode; request 22 below opens it in
					// sticker mode.
					editPicture(true);
				}else{
					return;
				}
				break;
			case 22:
				if(data != null) {
					Uri selectedImage = data.getData();
					String picked = Constant.getPickedImagePath(this, selectedImage);
					if (picked == null) {
						break;
					}
					pathUri = selectedImage.toString();
					path = picked;
					
					editPicture(false);
				} else {
					return;
				}
				break;
			case ACTION_REQUEST_FEATHER:
				// Defaults to true when the editor returned no extras; the value is only logged,
				// and the image is shared either way.
				boolean changed = true;
				if (data != null) {
					Bundle extras = data.getExtras();

					if (null != extras)
						changed = extras.getBoolean("bitmap-changed");
				}

				if (!changed) {
					Log.w(LOG_TAG, "User did not modify the image, but just clicked on 'Done' button");
				}

				Log.w(LOG_TAG, "----------------------------------image path:" + data.getData().getPath());
				// The editor's output Uri replaces `pathUri` and `path`, so the share screen gets
				// the edited file rather than the original pick.
				Uri backImage = data.getData();
				updateMedia(data.getData().getPath());
				pathUri = backImage.toString();
				path = backImage.getPath();
				System.out.println("HomeActivity-----------------------path:" + path);
				bitmap = ImageUtil.createImageThumbnail(path);
				// Both sticker lists are replaced only when the result carries them; otherwise the
				// earlier values, possibly null, are passed on.
				if(data.getStringArrayListExtra(STICKER_LIST) != null){
					stickerNameList = data.getStringArrayListExtra(STICKER_LIST);
				}
				if(data.getStringArrayListExtra("stickerIdList") != null){
					stickerIdList = data.getStringArrayListExtra("stickerIdList");
				}
				Toast.makeText(this, R.string.alreadysave, Toast.LENGTH_SHORT).show();
				goSharePager(Uri.parse(pathUri), path, stickerIdList, stickerNameList);
				// Finishing here means returning from the share page does not land on this screen.
				finish();
				break;
			}
		} else if (resultCode == 2) {
			switch (requestCode) {
			// Result code 2 from the editor discards its session and any partially written output
			// file.
			case ACTION_REQUEST_FEATHER:
				if (mSessionId != null) {
					deleteSession(mSessionId);
				}

				if (mOutputFilePath != null) {
					deleteFileNoThrow(mOutputFilePath);
					mOutputFilePath = null;
				}
				break;
			}

		}
	}


	/**
	 * Identical to `goPhotosIsQu` except for the request code, which alone decides the editor mode
	 * in `onActivityResult`.
	 */
	private void goPhotosIsEdit(){
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, 21);
	}
	
	private void goPhotosIsQu(){
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(i, 22);
	}

	private void editPicture(boolean isEdit) {
		// Does nothing until a pick has stored `pathUri`.
		if(pathUri != null) {
			startFeather(Uri.parse(pathUri), isEdit);
		}
	}
	
	private void startFeather(Uri uri, boolean isEdit) {

		Log.d(LOG_TAG, "uri: " + uri);

		if (!isExternalStorageAvilable()) {
			showDialog(EXTERNAL_STORAGE_UNAVAILABLE);
		} else {

			// Needs mounted storage and a usable output folder; otherwise an alert is shown and
			// the editor is not started.
			File file = getNextFileName();

			if (null != file) {

				mOutputFilePath = file.getAbsolutePath();
				Log.v( LOG_TAG, "----------------------mOutputFilePath:" + mOutputFilePath );
				Intent newIntent = new Intent(this, FeatherActivity.class);
				newIntent.setData(uri);
				newIntent.putExtra("extra-api-key-secret", API_SECRET);
				newIntent.putExtra("output", Uri.parse("file://" + mOutputFilePath));
				newIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG.name());
				newIntent.putExtra("output-quality", 100);

				newIntent.putExtra("path", path);
				newIntent.putExtra("isedit", isEdit);

				newIntent.putExtra("white-label", true);

				// Edit mode offers effects, adjust, crop and tilt-shift. Sticker mode offers only
				// the sticker tool, plus the downloaded stickers as JSON and their category names
				// from the local database.
				if(isEdit){
					newIntent.putExtra("tools-list", 
							new String[] { FilterLoaderFactory.Filters.EFFECTS.name(), 
							FilterLoaderFactory.Filters.ADJUST.name(), FilterLoaderFactory.Filters.CROP.name(),
							FilterLoaderFactory.Filters.TILT_SHIFT.name()});

				} else {
					newIntent.putExtra("stickers", getStickers());
					newIntent.putExtra("stickersclassname", getStickerClassNames());
					newIntent.putExtra("tools-list", 
							new String[] { FilterLoaderFactory.Filters.STICKERS.name() });
				}

				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Caps the working image at the larger screen side divided by 1.2, truncated; for
				// example, 1080×1920 gives 1920 / 1.2 = 1600.
				int max_size = Math.max(metrics.widthPixels, metrics.heightPixels);
				max_size = (int) (max_size / 1.2f);
				newIntent.putExtra("max-image-size", max_size);

				// SHA-256 of the millisecond clock concatenated with `mApiKey`, so each launch
				// gets a fresh session id.
				mSessionId = StringUtils.getSha256(System.currentTimeMillis() + mApiKey);
				Log.d(LOG_TAG, "session: " + mSessionId + ", size: " + mSessionId.length());
				newIntent.putExtra("output-hires-session-id", mSessionId);
				newIntent.putExtra("save-on-no-changes", true);
				startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
				
				
			} else {
				String errorMsg = "Failed to create a new File";
				new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage(errorMsg).show();
			}
		}
	}

	/**
	 * True only for `MEDIA_MOUNTED`; a read-only mount counts as unavailable.
	 */
	private boolean isExternalStorageAvilable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a name like `quss_<millis>.jpg` without creating the file; two calls in the same
	 * millisecond return the same name.
	 */
	private File getNextFileName() {
		if (mGalleryFolder == null) {
			return null;
		}

		if (mGalleryFolder.exists()) {
			return new File(mGalleryFolder, "quss_" + System.currentTimeMillis() + ".jpg");
		}

		return null;
	}


	/**
	 * Uses the public DCIM directory on Froyo and later, otherwise the external storage root, and
	 * places a subfolder named by `R.string.image_file_path` under it. It falls back to the
	 * storage root when the base is null or the subfolder cannot be created.
	 */
	private File createFolders() {

		File baseDir;

		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) 
			baseDir = Environment.getExternalStorageDirectory();
		else
			baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM); 	

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		Log.d(LOG_TAG, "Pictures folder: " + baseDir.getAbsolutePath());
		File aviaryFolder = new File(baseDir, getResources().getString(R.string.image_file_path));

		if (aviaryFolder.exists())
			return aviaryFolder;

		if (aviaryFolder.mkdirs())
			return aviaryFolder;

		return Environment.getExternalStorageDirectory();
	}


	/**
	 * Asks the media scanner to index the edited file so gallery apps can see it; the callback
	 * only logs.
	 */
	private void updateMedia(String filepath) {

		Log.i(LOG_TAG, "updateMedia: " + filepath);
		MediaScannerConnection.scanFile(this,
				new String[] {
			filepath
		},
		null,
		new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {
				Log.i("ExternalStorage", "Scanned " + path + ":");
				Log.i("ExternalStorage", "-> uri=" + uri);
			}
		});
	}


	/**
	 * Deletes the editor's session record through its content provider Uri for this id.
	 */
	private void deleteSession(String session_id) {
		Uri uri = FeatherContentProvider.SessionsDbColumns.getContentUri(this, session_id);
		getContentResolver().delete(uri, null, null);
	}


	/**
	 * Returns true only if the file existed and was deleted; a null path makes the `File`
	 * constructor throw `NullPointerException`, which is caught and reported as false.
	 */
	private boolean deleteFileNoThrow(String path) {
		try {
			File f = new File(path);
			return f.exists() ? f.delete() : false;
		} catch ( NullPointerException e) {
			return false;
		}
	}

	/**
	 * Created on the main thread and handles only `Business.SUCCEED`. It hands each default pose
	 * and sticker to the controller for download, then sets the default flag once all downloads
	 * have been requested.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Business.SUCCEED:
				DefaultList defaultList = (DefaultList) msg.obj;
					if(defaultList.getPoses() != null){
						for(int j = 0; j < defaultList.getPoses().size(); j++){
							mController.downloadImageBySave(defaultList.getPoses().get(j));
						}
					}

				if(defaultList.getStickers() != null){
					for(int i = 0; i < defaultList.getStickers().size(); i++){
						mController.downloadStickerBySave(defaultList.getStickers().get(i));
					}
				}
				SettingsPerf.isDefault(HomeActivity.this, true);
				break;
			}
		};
	};
	
	
	/**
	 * Reads the API key off the main thread; `onPostExecute` stores it via `setApiKey` back on the
	 * main thread.
	 */
	class ApiKeyReader extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return SDKUtils.getApiKey(getBaseContext());
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setApiKey(result);
		}
	}
	
	private void setApiKey(String new_apikey) {
		Log.i(LOG_TAG, "api-key: " + new_apikey);
		mApiKey = new_apikey;

		// A null key still gets stored, but the user sees an alert describing the missing manifest
		// entry.
		if ( null == new_apikey ) {
			String message = "API-KEY is missing. Did you forget to add the <meta-data android:name='com.aviary.android.feather.v1.API_KEY' android:value='your-api-key' /> inside the <application /> tag of your AndroidManifest.xml file?";
			new AlertDialog.Builder(this).setTitle("API-KEY Missing!").setMessage(message).show();
		}
	}

	/**
	 * Opens the preview with request code 1, which has no case in `onActivityResult`.
	 */
	private void goImagePreview(Uri uri, String path){
		Intent intent = new Intent(this, ImagePreview.class);
		intent.putExtra("path", path);
		intent.putExtra("path_uri", uri.toString());
		intent.putExtra("ispro", true);
		intent.putExtra("ishome", true);
		startActivityForResult(intent, 1);
	}

	private void goSharePager(Uri uri, String path, ArrayList<String> stickIds,ArrayList<String> stickNames){
		Intent intent = new Intent();
		intent.putExtra("path", path);
		intent.putExtra("pathUri", uri.toString());
		intent.putStringArrayListExtra("stickIds", stickIds);
		intent.putStringArrayListExtra("stickNames", stickNames);
		intent.setClass(this, SharePageActivity.class);
		startActivity(intent);
	}

	/**
	 * Sticker ids and names reported by the last editor result, passed on to the share page.
	 */
	private ArrayList<String> stickerIdList;
	private ArrayList<String> stickerNameList;
	private ArrayList<Sticker> stickerList;
	private String token, key;

	/**
	 * Serializes every `DownSticker` row to JSON with Gson; returns null if the query returns null
	 * or throws `DbException`.
	 */
	private String getStickers(){
		String jb = null;
		 DbUtils db = DbUtils.create(this);
		try {
			List<DownSticker> stickers = db.findAll(DownSticker.class);
			if(stickers != null){
				Gson gson = new Gson();
				jb = gson.toJson(stickers);
				System.out.println("HomeActivity------------------jb.tostring:" + jb);
				return jb;
			} else {
				System.out.println("____________________stickers.size():" + 0);
				return jb;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return jb;
	}

	private String[] getStickerClassNames(){
		String[] cs = null;
		 DbUtils db = DbUtils.create(this);
		try {
			// Grouping by `typeId` and selecting `typeName` yields one name per sticker category;
			// the array follows the query's row order and is null on failure.
			List<DbModel> stickers = db.findDbModelAll(Selector.from(DownSticker.class).groupBy("typeId").select("typeName"));
			if(stickers != null){
				cs = new String[stickers.size()];
				for (int i = 0; i < stickers.size(); i++) {
					cs[i] = stickers.get(i).getString("typeName");
				}
				return cs;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cs;
	}
	
	/**
	 * Shows a full-width dialog anchored to the bottom with a slide animation. The first button is
	 * hidden, and all three buttons share the given listener, which tells them apart by view id.
	 */
	public void showPhotoDialog(View.OnClickListener clickListener ) {
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.select_custom_dialog);

		Button mbutton = (Button) dialog.findViewById(R.id.man);
		Button mWutton = (Button) dialog.findViewById(R.id.woman);
		Button mCancel = (Button) dialog.findViewById(R.id.cancel);
		mbutton.setVisibility(View.GONE);
		mbutton.setText("超声波设置");
		mWutton.setText("蓝牙设置");
		mbutton.setOnClickListener(clickListener);
		mWutton.setOnClickListener(clickListener);
		mCancel.setOnClickListener(clickListener);
		Window window = dialog.getWindow(); 
		window.setGravity(Gravity.BOTTOM);
		// 设置显示动画  
		window.setWindowAnimations(R.style.mystyle);  
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p); // 设置生效

		dialog.show();
	}
	
	/**
	 * Handles the settings dialog buttons by view id; Cancel just dismisses the dialog.
	 */
	public class PhotoLister implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.cancel:
				dialog.dismiss();
				break;
			case R.id.man:{
				intent.setClass(v.getContext(), SoundSetActivity.class);
				v.getContext().startActivity(intent);
				dialog.dismiss();
			}
				break;
			case R.id.woman:{
				// The Bluetooth screen needs API 18 (JELLY_BEAN_MR2); older devices get a toast
				// and the dialog stays open.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
					intent.setClass(v.getContext(), BluetoothListV4.class);
					v.getContext().startActivity(intent);
					dialog.dismiss();
				}else {
					Toast.makeText(v.getContext(), R.string.unblue, Toast.LENGTH_SHORT).show();
				}
			}
				break;
			default:
				break;
			}
		}
	}

}
