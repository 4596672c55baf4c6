package us.renbenix.edit.sdk.base.controller;

import us.renbenix.edit.sdk.core.model.EffectType;

/**
 * The Frame effects of the effect store.
 */
public class FrameMenuController extends EffectMenuController {
    public FrameMenuController() {
        super(null, null, EffectType.Frame);
    }
}
