/*
 * Builds request URLs by taking a base host string resource and appending the text of each given
 * string resource in the order passed. The five methods differ only in which host resource starts
 * the URL. With no ids passed, the result is the host alone.
 */
package cn.velviren.showfunny.util;

import android.content.Context;

import cn.velviren.showfunny.R;

public class Contsant
{
	/**
	 * host + 各资源字符串拼接成请求地址
	 * 
	 * @param stringID
	 * @return
	 */
	public static String appendRequesturl(Context context, int... stringID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(context.getString(R.string.host));
		// For example, ids a then b give host + text(a) + text(b); an invalid id throws from
		// getString.
		for (int i : stringID)
		{
			sb.append(context.getString(i));
		}
		return sb.toString();
	}

	/**
	 * host2 + 各资源字符串拼接成请求地址
	 * 
	 * @param stringID
	 * @return
	 */
	public static String appendRequesturl2(Context context, int... stringID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(context.getString(R.string.host2));
		for (int i : stringID)
		{
			sb.append(context.getString(i));
		}
		return sb.toString();
	}
	
	/**
	 * 8081
	 * @param context
	 * @param stringID
	 * @return
	 */
	public static String appendRequesturl8081(Context context, int... stringID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(context.getString(R.string.host8081));
		for (int i : stringID)
		{
			sb.append(context.getString(i));
		}
		return sb.toString();
	}
	
	/**
	 * 指引数据等请求
	 * 
	 * @param stringID
	 * @return
	 */
	public static String appendRequesturl3(Context context, int... stringID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(context.getString(R.string.hostzhiyinip));
		for (int i : stringID)
		{
			sb.append(context.getString(i));
		}
		return sb.toString();
	}
	
	
	//会员登陆
	public static String appendMemberurl(Context context, int... stringID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(context.getString(R.string.hostmember));
		for (int i : stringID)
		{
			sb.append(context.getString(i));
		}
		return sb.toString();
	}
	
}
