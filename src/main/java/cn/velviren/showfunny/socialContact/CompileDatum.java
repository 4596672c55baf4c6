/*
 * Android screen for viewing and editing the signed-in user's profile. It loads the user row from
 * the local xUtils database by the uid kept in SharedPreferences and fills the views from it.
 * Edited fields collect in the shared `data` map, and the save button sends the map through
 * `Controller`. Replies come back as `handler` messages; a successful save (what 600) overwrites
 * the local row and finishes with `UPDATE`. Picking an avatar runs the photo dialog, then camera
 * or gallery, then a crop and `showImageToView`, which previews, saves and uploads the bitmap kept
 * in `photo`.
 */
package cn.velviren.showfunny.socialContact;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NewUser;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.DatePicker;
import cn.velviren.showfunny.custom_view.MyDialog;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.debugutil.DebugFile;
import cn.velviren.showfunny.util.BitmapCache;
import cn.velviren.showfunny.util.FileUtil;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.Utils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 个人资料
 */
public class CompileDatum extends BaseActivity implements View.OnClickListener {
	/**
	 * 更新用户信息
	 */
	public static final String Update = "cn.velviren.showfunny.socialContact.CompileDatum.update";
	private static final String RESULT_IMAGE_URL = "imageUrl";
	/**
	 * Local database copy of the signed-in user; its `id` is copied onto the server reply so the
	 * database update overwrites this same row.
	 */
	private NewUser newUser;
	private TextView mEmail, mTitleName, mSex, mBirthday, mNickName;
	public static final String DATA = "data";
	private DbUtils dbUtils;
	private Gson gson;
	private String mImageFileName;
	public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
	/**
	 * Result codes handed back to the caller: `EXIT` from `quitAccount`, `UPDATE` after a
	 * successful save.
	 */
	public static final int EXIT = 1021; // 退出了账户
	public static final int UPDATE = 12301; // 更新了数据
	/**
	 * Fields to send on save, keyed by server field names. The sex and birthday dialogs,
	 * `readyForUpdate` and message 2 fill it. It is never cleared, so values stay for every later
	 * save in this activity.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	private EditText mCityEt, mIntroduce;
	private Button btQuit, saveButton;
	private static final int IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_REQUEST_CODE = 101;
	private static final int RESULT_REQUEST_CODE = 102;
	private RoundedImageView userPhotot;
	private ImageLoader loader;
	private Dialog dialog;
	/**
	 * `token` arrives with message 5; `key` is a timestamp string that names the uploaded avatar.
	 */
	private String key, token;
	/**
	 * Cropped avatar bitmap set by `showImageToView`; message 5 uploads whatever is stored here.
	 */
	private Bitmap photo;
	private Controller controller;
	/**
	 * Created while the activity is built on the main thread, so Controller results run on the UI
	 * thread. Codes: 0 save failed, 2 uploaded icon URL, 5 upload token, 401 avatar upload failed,
	 * 600 save reply JSON.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					MyProgress.dismisProgressHUD();
					Toast.makeText(CompileDatum.this, "保存失败!",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					String url = (String) msg.obj;
					// The URL is only queued in `data`; it reaches the server with the next press
					// of save.
					data.put("iconPath", url);
					break;
				case 5:
					token = (String) msg.obj;
					// The upload key is "icon" followed by the formatted current date, so every
					// upload gets a new name.
					key = Utils.getStringDate(new Date());
					uploadfileToNet(photo, "icon" + key);
					break;
				case 401:
					Toast.makeText(CompileDatum.this, "上传头像失败", 2000).show();
					break;
				case 600: {
					MyProgress.dismisProgressHUD();
					String result = (String) msg.obj;
					if (result != null) {
						DebugFile
								.getInstance(CompileDatum.this)
								.writeLog(
										"UPDATE_COMPILE_DETUM_SUCCED",
										result);
						// The reply is parsed as a wrapper whose root holds the updated user; a
						// null result or missing root only dismisses the progress.
						NewUser.UpdateUser createUser = gson.fromJson(
								msg.obj.toString(), NewUser.UpdateUser.class);

						if (createUser != null && createUser.getRoot() != null) {
							NewUser tempUser = createUser.getRoot();
							// The server copy carries `userId`, not the local keys. Copying it
							// into `uid` and taking the old local `id` makes `dbUtils.update`
							// replace the existing row.
							tempUser.setUid(tempUser.getUserId());
							tempUser.setId(newUser.getId());
							try {
								dbUtils.update(tempUser);
								Toast.makeText(CompileDatum.this, "保存成功!",
										Toast.LENGTH_LONG).show();
								// The result is set before `finish` so the caller receives
								// `UPDATE`.
								setResult(UPDATE);
								CompileDatum.this.finish();
							} catch (DbException e) {
								e.printStackTrace();
							}

						}
					}
				}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compile_datum);
		dbUtils = DbUtils.create(this);
		gson = new Gson();
		// A uid of 0 or less (the default when no "user" key is stored) means nobody is signed in.
		// The method returns before any view is wired.
		int uid = (Integer) SPUtils.get(this, "user", 0);
		if (uid <= 0) {
			this.finish();
			Toast.makeText(this, "请登录!", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// The lookup matches on the `uid` column; an exception is only logged and leaves
			// `newUser` null.
			newUser = dbUtils.findFirst(Selector.from(NewUser.class).where(
					"uid", "=", uid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestQueue mQueue = Volley.newRequestQueue(this);
		// Volley queue plus the shared bitmap cache, used only to show the avatar from `iconPath`.
		loader = new ImageLoader(mQueue, BitmapCache.getBitmapCache());
		findViewById();
		initView();
		initViewData();
		// `controller` gets `handler`, so every reply from it comes back through the cases above.
		controller = new Controller(this, handler);
	}

	/*
	 * 找控件
	 */
	private void findViewById() {
		mTitleName = (TextView) findViewById(R.id.title);
		mNickName = (TextView) findViewById(R.id.nicknameTx);
		mSex = (TextView) findViewById(R.id.sex);
		mBirthday = (TextView) findViewById(R.id.birthday);
		mCityEt = (EditText) findViewById(R.id.city);
		mIntroduce = (EditText) findViewById(R.id.introduce);
		btQuit = (Button) findViewById(R.id.bt_quit);
		userPhotot = (RoundedImageView) findViewById(R.id.user_photo);
		mEmail = (TextView) findViewById(R.id.email);
		saveButton = (Button) findViewById(R.id.tv_righttxt);
	}

