/*
 * Serializable holder for one photo's id and two image paths: the regular picture path and an
 * optional high-definition path.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

public class Photo  implements Serializable{
	private String photoId;
	private String picPath;
	private String photoHdPath;
	
	public String getPhotoHdPath() {
		return photoHdPath;
	}

	public void setPhotoHdPath(String photoHdPath) {
		this.photoHdPath = photoHdPath;
	}

	/**
	 * Leaves photoHdPath null, so getPhotoHdPath returns null until setPhotoHdPath is called.
	 */
	public Photo(String photoId, String picPath) {
		super();
		this.photoId = photoId;
		this.picPath = picPath;
	}
	
	



	public Photo(String photoId, String picPath, String photoHdPath) {
		super();
		this.photoId = photoId;
		this.picPath = picPath;
		this.photoHdPath = photoHdPath;
	}


	public String getPhotoId() {
		return photoId;
	}


	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}


	public String getPicPath() {
		return picPath;
	}


	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}


	/**
	 * Prints every field, including a null photoHdPath as the text "null".
	 */
	@Override
	public String toString() {
		return "Photo [photoId=" + photoId + ", picPath=" + picPath
				+ ", photoHdPath=" + photoHdPath + "]";
	}
	
	
	

}
