/*
 * Shows downloadable pose material as a grid of thumbnails, and opens a dialog for each one that
 * marks it as seen, shows its description and HD image, and offers a download or a delete. getView
 * binds each NewPose to a recycled item view and sets a click that calls showDownloadPoseMaterial.
 * That method writes flag changes back through DbUtils and passes downloads to the Controller. The
 * NewPose objects in the list are the same ones the dialogs change, so their new flags show up
 * once the grid is redrawn.
 */
package cn.velviren.showfunny.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyDialog;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SPUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

public class NewPoseAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<NewPose> listNewPose;
    private DbUtils dbUtils;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private Controller controller;
    public NewPoseAdapter(Activity context, List<NewPose> listNewPose, Controller controller){
        this.context = context;
        this.listNewPose = listNewPose;
        this.inflater = LayoutInflater.from(context);
        this.controller = controller;
        // One DbUtils instance per adapter is used for every flag write made from the dialogs.
        this.dbUtils = DbUtils.create(context);
        // Thumbnails decode as RGB_565, at two bytes per pixel instead of four for ARGB_8888, and
        // IN_SAMPLE_INT downsamples by an integer factor. resetViewBeforeLoading clears a recycled
        // ImageView so it doesn't show the previous row's picture while the new one loads.
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).cacheOnDisc(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * Replaces the list reference instead of copying it, so later changes the caller makes to that
     * list appear here only after another notifyDataSetChanged.
     */
    public void setList(List<NewPose> list) {
        this.listNewPose = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listNewPose.size();
    }

    @Override
    public Object getItem(int position) {
        return listNewPose.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to a pose and
        // changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the ListView has none to recycle; the holder kept in the
        // tag avoids repeating findViewById when a view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.material_item,
                    parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.imgNew = (ImageView)convertView.findViewById(R.id.new_photo);
            holder.tv_downloaded = (TextView)convertView.findViewById(R.id.tx_downloaded);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a null entry nothing is bound, so a recycled view keeps its previous image, click
        // listener and badge.
        final NewPose pose = listNewPose.get(position);
        if (pose != null) {
            imageLoader.displayImage(pose.getPath(),holder.img, options);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownloadPoseMaterial(context, pose);
                }
            });

        // A newFlag of 0 means the pose was never opened, so the badge shows; any other value
        // hides it.
        if (pose.getNewFlag() == 0) {
            holder.imgNew.setVisibility(View.VISIBLE);
        } else {
            holder.imgNew.setVisibility(View.GONE);
        }
        }
        return convertView;
    }
    class ViewHolder {
        ImageView img;
        ImageView imgNew;
        TextView tv_downloaded;
    }
    private void showDownloadPoseMaterial(final Activity context, final NewPose pose) {
        // When MyDialog reports a cancel, the grid is redrawn so that the badge cleared below, or
        // a changed download flag, is shown.
        final MyDialog dialog = new MyDialog(context, R.style.dialog, new MyDialog.OnCancelLinstener() {
            @Override
            public void onCancel() {
                notifyDataSetChanged();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_material_dialog);
        dialog.findViewById(R.id.img_background).setBackground(Constant.getRandomBackGround(context));
        // Opening the dialog is what marks a pose as seen. The flag is changed in memory before
        // the save, so the badge disappears on the next redraw even if the save throws.
        if (pose.getNewFlag() == 0) {
            pose.setNewFlag(1);
            try {
                dbUtils.saveOrUpdate(pose);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        ((TextView)dialog.findViewById(R.id.tv_introduce)).setText(pose.getDescription());
        final ImageView img = (ImageView) dialog.findViewById(R.id.inner_img);
        // The HD image is loaded with the loader's default options, not with the RGB_565 thumbnail
        // options.
        imageLoader.displayImage(pose.getHDPath(),img);
        // 根据是否已下载改变按钮的显示，若已下载则显示删除按钮
        if (pose.getDownloadFlag()==1) {
            dialog.findViewById(R.id.bt_download).setVisibility(View.GONE);
            dialog.findViewById(R.id.tv_downloadflag).setVisibility(View.VISIBLE);
            ImageButton imgDelete = (ImageButton)dialog
                    .findViewById(R.id.imgdelete);
            imgDelete.setVisibility(View.VISIBLE);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path and flag are cleared and saved first, and the file is removed only
                    // once the record no longer points at it.
                    String path = pose.getDownloadPath();
                    pose.setDownloadPath(null);
                    pose.setDownloadFlag(0);
                    try {
                        dbUtils.saveOrUpdate(pose);
                    } catch (DbException e) {
                        e.printStackTrace();
                        // After a failed save, the old path and flag are put back in memory so the
                        // object matches the stored record again, and the dialog stays open.
                        pose.setDownloadPath(path);
                        pose.setDownloadFlag(1);
                        Toast.makeText(context, "删除失败!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Reached only after a successful save, using the path captured before it was
                    // cleared.
                    File file = new File(path);
                    file.delete();
                    Toast.makeText(context, "删除成功!", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
        } else {
            dialog.findViewById(R.id.bt_download).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tv_downloadflag).setVisibility(View.GONE);
            dialog.findViewById(R.id.imgdelete).setVisibility(View.GONE);
            dialog.findViewById(R.id.bt_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive user id stored under "user" counts as logged in. The default of 0
                    // opens the login dialog instead, and the download then starts only from
                    // loginSuccess.
                    int userId = (Integer)SPUtils.get(context,"user",0);
                    if (userId > 0) {
                        controller.downloadImageBySave(pose);
                    }else {
                        DialogUtils.showLoginLayout(context ,new DialogUtils.LoginResult() {

                            @Override
                            public void loginSuccess() {
								controller.downloadImageBySave(pose);
                            }

                            @Override
                            public void loginFail() {
                                Toast.makeText(context, "登陆失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // The material dialog closes at once, whether the download started or the
                    // login dialog is still showing.
                    dialog.dismiss();
                }
            });
        }
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
