package us.renbenix.androidsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

// Stands in for the native renderer's GL view (us.renbenix.androidsdk): a plain View without GL. It
// runs render methods on the calling thread, draws what they put on the screen, and tells its
// renderer of surface creation when attached (the GL10 it hands on answers every call with null or 0).
public class PGGLSurfaceView extends View {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(PGGLSurfaceView.class.getClassLoader(),
            new Class[]{GL10.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getReturnType() == int.class ? 0 : null;
                }
            });

    private GLSurfaceView.Renderer mRenderer;
    private Bitmap mImage;
    private Rect mRect;
    private boolean mMirror;

    public PGGLSurfaceView(Context context) {
        super(context);
    }

    public PGGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKey(String key) {
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void renderAction(PGRendererMethod method) {
        method.mSurfaceView = this;
        method.rendererAction();
        method.mSurfaceView = null;
    }

    void show(Bitmap image, int mirror, Rect rect) {
        mImage = image;
        mMirror = mirror != 0;
        mRect = rect;
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRenderer != null) {
            // The renderer gets null where Android's GLSurfaceView passes the EGLConfig it chose,
            // so a renderer that reads that argument fails with this stub.
            mRenderer.onSurfaceCreated(GL, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRenderer != null) {
            mRenderer.onSurfaceChanged(GL, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        if (mMirror) {
            canvas.scale(-1, 1, mRect.centerX(), mRect.centerY());
        }
        canvas.drawBitmap(mImage, null, mRect, null);
        if (mRenderer != null) {
            // onDrawFrame runs here on the UI thread, only after a bitmap has been shown and after
            // that bitmap is drawn. Android's GLSurfaceView instead calls its renderer on a
            // separate GL thread.
            mRenderer.onDrawFrame(GL);
        }
    }
}
