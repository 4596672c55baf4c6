/* Stands in for the sound-watermark decoder library ReceiveWMCoder that com.elsavan.engine.IWM
   loads (not to be had): it takes the audio and decodes nothing, so no code is ever found. */
#include <jni.h>

#define IVWM_OK 0
#define IVWM_NOT_FOUND 4

JNIEXPORT jint JNICALL Java_com_elsavan_engine_IWM_JniCreate(JNIEnv *env, jclass cls)
{
    return IVWM_OK;
}

JNIEXPORT jint JNICALL Java_com_elsavan_engine_IWM_JniSetMatchFilter(JNIEnv *env, jclass cls, jint filterType)
{
    return IVWM_OK;
}

JNIEXPORT jint JNICALL Java_com_elsavan_engine_IWM_JniAppendAudio(JNIEnv *env, jclass cls, jbyteArray pcmData,
                                                                  jint offset, jint len)
{
    return IVWM_OK;
}

JNIEXPORT jint JNICALL Java_com_elsavan_engine_IWM_JniRunStep(JNIEnv *env, jclass cls, jintArray result)
{
    return IVWM_NOT_FOUND;
}
