/*
 * Shows a swipeable gallery of the image paths passed in through the launching intent, in reverse
 * of the order received, with a "current/total" counter and buttons to go back, share, edit or
 * delete the shown image. onCreate reverses the list, and initView then builds one ImageView per
 * file that still exists. mPaths and mViewList must stay index-aligned, because the pager adapter
 * reads views by position while the buttons read paths by the pager's current item. Deleting
 * removes the file, drops its entry from both lists, refreshes the pager, publishes the remaining
 * list to Utils.mPaths and reports the path to the media scanner.
 */
package cn.velviren.showfunny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.custom_view.MyDialog;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;
import cn.velviren.showfunny.util.UMSocialServiceInstance;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private List<String> mPaths = new ArrayList<String>();

    private ViewPager mViewPager;
    private PreViewPageAdapter mViewPageAdapter;
    private List<ImageView> mViewList = new ArrayList<ImageView>();

    private TextView mPreview_NumT;
    private ImageView mPreview_Back;
    private ImageView mPreview_Delete;
    private ImageView mPreview_Share;
    private ImageView mPreview_Photo_Icon;
    private View mPreview_No_Pictures;
    private View mPreviewDeal;

    private BitmapUtils mBitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_preview);
        // getStringArrayListExtra returns null when the "paths" extra is absent, which is why
        // later code checks for null before using the list.
        mPaths = getIntent().getStringArrayListExtra("paths");

        if (mPaths != null) {
            // Reversing in place puts the last path received on page 0.
            Collections.reverse(mPaths);
        }

        initView();
        Log.i("tag_a", mPaths + "mPaths");

    }

    private void initView() {

        // 加载图片
        mBitmapUtils = new BitmapUtils(this);

        mViewPager = (ViewPager) findViewById(R.id.preview_viewpager);
        mViewPager.setOnPageChangeListener(this);

        mPreview_NumT = (TextView) findViewById(R.id.preview_num);

        mPreview_Back = (ImageView) findViewById(R.id.preview_back);
        mPreview_Back.setOnClickListener(this);

        mPreview_Delete = (ImageView) findViewById(R.id.preview_delete);
        mPreview_Delete.setOnClickListener(this);

        mPreview_Share = (ImageView) findViewById(R.id.preview_share);
        mPreview_Share.setOnClickListener(this);

        mPreview_Photo_Icon = (ImageView) findViewById(R.id.preview_photo_icon);
        mPreview_Photo_Icon.setOnClickListener(this);

        mPreview_No_Pictures = findViewById(R.id.preview_no_pictures);

        mPreviewDeal = findViewById(R.id.preview_deal);
        mPreviewDeal.setOnClickListener(this);

        // With no paths the "no pictures" view is shown and no adapter is set, so the pager stays
        // empty and any button click just finishes the activity.
        if (mPaths == null || mPaths.size() == 0) {
            mPreview_No_Pictures.setVisibility(View.VISIBLE);
            return;
        }

        for (int i = 0; i < mPaths.size(); i++) {
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(myParams);

            // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String path = mPaths.get(i);

            File file = new File(path);
            // A path whose file does not exist gets no page and leaves the list, so pages and
            // paths keep the same index.
            if (file.exists()) {
                // BitmapUtils loads the image into the view in the background, so the page can
                // appear before its bitmap does.
                mBitmapUtils.display(imageView, path);
                mViewList.add(imageView);
            } else {
                // The i-- keeps the loop on the same index, because removing an entry shifts the
                // next path down into it.
                mPaths.remove(i--);
            }
        }

        // This reads "1/N", or "0/0" when no file was left. For example, three paths give "1/3".
        String text = String.format("%s/%s", mPaths.size() > 0 ? "1" : "0",
                mPaths.size() + "");

        mPreview_NumT.setText(text);

        mViewPageAdapter = new PreViewPageAdapter();
        // The adapter is set only after both lists are final, since getCount reads
        // mViewList.size().
        mViewPager.setAdapter(mViewPageAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The counter is 1-based: selecting page 0 of three paths shows "1/3".
        String text = String.format("%s/%s", (arg0 + 1) + "", mPaths.size()
                + "");
        mPreview_NumT.setText(text);
    }

    /**
     * Serves the prebuilt views in mViewList as pages, attaching and detaching them on the pager
     * instead of creating new ones.
     */
    final class PreViewPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

            // After a deletion the index can be past the end of the shrunken list; then nothing is
            // removed, and the "no pictures" view is shown if no path remains.
            if (arg1 < mViewList.size()) {
                ((ViewPager) arg0).removeView(mViewList.get(arg1));
            } else {
                if (mPaths == null || mPaths.size() == 0) {
                    mPreview_No_Pictures.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged calls this for each page, so the counter is refreshed here
            // after a deletion.
            String text = String.format("%s/%s", (mViewPager
                    .getCurrentItem() + 1) + "", mPaths.size() + "");
            mPreview_NumT.setText(text);
            // POSITION_NONE makes the pager drop and re-request every page, so the views that
            // shifted after a deletion land at their new indices.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        /**
         * Adds the existing view for that index and returns the same view as the page key, which
         * isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {

            ((ViewPager) arg0).addView(mViewList.get(arg1));
            return mViewList.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * Reports a changed path to the media store in two ways: it sends a scan-file broadcast, and
     * for anything that is not a directory it also starts a MediaScannerConnection scan. When that
     * scan reports a Uri and the camera preview scale setting is off, a crop thumbnail is created
     * for the path.
     */
    public void broadcastFile(final String path) {
        File file = new File(path);

        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        this.sendBroadcast(intent);

        if (!file.isDirectory()) {

            MediaScannerConnection.scanFile(this,
                    new String[] {file.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                            // The Uri passed here is null when the scan failed, and in that case
                            // no thumbnail is made.
                            if (uri != null && !SettingsPerf.getCamreaPreviewScale(PhotoPreviewActivity.this))
                                ImageUtil.createCropImageThumbnail(PhotoPreviewActivity.this, 0, path,
                                        uri.toString());
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The social SDK returns a handler only for request codes it uses for authorization; for
        // other codes the result is ignored.
        UMSsoHandler ssoHandler = UMSocialServiceInstance.getUMSocialServiceShareInstance()
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View arg0) {
         // Once every path is gone, any click, from whichever view, closes the screen.
         if (mPaths == null || mPaths.size() == 0) {
             finish();
         } else {
             switch(arg0.getId()) {
                 case R.id.preview_back:
                 case R.id.preview_photo_icon:
                     finish();
                     break;
                 case R.id.preview_share:
                     // The pager's current item indexes mPaths directly, which holds only while
                     // the two lists stay aligned.
                     int position = mViewPager.getCurrentItem();

                     final String path = mPaths.get(position);

                     // The share callbacks do nothing, so the outcome of a share never changes
                     // this screen.
                     DialogUtils.showShareDialog(this, path, new Constant.ShareCallback() {

                         @Override
                         public void startShare(String shareMedia) {

                         }

                         @Override
                         public void completeShare(String shareMedia) {

                         }

                         @Override
                         public void shareFail(String shareMedia) {

                         }
                     });
                     break;
                 case R.id.preview_deal:
                     Intent intent1 = new Intent();
                     intent1.setClass(this, PhotoEditActivity.class);
                     // The edit screen receives the path of the shown image under the key "path".
                     intent1.putExtra("path", mPaths.get(mViewPager.getCurrentItem()));
                     startActivity(intent1);
                     break;
                 case R.id.preview_delete:
                     dealDelete(this);
                     break;
             }
         }


    }

    /**
     * Captures the current index and path first, so a later confirm acts on the image that was
     * shown when delete was pressed. If the file cannot be decoded as a Drawable, it is deleted at
     * once without asking. Otherwise a dialog previews it and deletes it only on the confirm
     * button. Both branches use the same order: detach the page, delete the file, remove the entry
     * from both lists, then notify the adapter.
     */
    private void dealDelete(final Context aty) {

        final int position = mViewPager.getCurrentItem();

        final String currentPath = mPaths.get(position);

        final MyDialog dialog = new MyDialog(aty, R.style.dialog,
                new MyDialog.OnCancelLinstener() {

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.preview_deletedialog);
        dialog.setCanceledOnTouchOutside(true);
        final ImageView img = (ImageView) dialog.findViewById(R.id.inner_img);
        final Drawable bd = Drawable.createFromPath(currentPath);
        if (bd == null) {
            // destroyItem uses only the index argument; the child view passed as the third
            // argument is not read by it.
            mViewPageAdapter.destroyItem(mViewPager, mViewPager
                            .getCurrentItem(),
                    mViewPager.getChildAt(mViewPager.getCurrentItem()));
            delFile(currentPath);
            mPaths.remove(position);
            mViewList.remove(position);
            // The notify comes after both lists shrink, so getCount and getItemPosition see the
            // new size; for example, deleting one of three images makes the counter read "x/2".
            mViewPageAdapter.notifyDataSetChanged();
            // The cast holds because mPaths is always an ArrayList, whether it is the field's
            // initial list or the one from getStringArrayListExtra.
            Utils.mPaths = (ArrayList<String>) mPaths;
        } else {
            img.setImageDrawable(bd);
            dialog.findViewById(R.id.deleteimg).setOnClickListener(
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            mViewPageAdapter.destroyItem(mViewPager, mViewPager
                                            .getCurrentItem(),
                                    mViewPager
                                            .getChildAt(mViewPager
                                                    .getCurrentItem()));
                            delFile(currentPath);
                            mPaths.remove(position);
                            mViewList.remove(position);
                            mViewPageAdapter.notifyDataSetChanged();

                            Utils.mPaths = (ArrayList<String>) mPaths;

                            // The dialog is dismissed only after the lists and the pager are
                            // updated.
                            dialog.dismiss();

                        }
                    });

            dialog.findViewById(R.id.cancelimg).setOnClickListener(
                    new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Cancel only closes the dialog; the file and both lists are left
                            // unchanged.
                            dialog.dismiss();

                        }
                    });
            dialog.show();
        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();
    }

    /**
     * Deletes the path only when it is a regular file, ignoring whether the delete succeeded, then
     * broadcasts the path so the media store drops it. A directory is not deleted but is still
     * broadcast.
     */
    public void delFile(String path) {

        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();

        broadcastFile(path);
    }

}
