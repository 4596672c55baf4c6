/*
 * Serializable message with a long id, a user id, a title and a creation date, all set once in the
 * constructor and exposed only through getters.
 */
package cn.velviren.showfunny.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送来的一条消息，存在本地消息表
 */
public class VelvirenMessage implements Serializable {
	private long id;
	private int uid;
	private String title;
	private Date createDate;

	public VelvirenMessage(long id, int uid, String title, Date createDate) {
		this.id = id;
		this.uid = uid;
		this.title = title;
		this.createDate = createDate;
	}

	public long getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getTitle() {
		return title;
	}

	public Date getCreateDate() {
		return createDate;
	}
}
