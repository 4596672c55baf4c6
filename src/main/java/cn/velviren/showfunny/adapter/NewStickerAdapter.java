/*
 * Shows downloadable sticker material as a grid of thumbnails, with a per-sticker dialog that
 * marks it as seen and lets the user download or delete it. getView binds each NewSticker to a
 * recycled item view and sets a click that calls showDownloadStickerMaterial. That method saves
 * flag changes through DbUtils and starts downloads through the Controller, first asking for a
 * login if no user id is stored. The sticker objects in the list are changed in place by the
 * dialogs, and the grid is redrawn when a dialog reports a cancel.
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
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyDialog;
import cn.velviren.showfunny.debugutil.DebugFile;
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

public class NewStickerAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<NewSticker> listNewSticker;
    private DbUtils dbUtils;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private Controller controller ;
    /**
     * Keeps the caller's list object itself; setList later empties and refills that same object
     * instead of swapping it.
     */
    public NewStickerAdapter(Activity context, List<NewSticker> listNewSticker, Controller controller){
        this.context = context;
        this.listNewSticker = listNewSticker;
        this.inflater = LayoutInflater.from(context);
        this.controller = controller;
        this.dbUtils = DbUtils.create(context);
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = ImageLoader.getInstance();
        // Thumbnails decode as RGB_565 with integer downsampling, and resetViewBeforeLoading
        // blanks a recycled ImageView before its new image arrives.
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).cacheOnDisc(true).
                imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .decodingOptions(mOptions).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * 用新的数据替换列表内容并刷新
     * @param listNewSticker 最新的列表数据
     */
    public void setList(List<NewSticker> listNewSticker) {
        // The list given to the constructor is changed in place, so any other code holding that
        // list sees the new contents too.
        this.listNewSticker.clear();
        this.listNewSticker.addAll(listNewSticker);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listNewSticker.size();
    }

    @Override
    public Object getItem(int position) {
        return listNewSticker.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow slots rather than stickers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when none is offered for reuse; later calls take the holder back
        // from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.material_item, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_photo);
            holder.imgNew = (ImageView)convertView.findViewById(R.id.new_photo);
            holder.tv_downloaded = (TextView)convertView.findViewById(R.id.tx_downloaded);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewSticker sticker = listNewSticker.get(position);
        // For a null entry nothing is bound, and a recycled view keeps its previous image,
        // listener and badge.
        if (sticker != null) {
            imageLoader.displayImage(sticker.getPath(),holder.img, options);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   showDownloadStickerMaterial(context, sticker);
                }
            });

        //如果已查看过的标志为1则不显示new图标
        if (sticker.getNewFlag() == 1) {
            holder.imgNew.setVisibility(View.GONE);
        } else {
            holder.imgNew.setVisibility(View.VISIBLE);
        }
        }
        return convertView;
    }
    class ViewHolder {
        ImageView img;
        ImageView imgNew;
        TextView tv_downloaded;
    }
    private void showDownloadStickerMaterial(final Activity context, final NewSticker sticker) {
        // When MyDialog reports a cancel, the grid is redrawn so the badge cleared below and any
        // changed download flag become visible.
        final MyDialog dialog = new MyDialog(context, R.style.dialog, new MyDialog.OnCancelLinstener() {
            @Override
            public void onCancel() {
                notifyDataSetChanged();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_material_dialog);
        dialog.findViewById(R.id.img_background).setBackground(Constant.getRandomBackGround(context));
        // Opening the dialog marks the sticker as seen. The in-memory flag changes even if the
        // save throws, so the badge hides on the next redraw either way.
        if (sticker.getNewFlag() == 0) {
            sticker.setNewFlag(1);
            try {
                dbUtils.saveOrUpdate(sticker);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        ((TextView)dialog.findViewById(R.id.tv_introduce)).setText(sticker.getDescription());
        final ImageView img = (ImageView) dialog.findViewById(R.id.inner_img);
        // The HD image here is loaded with the same RGB_565, downsampling options as the
        // thumbnails.
        imageLoader.displayImage(sticker.getHDPath(),img, options);
        if(sticker.getDownloadFlag() == 1) {
            dialog.findViewById(R.id.bt_download).setVisibility(View.GONE);
            dialog.findViewById(R.id.tv_downloadflag).setVisibility(View.VISIBLE);
            ImageButton imgDelete = (ImageButton)dialog.findViewById(R.id.imgdelete);
            imgDelete.setVisibility(View.VISIBLE);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is reset and saved first, and the file is deleted only once the
                    // save succeeds. A toast appears only when the save fails.
                    File file = new File(sticker.getDownloadPath());
                    sticker.setDownloadPath(null);
                    sticker.setDownloadFlag(0);
                    try {
                        dbUtils.saveOrUpdate(sticker);
                        // The delete sits after saveOrUpdate inside the try, so a thrown
                        // DbException skips it and the file stays on disk.
                        file.delete();
                    } catch (DbException e) {
                        Toast.makeText(context, "删除失败!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                    // The dialog closes whether or not the save succeeded.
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
                    int userId = (Integer)SPUtils.get(context,"user",0);
                    // Each download tap writes the current user id to the debug log before the
                    // login check.
                    DebugFile.getInstance(context).writeLog("判断是否登陆","userId"+userId);
                    // 如果存在用户ID的值，表示用已经登陆
                    if (userId > 0) {
                        controller.downloadStickerBySave(sticker);
                    } else {
                        // Without a login, the login dialog takes over: the download starts only
                        // from loginSuccess, and a failed login just shows a toast.
                        DialogUtils.showLoginLayout(context ,new DialogUtils.LoginResult() {

                            @Override
                            public void loginSuccess() {
                                controller.downloadStickerBySave(sticker);
                            }

                            @Override
                            public void loginFail() {
                                Toast.makeText(context, "登陆失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // The material dialog closes at once, whether the download started or the
                    // login dialog is still open.
                    dialog.dismiss();
                }
            });
        }
        // The cancel button only closes the dialog and leaves the sticker unchanged.
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