	private void initView() {
		// The title bar's right-hand text view is reused as the save button.
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		saveButton.setText("保存");
		btQuit.setOnClickListener(this);
		findViewById(R.id.search_person).setOnClickListener(this);
		findViewById(R.id.backbutton).setOnClickListener(this);
		findViewById(R.id.buttonmenu).setVisibility(View.GONE);
		mSex.setOnClickListener(this);
		mBirthday.setOnClickListener(this);
		mTitleName.setText(R.string.private_data);
		findViewById(R.id.set_more).setVisibility(View.VISIBLE);
		mTitleName.setText(getString(R.string.private_data));
		// Tapping the city field only moves the cursor to the end of the field (see the
		// `R.id.city` case in `onClick`).
		mCityEt.setOnClickListener(this);
	}

	public void uploadfileToNet(Bitmap bitmap, String key) {
		// Uses the `token` stored by message 5, so it must run after that message sets it.
		controller.uploadHeaderPictureQiniu(bitmap, key, token);
	}

	/*
	 * 初始化 数据
	 */
	public void initViewData() {

		// ======= 暱稱 ========
		if (!TextUtils.isEmpty(newUser.getName()))
			mNickName.setText(newUser.getName());
		// ======= 性别 ========
		if (!TextUtils.isEmpty(newUser.getSex())) {
			// Any stored value other than "FEMALE" is shown as male.
			if ("FEMALE".equals(newUser.getSex())) {
				mSex.setText(R.string.FEMALE);
			} else {
				mSex.setText(R.string.MALE);
			}
		}
		// ======== 生日 ==========
		if (!TextUtils.isEmpty(newUser.getBirthday())) {// 生日
			mBirthday.setText(newUser.getBirthday());
		}
		// ======= 邮箱 =======
		if (!TextUtils.isEmpty(newUser.getEmail()))
			mEmail.setText(newUser.getEmail());
		// ======== 城市 ==========
		if (!TextUtils.isEmpty(newUser.getAddress())) {
			mCityEt.setText(newUser.getAddress());
		}
		// ======== 简介 ===========

		if (!TextUtils.isEmpty(newUser.getResume())) {
			mIntroduce.setText(newUser.getResume());
		}
		// ======== 图片 ===========
		if (!TextUtils.isEmpty(newUser.getIconPath())) {
			// Shows the default face while loading and the launcher icon if loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(userPhotot,
					R.drawable.bg_homepage_face_default, R.drawable.ic_launcher);
			loader.get(newUser.getIconPath(), listener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backbutton:
				finish();
				break;
			case R.id.sex:
				showSexDialog();
				break;
			case R.id.birthday:
				showBirthdayDialog();
				break;
			case R.id.city:
				mCityEt.setSelection(mCityEt.getText().toString().length());
				break;
			case R.id.bt_quit:
				quitAccount();
				break;
			case R.id.search_person:
				showPhotoDialog(new PhotoLister());
				break;
			case R.id.tv_righttxt:
				// `readyForUpdate` runs first so that resume and address are already in `data`
				// when the map is sent. Message 0 or 600 dismisses the progress.
				if (Utils.isNetWorkAvailable(this)) {
					readyForUpdate();
					controller.setInfForfields(data);
					MyProgress.showProgressHUD(this, "正在保存", true, false, null);
				} else {
					Toast.makeText(this, "请链接网络！", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Last date chosen in the picker; it survives between openings of the birthday dialog.
	 */
	private String birthdayDate;

	private void showBirthdayDialog() {
		// Current text, kept so the label can be restored if the dialog closes with no date
		// picked.
		final String date = mBirthday.getText().toString();
		MyDialog dialog = new MyDialog(CompileDatum.this, R.style.dialog,
				new MyDialog.OnCancelLinstener() {
					@Override
					public void onCancel() {
						// Only a picked date is queued for saving; otherwise the previous text
						// returns.
						if (TextUtils.isEmpty(birthdayDate)) {
							mBirthday.setText(date);
						} else {
							mBirthday.setText(birthdayDate);
							data.put("birthday", birthdayDate);
						}
					}
				});
		dialog.setContentView(R.layout.datepicker_dialog);
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.date_picker);
		picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Parts are joined without zero padding; year 1990, month 5 and day 3 give
				// "1990-5-3", with month as the picker reports it.
				birthdayDate = year + "-" + monthOfYear + "-" + dayOfMonth;
			}
		});
		Window window = dialog.getWindow();
		// Bottom-anchored and stretched to screen width below, like the photo dialog.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();// 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
		p.width = d.getWidth();// 宽度设置为屏幕
		dialog.getWindow().setAttributes(p);
		dialog.show();
	}

