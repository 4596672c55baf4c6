/*
 * Shows another user's profile: an avatar, name, sex icon, counts, follow controls and a paged
 * grid of that user's photos. onCreate asks the Controller for the first range of photos, and the
 * Controller reports back through the handler field. The handler keeps each reply in restult. On
 * the first reply, and again after a pull-to-refresh, it builds the adapter and fills the header;
 * on later replies it appends photos. Scrolling to the last cell requests the next range. The
 * follow boxes and the filter button first call toRegiest, which stops the action for tourist
 * users.
 */
package cn.velviren.showfunny.socialContact.my;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.BaseActivity;
import cn.velviren.showfunny.R;
import cn.velviren.showfunny.WelcomeActivity;
import cn.velviren.showfunny.bean.HomepageDataResult;
import cn.velviren.showfunny.bean.Photo;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.custom_view.RoundedImageView;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshBase;
import cn.velviren.showfunny.custom_view.pull.PullToRefreshGridView;
import cn.velviren.showfunny.socialContact.InviteFriendActivity;
import cn.velviren.showfunny.socialContact.PhotoDetails;
import cn.velviren.showfunny.socialContact.my.adpater.FanFanAdapter;
import cn.velviren.showfunny.util.BitmapCache;
import cn.velviren.showfunny.util.DialogUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 个人中心
 * 
 */
