/*
 * Tab strip for a ViewPager. notifyDataSetChanged builds one equal-width TextView per page from
 * the adapter's titles. This view registers itself as the pager's page change listener and
 * forwards every callback to an optional listener set through setOnPageChangeListener. Page
 * selection and tab clicks both go through setCurrentItem, which colors the tabs and scrolls the
 * chosen one to the middle. onPageScrolled stores the position and offset that onDraw uses to
 * slide the underline between tabs. setViewPager must be called first, because setCurrentItem
 * throws without a pager and notifyDataSetChanged reads it.
 */
package cn.velviren.showfunny.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.custom_view.myactionbar.PageIndicator;

/**
 * ViewPager的标签栏: 每页一个标题 (适配器的getPageTitle), 当前页下面画一条线, 点击标签翻页.
 */
public class LineTabIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * Used both for the selected tab's text and for the underline paint.
	 */
	private static final int COLOR_SELECTED = 0xFFFF6699;

	private final LinearLayout mTabLayout;
	private final Paint mLinePaint = new Paint();
	private final int mLineHeight;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Index of the tab where the underline starts; mOffset is the 0-to-1 fraction of the way
	 * toward the next tab.
	 */
	private int mSelectedIndex;
	private float mOffset;

	public LineTabIndicator(Context context) {
		this(context, null);
	}

	public LineTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to this view's width, so the weight-1 tabs share it
		// when they fit.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 3 dp in pixels.
		mLineHeight = (int) (3 * getResources().getDisplayMetrics().density);
		mLinePaint.setColor(COLOR_SELECTED);
		// The scroll view would otherwise skip onDraw, and the underline would never be drawn.
		setWillNotDraw(false);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so the tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// The old pager stops calling this view. ViewPager keeps only one such listener, so
			// other code should listen through this class instead.
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			// 12 dp on the sides and 6 dp at top and bottom.
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			// A final copy, so each click listener keeps its own page index.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Reapplies the selection to the new tabs; with no pages it uses 0, which matches no tab.
		setCurrentItem(count == 0 ? 0 : mViewPager.getCurrentItem());
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedIndex = item;
		mOffset = 0;
		// Prevents a loop: the pager then calls onPageSelected, which comes back here with the
		// same item and stops at this check.
		if (mViewPager.getCurrentItem() != item) {
			mViewPager.setCurrentItem(item);
		}
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			tab.setTextColor(i == item ? COLOR_SELECTED : Color.DKGRAY);
		}
		View selected = mTabLayout.getChildAt(item);
		// Scrolls so the tab's centre meets this view's centre. Example: a tab at left 300 and
		// width 100 in a 400-wide view scrolls to 300 - 150 = 150.
		if (selected != null) {
			// 选中的标签滚到中间
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page on the left of the swipe, so during a drag the index and offset
		// place the line partway between two tabs.
		mSelectedIndex = position;
		mOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Applies the same coloring and scrolling as a tab click before the outside listener is
		// told.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before any tabs exist, or when the index is past the last tab.
		View tab = mTabLayout.getChildAt(mSelectedIndex);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = mTabLayout.getChildAt(mSelectedIndex + 1);
		// Example: with one tab spanning 0 to 100, the next spanning 100 to 220 and an offset of
		// 0.5, the line runs from 50 to 160.
		if (next != null && mOffset > 0) {
			// 翻页过程中线条向下一个标签移动
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		int bottom = getHeight();
		// The bar fills the bottom mLineHeight pixels of this view.
		canvas.drawRect(left, bottom - mLineHeight, right, bottom, mLinePaint);
	}
}
