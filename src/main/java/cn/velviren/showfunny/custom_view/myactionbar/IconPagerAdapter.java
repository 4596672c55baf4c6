package cn.velviren.showfunny.custom_view.myactionbar;

/**
 * Supplies an icon resource id for each index from 0 to getCount() - 1.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
