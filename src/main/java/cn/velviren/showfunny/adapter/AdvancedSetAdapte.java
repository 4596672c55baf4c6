/*
 * Supplies rows for a settings-style list, each with a label from the string array R.array.set and
 * an icon chosen by its position. Rows reuse inflated views through a ViewHolder kept in the
 * view's tag.
 */
package cn.velviren.showfunny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velviren.showfunny.R;

public class AdvancedSetAdapte extends BaseAdapter {
    private String[] items;
    private Context context;

    public AdvancedSetAdapte(Context context) {
        // The row count is exactly the length of this resource array, and the icon switch in
        // getView assumes its first four entries.
        items=context.getResources().getStringArray(R.array.set);
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row layout is inflated only when no recycled view is passed in; otherwise the holder
        // saved in the tag avoids calling findViewById again.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= View.inflate(context,R.layout.advanced_item,null);
            viewHolder.mImag=(ImageView)convertView.findViewById(R.id.ico);
            viewHolder.mLable=(TextView)convertView.findViewById(R.id.mLable);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.mLable.setText(items[position]);
        // Only positions 0 to 3 set an icon. Any later row keeps whatever image its ImageView
        // already had, either from the layout or from the row it was recycled from.
        switch (position) {
            case 0:
                viewHolder.mImag.setImageDrawable(context.getResources().getDrawable(R.drawable.share_logo));
                break;
            case  1:
                viewHolder.mImag.setImageDrawable(context.getResources().getDrawable(R.drawable.feedback_logo));
                break;
            case 2:
                viewHolder.mImag.setImageDrawable(context.getResources().getDrawable(R.drawable.about_logo));
                break;
            case 3:
                viewHolder.mImag.setImageDrawable(context.getResources().getDrawable(R.drawable.update_logo));
                break;
        }
        return convertView;
    }
    class ViewHolder{
        public ImageView mImag;
        public TextView mLable;
    }
}
