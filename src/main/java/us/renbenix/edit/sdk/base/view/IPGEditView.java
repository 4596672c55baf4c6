package us.renbenix.edit.sdk.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;

/**
 * The editor's view: the photo, the GL view over it, the step and save buttons, the menu bar and
 * the panel of an open tool (its option row and its effect row).
 */
public interface IPGEditView {
    void setListener(IPGEditViewListener listener);

    PGGLSurfaceView getPGGLSurfaceView();

    PGEditCompareView getCompareGLSurfaceView();

    void enableNextAndLast(boolean canNext, boolean canLast);

    void showProgress();

    void hideProgress();

    boolean isInProgressing();

    void showQuitDialog(Activity activity);

    void setImageViewLayoutParam(int width, int height);

    void setImageViewPhoto(Bitmap bitmap);

    void showFirstImageViewPhoto(List menus, float visibleCount, View.OnClickListener listener);

    void showToolPanel(boolean show);

    HorizontalLayout getSecondHorizontalLayout();

    HorizontalLayout getThirdHorizontalLayout();
}
