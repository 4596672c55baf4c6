/*
 * Shows one resizable sticker over a camera preview and lets the user drag, pinch and twist it.
 * addSticker builds the sticker's view on first use and updateSticker swaps its image later; both
 * read placement ratios and a label type from an Effect. While the user has not touched the
 * sticker, the label type is 0 and a sticker exists, setFaces maps the camera face rectangle into
 * view pixels and sizes and places the sticker from it. The first touch sets mIsTouch, which stops
 * face placement until updateSticker clears it again.
 */
package cn.velviren.showfunny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velviren.showfunny.bean.Effect;

import com.lidroid.xutils.BitmapUtils;

import java.io.InputStream;

public class FaceBox extends FrameLayout {
    private BitmapUtils mBitmapUtils = null;
    /**
     * Size of this container in pixels. All placement math uses these values. They stay at these
     * defaults until initData(int, int) runs, and the XML constructor does not call it.
     */
    public int mParentWidth = 1080;
    public int mParentHeight = 1920;
    /**
     * Current sticker size. Add and update use it as the base width, and the height is then
     * derived from the image's aspect ratio.
     */
    private int mElementWidth = 405;
    private int mElementHeight = 405;
    private Camera.Face[] mFaces;
    private Matrix mMatrix = new Matrix();
    private RectF mRect = new RectF();
    /**
     * Offsets from the Effect, as fractions of the sticker size, applied against the face
     * rectangle's top-left corner in setFaces.
     */
    private float xCoordinate = 0, yCoordinate = 0;
    /**
     * Face-to-sticker ratios from the Effect: setFaces divides the mapped face width and height by
     * them.
     */
    private float ratiowidthToScreen = 1, ratioheightToScreen = 1;

    /**
     * Label type from the Effect. Face tracking runs only for 0, and initData() fills the full
     * width only for 2.
     */
    private int labeltype = 0;
    /**
     * The single sticker this box manages. It stays null until addSticker runs, and most public
     * methods dereference it without checking.
     */
    private FaceElementClass mCurrentDiyElement;
    private LayoutInflater mLif;
    private Context mContext;

