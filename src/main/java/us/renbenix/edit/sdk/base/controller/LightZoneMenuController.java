/*
 * The effect menu for the LightZone type. Everything else comes from EffectMenuController.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;

import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.core.model.EffectType;

/**
 * The LightZone effects of the effect store.
 */
public class LightZoneMenuController extends EffectMenuController {
    public LightZoneMenuController(Activity activity, IPGEditView editView) {
        super(activity, editView, EffectType.LightZone);
    }
}
