/*
 * Records video with the rear camera. The camera is opened in onResume and released in onPause, so
 * each return to the screen reopens it. Preview starts once both the camera and a valid surface
 * exist, whether onResume or surfaceCreated comes last. The record button toggles on whether
 * mRecorder is null: startRecord lends the unlocked camera to MediaRecorder, stopRecord finishes
 * and scans the file, and releaseRecorder gives the camera back. onPause stops any recording
 * before the camera is released.
 */
package cn.velviren.showfunny;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 摄像机: 后置摄像头预览, 点击录像, 再点停止, 视频保存到DCIM/Camera并加入媒体库.
 */
public class RecordVideoActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback {

	private Camera mCamera;
	/**
	 * Non-null exactly while a recording is running; onClick uses this to decide between starting
	 * and stopping.
	 */
	private MediaRecorder mRecorder;
	private SurfaceHolder mHolder;
	private Button mRecordButton;
	private String mVideoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_video);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.record_surface);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
		mRecordButton = (Button) findViewById(R.id.record_button);
		mRecordButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Id 0 is opened. If opening throws, as when permission is missing or the camera is
			// busy, the screen closes; onPause then finds mCamera null and skips the release.
			mCamera = Camera.open(0);
		} catch (Exception e) {
			Toast.makeText(this, "相机无法启动，请打开手机系统权限或者重新启动手机",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		startPreview();
	}

	@Override
	protected void onPause() {
		// Stopping must come first, because releaseRecorder relocks mCamera and so needs it still
		// open.
		stopRecord();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		// Reached from both onResume and surfaceCreated; whichever runs first finds the other part
		// missing and returns, and the second one starts the preview.
		if (mCamera == null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.record_button:
			if (mRecorder == null) {
				startRecord();
			} else {
				stopRecord();
			}
			break;
		}
	}

	private void startRecord() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		// Names look like VID_yyyyMMdd_HHmmss.mp4 in local time, so two recordings started in the
		// same second get the same path.
		mVideoPath = new File(dir, "VID_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4").getPath();
		mRecorder = new MediaRecorder();
		try {
			// The camera is unlocked so MediaRecorder can take it over. The setters follow the
			// order MediaRecorder requires (sources, output format, encoders, output file, then
			// prepare and start); another order throws IllegalStateException.
			mCamera.unlock();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(mVideoPath);
			mRecorder.setPreviewDisplay(mHolder.getSurface());
			mRecorder.prepare();
			mRecorder.start();
			mRecordButton.setText("停止");
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the recorder is released and the camera relocked, so the button is
			// back in its idle state for another try.
			releaseRecorder();
			Toast.makeText(this, "无法录像", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
			// The scan and the toast happen only after stop returns normally; scanning adds the
			// file to the media library so galleries can list it.
			MediaScannerConnection.scanFile(this, new String[] { mVideoPath }, null, null);
			Toast.makeText(this, "视频已保存: " + mVideoPath, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			// 录像时间太短时没有数据
			new File(mVideoPath).delete();
		}
		releaseRecorder();
	}

	private void releaseRecorder() {
		// Shared by a failed start and by every stop; lock returns the camera from MediaRecorder
		// to this activity so preview and release work again.
		mRecorder.release();
		mRecorder = null;
		mCamera.lock();
		mRecordButton.setText("录像");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
