/* Stand-in for libynmt, the native engine, which can't be had: it translates word for word with
 * a model file of "word<TAB>translation" lines. Language and core count are unused. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#define NAME(method) Java_com_youdao_nmt_YoudaoNMT_##method

static char *model, **words; /* each word is followed by a NUL and its translation */
static int count;

JNIEXPORT void JNICALL NAME(nativeRelease)(JNIEnv *env, jclass cls) {
    free(model);
    free(words);
    model = NULL;
    words = NULL;
    count = 0;
}

JNIEXPORT jboolean JNICALL NAME(nativeInit)(JNIEnv *env, jclass cls, jobject context,
        jstring language, jstring path, jint cores) {
    NAME(nativeRelease)(env, cls);
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (!file) return JNI_FALSE;
    size_t capacity = 0;
    ssize_t size = getdelim(&model, &capacity, 0, file);
    jboolean read = !ferror(file);
    fclose(file);
    char *save, *line = size > 0 ? strtok_r(model, "\r\n", &save) : NULL;
    for (; line; line = strtok_r(NULL, "\r\n", &save)) {
        char *tab = strchr(line, '\t');
        if (tab) {
            *tab = 0;
            words = realloc(words, ++count * sizeof *words);
            words[count - 1] = line;
        }
    }
    return read;
}

JNIEXPORT jstring JNICALL NAME(nativeTranslate)(JNIEnv *env, jclass cls, jstring sentence) {
    const char *in = (*env)->GetStringUTFChars(env, sentence, NULL);
    char *copy = strdup(in), *out, *save, *word;
    size_t length;
    FILE *stream = open_memstream(&out, &length);
    (*env)->ReleaseStringUTFChars(env, sentence, in);
    for (word = strtok_r(copy, " ", &save); word; word = strtok_r(NULL, " ", &save)) {
        const char *translation = word;
        for (int i = 0; i < count; i++)
            if (!strcmp(words[i], word)) translation = words[i] + strlen(word) + 1;
        fprintf(stream, ftell(stream) ? " %s" : "%s", translation);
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
