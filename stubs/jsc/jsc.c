/*
 * Stand-in for the native libjsc that io.github.lorrito.jscore.JSCoreJNI loads. It is not the
 * real engine: each native method only hands over to io.github.lorrito.jscore.JscBackend, Java
 * code in stubs/ that runs the scripts on Rhino. The Maven build compiles it with gcc against the
 * JDK's jni.h into target/native/libjsc.so.
 */
#include <jni.h>

#define BACKEND "io/github/lorrito/jscore/JscBackend"

static jclass backend(JNIEnv *env) {
    /* FindClass inside a native method uses the loader of the class that declares it, so the
     * backend is found next to JSCoreJNI, also under Robolectric's sandbox loader. */
    return (*env)->FindClass(env, BACKEND);
}

JNIEXPORT void JNICALL
Java_io_github_lorrito_jscore_JSCoreJNI_native_1init(JNIEnv *env, jobject self, jstring name) {
    jclass cls = backend(env);
    if (cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "init", "(Ljava/lang/Object;Ljava/lang/String;)V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, cls, m, self, name);
}

JNIEXPORT void JNICALL
Java_io_github_lorrito_jscore_JSCoreJNI__1eval(JNIEnv *env, jobject self, jobject instance, jstring text, jint flag) {
    jclass cls = backend(env);
    if (cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "eval", "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/String;I)V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, cls, m, self, instance, text, flag);
}

JNIEXPORT void JNICALL
Java_io_github_lorrito_jscore_NativeInstance__1delete_1native(JNIEnv *env, jclass type, jlong ctx) {
    jclass cls = backend(env);
    if (cls == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "delete", "(J)V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, cls, m, ctx);
}

JNIEXPORT jobject JNICALL
Java_io_github_lorrito_jscore_JNIBiFunction__1on_1apply(JNIEnv *env, jobject self, jobject instance, jobject t1, jobject t2) {
    jclass cls = backend(env);
    if (cls == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "apply",
            "(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    if (m == NULL) return NULL;
    /* An exception thrown by the backend stays pending and reaches the Java caller. */
    return (*env)->CallStaticObjectMethod(env, cls, m, instance, t1, t2);
}
