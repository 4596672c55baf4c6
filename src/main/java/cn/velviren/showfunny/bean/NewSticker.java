/*
 * Holds one sticker's path, HD path and description, plus local state in newFlag, downloadFlag and
 * downloadPath, which only change through setters. StickerList wraps a count and a list of
 * stickers for a list response.
 */
package cn.velviren.showfunny.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.util.Date;
import java.util.List;

/**
 * 素材库的贴纸(点缀)。存在本地数据库(字段名即列名)，从服务器用Gson解析(字段名即JSON的键)
 */
public class NewSticker {

	/**
	 * 服务器的id(自带的素材用assets里的序号)，不由数据库分配
	 */
	@NoAutoIncrement
	private int id;
	/**
	 * typeId is a String here, unlike the int typeId in NewPose, so setTypeId takes a String.
	 */
	private String typeId;
	private String typeName;
	private String path;
	private String HDPath;
	private String description;
	private Date createdTime;
	/**
	 * 0: 还没看过
	 */
	private int newFlag = 0;
	/**
	 * 1: 已下载到downloadPath
	 */
	private int downloadFlag = 0;
	private String downloadPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPath() {
		return path;
	}

	public String getHDPath() {
		return HDPath;
	}

	public String getDescription() {
		return description;
	}

	public int getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public static class StickerList {
		private int stickerCount;
		/**
		 * stickerCount is stored as given; nothing in this class derives it from the size of
		 * stickerList.
		 */
		private List<NewSticker> stickerList;

		public int getStickerCount() {
			return stickerCount;
		}

		public List<NewSticker> getStickerList() {
			return stickerList;
		}
	}
}
