/*
 * Shows the edited photo from the "path" extra, and publishes it or shares it elsewhere.
 * Publishing is a chain of Handler messages: the publish tap asks for an upload token, and the
 * token starts the upload under a key from the current time. A finished upload saves the photo
 * record, built from that key and the stickers, and a saved record closes the screen. Any other
 * message ends the progress and reports failure. Stickers are rebuilt in onCreate from two
 * parallel list extras.
 */
package cn.velviren.showfunny;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.bean.SavePhotoV4;
import cn.velviren.showfunny.bean.Sticker;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.MyProgress;
import cn.velviren.showfunny.image.util.ImageUtil;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 编辑完成后的分享页: 显示照片 ("path"), 发布到趣拍 (上传七牛后保存照片和用到的贴纸
 * "stickIds"/"stickNames"), 或分享到第三方平台.
 */
public class SharePageActivity extends BaseActivity implements View.OnClickListener {

	private String path;
	private Bitmap bitmap;
	private List<Sticker> stickers = new ArrayList<Sticker>();
	private Controller mController;
	/**
	 * Set when the token arrives and read when the upload succeeds, so the saved URLs name the
	 * object just uploaded; a new publish overwrites it.
	 */
	private String key;

	/** 发布: 取token, 上传, 保存照片 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Business.SUCCEED_QINIU_TOKEN:
				key = Utils.getStringDate(new Date());
				// msg.obj carries the token; the bitmap is uploaded under the key just made from
				// the current time.
				mController.uploadPictureQiniu(bitmap, key, (String) msg.obj);
				break;
			case Business.UPLOAD_PICTURE_SUCCEED:
				String header = getString(R.string.qn_header);
				// With header H and key K, the record stores H + "normal" + K twice and H +
				// "thumb" + K, together with the user id and the stickers parsed in onCreate.
				mController.savePhoto(new SavePhotoV4(header + "normal" + key,
						User.getInstance(SharePageActivity.this).getUserId(), stickers, "", null,
						header + "thumb" + key, header + "normal" + key));
				break;
			case Business.SAVE_PHOTO_SUCCEED:
				MyProgress.dismisProgressHUD();
				Toast.makeText(SharePageActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Any message what not listed above lands here, so a failure at any step of the chain
			// dismisses the progress.
			default:
				MyProgress.dismisProgressHUD();
				Toast.makeText(SharePageActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_page);
		((TextView) findViewById(R.id.title)).setText("分享");
		path = getIntent().getStringExtra("path");
		bitmap = ImageUtil.createImageThumbnail(path);
		((ImageView) findViewById(R.id.share_image)).setImageBitmap(bitmap);
		ArrayList<String> stickIds = getIntent().getStringArrayListExtra("stickIds");
		ArrayList<String> stickNames = getIntent().getStringArrayListExtra("stickNames");
		// Pairs ids and names by index and stops at the shorter list; if either extra is missing,
		// no stickers are added. Example: three ids and two names give two stickers, and an id
		// that is not an integer throws NumberFormatException.
		for (int i = 0; stickIds != null && stickNames != null && i < stickIds.size()
				&& i < stickNames.size(); i++) {
			stickers.add(new Sticker(Integer.parseInt(stickIds.get(i)), stickNames.get(i)));
		}
		mController = new Controller(this, handler);
		findViewById(R.id.backbutton).setOnClickListener(this);
		findViewById(R.id.share_publish).setOnClickListener(this);
		findViewById(R.id.share_other).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			finish();
			break;
		case R.id.share_publish:
			// Publishing does nothing while no thumbnail could be made from path.
			if (bitmap == null) {
				return;
			}
			// The progress stays up until SAVE_PHOTO_SUCCEED or a message reaching the default
			// branch dismisses it.
			MyProgress.showProgressHUD(this, "正在发布", true, true, null);
			mController.getUploadtoken(getString(R.string.pearlcamera));
			break;
		case R.id.share_other:
			DialogUtils.showShareDialog(this, path, new Constant.ShareCallback() {
				@Override
				public void startShare(String where) {
				}

				@Override
				public void completeShare(String where) {
					Toast.makeText(SharePageActivity.this, R.string.share_ok, Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void shareFail(String where) {
					Toast.makeText(SharePageActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
	}
}
