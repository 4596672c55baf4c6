/*
 * Callback through which listeners receive each new edit state.
 */
package us.renbenix.edit.sdk.core.api;

import us.renbenix.edit.sdk.base.EditState;

public interface EditStateListener {

    void onEditState(EditState editState);
}
