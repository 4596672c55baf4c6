/*
 * Shows the user's photos either as a grid or as a list, and both views are built from one photo
 * list. The header image, name and photo count are filled from each server result. onCreate sets
 * up Volley image loading and the Controller, shows the per-user cache if there is one, and in
 * both branches requests the first window of twenty. The handler's case 1 appends later pages to
 * the lists or, for the first network result, rebuilds both adapters and rewrites the cache; case
 * 700 confirms a deletion. The switch button toggles between grid and list, a tap opens ImageLook
 * at that position, and a long press removes the photo locally and asks the server to delete it.
 */
package cn.velviren.showfunny.socialContact.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.socialContact.CompileDatum;
import cn.velviren.showfunny.socialContact.my.adpater.UserCenterGridAdpater;
import cn.velviren.showfunny.socialContact.my.adpater.UserCenterListAdpater;
import cn.velviren.showfunny.util.BitmapCache;
import cn.velviren.showfunny.util.SettingsPerf;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserCenter extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	public static final String PHOTOS = "photos";

	@ViewInject(R.id.switchover)
	private ImageView swithBt;

	/**
	 * False while the grid is shown; the switch button flips it after changing the views.
	 */
	private boolean switchoverFlag;
	private Controller mController;

	private int end = 0;
	private int form = 0;
	private int count = 20;

	@ViewInject(R.id.image_count)
	private TextView mImageCount;

	public static final String POSITION = "position";

	@ViewInject(R.id.items_grid)
	private GridView mGridView;

	@ViewInject(R.id.items_list)
	private ListView mListView;

	@ViewInject(R.id.title_tv)
	private TextView tilite;

	@ViewInject(R.id.user_header_img)
	private RoundedImageView headerImage;

	private ImageLoader loader;
	private RequestQueue mQueue;

	@ViewInject(R.id.home_lef_bt)
	private ImageView backBt;

	private UserCenterGridAdpater mGridAdpater;
	private UserCenterListAdpater mListAdpater;
	private ArrayList<Photo> photos;
	/**
	 * Runs parallel to photos, so index i holds the time of photo i, and every add and remove must
	 * touch both lists.
	 */
	private ArrayList<String> createTimes;
	private boolean isCache;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					HomepageDataResult restult = (HomepageDataResult) msg.obj;
					// The count, icon and name are refreshed from every result, appended pages
					// included.
					mImageCount.setText("照片" + restult.getPhotoCount() + "张");
					initViewData(restult);
					if (mGridAdpater != null && !isCache
							&& mListAdpater != null) {
						// Appends to the lists the adapters already hold, so one notify each
						// refreshes both grid and list.
						photos.addAll(restult.getPhotos());
						createTimes.addAll(restult.getCreateTimes());
						mGridAdpater.notifyDataSetChanged();
						mListAdpater.notifyDataSetChanged();
					} else {
						mGridView.setVisibility(View.VISIBLE);
						if (restult.getPhotos().size() > 0) {
							// These casts need getPhotos and getCreateTimes to return ArrayList
							// instances; otherwise a ClassCastException is thrown.
							photos = (ArrayList<Photo>) restult.getPhotos();
							createTimes = (ArrayList<String>) restult.getCreateTimes();
							mGridAdpater = new UserCenterGridAdpater(
									NewUserCenter.this, photos);
							mGridView.setAdapter(mGridAdpater);
							mListAdpater = new UserCenterListAdpater(
									NewUserCenter.this, photos,
									restult.getIconPath(),
									createTimes);
							mListView.setAdapter(mListAdpater);
							// Writes the same key that FanFanFragment reads, so either screen can
							// start from the other's last saved page.
							SettingsPerf.putCache(
									NewUserCenter.this,
									"fanfan_cache"
											+ User.getInstance(NewUserCenter.this)
													.getUserId(),
									restult.getJsonObject());
						} else {
							mGridView.setVisibility(View.GONE);
						}
						isCache = false;
					}
				}
				break;
			case 700:
				Toast.makeText(NewUserCenter.this, "删除图片成功",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_user_center);
		findViewById(R.id.set_bt).setVisibility(View.GONE);
		ViewUtils.inject(this);
		mQueue = Volley.newRequestQueue(this);
		loader = new ImageLoader(mQueue, BitmapCache.getBitmapCache());
		backBt.setImageResource(R.drawable.delet_bt_select);
		mController = new Controller(this, handler);
		mListView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		try {
			JSONObject cache = SettingsPerf.getCache(NewUserCenter.this,"fanfan_cache"+ User.getInstance(this).getUserId());
			// On a cache hit the cached page is shown at once while the window 0–20 is still
			// requested; isCache makes that response replace the adapters rather than append.
			if (cache != null) {
				form = 0;
				end = end + count;
				mController.getHomepageData(form, end, User.getInstance(this)
						.getUserId());
				HomepageDataResult restult = new HomepageDataResult(cache);
				photos = (ArrayList<Photo>) restult.getPhotos();
				createTimes = (ArrayList<String>) restult.getCreateTimes();
				mGridAdpater = new UserCenterGridAdpater(this,
						restult.getPhotos());
				mGridView.setAdapter(mGridAdpater);
				mListAdpater = new UserCenterListAdpater(this,
						restult.getPhotos(), restult.getIconPath(),
						restult.getCreateTimes());
				mListView.setAdapter(mListAdpater);
				isCache = true;

			} else {
				mGridAdpater = null;
				form = 0;
				end = end + count;
				mController.getHomepageData(form, end, User.getInstance(this)
						.getUserId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void initViewData(HomepageDataResult restult) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(headerImage,
				R.drawable.head_default, R.drawable.head_default);

		// Volley loads the icon into the round header image, showing head_default while loading
		// and on error.
		loader.get(restult.getIconPath(), listener);
		tilite.setText(restult.getName());
	}

	@OnClick({ R.id.user_header_img, R.id.home_lef_bt, R.id.switchover })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_header_img:
			Intent intent = new Intent(this, CompileDatum.class);
			// Starts CompileDatum with request code 9 and then finishes, which removes this
			// activity from the stack.
			startActivityForResult(intent, 9);
			finish();
			break;
		case R.id.home_lef_bt:
			finish();
			break;
		case R.id.switchover:
			// The flag starts false, so the first tap shows the list with the select1 icon and the
			// next tap returns to the grid.
			if (switchoverFlag) {
				swithBt.setImageResource(R.drawable.user_center_switch_bt_select2);
				mGridView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				swithBt.setImageResource(R.drawable.user_center_switch_bt_select1);
				mGridView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
			switchoverFlag = !switchoverFlag;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Stops the Volley queue so its dispatching ends with the activity.
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImageLook.class);
		intent.putExtra(POSITION, position);
		// ImageLook gets the whole photo list plus the tapped index; neither view has header rows,
		// so position maps straight into photos.
		intent.putExtra(PHOTOS, photos);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Both adapters hold the same list, so one remove takes the photo out of both views before
		// the server delete is sent.
		Photo photo = mGridAdpater.getPhotos().remove(position);
		// Removing the same index keeps createTimes aligned with photos.
		createTimes.remove(position);
		mGridAdpater.notifyDataSetChanged();
		mListAdpater.notifyDataSetChanged();
		// The server delete is requested only after the local removal; the handler's case 700
		// shows the success toast.
		mController.deletePhoto(photo.getPhotoId());
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
