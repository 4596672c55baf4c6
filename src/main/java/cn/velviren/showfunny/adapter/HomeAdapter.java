/*
 * Builds the home menu rows by pairing each name in the home_item_name string array with the icon
 * at the same index.
 */
package cn.velviren.showfunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;

/**
 * 主菜单ListView的适配器
 */
public class HomeAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    /**
     * Icons are matched to home_item_name by index. The count comes from that string array, so it
     * must not have more than these four entries, or getView runs past this array.
     */
    private int[] drawables = {R.drawable.beautydiagram_bt_select,
            R.drawable.funpic_bt_select, R.drawable.posecenter_bt_select, R.drawable.stickercenter_bt_select};

    /**
     * 构造方法
     *
     * @param context
     */
    public HomeAdapter(Context context) {
        this.context = context;
        // Read once; its length sets getCount.
        items = context.getResources().getStringArray(R.array.home_item_name);
    }

    @Override
    public int getCount() {

        return items.length;
    }

    @Override
    public Object getItem(int position) {

        // No item object or id is exposed, so rows are told apart by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = View.inflate(context, R.layout.home_item, null);
            viewHoder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHoder.itemName = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // The icon and the label are both set on every bind, so a recycled row keeps nothing from
        // the row it showed before.
        viewHoder.image.setImageDrawable(context.getResources().getDrawable(drawables[position]));
        viewHoder.itemName.setText(items[position]);
        return convertView;
    }

    public class ViewHoder {
        public ImageView image;
        public TextView itemName;
    }
}