	private void quitAccount() {
		// `EXIT` is passed to the caller; this screen itself does not clear the stored uid.
		setResult(EXIT);
		finish();
	}

	/**
	 * 设置性别/选择性别
	 */
	public void showSexDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.choise_gender_dialog);
		RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rg);
		// Any sex other than "MALE", empty included, preselects the woman button.
		if ("MALE".equals(newUser.getSex())) {
			((RadioButton) dialog.findViewById(R.id.man)).setChecked(true);
		} else {
			((RadioButton) dialog.findViewById(R.id.woman)).setChecked(true);
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (group.getCheckedRadioButtonId()) {
					case R.id.man:
						try {
							data.put("sex", "MALE");
							mSex.setText("男");
							newUser.setSex("MALE");
							dbUtils.update(newUser, "sex");
							// The dialog closes after 500 ms so the new check mark is visible
							// before it goes.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
								}
							}, 500);
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case R.id.woman:
						try {
							newUser.setSex("FEMALE");
							data.put("sex", "FEMALE");
							mSex.setText("女");
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
								}
							}, 500);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}

			}
		});

		dialog.show();

	}

	/**
	 * 设置头像来源对话框
	 *
	 * @param lister
	 */
	public void showPhotoDialog(View.OnClickListener lister) {
		// Kept in the field so `PhotoLister` can dismiss it.
		dialog = new Dialog(CompileDatum.this, R.style.dialog);
		dialog.setContentView(R.layout.select_custom_dialog);
		// This layout reuses the ids `man`, `woman` and `cancel` for camera, gallery and cancel;
		// `PhotoLister` switches on these ids.
		Button mbutton = (Button) dialog.findViewById(R.id.man);
		Button mWutton = (Button) dialog.findViewById(R.id.woman);
		Button mCancel = (Button) dialog.findViewById(R.id.cancel);
		mbutton.setText("拍照");
		mWutton.setText("从相册选择");
		mbutton.setOnClickListener(lister);
		mWutton.setOnClickListener(lister);
		mCancel.setOnClickListener(lister);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();// 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
		p.width = d.getWidth();// 宽度设置为屏幕
		dialog.getWindow().setAttributes(p);
		dialog.show();

	}

	public class PhotoLister implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Makes sure the image folder exists before a path inside it is given to the camera or
			// crop activity.
			File file = new File(FileUtil.IMAGE_FILE_PATH);
			if (file == null || !file.exists()) {
				file.mkdirs();
			}
			// A new UUID path is made on each click, cancel included. The camera writes to it and
			// the crop output is pointed at it.
			mImageFileName = FileUtil.IMAGE_FILE_PATH + "/"
					+ UUID.randomUUID().toString() + ".jpg";
			switch (v.getId()) {
				case R.id.man:// 拍照
					Intent captureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(mImageFileName)));
					startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
					dialog.dismiss();
					break;
				case R.id.woman:// 从相册选择
					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					String IMAGE_TYPE = "image/*";
					/* 使用Intent.ACTION_GET_CONTENT这个Action */
					Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					/* 取得相片后返回本画面 */
					getAlbum.setType(IMAGE_TYPE);
					// Gallery result arrives as `IMAGE_REQUEST_CODE` and its URI is passed to the
					// crop step.
					getAlbum.putExtra("return-data", true);
					startActivityForResult(getAlbum, IMAGE_REQUEST_CODE);
					dialog.dismiss();
					break;
				case R.id.cancel:
					dialog.dismiss();
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera shot starts no crop; a cancelled pick that leaves data null throws
		// inside the try and is only logged.
		switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				try {
					startPhotoZoom(data.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CAMERA_REQUEST_CODE:
				try {
					// Crops only after a successful shot and while external storage is mounted,
					// since the photo lives in that file.
					if (resultCode == RESULT_OK && FileUtil.isSdcardMounted()) {
						File tempFile = new File(mImageFileName);
						startPhotoZoom(Uri.fromFile(tempFile));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case RESULT_REQUEST_CODE:
				try {
					// The crop's reply carries the bitmap in its extras.
					if (data != null) {
						showImageToView(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri) {
		// Crop request: square 1:1 aspect, 100x100 output, bitmap returned in the "data" extra
		// (read through `DATA`), answered as `RESULT_REQUEST_CODE`.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true); // true:不返回uri，false：返回uri
		// The same crop is also directed to `mImageFileName`.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageFileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("scaleUpIfNeeded", true); // 黑边
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void showImageToView(Intent data) {
		try {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The bitmap comes from the "data" extra asked for by `return-data`.
				photo = extras.getParcelable(DATA);
				userPhotot.setImageBitmap(photo);
				// The bitmap is saved to the current image path, replacing the file there.
				FileUtil.saveBitmapToFile(photo, mImageFileName);
				// Runs only when extras came back with the cropped bitmap.
				if (photo != null) {
					controller.uploadHeaderImage(photo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readyForUpdate() {
		// Only non-empty trimmed text is added, so a cleared field sends nothing and any earlier
		// value in `data` stays. `newUser` mirrors the values but is not written to the database
		// here.
		if (!TextUtils.isEmpty(mIntroduce.getText().toString().trim())) {
			data.put("resume", mIntroduce.getText().toString().trim());
			newUser.setResume(mIntroduce.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(mCityEt.getText().toString().trim())) {
			data.put("address", mCityEt.getText().toString().trim());
			newUser.setAddress(mCityEt.getText().toString().trim());
		}
	}
}
