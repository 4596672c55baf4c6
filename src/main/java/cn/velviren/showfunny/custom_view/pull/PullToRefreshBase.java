/*
 * Pull-to-refresh container that stacks a header above, or inside, a list built by the subclass.
 * The header is hidden by a negative top padding; when the list is at its top, a downward drag
 * past the touch slop is intercepted and half the drag distance is exposed as header. Releasing
 * with the header fully exposed enters the refreshing state and calls the refresh listener, and
 * the header stays open until onRefreshComplete; a shorter pull collapses at once. A touch down
 * first calls OnTouchHidKey.
 */
package cn.velviren.showfunny.custom_view.pull;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新: 列表在顶部时向下拉出头部, 拉过头部高度后松手即刷新, 直到onRefreshComplete.
 * 按下列表时先通知OnTouchHidKey (收起输入框).
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnTouchHidKey {
		void hidKey();
	}

	/**
	 * These values are also passed to LoadingLayout.showState to pick its label and spinner
	 * visibility.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	protected final T mRefreshableView;
	private final LoadingLayout mHeader;
	/**
	 * Measured once at construction; it is both the hidden offset and the pull needed to reach the
	 * release state.
	 */
	private int mHeaderHeight;
	private final int mTouchSlop;
	private float mStartY;
	/**
	 * True from the move that passes the slop until up or cancel; while true this view takes the
	 * events and onTouchEvent moves the header.
	 */
	private boolean mIsBeingDragged;
	private int mState = STATE_PULL;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnTouchHidKey mOnTouchHidKey;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context);
		mHeader.setPullLabel("下拉刷新");
		mHeader.setReleaseLabel("松开刷新");
		mHeader.setRefreshingLabel("正在刷新...");
		// Measuring before the header is attached gives the height that setHeaderPull needs.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		setHeaderPull(0);
		// createRefreshableView runs inside this constructor, before any subclass field is
		// initialised, so overrides must not rely on their own fields.
		mRefreshableView = createRefreshableView(context);
		addHeader(mHeader);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** 头部放在列表上面; 子类可以放进列表 */
	protected void addHeader(View header) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setOnTouchHidKey(OnTouchHidKey onTouchHidKey) {
		mOnTouchHidKey = onTouchHidKey;
	}

	/** 刷新结束, 收起头部 */
	public void onRefreshComplete() {
		// Leaving STATE_REFRESHING also lets a new drag be intercepted again.
		mState = STATE_PULL;
		mHeader.showState(STATE_PULL);
		setHeaderPull(0);
	}

	private boolean isReadyForPull() {
		// 收起的头部 (列表的第0行) 高度为0, 不算可见
		int hidden = mRefreshableView instanceof ListView ? ((ListView) mRefreshableView)
				.getHeaderViewsCount() : 0;
		// For a GridView hidden is 0, so only position 0 counts as top; for a ListView holding the
		// header as one header row, position 1 is accepted too.
		if (mRefreshableView.getFirstVisiblePosition() > hidden) {
			return false;
		}
		View first = mRefreshableView.getChildAt(0);
		// An empty list is ready; otherwise the first child must not have scrolled above the top
		// padding.
		return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
	}

	/** 头部露出pull像素 */
	private void setHeaderPull(int pull) {
		// Top padding is pull minus header height; e.g. height 60: pull 0 gives -60 (hidden), 30
		// shows half, 60 gives 0 (fully shown).
		mHeader.setPadding(0, pull - mHeaderHeight, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Down is never intercepted, so taps still reach the list; it only records the start point
		// and clears the drag flag.
		case MotionEvent.ACTION_DOWN:
			if (mOnTouchHidKey != null) {
				mOnTouchHidKey.hidKey();
			}
			mStartY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Interception needs a downward move beyond the touch slop, no refresh running, and
			// the list at its top.
			if (!mIsBeingDragged && mState != STATE_REFRESHING
					&& ev.getY() - mStartY > mTouchSlop && isReadyForPull()) {
				// Restarting from here keeps the slop out of the pull distance.
				mStartY = ev.getY();
				mIsBeingDragged = true;
			}
			break;
		}
		// Once true, the rest of the gesture goes to this view's onTouchEvent instead of the list.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events that were never intercepted get LinearLayout's default handling.
		if (!mIsBeingDragged) {
			return super.onTouchEvent(ev);
		}
		// 拉动距离减半, 有阻力的感觉
		int pull = Math.max(0, (int) (ev.getY() - mStartY) / 2);
		// E.g. a 150px drag gives pull 75; upward drags clamp to 0, and the int cast comes before
		// halving.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Reaching the full header height switches to release; pulling back below it returns
			// to pull.
			mState = pull >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
			mHeader.showState(mState);
			setHeaderPull(pull);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// Only a release in STATE_RELEASE refreshes; the header is then held fully open until
			// onRefreshComplete.
			if (mState == STATE_RELEASE) {
				mState = STATE_REFRESHING;
				mHeader.showState(mState);
				setHeaderPull(mHeaderHeight);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				// A short pull collapses the header at once.
				onRefreshComplete();
			}
			break;
		}
		return true;
	}

	/** 下拉头部: 进度圈, 图标, 提示文字和更新时间 */
	static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private final ProgressBar mProgress;
		private final ImageView mIcon;
		private final TextView mLabel;
		private final TextView mSubLabel;
		/**
		 * Labels picked by showState; setPullLabel also shows its text at once because pull is the
		 * resting state.
		 */
		private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			// 12dp in pixels; the spinner is 24dp square and the label gets 12dp padding on each
			// side.
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			mProgress = new ProgressBar(context);
			mProgress.setVisibility(View.GONE);
			addView(mProgress, new LayoutParams(pad * 2, pad * 2));
			mIcon = new ImageView(context);
			addView(mIcon);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			mLabel = new TextView(context);
			mLabel.setPadding(pad, pad, pad, pad);
			texts.addView(mLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(View.GONE);
			texts.addView(mSubLabel);
			addView(texts);
		}

		/**
		 * Refreshing swaps the icon for the spinner; any state other than pull or release shows
		 * the refreshing label.
		 */
		void showState(int state) {
			mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			mIcon.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
			mLabel.setText(state == STATE_PULL ? mPullLabel
					: state == STATE_RELEASE ? mReleaseLabel : mRefreshingLabel);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			mLabel.setText(pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mIcon.setImageDrawable(drawable);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubLabel.setText(label);
			// A null label hides the second line, which starts hidden.
			mSubLabel.setVisibility(label == null ? View.GONE : View.VISIBLE);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mLabel.setTypeface(tf);
		}
	}
}
