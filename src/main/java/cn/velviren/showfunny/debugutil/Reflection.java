package cn.velviren.showfunny.debugutil;

/**
 * MyXmlParse持有的反射辅助对象，目前没有成员被用到
 */
public class Reflection {
}
