/*
 * Shows the current user's profile header above a three-page pager and keeps that header up to
 * date from broadcasts. onCreateView inflates the layout and injects the annotated views.
 * onViewCreated then builds the child fragments, the pager and its page listener, a fresh message
 * receiver routed to the handler, and the Volley queue and image loader. The handler unpacks each
 * Intent it receives and fills the header: a full refresh sets name, counts, avatar and gender
 * mark, while a header update changes only the avatar and gender mark. onDestroy unregisters the
 * receiver and stops the queue.
 */
package cn.velviren.showfunny.socialContact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.receiver.AllMesageReceiver;
import cn.velviren.showfunny.socialContact.my.FanFanFragment;
import cn.velviren.showfunny.socialContact.my.MessageFragment;
import cn.velviren.showfunny.socialContact.my.SetingFragment;
import cn.velviren.showfunny.util.BitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment {
	@ViewInject(value = R.id.attention)
	private TextView mAttentionNumber;
	@ViewInject(value = R.id.fans)
	private TextView mFansNumber;
	// 显示性别的头像
	@ViewInject(value = R.id.tie)
	private ImageView mTie;
	@ViewInject(value = R.id.bow)
	private ImageView mBow;
	@ViewInject(value = R.id.user_name)
	private TextView mUserName;
	// 圆角头像
	@ViewInject(value = R.id.user_photo)
	private RoundedImageView mUserPhoto;
	@ViewInject(value = R.id.picture_number)
	private TextView mPictureNumber;
	@ViewInject(value = R.id.star)
	private TextView mStar;
	@ViewInject(value = R.id.view_pager)
	private ViewPager vePager;

	@ViewInject(value = R.id.fan_text)
	private TextView fanText;
	@ViewInject(value = R.id.message_text)
	private TextView messageText;
	@ViewInject(value = R.id.set_text)
	private TextView setText;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	@ViewInject(value = R.id.user_photo)
	private RoundedImageView mUserPoto;
	@ViewInject(value = R.id.content)
	private RelativeLayout mContent;
	@ViewInject(value = R.id.top)
	private LinearLayout top;
	private ImageLoader loader;
	private RequestQueue mQueue;
	private HomepageDataResult restultToInvite;
	private AllMesageReceiver mesageReceiver;
	private Activity mActivity;
	/**
	 * Each message carries the received Intent in obj. MyFragment_UPDATE reads a serialized
	 * HomepageDataResult from the FanFanFragment.DATA extra. UPDATE_HEADER reads the "iconPath"
	 * and "sex" string extras.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AllMesageReceiver.MyFragment_UPDATE:
				final Intent dataIntent = (Intent) msg.obj;
				initTopView((HomepageDataResult) dataIntent.getSerializableExtra(FanFanFragment.DATA));
				break;
			case AllMesageReceiver.UPDATE_HEADER:
				final Intent userIntent = (Intent) msg.obj;
				String iconpath = userIntent.getStringExtra("iconPath");
				String sex = userIntent.getStringExtra("sex");
				setSexAndHeader(iconpath, sex);
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Saves the icon path into the User singleton before filling the views, so later reads of User
	 * see the new avatar. Counts go through String.valueOf because TextView.setText(int) would
	 * treat an int as a resource id.
	 */
	private void initTopView(HomepageDataResult restult) {
		User.getInstance(getActivity()).setIconPath(restult.getIconPath());
		setSexAndHeader(restult.getIconPath(), restult.getSex());
		mUserName.setText(restult.getName());
		mPictureNumber.setText(String.valueOf(restult.getPhotoCount()));
		mStar.setText(String.valueOf(restult.getPraiseCount()));
		mAttentionNumber.setText(String.valueOf(restult.getAttentionCount()));
		mFansNumber.setText(String.valueOf(restult.getFansCount()));
	}

	private void initTopViewWithCache() {
		User user = User.getInstance(mActivity);
		setSexAndHeader(user.getIconPath(), user.getSex());
		mUserName.setText(user.getName());
	}

	/**
	 * Hides both marks first, then shows exactly one. The tie shows only when sex equals "MALE"
	 * exactly; any other value, including null, shows the bow. A null iconPath leaves the current
	 * photo as it is. Otherwise Volley's ImageLoader loads the image, with head_default used both
	 * while loading and on error. This needs loader, which is set in onViewCreated.
	 */
	private void setSexAndHeader(String iconPath, String sex) {
		mTie.setVisibility(View.GONE);
		mBow.setVisibility(View.GONE);
		if (iconPath != null) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mUserPhoto,
					R.drawable.head_default, R.drawable.head_default);
			loader.get(iconPath, listener);
		}
		if ("MALE".equals(sex)) {
			mTie.setVisibility(View.VISIBLE);
		} else {
			mBow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		System.out.println("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		mActivity = getActivity();
		// onViewCreated can run again when the view is recreated, and clearing keeps the list at
		// three pages instead of letting it grow.
		fragments.clear();
		fragments.add(new FanFanFragment());
		fragments.add(new MessageFragment());
		// top must already be injected, which holds because onCreateView runs before
		// onViewCreated.
		SetingFragment setFragment = new SetingFragment(top);
		fragments.add(setFragment);
		// The child fragment manager makes the pages children of this fragment. Their order (0, 1,
		// 2) is what onClick and onPageSelected rely on.
		vePager.setAdapter(new PagerAdapter(getChildFragmentManager(), fragments));
		vePager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Unregisters any earlier receiver so this fragment keeps at most one registered at a
		// time.
		if (mesageReceiver != null) {
			mesageReceiver.unRegisterSelf();
		}
		mesageReceiver = new AllMesageReceiver(getActivity(), handler);
		regitsterMessageReiver();
		// The queue and loader are created once per fragment instance and reused if the view is
		// recreated.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
			loader = new ImageLoader(mQueue, BitmapCache.getBitmapCache());
		}

	}

	// 注册消息接收器
	private void regitsterMessageReiver() {
		// The actions are added before the receiver registers itself.
		addAllMessageReceiver();
		mesageReceiver.registerSelf();

	}

	// 添加消息接收器
	private void addAllMessageReceiver() {
		// 我的照片页每次刷新带来的用户数据
		mesageReceiver.addAction(FanFanFragment.UPDATA, AllMesageReceiver.MyFragment_UPDATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView");
		// With a null parent, the root's layout params are not resolved against container.
		View mView = inflater.inflate(R.layout.my_framgent, null);
		// Fills the @ViewInject fields and binds @OnClick. It must run before any injected field
		// is used.
		ViewUtils.inject(this, mView);
		return mView;
	}

	/**
	 * Pages come straight from the list it is given; a null list becomes an empty one. getItem
	 * returns the stored instance rather than creating a new one.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mList;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public PagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<Fragment>();
			}
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			return mList.get(position);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "aaaa";
		}

		/**
		 * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		 * the pages are rebuilt.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

	}

	/**
	 * The three tab labels select pages 0, 1 and 2. Selecting a different page also fires
	 * onPageSelected, which recolors the labels. The invitation button opens InviteFriendActivity
	 * with isRecommend false. The user photo, name and bow ids fall through to default and do
	 * nothing.
	 */
	@OnClick({ R.id.fan_text, R.id.message_text, R.id.set_text, R.id.invitation, R.id.user_photo, R.id.user_name,
			R.id.bow })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fan_text:
			vePager.setCurrentItem(0);
			break;
		case R.id.message_text:
			vePager.setCurrentItem(1);
			break;
		case R.id.set_text:
			vePager.setCurrentItem(2);
			break;

		case R.id.invitation:
			Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
			intent.putExtra("isRecommend", false);
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Colors the label of the selected page pink and the other two white, so the labels follow
		 * both swipes and taps.
		 */
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				fanText.setTextColor(getResources().getColor(R.color.text_pink));
				messageText.setTextColor(getResources().getColor(R.color.white));
				setText.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1:
				fanText.setTextColor(getResources().getColor(R.color.white));
				messageText.setTextColor(getResources().getColor(R.color.text_pink));
				setText.setTextColor(getResources().getColor(R.color.white));
				break;

			case 2:
				fanText.setTextColor(getResources().getColor(R.color.white));
				messageText.setTextColor(getResources().getColor(R.color.white));
				setText.setTextColor(getResources().getColor(R.color.text_pink));
				break;

			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Relies on onViewCreated having run, since both mesageReceiver and mQueue are set there.
	 */
	@Override
	public void onDestroy() {
		mesageReceiver.unRegisterSelf();
		mQueue.stop();
		super.onDestroy();
	}

}
