/*
 * Wraps one path string, set in the constructor and never changed.
 */
package cn.velviren.showfunny.bean;

/**
 * assets里自带的姿势图片
 */
public class NativePose {
	private String path;

	public NativePose(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
