/*
 * Tab bar that takes all its behaviour from LineTabIndicator and additionally declares
 * PageIndicator; both constructors only pass through.
 */
package cn.velviren.showfunny.custom_view.myactionbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.velviren.showfunny.custom_view.LineTabIndicator;

/**
 * Pose库/贴纸库的分页标签: 与LineTabIndicator相同的标签栏 (布局pose_choose_activity两种屏幕共用)
 */
public class TabPageIndicator extends LineTabIndicator implements PageIndicator {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
