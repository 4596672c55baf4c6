/*
 * Creates a PGGLSurfaceView and keeps it centred in this frame, so the controller can resize it to
 * the fitted photo size and show or hide it over the photo.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import us.renbenix.androidsdk.PGGLSurfaceView;

/**
 * Holds the GL view over the photo, at the photo's size.
 */
public class PGEditCompareView extends FrameLayout {
    private PGGLSurfaceView mSurfaceView;

    public PGEditCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new PGGLSurfaceView(context);
        // Fills the frame until setGLSurfaceViewLayoutParam gives it the photo's size.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public PGGLSurfaceView getPGGLSurfaceView() {
        return mSurfaceView;
    }

    public void setGLSurfaceViewLayoutParam(int width, int height) {
        // Kept centred, so a photo narrower than the frame sits in the middle.
        mSurfaceView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void showPGGLSurfaceView() {
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    public void hidePGGLSurfaceView() {
        // INVISIBLE rather than GONE, so the view keeps its place in the layout.
        mSurfaceView.setVisibility(View.INVISIBLE);
    }
}
