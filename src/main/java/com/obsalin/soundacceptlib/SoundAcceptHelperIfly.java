/*
 * Turns decoded integers from an IflyWmHelper receiver into reference code strings for a delegate.
 * startDecode initializes and starts the receiver, and stopDecode stops it and then uninitializes
 * it. Each value arrives in onShowResult, which first passes it to the delegate unchanged. It then
 * looks the value up in functionCodes, a key-to-value table built at construction from the "Sound
 * Code" SharedPreferences with built-in defaults. A value of 3 is not looked up itself: it marks
 * the next 0–2 value to be shifted by 3, so four raw values reach the six table values 0–5.
 */
package com.obsalin.soundacceptlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavan.engine.IflyWmHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @brief 解码声音代码的辅助类
 */
public class SoundAcceptHelperIfly implements IflyWmHelper.IflyWmListener {

    /**
     * @brief 声音解码数据回调代理
     */
    public interface SoundCodeAcceptListenerIfly {
        /**
         * Called for every value onShowResult receives, before any translation, including 3 and
         * values outside 0–3.
         */
        public abstract void onAcceptOriginalCodeIfly(int originalCode);

        /**
         * Receives a table key joined to CONTROL_END by a space, once for each table entry whose
         * value matches the translated code.
         */
        public abstract void onAcceptReferenceCodeIfly(String referenceCode);

        public abstract void onPairCodeFinishIfly(boolean successed);
    }

    private static final String TAG = "ComAir5Helper";
    private Context appContext;
    private SoundCodeAcceptListenerIfly soundCodeAcceptListener;

    /**
     * initWm has to run before startWmReceive; the result is true whatever the helper does.
     */
    public boolean startDecode() {
        wmHelper.initWm();
        wmHelper.startWmReceive();
        return true;
    }

    /**
     * Reverses startDecode's order: receiving stops before the helper is uninitialized.
     */
    public boolean stopDecode() {
        wmHelper.stopWmReceive();
        wmHelper.uninitWm();
        return true;
    }

    boolean getIsDidPairCode() {
        return true;
    }

    public void resetPairCode() {
    }

    public boolean startPairCode() {
        return true;
    }

    public void stopPairCode() {
    }

    /**
     * Maps each control key string to the integer that triggers it; filled once in the constructor
     * and only read afterwards.
     */
    private Map<String, Integer> functionCodes;
    private IflyWmHelper wmHelper;

    /**
     * These strings are SharedPreferences keys, table keys and the first part of each reference
     * code at once, so changing one changes all three.
     */
    private static final String CONTROL_TAKE_PHOTO = "3C 52 4F 43 4B 45 52 3E 35 3B";
    private static final String CONTROL_CONTINUOUS_TAKE_PHOTO = "3C 52 4F 43 4B 45 52 3E 36 3B";
    private static final String CONTROL_ZOOM_IN = "3C 52 4F 43 4B 45 52 3E 32 3B";
    private static final String CONTROL_ZOOM_OUT = "3C 52 4F 43 4B 45 52 3E 34 3B";
    private static final String CONTROL_SWITCH_CAMERA = "3C 52 4F 43 4B 45 52 3E 33 3B";
    private static final String CONTROL_FLASH = "3C 52 4F 43 4B 45 52 3E 31 3B";
    /**
     * Appended to every reference code and never used as a table key.
     */
    private static final String CONTROL_END = "3C 52 4F 43 4B 45 52 3E 30 3B";

    /**
     * @brief 构造方法
     * @param context
     *            Application中的ApplicationContext
     * @param delegate
     *            声音代码读取的接口指针
     */
    public SoundAcceptHelperIfly(Context context, SoundCodeAcceptListenerIfly delegate) {
        this.appContext = context;

        this.soundCodeAcceptListener = delegate;

        // getDefaultFunctionCodes reads appContext, so the context has to be assigned before this
        // call.
        this.functionCodes = this.getDefaultFunctionCodes();

        // The helper registers itself, so receiver callbacks come back to onShowResult,
        // onShowError and onShowLogResult on this instance.
        this.wmHelper = new IflyWmHelper(this);
    }

