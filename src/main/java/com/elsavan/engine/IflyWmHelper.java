/*
 * Wraps MyAudioRecord and the native IWM engine in an init, start, stop and uninit lifecycle, and
 * forwards decoded codes, log text and errors to an IflyWmListener. initWm registers this helper
 * and the sample rate, opens the recorder and starts its read thread, then creates the engine and
 * sets its filter. startWmReceive opens new logs and lets the thread feed audio; stopWmReceive
 * pauses feeding; uninitWm ends the thread and closes the logs. MyAudioRecord's handler calls the
 * onShow methods.
 */
package com.elsavan.engine;

import android.util.Log;

public class IflyWmHelper {
    public static final String TAG = "IflyWmHelper";

    //--------------------------time config-----------------------//
    public int SampleRate = 48000;//48k

    //--------------------------file config-----------------------//
    public boolean IV_LOG = false;

    private IflyWmListener wmListener;

    public IflyWmHelper(IflyWmListener ml) {
        wmListener = ml;
    }

    /**
     * 初始化水印配置以及必要对象
     *
     * @return 是否成功
     */
    public boolean initWm() {
        //init object
        MyAudioRecord.MyVoiceInit(this, SampleRate);

        // This also starts the read thread, but audio only reaches the engine once startWmReceive
        // sets the feed flag, so the engine created below is ready before any append.
        MyAudioRecord.EsrAudioRecordInit();


        //create Engine
        int ret = IWM.JniCreate();
        // Both engine steps run even if the first fails; any non-OK code makes the result false.
        boolean isInitOk = true;
        if (ret != MyAudioRecord.ivWM_OK) {
            isInitOk = false;
            Log.d(TAG, "水印创建失败;ret=" + ret);
        }
        //set filter
        ret = IWM.JniSetMatchFilter(4);
        if (ret != MyAudioRecord.ivWM_OK) {
            isInitOk = false;
            Log.d(TAG, "水印创建失败;ret=" + ret);
        }
        return isInitOk;

    }

    /**
     * Logs are opened before feeding is enabled, so the record thread finds open streams when
     * IV_LOG is set.
     */
    public void startWmReceive() {
        // start record PCM data
        MyAudioRecord.EsrAudioLogPcmOpen("");
        //start record
        MyAudioRecord.EsrAudioRecordStart();
    }

    /**
     * Only stops feeding the engine; the read thread and recorder keep running until uninitWm, so
     * startWmReceive can resume.
     */
    public void stopWmReceive() {
        //stop record
        MyAudioRecord.EsrAudioRecordStop();
    }

    /**
     * The recorder is destroyed, which joins the record thread when it was set up, before the log
     * streams are closed.
     */
    public void uninitWm() {
        MyAudioRecord.EsrAudioRecordDestroy();
        MyAudioRecord.EsrAudioLogPcmClose();
    }


    /**
     * Runs on the handler's thread, not the record thread, and passes the code unchanged to the
     * listener given at construction.
     */
    public void onShowResult(int nResult) {
        wmListener.onShowResult(nResult);
    }

    public void onShowLogResult(String logText) {
        wmListener.onShowLogResult(logText);
    }

    /**
     * 显示错误log
     *
     * @param sError
     */
    public void onShowError(String sError) {
        wmListener.onShowError(sError);
    }


    public interface IflyWmListener {
        void onShowResult(int nResult);

        void onShowLogResult(String logText);

        void onShowError(String Error);
    }

}
