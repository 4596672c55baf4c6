/*
 * Lets the user edit a picture given by path: it loads a thumbnail into a crop view, offers
 * rotate, flip and crop panels, keeps an undo/redo history, and on confirm saves the image to DCIM
 * and returns that file's path. Panels are swapped by clearing the top and bottom bars and
 * inflating new layouts into them, then looking up their buttons and binding them to this
 * activity's single click listener. Rotate and flip taps do not change the bitmap directly; they
 * post a message to the handler, which records the step unless it is an undo/redo replay, then
 * transforms mBitmap. The history is operateRecord, a list of operation codes, plus operateNum,
 * the count of those steps currently applied.
 */
package cn.velviren.showfunny.image.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.custom_view.BaseImageView;
import cn.velviren.showfunny.image.util.CropImage;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.image.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageEdit extends Activity implements View.OnClickListener {

	private String TAG = "ImageEdit";

	/**
	 * Handler message codes; the four transform codes are also the values stored in operateRecord.
	 */
	private final int CHANGEPICTURE = 1001;
	private final int ROTATELEFT = 1006;
	private final int ROTATERIGHT = 1002;
	private final int LEFTTORIGHT = 1003;
	private final int TOPTOBOTTOM = 1004;
	private final int APPLY = 1005;

	private final int SENDUPDATEBACK = 1007;

	/**
	 * The current edited image; every transform and crop replaces it, and it is what gets saved on
	 * confirm.
	 */
	private Bitmap mBitmap;
	private CropImageView mImageView;
	private CropImage mCrop;
	/**
	 * Operation codes in order of application; entries before operateNum are in effect, later ones
	 * are redoable, or unconfirmed while the rotate panel is open.
	 */
	private List<Integer> operateRecord = null;
	private int operateNum = 0;
	private LinearLayout editLayoutTop, editLayoutBottom;
	private RelativeLayout editLayout;
	private BaseImageView backOperate, preOperate, goBack, sure,
			rotateOperate, tailorOperate, virtual, paster;
	private TextView cancel, sureRotate;
	private BaseImageView rotateLeft, rotateRight, leftToRight, topToBottom;
	private Button cancelCrop, crop, applyCrop;
	private View decorview;
	private int screenWidth = 0, screenHight = 0;
	String path;//得到的图片地址（本地）
	String pathUri;//得到的图片地址（网上的URL地址）
	String saveFileName = null;//保存图片时的文件名称
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_edit);
		init();
	}

	private void init() {

		// The caller must pass "path"; the thumbnail is built from it, and goVirtual and goPaster
		// forward it unchanged.
		path = this.getIntent().getStringExtra("path");
		pathUri = getIntent().getStringExtra("path_uri");
		Log.d("may", "path=" +path);
		mBitmap = ImageUtil.createImageThumbnail(path);
		mImageView = (CropImageView) findViewById(R.id.image);
		mImageView.setImageBitmap(mBitmap);
		mCrop = new CropImage(mImageView);
		editLayoutTop = (LinearLayout) findViewById(R.id.editLayoutTop);
		editLayoutBottom = (LinearLayout) findViewById(R.id.editLayoutBottom);
		editLayout = (RelativeLayout) findViewById(R.id.editLayout);

		decorview = getWindow().getDecorView();
		
		// Needed because goTailor and the crop button read decorview.getDrawingCache() as the
		// source image for cropping.
		decorview.setDrawingCacheEnabled(true);

		initEditBars();

		// updateBackAndPre must run after both this list exists and initEditBars has bound the
		// undo/redo buttons it enables.
		operateRecord = new ArrayList<Integer>();
		updateBackAndPre();
		
		Display mDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = mDisplay.getWidth();
        screenHight = mDisplay.getHeight();
	}

	/** The edit bars are inflated anew after each panel, so their buttons are found and bound again. */
	private void initEditBars() {
		changeLayoutTop(R.layout.image_edit_top);
		changeLayoutBottom(R.layout.image_edit_bottom);

		backOperate = (BaseImageView) findViewById(R.id.backoperate);
		preOperate = (BaseImageView) findViewById(R.id.preoperate);
		goBack = (BaseImageView) findViewById(R.id.goback);
		sure = (BaseImageView) findViewById(R.id.sure);
		rotateOperate = (BaseImageView) findViewById(R.id.rotate_operate);
		tailorOperate = (BaseImageView) findViewById(R.id.tailor_operate);
		virtual = (BaseImageView) findViewById(R.id.virtual);
		paster = (BaseImageView) findViewById(R.id.paster);

		backOperate.setOnClickListener(this);
		preOperate.setOnClickListener(this);
		goBack.setOnClickListener(this);
		sure.setOnClickListener(this);
		rotateOperate.setOnClickListener(this);
		tailorOperate.setOnClickListener(this);
		virtual.setOnClickListener(this);
		paster.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelCrop:
			mCrop.cropCancel();
			break;
		case R.id.crop:
			// The crop result replaces mBitmap but adds nothing to operateRecord, so undo and redo
			// cover only rotations and flips.
			mBitmap = mCrop
					.cropAndSaveScreen(decorview.getDrawingCache());
			mImageView.setImageBitmap(mBitmap);
			mImageView.invalidate();
			break;
		case R.id.applyCrop:
			sureRotate();
			break;
		case R.id.rotate_operate:
			goRotate();
			break;
		case R.id.tailor_operate:
			goTailor();
			break;
			case R.id.virtual:
			goVirtual();
					break;
						case R.id.paster:
						goPaster();
								break;
		case R.id.goback:
			finish();
			break;
		case R.id.sure:
			// 编辑后的图片以saveFileName存入DCIM，其路径以"path"返回
			saveFileName = System.currentTimeMillis() + ".jpg";
			ImageUtil.SaveBitmap(mBitmap, saveFileName);
			setResult(RESULT_OK, new Intent().putExtra("path", new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), saveFileName).getPath()));
			finish();
			break;
		case R.id.backoperate:
			backOperate();
			break;
		case R.id.preoperate:
			preOperate();
			break;
		case R.id.rotate_left:
			// Type 6 marks a user action, which the handler records; replays from updateOperate
			// pass 5 instead.
			rotateLeft(6);
			break;
		case R.id.rotate_right:
			rotateRight(6);
			break;
		case R.id.left_to_right:
			leftToRight(6);
			break;
		case R.id.top_to_bottom:
			topToBottom(6);
			break;
		case R.id.cancel:
			// Undoes, newest first, every step made since the panel opened. Example: operateNum 1,
			// record [R, L, F]: F is replayed and removed, then L is undone by rotating right and
			// removed, leaving [R] with operateNum 1.
			int applied = operateNum;
			while (operateRecord.size() > applied) {
				// updateOperate(1) reads index operateNum - 1, so pointing operateNum at the list
				// end makes it undo the last entry.
				operateNum = operateRecord.size();
				updateOperate(1);
				operateRecord.remove(operateRecord.size() - 1);
			}
			operateNum = applied;
			sureRotate();
			break;
		case R.id.sureRotate:
			// Keeps every step made in the panel, because sureRotate sets operateNum to the list
			// size.
			sureRotate();
		default:
			break;
		
		}
	}

	/**
	 * Created on the activity's thread, so each transform runs after the click handler that posted
	 * it returns; recording happens here, just before the transform.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGEPICTURE:
				changePicture();
				break;
			case ROTATELEFT:
				if (isOperate(msg.getData())) {
					operateRecord.add(ROTATELEFT);
				}
				rotateLeftOperate();
				break;
			case ROTATERIGHT:
				if (isOperate(msg.getData())) {
					operateRecord.add(ROTATERIGHT);
				}
				rotateRightOperate();
				break;
			case LEFTTORIGHT:
				if (isOperate(msg.getData())) {
					operateRecord.add(LEFTTORIGHT);
				}
				leftToRightOperate();
				break;
			case TOPTOBOTTOM:
				if (isOperate(msg.getData())) {
					operateRecord.add(TOPTOBOTTOM);
				}
				topToBottomOperate();
				break;
			case APPLY:
				break;
			case SENDUPDATEBACK:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
			// Resolves the picked image's content URI to a file path through the MediaStore DATA
			// column.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
		}
	}
	
	/**
	* 进入在线编辑页，显示旋转精灵的图片编辑页面
	 */
	private void goRotate() {
		// Undone steps are dropped, so the new edits follow the last applied one.
		operateRecord.subList(operateNum, operateRecord.size()).clear();
		clearLayout();
		changeLayoutTop(R.layout.image_rotate_top);
		changeLayoutBottom(R.layout.image_rotate_bottom);
		cancel = (TextView) findViewById(R.id.cancel);
		sureRotate = (TextView) findViewById(R.id.sureRotate);
		rotateLeft = (BaseImageView) findViewById(R.id.rotate_left);
		rotateRight = (BaseImageView) findViewById(R.id.rotate_right);
		leftToRight = (BaseImageView) findViewById(R.id.left_to_right);
		topToBottom = (BaseImageView) findViewById(R.id.top_to_bottom);
		cancel.setOnClickListener(this);
		sureRotate.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
		leftToRight.setOnClickListener(this);
		topToBottom.setOnClickListener(this);
	}
	/**
	* 进入裁剪图片页面，显示裁剪精灵的图片编辑页面
	 */
	private void goTailor() {
		clearLayout();
		changeLayoutTop(R.layout.image_crop_top);
		// The crop overlay starts from the current screen capture; only the top bar gets a new
		// layout, and the bottom bar stays empty.
		mCrop.crop(decorview.getDrawingCache());
		cancelCrop = (Button) findViewById(R.id.cancelCrop);
		crop = (Button) findViewById(R.id.crop);
		applyCrop = (Button) findViewById(R.id.applyCrop);
		cancelCrop.setOnClickListener(this);
		crop.setOnClickListener(this);
		applyCrop.setOnClickListener(this);

	}
	
	/**
	 * 跳转到虚化图片页面处理
	 */
	private void goVirtual() {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		// The activity is started only if something can handle the intent; otherwise the tap does
		// nothing.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent,6);
		}
	}
	
	
	private void goPaster() {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent,7);
		}
	}
	
	/**
	 * 通过传入的值改变照片
	 */
	private void changePicture() {

		// Reloads from the original path, so any edits held in mBitmap are discarded.
		mBitmap = ImageUtil.createImageThumbnail(path);
		mImageView.setImageBitmap(mBitmap);
		mImageView.invalidate();
	}

	private void changeLayoutTop(int layout) {
		View v = View.inflate(this, layout, null);
		editLayoutTop.addView(v);
		editLayoutTop.invalidate();
		// Looked up again on each call so the fields point at the buttons in the bar just
		// inflated.
		backOperate = (BaseImageView) findViewById(R.id.backoperate);
		preOperate = (BaseImageView) findViewById(R.id.preoperate);
	}

	private void changeLayoutBottom(int layout) {
		View v = View.inflate(this, layout, null);
		editLayoutBottom.addView(v);
		editLayoutBottom.invalidate();
	}

	private void clearLayout() {
		editLayoutTop.removeAllViews();
		editLayoutBottom.removeAllViews();
	}

	private void sureRotate() {
		clearLayout();
		// Confirms the panel's steps as applied before the editing bars are rebuilt and the
		// undo/redo buttons refreshed.
		operateNum = operateRecord.size();
		initEditBars();
		updateBackAndPre();
	}

	private void rotateLeft(int operateType) {
		Message msg = new Message();
		msg.what = ROTATELEFT;
		Bundle data = new Bundle();
		data.putInt("OperateType", operateType);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	private void rotateLeftOperate() {
		// Rotating by -90 here and by 90 in rotateRightOperate makes the two exact inverses, which
		// undo relies on.
		mBitmap = ImageUtil.postRotateBitamp(mBitmap, -90);
		mImageView.setImageBitmap(mBitmap);
		mImageView.invalidate();
	}

	private void rotateRight(int operateType) {
		Message msg = new Message();
		msg.what = ROTATERIGHT;
		Bundle data = new Bundle();
		data.putInt("OperateType", operateType);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	private void rotateRightOperate() {
		mBitmap = ImageUtil.postRotateBitamp(mBitmap, 90);
		mImageView.setImageBitmap(mBitmap);
		mImageView.invalidate();
	}

	private void leftToRight(int operateType) {
		Message msg = new Message();
		msg.what = LEFTTORIGHT;
		Bundle data = new Bundle();
		data.putInt("OperateType", operateType);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	private void leftToRightOperate() {
		// Flag 0 is used for LEFTTORIGHT and 1 for TOPTOBOTTOM; applying the same flip twice
		// restores the image.
		mBitmap = ImageUtil.reverseBitmap(mBitmap, 0);
		mImageView.setImageBitmap(mBitmap);
		mImageView.invalidate();
	}

	private void topToBottom(int operateType) {
		Message msg = new Message();
		msg.what = TOPTOBOTTOM;
		Bundle data = new Bundle();
		data.putInt("OperateType", operateType);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	private void topToBottomOperate() {
		mBitmap = ImageUtil.reverseBitmap(mBitmap, 1);
		mImageView.setImageBitmap(mBitmap);
		mImageView.invalidate();
	}

	private void backOperate() {
		// Undoes record[operateNum - 1] by queuing its inverse; updateOperate must read that index
		// before the decrement.
		if (operateNum != 0) {
			updateOperate(1);
			operateNum--;
			updateBackAndPre();
		}
	}

	private void preOperate() {
		// Redoes record[operateNum], the first step not in effect, then moves the pointer past it.
		if (operateNum != operateRecord.size()) {
			updateOperate(2);
			operateNum++;
			updateBackAndPre();
		}
	}

	private void updateBackAndPre() {
		Log.v(TAG, "--------------------------------operateNum:" + operateNum
				+ "-------operateRecord.size():" + operateRecord.size());
		// Four states: empty history disables both buttons; 0 < operateNum < size enables both;
		// operateNum == size allows only undo; operateNum == 0 with a non-empty history allows
		// only redo. Example: size 3, operateNum 3 gives undo on and redo off.
		int size = operateRecord.size();
		if (operateRecord.size() <= 0) {
			backOperate.setEnabled(false);
			preOperate.setEnabled(false);
			backOperate.invalidate();
			preOperate.invalidate();
		} else if (operateNum < size && operateNum > 0) {
			Log.v(TAG,
					"--------------------------------operateNum < (operateRecord.size()");
			backOperate.setEnabled(true);
			preOperate.setEnabled(true);
			backOperate.invalidate();
			preOperate.invalidate();
		} else if (operateNum == size) {
			Log.v(TAG,
					"--------------------------------operateNum == (operateRecord.size()");
			backOperate.setEnabled(true);
			preOperate.setEnabled(false);
			backOperate.invalidate();
			preOperate.invalidate();
		} else if (operateNum < size && operateNum == 0) {
			Log.v(TAG,
					"--------------------------------operateNum < (operateRecord.size()");
			backOperate.setEnabled(false);
			preOperate.setEnabled(true);
			backOperate.invalidate();
			preOperate.invalidate();
		}
	}

	// backOrPre: 1 undoes the previous operation, 2 redoes the next one
	private void updateOperate(int backOrPre) {
		// Stays 0 for any other backOrPre, which falls to the default case and sends nothing.
		int textNum = 0;
		if (backOrPre == 1) {
			// Undo targets the last applied step, at operateNum - 1, which needs operateNum > 0,
			// as backOperate and the cancel loop ensure.
			textNum = operateRecord.get(operateNum - 1);
		} else if (backOrPre == 2) {
			textNum = operateRecord.get(operateNum);
		}
		// Each replay is sent with type 5, so the handler applies it without adding a new record
		// entry.
		switch (textNum) {
		case ROTATELEFT:
			// Example: undoing a left rotation queues rotateRight; redoing it queues rotateLeft
			// again.
			if (backOrPre == 1) {
				rotateRight(5);
			} else if (backOrPre == 2) {
				rotateLeft(5);
			}
			break;
		case ROTATERIGHT:
			if (backOrPre == 1) {
				rotateLeft(5);
			} else if (backOrPre == 2) {
				rotateRight(5);
			}
			break;
		// A flip is its own inverse, so undo and redo send the same message.
		case LEFTTORIGHT:
			leftToRight(5);
			break;
		case TOPTOBOTTOM:
			topToBottom(5);
			break;
		default:
			break;
		}
	}

	// operations replayed by undo/redo (type 5) are not recorded again
	private boolean isOperate(Bundle data) {
		// Bundle.getInt returns 0 for a missing key, so a message without "OperateType" is treated
		// as a new step and recorded.
		return data.getInt("OperateType") != 5;
	}
}
