/*
 * Shows one image named by the intent extras "path" (file path) and "path_uri" (URI string), and
 * lets the user edit it in the Aviary FeatherActivity, delete it through the content resolver, or
 * close the screen. Image loads and view swaps are posted as message codes to a Handler, which
 * runs them on the activity's thread. The fields path and pathUri are shared state: the picker
 * result, the editor result and the media-scanner callback overwrite them, and the handler cases
 * read them. editPicture must run before its result arrives, because it sets the output file and
 * session id that onActivityResult later uses or removes. The zoom methods replace the shown
 * ImageView with a new one that holds a rescaled copy of mBitmap.
 */
package cn.velviren.showfunny.image.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.custom_view.LoadTipsView;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.Media;
import cn.velviren.showfunny.util.MyApplication;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.common.utils.StringUtils;
import com.aviary.android.feather.library.providers.FeatherContentProvider;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImagePreview extends Activity implements View.OnClickListener {

	// 用于修改后获取图片中贴纸的名字
	private ArrayList<String> stickerList;
	
	@ViewInject(R.id.edit_btn)
	private Button editPicture;
	@ViewInject(R.id.save_btn)
	private Button savePicture;
	@ViewInject(R.id.delete_picture)
	private BaseImageView deletePicture;
	
	private LoadTipsView upload;
	private boolean isHome;
	private String TAG="ImageEdit";
	/**
	 * Message "what" codes for handler; each sender builds a fresh Message with one of these
	 * values.
	 */
	private final int CHANGEPICTURE= 1001;
	private final int CHANGEPHOTOSPIC=1002;
	private final int ZOOMBIG = 1003;
	private final int ZOOMSMALL =1005;
	private final int WUZHAOPIAN=1006;
	private final int ADDPICTURE =1007;
	private final int LOADPICTURE=1008;
	private boolean isNoPictrue=false;
	private boolean isPro;
	private int currentPosition=0;
	private RelativeLayout imagePreviewLayout;
	/**
	 * Created while the activity is constructed, so it is bound to that thread and each case may
	 * touch views directly.
	 */
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case CHANGEPICTURE:
				// CHANGEPICTURE hands the URI string to changePicture(String), while
				// CHANGEPHOTOSPIC hands the file path; both go to ImageUtil.createImageThumbnail.
				changePicture(pathUri);
				break;
			case CHANGEPHOTOSPIC:
				changePicture(path);
				break;
			case ZOOMBIG:
				zoomBig();
				break;
			case ZOOMSMALL:
				zoomSmall();
				break;
			case WUZHAOPIAN:
				changePicture();
				break;
			case LOADPICTURE:
				// Keeps the decoded bitmap in mBitmap because zoomBig and zoomSmall rescale from
				// it, and records its width in bw for initImageSize.
				mBitmap=ImageUtil.createImageThumbnail(path);
				mImageView.setImageBitmap(mBitmap);
				bw=mBitmap.getWidth();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * imageWidth/imageHeight are two thirds of the display size, set in onCreate; zoomBig caps
	 * growth at three times these.
	 */
	int imageWidth, imageHeight;
	/**
	 * Bitmap width and height; bw is set when a picture loads, and bh only in initImageSize.
	 */
	int bw, bh;
	/**
	 * Copies of the display box that initImageSize scales against.
	 */
	int sw, sh;
	private ImageView mImageView;
	private String path;

	private String pathUri;
	private LayoutInflater inflater;
	private static final String API_SECRET = "YOUR_API_SECRET";

	/**
	 * Both are set together by editPicture and consumed by onActivityResult; on a cancelled edit
	 * they name what gets removed.
	 */
	private String mSessionId;
	private String mApiKey;

	String mOutputFilePath;

	public static final String LOG_TAG = "aviary-launcher";
	private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;

	// action identifiers
	private static final int ACTION_REQUEST_FEATHER = 100;
	
	private File mGalleryFolder;

	/**
	 * Input image information
	 */
	Uri mImageUri;
	private Bitmap mBitmap;
	/**
	 * Zero means the original mImageView is still in the layout; after a zoom it holds the view id
	 * last assigned, so the next zoom knows which view to remove.
	 */
	private int id = 0;
	View mImageContainer;
	/**
	 * Running zoom factors, starting at 1 and multiplied by 1.25 on each zoomBig call; zoomSmall
	 * never resets them.
	 */
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	
	// 用于保存抠图图片后获得道具的名字
	public static final String STICKER_LIST = "stickerList";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview);
		ViewUtils.inject(this);
		MyApplication.getInstance().addActivity(this,getClass().getName());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1080x1920 display gives 720x1280 after the cast truncates.
		imageWidth = (int) (dm.widthPixels / 1.5);
		imageHeight = (int) (dm.heightPixels / 1.5);
		sw = imageWidth;
		sh = imageHeight;
		init();
		// ApiKeyReader's background step returns null, so setApiKey stores null; editPicture then
		// concatenates "null" into the session hash input.
		new ApiKeyReader().execute();
	}

	private void init() {
		path = getIntent().getStringExtra("path");
		pathUri = getIntent().getStringExtra("path_uri");
		isPro = getIntent().getBooleanExtra("ispro", false);
		isHome = getIntent().getBooleanExtra("ishome", false);
		Log.d("may", "path=" + path);
		mImageView = (ImageView) findViewById(R.id.image);

		// created but never executed; the picture is loaded through LOADPICTURE below
		new AsyncTask<Void,Void,Void>(){

			@Override
			protected Void doInBackground(Void... arg0) {
				mBitmap=ImageUtil.createCropImageThumbnail(ImagePreview.this,path,pathUri);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				mImageView.setImageBitmap(mBitmap);
				bw=mBitmap.getWidth();
				super.onPostExecute(result);
			}
		};
		// The load is queued rather than called here, so it runs after init() and onCreate return,
		// on the same thread.
		Message msg = new Message();
		msg.what = LOADPICTURE;
		handler.sendMessage(msg);
		upload = (LoadTipsView) findViewById(R.id.upload_preview);
		imagePreviewLayout = (RelativeLayout) findViewById(R.id.image_preview);
		// createFolders falls back to the external storage root, so getNextFileName returns null
		// only when that directory is missing.
		mGalleryFolder = createFolders();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_picture:
			 System.out.println("stickerList:"+stickerList);
			break;
		case R.id.backtocamera:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// Request code 2 comes from goPhotos; if the picked URI cannot be resolved to a path,
			// path and pathUri keep their old values.
			case 2:
				if (data != null) {
					Uri selectedImage = data.getData();
					String picked = Constant.getPickedImagePath(this, selectedImage);
					if (picked == null) {
						break;
					}
					pathUri = selectedImage.toString();
					path = picked;
					goCrop();
				}
				break;
			case ACTION_REQUEST_FEATHER:
				// Defaults to true when the editor sends no extras; the value only decides whether
				// the warning below is logged.
				boolean changed = true;
				if (data != null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						changed = extra.getBoolean("bitmap-changed");
					}
				}
				// With no intent, the edit is the output file the editor was given.
				if (data == null) {
					data = new Intent().setData(Uri.parse("file://" + mOutputFilePath));
				}
				if (changed == false) {
					Log.w(LOG_TAG, "User did not modify the image, but just clicked on 'Done' button");
				}
				Log.w(LOG_TAG, "----------------------------------image path:"+data.getData().getPath());
				Log.w(LOG_TAG, "----------------------------------stickerList:"+data.getStringArrayListExtra(STICKER_LIST));
				// getStringArrayListExtra gives null when the extra is absent, so stickerList can
				// be null after a successful edit.
				stickerList = data.getStringArrayListExtra(STICKER_LIST);
				Uri backImage = data.getData();

				updateMedia(data.getData().getPath());
				pathUri = backImage.toString();
				path = backImage.getPath();
				// Redraws from the new file path on the handler thread, after this method returns.
				Message msg = new Message();
				msg.what = CHANGEPHOTOSPIC;
				handler.sendMessage(msg);
				Toast.makeText(ImagePreview.this, R.string.alreadysave,
						Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {

			switch (requestCode) {
			case ACTION_REQUEST_FEATHER:
				// clean up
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
	 * Bound by xUtils through ViewUtils.inject in onCreate, so it only fires after that call.
	 */
	@OnClick({R.id.edit_btn,R.id.delete_picture,R.id.save_btn})
	private void clickMethod(View v){
		switch(v.getId()){
		case R.id.edit_btn:
			editPicture();
			break;
		case R.id.delete_picture:
			deletePhoto();
			break;
		case R.id.save_btn:
			// finish() only requests closing, so the progress HUD is shown and dismissed within
			// this one call.
			MyProgress.showProgressHUD(this, "正在保存", true, true,null);
			finish();
			MyProgress.dismisProgressHUD();
		default:
			break;
		}

	}
	
	/**
	 * Removes whatever row pathUri names in its provider, then closes; pathUri is whichever URI
	 * the last load, edit or scan stored.
	 */
	private void deletePhoto(){
		getContentResolver().delete(Uri.parse(pathUri), null, null);
		finish();
	}
	
	private void goPhotos() {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 2);
	}

	private void goCrop() {
		finish();
	}

	/**
	 * Starts the editor with pathUri as input and a new timestamped output file; the session id is
	 * the SHA-256 of the current millis followed by mApiKey, and the result returns under
	 * ACTION_REQUEST_FEATHER.
	 */
	private void editPicture() {
		File file = getNextFileName();
		if (file == null) {
			new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage("Failed to create a new File").show();
			return;
		}
		mOutputFilePath = file.getAbsolutePath();
		mSessionId = StringUtils.getSha256(System.currentTimeMillis() + mApiKey);
		Intent intent = new Intent(this, FeatherActivity.class);
		intent.setData(Uri.parse(pathUri));
		intent.putExtra("extra-api-key-secret", API_SECRET);
		intent.putExtra("output", Uri.parse("file://" + mOutputFilePath));
		intent.putExtra("output-hires-session-id", mSessionId);
		startActivityForResult(intent, ACTION_REQUEST_FEATHER);
	}

	/**
	 * Resolves the newest media item to a path and URI: it keeps the latest media URI only if it
	 * opens for reading, else uses the whole external images collection, then reads the DATA
	 * column of the first row; an empty result shows the placeholder via WUZHAOPIAN.
	 */
	private void getLastPhoto() {
		Uri mImageCaptureUri = null;
		Media media = Constant.getLatestMedia(this);
		if (media != null) {
			mImageCaptureUri = media.uri;
		}
		if (mImageCaptureUri != null) {
			ParcelFileDescriptor pfd;
			try {
				pfd = getContentResolver().openFileDescriptor(mImageCaptureUri, "r");
				if (pfd == null) {
					mImageCaptureUri = null;
				}
				pfd.close();
			} catch (IOException e) {
				mImageCaptureUri = null;
			}
		}

		if (mImageCaptureUri == null) {
			mImageCaptureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}

		if (!TextUtils.isEmpty(mImageCaptureUri.getAuthority())) {
			Cursor cursor = getContentResolver().query(mImageCaptureUri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

			if (null == cursor) {
				Toast.makeText(ImagePreview.this, "no found", Toast.LENGTH_SHORT).show();
				return;
			}
			cursor.moveToFirst();
			Log.v(TAG, "-------------------------cursor.getCount():" + cursor.getCount());
			if (cursor.getCount() == 0) {
				Message msg = new Message();
				msg.what = WUZHAOPIAN;
				handler.sendMessage(msg);
				return;
			}
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			Log.d("may", "path=" + path);
			Log.d("may_uri", "path_uri=" + mImageCaptureUri.toString());

			this.path = path;
			pathUri = mImageCaptureUri.toString();
		} else {
			Log.d("may", "path=" + mImageCaptureUri.getPath());
			path = mImageCaptureUri.getPath();
			pathUri = mImageCaptureUri.toString();
		}

		Message msg = new Message();
		msg.what = CHANGEPICTURE;
		handler.sendMessage(msg);

	}

	/**
	 * Runs the same checks as getLastPhoto but returns the URI instead of loading it, or null
	 * after a toast when the query fails or finds no rows.
	 */
	private Uri getLastURI() {
		Log.v(TAG, "-------------------------in getLastURI");
		Uri mImageCaptureUri = null;
		Media media = Constant.getLatestMedia(this);
		if (media != null) {
			mImageCaptureUri = media.uri;
		}

		if (mImageCaptureUri != null) {
			ParcelFileDescriptor pfd;
			try {
				pfd = getContentResolver().openFileDescriptor(mImageCaptureUri, "r");
				if (pfd == null) {
					mImageCaptureUri = null;
				}
				pfd.close();
			} catch (IOException e) {
				mImageCaptureUri = null;
			}
		}

		if (mImageCaptureUri == null) {
			mImageCaptureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}

		if (!TextUtils.isEmpty(mImageCaptureUri.getAuthority())) {
			Cursor cursor = getContentResolver().query(mImageCaptureUri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

			if (null == cursor) {
				Toast.makeText(ImagePreview.this, "no found", Toast.LENGTH_SHORT).show();
			} else {
				cursor.moveToFirst();
				Log.v(TAG, "-------------------------cursor.getCount():" + cursor.getCount());
				if (cursor.getCount() == 0) {
					Toast.makeText(ImagePreview.this, R.string.nophoto, Toast.LENGTH_SHORT).show();
				} else {
					return mImageCaptureUri;
				}
			}
		} else {
			return mImageCaptureUri;
		}

		return null;

	}

	private void changePicture(String path) {
		mImageView.setImageBitmap(ImageUtil.createImageThumbnail(path));
		mImageView.invalidate();
	}

	/**
	 * Only shows the upload progress bar; the argument is not read.
	 */
	private void addPicture(String pathUri) {
		upload.showProgressBar();
	}

	private void changePicture() {
		// Fallback shown when the media query returns no rows.
		mImageView.setImageResource(R.drawable.wuzhaopian);
		mImageView.invalidate();
	}

	// 判断内存卡是否存在
	private boolean isExternalStorageAvilable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	// 根据时间设置文件名字
	private File getNextFileName() {
		if (mGalleryFolder == null || !mGalleryFolder.exists()) {
			return null;
		}

		// Example name: quss_1700000000000.jpg, unique per millisecond within the folder.
		return new File(mGalleryFolder, "quss_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Shows the bitmap, clears the background and remembers the URI; it returns true in every
	 * case.
	 */
	private boolean setImageURI(final Uri uri, final Bitmap bitmap) {
		Log.d(LOG_TAG, "image size: " + bitmap.getWidth() + "x" + bitmap.getHeight());
		mImageView.setImageBitmap(bitmap);
		mImageView.setBackgroundDrawable(null);
		mImageUri = uri;
		
		return true;
	}

	private File createFolders() {
		File baseDir;

		// getExternalStoragePublicDirectory exists only from API 8 (FROYO), so older systems use
		// the storage root.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		}

		if (baseDir == null) return Environment.getExternalStorageDirectory();

		Log.d(LOG_TAG, "Pictures folder: " + baseDir.getAbsolutePath());
		
		File aviaryFolder = new File(baseDir, getResources().getString(R.string.image_file_path));

		if (aviaryFolder.exists())
			return aviaryFolder;
		// If the folder cannot be created, output goes to the external storage root instead.
		return aviaryFolder.mkdirs() ? aviaryFolder : Environment.getExternalStorageDirectory();
	}

	private void updateMedia(final String filepath) {
		Log.i(LOG_TAG, "updateMedia: " + filepath);
		// With null MIME types the scanner infers the type from the file extension.
		MediaScannerConnection.scanFile(this, new String[] { filepath }, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
				Log.i("ExternalStorage", "Scanned " + path + ":");
				Log.i("ExternalStorage", "-> uri=" + uri);
				pathUri = uri.toString();
				Message msg_feather = new Message();
				msg_feather.what = ADDPICTURE;
				handler.sendMessage(msg_feather);
			}
		});
	}

	private void deleteSession(String session_id) {
		Uri uri = FeatherContentProvider.SessionsDbColumns.getContentUri(this, session_id);
		getContentResolver().delete(uri, null, null);
	}

	/**
	 * Its result is handed to setApiKey on the UI thread in onPostExecute.
	 */
	class ApiKeyReader extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setApiKey(result);
		}
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().addActivity(this,getClass().getName());

		super.onDestroy();
		mOutputFilePath = null;
	}

	/**
	 * Returns true only when an existing file was deleted; a missing file or failed delete gives
	 * false, and the catch covers a null path.
	 */
	private boolean deleteFileNoThrow(String path) {
		boolean ret = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				ret = file.delete();
			}
		} catch (NullPointerException e) {

		}
		return ret;
	}

	private void setApiKey(String value) {
		Log.i(LOG_TAG, "api-key: " + (value != null ? "set" : "null"));
		mApiKey = value;
	}

	private void sendZoomBig() {
		Message msg = new Message();
		msg.what = ZOOMBIG;
		handler.sendMessage(msg);
	}

	private void sendZoomSmall() {
		Message msg = new Message();
		msg.what = ZOOMSMALL;
		handler.sendMessage(msg);
	}

	/**
	 * Rescales the unchanged mBitmap by the accumulated factors, so each call grows from the
	 * original rather than from the last result.
	 */
	private void zoomBig() {
		int bmpWidth = mBitmap.getWidth();
		int bmpHeight = mBitmap.getHeight();

		// 设置 宽 高 保存缩放倍数
		scaleWidth = scaleWidth * 1.25f;
		scaleHeight = scaleHeight * 1.25f;

		// Example: imageWidth 720 gives a limit of 2160; a 720-pixel bitmap at scale 1.25 checks
		// 1.25*1.25*720 = 1125 and proceeds, at 2.44 it checks about 2197 and returns.
		if (scaleWidth * 1.25 * bmpWidth > imageWidth * 3 || scaleHeight * 1.25 * bmpHeight > imageHeight * 3) {
			return;
		}

		// 设置缩放比例...
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 建立新的bitmap...
		Bitmap resizeBmp = Bitmap.createBitmap(mBitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);

		// The first zoom removes the layout's own mImageView; later zooms remove the view added by
		// the previous zoom, found by its id.
		if (id == 0) {
			imagePreviewLayout.removeView(mImageView);
		} else {
			imagePreviewLayout.removeView((ImageView) findViewById(id));
		}
		id++;
		ImageView imageView = new ImageView(this);
		imageView.setId(id);
		imageView.setImageBitmap(resizeBmp);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(params);
		imagePreviewLayout.addView(imageView);
		// Sets the modified layout as the activity's content again.
		setContentView(imagePreviewLayout);
	}

	private void zoomSmall() {
		Log.v(TAG,"------------------mBitmap.getWidth:"+mBitmap.getWidth()+"---------------mBitmap.getHeight:"+mBitmap.getHeight());

		// Unlike zoomBig this replaces mBitmap itself, so repeated calls shrink the already shrunk
		// bitmap, and later zoomBig calls scale from it.
		mBitmap=ImageUtil.zoomSmallBitmap(mBitmap);
		if (id == 0) {
			imagePreviewLayout.removeView(mImageView);
		} else {
			imagePreviewLayout.removeView((ImageView) findViewById(id));
		}
		id++;
		ImageView imageView = new ImageView(this);
		imageView.setId(id);
		imageView.setImageBitmap(mBitmap);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		imageView.setLayoutParams(params);
		imagePreviewLayout.addView(imageView);
		setContentView(imagePreviewLayout);
	}

	private void initImageSize() {
		// Integer division: bw 720, sw 720, sh 1280 gives 1*1280 = 1280, while bw 1000 and sw 720
		// also give 1*1280.
		bh = bw / sw * sh;
		bw = sw;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
