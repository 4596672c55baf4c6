/*
 * Forwards each face-detection result from the camera to the given Handler, as a UPDATE_FACE_RECT
 * message whose obj is the face array, so the camera screen handles it on the Handler's thread.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 相机的人脸检测回调: 把检测到的人脸交给相机界面的Handler (what 0)
 */
public class GoogleFaceDetect implements Camera.FaceDetectionListener {

	private Handler mHandler;

	public GoogleFaceDetect(Context context, Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void onFaceDetection(Camera.Face[] faces, Camera camera) {
		Message msg = mHandler.obtainMessage(FaceCameraActivity.UPDATE_FACE_RECT, faces);
		msg.sendToTarget();
	}
}
