/*
 * Keeps strings, booleans and one int in a single private preference file, so they outlive the
 * process. Every method opens the file by the same name on each call and writes through
 * edit().commit(), which writes synchronously; the boolean that commit reports is dropped. Most
 * getter and setter pairs use a fixed key, either a public constant or a literal such as "userId",
 * while a few take the key from the caller. Getters fall back to "" for strings, 0 for the int and
 * false for booleans, except getTakeMode and getCamreaPreviewScale, which default to true, and
 * getCache, which returns null.
 */
package cn.velviren.showfunny.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers over one SharedPreferences file opened in MODE_PRIVATE. All keys share one
 * namespace, so setters that take a caller-chosen key can overwrite a value stored by a named
 * accessor. For example, setDriverName(con, "name", x) replaces the user name. Reading a key with
 * a getter of a different type than it was stored with throws ClassCastException.
 */
public class SettingsPerf {
    /**
     * Name passed to every getSharedPreferences call here; changing it makes every getter return
     * its default, because values already saved stay under the old name.
     */
    private static final String SETTINGS = "SettingsPref.xml";
    public static final String FUN_LIST_CAChE = "funlist_cache";
    public static final String FAN_FAN_CACHE="fanfan_cache";
    public static final String PICtURE_Number="PictureNumber";
    public static final String HOT_FRAGMENT="hot_fragment";
    public static final String PREVIEW_SCALE = "preview_scale";
    public static final String IS_DEFAULT = "is_default";
    public static final String PRE_POSE = "pre_pose";
    public static final String PRE_POSEID = "pre_poseid";
    public static final String PRE_POSETYPE = "pre_posetype";
    public static final String BUDER_DRIVER = "BUDER_DRIVER";
    public static final String BUDER_DRIVER_NAME = "BUDER_DRIVER_NAME";
    public static final String TOURIST="Tourist";
    public static final String IsGuidance="IsGuidance";
    public static final String default_id = "350";
    public static final String ISTOUCH = "ISTOUCH";
    public static final String ISPRO = "ISPRO";
    public static final String ISAUTOSTABILISE = "ISAUTOSTABILISE";
    public static final String SINA = "SINA";
    public static final String QQ = "QQ";
    public static final String RENREN = "RENREN";
    public static final String INDUSTRY = "industry";
    public static final String HOBBY = "hobby";


    /**
     * Stores a flag under whatever key the caller passes; getIsAauth reads it back and gives false
     * when that key was never written.
     */
    public static void setauth(Context con,String weibo,boolean is_auth){
        SharedPreferences settings = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putBoolean(weibo, is_auth).commit();
    }
    /**
     * Same write as setauth; getTakeMode and getTouchMode both read the flag it stores when given
     * the same key, and they differ only when the key is unset.
     */
    public static void setTakeMode(Context con,String name,boolean takemode){
        SharedPreferences settings = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        settings.edit().putBoolean(name, takemode).commit();
    }
    public static boolean getIsAauth(Context con,String weibo){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return perferences.getBoolean(weibo, false);
    }
    /**
     * Defaults to true where getTouchMode defaults to false, so for a key never written
     * getTakeMode(con, k) returns true while getTouchMode(con, k) returns false.
     */
    public static boolean getTakeMode(Context con,String name){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return perferences.getBoolean(name, true);
    }

    public static boolean getTouchMode(Context con,String name){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return perferences.getBoolean(name, false);
    }

    /**
     * Uses the fixed BUDER_DRIVER key, so getBuderDriver returns "" until this has been called
     * once.
     */
    static public void setBuderDriver(Context context, String driver) {
        SharedPreferences _settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        _settings.edit().putString(BUDER_DRIVER, driver).commit();
    }

    static public String getBuderDriver(Context context) {
        SharedPreferences _settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return _settings.getString(BUDER_DRIVER, "");
    }

    /**
     * Writes the fixed BUDER_DRIVER_NAME key; setDriverName(con, BUDER_DRIVER_NAME, x) below has
     * the same effect.
     */
    static public void setDriverName(Context context, String name) {
        SharedPreferences _settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        _settings.edit().putString(BUDER_DRIVER_NAME, name).commit();
    }

    static public String getDriverName(Context context) {
        SharedPreferences _settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return _settings.getString(BUDER_DRIVER_NAME, "");
    }

    /**
     * With getDriverName(con, key) this overload acts as a general string store over the whole
     * file, reaching keys that the named accessors also use.
     */
    static public void setDriverName(Context context, String key, String value) {
        SharedPreferences _settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        _settings.edit().putString(key, value).commit();
    }

    /**
     * Returns "" both for a missing key and for a stored empty string, so a caller cannot tell the
     * two apart.
     */
    static public String getDriverName(Context context, String key) {
        SharedPreferences _settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return _settings.getString(key, "");
    }

    /**
     * Like the other profile setters, this writes one fixed literal key; passing null removes the
     * key, so getUserId then returns "".
     */
    public static void putUserId(Context con,String sign){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("userId",sign).commit();
    }
    
    public  static String  getUserId(Context con){
    SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    return  perferences.getString("userId","");
    }
    public static void putUserName(Context con,String name){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("name",name).commit();
    }
    
