/*
 * Shows a grid of photos for one date, passed as a "date" extra in yyyy-MM-dd form. Online, it
 * fetches pages and a photo count through Controller and caches new photos with DbUtils; offline,
 * it shows only the cached photos for that date. Results come back as messages to the handler,
 * which parses page JSON with Gson, appends it, updates the count label and handles delete
 * outcomes. Scrolling to the end while idle asks for the next page, and canLoad keeps a second
 * request from starting first. A long press offers deletion, and leaving reports DELETESUCCESS
 * once any delete has succeeded.
 */
package cn.velviren.showfunny;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velviren.showfunny.adapter.AlbumAdapter;
import cn.velviren.showfunny.bean.NewPhoto;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.my.ImageLook;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 相册大类
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemLongClickListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * 布局文件
	 */
	private GridView gridView;
	private Button rightButton;
	/**
	 * 变量
	 */
	private AlbumAdapter adapter;
	/**
	 * Pages start at 1, and each request asks for 40 photos.
	 */
	private int page = 1, count = 40;
	// 判定是否可以刷新
	private boolean canLoad = true, deleteSuccess = false;
	/**
	 * The parsed date filters cached rows, while dateStr is what gets sent to the server.
	 */
	private Date date;
	private String dateStr;
	/**
	 * Result code set by customFinish once any delete has succeeded.
	 */
	public static final int DELETESUCCESS = 234;
	/**
	 * Extra keys read by ImageLook to open the tapped photo within the whole list.
	 */
	public static final String POSITION = "position";
	public static final String PHOTOS = "photos";
	private Gson gson;
	private Controller controller;
	/**
	 * Created on the UI thread, so handleMessage may update views and the adapter directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is parsed through its string form. saveOrUpdatePhoto gets a copy because
				// it removes elements from its argument, which would otherwise drop photos from
				// the shown list.
				NewPhoto.NewPhotoList response = gson.fromJson(msg.obj
						.toString(), NewPhoto.NewPhotoList.class);
				if (response != null && response.getData() != null
						&& response.getData().size() > 0) {
					listNewPhoto.addAll(response.getData());
					adapter.setList(listNewPhoto);
					List<NewPhoto> list = new ArrayList<NewPhoto>();
					list.addAll(listNewPhoto);
					saveOrUpdatePhoto(list);
				}
				// canLoad is reset even when a page is empty, so a later scroll can still request
				// the next page number.
				canLoad = true;
				break;
			case Business.GET_PHOTONUM:// 照片张数
				// A count of 12 shows as "12张".
				rightButton.setText((Integer) msg.obj + "张");
				break;
			case Business.STATE_ERROR:// 可以获取更多图片
				canLoad = true;
				break;
			case Business.DELETE:// 删除成功
				// The deleted row is removed from the cache, and the grid is rebuilt from the
				// database, which replaces listNewPhoto.
				String photoId = (String) msg.obj;
				try {
					dbUtils.delete(NewPhoto.class, WhereBuilder.b("photoId",
							"=", photoId));
					displayDataFromDb();
				} catch (DbException e) {
					e.printStackTrace();
				}
				Toast.makeText(AlbumActivity.this, "删除成功!", Toast.LENGTH_LONG).show();
				deleteSuccess = true;
				break;
			case Business.DELETEFAIL:// 删除失败
				Toast.makeText(AlbumActivity.this, "删除失败!", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 相片集合
	private List<NewPhoto> listNewPhoto;

	@Override
	public void onBackPressed() {
		customFinish();
	}

	/**
	 * Both branches finish; the only difference is whether DELETESUCCESS is set as the result
	 * first.
	 */
	private void customFinish() {
		if (deleteSuccess) {
			setResult(DELETESUCCESS);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Keeps only photos that the cache does not yet hold for the user id stored under "user"
	 * (default 0), using NewPhoto.equals, then saves the rest one by one. The first exception is
	 * printed and stops any further saves.
	 */
	private void saveOrUpdatePhoto(List<NewPhoto> listNewPhoto) {
		try {
			int userId = (Integer) SPUtils.get(this, "user", 0);
			List<NewPhoto> list = dbUtils.findAll(Selector.from(NewPhoto.class)
					.where("userid", "=", userId));
			// 去除数据库已有数据
			if (list != null) {
				// Decrementing i after a removal rechecks the slot the next element shifted into:
				// with [A,B] and A cached, A is removed, i returns to 0, and B is checked.
				for (int i = 0; i < listNewPhoto.size(); i++) {
					 for (NewPhoto np : list) {
						if (listNewPhoto.get(i).equals(np)) {
							listNewPhoto.remove(i);
							// 移除后重新检查当前位置
							i--;
							break;
						}
					}
				}
			}
			for (NewPhoto n : listNewPhoto) {
				dbUtils.save(n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces listNewPhoto with the cached rows whose createddate equals the parsed date; a null
	 * result leaves the adapter unchanged.
	 */
	private void displayDataFromDb() {
		try {
			listNewPhoto = dbUtils.findAll(Selector
					.from(NewPhoto.class).where("createddate",
							"=", date));
			if (listNewPhoto != null)// 取出数据
				adapter.setList(listNewPhoto);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in initView, before any handler message can use it.
	 */
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		findViewById();
		initView();
	}

	private void findViewById() {
		rightButton = (Button) findViewById(R.id.tv_righttxt);
		gridView = (GridView) findViewById(R.id.photo_wall);
	}

	/**
	 * The controller, database and list are set up before the adapter and before the first
	 * request, because replies and the offline path use all three.
	 */
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("相册");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("张");
		findViewById(R.id.buttonmenu).setVisibility(View.GONE);
		findViewById(R.id.backbutton).setOnClickListener(this);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);

		controller = new Controller(this, handler);
		dbUtils = DbUtils.create(this);

		listNewPhoto = new ArrayList<NewPhoto>();
		// 用来解析json 获得集合对象
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

		Intent intent = getIntent();
		if (intent != null) {
			// 根据日期区分
			try {
				dateStr = intent.getStringExtra("date");
				// A date that cannot be parsed is only printed, and date stays null.
				date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		adapter = new AlbumAdapter(listNewPhoto, this);
		gridView.setAdapter(adapter);

		// Online, the first page and the count are requested together; offline, the cache is shown
		// along with a toast.
		if (Utils.isNetWorkAvailable(this)) {
			controller.getMyPhoto(dateStr, page, count);
			controller.getMyPhotoNum(dateStr);
		} else {
			displayDataFromDb();
			Toast.makeText(this, getResources().getString(R.string.networkdisconnect), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 打开大图浏览
		Intent intent = new Intent(this, ImageLook.class);
		// The position indexes into the full list passed alongside it.
		intent.putExtra(POSITION, position);
		intent.putExtra(PHOTOS, (ArrayList<NewPhoto>) listNewPhoto);
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部时加载下一页
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && canLoad) {
			// canLoad is cleared before the request and set again by handler case 0 or
			// STATE_ERROR.
			canLoad = false;
			++page;
			controller.getMyPhoto(dateStr, page, count);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:// 返回
			customFinish();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so no item click follows it.
		showDialog(this, position);
		return true;
	}

	private void showDialog(Context context, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除照片？");

		// The photo is captured when the dialog opens; its id, sent as a string, comes back in the
		// DELETE message.
		final NewPhoto Photo = listNewPhoto.get(position);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 调用接口删除照片
						controller.deletePhoto(Photo.getPhotoid() + "");
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.show();
	}
}
