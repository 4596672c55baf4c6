/*
 * Offers four aspect ratios. Choosing one computes a centred crop rectangle in fractions of the
 * photo and previews it by cutting the view bitmap. The rectangle is stored with the Normal effect
 * command in makePhotoBean for applyEffect. The ratio text, such as 4:3, becomes the step name.
 */
package us.renbenix.edit.sdk.base.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.view.HorizontalLayout;

/**
 * Crops the middle of the photo to a ratio.
 */
public class CropMenuController extends BaseMenuController {
    private static final int[] NAMES = {R.string.pg_sdk_edit_crop_crop11, R.string.pg_sdk_edit_crop_crop43,
            R.string.pg_sdk_edit_crop_crop34, R.string.pg_sdk_edit_crop_crop169};
    /**
     * Width and height pairs, in the same order as NAMES.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 3}, {3, 4}, {16, 9}};

    private String mRatio;

    @Override
    protected void addOptions(HorizontalLayout optionRow) {
        for (int i = 0; i < NAMES.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int index = i;
            optionRow.addItem(new TextView(mActivity), mActivity.getString(NAMES[i]), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    crop(index);
                }
            });
        }
    }

    private void crop(int index) {
        Bitmap bitmap = mBitmapManager.viewBitmap;
        // the ratio asked for against the photo's: below 1 the width is cut, above it the height
        float ratio = (float) RATIOS[index][0] / RATIOS[index][1] * bitmap.getHeight() / bitmap.getWidth();
        // For example, 16:9 on a 1000x1000 view gives a ratio of 1.78, so the width is 1 and the
        // height is 0.5625. The rect then runs from top 0.219 to bottom 0.781.
        float width = Math.min(1, ratio);
        float height = Math.min(1, 1 / ratio);
        PGRect rect = new PGRect((1 - width) / 2, (1 - height) / 2, (1 + width) / 2, (1 + height) / 2);
        makePhotoBean = new MakePhotoBean();
        makePhotoBean.setGpuCmd("Effect=Normal");
        makePhotoBean.setCrop(rect);
        mRatio = RATIOS[index][0] + ":" + RATIOS[index][1];
        // The preview is cut in pixels from the view bitmap. Math.max keeps each side at least 1
        // pixel, because createBitmap rejects a zero width or height.
        mEditView.setImageViewPhoto(Bitmap.createBitmap(bitmap, (int) (rect.left * bitmap.getWidth()), (int) (rect.top * bitmap.getHeight()),
                Math.max(1, (int) (width * bitmap.getWidth())), Math.max(1, (int) (height * bitmap.getHeight()))));
    }

    @Override
    protected String getStepName() {
        // This is null until an option is chosen. applyEffect only asks for it when makePhotoBean
        // is set, and crop sets both together.
        return mRatio;
    }
}
