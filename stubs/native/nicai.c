/*
 * Stand-in for libnicai, the hall game's native library: a message that Java sends to the game
 * (NativeOut) is printed to standard output, where the game would handle it.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_alritra_nativeIO_NativeOut_nativeCallNativeFunction(JNIEnv *env, jclass cls, jstring json)
{
    const char *text = (*env)->GetStringUTFChars(env, json, NULL);
    if (text == NULL) {
        return;
    }
    printf("[nicai] game received: %s\n", text);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, json, text);
}
