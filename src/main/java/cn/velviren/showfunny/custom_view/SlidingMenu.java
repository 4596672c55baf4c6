/*
 * Horizontal scroller that slides a menu in from the left. On first measure it sets the menu width
 * to the screen width minus 80dp and the content width to the full screen; scroll offset
 * mMenuWidth shows only content, offset 0 shows the menu. Releasing a drag snaps to open or
 * closed, and openMenu, closeMenu and toggle drive the same smooth scroll while keeping isOpen in
 * step.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左侧滑出的菜单: 唯一的子布局 (水平LinearLayout) 里第一个是菜单, 第二个是内容.
 * 菜单宽度为屏幕宽度减去右边留出的一段, 内容宽度为屏幕宽度.
 */
public class SlidingMenu extends HorizontalScrollView {

	private int mMenuWidth;
	private boolean isOpen;
	/**
	 * Set once widths are written, so later measure passes leave them alone.
	 */
	private boolean once;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once && getChildCount() > 0) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			// E.g. a 1080px screen at density 3 gives 1080 - 240 = 840px of menu.
			mMenuWidth = screenWidth - (int) (80 * getResources().getDisplayMetrics().density);
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout changes also reapply isOpen, so an open menu stays open after relayout.
		if (changed) {
			// 菜单开始时隐藏
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// An offset above half the menu width means under half the menu is showing, so it closes;
		// e.g. with an 840px menu, offset 500 closes and 300 opens.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手时拉开超过一半就打开, 否则关闭
			if (getScrollX() > mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			// Consuming the release skips HorizontalScrollView's own release handling, such as a
			// fling, which would fight the snap.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		smoothScrollTo(0, 0);
		isOpen = true;
	}

	public void closeMenu() {
		smoothScrollTo(mMenuWidth, 0);
		isOpen = false;
	}

	/** 打开或关闭菜单 */
	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
