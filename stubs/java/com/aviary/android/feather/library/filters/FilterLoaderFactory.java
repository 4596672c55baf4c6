// Stands in for the Aviary editor SDK's tool names (not served), as the "tools-list" extra gives
// them.
package com.aviary.android.feather.library.filters;

public class FilterLoaderFactory {

	public enum Filters {
		EFFECTS, ADJUST, CROP, TILT_SHIFT, STICKERS
	}
}
