/*
 * Keeps a sticker list and an array of sticker class names in static fields shared across the
 * process. Both stay null until their setters run, and each setter replaces the stored reference.
 */
package com.aviary.android.bean;

import java.util.List;

public class DownStickerInfo {
private static List<DownStickerx> downStickerInfo = null;
private static String[] downStickerClassNames = null;
public static List<DownStickerx> getDownStickerInfo() {
	return downStickerInfo;
}
public static void setDownStickerInfo(List<DownStickerx> downStickerInfo) {
	DownStickerInfo.downStickerInfo = downStickerInfo;
}
public static String[] getDownStickerClassNames() {
	return downStickerClassNames;
}
public static void setDownStickerClassNames(String[] downStickerClassNames) {
	DownStickerInfo.downStickerClassNames = downStickerClassNames;
}

}
