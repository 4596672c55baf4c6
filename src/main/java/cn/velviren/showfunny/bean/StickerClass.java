/*
 * Serializable pair of a type id and a type name, with a getter and setter for each, the same
 * shape as PoseClass and EffectClass.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

/**
 * 贴纸的一个分类
 */
public class StickerClass implements Serializable {
	private int typeId;
	private String typeName;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
