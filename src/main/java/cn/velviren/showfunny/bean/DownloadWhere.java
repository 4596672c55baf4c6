/*
 * Holds current and total progress values, set through two setters and with no getters.
 */
package cn.velviren.showfunny.bean;

/**
 * 下载进度
 */
public class DownloadWhere {
	private long current;
	private long total;

	public void setCurrent(long current) {
		this.current = current;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
