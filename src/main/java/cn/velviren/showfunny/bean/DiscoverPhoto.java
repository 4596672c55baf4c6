/*
 * Holds one photo's path, count, description, id and mark id, all set once by the constructor;
 * there are getters only and no setters.
 */
package cn.velviren.showfunny.bean;

/**
 * 发现页里的一张照片
 */
public class DiscoverPhoto {
	private String path;
	private int count;
	private String desc;
	private int id;
	private String markId;

	public DiscoverPhoto(String path, int count, String desc, int id, String markId) {
		this.path = path;
		this.count = count;
		this.desc = desc;
		this.id = id;
		this.markId = markId;
	}

	public String getPath() {
		return path;
	}

	public String getDesc() {
		return desc;
	}

	public int getId() {
		return id;
	}

	public String getMarkId() {
		return markId;
	}
}
