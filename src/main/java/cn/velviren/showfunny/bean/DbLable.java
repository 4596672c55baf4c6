/*
 * Holds one label name; the no-argument constructor leaves name null, and id is never assigned in
 * this class.
 */
package cn.velviren.showfunny.bean;

/**
 * 用户输入过的标签，存在本地数据库
 */
public class DbLable {
	private int id;
	private String name;

	public DbLable() {
	}

	public DbLable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
