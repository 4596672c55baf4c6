/*
 * Plain data holder for an effect: type and child-type names and ids, several path strings with
 * matching download paths, a position, screen ratios, flags and a creation time. It has no logic
 * beyond accessors and a toString that prints every field; the xUtils annotation on id prepares it
 * for that library's database layer.
 */
package cn.velviren.showfunny.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.util.Date;

public class Effect {

	/**
	 * NoAutoIncrement tells xUtils not to generate this key, so callers must set a distinct id
	 * before saving.
	 */
	@NoAutoIncrement
	private int id;
	private String typeName;
	private String name;
	/**
	 * These field names start with capitals, so their setters assign them directly (TPath = tPath)
	 * because the parameter names differ only in case.
	 */
	private String TPath;
	private String HDPath;
	private String childTypeName;
	private String path;
	private String childTypeId;
	private String typeId;
	/**
	 * Position and the two ratio fields are floats that stay 0 until set.
	 */
	private float xCoordinate;
	private float yCoordinate;
	private float ratio_to_screen_for_width;
	private float ratio_to_screen_for_height;
	/**
	 * Held as an int, not a boolean; no range of values is enforced here.
	 */
	private int isFollowFace;
	private Date createdTime;
	private String description;
	private int labeltype;
	/**
	 * Both flags start at 0 on a new object, and their setters accept any int.
	 */
	private int newFlag = 0;
	private int downloadFlag = 0;
	/**
	 * Kept apart from TPath and HDPath, so one object holds both a path and its download
	 * counterpart for each of the two.
	 */
	private String TPathDownloadPath;
	private String HDPathDownloadPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTPath() {
		return TPath;
	}

	public void setTPath(String tPath) {
		TPath = tPath;
	}

	public String getHDPath() {
		return HDPath;
	}

	public void setHDPath(String hDPath) {
		HDPath = hDPath;
	}

	public String getChildTypeName() {
		return childTypeName;
	}

	public void setChildTypeName(String childTypeName) {
		this.childTypeName = childTypeName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getChildTypeId() {
		return childTypeId;
	}

	public void setChildTypeId(String childTypeId) {
		this.childTypeId = childTypeId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public float getxCoordinate() {
		return xCoordinate;
	}

	public void setxCoordinate(float xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	public float getyCoordinate() {
		return yCoordinate;
	}

	public void setyCoordinate(float yCoordinate) {
		this.yCoordinate = yCoordinate;
	}

	public int getIsFollowFace() {
		return isFollowFace;
	}

	public void setIsFollowFace(int isFollowFace) {
		this.isFollowFace = isFollowFace;
	}


	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getTPathDownloadPath() {
		return TPathDownloadPath;
	}

	public void setTPathDownloadPath(String tPathDownloadPath) {
		TPathDownloadPath = tPathDownloadPath;
	}

	public String getHDPathDownloadPath() {
		return HDPathDownloadPath;
	}

	public void setHDPathDownloadPath(String hDPathDownloadPath) {
		HDPathDownloadPath = hDPathDownloadPath;
	}

	public int getLabeltype() {
		return labeltype;
	}

	public void setLabeltype(int labeltype) {
		this.labeltype = labeltype;
	}

	public float getRatio_to_screen_for_width() {
		return ratio_to_screen_for_width;
	}

	public void setRatio_to_screen_for_width(float ratio_to_screen_for_width) {
		this.ratio_to_screen_for_width = ratio_to_screen_for_width;
	}

	public float getRatio_to_screen_for_height() {
		return ratio_to_screen_for_height;
	}

	public void setRatio_to_screen_for_height(float ratio_to_screen_for_height) {
		this.ratio_to_screen_for_height = ratio_to_screen_for_height;
	}

	/**
	 * Concatenates every field in declaration order; null strings and a null createdTime print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "Effect [id=" + id + ", typeName=" + typeName + ", name="
				+ name + ", TPath=" + TPath + ", HDPath=" + HDPath
				+ ", childTypeName=" + childTypeName + ", path=" + path
				+ ", childTypeId=" + childTypeId + ", typeId=" + typeId
				+ ", xCoordinate=" + xCoordinate + ", yCoordinate="
				+ yCoordinate + ", ratio_to_screen_for_width="
				+ ratio_to_screen_for_width + ", ratio_to_screen_for_height="
				+ ratio_to_screen_for_height + ", isFollowFace=" + isFollowFace
				+ ", createdTime=" + createdTime + ", description="
				+ description + ", labeltype=" + labeltype + ", newFlag="
				+ newFlag + ", downloadFlag=" + downloadFlag
				+ ", TPathDownloadPath=" + TPathDownloadPath
				+ ", HDPathDownloadPath=" + HDPathDownloadPath + "]";
	}

	

	
}
