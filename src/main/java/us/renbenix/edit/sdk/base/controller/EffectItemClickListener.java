/*
 * Applies a tapped effect item. It reads the PGEftDispInfo stored as the view's tag, builds a
 * MakePhotoBean from that effect's config and renders it through the controller's renderer. It
 * then scrolls the list and updates the type-item masks. All results are written into fields of
 * the shared EffectMenuController, so the controller sees the new selection after the click
 * returns.
 */
package us.renbenix.edit.sdk.base.controller;

import android.view.View;

import us.renbenix.edit.sdk.base.bean.MakePhotoBean;
import us.renbenix.edit.sdk.base.manager.MenuManager;
import us.renbenix.edit.sdk.core.effect.PGFilterEffect;
import us.renbenix.edit.sdk.core.model.EffectConfig;
import us.renbenix.edit.sdk.core.model.EffectTexture;
import us.renbenix.edit.sdk.core.model.EffectTextureSet;
import us.renbenix.edit.sdk.core.model.PGEftDispInfo;

final class EffectItemClickListener implements View.OnClickListener {
	private EffectMenuController controller;

	EffectItemClickListener(EffectMenuController controller) {
		this.controller = controller;

	}

	@Override
	public final void onClick(View v) {
		// The tapped view's tag has to be a PGEftDispInfo, or this cast throws ClassCastException.
		controller.selectedEffect = (PGEftDispInfo) v.getTag();
		controller.makePhotoBean = new MakePhotoBean();
		PGFilterEffect filterEffect = new PGFilterEffect();
		filterEffect.setEffectKey(controller.selectedEffect.eft_key);
		EffectConfig config = filterEffect.buildMakeEft();
		controller.makePhotoBean.setGpuCmd(config.gpuCmd);

		EffectTextureSet textureSet = config.texture;

		// Only the first texture is used, and only when the set, its list and that first element
		// are all non-null.
		if (null != textureSet && null != textureSet.textures && null != textureSet.textures.get(0)) {
			controller.makePhotoBean.setTextureIndex(textureSet.textures.get(0).textureIndex);
			controller.makePhotoBean.setTexturePath(textureSet.getTexturePath());
		}

		int opacity = MenuManager.getInstance().getOpacity(controller.selectedEffect.eft_key);
		controller.renderer.renderEffect(controller.makePhotoBean);
		controller.makePhotoBean.setGpuParams("EffectOpacity", String.valueOf(opacity));
		controller.refreshEffectView();
		// Centers the tapped item, using its index among the container's children.
		controller.effectListView.getThirdHorizontalLayout().smoothScrollItemToCenter(controller.effectListView.getThirdHorizontalLayout().getLinearContainer().indexOfChild(v));
		controller.selectedView = v;
		if (null != controller.currentTypeItem) {
			controller.currentTypeItem.showEffectTypeMask(true);
		}

		// The previous type item is unmasked only when it differs from the current one, so
		// repeated taps within one type keep its mask on.
		if (null != controller.previousTypeItem && (controller.previousTypeItem != controller.currentTypeItem)) {
			controller.previousTypeItem.showEffectTypeMask(false);
		}

		// Saved so the next tap can unmask this type if the user switches type.
		controller.previousTypeItem = controller.currentTypeItem;
	}
}
