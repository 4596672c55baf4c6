/*
 * Lists four update modes: All, INSERT, UPDATE and DELETE.
 */
package us.renbenix.edit.sdk.core.install;

public enum UpdateMode {
    All, INSERT, UPDATE, DELETE
}
