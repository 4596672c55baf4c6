/*
 * Keeps one process-wide cache of effect opacities and builds the list of tool menus from
 * EffectType. Each opacity is read lazily from the effect's stored EffectOpacity parameter, and
 * the cache keeps it until reset empties it, so values carry over between edits unless reset is
 * called.
 */
package us.renbenix.edit.sdk.base.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.effect.EffectType;
import us.renbenix.edit.sdk.core.install.EffectInstaller;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * The menus of the editor and the opacity of each effect for this edit.
 */
public class MenuManager {
    private static final MenuManager sInstance = new MenuManager();

    private Map<String, Integer> mOpacities = new HashMap<String, Integer>();

    public static MenuManager getInstance() {
        return sInstance;
    }

    public void reset() {
        mOpacities.clear();
    }

    /**
     * The effect's opacity, at first the value of its EffectOpacity parameter (100 without one).
     */
    public int getOpacity(String eftKey) {
        if (!mOpacities.containsKey(eftKey)) {
            // The key must name an installed effect, and a stored value that is not an integer
            // makes parseInt throw.
            EffectParam param = EffectInstaller.getInstance().getEffectByKey(eftKey).params.get("EffectOpacity");
            mOpacities.put(eftKey, null == param ? 100 : Integer.parseInt(param.value));
        }
        // Later calls return the cached value, even when the stored parameter has changed since.
        return mOpacities.get(eftKey);
    }

    public static List<PGEditMenuBean> loadMenus(Context context) {
        List<PGEditMenuBean> menus = new ArrayList<PGEditMenuBean>();
        // One menu per tool, in enum declaration order.
        for (EffectType type : EffectType.values()) {
            PGEditMenuBean menu = new PGEditMenuBean(context);
            menu.setEffect(type);
            menu.setName(type.getResName());
            menu.setIcon(type.getResName());
            menus.add(menu);
        }
        return menus;
    }
}
