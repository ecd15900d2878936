/*
 * Stand-in for the native game engine, which can't be had here: not the engine. It implements every
 * native method of MSDKJava, MoPubJava and NativeMethods by logging the method's name and arguments
 * through android.util.Log under the tag "Engine".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Logs the formatted text under the tag "Engine". */
static void say(JNIEnv *env, const char *format, ...) {
    char text[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

/* Copies the text that the static method cls.name(value) returns into buffer: String.valueOf or Arrays.toString. */
static const char *text_of(JNIEnv *env, const char *cls, const char *name, const char *signature, jobject value, char *buffer, size_t size) {
    jclass c = (*env)->FindClass(env, cls);
    jstring text = (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, name, signature), value);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
    return buffer;
}

static const char *string_of(JNIEnv *env, jobject value, char *buffer, size_t size) {
    return text_of(env, "java/lang/String", "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;", value, buffer, size);
}

#define MSDK(name, cname) \
    JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_MSDKJava_##cname(JNIEnv *env, jobject self) { say(env, #name "()"); }

MSDK(msdk_start_callback, msdk_1start_1callback)
MSDK(msdk_stop_callback, msdk_1stop_1callback)
MSDK(msdk_restart_callback, msdk_1restart_1callback)

JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_MSDKJava_msdk_1result(JNIEnv *env, jobject self, jint requestCode, jint resultCode, jobject data) {
    char text[512];
    say(env, "msdk_result(%d, %d, %s)", requestCode, resultCode, string_of(env, data, text, sizeof text));
}

#define MOPUB(name) \
    JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_MoPubJava_##name(JNIEnv *env, jobject self, jstring unitId) { \
        char text[512]; \
        say(env, #name "(%s)", string_of(env, unitId, text, sizeof text)); \
    }

MOPUB(OnVideoAdDidFail)
MOPUB(OnVideoAdWillAppear)
MOPUB(OnVideoAdDidFailToPlay)
MOPUB(OnVideoAdDidAppear)
MOPUB(OnVideoAdWillDisappear)
MOPUB(OnVideoAdDidDisappear)
MOPUB(OnVideoAdDidLoad)
MOPUB(OnInterstitialDidLoad)
MOPUB(OnInterstitialDidFail)
MOPUB(OnInterstitialWillAppear)
MOPUB(OnInterstitialDidAppear)
MOPUB(OnInterstitialDidClick)
MOPUB(OnInterstitialWillDisappear)
MOPUB(OnInterstitialDidDisappear)

JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_MoPubJava_OnVideoAdShouldReward(JNIEnv *env, jobject self, jstring currencyType, jint amount) {
    char text[512];
    say(env, "OnVideoAdShouldReward(%s, %d)", string_of(env, currencyType, text, sizeof text), amount);
}

JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_MoPubJava_OnMopubDidFail(JNIEnv *env, jobject self) {
    say(env, "OnMopubDidFail()");
}

JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_NativeMethods_onRequestPermissionsResult(JNIEnv *env, jclass cls, jint requestCode, jobjectArray permissions, jintArray grantResults) {
    char names[512], results[512];
    text_of(env, "java/util/Arrays", "toString", "([Ljava/lang/Object;)Ljava/lang/String;", permissions, names, sizeof names);
    text_of(env, "java/util/Arrays", "toString", "([I)Ljava/lang/String;", grantResults, results, sizeof results);
    say(env, "onRequestPermissionsResult(%d, %s, %s)", requestCode, names, results);
}

JNIEXPORT void JNICALL Java_org_calranor_geea_spark2_NativeMethods_onAppOpenUriUpdated(JNIEnv *env, jclass cls, jstring uri) {
    char text[512];
    say(env, "onAppOpenUriUpdated(%s)", string_of(env, uri, text, sizeof text));
}
