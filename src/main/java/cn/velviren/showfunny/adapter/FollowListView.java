/*
 * A MGridView with only the two standard view constructors, so it can be built in code or inflated
 * from XML; all behaviour is inherited.
 */
package cn.velviren.showfunny.adapter;

import android.content.Context;
import android.util.AttributeSet;

import cn.velviren.showfunny.custom_view.MGridView;

/**
 * 贴纸分组里的表格: 展开到全部高度 (ExpandableListView 的子项)
 */
public class FollowListView extends MGridView {

	public FollowListView(Context context) {
		super(context);
	}

	public FollowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
