/*
 * Declares a native generator from the WavGen library that fills an output buffer between low and
 * high frequency bounds, plus default bound and buffer-size constants.
 */
package com.elsavan.engine;

public class WavGen {
    public static final int HIGH_FREQ = 19000;
    public static final int MID_FREQ = 18500;
    public static final int LOW_FREQ = 18000;
    public static final int MIN_INPUTBUF_BYTES = 80000;

    public static native int wavGen(int nodeType, byte[] outBuf, int[] pResult, int bufLen, int lowFreq, int hightFreq);

    static {
        System.loadLibrary("WavGen");
    }
}
