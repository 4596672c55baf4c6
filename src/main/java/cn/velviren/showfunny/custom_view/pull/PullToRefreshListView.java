/*
 * List with pull-to-refresh whose header is a non-selectable header row and whose footer is a
 * load-more bar. A click on the footer, or the list coming to rest with its last row visible,
 * calls onLoadNext unless the footer state is HIDE; callers report progress through setState.
 * Scroll state changes are also forwarded to the same listener.
 */
package cn.velviren.showfunny.custom_view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velviren.showfunny.custom_view.CommonFooterView;

/**
 * 下拉刷新的ListView. 下拉头部是列表的第一行 (点击位置比适配器下标大1),
 * 底部是"加载更多"栏: 滚到底部或点击它时通知OnLoadNextListener, 状态由setState设置.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public interface OnLoadNextListener {
		void onLoadNext();

		void onScrollStateChanged(AbsListView view, int scrollState);
	}

	private CommonFooterView mFooter;
	private OnLoadNextListener mOnLoadNextListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = new CommonFooterView(context);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNext();
			}
		});
		// The footer is a non-selectable row after the data, so it is the last position and
		// getCount includes it.
		mRefreshableView.addFooterView(mFooter, null, false);
		// This listener is what triggers load-more, so calling setOnScrollListener on the list
		// directly would replace it and stop loading.
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnLoadNextListener != null) {
					mOnLoadNextListener.onScrollStateChanged(view, scrollState);
				}
				// 停在最后一行 (底部栏) 时加载下一页
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// E.g. 20 items with header and footer give count 22, so loading starts when
					// the list stops with position 21, the footer, visible.
					loadNext();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new InternalListView(context);
	}

	/**
	 * Called from the base constructor before this class's constructor body runs, so mFooter is
	 * still null here.
	 */
	@Override
	protected void addHeader(View header) {
		mRefreshableView.addHeaderView(header, null, false);
	}

	private void loadNext() {
		// The footer state is the only gate; every state except HIDE lets the call through.
		if (mOnLoadNextListener != null && mFooter.getState() != CommonFooterView.State.HIDE) {
			mOnLoadNextListener.onLoadNext();
		}
	}

	public void setOnLoadNextListener(OnLoadNextListener listener) {
		mOnLoadNextListener = listener;
	}

	public void setState(CommonFooterView.State state) {
		mFooter.setState(state);
	}

	/**
	 * ListView that exposes its own setEmptyView through EmptyViewMethodAccessor.
	 */
	static class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyViewInternal(View newEmptyView) {
			super.setEmptyView(newEmptyView);
		}
	}
}