    /**
     * Example: for key K the result is K, one space, then CONTROL_END.
     */
    private String combinationCodeByKey(String codeKey) {
        return codeKey + " " + CONTROL_END;
    }

    /**
     * Each stored int overrides a default. With nothing stored, take photo is 0, zoom in 1, zoom
     * out 2, switch camera 3, continuous photo 4 and flash 5. Stored values are not checked for
     * duplicates, so two keys with the same value both fire in onShowResult.
     */
    private Map<String, Integer> getDefaultFunctionCodes() {
        Map<String, Integer> result = new HashMap<String, Integer>();

        SharedPreferences prefs = appContext.getSharedPreferences("Sound Code", Context.MODE_PRIVATE);
        int code0 = prefs.getInt(CONTROL_TAKE_PHOTO, 0);
        int code1 = prefs.getInt(CONTROL_CONTINUOUS_TAKE_PHOTO, 4);
        int code2 = prefs.getInt(CONTROL_ZOOM_IN, 1);
        int code3 = prefs.getInt(CONTROL_ZOOM_OUT, 2);
        int code4 = prefs.getInt(CONTROL_SWITCH_CAMERA, 3);
        int code5 = prefs.getInt(CONTROL_FLASH, 5);

        result.put(CONTROL_TAKE_PHOTO, code0);
        result.put(CONTROL_CONTINUOUS_TAKE_PHOTO, code1);
        result.put(CONTROL_ZOOM_IN, code2);
        result.put(CONTROL_ZOOM_OUT, code3);
        result.put(CONTROL_SWITCH_CAMERA, code4);
        result.put(CONTROL_FLASH, code5);

        return result;
    }

    /**
     * All six keys must be present in dic, because unboxing a missing Integer throws
     * NullPointerException; commit writes synchronously.
     */
    private void setDefaultFunctionCodes(Map<String, Integer> dic) {
        SharedPreferences prefs = appContext.getSharedPreferences("Sound Code", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(CONTROL_TAKE_PHOTO, dic.get(CONTROL_TAKE_PHOTO));
        editor.putInt(CONTROL_CONTINUOUS_TAKE_PHOTO, dic.get(CONTROL_CONTINUOUS_TAKE_PHOTO));
        editor.putInt(CONTROL_ZOOM_IN, dic.get(CONTROL_ZOOM_IN));
        editor.putInt(CONTROL_ZOOM_OUT, dic.get(CONTROL_ZOOM_OUT));
        editor.putInt(CONTROL_SWITCH_CAMERA, dic.get(CONTROL_SWITCH_CAMERA));
        editor.putInt(CONTROL_FLASH, dic.get(CONTROL_FLASH));

        editor.commit();
    }

    /**
     * Set by a 3 and cleared by the next value in 0–2; values outside 0–3 leave it unchanged.
     */
    private boolean isCombinationCode;

    @Override
    public void onShowError(String sError) {

    }

    @Override
    public void onShowLogResult(String logText) {

    }

    @Override
    public void onShowResult(int nResult) {
        // Without a delegate nothing happens, and a 3 is not even remembered.
        if (this.soundCodeAcceptListener != null) {
            this.soundCodeAcceptListener.onAcceptOriginalCodeIfly(nResult);

            // 码值 3 表示组合码，其后的 0~2 码值按加 3 处理
            if (nResult == 3) {
                isCombinationCode = true;
            }
            else if (nResult < 3 && nResult >= 0) {
                int tempCode = nResult;

                if (isCombinationCode) {
                    // Example: 3 followed by 1 gives tempCode 4, which with the defaults matches
                    // continuous photo; a 1 on its own gives 1, zoom in.
                    tempCode = nResult + 3;
                    isCombinationCode = false;
                }

                // Every entry is scanned instead of doing a reverse lookup, so each key holding
                // the value is reported; the order of HashMap iteration is unspecified.
                Iterator<String> it = functionCodes.keySet().iterator();

                while (it.hasNext()) {
                    String tempKey = it.next();
                    Integer tempValue = functionCodes.get(tempKey);

                    if (tempCode == tempValue.intValue()) {
                        String referenceCode = combinationCodeByKey(tempKey);

                        this.soundCodeAcceptListener.onAcceptReferenceCodeIfly(referenceCode);
                    }
                }
            }

        }
    }
}
