package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.widget.TextView;

/**
 * An effect package in the option row; masked while it holds the chosen effect.
 */
public class EffectTypeView extends TextView {
    public EffectTypeView(Context context) {
        super(context);
    }

    public void showEffectTypeMask(boolean show) {
        setSelected(show);
    }
}
