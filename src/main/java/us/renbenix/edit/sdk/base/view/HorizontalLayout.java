/*
 * Wraps a horizontal LinearLayout in a scroll view, so callers can append styled text items and
 * scroll any one of them to the middle.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velviren.showfunny.R;

/**
 * A row of items that scrolls sideways.
 */
public class HorizontalLayout extends HorizontalScrollView {
    private LinearLayout mLinearContainer;

    public HorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinearContainer = new LinearLayout(context);
        // A HorizontalScrollView holds a single child, so all items go into this container, not
        // into the scroll view.
        addView(mLinearContainer);
    }

    public LinearLayout getLinearContainer() {
        return mLinearContainer;
    }

    public void smoothScrollItemToCenter(int index) {
        View item = mLinearContainer.getChildAt(index);
        if (null != item) {
            // The offset centres the item: an item at left 600 with width 200 in a view 1080 wide
            // gives 600 + 100 - 540 = 160; the scroll view clamps offsets that are out of range.
            smoothScrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    /**
     * Adds an item with the given text, tag and click listener.
     */
    public <T extends TextView> T addItem(T item, CharSequence text, Object tag, View.OnClickListener listener) {
        // Every item gets the same padding, centring and text colours, so rows look alike whoever
        // fills them.
        int padding = getResources().getDimensionPixelSize(R.dimen.pg_sdk_edit_item_padding);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(getResources().getColorStateList(R.color.pg_sdk_edit_text));
        item.setText(text);
        // The tag can carry the item's data for its listener; RotateMenuController passes null.
        item.setTag(tag);
        item.setOnClickListener(listener);
        mLinearContainer.addView(item);
        return item;
    }
}
