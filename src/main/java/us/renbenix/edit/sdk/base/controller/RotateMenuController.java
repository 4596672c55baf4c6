/*
 * Adds a rotate-left and a rotate-right option to the tool's row, adds each chosen quarter turn to
 * the total kept in the shared make bean, and previews that total on the image view. The total
 * angle is always applied to the current step's view bitmap, not to the last preview, so turns do
 * not stack on the preview.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.view.HorizontalLayout;

/**
 * Turns the photo by quarter turns.
 */
public class RotateMenuController extends BaseMenuController {
    private static final int[] NAMES = {R.string.pg_sdk_edit_rotate_left, R.string.pg_sdk_edit_rotate_right};
    /**
     * Paired by index with NAMES: left is 270 degrees clockwise, which is a quarter turn back.
     */
    private static final int[] DEGREES = {270, 90};

    @Override
    protected void addOptions(HorizontalLayout optionRow) {
        for (int i = 0; i < NAMES.length; i++) {
            final int degree = DEGREES[i];
            optionRow.addItem(new TextView(mActivity), mActivity.getString(NAMES[i]), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotate(degree);
                }
            });
        }
    }

    private void rotate(int degree) {
        if (null == makePhotoBean) {
            // The first turn starts a bean with the plain effect, so a step made from it still has
            // an effect command.
            makePhotoBean = new MakePhotoBean();
            makePhotoBean.setGpuCmd("Effect=Normal");
        }
        // Keeps the total in 0 to 359: from 0, two left turns give 270, then 540 % 360 = 180.
        makePhotoBean.setRotate((makePhotoBean.getRotate() + degree) % 360);
        Bitmap bitmap = mBitmapManager.viewBitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(makePhotoBean.getRotate());
        mEditView.setImageViewPhoto(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    @Override
    protected String getStepName() {
        // The step is named by its total angle, such as "90".
        return String.valueOf(makePhotoBean.getRotate());
    }
}
