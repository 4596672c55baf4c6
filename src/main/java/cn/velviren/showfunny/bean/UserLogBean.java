/*
 * Records one use of an app function together with device details for a usage log. The
 * context-taking constructor fills device, function, date and user fields from Constant helpers,
 * its arguments and stored preferences; count starts at 1 for every new record, and the rest of
 * the class is plain getters and setters.
 */
package cn.velviren.showfunny.bean;

import android.content.Context;

import cn.velviren.showfunny.util.Constant;
import cn.velviren.showfunny.util.SPUtils;

/**
 * @description 用户使用记录
 */
public class UserLogBean {
	//主键
	int id ;
	//数量
	int count=1;
	//使用日期
	String useDate;
	
	/**
	 * Holds the device IP address taken by Constant.getAndroidIp.
	 */
	String user_machine_info;
	String machine_id;
	//操作系统版本
	String osversion;
	//机器版本
	String machineversion;
	//app版本
	String appversion;
	//用户id
	int userId;
	//使用功能
	String functionId;

	/**
	 * Leaves every field null or 0 except count, which stays 1.
	 */
	public UserLogBean() {}

	public UserLogBean( String functionId, String userDate,Context ctx) {
		super();
		//捕获ip地址和机器标识
		this.user_machine_info = Constant.getAndroidIp(ctx);
		this.machine_id = Constant.getAndroidId(ctx);
		//捕获手机系统版本
		this.osversion = Constant.getAndroidVersion();
		//捕获app版本
		this.appversion = Constant.getAppVersion(ctx);
		//捕获机器类型
		this.machineversion=Constant.getPhoneModel();
		
		this.functionId = functionId;
		// The userDate argument is kept as useDate unchanged; the user id is then read from the
		// "user" preference with default 0 and cast to Integer, so that entry must hold an int,
		// and after User.clearUser writes 0 there the record gets user id 0.
		this.useDate = userDate;
		//用户id从sp中读取
		this.userId = (Integer)SPUtils.get(ctx, "user", 0);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMachine_id() {
		return machine_id;
	}

	public void setMachine_id(String machine_id) {
		this.machine_id = machine_id;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getUser_machine_info() {
		return user_machine_info;
	}

	public void setUser_machine_info(String user_machine_info) {
		this.user_machine_info = user_machine_info;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getOsversion() {
		return osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public String getMachineversion() {
		return machineversion;
	}

	public void setMachineversion(String machineversion) {
		this.machineversion = machineversion;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	@Override
	public String toString() {
		return "UserLog [id=" + id + ", machine_id=" + machine_id
				+ ", functionId=" + functionId + ", user_machine_info="
				+ user_machine_info + ", count=" + count + ", useDate="
				+ useDate + ", userId=" + userId + ", osversion=" + osversion
				+ ", machineversion=" + machineversion + ", appversion="
				+ appversion + "]";
	}
}