    public  static String  getUserName(Context con){
    SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    return  perferences.getString("name", "");
    }
    public static void putIcoPath(Context con,String path){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("iconPath",path).commit();
    } 
    
    public  static String  getIcoPath(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("iconPath", "");
        }
    public static void putEmail(Context con,String Email){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("email",Email).commit();
    }
    
    public  static String  getEmail(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("email", "");
        }
    public static void putPwd(Context con,String Pwd){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("passwd",Pwd).commit();
    }
    
    public  static String  getPwd(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("passwd", "");
        }
    public static void putSex(Context con,String sex){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("sex",sex).commit();
    }
    
    public  static String  getSex(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("sex", "");
        }
    public static void putResume(Context con,String resume){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("resume",resume).commit();
    }
    
    public  static String  getResume(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("resume", "");
        }
    public static void putAddress(Context con,String address){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("address",address).commit();
    }
    
    public  static String  getAddress(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("address", "");
        }
    public static void putPhone(Context con,String phone){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("phone",phone).commit();
    }
    
    public  static String  getPhone(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("phone", "");
        }
    /**
     * Age is kept as a string, so getAge returns exactly what was stored and "" when unset, not 0.
     */
    public static void putAge(Context con,String age){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("age",age).commit();
    }
    
    public  static String  getAge(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("age", "");
        }
    public static void putBirthday(Context con,String birthday){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("birthday",birthday).commit();
    }
    
    public  static String  getBirthday(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("birthday", "");
        }
    public static void putUserStatus(Context con,String userStatus){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("userStatus",userStatus).commit();
    }
    
    public  static String  getUserStatus(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("userStatus", "");
        }
    public static void putUserLoginFrom(Context con,String userLoginFrom){
        SharedPreferences userInfo = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        userInfo.edit().putString("userLoginFrom",userLoginFrom).commit();
    }
    
    public  static String  getUserLoginFrom(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString("userLoginFrom", "");
        }
    /**
     * Writes the IsGuidance key that getISBuidance reads, with false when it was never set.
     */
    public static void setIsGuidance(Context con,boolean guidance){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putBoolean(IsGuidance, guidance).commit();
    }
    public static boolean getISBuidance(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getBoolean(IsGuidance, false);
    }

    /**
     * TOURIST flag; getTourist reports false until this stores true.
     */
    public static void putTourist(Context con,boolean status){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putBoolean(TOURIST, status).commit();
    }
    
    public  static boolean  getTourist(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getBoolean(TOURIST, false);
        }
    /**
     * Stores the raw string without checking it; a value that is not a JSON object saves fine but
     * makes a later getCache on that key throw JSONException.
     */
    public static void putCache(Context con,String key,String value){
    SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    perferences.edit().putString(key, value).commit();
    }
    /**
     * TextUtils.isEmpty is true for a missing key and for a stored "", and both give null;
     * otherwise the whole string is parsed, so a stored {"a":1} yields an object with a = 1, while
     * [1] throws JSONException.
     */
    public  static JSONObject  getCache(Context con,String key) throws JSONException{
    SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    String result = perferences.getString(key, "");
    return  !TextUtils.isEmpty(result)?new JSONObject(result):null;
    }
    /**
     * Same write as putCache; the value is read back with getDriverName(con, key), or with
     * getCache when it holds a JSON object.
     */
    public static void putMyFragment(Context con,String key,String value){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putString(key, value).commit();
        }
    /**
     * The parameter is a boxed Boolean, so a null argument throws NullPointerException when it is
     * unboxed for putBoolean.
     */
    public static void putCamreaPreviewScale(Context con,Boolean value){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putBoolean(PREVIEW_SCALE, value).commit();
        }

    /**
     * Defaults to true, so an unset PREVIEW_SCALE reads as enabled.
     */
    public static boolean getCamreaPreviewScale(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getBoolean(PREVIEW_SCALE, true);
        }
    /**
     * Writes IS_DEFAULT; getIsDefault reads it back and gives false when it was never written.
     */
    public static void isDefault(Context con,boolean value){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putBoolean(IS_DEFAULT, value).commit();
        }
    public static boolean getIsDefault(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getBoolean(IS_DEFAULT, false);
        }
    public static void putPose(Context con,String value){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putString(PRE_POSE, value).commit();
        }
    public static String getPose(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getString(PRE_POSE, "");
        }
    /**
     * Kept as an int, so reading PRE_POSEID through a string getter such as getDriverName(con,
     * PRE_POSEID) throws ClassCastException; getPoseId returns 0 when unset, which looks the same
     * as a stored 0.
     */
    public static void putPoseId(Context con,int value){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putInt(PRE_POSEID, value).commit();
        }
    /**
     * Read back with getDriverName(con, PRE_POSETYPE), which gives "" when unset.
     */
    public static void putPoseType(Context con,String value){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        perferences.edit().putString(PRE_POSETYPE, value).commit();
        }
    public static int getPoseId(Context con){
        SharedPreferences perferences = con.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        return  perferences.getInt(PRE_POSEID, 0);
        }
}
