/*
 * An effect menu fixed to the store's TiltShift type from core.model, not the editor's tool enum;
 * all of its behaviour comes from EffectMenuController.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;

import us.renbenix.edit.sdk.base.view.IPGEditView;
import us.renbenix.edit.sdk.core.model.EffectType;

/**
 * The TiltShift effects of the effect store.
 */
public class TiltShiftMenuController extends EffectMenuController {
    public TiltShiftMenuController(Activity activity, IPGEditView editView) {
        super(activity, editView, EffectType.TiltShift);
    }
}
