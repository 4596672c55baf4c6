/*
 * Draws one preview frame each time rendererAction runs, using the last buffer and sizes given to
 * setPreviewBuffer. The frame is loaded, rotated by camera position, run through the effect named
 * by setEffectName, then drawn across the screen width. A failing step ends that frame without
 * drawing, as does a null buffer before the first setPreviewBuffer call.
 */
package cn.velviren.showfunny;

import us.renbenix.androidsdk.PGRendererMethod;

/**
 * 实时预览: 把相机的NV21预览帧加上当前效果画到预览视图上. 预览帧是横向的, 后置转90度,
 * 前置转270度并镜像.
 */
public class PreviewMethod2 extends PGRendererMethod {

	private String mEffectName;
	private int mCameraPosition = 1;// 0后置 1前置
	private float mScale;
	private byte[] mBuffer;
	private int mPreviewW, mPreviewH, mScreenW, mScreenH;

	public void setEffectName(String effectName) {
		this.mEffectName = effectName;
	}

	public void setCameraPosition(int cameraPosition) {
		this.mCameraPosition = cameraPosition;
	}

	/** 预览的高宽比, 为0时铺满屏幕 */
	public void setScale(float scale) {
		this.mScale = scale;
	}

	public void setPreviewBuffer(byte[] buffer, int previewW, int previewH, int screenW,
			int screenH) {
		this.mBuffer = buffer;
		this.mPreviewW = previewW;
		this.mPreviewH = previewH;
		this.mScreenW = screenW;
		this.mScreenH = screenH;
	}

	@Override
	public void rendererAction() {
		if (mBuffer == null || !setImageFromYUV420SP(0, mBuffer, mPreviewW, mPreviewH)) {
			return;
		}
		if (!adjustImage(0, false, mCameraPosition == 1 ? 270 : 90, null, false, false, 0,
				false)) {
			return;
		}
		if (!setEffect(mEffectName) || !make()) {
			return;
		}
		// 按预览的比例取高度, 不变形
		int height = mScale > 0 ? (int) (mScreenW / mScale) : mScreenH;
		getMakedImage2Screen(mCameraPosition == 1 ? 1 : 0, 0, 0, mScreenW, height);
	}
}
