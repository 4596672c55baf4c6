/*
 * Hosts the social section's tab screen, where the fun, found and my tabs and a search-image view
 * share one content frame. setTabSelection swaps which lazily created fragment is shown and
 * updates the tab icons and underlines. The tag field remembers the chosen index so onResume can
 * select it again, and the handler can set it to 2 so the next resume lands on the my tab.
 * Resuming also finishes every other registered activity except the camera chooser. Image-pick
 * results and the shared UMeng service's sign-in callbacks both arrive through onActivityResult.
 */
package cn.velviren.showfunny.socialContact;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.velviren.showfunny.ChooseCameraActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.receiver.AllMesageReceiver;
import cn.velviren.showfunny.socialContact.foundfragment.Search_Image;
import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.MyApplication;
import cn.velviren.showfunny.util.SettingsPerf;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.Map;

/**
 * 社交主界面
 */
public class SocialContactActivity extends FragmentActivity implements
		View.OnClickListener {

	@ViewInject(R.id.content)
	private FrameLayout frameLayout;
	@ViewInject(R.id.fun_image)
	private ImageView funImage;
	@ViewInject(R.id.found_image)
	private ImageView foundImage;
	@ViewInject(R.id.my_image)
	private ImageView myImage;

	@ViewInject(R.id.fun_line)
	private View funLineView;
	@ViewInject(R.id.found_line)
	private View foundLineView;
	@ViewInject(R.id.my_line)
	private View myLineView;

	// Fragment
	private Fragment funFrament;
	private Fragment foundFrament;
	private Fragment myFrament;
	private Fragment searchImageFragment;

	// Fragment的Manager
	private FragmentManager fragmentManager;
	private AllMesageReceiver mesageReceiver;

	private File imageFile;

	// UMeng注册
	public final static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	public int tag = 0; // 当前选中的tab
	/**
	 * setTabSelection always resets this to true, so onResume skips reselection only if something
	 * clears it after the last selection.
	 */
	public boolean issetTabSelection = true; // onResume时是否重新选中tab

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_contact);
		// Registered under its class name; onDestroy removes the same key, and onResume skips this
		// key when finishing the others.
		MyApplication.getInstance().addActivity(this, getClass().getName());
		ViewUtils.inject(this);
		System.out.println("--->bbbbbbbb");
		// The receiver has to exist before regitsterMessageReiver runs, because that method adds
		// an action to it and registers it.
		mesageReceiver = new AllMesageReceiver(this, handler);
		regitsterMessageReiver();
		// Selects tab 0 here. onResume then calls setTabSelection(tag) again with tag still 0,
		// finds funFrament already created and only shows it.
		inintView();
 
	}

	@Override
	protected void onResume() {
		// 关闭界面
		Map<String, Activity> activitys = MyApplication.getInstance()
				.getActivitys();
		// Finishes each registered activity whose key is neither this class nor
		// ChooseCameraActivity, so among registered screens only these two stay open.
		for (String key : activitys.keySet()) {
			if (!key.equals(getClass().getName())) {
				if (!key.equals(ChooseCameraActivity.class.getName())) {
					Activity value = activitys.get(key);
					if (value != null) {
						value.finish();
					}
				}
			}
		}
		// tag may have been set to 2 by the handler since the last selection, and reselecting here
		// is what applies it.
		if (issetTabSelection) {
			setTabSelection(tag);
		}
		super.onResume();
	}

	/**
	 * Only SET_TABSelection is acted on. It changes tag but not the screen, so the switch shows up
	 * at the next onResume.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AllMesageReceiver.SET_TABSelection:

				tag = 2; // 下次恢复时切到“我”的tab
				break;
			default:
				break;
			}

		};
	};

	/**
	 * 初始化View
	 */
	private void inintView() {

		fragmentManager = getSupportFragmentManager();
		String tag=getIntent().getStringExtra("myTag");
		System.out.println("tag:"+tag);
		setTabSelection(0);
	}

	/**
	 * The camera button finishes this activity instead of selecting a tab.
	 */
	@OnClick({ R.id.my, R.id.fun, R.id.found, R.id.camera, })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my:
			setTabSelection(2);
			break;
		case R.id.fun:
			setTabSelection(0);
			break;
		case R.id.found:
			setTabSelection(1);

			break;
		case R.id.camera:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示趣图，1表示发现，2表示我，3表示搜索图片。
	 */
	public void setTabSelection(int index) {
		// 每次选中之前先清除掉上次的选中状态
		issetTabSelection = true;
		// tag is stored before any checks. An index the switch ignores, or the tourist return in
		// case 2, still becomes the index onResume selects again.
		tag = index;
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Example: going from tab 0 to tab 1 for the first time hides funFrament, creates a
		// FoundFragment and adds it to R.id.content in one transaction, and later visits only show
		// it. An index outside 0 to 3 leaves every fragment hidden.
		switch (index) {
		case 0:
			// 当点击了趣图tab时，改变控件的图片和下划线
			funImage.setImageResource(R.drawable.fun_select);
			funLineView.setVisibility(View.VISIBLE);
			if (funFrament == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				funFrament = new FunListFragment();
				transaction.add(R.id.content, funFrament);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(funFrament);
			}
			break;
		case 1:
			// 当点击了发现tab时，改变控件的图片和下划线
			foundImage.setImageResource(R.drawable.found_select);
			foundLineView.setVisibility(View.VISIBLE);
			if (foundFrament == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				foundFrament = new FoundFragment();
				transaction.add(R.id.content, foundFrament);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(foundFrament);
			}
			break;
		case 2:
			// For a tourist the method returns before commit, so the queued hides are never
			// applied. The fragment that was showing stays visible while all tab highlights are
			// cleared.
			boolean isTourist = SettingsPerf.getTourist(this);
			if (isTourist) {
				return;
			}
			// 当点击了我tab时，改变控件的图片和下划线
			myImage.setImageResource(R.drawable.i_selecet);
			myLineView.setVisibility(View.VISIBLE); 
			if (myFrament == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				myFrament = new MyFragment();
				transaction.add(R.id.content, myFrament);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(myFrament);
			}
			break;
		// Index 3 has no tab of its own and highlights the found tab instead.
		case 3:
			foundImage.setImageResource(R.drawable.found_select);
			foundLineView.setVisibility(View.VISIBLE); 
			if (searchImageFragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				searchImageFragment = new Search_Image();
				transaction.add(R.id.content, searchImageFragment);
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(searchImageFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		funImage.setImageResource(R.drawable.fun);
		foundImage.setImageResource(R.drawable.found);
		myImage.setImageResource(R.drawable.i);

		funLineView.setVisibility(View.INVISIBLE);
		foundLineView.setVisibility(View.INVISIBLE); 
		myLineView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden. Each one is kept after creation, so hiding
		// rather than removing keeps its views between tab switches.
		if (funFrament != null) {
			transaction.hide(funFrament);
		}
		if (foundFrament != null) {
			transaction.hide(foundFrament);
		}

		if (myFrament != null) {
			transaction.hide(myFrament);
		}
		if (searchImageFragment != null) {
			transaction.hide(searchImageFragment);
		}
	}

	// 相册及拍照返回结果处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled here. Request code 2 expects a Uri in data, which
		// Constant.getPickedImagePath turns into a file path, and code 8 uses the path of
		// imageFile.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (data != null) {
					Uri selectedImage = data.getData();
					String picturePath = Constant.getPickedImagePath(this, selectedImage);
					if (picturePath != null) {
						goCrop(picturePath);
					}
				}
				break;
			case 8:
				goCrop(imageFile.getAbsolutePath());
				break;
			default:
				break;
			}

		}
		// 友盟分享授权回调
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// The UMeng callback runs for every result, whatever the resultCode, whenever the shared
		// service has an SSO handler for this request code.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	private void goCrop(String picturePath) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 注册BroadCast
	 */
	private void regitsterMessageReiver() {
		addAllMessageReceiver();
		mesageReceiver.registerSelf();

	}

	/**
	 * Pairs the action string with SET_TABSelection, the code the handler switches on.
	 */
	private void addAllMessageReceiver() {
		// 图片详情的消息通知接收
		mesageReceiver.addAction(
				"cn.velviren.showfunny.socialContact.PhotoDetails.",
				AllMesageReceiver.SET_TABSelection);
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and the registry entry made in onCreate.
		mesageReceiver.unRegisterSelf();
		MyApplication.getInstance().removeActivity(getClass().getName());
		super.onDestroy();
	}

}