    /**
     * Takes the container size directly and passes it to initData. A plain click clears the
     * sticker's focus, but only until a touch listener is installed.
     */
    public FaceBox(Context context, int editWidth, int editHeight) {
        super(context);
        mBitmapUtils = new BitmapUtils(context);
        mBitmapUtils.configDefaultAutoRotation(true);
        mLif = LayoutInflater.from(context);
        mContext = context;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearElement();
            }
        });
        initData(editWidth, editHeight);
    }

    /**
     * Inflation constructor. The parent size keeps its 1080x1920 defaults until initData(int, int)
     * is called.
     */
    public FaceBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmapUtils = new BitmapUtils(context);
        mBitmapUtils.configDefaultAutoRotation(true);
        mLif = LayoutInflater.from(context);
        mContext = context;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearElement();
            }
        });
    }

    public void setFaces(Camera.Face[] faces, int mCameraPosition) {
        mFaces = faces;
        // Skips face placement once the user has touched the sticker, for non-face label types, or
        // before any sticker exists.
        if (mIsTouch == false && labeltype == 0 && mCurrentDiyElement != null) {
            // 当前摄像头属性
            switch (mCameraPosition) {
                // Both cameras rotate by 90 degrees. Only the front camera is mirrored, so the
                // face box lines up with the mirrored preview.
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    prepareMatrix(mMatrix, false, 90, mParentWidth, mParentHeight);//根据camera_id，调整相片大小和方向
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    prepareMatrix(mMatrix, true, 90, mParentWidth, mParentHeight);//根据camera_id，调整相片大小和方向
                    break;
            }
            mMatrix.postRotate(0);
            // Every face is mapped into view pixels, but each pass overwrites mRect, so the
            // sticker follows the last face in the array.
            for (int i = 0; i < faces.length; i++) {
                //设置当前人脸位置
                mRect.set(faces[i].rect);
                mMatrix.mapRect(mRect);
            }
            //按贴纸与人脸的比例计算宽高
            int width = Math.round(mRect.width() * 1 / ratiowidthToScreen);
            int height = Math.round(mRect.height() * 1 / ratioheightToScreen);
            // The width computed above is the mapped face width divided by the ratio: a 300 px
            // face with a ratio of 0.5 gives a 600 px sticker.
            mElementWidth = width;
            //按图片比例计算高度
            mElementHeight = getRatio(mCurrentDiyElement.getTestView().getBackground(), mElementWidth);
            LayoutParams p = new LayoutParams(mElementWidth, mElementHeight);
            p.leftMargin = Math.round(mRect.left) - Math.round(width * xCoordinate);
            // Example: face top 400, face height 300, ratio 0.5 gives height 600; with
            // mElementHeight 300 and yCoordinate 0.2 this is 400 - 60 + round(300 - 150) / 2 =
            // 415.
            p.topMargin = Math.round(mRect.top) - Math.round(mElementHeight * yCoordinate) + Math.round(height * ratioheightToScreen - mElementHeight * ratioheightToScreen) / 2;
            p.gravity = Gravity.LEFT | Gravity.TOP;
            mCurrentDiyElement.getParent().setLayoutParams(p);
            // Center, rotate and start points are stored in container pixels. The rotate point and
            // start point are the sticker's bottom-right corner.
            mCurrentDiyElement.setCenterpoint(new Point(p.leftMargin + p.width / 2, p.topMargin + p.height / 2));
            mCurrentDiyElement.setRotatepoint(new Point(p.leftMargin + mElementWidth, p.topMargin + mElementHeight));
            mCurrentDiyElement.setStartRawpoint(new Point(p.leftMargin + mElementWidth, p.topMargin + mElementHeight));
            // The radius is half the sticker's diagonal. For 600x300 it is sqrt(300² + 150²) ≈
            // 335.
            mCurrentDiyElement.setRadius(distance(new Point(p.leftMargin, p.topMargin), mCurrentDiyElement.getCenterpoint()));
            mCurrentDiyElement.clearFocusElement();
            invalidate();
        }
    }

    public void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        //判断是否为前置摄像头，对图片进行处理，正对屏幕为左右颠倒图片
        matrix.setScale(mirror ? -1 : 1, 1);
        //按当前显示方向旋转
        matrix.postRotate(displayOrientation);
        //缩放：人脸坐标范围为 -1000 到 1000
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        // Camera face coordinates run from -1000 to 1000. With a 90 degree rotation on 1080x1920,
        // the face point (1000, 0) becomes (0, 1000), then (0, 960) after scaling, then (540,
        // 1920) after translation.
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    public void clearFaces() {
        mFaces = null;
        invalidate();
    }

    //清除焦点
    public void clearElement() {
        if (mCurrentDiyElement != null) {
            mCurrentDiyElement.clearFocusElement();
        }
    }

    /**
     * Opens an asset through two attempts and decodes it into a drawable. Returns null if decoding
     * throws, for example when no stream opened and reset is called on null.
     */
    private Drawable getPreViewImage(Context aCt, String aName) {
        BitmapDrawable drawable = null;
        InputStream is = null;
        try {
            // Drops the first seven characters. For a name starting with "assets/" this leaves the
            // path relative to the asset root. A shorter name throws here and falls through to the
            // second attempt.
            String path = aName.substring(7);
            is = aCt.getAssets().open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Second attempt: open the name exactly as given.
        if (is == null) {
            try {
                is = aCt.getAssets().open(aName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Bitmap bmp;
        try {
            // The first pass reads only the image bounds. The stream is then reset so the second
            // pass can decode the full bitmap at sample size 1.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            is.reset();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            bmp = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return drawable;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        drawable = new BitmapDrawable(bmp);
        return drawable;
    }
    /**
     * Shows the Effect's T-path image. clearPreview below shows the HD-path image instead. Both
     * keep the current size and position.
     */
    public void getPreview(Effect pose) {
        String filePath = pose.getTPathDownloadPath();
        // Any path containing "assets" is loaded from the APK assets. Anything else is read from
        // the file system.
        if (filePath.contains("assets")) {
            mCurrentDiyElement.getTestView().setBackground(getPreViewImage(mContext, filePath));
        } else {
            mCurrentDiyElement.getTestView().setBackground(Drawable.createFromPath(filePath));
        }
    }

    public void clearPreview(Effect pose) {
        String filePath = pose.getHDPathDownloadPath();
        if (filePath.contains("assets")) {
            mCurrentDiyElement.getTestView().setBackground(getPreViewImage(mContext, filePath));
        } else {
            mCurrentDiyElement.getTestView().setBackground(Drawable.createFromPath(filePath));
        }
    }

    /**
     * Resets the stored pinch scale and rotation so the next gesture starts from 1.0 and 0
     * degrees.
     */
    public void updateSticker(Effect pose) {
        mScale = 1.0f;
        mRotate = 0f;
        String filePath = pose.getHDPathDownloadPath();
        xCoordinate = pose.getxCoordinate();
        yCoordinate = pose.getyCoordinate();
        ratiowidthToScreen = pose.getRatio_to_screen_for_width();
        ratioheightToScreen = pose.getRatio_to_screen_for_height();
        labeltype = pose.getLabeltype();
        // On the first call there is no view to update, so this call delegates to addSticker.
        if (mCurrentDiyElement == null) {
            addSticker(pose);
            return;
        }
        if (filePath.contains("assets")) {
            mCurrentDiyElement.getTestView().setBackground(getPreViewImage(mContext, filePath));
        } else {
            mCurrentDiyElement.getTestView().setBackground(Drawable.createFromPath(filePath));
        }

        // The base width is the container's shorter side. On a 1080x1920 container that is 1080.
        mElementWidth = (mParentWidth > mParentHeight) ? mParentHeight : mParentWidth;
        if (mElementWidth > mParentWidth) mElementWidth = mParentWidth / 2;
        if (mElementWidth > mParentHeight) mElementWidth = mParentHeight / 2;
        // The background must be set before this line, because the height comes from the new
        // image's aspect ratio.
        mElementHeight = getRatio(mCurrentDiyElement.getTestView().getBackground(), mElementWidth);
        // For label type 2 this replaces the size and position with full width, vertically
        // centered.
        initData();
        // Centers the sticker. With width 1080 and height 810 on 1080x1920, this gives left 0 and
        // top 555.
        mElementLeft = (mParentWidth - mElementWidth) / 2;
        mElementTop = (mParentHeight - mElementHeight) / 2;
        LayoutParams p = new LayoutParams(mElementWidth, mElementHeight);
        p.topMargin = mElementTop;
        p.leftMargin = mElementLeft;
        p.gravity = Gravity.LEFT | Gravity.TOP;
        // The view is already a child here, so only its layout changes.
        updateViewLayout(mCurrentDiyElement.getParent(), p);
        // Reinstalls the touch listener on this container, bound to the current sticker.
        initElementTouch(mCurrentDiyElement);
        mCurrentDiyElement.setCenterpoint(new Point(p.leftMargin + p.width / 2, p.topMargin + p.height / 2));
        mCurrentDiyElement.setRotatepoint(new Point(p.leftMargin + mElementWidth, p.topMargin + mElementHeight));
        mCurrentDiyElement.setStartRawpoint(new Point(p.leftMargin + mElementWidth, p.topMargin + mElementHeight));
        mCurrentDiyElement.setRadius(distance(new Point(p.leftMargin, p.topMargin), mCurrentDiyElement.getCenterpoint()));
        mCurrentDiyElement.clearFocusElement();
        // Clears the rotation and scale left on the view by earlier pinch gestures.
        mCurrentDiyElement.getParent().setRotation(0);
        mCurrentDiyElement.setScale(1.0f);
        mCurrentDiyElement.getParent().setScaleX(1.0f);
        mCurrentDiyElement.getParent().setScaleY(1.0f);
        // Re-enables face-driven placement in setFaces.
        mIsTouch = false;
    }

    /**
     * Stores the container size. The default sticker width is the shorter side: 720x1280 gives
     * 720.
     */
    public void initData(int editWidth, int editHeight) {
        mParentWidth = editWidth;
        mParentHeight = editHeight;
        mElementWidth = (editWidth > editHeight) ? editHeight : editWidth;
        if (mElementWidth > editWidth) mElementWidth = editWidth / 2;
        if (mElementWidth > editHeight) mElementWidth = editHeight / 2;

    }

    /**
     * Top-left margin of the sticker when it is centered by add or update.
     */
    private int mElementLeft = 0;
    private int mElementTop = 0;

    /**
     * Overrides the sticker size only for label type 2. It needs the sticker's background already
     * set.
     */
    private void initData() {
        switch (labeltype) {
            case 2:
                mElementWidth = mParentWidth;
                mElementHeight = getRatio(mCurrentDiyElement.getTestView().getBackground(), mElementWidth);
                mElementLeft = (mParentWidth - mElementWidth) / 2;
                mElementTop = (mParentHeight - mElementHeight) / 2;
                break;
        }
    }

    /**
     * Reads the same Effect fields as updateSticker. It then builds a fresh ImageView and inflated
     * frame, and adds them as a new child of this container.
     */
    public void addSticker(Effect pose) {
        String filePath = pose.getHDPathDownloadPath();
        xCoordinate = pose.getxCoordinate();
        yCoordinate = pose.getyCoordinate();
        ratiowidthToScreen = pose.getRatio_to_screen_for_width();
        ratioheightToScreen = pose.getRatio_to_screen_for_height();
        labeltype = pose.getLabeltype();
        // An existing element object is reused, but it gets new views below.
        if (mCurrentDiyElement == null) {
            mCurrentDiyElement = new FaceElementClass();
        }
        mCurrentDiyElement.setTestView(new ImageView(mContext));
        if (filePath.contains("assets")) {
            mCurrentDiyElement.getTestView().setBackground(getPreViewImage(mContext, filePath));
        } else {
            mCurrentDiyElement.getTestView().setBackground(Drawable.createFromPath(filePath));
        }

        // The inflated layout becomes the sticker's frame. The image fills its content view.
        mCurrentDiyElement.setParent((ElementRelativeLayout) mLif.inflate(R.layout.faceelement, null));
        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mCurrentDiyElement.getContentView().addView(mCurrentDiyElement.getTestView(), prams);
        // Uses mElementWidth as left by initData or an earlier update.
        mElementHeight = getRatio(mCurrentDiyElement.getTestView().getBackground(), mElementWidth);
        mElementLeft = (mParentWidth - mElementWidth) / 2;
        mElementTop = (mParentHeight - mElementHeight) / 2;
        // Runs after centering so that label type 2 can replace the size and position.
        initData();

        LayoutParams p = new LayoutParams(mElementWidth, mElementHeight);
        p.topMargin = mElementTop;
        p.leftMargin = mElementLeft;
        p.gravity = Gravity.LEFT | Gravity.TOP;
        // Gravity LEFT|TOP makes the margins absolute offsets from the container's top-left
        // corner.
        this.addView(mCurrentDiyElement.getParent(), p);
        initElementTouch(mCurrentDiyElement);
        mCurrentDiyElement.setCenterpoint(new Point(p.leftMargin + p.width / 2, p.topMargin + p.height / 2));
        mCurrentDiyElement.setRotatepoint(new Point(p.leftMargin + mElementWidth, p.topMargin + mElementHeight));
        mCurrentDiyElement.setStartRawpoint(new Point(p.leftMargin + mElementWidth, p.topMargin + mElementHeight));
        mCurrentDiyElement.setRadius(distance(new Point(p.leftMargin, p.topMargin), mCurrentDiyElement.getCenterpoint()));
        mCurrentDiyElement.clearFocusElement();
    }

    /**
     * Finger spacing when the second finger went down. It is the denominator of the pinch scale.
     */
    private float startDis;
    /**
     * Set by any touch. It blocks face placement in setFaces until updateSticker resets it.
     */
    private boolean mIsTouch = false;
    /**
     * Scale and rotation at the end of the last pinch. The next pinch builds on them.
     */
    private float mScale = 1.0f;
    private float mRotate = 0f;

    /**
     * DRAG moves the sticker with one finger. ZOOM scales and rotates it with two. NONE ignores
     * moves until the next first-finger down.
     */
    private enum MODE {
        NONE, DRAG, ZOOM
    }

    ;
    private MODE mode = MODE.NONE;

    /**
     * The listener is attached to the whole container, not to the sticker. Touching anywhere moves
     * it.
     */
    private void initElementTouch(final FaceElementClass mCurrentDiyElement) {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a default branch exists, so every label type gets the same handling.
                switch (labeltype) {
                    default:
                        mIsTouch = true;
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                mode = MODE.DRAG;
                                // Removing and re-adding the frame with its own params moves it to
                                // the end of the child list. FrameLayout draws that child last, on
                                // top.
                                if (!mCurrentDiyElement.isHasFocus()) {
                                    FrameLayout.LayoutParams parentprams = (FrameLayout.LayoutParams) mCurrentDiyElement.getParent().getLayoutParams();
                                    FaceBox.this.removeView(mCurrentDiyElement.getParent());
                                    FaceBox.this.addView(mCurrentDiyElement.getParent(), parentprams);
                                    mCurrentDiyElement.focusElement();
                                }
                                // Remembers the raw screen position, so each move can be applied
                                // as a delta from the previous event.
                                if (mCurrentDiyElement.getNowEventpoint() == null) {
                                    mCurrentDiyElement.setNowEventpoint(new Point((int) event.getRawX(), (int) event.getRawY()));
                                } else {
                                    mCurrentDiyElement.getNowEventpoint()
                                            .set((int) event.getRawX(), (int) event.getRawY());
                                }
                                break;
                            // Saves the gesture's result as the base for the next pinch. Switching
                            // to NONE means the remaining finger cannot drag.
                            case MotionEvent.ACTION_POINTER_UP:
                                mScale = mCurrentDiyElement.getScale();
                                mRotate = mCurrentDiyElement.getRotate();
                                mode = MODE.NONE;
                                break;
                            // Records the starting angle and spacing of pointers 0 and 1.
                            case MotionEvent.ACTION_POINTER_DOWN:
                                oldRotation = rotation(event);
                                startDis = distance(event);
                                mode = MODE.ZOOM;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (mode == MODE.DRAG) {
                                    // Raw coordinates are used because the sticker moves under the
                                    // finger. View-relative coordinates would shift as it moves.
                                    int x = (int) event.getRawX() - mCurrentDiyElement.getNowEventpoint().x;
                                    int y = (int) event.getRawY() - mCurrentDiyElement.getNowEventpoint().y;
                                    setParentPosition(x, y, mCurrentDiyElement);
                                    if (mCurrentDiyElement.getNowEventpoint() == null) {
                                        mCurrentDiyElement.setNowEventpoint(new Point((int) event.getRawX(), (int) event.getRawY()));
                                    } else {
                                        mCurrentDiyElement.getNowEventpoint()
                                                .set((int) event.getRawX(), (int) event.getRawY());
                                    }
                                } else if (mode == MODE.ZOOM) {
                                    float endDis = distance(event);
                                    // The new angle is the stored angle plus the change since the
                                    // second finger went down.
                                    rotation = mRotate + (rotation(event) - oldRotation);
                                    if (endDis > 10f) {
                                        // Example: base scale 1, start spacing 200, current
                                        // spacing 300 gives 1.5. Spacings of 10 px or less are
                                        // ignored.
                                        float scale = mScale * endDis / startDis;
                                        mCurrentDiyElement.setScale(scale);
                                        mCurrentDiyElement.getParent().setScaleX(mCurrentDiyElement.getScale());
                                        mCurrentDiyElement.getParent().setScaleY(mCurrentDiyElement.getScale());
                                        mCurrentDiyElement.setRotate(rotation);
                                        // A rotation of exactly 0 is not written to the view.
                                        if (mCurrentDiyElement.getRotate() != 0) {
                                            mCurrentDiyElement.getParent().setRotation(mCurrentDiyElement.getRotate());
                                        }
                                    }
                                }
                                break;
                        }
                        // Returning true consumes every event. The view's own click handling, and
                        // with it the clearElement listener, no longer runs.
                        return true;
                }
            }

        });
    }

    //touch时候移动
    private void setParentPosition(int x, int y, FaceElementClass mCurrentDiyElement) {
        // Shifts the frame's margins by the move delta. The stored center and start points are
        // shifted by the same amount.
        FrameLayout.LayoutParams parentprams = (FrameLayout.LayoutParams) mCurrentDiyElement.getParent().getLayoutParams();
        parentprams.leftMargin += x;
        parentprams.topMargin += y;
        mCurrentDiyElement.getCenterpoint().set(mCurrentDiyElement.getCenterpoint().x + x, mCurrentDiyElement.getCenterpoint().y + y);
        mCurrentDiyElement.getParent().setLayoutParams(parentprams);
        mCurrentDiyElement.getStartRawpoint().set(mCurrentDiyElement.getStartRawpoint().x + x, mCurrentDiyElement.getStartRawpoint().y + y);
    }

    //计算比例
    private int getRatio(Drawable mDrawable, int width) {
        if (mDrawable == null) return 1;
        // Height = width × intrinsic height / intrinsic width. Width 1080 with a 400x300 image
        // gives 810. Without a drawable, the result is 1.
        return width * mDrawable.getMinimumHeight() / mDrawable.getMinimumWidth();
    }

    /**
     * Euclidean distance between two points, in pixels.
     */
    public float distance(Point start, Point end) {
        float x = end.x - start.x;
        float y = end.y - start.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Spacing between pointer indexes 0 and 1. The event must carry at least two pointers.
     */
    public float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The angle at the start of a pinch, and the latest total rotation.
     */
    float oldRotation = 0;
    float rotation = 0;

    /**
     * 计算两指之间连线与水平方向的夹角
     */
    private float rotation(MotionEvent event) {
        // atan2 returns the angle in the range -180 to 180 degrees.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
}
