/*
 * Footer row that holds a padded content bar with a spinner and a text. setState stores the state
 * and derives three things from it: whether the content shows, whether the spinner shows, and the
 * text. The constructor starts in RESET, so getState never returns null.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部"加载更多"栏. 隐藏的是里面的内容, 列表的这一行高度变为0.
 */
public class CommonFooterView extends LinearLayout {

	public enum State {
		/** 没有更多, 隐藏 */
		HIDE,
		/** 正在加载下一页 */
		LOADING,
		/** 没有网络, 点击重试 */
		NOTNETWORK,
		/** 可以加载下一页 */
		RESET
	}

	private final LinearLayout mContent;
	private final ProgressBar mProgressBar;
	private final TextView mTextView;
	private State mState;

	public CommonFooterView(Context context) {
		super(context);
		// 10 dp in pixels, e.g. 20 px at density 2; the spinner is twice that on each side.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		mContent = new LinearLayout(context);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(pad, pad, pad, pad);
		mProgressBar = new ProgressBar(context);
		mContent.addView(mProgressBar, new LayoutParams(pad * 2, pad * 2));
		mTextView = new TextView(context);
		mContent.addView(mTextView);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setState(State.RESET);
	}

	public State getState() {
		return mState;
	}

	public void setState(State state) {
		mState = state;
		// Hiding the inner content rather than this view keeps the footer in the list, while its
		// wrap-content height drops to zero.
		mContent.setVisibility(state == State.HIDE ? View.GONE : View.VISIBLE);
		mProgressBar.setVisibility(state == State.LOADING ? View.VISIBLE : View.GONE);
		if (state == State.LOADING) {
			mTextView.setText("正在加载...");
		} else if (state == State.NOTNETWORK) {
			mTextView.setText("网络不给力, 点击重试");
		} else {
			// Both RESET and HIDE reach this branch; under HIDE the text is set but not shown.
			mTextView.setText("点击加载更多");
		}
	}
}
