/*
 * SplashActivity's native methods. Both values are build settings (pom.xml properties news.url
 * and db.key.base64) handed to the compiler as NEWS_URL and DB_KEY.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_dorteza_missionmpsc_in_SplashActivity_getNews(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, NEWS_URL);
}

JNIEXPORT jstring JNICALL
Java_com_dorteza_missionmpsc_in_SplashActivity_getAPIKey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, DB_KEY);
}
