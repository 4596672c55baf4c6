/*
 * Declares the JNI entry points of the native watermark receiver from the ReceiveWMCoder library:
 * create the engine, append PCM, run a step and set a match filter.
 */
package com.elsavan.engine;

public class IWM {

    static {
        System.loadLibrary("ReceiveWMCoder");
    }

    //创建ImWavReceive算法接口
    public static native int JniCreate();

    //添加语音
    public static native int JniAppendAudio(byte[] PcmData, int offset, int len);

    //执行算法接口
    public static native int JniRunStep(int[] nResult);

    /***
     * 设置匹配滤波
     * @param filterType
     * @return
     */
    public static native int JniSetMatchFilter(int filterType);

}
