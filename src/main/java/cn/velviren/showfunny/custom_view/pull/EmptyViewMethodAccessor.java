package cn.velviren.showfunny.custom_view.pull;

import android.view.View;

/**
 * Lets a subclass override setEmptyView while still reaching the AdapterView's own version.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the EmptyView to be used.
	 *
	 * @param newEmptyView - Empty View to be used
	 */
	public void setEmptyView(View newEmptyView);

	/**
	 * Used to call AdapterView's original setEmptyView() method.
	 *
	 * @param newEmptyView - Empty View to be used
	 */
	public void setEmptyViewInternal(View newEmptyView);

}
