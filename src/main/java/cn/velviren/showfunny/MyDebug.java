/*
 * Holds a compile-time switch for debug logging, currently turned off.
 */
package cn.velviren.showfunny;

class MyDebug {
	// 调试日志开关
	static final boolean LOG = false;
}
