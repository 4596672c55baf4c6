/*
 * Entry screen that offers three actions: pick a picture from the gallery, take a photo with the
 * system camera, or open MainActivity for a group photo. Each of these is blocked for tourists,
 * who get a registration dialog instead. Gallery and camera results return through
 * onActivityResult with request codes 2 and 8, and both are passed as a file path to
 * LabelAndCirclePerson. The camera's target file is kept in a field and carried across recreation
 * through the saved-instance bundle. The back key needs two presses within two seconds,
 * coordinated by a Handler and a flag, before the whole app shuts down.
 */
package cn.velviren.showfunny;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.image.activity.LabelAndCirclePerson;
import cn.velviren.showfunny.socialContact.SocialContactActivity;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.MyApplication;
import cn.velviren.showfunny.util.SettingsPerf;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class ChooseCameraActivity extends BaseActivity {

	@ViewInject(R.id.back_btn)
	private BaseImageView backBtn;
	@ViewInject(R.id.photograph)
	private ImageView photograph;
	@ViewInject(R.id.album)
	private ImageView album;
	@ViewInject(R.id.group_photo)
	private ImageView group_photo;

	private File imageFile;//拍照输出的文件
	private boolean toastVisible;// 在主页面按下退出键时,如果是刚弹出退出提示,则为true,否则为false

	// 延迟取消的类
	private Handler mExitHandler = new Handler();

	// 延迟执行的任务
	private Runnable mCallBack = new Runnable() {

		/**
		 * 重置退出提示状态
		 */
		@Override
		public void run() {
			// Runs 2000 ms after the first back press, so a press after that window starts the
			// exit prompt over instead of quitting.
			toastVisible = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_camrea);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		MyApplication.getInstance().addActivity(this, getClass().getName());
		ViewUtils.inject(this);
		// Restores the camera output path saved in onSaveInstanceState; if the system recreated
		// this activity while the camera app was in front, imageFile would otherwise be null when
		// request code 8 returns.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("imageFile");
			if (savedPath != null) {
				imageFile = new File(savedPath);
			}
		}

	}

	@OnClick({ R.id.back_btn, R.id.album, R.id.photograph,R.id.group_photo})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			Intent bintent = new Intent();
			bintent.setClass(ChooseCameraActivity.this,
					SocialContactActivity.class);
			startActivity(bintent);
			break;

		case R.id.album: // 对相片相应的布局
			// isTourist shows the registration dialog itself, so a tourist sees only that dialog
			// and no picker opens.
			if (!isTourist()) {
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Request code 2 is matched in onActivityResult, where the picked content URI is
				// turned into a file path.
				startActivityForResult(i, 2);
			}
			break;

		case R.id.photograph:
			if (!isTourist()) {

			// The output file is chosen before the storage check and kept in the field, because
			// the camera result gives no path back; onActivityResult reads it under request code
			// 8.
			imageFile = Constant.getOutputMediaFile(this);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Uri photoUri = Uri.fromFile(imageFile);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, 8);
			} else {
				// When external storage is not mounted nothing is launched; only a log line is
				// written.
				Log.i("TestFile",
						"SD card is not avaiable/writeable right now.");
			}
		}
			break;

		case R.id.group_photo:
			if (!isTourist()) {
				Intent gintent = new Intent();
				gintent.setClass(ChooseCameraActivity.this,MainActivity.class);
				startActivity(gintent);
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getAbsolutePath());
		}
	}

	/**
	 * Both the album and the camera flows end here, handing the absolute file path to the
	 * labelling screen under the "path" extra.
	 */
	private void goCrop(String path) {
		// 给照片加标签和圈人, 然后发布
		Intent intent = new Intent(this, LabelAndCirclePerson.class);
		intent.putExtra("path", path);
		startActivity(intent);
	}

	/**
	 * 连续按两次退出程序
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag stays false for the first back press, so that press is consumed and the activity
		// stays open; other keys, and a second back press, fall through to the superclass.
		boolean flag = false;
		// 如果是第一次收到返回按钮
		if (!toastVisible && keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出一个Toast
			Toast.makeText(getApplication(),"在按一次退出趣晒晒", Toast.LENGTH_SHORT).show();
			// 显示退出提示
			toastVisible = true;
			// 2秒钟不操作会执行退出提示隐藏
			mExitHandler.postDelayed(mCallBack, 2000);
		} else {
			// 不管是否显示Toast都删除消息
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Cancels the pending reset so it cannot clear the flag after the second press.
				mExitHandler.removeCallbacks(mCallBack);
			}
			// 如果Toast正在显示
			if (toastVisible && keyCode == KeyEvent.KEYCODE_BACK) {
				// 删除所有Activity
				finish();
				// Exit sequence: this activity finishes, the application object closes its
				// registered activities, then the process is ended.
				MyApplication.getInstance().exit();
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 是否是游客身份，是就弹出注册框
	 */
	private boolean isTourist() {
		// Tourist status comes from SettingsPerf; the login callback passed to the dialog does
		// nothing.
		boolean isTourist = false;
		if (SettingsPerf.getTourist(this)) {
			isTourist = true;
			DialogUtils.showRegiestDialog(this, new DialogUtils.MyLogintListener() {

				@Override
				public void login() {
				}
			});
		}

		return isTourist;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and captures are ignored; a null picked path also stops before
		// goCrop.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:

				if (data != null) {
					Uri selectedImage = data.getData();
					String picPath = Constant.getPickedImagePath(this, selectedImage);
					if (picPath != null) {
						goCrop(picPath);
					}
				}
				break;

			case 8:
				goCrop(imageFile.getAbsolutePath());

				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters under the class name, the same key used when registering in onCreate.
		MyApplication.getInstance().removeActivity(getClass().getName());
		super.onDestroy();
	}
}
