/*
 * Label placed on a photo at position x, y with a left-side flag, built empty, from all five
 * values, or from JSON. The JSON constructor reads only markDesc, as the name, and markId, so x, y
 * and isLeft stay at 0.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片上的标签。两个同名的标签相等
 */
public class Lable implements Serializable {
	private String lableName;
	private double x;
	private double y;
	private int isLeft;
	private int markId;

	public Lable() {
	}

	public Lable(String lableName, double x, double y, int isLeft, int markId) {
		this.lableName = lableName;
		this.x = x;
		this.y = y;
		this.isLeft = isLeft;
		this.markId = markId;
	}

	public Lable(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("markDesc"))
			lableName = jsonObject.getString("markDesc");
		if (jsonObject.has("markId"))
			markId = jsonObject.getInt("markId");
	}

	public String getLableName() {
		return lableName;
	}

	public void setLableName(String lableName) {
		this.lableName = lableName;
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

	public int getIsLeft() {
		return isLeft;
	}

	public void setIsLeft(int isLeft) {
		this.isLeft = isLeft;
	}

	@Override
	public boolean equals(Object o) {
		// Only lableName is compared; position, side and markId are ignored. The result is false
		// whenever this label's name is null.
		return o instanceof Lable && lableName != null && lableName.equals(((Lable) o).lableName);
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, and any other name uses the name's own hash, matching the
		// name-based equals.
		return lableName == null ? 0 : lableName.hashCode();
	}
}
