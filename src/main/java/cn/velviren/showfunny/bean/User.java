/*
 * Keeps the user's profile in memory and writes each accepted change through to SettingsPerf
 * storage, so values outlive the object. Each setter stores the value in its field and in storage;
 * each getter returns the field, or the stored value when the field is null or empty. getInstance
 * hands out one shared instance, while the JSON constructor builds a separate object whose setters
 * still write to the same storage.
 */
package cn.velviren.showfunny.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户类
 * 
 */
public class User implements Serializable {
	public static final String NAME = "name";
	public static final String EMAIL = "email";
	public static final String PASSWD = "passwd";
	public static final String NEW_PASSWD = "newPasswd";
	public static final String ICO_PATH = "iconPath";
	public static final String UID = "uid";
	public static final String USERSTATUS = "userStatus";
	public static final String PHONE ="phone";
	public static final String PHONE_SYSTEM="phoneSystem";
	public static final String SEX = "sex";
	public static final String RESUME = "resume";
	public static final String BIRTHDAY = "birthday";
	public static final String APP_KEY = "YOUR_APP_KEY";
	//性别 男
	public static final String MALE = "MALE";
	//性别 女
	public static final String FEMALE = "FEMALE";
	//没注册
	public static final String UNREGISTER="UNREGISTER";
	//微信
	public static final String WECHAR ="WECHAR";
	//新浪微博
	public static final String SINA ="SINA";
	//QQ登陆
	public static final String QQ ="QQ";
	//是否登陆过
	public static final String LOGGED_IN="LOGGED_IN";
	//用户登陆标识
	public static final String USERELOGINFROM ="userLoginFrom";
	
	private String userId;
	private String name;
	private String sex;
	private String resume;
	private String birthday;
	
	private String passwd;
	private String userStatus;
	private String userLoginFrom;
	private Context context;
	private String iconPath;
	private String address;
	private String email;
	
	/**
	 * Shared instance, created on the first getInstance call and holding the Context passed that
	 * first time.
	 */
	private static User user;
	
	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static  User getInstance(Context context){
		if(user==null){
			user= new User(context);
		}
		return user;
	}
	
	public static final String ADDRESS = "address";
	
	public static final String AGE = "age";

	public static final String USER_ID="userId";

	public static final String USER_iD="userid";
	
	public static final String APP_KEYY = "appKey";

	
	/**
	 * Works on the static shared instance rather than this one, so getInstance must have run
	 * first; the empty strings pass the setters' "null" check and are written to storage too,
	 * password, status and login source are left as they are, and the "user" preference is reset
	 * to 0, which UserLogBean reads as its user id.
	 */
	public void clearUser(){

		user.setUserId("");
		user.setBirthday("");
		user.setSex("");
		user.setResume("");
		user.setIconPath("");
		user.setAddress("");
		user.setEmail("");
		user.setName("");
		SPUtils.put(context, "user", 0);
	}

