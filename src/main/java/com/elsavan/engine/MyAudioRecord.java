/*
 * Captures microphone audio, feeds it to the native watermark engine and reports decoded codes,
 * all through static state. EsrAudioRecordInit builds an AudioRecord at the rate set by
 * MyVoiceInit, starts it and launches a thread that reads frames continuously. Only while
 * EsrAudioRecordStart has set mAsrCanRec does the thread split each frame into chunks, append them
 * with JniAppendAudio and call JniRunStep after each. A code is posted to mHandler, which formats
 * it and calls the IflyWmHelper callbacks. EsrAudioLogPcmOpen and EsrAudioLogPcmClose manage
 * timestamped logs.
 */
package com.elsavan.engine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyAudioRecord {

    private static final String TAG = "MyAudioRecord";
    /**
     * Log directories on external storage; EsrAudioLogPcmOpen creates them and adds one
     * timestamped file per session to each.
     */
    private static final String LogPcmPath = "/sdcard/IWM1.0/ImwPcmLog";
    private static final String TxtPath = "/sdcard/IWM1.0/ImwAccTxtLog";
    private static final String WMTxtLog = "/sdcard/IWM1.0/ImwTxtLog";       //水印接收log

    //error code
    public final static int ivWM_OK = 0;
    public final static int ivWM_InvArg = 1;
    public final static int ivWM_InvCall = 2;
    public final static int ivWM_OutOfMemory = 3;
    public final static int ivWM_NotFound = 4;
    public final static int ivWM_Interruput = 5;
    public final static int ivWM_Failed = 6;
    public final static int ivWM_BufferEmpty = 7;
    public final static int ivWM_BufferFull = 8;
    public final static int ivWM_ReEnter = 9;
    /**
     * Returned by JniRunStep when a code was decoded; the record thread then reads pResult[0].
     */
    public final static int ivWM_Result = 10;
    public final static int ivWM_ResultError = 11;

    private final static int MSG_RECEIVE_CODER_OK = 1;
    //for Engine
    private static int FRAME_BUFF;
    /**
     * The recorder buffer is four times the platform minimum and each read asks for twice the
     * minimum, both set in RecordInit.
     */
    private static int BUFF_SIZE;
    /**
     * Set by MyVoiceInit; the record thread reads its IV_LOG flag and the handler calls its
     * callbacks, so MyVoiceInit must run before EsrAudioRecordInit.
     */
    static IflyWmHelper wmHelper;
    private static AudioRecord mAsrRecord = null;
    private static Thread mThreadRecord = null;
    /**
     * Written by caller threads and read by the record thread on every pass, hence volatile:
     * mAsrCanRec gates feeding and mReCanStop ends the loop.
     */
    private static volatile boolean mAsrCanRec = false;
    private static volatile boolean mReCanStop = false;
    private static int SAMPLE_RATE;
    /**
     * Largest chunk per JniAppendAudio call, in bytes; with 16-bit mono that is 96 samples, 2 ms
     * at 48000 Hz.
     */
    private static final int ONE_PCM_SIZE = 192;   //一次送入引擎的最大数目
    private static boolean bIvwOrIvp = true;
    private static boolean bIvwOrEsr = true;

    /**
     * Output array reused for every JniRunStep call; only element 0 is read.
     */
    private static int[] pResult = new int[2];
    /**
     * Read target reused for every frame; each chunk is copied out before being appended, and
     * EsrAudioRecordDestroy drops it only after the thread has joined.
     */
    public static byte[] AsrRecBuffer;
    //for log
    static boolean bRecord = false;                // log PCM...

    static boolean bOpenLog = true;                   //log ...

    private static int nWakeNum = 0;
    private static FileOutputStream m_FileOutputStream = null;
    private static FileOutputStream m_FileOutputTxtStream = null;
    private static File m_File = null;
    private static File m_FileTxt = null;
    /**
     * Offset in seconds added to OnWakeLogTime's millisecond times; OnWakeLogText advances it by
     * nOnceTime milliseconds.
     */
    private static float nPreEndTime = 0.0f;
    private static float nOnceTime = 0.0f;

    private static FileOutputStream m_LogTagOutputStream = null;
    private static File m_FileLogTag = null;

    /**
     * Last decoded code, set on the record thread and used only for its log lines.
     */
    private static int nResult = 0;    //识别分数
    /**
     * 水印识别log
     */
    public static String m_logWM = "";

    /**
     * SAMPLE_RATE is read by RecordInit, so this must be called before EsrAudioRecordInit.
     */
    public synchronized static void MyVoiceInit(IflyWmHelper helper, int nSampleRate) {
        wmHelper = helper;
        SAMPLE_RATE = nSampleRate;
    }


    /**
     * init for Engine receive Audio
     *
     * @return 0 on success, -1 on failure
     */
    public static int RecordInit() {
        // getMinBufferSize returns a negative error code for unsupported parameters, which the
        // check below turns into -1.
        int MinBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        Log.d(TAG, "-> AsrAudioRecord MinBufferSize = " + MinBufferSize);
        if (MinBufferSize <= 0) {
            return -1;
        }

        // Example: a minimum of 3840 bytes gives a 15360-byte recorder buffer and 7680-byte reads,
        // which the thread splits into 40 chunks of 192 bytes.
        BUFF_SIZE = MinBufferSize * 4;
        FRAME_BUFF = MinBufferSize * 2;        //送入引擎的数据

        AsrRecBuffer = new byte[FRAME_BUFF];

        // 声音源设置为麦克风，单通道，16位
        mAsrRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, BUFF_SIZE);

        // Local that shadows the static nResult; -1 means no usable recorder, and the caller then
        // starts neither recording nor the thread.
        int nResult = ivWM_OK;

        if (mAsrRecord != null) {
            if (mAsrRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                Log.d(TAG, "->  AsrAudioRecord is OK! ");
            } else {
                Log.d(TAG, "-> AsrAudioRecord not init ");
                nResult = -1; //  AsrAudioRecord not init
            }
        } else {
            Log.d(TAG, "-> AsrAudioRecord is null ");
            nResult = -1;
        }

        return nResult;
    }


    /**
     * Audio receive thread
     */
    public static void RecordStart() {

        // Audio read thread define
        class ThreadRecord implements Runnable {
            /**
             * Each pass reads one frame and, if feeding is enabled, appends it chunk by chunk,
             * running one JniRunStep after each chunk, so a frame can yield several codes.
             */
            @Override
            public void run() {

                while (true) {

                    try {
                        //read data
                        int nReadbuffer = mAsrRecord.read(AsrRecBuffer, 0, FRAME_BUFF);

                        // A zero or negative read skips the frame; the stop flag is still checked
                        // below.
                        if (nReadbuffer > 0) {

                            // While feeding is off, frames are still read and then discarded.
                            if (mAsrCanRec) {
                                int ret;
                                int nAppendSize = 0;
                                int len;

                                while (nAppendSize < nReadbuffer) {
                                    // Example: a 500-byte read gives chunks of 192, 192 and 116;
                                    // nAppendSize then reaches 500 and the loop ends.
                                    if (nReadbuffer - nAppendSize > ONE_PCM_SIZE) {
                                        len = ONE_PCM_SIZE;
                                    } else {
                                        len = nReadbuffer - nAppendSize;
                                    }
                                    // Each chunk gets its own array, which the PCM log below also
                                    // writes, so the log holds exactly the bytes given to the
                                    // engine.
                                    byte[] BufferTemp = new byte[len];

                                    System.arraycopy(AsrRecBuffer, nAppendSize, BufferTemp, 0, len);

                                    //|----------------Engine--------------------|
                                    ret = IWM.JniAppendAudio(BufferTemp, 0, len);
                                    // An append failure is only logged; JniRunStep still runs for
                                    // this chunk and nAppendSize still advances.
                                    if (ivWM_OK != ret) {
                                        Log.v("RwmRecord", "JniRWMAppend ret=" + ret);
                                    }
                                    nAppendSize += len;

                                    ret = IWM.JniRunStep(pResult);
                                    // Only ivWM_Result triggers reporting; the code is boxed into
                                    // the message here, so later writes to pResult do not change
                                    // what the handler receives.
                                    if (ivWM_Result == ret) {
                                        // The handler reads the code from the message object;
                                        // this static field is used for the logs below.
                                        nResult = pResult[0];
                                        Message msg = mHandler.obtainMessage(MSG_RECEIVE_CODER_OK, pResult[0]);
                                        // Posted with no delay to the handler's looper thread, so
                                        // listener callbacks never run on this record thread.
                                        mHandler.sendMessageDelayed(msg, 0);

                                        if (wmHelper.IV_LOG) {
                                            String stringTemp = "接收码字: " + nResult + "\n";
                                            try {
                                                m_FileOutputTxtStream.write(stringTemp.getBytes("gb2312"));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The tag log gets the code whenever its stream is open,
                                        // regardless of IV_LOG.
                                        String stringTempLog = "接收码字: " + nResult + "\n";
                                        if (m_LogTagOutputStream != null) {
                                            try {
                                                m_LogTagOutputStream.write(stringTempLog.getBytes("gb2312"));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Log.e("--------RwmRecord", "--------> get result ok, resutl=" + pResult[0]);
                                    }

                                    // With IV_LOG set, chunks go to the .pcm file in order, giving
                                    // raw 16-bit mono PCM at SAMPLE_RATE.
                                    if (wmHelper.IV_LOG) {

                                        Log.d(TAG, "log PCM Readbuffer =" + nReadbuffer + ",  ret= " + ret);
                                        //------for Log pcm-----//
                                        try {
                                            m_FileOutputStream.write(BufferTemp);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Throwable t) {
                        // Catching Throwable keeps the thread alive after any error in a pass; the
                        // rest of that frame is dropped.
                        Log.d(TAG, "XXXXX->  startRecording is Error! ");
                    }

                    // Checked after each frame, so shutdown waits for the current read and chunk
                    // loop to finish.
                    if (mReCanStop) {
                        break;
                    }

                }

                Log.d(TAG, "ThreadRecord over");
            }

        }

        // Each call makes a new thread and overwrites the reference, so EsrAudioRecordDestroy
        // joins only the latest one.
        mThreadRecord = new Thread(new ThreadRecord());
        mThreadRecord.start();

    }

    /**
     * Audio receive init
     */
    public static int EsrAudioRecordInit() {

        // Cleared first, so a thread started after an earlier destroy does not exit after its
        // first frame.
        mReCanStop = false;

        int ret = RecordInit();

        int result;
        if (ret == 0) {
            // Recording starts before the thread, so its first read has a running recorder.
            mAsrRecord.startRecording();
            result = 0;
            RecordStart();
        } else {
            result = -1;
        }

        return result;

    }

    /**
     * Audio receive thread destroy
     */
    public static void EsrAudioRecordDestroy() {

        // Set before the recorder is stopped, so once the pending read returns the loop exits and
        // the join below can complete.
        mReCanStop = true;

        // Also turns feeding off, so frames read from now on are not given to the engine.
        EsrAudioRecordStop();

        // A failed RecordInit leaves no recorder (or an earlier, released one): nothing to stop.
        if (mAsrRecord == null || mAsrRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }

        mAsrRecord.stop();

        if (mThreadRecord != null) {
            try {
                mThreadRecord.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        // Released only after the join, so the thread no longer reads from it; the buffer is
        // dropped last for the same reason.
        mAsrRecord.release();
        AsrRecBuffer = null;

    }


    /**
     * Audio receive start
     */

    public static void EsrAudioRecordStart() {

        // Only sets the flag; the thread must already be running from EsrAudioRecordInit, and
        // feeding starts with the next frame it reads.
        mAsrCanRec = true;
        Log.d(TAG, "EsrAudioRecordStart");


    }

    /**
     * Audio receive Stop
     */

    public static void EsrAudioRecordStop() {

        mAsrCanRec = false;
        Log.d(TAG, "EsrAudioRecordStop");

    }

    /**
     * switch mode Ivw&Esr
     */

    public static void onSetObjIvw() {

        // Restores both mode flags to true; onSetObjIvp and onSetObjEsr each clear one.
        bIvwOrIvp = true;
        bIvwOrEsr = true;

        Log.d(TAG, "--> onSetObjEsr " + bIvwOrEsr);

    }

    public static void onSetObjIvp() {

        bIvwOrIvp = false;

    }

    public static void onSetObjEsr() {

        bIvwOrEsr = false;
        Log.d(TAG, "--> onSetObjEsr " + bIvwOrEsr);

    }


    /**
     * open Log Pcm and Save
     */
    public static void EsrAudioLogPcmOpen(String sKeyRes) {

        // Resets the interval counter and time offsets, so each session's tag log numbers from 1
        // and times from 0.
        nWakeNum = 0;
        nPreEndTime = 0.0f;
        nOnceTime = 0.0f;

        //creatTxt Tag file begin
        m_FileLogTag = new File(WMTxtLog);
        //判断文件是否存在，若不存在则新建文件夹
        if (m_FileLogTag.exists() != true) {
            try {
                m_FileLogTag.mkdirs();

            } catch (Exception e2) {
                Log.d("TAG", " mkdirs error!");
            }
        }
        //creatTxt Tag file end
        try {
            //--for pcm
            m_File = new File(LogPcmPath);
            //-for Txt
            m_FileTxt = new File(TxtPath);
            //判断文件是否存在，若不存在则新建文件夹
            if (m_File.exists() != true) {
                try {
                    m_File.mkdirs();

                } catch (Exception e2) {
                    Log.d("TAG", " mkdirs error!");
                }
            }
            //判断文件是否存在，若不存在则新建文件夹
            if (m_FileTxt.exists() != true) {
                try {
                    m_FileTxt.mkdirs();

                } catch (Exception e2) {
                    Log.d("TAG", " mkdirs error!");
                }
            }
            //获取系统时间
            Date d = new Date();
            // The kk pattern gives the 1-24 hour; the same stamp names the .pcm file and both .txt
            // files, so one session's logs share a name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_kk_mm_ss");
            String str = sdf.format(d);

            //格式化为固定格式名
            //--pcm
            m_File = new File(LogPcmPath + "/" + str + ".pcm");
            //--txt
            m_FileTxt = new File(TxtPath + "/" + str + ".txt");

            //打开流
            try {
                // Append mode, so a second open within the same second continues the existing
                // files instead of truncating them.
                m_FileOutputStream = new FileOutputStream(m_File, true);
                m_FileOutputTxtStream = new FileOutputStream(m_FileTxt, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //打开log文件
            m_FileLogTag = new File(WMTxtLog + "/" + str + ".txt");
            try {
                m_LogTagOutputStream = new FileOutputStream(m_FileLogTag, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //end
            Log.d("TAG", " begin log  Pcm" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "XX--->  createFile fail" + System.currentTimeMillis());
        }

        bRecord = true;
    }

    /**
     * close Log Pcm and Save
     */
    public static void EsrAudioLogPcmClose() {

        // Each stream is closed and set to null with its File, so the null checks in
        // OnWakeLogTime, OnWakeLogText and the thread's tag-log write skip it.
        bRecord = false;

        //close pcm begin
        if (m_FileOutputStream != null) {
            //关闭流
            try {
                m_FileOutputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            m_File = null;
            m_FileOutputStream = null;
        }
        //en

        if (m_FileOutputTxtStream != null) {
            //关闭流
            try {
                m_FileOutputTxtStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            m_FileTxt = null;
            m_FileOutputTxtStream = null;
        }

        if (m_LogTagOutputStream != null) {
            //关闭流
            try {
                m_LogTagOutputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            m_FileLogTag = null;
            m_LogTagOutputStream = null;
        }

        Log.d("TAG", "close log  Pcm" + System.currentTimeMillis());
    }


    /**
     * Example: nPreEndTime 2.5, nStartMS 300 and nEndMS 1200 give xmin = 2.8 and xmax = 3.7. The
     * counter advances even when no tag log is open.
     */
    public static void OnWakeLogTime(int nStartMS, int nEndMS) {

        nWakeNum++;

        if (m_LogTagOutputStream != null) {
            String temp = "\t\tintervals [" + nWakeNum + "]:\r\n";
            float nStart = (float) ((nPreEndTime) + nStartMS * 1.0 / 1000.0);
            float nEnd = (float) ((nPreEndTime) + nEndMS * 1.0 / 1000.0);
            String sStartTemp = "\t\t\txmin = " + nStart + "\r\n";
            String sEndTemp = "\t\t\txmax = " + nEnd + "\r\n";

            try {
                m_LogTagOutputStream.write(temp.getBytes("gb2312"));
                m_LogTagOutputStream.write(sStartTemp.getBytes("gb2312"));
                m_LogTagOutputStream.write(sEndTemp.getBytes("gb2312"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static void OnWakeLogText(int ID, int nScore) {

        if (m_LogTagOutputStream != null) {
            String tempText = "\t\t\ttext = \"ID=" + ID + ",CM=" + nScore + ",BeginTime=" + nPreEndTime + "\"\r\n";
            // The text line uses the offset before it advances; nOnceTime 1500 adds 1.5 seconds
            // and is then reset to 0.
            nPreEndTime += (nOnceTime / 1000.0f);
            nOnceTime = 0;

            try {
                m_LogTagOutputStream.write(tempText.getBytes("gb2312"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static void OnOpenLog() {
        bOpenLog = true;
    }

    public static void OnCloseLog() {
        bOpenLog = false;
    }


    /**
     * hex转换
     *
     * @param ID
     * @param nScore
     */
    public static void OnWMText(int ID, int nScore) {
        Time time = new Time();
        time.setToNow();
        // At least two uppercase hex digits: 10 gives 0x0A and 300 gives 0x12C. Time fields are
        // not zero-padded, so 9:05:03 prints as 9:5:3. The result replaces m_logWM instead of
        // appending to it.
        String hex = String.format("0x%02X", ID);
        String str_time = time.hour + ":" + time.minute + ":" + time.second + ",";
        m_logWM = str_time + hex + ".wav接受完成\n";
    }

    /**
     * Leaves WMLog.txt holding only the latest m_logWM: every file under the WMTxtLog tree, this
     * session's tag log included, is deleted before the text is written to a new file.
     */
    public static void OnWMLogText(int ID, int nScore) {//先删除后写入
        String filename = WMTxtLog + "/WMLog.txt";
        deleteAllFile(WMTxtLog);
        writeFiles(m_logWM, filename);

    }

    /**
     * Built with the no-argument constructor during class initialization, so it binds to the
     * looper of the thread that first uses this class, normally the initWm caller, which therefore
     * needs a looper.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_RECEIVE_CODER_OK: {
                    int code = (Integer) msg.obj;
                    // Must run before onShowLogResult, so m_logWM holds this code's line when the
                    // listener reads it.
                    OnWMText(code, code);
                    wmHelper.onShowResult(code);
                    wmHelper.onShowLogResult(m_logWM);
                }
                break;

                default:
                    Log.d(TAG, "unkown  message: " + msg.what);
                    break;
            }
        }
    };

    /**
     * 写入文件
     *
     * @param content
     * @param filename
     */
    private static void writeFiles(String content, String filename) {
        // Appends by seeking to the current length; text uses the platform default charset, not
        // the gb2312 of the other logs. Errors are only logged.
        try {
            File file = new File(filename);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + filename);
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length()); // 移到文件的最后一个节点，（文件采取数值型，从0开始算起），这里不可以加1
            raf.write(content.getBytes());
            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File.");
        }
    }

    /**
     * 删除目录下所有文件
     *
     * @param path
     */
    private static void deleteAllFile(String path) {
        // Deletes files recursively but keeps every directory, path included; a plain file path is
        // deleted directly and a missing path does nothing.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            String[] tempList = file.list();
            File temp;
            for (int i = 0; i < tempList.length; i++) {
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }

                if (temp.isFile()) {
                    temp.delete();
                }

                if (temp.isDirectory()) {
                    deleteAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                }
            }
        }
    }
}
