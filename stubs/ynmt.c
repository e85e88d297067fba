/* Stand-in for libynmt, the native engine, which can't be had: it translates word for word with
 * a model file of "word<TAB>translation" lines. Language and core count are unused. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#define NAME(method) Java_com_youdao_nmt_YoudaoNMT_##method

static char *model; /* the model file after a newline, so that each line follows one */

JNIEXPORT void JNICALL NAME(nativeRelease)(JNIEnv *env, jclass cls) {
    free(model);
    model = NULL;
}

JNIEXPORT jboolean JNICALL NAME(nativeInit)(JNIEnv *env, jclass cls, jobject context,
        jstring language, jstring path, jint cores) {
    NAME(nativeRelease)(env, cls);
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (!file) return JNI_FALSE;
    size_t size;
    FILE *stream = open_memstream(&model, &size);
    fputc('\n', stream);
    for (int c; (c = getc(file)) != EOF;) fputc(c, stream);
    fclose(stream);
    jboolean read = !ferror(file);
    fclose(file);
    return read;
}

JNIEXPORT jstring JNICALL NAME(nativeTranslate)(JNIEnv *env, jclass cls, jstring sentence) {
    const char *in = (*env)->GetStringUTFChars(env, sentence, NULL);
    char *copy = strdup(in), *out, *save, *word;
    size_t length;
    FILE *stream = open_memstream(&out, &length);
    (*env)->ReleaseStringUTFChars(env, sentence, in);
    for (word = strtok_r(copy, " ", &save); word; word = strtok_r(NULL, " ", &save)) {
        char key[strlen(word) + 3], *hit = model, *translation = word;
        int n = strlen(word);
        sprintf(key, "\n%s\t", word);
        while (hit && (hit = strstr(hit, key))) { /* the word's last line wins */
            translation = hit += strlen(key);
            n = strcspn(translation, "\r\n");
        }
        fprintf(stream, ftell(stream) ? " %.*s" : "%.*s", n, translation);
    }
    fclose(stream);
    jstring result = (*env)->NewStringUTF(env, out);
    free(copy);
    free(out);
    return result;
}

JNIEXPORT jobject JNICALL NAME(nativeTranslateSentences)(JNIEnv *env, jclass cls, jobject in) {
    jclass list = (*env)->FindClass(env, "java/util/ArrayList");
    jobject out = (*env)->NewObject(env, list, (*env)->GetMethodID(env, list, "<init>", "()V"));
    jmethodID get = (*env)->GetMethodID(env, list, "get", "(I)Ljava/lang/Object;");
    jmethodID add = (*env)->GetMethodID(env, list, "add", "(Ljava/lang/Object;)Z");
    jint n = (*env)->CallIntMethod(env, in, (*env)->GetMethodID(env, list, "size", "()I"));
    for (jint i = 0; i < n; i++)
        (*env)->CallBooleanMethod(env, out, add,
                NAME(nativeTranslate)(env, cls, (*env)->CallObjectMethod(env, in, get, i)));
    return out;
}
