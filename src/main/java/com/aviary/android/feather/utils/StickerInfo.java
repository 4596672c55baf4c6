/*
 * Keeps one shared instance, created on first request, holding sticker names that accumulate
 * across calls and an id list that is swapped whole; clear empties only the names.
 */
package com.aviary.android.feather.utils;

import java.util.ArrayList;
import java.util.List;

public class StickerInfo {

    private static StickerInfo stickerInfo = null;
    private List<String> stickerList = new ArrayList<>();
    private List<String> stickerIdList;

    public static StickerInfo getInstance() {
        if (stickerInfo == null)
            stickerInfo = new StickerInfo();

        return stickerInfo;
    }

    public List<String> getStickerNames() {

        return stickerList;

    }

    public List<String> getStickerIdList() {return  stickerIdList;}
    /**
     * Stores the caller's list reference, so later changes to that list show here.
     */
    public void setStickerIdList(List<String> stickerId) {this.stickerIdList = stickerId; }
    public void setStickerNames(List<String> stickerNames) {
        // Appends rather than replaces, so names from earlier calls and any duplicates remain
        // until clear runs.
        stickerList.addAll(stickerNames);
    }
    public void clear() {
        stickerList.clear();
    }
}
