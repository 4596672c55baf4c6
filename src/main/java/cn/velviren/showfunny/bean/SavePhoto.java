/*
 * Mutable container describing a photo to be saved. It holds where the photo comes from, its full
 * and thumbnail paths, the owning user id and a description. It also holds lists of stickers,
 * labels and circle persons. The no-argument constructor allows building it field by field with
 * setters.
 */
package cn.velviren.showfunny.bean;

import java.util.List;

public class SavePhoto {
	private String comeFrom;
	private String photoPath;
	private String userid;
	private String thumbnailPhotoPath;//缩略图路径
	private List<Sticker> stickers;
	private String photoDesc;
	private List<Lable> lables;
	private List<CirclePerson> circlPersons;
	/**
	 * Leaves every field null, including the three lists, so readers of the getters must check for
	 * null.
	 */
	public SavePhoto() {
	}
	

	
	/**
	 * The parameter order differs from the field order: thumbnailPhotoPath comes last. Passing
	 * arguments by field position would therefore swap it with other strings. The lists are stored
	 * as given, so later changes made by the caller are visible through the getters.
	 */
	public SavePhoto(String comeFrom, String photoPath, String userid,
			List<Sticker> stickers, String photoDesc, List<Lable> lables,
			List<CirclePerson> circlPersons, String thumbnailPhotoPath) {
		super();
		this.comeFrom = comeFrom;
		this.photoPath = photoPath;
		this.userid = userid;
		this.stickers = stickers;
		this.photoDesc = photoDesc;
		this.lables = lables;
		this.circlPersons = circlPersons;
		this.thumbnailPhotoPath = thumbnailPhotoPath;
	}



	public String getComeFrom() {
		return comeFrom;
	}
	public void setComeFrom(String comeFrom) {
		this.comeFrom = comeFrom;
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
	public String getPhotoDesc() {
		return photoDesc;
	}
	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}
	public List<Lable> getLables() {
		return lables;
	}
	public void setLables(List<Lable> lables) {
		this.lables = lables;
	}
	public List<CirclePerson> getCirclPersons() {
		return circlPersons;
	}
	public void setCirclPersons(List<CirclePerson> circlPersons) {
		this.circlPersons = circlPersons;
	}
	public String getThumbnailPhotoPath() {
		return thumbnailPhotoPath;
	}

	public void setThumbnailPhotoPath(String thumbnailPhotoPath) {
		this.thumbnailPhotoPath = thumbnailPhotoPath;
	}
	

}
