/*
 * The view half of the photo editor. It inflates the editing layout and forwards lifecycle events,
 * back presses, button clicks and GL surface creation to a PGEditController. Through IPGEditView
 * it exposes the widgets and display operations the controller calls back into. Clicks and surface
 * events go through mListener, which the controller supplies via setListener. Progress state lives
 * only in the progress layer's visibility.
 */
package us.renbenix.edit.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import cn.velviren.showfunny.R;
import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.controller.PGEditController;
import us.renbenix.edit.sdk.base.view.HorizontalLayout;
import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.base.view.IPGEditViewListener;
import us.renbenix.edit.sdk.base.view.PGEditCompareView;

/**
 * The photo editor. PGEditSDK starts it with the extras "input" and "output_file"; the
 * PGEditController does the editing and this activity is its view.
 */
public class PGEditActivity extends Activity implements IPGEditView, View.OnClickListener, GLSurfaceView.Renderer {
    /**
     * Created in onCreate after every view has been found, so its setup can reach those views.
     */
    private PGEditController mController;
    /**
     * Null until setListener is called; onClick, onSurfaceCreated and the quit dialog all
     * dereference it, so it must be set before the first click or the first GL surface creation.
     */
    private IPGEditViewListener mListener;

    private ImageView mImageView;
    private PGEditCompareView mCompareView;
    private View mLastStep;
    private View mNextStep;
    private View mProgress;
    private HorizontalLayout mFirstMenus;
    private View mToolPanel;
    private HorizontalLayout mSecondMenus;
    private HorizontalLayout mThirdMenus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_sdk_edit_main);
        mImageView = (ImageView) findViewById(R.id.compare_imageview);
        mCompareView = (PGEditCompareView) findViewById(R.id.compare_view);
        mLastStep = findViewById(R.id.last_step);
        mNextStep = findViewById(R.id.next_step);
        mProgress = findViewById(R.id.pg_sdk_edit_progress_layer);
        mFirstMenus = (HorizontalLayout) findViewById(R.id.first_menus);
        mToolPanel = findViewById(R.id.second_menus_layout);
        mSecondMenus = (HorizontalLayout) findViewById(R.id.second_menus);
        mThirdMenus = (HorizontalLayout) findViewById(R.id.third_menus);
        // All these buttons share onClick, which dispatches by id; a new button needs an entry
        // here and a case there.
        int[] buttons = {R.id.quit, R.id.save_photo, R.id.last_step, R.id.next_step, R.id.save_effect, R.id.effect_back, R.id.pg_sdk_edit_banner};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // This activity is the renderer, but only surface creation does any work; frame drawing
        // and resizing are empty here.
        mCompareView.getPGGLSurfaceView().setRenderer(this);

        mController = new PGEditController();
        mController.setActivity(this);
        mController.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mController.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the editor by itself; the controller decides
        // what happens.
        mController.keyBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quit:
                mListener.onQuitClick();
                break;
            case R.id.save_photo:
                mListener.onSavePhotoClick();
                break;
            case R.id.last_step:
                mListener.onLastStepClick();
                break;
            case R.id.next_step:
                mListener.onNextStepClick();
                break;
            case R.id.save_effect:
                mListener.onSaveEffectClick();
                break;
            case R.id.effect_back:
                mListener.onBackClick();
                break;
            case R.id.pg_sdk_edit_banner:
                mListener.onBannerClick();
                break;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Hands the GL context over once the surface exists; this runs again whenever the EGL
        // context is recreated.
        mListener.onGLCreated(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void setListener(IPGEditViewListener listener) {
        mListener = listener;
    }

    @Override
    public PGGLSurfaceView getPGGLSurfaceView() {
        return mCompareView.getPGGLSurfaceView();
    }

    @Override
    public PGEditCompareView getCompareGLSurfaceView() {
        return mCompareView;
    }

    @Override
    public void enableNextAndLast(boolean canNext, boolean canLast) {
        mNextStep.setEnabled(canNext);
        mLastStep.setEnabled(canLast);
    }

    @Override
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean isInProgressing() {
        // Reads the progress layer's visibility, so showProgress and hideProgress are the only
        // state behind this answer.
        return mProgress.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showQuitDialog(Activity activity) {
        // The positive button forwards to the listener's quit confirmation; the negative button
        // has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.pg_sdk_edit_quit_edit)
                .setPositiveButton(R.string.pg_sdk_edit_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onQuitDialogConfirm();
                    }
                })
                .setNegativeButton(R.string.pg_sdk_edit_return, null)
                .show();
    }

    @Override
    public void setImageViewLayoutParam(int width, int height) {
        // Reuses the layout params the image view got from the inflated layout, changing only
        // width and height.
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        mImageView.setLayoutParams(params);
    }

    @Override
    public void setImageViewPhoto(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void showFirstImageViewPhoto(List menus, float visibleCount, View.OnClickListener listener) {
        // Clears the old items first, so each call replaces the whole first menu row.
        mFirstMenus.getLinearContainer().removeAllViews();
        // Each item gets an equal share of the screen width: 1080 px with visibleCount 4.5 gives
        // 240 px, so four and a half items show at once.
        int width = (int) (getResources().getDisplayMetrics().widthPixels / visibleCount);
        for (Object menu : menus) {
            // The raw list must hold PGEditMenuBean items; any other element throws
            // ClassCastException.
            PGEditMenuBean bean = (PGEditMenuBean) menu;
            TextView item = mFirstMenus.addItem(new TextView(this), bean.getName(), bean, listener);
            // The icon sits above the text, as the top compound drawable.
            item.setCompoundDrawablesWithIntrinsicBounds(0, bean.getIconId(), 0, 0);
            item.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void showToolPanel(boolean show) {
        // The tool panel and the first menu row are never shown together.
        mToolPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        mFirstMenus.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public HorizontalLayout getSecondHorizontalLayout() {
        // Returned as-is for the caller to fill.
        return mSecondMenus;
    }

    @Override
    public HorizontalLayout getThirdHorizontalLayout() {
        return mThirdMenus;
    }
}
