/*
 * The app's JNI bridge for com.brinemex.utils.LameUtils (System.loadLibrary("mp3lame")), written
 * over Debian's LAME (libmp3lame-dev; linked as libmp3lame.so.0). The build makes it
 * libmp3lame.so in the native dir on java.library.path.
 *
 * initEncoder sets up one LAME encoder (channels, sample rate, bit rate in kbit/s, MPEG mode,
 * quality 0..9); encodeFile reads a raw 16-bit little-endian PCM file (interleaved when it has two
 * channels) in blocks, encodes it and writes the MP3 file, then flushes; destroyEncoder closes it.
 * No VBR/Info tag frame is written: audio.MP3Recorder appends the MP3 of each recorded segment to
 * one file, and a tag counting only the first segment's frames would give players a wrong length.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define PCM_BLOCK_SAMPLES 8192
#define MP3_BUFFER_SIZE (PCM_BLOCK_SAMPLES * 5 / 4 + 7200)

static lame_global_flags *lame;
static int lame_channels = 1;

static void throw_new(JNIEnv *env, const char *type, const char *message) {
    jclass cls = (*env)->FindClass(env, type);
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

static void close_encoder(void) {
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
}

JNIEXPORT void JNICALL Java_com_brinemex_utils_LameUtils_initEncoder(JNIEnv *env, jobject thiz,
        jint numChannels, jint sampleRate, jint bitRate, jint mode, jint quality) {
    close_encoder(); /* one left over when a previous encodeFile threw */
    lame = lame_init();
    if (lame == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "lame_init");
        return;
    }
    lame_set_num_channels(lame, numChannels);
    lame_set_in_samplerate(lame, sampleRate);
    lame_set_brate(lame, bitRate);
    lame_set_mode(lame, (MPEG_mode) mode);
    lame_set_quality(lame, quality);
    lame_set_bWriteVbrTag(lame, 0);
    if (lame_init_params(lame) < 0) {
        close_encoder();
        throw_new(env, "java/lang/IllegalArgumentException", "LAME refused these encoder settings");
        return;
    }
    lame_channels = numChannels == 2 ? 2 : 1;
}

static int encode(FILE *in, FILE *out) {
    static unsigned char raw[PCM_BLOCK_SAMPLES * 2];
    static short pcm[PCM_BLOCK_SAMPLES];
    static unsigned char mp3[MP3_BUFFER_SIZE];
    size_t read;
    int bytes, i;

    while ((read = fread(raw, 2, PCM_BLOCK_SAMPLES, in)) > 0) {
        for (i = 0; i < (int) read; i++) {
            pcm[i] = (short) (raw[i * 2] | (raw[i * 2 + 1] << 8));
        }
        if (lame_channels == 2) {
            bytes = lame_encode_buffer_interleaved(lame, pcm, (int) read / 2, mp3, MP3_BUFFER_SIZE);
        } else {
            bytes = lame_encode_buffer(lame, pcm, pcm, (int) read, mp3, MP3_BUFFER_SIZE);
        }
        if (bytes < 0 || fwrite(mp3, 1, bytes, out) != (size_t) bytes) {
            return -1;
        }
    }
    if (ferror(in)) {
        return -1;
    }
    bytes = lame_encode_flush(lame, mp3, MP3_BUFFER_SIZE);
    if (bytes < 0 || fwrite(mp3, 1, bytes, out) != (size_t) bytes) {
        return -1;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_brinemex_utils_LameUtils_encodeFile(JNIEnv *env, jobject thiz,
        jstring sourcePath, jstring mp3Path) {
    const char *source, *target;
    FILE *in, *out;
    int failed;

    if (lame == NULL) {
        throw_new(env, "java/lang/IllegalStateException", "initEncoder was not called");
        return;
    }
    if (sourcePath == NULL || mp3Path == NULL) {
        throw_new(env, "java/lang/NullPointerException", "path");
        return;
    }
    source = (*env)->GetStringUTFChars(env, sourcePath, NULL);
    target = (*env)->GetStringUTFChars(env, mp3Path, NULL);
    if (source == NULL || target == NULL) { /* OutOfMemoryError already thrown */
        if (source != NULL) {
            (*env)->ReleaseStringUTFChars(env, sourcePath, source);
        }
        return;
    }
    in = fopen(source, "rb");
    out = in != NULL ? fopen(target, "wb") : NULL;
    if (in == NULL || out == NULL) {
        if (in != NULL) {
            fclose(in);
        }
        throw_new(env, "java/io/IOException", in == NULL ? source : target);
    } else {
        failed = encode(in, out);
        fclose(in);
        if (fclose(out) != 0 || failed) {
            throw_new(env, "java/io/IOException", target);
        }
    }
    (*env)->ReleaseStringUTFChars(env, sourcePath, source);
    (*env)->ReleaseStringUTFChars(env, mp3Path, target);
}

JNIEXPORT void JNICALL Java_com_brinemex_utils_LameUtils_destroyEncoder(JNIEnv *env, jobject thiz) {
    close_encoder();
}
