/*
 * Setters for the labels shown while pulling, releasing and refreshing, plus the last-updated
 * label, the loading drawable and the text typeface.
 */
package cn.velviren.showfunny.custom_view.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout
{

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setLoadingDrawable(Drawable drawable);

    void setLastUpdatedLabel(CharSequence label);

    void setTextTypeface(Typeface tf);

}
