/*
 * Serializable photo record with ids, two image paths and a creation date, plus an inner
 * NewPhotoList class that holds a state, a list of NewPhoto and a message. Equality uses photoid
 * alone.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 最新图片
 */
public class NewPhoto implements Serializable{

	private int id;
	private int userid;
	private String hdphotopath; //高清图片路径
	private String picpath;
	private Date createddate; //图片创建时间
	private int photoid;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getHdphotopath() {
		return hdphotopath;
	}

	public void setHdphotopath(String hdphotopath) {
		this.hdphotopath = hdphotopath;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public Date getCreateddate() {
		return createddate;
	}

	public void setCreateddate(Date createddate) {
		this.createddate = createddate;
	}

	@Override
	public String toString() {
		return "NewPhoto [id=" + id + ", userid=" + userid + ", hdphotopath="
				+ hdphotopath + ", picpath=" + picpath + ", createddate="
				+ createddate + ", photoid=" + photoid + "]";
	}

	public int getPhotoid() {
		return photoid;
	}

	public void setPhotoid(int photoid) {
		this.photoid = photoid;
	}


	/**
	 * Two photos with the same photoid are equal even if id, paths or dates differ; two unset
	 * photoids, both 0, also match.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}
		if(o instanceof NewPhoto){

			NewPhoto u = (NewPhoto) o;
			if(u.getPhotoid()==this.getPhotoid()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns photoid directly, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		return photoid;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing NewPhoto instance.
	 */
	public class NewPhotoList{

		private int state;
		private List<NewPhoto> data;
		private String msg;




		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public List<NewPhoto> getData() {
			return data;
		}
		public void setData(List<NewPhoto> data) {
			this.data = data;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		@Override
		public String toString() {
			return "NewPhotoList [state=" + state + ", data=" + data + ", msg="
					+ msg + "]";
		}

	}

}
