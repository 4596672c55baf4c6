/*
 * Holds a custom permission name as a constant.
 */
package cn.velviren.showfunny;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.velviren.showfunny.permission.JPUSH_MESSAGE";
    }
}
