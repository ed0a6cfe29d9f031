/*
 * Stand-in for the app's native library "signature" (not in the first commit), built by gcc in the
 * Maven build. jniCheckAPP answers a check value computed from the app's package name and its
 * signing data, both read through the Context: a 31-based hash over the package name's characters
 * and then over each signature's bytes (none where the package manager gives no signatures).
 */
#include <jni.h>

static jint hash_bytes(jint h, const jbyte *bytes, jsize n) {
    for (jsize i = 0; i < n; i++) {
        h = 31 * h + (bytes[i] & 0xff);
    }
    return h;
}

JNIEXPORT jint JNICALL Java_com_valnolor_wcf_JniEncrypt_jniCheckAPP(JNIEnv *env, jobject self, jobject context) {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jstring packageName = (jstring) (*env)->CallObjectMethod(env, context,
            (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;"));
    const char *name = (*env)->GetStringUTFChars(env, packageName, NULL);
    jsize nameLength = (*env)->GetStringUTFLength(env, packageName);
    jint h = hash_bytes(17, (const jbyte *) name, nameLength);
    (*env)->ReleaseStringUTFChars(env, packageName, name);

    jobject packageManager = (*env)->CallObjectMethod(env, context,
            (*env)->GetMethodID(env, contextClass, "getPackageManager", "()Landroid/content/pm/PackageManager;"));
    jclass managerClass = (*env)->GetObjectClass(env, packageManager);
    jobject info = (*env)->CallObjectMethod(env, packageManager,
            (*env)->GetMethodID(env, managerClass, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;"),
            packageName, 64 /* PackageManager.GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env) || info == NULL) {
        (*env)->ExceptionClear(env);
        return h;
    }
    jobjectArray signatures = (jobjectArray) (*env)->GetObjectField(env, info,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;"));
    jsize count = signatures == NULL ? 0 : (*env)->GetArrayLength(env, signatures);
    for (jsize i = 0; i < count; i++) {
        jobject signature = (*env)->GetObjectArrayElement(env, signatures, i);
        jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, signature,
                (*env)->GetMethodID(env, (*env)->GetObjectClass(env, signature), "toByteArray", "()[B"));
        jsize n = (*env)->GetArrayLength(env, bytes);
        jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
        h = hash_bytes(h, data, n);
        (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    }
    return h;
}