	public User(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Builds a separate object, not the shared one, yet every field goes through a setter, so
	 * parsing also overwrites the stored profile values; keys absent from obj leave both the field
	 * and storage untouched.
	 */
	public User(JSONObject obj, Context context) throws JSONException {
		super();

		this.context = context;

		if (obj.has("uid")) {
			String uid;

			uid = obj.getString("uid");

			setUserId(uid);
		}
		if (obj.has("birthday")) {
			setBirthday(obj.getString("birthday"));
		}
		if (obj.has("sex")) {
			setSex(obj.getString("sex"));
		}
		if (obj.has("resume")) {
			setResume(obj.getString("resume"));
		}
		if (obj.has("iconPath")) {
			setIconPath(obj.getString("iconPath"));
		}
		
		if (obj.has("address")) {
			setAddress(obj.getString("address"));
		}
		
		if (obj.has("email")) {
			setEmail(obj.getString("email"));
		}
		
		if (obj.has("name")) {
			setName(obj.getString("name"));
		}
		
		

	}

	public String getUserId() {
		// A null or empty field falls back to the stored value; every getter below follows the
		// same pattern.
		if(TextUtils.isEmpty(userId)){
			return SettingsPerf.getUserId(context);
		}
		return userId;
	}

	public void setUserId(String userId) {
		// The literal text "null", which getString yields for a JSON null, is ignored and replaces
		// neither the field nor the stored value; a real Java null does not match and is passed on
		// to storage.
		if(!"null".equals(userId) ){
			this.userId = userId;
			SettingsPerf.putUserId(context, userId);
		}
		
	}

	public String getEmail() {
		if(TextUtils.isEmpty(email)){
			return SettingsPerf.getEmail(context);
		}else{
			return email;
		}
	}

	public void setEmail(String email) {
		if(! "null".equals(email)){
			this.email = email;
			SettingsPerf.putEmail(context, email);
		}
	}

	public String getName() {

		if(TextUtils.isEmpty(name)){
			return SettingsPerf.getUserName(context);
		}
		return name;
	}

	public void setName(String name) {
         if(!"null".equals(name)){
        	this.name = name;	
        	SettingsPerf.putUserName(context, name);
         }
		
	}

	public String getSex() {
		if(TextUtils.isEmpty(sex)){
			return SettingsPerf.getSex(context);
		}
		return sex;
	}

	public void setSex(String sex) {
		if(!"null".equals(sex)){
			this.sex = sex;
			SettingsPerf.putSex(context, sex);
		}
	}

	public String getResume() {
		if(TextUtils.isEmpty(resume)){
			return SettingsPerf.getResume(context);
		}
		return resume;
	}

	public void setResume(String resume) {
		if(!"null".equals(resume)){
			this.resume = resume;
			SettingsPerf.putResume(context, resume);
		}
		
	}

	public String getIconPath() {
		if(TextUtils.isEmpty(iconPath)){
			return SettingsPerf.getIcoPath(context);
		}
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		System.out.println("iconPath:"+iconPath);
		if(!"null".equals(iconPath)){
			this.iconPath = iconPath;
			SettingsPerf.putIcoPath(context, iconPath);
		}
	}

	public String getAddress() {
		if(TextUtils.isEmpty(address)){
			return SettingsPerf.getAddress(context);
		}
		return address;
	}

	public void setAddress(String address) {
		if(!"null".equals(address)){
			this.address = address;
			SettingsPerf.putAddress(context, address);
		}
	}

	public String getBirthday() {
		if(TextUtils.isEmpty(birthday)){
			return SettingsPerf.getBirthday(context);
		}
		return birthday;
	}

	public void setBirthday(String birthday) {
		if(!"null".equals(birthday)){
			this.birthday = birthday;
			SettingsPerf.putBirthday(context, birthday);
		}
	}
	
	public String getPasswd() {
		if(TextUtils.isEmpty(passwd)){
			return SettingsPerf.getPwd(context);
		}
		return passwd;
	}

	/**
	 * Unlike the profile setters, this one and the status and login-source setters store whatever
	 * they get, including the text "null".
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
		SettingsPerf.putPwd(context, passwd);
	}

	public String getUserStatus() {
		if(TextUtils.isEmpty(userStatus)){
			return SettingsPerf.getUserStatus(context);
		}
		return userStatus;
	}
	//设置用户的登陆状态
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
		SettingsPerf.putUserStatus(context, userStatus);
	}
	
	
	public String getUserLoginFrom() {
		if(TextUtils.isEmpty(userLoginFrom)){
			return SettingsPerf.getUserLoginFrom(context);
		}
		return userLoginFrom;
	}
	//设置用户的登陆来源
	public void setUserLoginFrom(String userLoginFrom) {
		this.userLoginFrom = userLoginFrom;
		SettingsPerf.putUserLoginFrom(context, userLoginFrom);
	}

	

	@Override
	public String toString() {
		// Reads the fields directly, skipping the storage fallback, so a fresh getInstance object
		// gives "null:null".
		return new StringBuilder(String.valueOf(email)).append(":").append(name).toString();
	}

}
