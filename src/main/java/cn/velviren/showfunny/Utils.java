/*
 * Holds app-wide constants and two lazily loaded asset images for the program. getResource and
 * getColorTexture each read a file from the APK assets once through getAssets and keep the bytes
 * in a static field. A fixed, ordered list of six EffectInfo entries maps an integer index to an
 * effect string, and getEffectInfo wraps any index into that list.
 */
package cn.velviren.showfunny;

import android.util.Log;

import cn.velviren.showfunny.util.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    public static final int SCREEN_PORTRAIT = 7;

    public static final int SCREEN_LANDSCAPE = 4;

    /**
     * Null means the asset has not been loaded yet, or the last load failed, so the next getter
     * call tries to read it again.
     */
    private static byte[] resource = null;
    private static byte[] texture = null;

    public static byte[] getResource() {
        if (resource != null) {
            return resource;
        }
        resource = getAssets("color.jpg");
        return resource;
    }

    public static byte[] getColorTexture() {
        if (texture != null) {
            return texture;
        }
        texture = getAssets("colorful.jpg");
        return texture;
    }

    public static final String KEY = "YOUR_SDK_KEY";

    public static final String EFFECT_NORMAL = "Effect=Normal";
    public static final String EFFECT_SKIN_DEPTHCLEAN = "Effect=C360_Skin_DepthClean";
    public static final String EFFECT_SKIN_SOFTWHITENING = "Effect=C360_Skin_SoftWhitening";
    public static final String EFFECT_SKIN_SUNSHINE = "Effect=C360_Skin_Sunshine";
    public static final String EFFECT_SKIN_ROSY = "Effect=C360_Skin_Rosy";
    public static final String EFFECT_SKIN_SOFT = "Effect=C360_Skin_Soft";
    public static final String EFFECT_SKIN_SWEET = "Effect=C360_Skin_Sweet";
    public static final String EFFECT_SKIN_GREENISH = "Effect=C360_Skin_Greenish";

    public static final String EFFECT_SKIN_DEPTHCLEAN_FAST = "Effect=C360_Skin_DepthClean_Fast";
    public static final String EFFECT_SKIN_SOFTWHITENING_FAST = "Effect=C360_Skin_SoftWhitening_Fast";
    public static final String EFFECT_SKIN_SUNSHINE_FAST = "Effect=C360_Skin_Sunshine_Fast";
    public static final String EFFECT_SKIN_ROSY_FAST = "Effect=C360_Skin_Rosy_Fast";
    public static final String EFFECT_SKIN_SOFT_FAST = "Effect=C360_Skin_Soft_Fast";
    public static final String EFFECT_SKIN_SWEET_FAST = "Effect=C360_Skin_Sweet_Fast";
    public static final String EFFECT_SKIN_GREENISH_FAST = "Effect=C360_Skin_Greenish_Fast";

    /**
     * Pairs a display label, which is the constant's own name as text, with the effect string that
     * belongs to it.
     */
    public static class EffectInfo {
        public final String key;
        public final String effect;

        public EffectInfo(String key, String effect) {
            this.key = key;
            this.effect = effect;
        }
    }

    /**
     * The order of the adds in the static block below sets the index that getEffectInfo uses, so
     * reordering them changes which effect each index selects.
     */
    private static final List<EffectInfo> EFFECT_LIST = new ArrayList<EffectInfo>();

    static {
        EFFECT_LIST.add(new EffectInfo("EFFECT_SKIN_DEPTHCLEAN_FAST", EFFECT_SKIN_DEPTHCLEAN_FAST));
        EFFECT_LIST.add(new EffectInfo("EFFECT_SKIN_SOFTWHITENING_FAST", EFFECT_SKIN_SOFTWHITENING_FAST));
        EFFECT_LIST.add(new EffectInfo("EFFECT_SKIN_SUNSHINE_FAST", EFFECT_SKIN_SUNSHINE_FAST));
        EFFECT_LIST.add(new EffectInfo("EFFECT_SKIN_GREENISH_FAST", EFFECT_SKIN_GREENISH_FAST));
        EFFECT_LIST.add(new EffectInfo("EFFECT_SKIN_SOFT_FAST", EFFECT_SKIN_SOFT_FAST));
        EFFECT_LIST.add(new EffectInfo("EFFECT_SKIN_SWEET_FAST", EFFECT_SKIN_SWEET_FAST));
    }

    /**
     * Negative indexes become 0 and the rest wrap modulo the list size of six: 7 % 6 = 1 gives
     * SOFTWHITENING_FAST, and -3 gives DEPTHCLEAN_FAST.
     */
    public static EffectInfo getEffectInfo(int index) {
        if (index < 0) {
            index = 0;
        }

        index = index % EFFECT_LIST.size();
        return EFFECT_LIST.get(index);
    }


    /**
     * Reads the whole asset in 8 KB chunks through the MyApplication instance's AssetManager. Any
     * exception is logged under the "Demo" tag and the method returns null instead of throwing.
     */
    private static byte[] getAssets(String name){
        byte[] resource = null;
        InputStream inStream = null;
        try {
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
            inStream = MyApplication.getInstance().getAssets().open(name);
            byte[] buff = new byte[8192];
            int len;
            while ((len = inStream.read(buff)) != -1) {
                swapStream.write(buff, 0 ,len);
            }
            swapStream.flush();
            resource = swapStream.toByteArray();
        } catch (Exception e) {
            Log.e("Demo", Log.getStackTraceString(e));
        } finally {
            // The stream is closed in finally so it is released on success and on failure alike,
            // and an error from close is ignored.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }

        return resource;
    }

    public static ArrayList<String> mPaths=null;
}
