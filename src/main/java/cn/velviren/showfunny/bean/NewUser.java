/*
 * User profile with ten fields and a getter for almost every one of them. Setters exist only for
 * id, uid, sex, resume and address, so the other fields cannot be changed through this class.
 */
package cn.velviren.showfunny.bean;

/**
 * 登录用户的资料。存在本地数据库(id是本地主键，uid是服务器的用户id)，从登录的返回用Gson解析
 */
public class NewUser {
	private int id;
	private int uid;
	/**
	 * userId is a third id field, alongside id and uid; it has a getter but no setter.
	 */
	private int userId;
	private String name;
	private String email;
	private String sex;
	private String birthday;
	private String resume;
	private String iconPath;
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 修改资料的返回: {"root": 用户资料}
	 */
	public static class UpdateUser {
		/**
		 * The only field of the wrapper; getRoot returns the user profile parsed from the update
		 * response.
		 */
		private NewUser root;

		public NewUser getRoot() {
			return root;
		}
	}
}
