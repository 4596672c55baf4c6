/*
 * An image view that draws an indicator drawable over each detected face and guides the user
 * toward centering it. Faces come in through setFaces, and onDraw maps them from camera
 * coordinates into view pixels. judgeFaceRect then checks whether the face lies in the central
 * half of the view. At most once per 2.5 seconds it either triggers the camera control's takePhoto
 * or speaks a direction hint through a speech synthesizer.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.speech.SynthesizerPlayer;

public class FaceBrowseView extends ImageView {
    private static final String TAG = "FaceBrowse";
    private Camera.Face[] mFaces;
    private Matrix mMatrix = new Matrix();
    private RectF mRect = new RectF();
    private Drawable mFaceIndicator = null;
    private Handler handler = new Handler();
    private long lastTime;
    /**
     * Time since the last prompt. Recomputed on each check.
     */
    private long intervalTime = 1000;
    /**
     * Holds a Camera.CameraInfo facing value. It chooses whether the face mapping is mirrored.
     */
    private int cameraPosition = 1;
    private CameraControl mCameraControl;
    private boolean canTake = false;

    /**
     * Stores the faces and camera info, then invalidates so onDraw redraws the indicators.
     */
    public void setFaces(Camera.Face[] faces,int mCameraPosition,CameraControl cameraControl) {
        this.mFaces = faces;
        this.cameraPosition = mCameraPosition;
        this.mCameraControl = cameraControl;
        invalidate();
    }

    public void clearFaces() {
        mFaces = null;
        invalidate();
    }

    private Paint mLinePaint;
    private Context mContext;

    public void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        //判断是否为前置摄像头，对图片进行处理，正对屏幕为左右颠倒图片
        matrix.setScale(mirror ? -1 : 1, 1);
        //按当前显示方向旋转
        matrix.postRotate(displayOrientation);
        //缩放：人脸坐标范围为 -1000 到 1000
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public FaceBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        mContext = context;
        // Drawable stretched over each face rectangle as its outline.
        mFaceIndicator = getResources().getDrawable(R.drawable.editboxline);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no faces, nothing is drawn, not even the image content.
        if (mFaces == null || mFaces.length < 1) {
            return;
        }
        // 当前摄像头属性
        switch (cameraPosition) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                prepareMatrix(mMatrix, false, 90, getWidth(), getHeight());
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                prepareMatrix(mMatrix, true, 90, getWidth(), getHeight());
                break;
        }
        canvas.save();
        mMatrix.postRotate(0);
        canvas.rotate(-0);
        // Each face is outlined and checked. The shared message and capture flag end up with the
        // values from the last face checked.
        for (int i = 0; i < mFaces.length; i++) {
            mRect.set(mFaces[i].rect);
            mMatrix.mapRect(mRect);
            mFaceIndicator.setBounds(Math.round(mRect.left), Math.round(mRect.top),
                    Math.round(mRect.right), Math.round(mRect.bottom));
            mFaceIndicator.draw(canvas);
            judgeFaceRect(mRect, getWidth(), getHeight());
        }
        canvas.restore();
        super.onDraw(canvas);
    }
    public Rect rect = new Rect();
    // 判断人脸是否在画面中央区域，并语音提示或拍照
    private void judgeFaceRect(RectF faceRect, int width, int height) {
        // The target box is the middle half of the view. On 1080x1920 it runs from 270 to 810
        // horizontally and 480 to 1440 vertically.
        int left = Math.round(faceRect.left);
        int right = Math.round(faceRect.right);
        int top = Math.round(faceRect.top);
        int bottom = Math.round(faceRect.bottom);
        int targetleft = width / 4;
        int targetright = 3 * width / 4;
        int targettop = height / 4;
        int targetbottom = 3 * height / 4;
        if (left >= targetleft && top >= targettop && right <= targetright && bottom <= targetbottom) {
            msg = "即将拍照";
            canTake = true;
        } else if (left < targetleft) {
            msg = " 往右一点";
            canTake = false;
        } else if (top < targettop) {
            msg = " 往下一点";
            canTake = false;
        } else if (bottom > targetbottom) {
            msg = " 往上一点";
            canTake = false;
        } else if (right > targetright) {
            msg = " 往左一点";
            canTake = false;
        }else {
            canTake = false;
            msg = "哎呀，哎呀";
        }
        // lastTime starts at 0, so the first check always prompts.
        long time = System.currentTimeMillis();
        intervalTime = time - lastTime;
        if (intervalTime >= 2500) {
            // The posted task reads canTake and msg when it runs, not when it is posted. It clears
            // the flag before taking the photo.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(canTake){
                        canTake = false;
                        mCameraControl.takePhoto();
                    }else{
                        playText(getContext(),msg);
                    }
                }
            });
            lastTime = time;
        }
    }

    String msg;
    private final String APPID = "appid=YOUR_APP_ID";

    /**
     * A new synthesizer player is created for every prompt.
     */
    public void playText(Context ctx, String msg) {
        SynthesizerPlayer player = SynthesizerPlayer.createSynthesizerPlayer(ctx, APPID);
        player.setVoiceName("vivixiaoyan");
        player.playText(msg, "ent=vivi21,bft=5", null);
    }

    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.rgb(98, 212, 68);
        mLinePaint.setColor(color);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(5f);
        mLinePaint.setAlpha(180);
    }

}
