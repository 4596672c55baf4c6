/*
 * Shows effect thumbnails in a list and, on a tap, a dialog to download or delete that effect.
 * Each Effect has a new flag and a download flag, which the dialog changes and saves through
 * DbUtils. Opening an effect whose new flag is 0 sets it to 1, which hides the row's new marker
 * once the list redraws after a cancel. A download goes through Controller.downloadEffectBySave,
 * with a login dialog first when no user id is stored. A delete clears the stored paths and
 * removes the files.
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
import cn.velviren.showfunny.bean.Effect;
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

/**
 * 素材适配器
 */
public class EffectAdapter extends BaseAdapter {

    private Activity context;
    private List<Effect> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    /**
     * Shared by the thumbnails in getView and the large picture in the dialog.
     */
    private DisplayImageOptions options;
    private Controller controller;

    public EffectAdapter(Activity ctx, List<Effect> list, Controller controller) {
        this.context = ctx;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.controller = controller;
        // One DbUtils for this adapter; its saveOrUpdate stores the flag and path changes made in
        // the dialog.
        dbUtils = DbUtils.create(context);
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // RGB_565 keeps 2 bytes per pixel instead of the 4 of ARGB_8888, which halves decoded
        // bitmap memory but drops alpha.
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = ImageLoader.getInstance();
        // IN_SAMPLE_INT decodes at a whole-number fraction of the source size.
        // resetViewBeforeLoading clears a recycled ImageView so it does not show the previous
        // row's picture while loading.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * 更新适配器数据
     *
     * @param list
     */
    public void setList(List<Effect> list) {
        // A null or empty list is ignored and the current rows stay.
        if (list != null)
            if (list.size() > 0) {
                this.list = list;
                notifyDataSetChanged();
            }
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.material_item, parent,
                    false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.imgNew = (ImageView) convertView
                    .findViewById(R.id.new_photo);
            holder.tv_downloaded = (TextView) convertView
                    .findViewById(R.id.tx_downloaded);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled view showing whatever it held before.
        final Effect effect = list.get(position);
        if (effect != null) {
            imageLoader.displayImage(effect.getPath(), holder.img, options);
            // The listener is set on every bind so that a recycled view opens the dialog for its
            // current effect.
            holder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    showDownloadEffectMaterial(context, effect);
                }
            });


        // newFlag 1 means the effect has been opened before; any other value shows the new marker.
        if (effect.getNewFlag() == 1) {
            holder.imgNew.setVisibility(View.GONE);
        } else {
            holder.imgNew.setVisibility(View.VISIBLE);
        }
        }
        return convertView;
    }

    private DbUtils dbUtils;

    /**
     * 显示下载素材的Dialog
     *
     * @param context
     */
    private void showDownloadEffectMaterial(final Activity context, final Effect effect) {
        final MyDialog dialog = new MyDialog(context, R.style.dialog,
                new MyDialog.OnCancelLinstener() {

                    @Override
                    public void onCancel() {
                        // Redraws the list so that a new marker cleared below disappears from its
                        // row.
                        notifyDataSetChanged();
                    }
                });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_material_dialog);
        dialog.findViewById(R.id.img_background).setBackground(Constant.getRandomBackGround(context));


        // The effect is marked as seen when the dialog opens, before any choice. If the save
        // fails, the error is printed and the change stays in memory only.
        if (effect.getNewFlag() == 0) {
            effect.setNewFlag(1);
            try {
                dbUtils.saveOrUpdate(effect);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        ((TextView) dialog.findViewById(R.id.tv_introduce)).setText(effect
                .getDescription());

        ImageView img = (ImageView) dialog.findViewById(R.id.inner_img);
        imageLoader.displayImage(effect.getHDPath(), img, options);
        // downloadFlag 1 shows the downloaded label and a delete button instead of the download
        // button.
        if (effect.getDownloadFlag() == 1) {
            dialog.findViewById(R.id.bt_download).setVisibility(View.GONE);
            dialog.findViewById(R.id.tv_downloadflag).setVisibility(
                    View.VISIBLE);
            ImageButton imgDelete = ((ImageButton) dialog
                    .findViewById(R.id.imgdelete));
            imgDelete.setVisibility(View.VISIBLE);

            imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The paths and flag are cleared and saved first, and both files are deleted
                    // only once the save succeeds. A failed save shows a toast. The dialog closes
                    // either way.
                    File fileHdPath = new File(effect.getHDPathDownloadPath());
                    File fileTPath = new File(effect.getTPathDownloadPath());
                    effect.setTPathDownloadPath(null);
                    effect.setHDPathDownloadPath(null);
                    effect.setDownloadFlag(0);

                    try {
                        dbUtils.saveOrUpdate(effect);
                        fileHdPath.delete();
                        fileTPath.delete();
                    } catch (DbException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "删除失败!", Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });

        } else {
            dialog.findViewById(R.id.bt_download).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tv_downloadflag).setVisibility(View.GONE);
            dialog.findViewById(R.id.imgdelete).setVisibility(View.GONE);
            dialog.findViewById(R.id.bt_download).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A stored user id above 0 counts as logged in. The default of 0 sends
                            // the user through the login dialog first.
                            int userId = (Integer) SPUtils.get(context, "user", 0);
                            if (userId > 0) {
                                controller.downloadEffectBySave(effect);
                            } else {
                                DialogUtils.showLoginLayout(context, new DialogUtils.LoginResult() {
                                    @Override
                                    public void loginSuccess() {
                                        controller.downloadEffectBySave(effect);
                                    }

                                    @Override
                                    public void loginFail() {
                                        Toast.makeText(context, "登陆失败", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            // The dialog is dismissed in both branches once the download or the
                            // login has been started.
                            dialog.dismiss();
                        }
                    });
        }

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    class ViewHolder {
        ImageView img, imgNew;
        TextView tv_downloaded;
    }
}
