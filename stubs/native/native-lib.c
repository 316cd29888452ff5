/*
 * Stand-in for the quick-pay SDK's native signer (libnative-lib.so, loaded by
 * hfsj.sdk.quickpay.util.NDKUtils): signs the request text with its 64-bit FNV-1a digest,
 * written as 16 hex digits. The quick-pay channel stand-in (stubserver.QuickPayStandIn) checks it.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux native-lib.c -o libnative-lib.so
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_hfsj_sdk_quickpay_util_NDKUtils_getEncode(JNIEnv *env, jobject self, jstring data) {
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    uint64_t hash = 0xcbf29ce484222325ULL;
    for (const unsigned char *p = (const unsigned char *) text; *p; p++) {
        hash ^= *p;
        hash *= 0x100000001b3ULL;
    }
    (*env)->ReleaseStringUTFChars(env, data, text);
    char out[17];
    snprintf(out, sizeof out, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, out);
}
