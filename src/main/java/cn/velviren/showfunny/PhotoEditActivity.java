/*
 * Shows a photo for sticker decoration and lets the user save, share, swap or edit it. onCreate
 * sizes a DiyElementBox to fit the screen and lays the inflated photo_edit controls over it in one
 * FrameLayout. Taps go through onClick, which toggles between the edit toolbar and the sticker
 * picker, saves the box as an image, or starts the gallery, material and external editor screens.
 * Results from those screens arrive in onActivityResult, which replaces mPath and calls updateBack
 * to resize and reload the box. mPath, the box and the two animations are shared by all of these
 * paths.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.bean.StickerClass;
import cn.velviren.showfunny.custom_view.util.ScreenUtils;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.NewStickerUtils;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.UMSocialServiceInstance;

import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.PGEditActivity;
import us.renbenix.edit.sdk.base.PGEditResult;
import us.renbenix.edit.sdk.base.PGEditSDK;

public class PhotoEditActivity extends Activity implements
		android.view.View.OnClickListener {

	private View mEditTitle;
	private View mEditShare;
	private View mEditBack;
	private View mMaterialPoseIcon;

	private View mEditGallery;

	private View mStickerTitle;
	private View mSaveIcon;
	private View mSaveBack;
	/**
	 * Full-screen-fitted drawing surface holding the photo and any added stickers; its size is
	 * recomputed whenever mPath changes.
	 */
	private DiyElementBox mDiyEditScreenBox;
	RelativeLayout parent;
	FrameLayout parentGroup;

	private Animation mSticker_Ani_In;
	private Animation mSticker_Ani_Out;

	private View mStickerToolView;

	private ImageView mStickerBtn;
	private ImageView mEditpicBtn;
	private View mEditSelect;
	private RecyclerView mRecyclerView;
	private StickerListAdapter mStickerListAdapter;
	/**
	 * Sticker categories for the lower tab list; mCurrentStickers holds the stickers of the
	 * category picked last.
	 */
	private List<StickerClass> mStickerClasses = null;
	private List<NewSticker> mCurrentStickers = new ArrayList<NewSticker>();
	/**
	 * Path of the photo being shown; replaced after a save, a gallery pick or an external edit,
	 * then passed to updateBack.
	 */
	private String mPath = null;
	/**
	 * The public DCIM directory with a trailing separator, so saved file names can be appended
	 * directly.
	 */
	private String mFolderPath;

	private RecyclerView mRecyclerTxtView;
	private StickerListTxtAdapter mStickerListTxtAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPath = getIntent().getStringExtra("path");
		parentGroup = new FrameLayout(this);
		setContentView(parentGroup);
		mFolderPath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath() + File.separator;
		// The stored pixel size is read unrotated, so a 90 or 270 degree photo swaps which ratio
		// gives the displayed height.
		int degree = readPictureDegree(mPath);
		int width = 0;
		int height = ScreenUtils.getScreenHeight(this);

		// Fits the box to screen width first, then to screen height if too tall. On a 1080x1920
		// screen, a 1000x3000 unrotated photo gives height 3000*1080/1000 = 3240, which exceeds
		// 1920, so width becomes 1000*1920/3000 = 640 and the box is 640x1920.
		if (degree == 90 || degree == 270) {
			width = ScreenUtils.getScreenWidth(this);
			height = getRatio2(createFromPath(mPath), width);
			if (height > ScreenUtils.getScreenHeight(this)) {
				width = getRatio(createFromPath(mPath),
						ScreenUtils.getScreenHeight(this));
				height = ScreenUtils.getScreenHeight(this);
			}
		} else {
			width = ScreenUtils.getScreenWidth(this);
			height = getRatio(createFromPath(mPath), width);
			if (height > ScreenUtils.getScreenHeight(this)) {
				width = getRatio2(createFromPath(mPath),
						ScreenUtils.getScreenHeight(this));
				height = ScreenUtils.getScreenHeight(this);
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		params.gravity = Gravity.CENTER;
		mDiyEditScreenBox = new DiyElementBox(this, mPath, width, height);
		parentGroup.addView(mDiyEditScreenBox, params);
		// The controls are added after the box so they draw on top of the photo.
		parent = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.photo_edit, null);// 加载布局
		parentGroup.addView(parent, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		initView();
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise angle. Normal, flipped, transposed or missing
	 * tags give 0, and an unreadable file also gives 0 after the trace is printed.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * The photo as stored: the fit turns it by its EXIF tag itself, while Drawable.createFromPath
	 * already turns it on newer systems (ImageDecoder). Null when the file cannot be decoded.
	 */
	private Drawable createFromPath(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * Scales the drawable's height in proportion to a target width; a null drawable yields 1
	 * instead of dividing by a size that isn't there.
	 */
	private int getRatio(Drawable mDrawable, int width) {
		if (mDrawable == null)
			return 1;
		return mDrawable.getMinimumHeight() * width
				/ mDrawable.getMinimumWidth();
	}

	/**
	 * Mirror of getRatio, giving the width that matches a target height. For a stored 4000x3000
	 * photo and height 1080, it returns 4000*1080/3000 = 1440.
	 */
	private int getRatio2(Drawable mDrawable, int height) {
		if (mDrawable == null)
			return 1;
		return mDrawable.getMinimumWidth() * height
				/ mDrawable.getMinimumHeight();
	}

	/**
	 * Must run after setContentView, since the views are looked up in the inflated layout and the
	 * listeners refer to the box built in onCreate.
	 */
	private void initView() {

		mSticker_Ani_In = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.pose_ani_in);
		mSticker_Ani_Out = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.pose_ani_out);

		mStickerTitle = findViewById(R.id.sticker_title);
		mEditTitle = findViewById(R.id.edit_title);
		mSaveIcon = findViewById(R.id.save_icon);
		mSaveIcon.setOnClickListener(this);
		mEditBack = parent.findViewById(R.id.edit_back);
		mEditBack.setOnClickListener(this);
		mSaveBack = parent.findViewById(R.id.save_back);
		mSaveBack.setOnClickListener(this);
		mEditShare = parent.findViewById(R.id.edit_share);
		mEditShare.setOnClickListener(this);
		mMaterialPoseIcon = parent.findViewById(R.id.material_pose_icon);
		mMaterialPoseIcon.setOnClickListener(this);
		mEditGallery = parent.findViewById(R.id.edit_gallery);
		mEditGallery.setOnClickListener(this);
		mStickerToolView = parent.findViewById(R.id.sticker_select);
		mStickerBtn = (ImageView) parent.findViewById(R.id.sticker_right);
		mStickerBtn.setOnClickListener(this);
		mEditpicBtn = (ImageView) parent.findViewById(R.id.editpic_right);
		mEditpicBtn.setOnClickListener(this);

		mEditSelect = parent.findViewById(R.id.edit_select);
		mStickerClasses = NewStickerUtils.getStickerClass(this);

		// Loads the first category silently so the picker has content. With no categories,
		// mStickerListAdapter is never created and the sticker list gets a null adapter.
		if (mStickerClasses != null && mStickerClasses.size() > 0) {
			initStickers(mStickerClasses.get(0), false);

		}

		mRecyclerView = (RecyclerView) parent
				.findViewById(R.id.stickers_recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mStickerListAdapter);
		LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

		mRecyclerTxtView = (RecyclerView) parent
				.findViewById(R.id.stickerclasses_recycler_view);
		mRecyclerTxtView.setLayoutManager(linearLayoutManager2);
		mStickerListTxtAdapter = new StickerListTxtAdapter(this,
				mStickerClasses);
		mStickerListTxtAdapter
				.setOnItemClickLitener(new StickerListAdapter.OnItemClickLitener() {

					// The position indexes mStickerClasses, the same list given to the tab
					// adapter.
					@Override
					public void onItemClick(View view, int position) {
						mStickerListTxtAdapter.notifyItemChanged(position);
						mStickerListTxtAdapter.notifyDataSetChanged();
						initStickers(mStickerClasses.get(position), true);

					}

				});
		mRecyclerTxtView.setAdapter(mStickerListTxtAdapter);

	}

	/**
	 * Fills mCurrentStickers for one category and reuses the single list adapter once it exists.
	 * Only a user-picked category shows the download hint when it holds no stickers.
	 */
	private void initStickers(StickerClass stikcerClass, boolean isReplace) {
		mCurrentStickers = NewStickerUtils.getNewSticker(this, stikcerClass);

		if (isReplace
				&& (mCurrentStickers == null || mCurrentStickers.size() == 0)) {
			Toast.makeText(this,
					"请到素材库下载" + "\u201c" + stikcerClass.getTypeName() + "\u201d"
							+ "贴纸", Toast.LENGTH_SHORT).show();
		}
		if (mStickerListAdapter == null) {
			mStickerListAdapter = new StickerListAdapter(this, mCurrentStickers);
			mStickerListAdapter
					.setOnItemClickLitener(new StickerListAdapter.OnItemClickLitener() {

						@Override
						public void onItemClick(View view, int position) {
							// The listener reads the field at tap time, so after a category switch
							// it picks from the new list. The empty check guards a tap on a list
							// that has just been emptied.
							NewSticker mNewSticker = null;
							if (mCurrentStickers.size() > 0) {
								mNewSticker = mCurrentStickers.get(position);
							}
							if (mNewSticker != null) {
								// Adding a sticker switches the header to the sticker title, which
								// onBackPressed later switches back.
								mStickerTitle.setVisibility(View.VISIBLE);
								mEditTitle.setVisibility(View.GONE);
								mDiyEditScreenBox.addSticker(mNewSticker
										.getDownloadPath());
							}

						}
					});
		} else {
			mStickerListAdapter.setNewStickers(mCurrentStickers);

		}
		mStickerListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		// A file name is built on every click, though only saving and the external editor use it.
		// The JPG name becomes PNG when the source ends in png, and saveBitmapToFile picks the
		// encoder from that suffix.
		String outFileName = mFolderPath + System.currentTimeMillis() + ".jpg";
		if (mPath.toLowerCase().endsWith("png")) {
			outFileName = outFileName.replaceAll("jpg", "png");
		}

		switch (v.getId()) {
		case R.id.save_back:// 保存取消按钮
			onBackPressed();

			break;
		case R.id.save_icon:// 保存完成按钮
			// clearElement runs before the box is drawn to a bitmap, so the capture holds only
			// what clearElement leaves. The later existence check is the success test, because a
			// failed save deletes its file.
			mDiyEditScreenBox.clearElement();
			saveBitmapToFile(getViewBitmap(mDiyEditScreenBox), outFileName);
			if (new File(outFileName).exists()) {
				mPath = outFileName;
				updateBack();
			}
			// Leaves sticker mode after a save; since the sticker tools are open, this resets the
			// box rather than closing the screen.
			onBackPressed();
			break;
		case R.id.edit_back:
			finish();
			break;
		case R.id.edit_gallery:
			Intent i1 = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i1, 2);
			break;
		case R.id.edit_share:// 表情包分享
			DialogUtils.showShareDialog(this, mPath, new Constant.ShareCallback() {
				@Override
				public void shareFail(String errorMsg) {
				}

				@Override
				public void startShare(String platform) {
				}

				@Override
				public void completeShare(String platform) {
				}

			});
			break;
		case R.id.material_pose_icon:// 表情包素材
			Intent intent = new Intent();
			intent.setClass(PhotoEditActivity.this, MaterialActivity.class);
			PhotoEditActivity.this.startActivity(intent);
			break;
		case R.id.sticker_right:// 编辑照片贴纸按钮
			// Both animations are shared with onBackPressed, so the listener must be set again
			// before each start. Here the sticker tools slide in as the edit toolbar slides out,
			// and the toolbar is hidden when its animation ends.
			mSticker_Ani_Out
					.setAnimationListener(new Animation.AnimationListener() {

						public void onAnimationStart(Animation arg0) {
							mStickerToolView.setVisibility(View.VISIBLE);
							mStickerToolView.startAnimation(mSticker_Ani_In);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							mEditSelect.setVisibility(View.GONE);
						}
					});

			mEditSelect.startAnimation(mSticker_Ani_Out);

			break;
		case R.id.editpic_right:// 照片编辑按钮
			// The external editor writes to outFileName, and its result returns through
			// onActivityResult.
			PGEditSDK
					.instance()
					.startEdit(this, PGEditActivity.class, mPath, outFileName);
			break;
		default:
			break;
		}
	}

	/**
	 * 保存文件
	 */
	public void saveBitmapToFile(Bitmap bm, String outFileName) {
		File bitmapFile = null;
		BufferedOutputStream out = null;
		try {
			bitmapFile = new File(outFileName);
			// The parent directory comes from the text before the last separator and is created if
			// absent. Any exception deletes the partly written file.
			int point = outFileName.lastIndexOf(File.separator);
			String _filePath = outFileName.substring(0, point);
			File file1 = new File(_filePath);
			if (!file1.exists()) {
				file1.mkdirs();
			}
			bitmapFile.createNewFile();
			out = new BufferedOutputStream(new FileOutputStream(bitmapFile));

			// Quality 100 applies to JPEG; PNG output is lossless whatever the quality value.
			bm.compress(outFileName.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			broadcastFile(bitmapFile);
		} catch (Exception e) {
			e.printStackTrace();
			if (bitmapFile != null) {
				bitmapFile.delete();
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Announces the new file twice, by the scan broadcast and by MediaScannerConnection. Only the
	 * scanner callback builds the album thumbnail, and it does so only while the settings flag is
	 * false.
	 */
	public void broadcastFile(final File file) {
		final Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		final Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
		if (!file.isDirectory()) {
			MediaScannerConnection.scanFile(this,
					new String[] { file.getAbsolutePath() },
					null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							/* 更新相册ThumbnailCard */
							if (!SettingsPerf
									.getCamreaPreviewScale(PhotoEditActivity.this)) {
								ImageUtil.createCropImageThumbnail(PhotoEditActivity.this,
										0, path, uri.toString());

							}

						}
					});
		}
	}

	/**
	 * Repeats onCreate's fit for the new mPath. The box is given new layout params and emptied
	 * only when the size changes, and it is compared to the old size before initData runs.
	 */
	private void updateBack() {
		int degree = readPictureDegree(mPath);
		int width = 0;
		int height = ScreenUtils.getScreenHeight(this);

		if (degree == 90 || degree == 270) {
			width = ScreenUtils.getScreenWidth(this);
			height = getRatio2(createFromPath(mPath), width);
			if (height > ScreenUtils.getScreenHeight(this)) {
				width = getRatio(createFromPath(mPath),
						ScreenUtils.getScreenHeight(this));
				height = ScreenUtils.getScreenHeight(this);
			}
		} else {
			width = ScreenUtils.getScreenWidth(this);
			height = getRatio(createFromPath(mPath), width);
			if (height > ScreenUtils.getScreenHeight(this)) {
				width = getRatio2(createFromPath(mPath),
						ScreenUtils.getScreenHeight(this));
				height = ScreenUtils.getScreenHeight(this);
			}
		}
		// true when the box already has the new size, so no relayout is needed
		boolean isSameSize = false;
		if (width == mDiyEditScreenBox.mParentWidth
				&& height == mDiyEditScreenBox.mParentHeight) {
			isSameSize = true;
		}
		mDiyEditScreenBox.initData(mPath, width, height);
		if (!isSameSize) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					width, height);
			params.gravity = Gravity.CENTER;
			mDiyEditScreenBox.setLayoutParams(params);
			mDiyEditScreenBox.removeAllViews();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMSocialServiceInstance
				.getUMSocialServiceShareInstance()
				.getConfig()
				.getSsoHandler(requestCode);
		// Passes results through to the share library's login handler before this screen's own
		// request codes are checked.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Request code 2 matches the gallery pick started from onClick; a path that can't be
		// resolved leaves the current photo in place.
		if (requestCode == 2 && data != null) {

			/* 获取所选图片的路径 */
			Uri mImageCaptureUri = data.getData();
			String path = Constant.getPickedImagePath(this, mImageCaptureUri);
			if (path != null) {
				mPath = path;
				updateBack();
			}
		}

		// Only a successful result under 50016 is read from the edit SDK; its returned photo path
		// becomes the shown image.
		if (requestCode == 50016
				&& resultCode == Activity.RESULT_OK) {
			PGEditResult pgEditResult = PGEditSDK.instance().handleEditResult(
					data);
			mPath = pgEditResult.getReturnPhotoPath();
			updateBack();
		}
	}

	@Override
	public void onBackPressed() {
		mEditTitle.setVisibility(View.VISIBLE);
		mStickerTitle.setVisibility(View.GONE);
		// A hidden edit toolbar means the sticker tools are open. Back then discards the placed
		// stickers by reloading the same photo at the same size and animates the toolbar back
		// instead of leaving the screen.
		if (mEditSelect.getVisibility() == View.GONE) {
			mDiyEditScreenBox.removeAllViews();
			mDiyEditScreenBox.initData(mPath, mDiyEditScreenBox.mParentWidth, mDiyEditScreenBox.mParentHeight);
			mSticker_Ani_Out
					.setAnimationListener(new Animation.AnimationListener() {

						public void onAnimationStart(Animation arg0) {
							mEditSelect.setVisibility(View.VISIBLE);
							mEditSelect.startAnimation(mSticker_Ani_In);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							mStickerToolView.setVisibility(View.GONE);
						}
					});

			mStickerToolView.startAnimation(mSticker_Ani_Out);

		} else {
			finish();
		}
	}

	/**
	 * Renders the view at its current laid-out size, so it must have been measured. A zero width
	 * or height makes Bitmap.createBitmap throw.
	 */
	private Bitmap getViewBitmap(View v) {
		Bitmap screenshot;
		screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		v.draw(c);
		return screenshot;
	}

	/**
	 * 图片裁剪
	 */
	public Bitmap CutPicture(Bitmap bitmap, int w, int h) {
		Bitmap temp = null;
		if (bitmap != null) {
			float width1 = w;
			float height1 = h;
			float scalew = width1 / bitmap.getWidth();
			float scaleh = height1 / bitmap.getHeight();
			Matrix matrix1 = new Matrix();
			matrix1.postScale(scalew, scaleh);
			temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix1, true);
		}
		return temp;
	}
}
