/*
 * Container for saving a photo, holding a high-definition path, a regular path, a thumbnail path,
 * the user id and stickers. Unlike SavePhoto, poses are kept as one String instead of a list, and
 * it has no label or circle-person lists.
 */
package cn.velviren.showfunny.bean;

import java.util.List;

public class SavePhotoV4 {
	private String HDPhotoPath; //高清大图路径
	private String photoPath;  //相片路径
	private String userid;
	private String thumbnailPhotoPath;//缩略图路径
	private List<Sticker> stickers;
	/**
	 * Poses are held as a single String; whatever format it uses is decided by the code that sets
	 * it.
	 */
	private String poses;
	public SavePhotoV4() {
	}
	
	/**
	 * Arguments map to fields by name, not by position: thumbnailPhotoPath comes sixth,
	 * HDPhotoPath comes last, and no field receives photoDesc.
	 */
	public SavePhotoV4(String photoPath, String userid,
			List<Sticker> stickers, String photoDesc,
			String poses,String thumbnailPhotoPath,String  HDPhotoPath) {
		super();
		this.HDPhotoPath = HDPhotoPath;
		this.photoPath = photoPath;
		this.userid = userid;
		this.stickers = stickers;
		this.poses = poses;
		this.thumbnailPhotoPath = thumbnailPhotoPath;
	}





	public String getPhotoPath() {
		return photoPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public List<Sticker> getStickers() {
		return stickers;
	}
	public void setStickers(List<Sticker> stickers) {
		this.stickers = stickers;
	}
	public String getThumbnailPhotoPath() {
		return thumbnailPhotoPath;
	}

	public void setThumbnailPhotoPath(String thumbnailPhotoPath) {
		this.thumbnailPhotoPath = thumbnailPhotoPath;
	}

	public String getPoses() {
		return poses;
	}

	public void setPoses(String poses) {
		this.poses = poses;
	}

	public String getHDPhotoPath() {
		return HDPhotoPath;
	}

	/**
	 * The parameter is spelled hDPhotoPath, so it is assigned to the HDPhotoPath field without
	 * needing this.
	 */
	public void setHDPhotoPath(String hDPhotoPath) {
		HDPhotoPath = hDPhotoPath;
	}
	

}
