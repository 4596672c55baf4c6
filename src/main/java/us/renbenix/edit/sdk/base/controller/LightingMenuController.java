/*
 * The effect menu for the Lighting type. Everything else comes from EffectMenuController.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;

import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.core.model.EffectType;

/**
 * The Lighting effects of the effect store.
 */
public class LightingMenuController extends EffectMenuController {
    public LightingMenuController(Activity activity, IPGEditView editView) {
        super(activity, editView, EffectType.Lighting);
    }
}
