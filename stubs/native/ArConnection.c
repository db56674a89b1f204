/*
 * Stand-in for the ArConnection native library of the ArCon CAD program (ArConnection.dll), which
 * com.belretra.arcon.ArconConnection loads; the CAD program can't be had here. It does no IPC:
 * initConnection "connects" (always succeeds) and, if the environment variable ARCON_AREA names a
 * file, hands its area to the Java side through processArea (begin = true), as ArCon hands over
 * the floor area of a room. The file holds the corners of the area as x y pairs in metres,
 * separated by blanks or line ends. applicationClosing "closes". Built by the pom into
 * app/lib/libArConnection.so (cc -shared -fPIC with the JDK's jni.h).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jboolean sendArea(JNIEnv *env, jobject connection, const char *path)
{
    FILE *in = fopen(path, "r");
    if (in == NULL) {
        fprintf(stderr, "ArConnection stand-in: cannot read %s\n", path);
        return JNI_FALSE;
    }
    int size = 0, capacity = 64;
    double value, *values = malloc(capacity * sizeof(double));
    while (fscanf(in, "%lf", &value) == 1) {
        if (size == capacity)
            values = realloc(values, (capacity *= 2) * sizeof(double));
        values[size++] = value;
    }
    fclose(in);

    jclass dataClass = (*env)->FindClass(env, "com/belretra/arcon/ArconData");
    jobject data = dataClass == NULL ? NULL
        : (*env)->NewObject(env, dataClass, (*env)->GetMethodID(env, dataClass, "<init>", "()V"));
    if (data == NULL) {
        free(values);
        return JNI_FALSE;
    }
    jdoubleArray points = (*env)->NewDoubleArray(env, size);
    (*env)->SetDoubleArrayRegion(env, points, 0, size, values);
    free(values);
    (*env)->SetObjectField(env, data, (*env)->GetFieldID(env, dataClass, "points", "[D"), points);

    jmethodID processArea = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, connection),
        "processArea", "(Lcom/belretra/arcon/ArconData;Z)Z");
    fprintf(stderr, "ArConnection stand-in: area of %d corners from %s\n", size / 2, path);
    jboolean result = (*env)->CallBooleanMethod(env, connection, processArea, data, JNI_TRUE);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_belretra_arcon_ArconConnection_initConnection(JNIEnv *env, jobject connection)
{
    fprintf(stderr, "ArConnection stand-in: connected\n");
    const char *area = getenv("ARCON_AREA");
    if (area != NULL && *area != '\0')
        sendArea(env, connection, area);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_belretra_arcon_ArconConnection_applicationClosing(JNIEnv *env, jobject connection)
{
    fprintf(stderr, "ArConnection stand-in: closed\n");
}
