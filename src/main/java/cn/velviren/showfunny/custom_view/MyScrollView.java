/*
 * ScrollView that calls a listener when a downward scroll brings the bottom of its single child
 * into view, by comparing the new offset plus the view height with the child's measured height.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时回调的ScrollView
 */
public class MyScrollView extends ScrollView {

	/**
	 * Null until set; with no listener nothing is reported.
	 */
	private ScrollBottomListener scrollBottomListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The check passes on every downward step while the bottom stays visible, so the listener
		// can be called several times in one fling; upward scrolls never call it.
		View child = getChildAt(0);
		// 内容底部进入可见区域即为到底
		if (scrollBottomListener != null && child != null && t > oldt
				&& t + getHeight() >= child.getMeasuredHeight()) {
			scrollBottomListener.scrollBottom();
		}
	}

	public interface ScrollBottomListener {
		void scrollBottom();
	}
}
