/*
 * Pull-to-refresh wrapper whose list is a three-column GridView, with the header above the grid as
 * in the base class and scroll listeners passed straight to the grid.
 */
package cn.velviren.showfunny.custom_view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 下拉刷新的GridView (照片墙, 三列)
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		// Runs from the base constructor, so only the context may be used here.
		GridView gridView = new InternalGridView(context);
		gridView.setNumColumns(3);
		return gridView;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	/**
	 * Grid that exposes GridView's own setEmptyView through EmptyViewMethodAccessor.
	 */
	static class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		InternalGridView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyViewInternal(View newEmptyView) {
			super.setEmptyView(newEmptyView);
		}
	}
}
