/*
 * A menu entry whose name and icon are resource names, looked up at read time in the context's
 * package. getIconId gives 0 when no drawable has that name. getName falls back to the name as it
 * was set when no string resource matches.
 */
package us.renbenix.edit.sdk.base.bean;

import android.content.Context;

import java.util.List;

import us.renbenix.edit.sdk.base.effect.EffectType;

/**
 * An entry of the menu bar. Name and icon are resource names.
 */
public class PGEditMenuBean {
    private Context mContext;
    private List mChildList;
    private String mIcon;
    private String mName;
    private EffectType mEffect;

    public PGEditMenuBean(Context context) {
        mContext = context;
    }

    public void setChildList(List childList) {
        mChildList = childList;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public int getIconId() {
        return mContext.getResources().getIdentifier(mIcon, "drawable", mContext.getPackageName());
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        int id = mContext.getResources().getIdentifier(mName, "string", mContext.getPackageName());
        // getIdentifier returns 0 for an unknown name. That case shows the stored text instead of
        // looking up a string.
        return 0 == id ? mName : mContext.getString(id);
    }

    public void setEffect(EffectType effect) {
        mEffect = effect;
    }

    public EffectType getEffect() {
        return mEffect;
    }
}
