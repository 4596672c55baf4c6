/*
 * Plain data for one person circled on a photo. The constructor sets the label text, the bottom
 * flag, the x and y position and the scale. fansId, userIcon and userName start null until their
 * setters are called. Every field has a getter and setter, and the class is Serializable, so all
 * of these fields are written when an instance is serialized.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

/**
 * 照片上圈出的人
 */
public class CirclePerson implements Serializable {
	private String fansId;
	private String contend;
	private int isBottom;
	private double x;
	private double y;
	private double scale;
	private String userIcon;
	private String userName;

	public CirclePerson(String contend, int isBottom, double x, double y, double scale) {
		this.contend = contend;
		this.isBottom = isBottom;
		this.x = x;
		this.y = y;
		this.scale = scale;
	}

	public String getFansId() {
		return fansId;
	}

	public void setFansId(String fansId) {
		this.fansId = fansId;
	}

	public String getContend() {
		return contend;
	}

	public void setContend(String contend) {
		this.contend = contend;
	}

	public int getIsBottom() {
		return isBottom;
	}

	public void setIsBottom(int isBottom) {
		this.isBottom = isBottom;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
