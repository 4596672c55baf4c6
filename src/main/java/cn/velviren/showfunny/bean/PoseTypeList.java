/*
 * Serializable pair of a tag name and a type id, built directly or from a JSON object. toString
 * joins the two values with ":::".
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PoseTypeList implements Serializable{

/**
 * Shared key string for this type; it is not used inside this class.
 */
public static final String PostTypeList = "postTypeList";
private String name;  //标签
private String TypeId;
public PoseTypeList(String name, String typeId) {
	super();
	this.name = name;
	TypeId = typeId;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getTypeId() {
	return TypeId;
}
public void setTypeId(String typeId) {
	TypeId = typeId;
}

/**
 * Each key is optional, and a missing key leaves its field null; for example, {"name":"a"} gives a
 * null TypeId.
 */
public PoseTypeList(JSONObject object) throws JSONException {
	if (object.has("typeId")) {
		this.TypeId=object.getString("typeId");
	}
	if (object.has("name")) {
		this.name = object.getString("name");
	}
}
@Override
public String toString() {
	return  name+":::"+ TypeId;
}

	
}
