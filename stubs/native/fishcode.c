/*
 * Stand-in for libfishcode, the plug-in's native library: desEncode is DES (ECB, PKCS5 padding)
 * over the UTF-8 text with a key this stand-in holds, done by the platform's javax.crypto.Cipher;
 * decodeBytes would reveal hidden data, so it returns NULL (no decoder).
 */
#include <jni.h>

static const char KEY[8] = {'F', '1', 's', 'h', '3', 'D', '!', 'k'};

JNIEXPORT jbyteArray JNICALL Java_com_alritra_plugin_framework_FrameworkHelper_desEncode(JNIEnv *env, jclass cls, jstring text)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray utf8 = (jbyteArray)(*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jbyteArray key = (*env)->NewByteArray(env, sizeof KEY);
    (*env)->SetByteArrayRegion(env, key, 0, sizeof KEY, (const jbyte *)KEY);
    jclass specClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jobject spec = (*env)->NewObject(env, specClass,
        (*env)->GetMethodID(env, specClass, "<init>", "([BLjava/lang/String;)V"), key, (*env)->NewStringUTF(env, "DES"));
    jclass cipherClass = (*env)->FindClass(env, "javax/crypto/Cipher");
    jobject cipher = (*env)->CallStaticObjectMethod(env, cipherClass,
        (*env)->GetStaticMethodID(env, cipherClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;"),
        (*env)->NewStringUTF(env, "DES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    /* 1 is Cipher.ENCRYPT_MODE */
    (*env)->CallVoidMethod(env, cipher, (*env)->GetMethodID(env, cipherClass, "init", "(ILjava/security/Key;)V"), 1, spec);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (jbyteArray)(*env)->CallObjectMethod(env, cipher,
        (*env)->GetMethodID(env, cipherClass, "doFinal", "([B)[B"), utf8);
}

JNIEXPORT jbyteArray JNICALL Java_com_alritra_plugin_framework_FrameworkHelper_decodeBytes(JNIEnv *env, jclass cls, jint first, jint second)
{
    return NULL;
}
