/*
 * Runs a camera screen that renders live preview frames through PGGLSurfaceView with a selectable
 * effect, shows detected faces and a chosen pose sticker in a FaceBox overlay, and takes and saves
 * pictures. The cameraState field moves through closed, opened and previewing, and startCamera,
 * startPreview and closeCamera must run in that order. onResume and changeCamera build the camera
 * and a fresh MakePictureQueueThread, and onPause tears both down. A shot takes the JPEG bytes and
 * a snapshot of the FaceBox overlay, then PictureRunnable jobs on a thread pool rotate, mirror,
 * composite and save the image and post messages back to refresh the gallery icon and count. The
 * canTake and canTakeFilter flags limit how many shots and filtered renders run at once.
 */
package cn.velviren.showfunny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.EffectClass;
import cn.velviren.showfunny.image.activity.ImagePreview;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.EffectUtils;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.ThreadPoolUtils;

import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.androidsdk.PGGLSurfaceView;

/**
 * 自定义相机实现类
 */
public class FaceCameraActivity extends BluetoothActivity implements
		View.OnClickListener, View.OnTouchListener, Camera.PreviewCallback {

	/**
	 * GL view that draws each preview frame by running `method` in renderAction; onResume and
	 * onPause forward the lifecycle to it.
	 */
	private PGGLSurfaceView mPGGLSurfaceView = null;
	BitmapUtils mBitmapUtils = null;

	private Camera mCamera = null;
	private int cameraPosition = 1;// 0代表后置摄像头，1代表前置摄像头
	private int cameraState = 0;// 0: 摄像头未开启， 1:已开启 ，2：已开启并设置预览
	private Camera.Size previewSize = null;// 最优相机预览尺寸
	/**
	 * The camera needs a preview target before startPreview succeeds, so this texture is handed to
	 * setPreviewTexture; the frames this class actually uses arrive through onPreviewFrame.
	 */
	private SurfaceTexture surfaceTexture = new SurfaceTexture(1);

	/**
	 * Allocated in setCameraParams from the chosen preview size and handed to both the camera and
	 * `method`; onPreviewFrame returns it to the camera after each frame so the same array is
	 * refilled.
	 */
	private byte[] previewBuffer = null;
	private int screenWidth = -1;
	private int screenHeight = -1;

	/**
	 * Values of cameraState: startCamera moves CAM_CLOSE to CAM_OPENED, startPreview moves
	 * CAM_OPENED to CAM_IDEL, and closeCamera walks back down to CAM_CLOSE.
	 */
	private final static int CAM_CLOSE = 0;
	private final static int CAM_OPENED = 1;
	private final static int CAM_IDEL = 2;

	private Dialog dialog;

	private PreviewMethod2 method = null;// PreviewMethod2需要实时切换所以放在全局，其他类型可以局部处理
	private MakePictureQueueThread queueThread = null;

	private int current_orientation = 0;
	private int current_effect = 0;

	/**
	 * Starts as effect 0; changeFilter replaces it, and takePhoto passes its effect name to the
	 * queue thread for the filtered picture.
	 */
	private Utils.EffectInfo effectInfo = Utils.getEffectInfo(current_effect);

	/**
	 * mGalleryBitmap is written by PictureRunnable on pool threads and read by `handler` on the
	 * main thread to draw the gallery icon; mForeBitmap is the FaceBox snapshot taken in
	 * onPictureTaken and laid over each saved picture by toConformBitmap.
	 */
	private Bitmap mGalleryBitmap = null, mForeBitmap = null;

	private RectF mRect = new RectF();

	private MainHandler mMainHandler = null;
	GoogleFaceDetect googleFaceDetect = null;
	FaceBox mFaceBox;

	private ImageButton mBtnTake, galleryButton, galleryButton1, mBackButton,
			mFlashButton;
	private TextView mGalleryNumT;

	private RelativeLayout mCamera_Add_Group;
	private View mCamera_Add_Posegroup, mCamera_Pose_Topgroup;
	private LinearLayout mCamera_Pose_Icon;
	private Animation mGroup_Ani_In, mGroup_Ani_Out, mPose_Ani_In,
			mPose_Ani_Out;

	/**
	 * Counts the shots shown on the gallery badge. It is raised in the handler when a picture is
	 * ready, while mPaths grows only after a file is saved, so the two match only when no save is
	 * pending.
	 */
	private int mGalleryNum = 0;
	private ArrayList<String> mPaths = new ArrayList<String>();

	public static final String mPicturePath = "/sdcard/"
			+ Environment.DIRECTORY_DCIM + "/Camera/";// 保存相机拍照到sdcard的图片路径
	/**
	 * Filled from the media scan callback, mapping each saved file path to the content URI the
	 * scanner returned.
	 */
	private Map<String, Uri> mPtoUri = new HashMap<String, Uri>();

	/**
	 * Poses of the selected class; initListPath replaces this list, and the pose adapter indexes
	 * into whichever list it was last given.
	 */
	private List<Effect> mCurrentPoses = new ArrayList<>();
	private Effect mCurrentPose = null;
	private int mCurrentPositon = 0;
	private int mCurrentTypePositon = 0;
	private List<EffectClass> mPoseClasses = null;
	private EffectListAdapter mEffectListAdapter;
	private EffectListTxtAdapter mEffectListTxtAdapter;
	private RecyclerView mRecyclerView;
	private RecyclerView mRecyclerTxtView;

	boolean isShowPose = false;

	/**
	 * CAMERA_HAS_STARTED_PREVIEW and mUpdateGallery share the value 1 without clashing, because
	 * the first is sent only to mMainHandler and the second only to `handler`.
	 */
	public final static int CAMERA_HAS_STARTED_PREVIEW = 1;
	public final static int UPDATE_FACE_RECT = 0;
	public final static int mUpdateGallery = 1;
	public final static int mUpdateGalleryNOANI = 2;
	/**
	 * Main-thread handler for gallery updates posted by PictureRunnable. mUpdateGallery also
	 * raises the badge count with an animation, while mUpdateGalleryNOANI only swaps the icon;
	 * both do nothing while mGalleryBitmap is null.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case mUpdateGallery:
				if (mGalleryBitmap != null) {
					updateGalleryNum();
					updateGalleryIconToBitmap(mGalleryBitmap, true);
				}
				break;
			case mUpdateGalleryNOANI:
				if (mGalleryBitmap != null) {

					updateGalleryIconToBitmap(mGalleryBitmap, false);
				}
				break;

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Camera.autoFocus requires a callback; the focus result is ignored.
	 */
	Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.v("Demo", "onCreate");
		super.onCreate(savedInstanceState);

		// Screen size is read first because FaceBox.initData, setCameraParams and getRotateBitmap
		// all size their output from it.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		Log.i("Demo", "screen size:" + screenWidth + "x" + screenHeight);
		setContentView(R.layout.face_camera);
		float degity = getResources().getDisplayMetrics().density;

		// init data
		mBitmapUtils = new BitmapUtils(this);
		mPGGLSurfaceView = (PGGLSurfaceView) findViewById(R.id.pg_gl_view);
		mPGGLSurfaceView
				.setKey("PG_SDK_KEY_PLACEHOLDER");
		mCamera_Pose_Topgroup = findViewById(R.id.camera_pose_topgroup);
		mCamera_Add_Posegroup = findViewById(R.id.camera_add_posegroup);
		mCamera_Pose_Icon = (LinearLayout) findViewById(R.id.camera_pose_icon);
		mCamera_Pose_Icon.setOnClickListener(this);

		mCamera_Add_Group = (RelativeLayout) findViewById(R.id.camera_add_group);
		mBtnTake = (ImageButton) findViewById(R.id.take_photo);
		mBtnTake.setOnClickListener(this);
		ImageButton btnSwitch = (ImageButton) findViewById(R.id.btn_switch);
		btnSwitch.setOnClickListener(this);
		mFlashButton = (ImageButton) findViewById(R.id.flash);
		mFlashButton.setOnClickListener(this);
		galleryButton = (ImageButton) findViewById(R.id.gallery);
		galleryButton.setOnClickListener(this);
		galleryButton1 = (ImageButton) findViewById(R.id.gallery1);
		galleryButton1.setOnClickListener(this);
		mBackButton = (ImageButton) findViewById(R.id.back_btn);
		mBackButton.setOnClickListener(this);
		mGalleryNumT = (TextView) findViewById(R.id.gallery_num);

		// FaceBox receives its face rectangles through mMainHandler, which GoogleFaceDetect posts
		// to; it is sized to the screen before any result can arrive.
		mFaceBox = (FaceBox) this.findViewById(R.id.face_view);
		mMainHandler = new MainHandler();
		googleFaceDetect = new GoogleFaceDetect(getApplicationContext(),
				mMainHandler);
		mFaceBox.initData(screenWidth, screenHeight);

		mGroup_Ani_In = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.camera_ani_in);
		mGroup_Ani_Out = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.camera_ani_out);
		mPose_Ani_In = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.pose_ani_in);
		mPose_Ani_Out = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.pose_ani_out);

		// `method` must exist before startCamera, because setCameraParams calls setScale and
		// setPreviewBuffer on it; opening the camera first would dereference null.
		method = new PreviewMethod2();
		method.setEffectName(effectInfo.effect);

		mPGGLSurfaceView.setOnTouchListener(this);
		Log.v("Demo", "onCreate end");

		// Only opens and configures the camera here; preview starts in onResume, which runs after
		// onCreate. A focus failure, or a camera left null by a failed open, is swallowed by the
		// catch.
		startCamera();
		try {
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {

		}
		setPrePose();
		// When there are no effect classes, initListPath is skipped, mEffectListAdapter stays null
		// and the pose RecyclerView gets no adapter.
		mPoseClasses = EffectUtils.getEffectClass(this);
		// 从SplashActivity首次启动时首页还没导入特效, 没有分类
		if (mPoseClasses.size() > 0)
			initListPath(mPoseClasses.get(0), false);
		mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setAdapter(mEffectListAdapter);

		LinearLayoutManager linearTxtLayoutManager = new LinearLayoutManager(
				this);
		linearTxtLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerTxtView = (RecyclerView) findViewById(R.id.my_recycler_txtview);
		mRecyclerTxtView.setLayoutManager(linearTxtLayoutManager);
		mEffectListTxtAdapter = new EffectListTxtAdapter(this, mPoseClasses);
		// A class tap reloads the pose list for that class and selects its first pose. If the new
		// class has no poses, mCurrentPose keeps the pose from the previous class.
		mEffectListTxtAdapter
				.setOnItemClickLitener(new EffectListAdapter.OnItemClickLitener() {
					@Override
					public void onItemClick(View view, int position) {
						mEffectListTxtAdapter.notifyItemChanged(position);// 刷新被选中的项
						// 刷新没有被选中的项
						mEffectListTxtAdapter.notifyDataSetChanged();
						initListPath(mPoseClasses.get(position), true);
						mCurrentPositon = 0;
						if (mCurrentPoses.size() > 0) {
							mCurrentPose = mCurrentPoses.get(mCurrentPositon);
						}
						if (mCurrentPose != null) {
							mFaceBox.updateSticker(mCurrentPose);
						}

					}
				});
		mRecyclerTxtView.setAdapter(mEffectListTxtAdapter);

		// add default state
		if (mCurrentPoses != null && mCurrentPoses.size() > 0) {
			mCurrentPose = mCurrentPoses.get(0);
			mFaceBox.addSticker(mCurrentPose);
		}

	}

	/**
	 * 人脸检测开始
	 */
	private void startGoogleFaceDetect() {
		// Runs from mMainHandler 1.5 s after preview starts. It only starts when the device
		// reports at least one detectable face; any exception, such as from a null camera, is
		// ignored.
		try {
			Camera.Parameters params = mCamera.getParameters();
			if (params.getMaxNumDetectedFaces() > 0) {
				if (mFaceBox != null) {
					mFaceBox.clearFaces();
					mFaceBox.setVisibility(View.VISIBLE);
				}

				mCamera.setFaceDetectionListener(googleFaceDetect);
				mCamera.startFaceDetection();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reverses startGoogleFaceDetect, removing the listener before stopping so no late results
	 * reach FaceBox; exceptions are ignored.
	 */
	private void stopGoogleFaceDetect() {
		try {
			Camera.Parameters params = mCamera.getParameters();
			if (params.getMaxNumDetectedFaces() > 0) {
				mCamera.setFaceDetectionListener(null);
				mCamera.stopFaceDetection();
				mFaceBox.clearFaces();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 加载素材库的path
	 */
	private void initListPath(EffectClass poseclass, boolean showToast) {
		// Clears the old list before replacing it, so an adapter still holding it sees it empty.
		// An empty result shows a toast only when the user picked the class, not on the silent
		// first load from onCreate.
		if (mCurrentPoses != null) {
			mCurrentPoses.clear();
		}
		mCurrentPoses = EffectUtils.getEffect(this, poseclass);
		if ((mCurrentPoses == null || mCurrentPoses.size() == 0)) {
			if (showToast)
				Toast.makeText(this,
						"请到素材库下载“" + poseclass.getTypeName() + "”pose",
						Toast.LENGTH_SHORT).show();
		}
		// The adapter and its click listener are created on the first call; later calls only hand
		// it the new list with setEffects.
		if (mEffectListAdapter == null) {
			mEffectListAdapter = new EffectListAdapter(this, mCurrentPoses);
			mEffectListAdapter
					.setOnItemClickLitener(new EffectListAdapter.OnItemClickLitener() {
						@Override
						public void onItemClick(View view, int position) {
							// `position` indexes mCurrentPoses, the same list the adapter was last
							// given, so the tapped row and the chosen pose match.
							if (mCurrentPoses.size() > 0) {
								mCurrentPose = mCurrentPoses.get(position);
							}

							if (mCurrentPose != null) {
								mFaceBox.updateSticker(mCurrentPose);
							}
						}
					});
		} else {
			mEffectListAdapter.setEffects(mCurrentPoses);
		}

		mEffectListAdapter.notifyDataSetChanged();
	}

	public void doNothing(View v) {
	}

	private void showPose(int i, View tv) {
		TextView txt = (TextView) tv;
		Toast.makeText(this, txt.getText(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Wraps the index into 0..5: -1 becomes 5 and 6 becomes 0, so stepping past either end cycles.
	 * The new effect name goes to `method` for the preview.
	 */
	private void changeFilter(int i) {
		if (i < 0) {
			i = 5;
		} else if (i > 5)
			i = 0;
		effectInfo = Utils.getEffectInfo(i);

		method.setEffectName(effectInfo.effect);
		current_effect = i;
	}

	/**
	 * 设置默认显示的pose
	 */
	private void setPrePose() {

	}

	@Override
	protected void onResume() {
		// Face detection is scheduled 1.5 s later so that preview is running when
		// startFaceDetection is called.
		mMainHandler.sendEmptyMessageDelayed(CAMERA_HAS_STARTED_PREVIEW, 1500);
		mPGGLSurfaceView.onResume();
		// A new queue thread is started each time, since onPause stops the previous one.
		queueThread = new MakePictureQueueThread();
		queueThread.start();
		// If onCreate already opened the camera, startCamera does nothing and only startPreview
		// acts.
		startCamera();
		startPreview();

		// 小于100用模版 > 时大于等于100 改成静态字符'...'
		if (Utils.mPaths != null) {
			// Utils.mPaths is taken once and then set to null below; it is reversed in place, and
			// its new last entry supplies the thumbnail. Counts of 100 or more show an ellipsis
			// instead of the number.
			mPaths = Utils.mPaths;
			Collections.reverse(mPaths);
			mGalleryNum = mPaths.size();

			if (mGalleryNum < 100) {
				mGalleryNumT.setText(mGalleryNum + "");

			} else {
				mGalleryNumT.setText("…");

			}

			if (mGalleryNum > 0) {
				File file = new File(mPaths.get(mPaths.size() - 1));
				if (file.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(mPaths.get(mPaths
							.size() - 1));
					updateGalleryIconToBitmap(bm, true);
				}
				mGalleryNumT.setVisibility(View.VISIBLE);
			} else {
				mGalleryNumT.setVisibility(View.INVISIBLE);
				galleryButton.setImageBitmap(null);
				galleryButton1.setVisibility(View.INVISIBLE);
			}
			Utils.mPaths = null;
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Rendering and the queue thread are stopped before the camera is released; the shutter
		// player is released so shootSound creates a new one on the next shot.
		mPGGLSurfaceView.onPause();
		queueThread.stopMake();
		closeCamera();
		if (shootMP != null) {
			shootMP.release();
			shootMP = null;
		}

		super.onPause();
	}

	/**
	 * 生成圆形图片
	 */
	private Bitmap createCircleImage(Bitmap source, int width, int height) {

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		/**
		 * 产生一个同样大小的画布
		 */
		canvas.drawCircle(width / 2, height / 2, width / 2, paint);
		/**
		 * 首先绘制圆形
		 */
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		/**
		 * 使用SRC_IN
		 */
		canvas.drawBitmap(source, 0, 0, paint);

		/**
		 * 绘制图片
		 */
		return target;
	}

	/**
	 * Raises the count and scales the badge in from 7% to full size over 500 ms; the text is set
	 * when the animation starts.
	 */
	private void updateGalleryNum() {
		mGalleryNum++;
		ScaleAnimation mShowAnimation = new ScaleAnimation(0.07f, 1f, 0.07f,
				1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mShowAnimation.setDuration(500);
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				if (mGalleryNum < 100) {
					mGalleryNumT.setText(mGalleryNum + "");
				} else {
					mGalleryNumT.setText("…");
				}
				mGalleryNumT.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		});
		mGalleryNumT.startAnimation(mShowAnimation);

	}

	/**
	 * `bm` must not be null. With animation, the new circular icon pops in on galleryButton1 with
	 * an overshoot and is copied to galleryButton when the animation ends; without it, the copy
	 * happens at once.
	 */
	public void updateGalleryIconToBitmap(Bitmap bm, boolean canAni) {
		final Bitmap bitmap = createCircleImage(bm, bm.getWidth(),
				bm.getHeight());
		galleryButton1.setImageBitmap(bitmap);

		if (canAni)// 出现动画

		{
			ScaleAnimation mShowAnimation = new ScaleAnimation(0.07f, 1f, 0.07f,
					1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mShowAnimation.setDuration(500);
			mShowAnimation.setInterpolator(new OvershootInterpolator());
			mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					galleryButton1.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					galleryButton.setImageBitmap(bitmap);
					galleryButton1.setVisibility(View.GONE);
				}

			});
			galleryButton1.startAnimation(mShowAnimation);

		} else {
			galleryButton.setImageBitmap(bitmap);
			galleryButton1.setVisibility(View.GONE);
		}

	}

	/**
	 * 切换前置和后置
	 * 
	 * @param v
	 */
	public void changeCamera(View v) {

		// Detection is stopped on the old camera before it is closed.
		stopGoogleFaceDetect();

		// The flash button is shown only for the back camera, with its icon reset to the closed
		// state.
		if (cameraPosition == 1) {// 切换到后置摄像头
			cameraPosition = 0;
			mFlashButton.setVisibility(View.VISIBLE);
			mFlashButton
					.setImageResource(R.drawable.icon_posecamera_flashlight_close);
		} else if (cameraPosition == 0) {// 切换到前置摄像头
			cameraPosition = 1;
			mFlashButton.setVisibility(View.INVISIBLE);
		}

		// Clearing previewSize makes setCameraParams pick a size for the new camera; the queue
		// thread is stopped before the camera closes and is replaced by a new one.
		previewSize = null;
		method.setCameraPosition(cameraPosition);
		queueThread.stopMake();
		closeCamera();
		queueThread = new MakePictureQueueThread();
		queueThread.start();
		startCamera();
		startPreview();
		try {
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {

		}
		// 相机切换完毕开启面部识别
		mMainHandler.sendEmptyMessageDelayed(CAMERA_HAS_STARTED_PREVIEW, 1500);
	}

	/**
	 * 旋转拍摄图片
	 * 
	 * @param bm
	 * @param orientationDegree
	 * @return
	 */
	private Bitmap getRotateBitmap(Bitmap bm, int orientationDegree,
			int cameraCurrentPosition) {
		if (bm == null) // 解码失败
			return null;
		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		// 由于后置摄像头拍摄的图像时，起始是正确的，所以不需要翻转
		if (cameraCurrentPosition == 1) {
			m.postScale(-1, 1); // 镜像水平翻转
		}

		Bitmap bitmap = null;
		try {
			Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), m, true);

			bm1 = Bitmap.createScaledBitmap(bm1, screenWidth, screenHeight,
					true);
			bitmap = toConformBitmap(bm1, mForeBitmap);

		} catch (OutOfMemoryError e) {
		}

		return bitmap;
	}

	/**
	 * Returns the background unchanged when there is no foreground. Otherwise both are drawn
	 * unscaled at the origin onto a copy the size of the background, so the overlay lines up only
	 * as far as their sizes match.
	 */
	private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
		if (background == null) {
			return null;
		}

		if (foreground == null) {
			return background;
		}

		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		// 创建一个新的和SRC长度宽度一样的位图

		Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);

		cv.drawBitmap(background, 0, 0, null);// 在 0，0坐标开始画入bg
		cv.drawBitmap(foreground, 0, 0, null);// 在 0，0坐标开始画入fg

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存

		cv.restore();

		return newbmp;
	}

	/**
	 * The view must already be laid out, because a zero width or height makes createBitmap throw;
	 * the bitmap holds what the view draws at that moment.
	 */
	private Bitmap getViewBitmap(View view) {

		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * On OutOfMemoryError, decodes again at half width and height with inSampleSize 2; if that
	 * attempt throws an Exception, decodes from a FileInputStream, and returns null when the file
	 * cannot be opened.
	 */
	private Bitmap getBitmap(String path) {
		Bitmap img;
		try {
			img = BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				img = BitmapFactory.decodeFile(path, options);
			} catch (Exception e1) {
				File dest = new File(path);
				try {
					FileInputStream fis = new FileInputStream(dest);
					img = BitmapFactory.decodeStream(fis);
				} catch (FileNotFoundException e2) {
					e2.printStackTrace();
					e1.printStackTrace();
					img = null;
				}
			}
		}
		return img;
	}

	/**
	 * 生成图片名称
	 * 
	 * @return
	 */
	private String getImgName() {
		// The timestamp has one-second resolution, so two names made in the same second get
		// suffixes.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String index = "";
		String imgname = null;
		File mediaFile;
		int count = 1;
		// 若图片IMG_日期.jpg存在，则循环生成不存在的图片(如：日期_1, 日期_2 等)
		do {
			imgname = mPicturePath + "IMG_" + timeStamp + index + ".jpg";
			mediaFile = new File(imgname);
			if (!mediaFile.exists()) {
				break;
			}
			index = "_" + count;
			count++;
		} while (count <= 100);
		// 理应不存在该文件夹超过100张图片
		return imgname;
	}

	/**
	 * Creates the parent directory from the text before the last separator, writes JPEG at quality
	 * 100 and asks for a media scan. The stream is closed in the finally block, and close errors
	 * are ignored.
	 */
	public void saveBitmapToFile(Bitmap bitmap, String _file)
			throws IOException {
		BufferedOutputStream os = null;
		try {
			File file = new File(_file);
			int end = _file.lastIndexOf(File.separator);
			String _filePath = _file.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

			broadcastFile(file);

		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Sends the scan broadcast and also scans through MediaScannerConnection. For files, the path
	 * is added to mPaths through handler.post, because this runs on a pool thread and mPaths is
	 * read on the main thread.
	 */
	public void broadcastFile(File file) {
		// 声明媒体扫描的Action
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// 获取图片文件的Uri
		Uri uri = Uri.fromFile(file);
		// 将Uri传给Intent
		intent.setData(uri);
		// 通过sendBroadcast发送广播,通知系统更新sdcard上图片信息
		this.sendBroadcast(intent);
		if (!file.isDirectory()) {
			final String savedPath = file.getPath();
			handler.post(new Runnable() {
				@Override
				public void run() {
					mPaths.add(savedPath);
				}
			});
			Log.i("rsy", "file.getPath()" + file.getPath() + ": uri" + uri);

			MediaScannerConnection.scanFile(this,
					new String[] { file.getAbsolutePath() },
					null, new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("rsy", "拍照完编辑" + path + ":" + uri);
							// Unless the preview-scale setting is on, a square thumbnail is made
							// before the URI is recorded and the onPictureScanned hook runs.
							if (!SettingsPerf
									.getCamreaPreviewScale(FaceCameraActivity.this)) {
								ImageUtil.createCropImageThumbnail(
										FaceCameraActivity.this, 0, path,
										uri.toString());// 生成ui显示的最终大小 方形的缩略图
							}
							mPtoUri.put(path, uri);// 保存图片的uri
							onPictureScanned(path, uri);
						}
					});
		}
	}

	/** 照片保存并扫描完成, 子类可接着处理 */
	protected void onPictureScanned(String path, Uri uri) {
	}

	/**
	 * Created on the first audible shot and reused; onPause releases it.
	 */
	private MediaPlayer shootMP = null;

	/**
	 * 拍照声音
	 */
	public void shootSound() {
		AudioManager meng = (AudioManager) getBaseContext().getSystemService(
				Context.AUDIO_SERVICE);
		int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		// Plays only when the notification volume is above zero. The player is created when needed
		// and reused.
		if (volume != 0) {
			if (shootMP == null)

				shootMP = MediaPlayer
						.create(getBaseContext(),
								Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));

			if (shootMP != null)
				shootMP.start();
		}
	}

	/**
	 * canTake is cleared while a shot is being taken and processed; canTakeFilter is cleared while
	 * a filtered render is in progress.
	 */
	private boolean flashMode = false;// false 关 true 开
	private int verticalMinDistance = 120;
	private int zoomMode = 1;
	private boolean canTake = true;
	private boolean canTakeFilter = true;

	private void takePhoto(final View view) {
		if (canTake) {

			try {
				shootSound();
			} catch (Exception e) {

			}
			Log.i("rsy", flashMode + "flash1");
			canTake = false;

			// 0延时
			final int cameraCurrentPosition = cameraPosition;
			// The camera position is copied now so a camera switch before the picture callback
			// does not change the rotation or mirroring of this shot. canTake stays false until
			// PictureRunnable type 1 or 3 finishes, or until takePicture throws or cannot be called,
			// so repeated taps are dropped.
			view.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The file name is fixed before the shot. mGalleryBitmap is cleared so the
					// gallery handler skips refreshing until a job sets the new picture.
					final String mPicName = getImgName();
					mGalleryBitmap = null;
					// Shoots only while preview is running; in any other state the flag is
					// restored so the next tap can try again.
					if (mCamera != null && cameraState == CAM_IDEL) {
						try {
							// Only the JPEG callback is given, so onPictureTaken receives
							// compressed bytes.
							mCamera.takePicture(null, null, null,
									new Camera.PictureCallback() {
										@Override
										public void onPictureTaken(
												byte[] bytes, Camera camera) {
											Log.i("Demo", "onPictureTaken");

											// The sticker is drawn into FaceBox for capture, the
											// view is copied into mForeBitmap, and then the
											// capture drawing is cleared; the copy must happen
											// between getPreview and clearPreview.
											if (mCurrentPose != null)
												mFaceBox.getPreview(mCurrentPose);
											mForeBitmap = getViewBitmap(mFaceBox);

											if (mCurrentPose != null)
												mFaceBox.clearPreview(mCurrentPose);
											mFaceBox.setBackground(null);

											/**
											 * 1.启动加载图片和加载滤镜 2.加载滤镜完成，保存图片并加载由线程池来执行
											 * 3.不加载滤镜，仅有拍照保存图片放进线程池
											 */

											if (canTakeFilter) {

												// 加载图片要快 所以先拍完 再线程池

												ThreadPoolUtils
														.execute(new PictureRunnable(
																1, bytes,
																cameraCurrentPosition,
																mPicName));

												// The filtered path runs type 1 for a quick gallery
												// image, then the queue thread renders the effect to
												// a file, and its finish callback runs type 2 to
												// rotate, overlay and save it. Until type 2 resets
												// the flag, later shots take type 3.
												canTakeFilter = false;

												queueThread
														.makePicture(
																bytes,
																mPicName,
																effectInfo.effect,
																new MakePictureQueueThread.MakeListener() {

																	public void finish(
																			boolean success,
																			final String path) {
																		// 启线程池
																		ThreadPoolUtils
																				.execute(new PictureRunnable(
																						2,
																						path,
																						cameraCurrentPosition,
																						mPicName));
																	}

																});

											} else {
												// Type 3 saves the unfiltered shot directly and
												// refreshes the gallery.
												ThreadPoolUtils
														.execute(new PictureRunnable(
																3, bytes,
																cameraCurrentPosition,
																mPicName));
											}

											// Preview stops after takePicture, so it is restarted
											// here; cameraState stays CAM_IDEL throughout.
											camera.startPreview();

										}

									});
						} catch (Exception e) {
							// When takePicture throws, both flags are reset so a later tap can
							// shoot.
							canTakeFilter = true;
							canTake = true;
						}

					} else {
						canTake = true;
					}
				}
			}, 0);
		}

	}

	/**
	 * 拍照,切换,单击屏幕隐藏ICONPOSE
	 */
	@Override
	public void onClick(View view) {
		// btn_switch shows or hides the add-group panel rather than switching cameras; camera
		// switching runs through changeCamera.
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.btn_switch:
			if (mCamera_Add_Group.getVisibility() == View.GONE) {
				mCamera_Add_Group.setVisibility(View.VISIBLE);
				mCamera_Add_Group.startAnimation(mGroup_Ani_In);
				if (isShowPose == false) {
					mCamera_Pose_Topgroup.setVisibility(View.VISIBLE);
					mCamera_Pose_Topgroup.startAnimation(mPose_Ani_In);
				}

			} else {

				// The shared out-animation gets a new listener on each close, which hides the
				// panel and the pose top group when it ends.
				mGroup_Ani_Out.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mCamera_Add_Group.setVisibility(View.GONE);
						mCamera_Pose_Topgroup.setVisibility(View.INVISIBLE);
					}

				});

				mCamera_Add_Group.startAnimation(mGroup_Ani_Out);
				if (mCamera_Pose_Topgroup.getVisibility() == View.VISIBLE) {
					mCamera_Pose_Topgroup.startAnimation(mGroup_Ani_Out);
				}
			}

			break;
		case R.id.take_photo:
			takePhoto(view);
			break;

		case R.id.gallery1:

		case R.id.gallery:
			// Opens the preview only when every counted shot has its path recorded; while a save
			// is pending, the tap does nothing.
			if (mGalleryNum == mPaths.size()) {
				Intent previewintent;
				previewintent = new Intent();
				previewintent.setClass(this, PhotoPreviewActivity.class);
				previewintent.putStringArrayListExtra("paths", mPaths);

				startActivity(previewintent);
			}
			break;
		case R.id.camera_pose_icon:
			Intent intent = new Intent();

			intent.setClass(FaceCameraActivity.this, MaterialActivity.class);
			startActivity(intent);
			break;
		case R.id.flash:
			// Toggles the mode, applies it to the camera, then updates the icon.
			flashMode = !flashMode ? true : false;
			changeFlash();
			updateflashicon();
			break;

		}
	}

	private void updateflashicon() {
		if (flashMode) {
			mFlashButton
					.setImageResource(R.drawable.icon_posecamera_flashlight_open);
		} else {
			mFlashButton
					.setImageResource(R.drawable.icon_posecamera_flashlight_close);
		}
	}

	/**
	 * `uri` must not be null. The result comes back through onActivityResult with request code 1.
	 */
	public void goImagePreview(Uri uri, String path) {
		Intent intent = new Intent(FaceCameraActivity.this, ImagePreview.class);
		intent.putExtra("path", path);

		intent.putExtra("path_uri", uri.toString());
		intent.putExtra("ispro", true);// 告诉编辑界面是这是高级用户可见
		intent.putExtra("ishome", false);
		startActivityForResult(intent, 1);
	}

	/**
	 * 遍历图片，如果无法读取到文件，则删除该图片文件
	 * 
	 * @param position
	 * @return
	 */
	private int checkPaths(int position) {
		// Thumbnails the path at `position`; if that fails, removes it and checks the previous
		// index. Returns the index of the nearest readable path at or below `position`, or 0 once
		// it passes index 0. For example, if index 2 is unreadable and index 1 is readable, index
		// 2 is removed and 1 is returned. `position` must be below mPaths.size().
		if (position < 0) {
			position = 0;
		} else {
			Bitmap bt = ImageUtil.createImageThumbnail(mPaths.get(position));
			if (bt == null) {
				mPaths.remove(position);
				position = checkPaths(position - 1);
			}
		}
		return position;
	}

	/**
	 * 切换闪光灯模式
	 */
	private void changeFlash() {
		// 部分手机会异常
		try {
			Camera.Parameters params = mCamera.getParameters();

			List<String> supported_flash_modes = params
					.getSupportedFlashModes();
			String nowMode = params.getFlashMode();

			// A null current mode means the camera reports no flash control, and nothing is
			// changed. Otherwise the mode is switched to ON or OFF only when that mode is in the
			// supported list.
			if (nowMode != null) {
				if (flashMode) {

					if (!Camera.Parameters.FLASH_MODE_ON.equals(nowMode))
						if (supported_flash_modes
								.contains(Camera.Parameters.FLASH_MODE_ON)) {
							params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

							mCamera.setParameters(params);

						}

				} else {
					if (!Camera.Parameters.FLASH_MODE_OFF.equals(nowMode))
					{
						if (supported_flash_modes
								.contains(Camera.Parameters.FLASH_MODE_OFF)) {
							params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							mCamera.setParameters(params);
						}

					}
				}
				mCamera.setParameters(params);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ====缩放
	public void setZoom(int zoom) {
		// Adds `zoom` to the current zoom index without clamping; a value the camera rejects makes
		// setParameters throw, and the catch prints it.
		if (isSupportZoom()) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				int zoomValue = params.getZoom() + zoom;
				params.setZoom(zoomValue);

				mCamera.setParameters(params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 判断是否支持缩放
	 * 
	 * @return
	 */
	public boolean isSupportZoom() {
		// Returns false only when the parameters report smooth zoom as unsupported; if
		// getParameters throws, the result stays true.
		try {
			Camera.Parameters params = mCamera.getParameters();
			if (!params.isSmoothZoomSupported()) {
				return false;
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * 实时预览回调函数
	 */
	@Override
	public void onPreviewFrame(byte[] bytes, Camera camera) {

		// Renders the frame through `method`, which was given previewBuffer in setCameraParams.
		mPGGLSurfaceView.renderAction(method);

		// 向摄像头申请下一个buffer， 为后续帧做准备
		camera.addCallbackBuffer(bytes);

	}

	/**
	 * 打开相机，仅申请句柄，不设置预览
	 */
	private void startCamera() {
		// Acts only from CAM_CLOSE; cameraPosition is used as the camera id. On failure it shows a
		// toast and finishes the activity, leaving the state closed.
		if (cameraState == CAM_CLOSE) {

			try {
				mCamera = Camera.open(cameraPosition);
				setCameraParams();
				cameraState = CAM_OPENED;
			} catch (Exception e) {
				Toast.makeText(this, "相机无法启动，请打开手机系统权限或者重新启动手机",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * 启动预览
	 */
	private void startPreview() {
		// Preview needs a target texture and a queued buffer before startPreview; with callback
		// buffers, frames are delivered only while a buffer is queued.
		if (cameraState == CAM_CLOSE) {
			// 说明前面相机启动失败，现在需要重试一次。
			startCamera();
		}
		if (cameraState == CAM_OPENED) {
			try {
				mCamera.setPreviewTexture(surfaceTexture);
			} catch (IOException e) {
				Log.e("Demo", Log.getStackTraceString(e));
			}
			try {
				mCamera.setPreviewCallbackWithBuffer(this);
				mCamera.addCallbackBuffer(previewBuffer);

				// The state is set to CAM_IDEL only after startPreview succeeds. takePhoto only
				// shoots in CAM_IDEL.
				mCamera.startPreview();
				cameraState = CAM_IDEL;
			} catch (Exception e) {
				Log.e("Demo", Log.getStackTraceString(e));
			}
		}
	}

	private void closeCamera() {
		// Falls through from previewing to opened to closed, so one call fully releases the camera
		// from any state and leaves mCamera null.
		if (cameraState == CAM_IDEL) {
			mCamera.stopPreview();
			try {
				mCamera.setPreviewTexture(null);
			} catch (IOException e) {
				Log.e("Demo", null);
			}
			mCamera.setPreviewCallbackWithBuffer(null);
			cameraState = CAM_OPENED;
		}
		if (cameraState == CAM_OPENED) {
			mCamera.release();
			mCamera = null;
			cameraState = CAM_CLOSE;
		}
	}

	/**
	 * Picks the highest supported preview frame rate, then sorts preview and picture sizes by how
	 * close their shape is to the screen and takes the first of each.
	 */
	private void setCameraParams() {
		Camera.Parameters parameters = mCamera.getParameters();

		List<Integer> frameRates = parameters.getSupportedPreviewFrameRates();
		if (frameRates != null) {
			Integer max = Collections.max(frameRates);
			parameters.setPreviewFrameRate(max);
		}
		// 设置预览大小
		List<Camera.Size> previewList = parameters.getSupportedPreviewSizes();
		float screenScale = (float) screenHeight / screenWidth;
		Collections.sort(previewList, new MyComparator(screenScale));

		boolean flag = false;
		// previewSize is kept if already set; changeCamera clears it. The scale flag is set only
		// when a size is newly chosen for the front camera.
		if (previewSize == null) {
			previewSize = previewList.get(0);
			if (cameraPosition == 1) {
				flag = true;// 需要翻转
			}
		}
		// For 1280x720 the scale is 720/1280 = 0.5625; in every other case `method` gets 0.
		float preScale = (float) previewSize.height / previewSize.width;
		if (flag) {
			method.setScale(preScale);
		} else {
			method.setScale(0.0f);
		}

		// Two bytes per pixel, so 1280x720 gives 1,843,200 bytes.
		previewBuffer = new byte[previewSize.width * previewSize.height * 2];

		method.setPreviewBuffer(previewBuffer, previewSize.width,
				previewSize.height, screenWidth, screenHeight);
		Log.i("Demo", "preview size:" + previewSize.width + "x"
				+ previewSize.height);

		// 设置图片大小
		List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
		Collections.sort(pictureSizeList, new MyComparator(screenScale));
		Camera.Size pictureSize = pictureSizeList.get(0);
		Log.i("Demo", "Picture size:" + pictureSize.width + "x"
				+ pictureSize.height);

		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);

		mCamera.setParameters(parameters);

	}

	/**
	 * Orders sizes by |width/height - screenScale|. The distances are multiplied by 10 and the
	 * difference is truncated to int, so sizes whose distances differ by less than 0.1 compare as
	 * equal and keep their order. With screenScale 1.777, 1920x1080 (distance 0) against 1280x960
	 * (0.444) gives (int)(0 - 4.44) = -4, so 1920x1080 sorts first.
	 */
	private class MyComparator implements Comparator<Camera.Size> {
		private float screenScale = (float) screenHeight / screenWidth;

		public MyComparator(float screenScale) {
			this.screenScale = screenScale;
		}

		public int compare(Camera.Size lhs, Camera.Size rhs) {
			float preScale = (float) lhs.width / lhs.height;
			float tag = Math.abs(preScale - screenScale);
			float preScale2 = (float) rhs.width / rhs.height;
			float tag2 = Math.abs(preScale2 - screenScale);
			return (int) (tag * 10 - tag2 * 10);
		}
	}

	/**
	 * Each touch asks for focus and closes the panel with the out-animation. Returning false
	 * leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 对焦
		try {
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {

		}

		if (mCamera_Add_Group.getVisibility() == View.VISIBLE) {
			mGroup_Ani_Out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mCamera_Add_Group.setVisibility(View.GONE);
					if (mCamera_Pose_Topgroup.getVisibility() == View.VISIBLE)
						mCamera_Pose_Topgroup.setVisibility(View.INVISIBLE);
				}

			});

			mCamera_Add_Group.startAnimation(mGroup_Ani_Out);
			if (mCamera_Pose_Topgroup.getVisibility() == View.VISIBLE) {
				mCamera_Pose_Topgroup.startAnimation(mGroup_Ani_Out);
			}
		}

		return false;

	}

	/**
	 * Holds an index; a click on a TextView shows its text in a toast, and a click on any other
	 * view switches the preview effect to that index.
	 */
	private class FilterAndPoseClickListener implements View.OnClickListener {
		private int i;

		private FilterAndPoseClickListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {

			if (v instanceof TextView) {
				showPose(i, v);
			} else {
				changeFilter(i);
			}
		}
	}

	/**
	 * 人脸检测 在主线程中handle，同时也负责唤起检测人脸。
	 */

	private class MainHandler extends android.os.Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_FACE_RECT:
				Camera.Face[] faces = (Camera.Face[]) msg.obj;
				mFaceBox.setFaces(faces, cameraPosition);
				break;
			case CAMERA_HAS_STARTED_PREVIEW:
				startGoogleFaceDetect();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	}

	/**
	 * 拍照线程（不加载滤镜和加载滤镜）
	 * 
	 */
	class PictureRunnable implements Runnable {

		/**
		 * Type 1 builds the quick gallery image, type 2 finishes a filtered file, and type 3 saves
		 * an unfiltered shot. The path constructor serves type 2 and the byte constructor serves
		 * types 1 and 3.
		 */
		private int mDoType = 0;
		private int cameraCurrentPosition = 1;

		private String path = null;
		private String mPicName = null;
		private byte[] bytes;

		public PictureRunnable(int type, String path, int cameraCurrentPosition,
				String pictureName) {

			mDoType = type;
			this.path = path;
			this.cameraCurrentPosition = cameraCurrentPosition;
			this.mPicName = pictureName;
		}

		public PictureRunnable(int type, byte[] bytes,
				int cameraCurrentPosition, String pictureName) {

			mDoType = type;
			this.bytes = bytes;
			this.cameraCurrentPosition = cameraCurrentPosition;
			this.mPicName = pictureName;
		}

		@Override
		public void run() {

			switch (mDoType) {
			case 1:
				// inSampleSize 4 decodes a quarter of each dimension in RGB_565, 2 bytes per
				// pixel; a 4000x3000 JPEG becomes 1000x750, about 1.5 MB.
				byte[] data = new byte[bytes.length];
				System.arraycopy(bytes, 0, data, 0, bytes.length);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 4;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);

				// 由于矩阵变换所以宽和高也变化了
				if (cameraCurrentPosition == 1) {
					mGalleryBitmap = getRotateBitmap(bitmap, 270,
							cameraCurrentPosition);
				} else {
					mGalleryBitmap = getRotateBitmap(bitmap, 90,
							cameraCurrentPosition);
				}

				Message msg = new Message();
				msg.what = mUpdateGallery;
				handler.sendMessage(msg);
				// The next shot is allowed once the gallery image is ready, even though the
				// filtered file for this shot may still be pending.
				canTake = true;

				break;
			case 2:
				// `path` is the file written by the queue thread. The front camera rotates it 180
				// degrees with a mirror, and the back camera 0 degrees with no mirror, before
				// saving under mPicName.
				if (path != null && new File(path).exists()) {
					Bitmap bm = BitmapFactory.decodeFile(path);
					// 由于矩阵变换所以宽和高也变化了--》除去
					if (cameraCurrentPosition == 1) {
						bm = getRotateBitmap(bm, 180, cameraCurrentPosition);
					} else {
						bm = getRotateBitmap(bm, 0, cameraCurrentPosition);
					}

					try {
						if (bm != null)
							saveBitmapToFile(bm, mPicName);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.i("rsy", "canTakeFilter" + canTakeFilter);

					// Only for cameraCurrentPosition 1 does the saved picture replace the gallery
					// icon, without animation.
					if (cameraCurrentPosition == 1) {// 后置相机不生成缩略图
						mGalleryBitmap = bm;

						Message msg2 = new Message();
						msg2.what = mUpdateGalleryNOANI;
						handler.sendMessage(msg2);
					}
				}
				// Reset even when the file is missing, so the filtered path is not left blocked.
				canTakeFilter = true;
				break;
			case 3:
				// Same decode, rotation and overlay as type 1, but the result is also saved under
				// mPicName before the gallery icon and count update.
				byte[] data3 = new byte[bytes.length];
				System.arraycopy(bytes, 0, data3, 0, bytes.length);

				BitmapFactory.Options options3 = new BitmapFactory.Options();
				options3.inPurgeable = true;
				options3.inInputShareable = true;
				options3.inSampleSize = 4;
				options3.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap bitmap3 = BitmapFactory.decodeByteArray(data3, 0,
						data3.length, options3);

				// 由于矩阵变换所以宽和高也变化了
				if (cameraCurrentPosition == 1) {
					bitmap3 = getRotateBitmap(bitmap3, 270,
							cameraCurrentPosition);
				} else {
					bitmap3 = getRotateBitmap(bitmap3, 90,
							cameraCurrentPosition);
				}

				try {
					if (bitmap3 != null)
						saveBitmapToFile(bitmap3, mPicName);
				} catch (IOException e) {
					e.printStackTrace();
				}

				mGalleryBitmap = bitmap3;
				Message msg3 = new Message();
				msg3.what = mUpdateGallery;
				handler.sendMessage(msg3);

				canTake = true;

				break;

			}

		}
	}

	@Override
	protected void updateDeviceStatus(String status) {

	}

	/**
	 * Remote trigger from BluetoothActivity; the shutter button supplies the view that takePhoto
	 * posts its Runnable on.
	 */
	@Override
	protected void takePictureNow() {
		takePhoto(mBtnTake);
	}

	@Override
	protected void zoomIn() {

	}

	@Override
	protected void zoomOut() {

	}

	@Override
	protected void switchCamera() {
		// Passes null, which changeCamera accepts because it never reads its view.
		changeCamera(null);
	}

	@Override
	protected void tenShoot() {

	}

	@Override
	protected void shift() {

	}

	@Override
	protected void switchCameraWhenLongClick() {
		changeCamera(null);
	}
}
