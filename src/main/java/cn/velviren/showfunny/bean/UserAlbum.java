/*
 * Holds one album entry and compares entries by userid and createddate only; id and picpath play
 * no part.
 */
package cn.velviren.showfunny.bean;

import java.util.Date;
import java.util.List;

/**
 * 云相册里的一天。存在本地数据库，从服务器用Gson解析。同一用户同一天的相册相等
 */
public class UserAlbum {
	private int id;
	private int userid;
	private String picpath;
	private Date createddate;

	public String getPicpath() {
		return picpath;
	}

	public Date getCreateddate() {
		return createddate;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserAlbum))
			return false;
		UserAlbum u = (UserAlbum) o;
		// Date.equals compares millisecond times, so two entries match only with identical
		// timestamps; two null dates match when the users match.
		return u.userid == userid && (createddate == null ? u.createddate == null
				: createddate.equals(u.createddate));
	}

	@Override
	public int hashCode() {
		// Equal entries share the same date, or both have no date and the same userid, so this
		// hash stays consistent with equals.
		return createddate == null ? userid : createddate.hashCode();
	}

	public static class UserAlbumList {
		private List<UserAlbum> data;

		public List<UserAlbum> getData() {
			return data;
		}
	}
}
