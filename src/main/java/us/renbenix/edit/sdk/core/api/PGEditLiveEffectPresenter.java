/*
 * Layout holding one PGGLSurfaceView that fills it completely; render hands a renderer method to
 * that view. Only the constructor taking an AttributeSet is public, so outside code gets instances
 * from layout inflation. The other constructor builds the same view without attributes.
 */
package us.renbenix.edit.sdk.core.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGRendererMethod;

public class PGEditLiveEffectPresenter extends RelativeLayout {
    private PGGLSurfaceView surfaceView;

    private PGEditLiveEffectPresenter(Context context) {
        super(context);

        this.surfaceView = new PGGLSurfaceView(context);
        this.surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(this.surfaceView);
    }

    public PGEditLiveEffectPresenter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.surfaceView = new PGGLSurfaceView(context, attributeSet);
        this.surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(this.surfaceView);
    }

    /**
     * Both constructors create the surface view, so it is set before this can be called.
     */
    public final void render(PGRendererMethod method) {
        surfaceView.renderAction(method);
    }
}
