package us.renbenix.edit.sdk.base.controller;

import android.view.View;

/**
 * Opens the tool of the clicked menu (its tag is a PGEditMenuBean).
 */
final class MenuClickHandler implements View.OnClickListener {
    private PGEditController controller;

    MenuClickHandler(PGEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.menuClick(v);
    }
}