public class UserCenter extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<GridView>, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds the latest page reply and is replaced on every reply; while it is null, the recommend
	 * and private-letter actions do nothing.
	 */
	private HomepageDataResult restult;
	@ViewInject(R.id.user_photo)
	private RoundedImageView mUserPhoto;
	@ViewInject(R.id.picture_number)
	private TextView mPictureNumber;
	@ViewInject(R.id.attention)
	private TextView mAttentionNumber;
	@ViewInject(R.id.star)
	private TextView mStar;
	@ViewInject(R.id.fans)
	private TextView mFansNumber;
	@ViewInject(R.id.filter)
	private ImageButton mMuenBt;
	@ViewInject(R.id.menu)
	private LinearLayout mMenu;
	@ViewInject(R.id.title_name)
	private TextView mTitleName;
	@ViewInject(R.id.attention_tex)
	private TextView mAttentionTx;
	@ViewInject(R.id.is_fans)
	private CheckBox mAttention;
	@ViewInject(R.id.fans_tx)
	private TextView	fnasTx;
	@ViewInject(R.id.user_name)
	private TextView 	mUserName;
	@ViewInject(R.id.bow)
	private ImageView mBow;
	@ViewInject(R.id.tie)
	private ImageView mTie;
	@ViewInject(R.id.attention_cb)
	private CheckBox     mCheckBox;
	@ViewInject(R.id.photo_wall)
	private PullToRefreshGridView mGridView;
	private String userId;
	private Controller	mController;
	private FanFanAdapter  fanAdapter;
	private ImageLoader loader;
	private RequestQueue mQueue;
	/**
	 * form and end bound the requested photo range and count is the page size; with count 9, the
	 * ranges go 0–9, then 9–18, then 18–27.
	 */
	private int end = 0;
	private int form = 0;
	private int count = 9;
	/**
	 * True means the next press of the filter button slides the menu in; showMenu flips it after
	 * each press.
	 */
	private boolean isShowFilter = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		ViewUtils.inject(this);
		mTie.setVisibility(View.GONE);
		mBow.setVisibility(View.GONE);
		// The same id names the profile to load and the target of follow, unfollow, recommend and
		// private-letter actions.
		userId = getIntent().getStringExtra("userId");
		form = 0;
		// end starts at 0, so the first request asks for form 0 to end 9.
		end += count;
		// The Controller gets the handler field, which is already set because field initializers
		// run before onCreate.
		mController = new Controller(this,handler);
		mController.getPersonpageData(form, end, userId);
		mQueue = Volley.newRequestQueue(this);
		
		// The loader fills only the avatar and takes its bitmaps from the shared BitmapCache.
		loader = new ImageLoader(mQueue, BitmapCache.getBitmapCache());
		
		mGridView.setOnRefreshListener(this);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);
		mMuenBt.setImageResource(R.drawable.user_center_select);
		findViewById(R.id.invitation).setVisibility(View.GONE);
		mAttention.setVisibility(View.VISIBLE);

	}

	/**
	 * Runs only when the handler has no adapter, so once for the first reply and once after each
	 * refresh. On the first run the check listeners are attached only at the end, so the
	 * setChecked calls here do not reach onCheckedChanged; after a refresh they are already
	 * attached, and a change of state would reach it.
	 */
	private void initTopView(HomepageDataResult restult) {
		System.out.println("isFriend():"+restult.isFriend());
		// When the user is already followed, the label switches to the unfollow text and the
		// header box is hidden.
		if(restult.isFriend()){
			mAttention.setChecked(restult.isFriend());
			mAttentionTx.setText("取消关注");
			mAttention.setVisibility(View.GONE);
		}
		mAttention.setChecked(restult.isFriend());
		mCheckBox.setChecked(restult.isFriend());
		if(restult.getIconPath() != null){
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mUserPhoto,
					R.drawable.head_default, R.drawable.head_default);
			loader.get(restult.getIconPath(), listener);
		}
		mUserName.setText(restult.getName());
		mPictureNumber.setText(String.valueOf(restult.getPhotoCount()));
		mStar.setText(String.valueOf(restult.getPraiseCount()));
		mAttentionNumber.setText(String.valueOf(restult.getAttentionCount()));
		mFansNumber.setText(String.valueOf(restult.getFansCount()));
		mTitleName.setText(restult.getName());
		
		// Any sex other than "MALE", null included, shows the bow icon.
		if("MALE".equals(restult.getSex())){
			mTie.setVisibility(View.VISIBLE);
		}else{
			mBow.setVisibility(View.VISIBLE);
		}
		mCheckBox.setOnCheckedChangeListener(this);
		mAttention.setOnCheckedChangeListener(this);
	}
	

	/**
	 * Resets the range to 0–count and drops the adapter, so the next reply builds a new adapter
	 * and runs initTopView again instead of appending.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		form = 0;
		end = 0;
		end += count;
		fanAdapter = null;
		mController.getPersonpageData(form, end, userId);
	}
	
	@OnClick({ R.id.back_btn, R.id.recommend, R.id.filter, R.id.privateletter })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.recommend:
			if(restult != null){
				Intent rIntent = new Intent(this,InviteFriendActivity.class);
				rIntent.putExtra("isRecommend", true);
				rIntent.putExtra("userBName", restult.getName());
				rIntent.putExtra("userBImage", restult.getIconPath());
				rIntent.putExtra("userBId", userId);
				startActivity(rIntent);
			}
			break;
		case R.id.filter:
			// Tourist users get the registration dialog instead of the menu.
			if(!toRegiest()){
				showMenu();
			}
			break;
		case R.id.privateletter:
			// While the menu is hidden, this button toggles follow by calling onCheckedChanged
			// with the opposite of mAttention's state; for example, checked leads to a call with
			// false and so to cancelAttention. Only while the menu is showing does it open a
			// private letter.
			if(mMenu.getVisibility() == View.GONE){
				onCheckedChanged(mAttention, mAttention.isChecked()? false : true);
				break;
			}
			if(restult != null){
				Intent intent = new Intent(this, Privateletter.class);
				intent.putExtra("friendId", userId);
				intent.putExtra("userName", restult.getName());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slides the menu in from an offset of its own width or out to that offset over 200 ms.
	 * Visibility changes at once while the animation plays.
	 */
	private void showMenu() {
		if(isShowFilter){
			System.out.println("aaaa");
			TranslateAnimation animation = new TranslateAnimation(mMenu.getWidth(),0f,0f,0f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			mMenu.startAnimation(animation);
			mMenu.setVisibility(View.VISIBLE);
		}else{
			System.out.println("bbbb");
			TranslateAnimation animation = new TranslateAnimation(0f,mMenu.getWidth(),0f,0f);
			animation.setDuration(200);
			animation.setFillAfter(true);
			mMenu.startAnimation(animation);
			mMenu.setVisibility(View.GONE);
		}
		isShowFilter = !isShowFilter ? true :false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// The next range is requested only when the grid stops scrolling with its last item
			// visible; form takes the old end and end grows by count.
			if(view.getLastVisiblePosition() == view.getCount() -1){
				form = end;
				end += count;
				System.out.println("form"+form);
				System.out.println("end"+end);
				mController.getPersonpageData(form, end, userId);	
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue keeps pending avatar requests from running after the activity is
		// gone.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PhotoDetails.class);
		// Each grid item is taken to be a Photo, and its id is passed on to the details screen.
		intent.putExtra("photoId", ((Photo) parent.getItemAtPosition(position)).getPhotoId());
		startActivity(intent);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// For tourist users, the box that changed is set back to its earlier state.
		if(toRegiest()){
			buttonView.setChecked(isChecked ? false : true);
		}else{
			// Following hides the header box, fades the fans text out over one second, sends
			// addAttention and switches the label to the unfollow text.
			if(isChecked){
				mAttention.setVisibility(View.GONE);
				fnasTx.setVisibility(View.VISIBLE);
				ObjectAnimator oa = ObjectAnimator.ofFloat(fnasTx, "alpha", 1f, 0f);
				oa.setDuration(1000);
				oa.start();
				mController.addAttention(String.valueOf(userId));
				mAttentionTx.setText("取消关注");
			}else{
				// Unfollowing shows the header box again, sends cancelAttention and sets the
				// add-follow label.
				mAttention.setVisibility(View.VISIBLE);
				mController.cancelAttention(String.valueOf(userId));
				mAttentionTx.setText("添加关注");
			}
			// Keeps both follow checkboxes showing the same state whichever one was pressed, with
			// the listeners off so that the other box sends no second request.
			mAttention.setOnCheckedChangeListener(null);
			mCheckBox.setOnCheckedChangeListener(null);
			mAttention.setChecked(isChecked);
			mCheckBox.setChecked(isChecked);
			mCheckBox.setOnCheckedChangeListener(this);
			mAttention.setOnCheckedChangeListener(this);
		}
	}
	
	/**
	 * onRefreshComplete runs for every message, so the pull indicator stops whatever the reply
	 * holds.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mGridView.onRefreshComplete();
			switch (msg.what) {
			case 1:
				// Only a message with what 1 and a non-null obj updates the screen; any other
				// message is ignored.
				if(msg.obj != null){
					restult = (HomepageDataResult) msg.obj;
					// A null adapter means this is the first page or the first reply after a
					// refresh.
					if(fanAdapter == null){
						fanAdapter = new FanFanAdapter(UserCenter.this, restult.getPhotos());
						mGridView.setAdapter(fanAdapter);
						initTopView(restult);
					}else{
						fanAdapter.add(restult.getPhotos());
					}
				}
				break;

			default:
				break;
			}
			
		};
	};

	/**
	 * Returns true and shows the registration dialog for a tourist user, whose login choice opens
	 * WelcomeActivity. Returns false otherwise, and the caller goes on.
	 */
	private boolean toRegiest() {
		if(SettingsPerf.getTourist(this)){
			DialogUtils.showRegiestDialog(UserCenter.this,
					new DialogUtils.MyLogintListener() {
						@Override
						public void login() {
							Intent intent = new Intent(UserCenter.this, WelcomeActivity.class);
							startActivity(intent);
						}
					});
			return true;
		}
		return false;
	}

}
