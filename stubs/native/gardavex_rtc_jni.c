/*
 * Stand-in for libgardavex_rtc_jni, the classroom's native RTC engine (the camera and microphone
 * device, the video renderer and the client of the room's signalling server), which is not in the
 * tree. gardavex.rtc.RtcEnginePlusImpl loads it with System.loadLibrary("gardavex_rtc_jni"); the
 * build compiles this file with gcc and the JDK's jni.h into libgardavex_rtc_jni.so in the native
 * dir on java.library.path. It is a plain stand-in: no media is captured, sent or drawn, and no
 * server is called. It implements every native method of RtcEnginePlusImpl and answers as the room
 * would with this one user in it:
 *
 * - nativeInitEngine keeps the listener it is given (RtcEnginePlusListenerProxy, a global ref).
 * - nativeJoinChannel(room id, own peer id, uid, properties) reports the connection state
 *   (connecting, then connected) and onJoinChannelSuccess(room id, own peer id), then hands back the
 *   messages that the room keeps (onPubMsg with inList true), oldest first.
 * - nativePubMsg keeps a message whose save flag is set (replacing one with the same id) and
 *   delivers it back through onPubMsg where its toId takes in the sender ("__all" or the sender's
 *   own id; not "__allExceptSender", "__none" or another peer), with the room's time (seconds).
 *   nativeDelMsg drops the kept one and delivers onDelMsg the same way.
 * - nativeSendChatMsg delivers onChatMessageArrival(own id, text, info).
 * - nativeSetProperty(peer id, tell whom, properties) delivers onSetProperty(peer id, own id,
 *   properties) to the sender where "tell whom" takes the sender in, by the same rule.
 * - nativePublishStream/nativeUnpublishStream report the user's own stream (onUserPublished and
 *   onUserUnpublished); nativeLeaveChannel reports onLeaveChannel and then disconnected;
 *   nativeGetConnectionState answers the state. Calls that go to the room answer -1 and send
 *   nothing while not in a room (and a join while in one answers -1).
 * - The rest answer 0 and send nothing.
 *
 * The room keeps its messages by room id for the life of the process, as a server keeps them for a
 * room: leaving and joining the same room again hands them back.
 *
 * The answers come as a server's would, from another thread than the caller's: each call that
 * answers runs them on a thread of its own, attached to the JVM, and waits for it; the proxy posts
 * every one to the main looper, so they arrive in order after the call has returned.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define STATE_DISCONNECTED 1
#define STATE_CONNECTING 2
#define STATE_CONNECTED 3
#define MEDIA_TYPE_VIDEO 1

enum { EV_STATE, EV_JOINED, EV_LEFT, EV_PUB, EV_DEL, EV_CHAT, EV_PROP, EV_PUBLISHED, EV_UNPUBLISHED };

/* One answer to deliver: its strings (NULL stands for a Java null) and numbers. */
typedef struct {
    int kind;
    char *s[8];
    jlong ts;
    jint n;
    jboolean flag;
} event_t;

typedef struct {
    event_t *items;
    int count;
    int cap;
} batch_t;

/* A message the room keeps. */
typedef struct {
    char *room;
    char *id;
    char *name;
    char *from;
    char *to;
    char *data;
    char *assoc_msg;
    char *assoc_user;
    char *ext;
    jlong ts;
} kept_t;

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject listener;
static jclass stats_class;
static jmethodID stats_init;
static jfieldID stats_duration, stats_users;
static jmethodID on_state, on_joined, on_left, on_pub, on_del, on_chat, on_prop, on_published, on_unpublished;

static int state = STATE_DISCONNECTED;
static char *room;
static char *self_id;
static time_t joined_at;

static kept_t *kept;
static int kept_count, kept_cap;

static char *dup_str(const char *s) {
    if (s == NULL) {
        return NULL;
    }
    size_t n = strlen(s) + 1;
    char *out = malloc(n);
    if (out != NULL) {
        memcpy(out, s, n);
    }
    return out;
}

/* A copy of a Java string in modified UTF-8, as NewStringUTF takes it back; NULL for null. */
static char *utf(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        return NULL;
    }
    char *out = dup_str(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return out;
}

static int same(const char *a, const char *b) {
    return a != NULL && b != NULL && strcmp(a, b) == 0;
}

/* Whether a message or property addressed to `to` reaches its sender, this room's one user. */
static int takes_in_sender(const char *to) {
    return same(to, "__all") || same(to, self_id);
}

static event_t *add_event(batch_t *b, int kind) {
    if (b->count == b->cap) {
        int cap = b->cap ? b->cap * 2 : 8;
        event_t *items = realloc(b->items, cap * sizeof(event_t));
        if (items == NULL) {
            return NULL;
        }
        b->items = items;
        b->cap = cap;
    }
    event_t *e = &b->items[b->count++];
    memset(e, 0, sizeof(*e));
    e->kind = kind;
    return e;
}

static void add_state(batch_t *b, int value) {
    event_t *e = add_event(b, EV_STATE);
    if (e != NULL) {
        e->n = value;
    }
}

static void add_pub(batch_t *b, const kept_t *m, jboolean in_list) {
    event_t *e = add_event(b, EV_PUB);
    if (e == NULL) {
        return;
    }
    e->s[0] = dup_str(m->id);
    e->s[1] = dup_str(m->name);
    e->s[2] = dup_str(m->from);
    e->s[3] = dup_str(m->to);
    e->s[4] = dup_str(m->data);
    e->s[5] = dup_str(m->assoc_msg);
    e->s[6] = dup_str(m->assoc_user);
    e->s[7] = dup_str(m->ext);
    e->ts = m->ts;
    e->flag = in_list;
}

static void free_kept(kept_t *m) {
    free(m->room);
    free(m->id);
    free(m->name);
    free(m->from);
    free(m->to);
    free(m->data);
    free(m->assoc_msg);
    free(m->assoc_user);
    free(m->ext);
}

static int find_kept(const char *in_room, const char *id) {
    for (int i = 0; i < kept_count; i++) {
        if (same(kept[i].room, in_room) && same(kept[i].id, id)) {
            return i;
        }
    }
    return -1;
}

static void drop_kept(int i) {
    free_kept(&kept[i]);
    memmove(&kept[i], &kept[i + 1], (kept_count - i - 1) * sizeof(kept_t));
    kept_count--;
}

/* Keeps m (taking over its strings) after the others, in place of one with the same id. */
static void keep(kept_t *m) {
    int i = find_kept(m->room, m->id);
    if (i >= 0) {
        drop_kept(i);
    }
    if (kept_count == kept_cap) {
        int cap = kept_cap ? kept_cap * 2 : 16;
        kept_t *grown = realloc(kept, cap * sizeof(kept_t));
        if (grown == NULL) {
            free_kept(m);
            return;
        }
        kept = grown;
        kept_cap = cap;
    }
    kept[kept_count++] = *m;
}

static jstring jstr(JNIEnv *env, const char *s) {
    return s == NULL ? NULL : (*env)->NewStringUTF(env, s);
}

static void deliver(JNIEnv *env, jobject to, const event_t *e) {
    jstring s[8] = {NULL};
    for (int i = 0; i < 8; i++) {
        s[i] = jstr(env, e->s[i]);
    }
    switch (e->kind) {
        case EV_STATE:
            (*env)->CallVoidMethod(env, to, on_state, e->n);
            break;
        case EV_JOINED:
            (*env)->CallVoidMethod(env, to, on_joined, s[0], s[1]);
            break;
        case EV_LEFT: {
            jobject stats = NULL;
            if (stats_class != NULL) {
                stats = (*env)->NewObject(env, stats_class, stats_init);
            }
            if (stats != NULL) {
                (*env)->SetIntField(env, stats, stats_duration, e->n);
                (*env)->SetIntField(env, stats, stats_users, 1);
            }
            (*env)->CallVoidMethod(env, to, on_left, stats);
            break;
        }
        case EV_PUB:
            (*env)->CallVoidMethod(env, to, on_pub, s[0], s[1], s[2], s[3], s[4], s[5], s[6], e->ts, s[7], e->flag);
            break;
        case EV_DEL:
            (*env)->CallVoidMethod(env, to, on_del, s[0], s[1], s[2], s[3], s[4], s[5], e->ts, s[6]);
            break;
        case EV_CHAT:
            (*env)->CallVoidMethod(env, to, on_chat, s[0], s[1], s[2]);
            break;
        case EV_PROP:
            (*env)->CallVoidMethod(env, to, on_prop, s[0], s[1], s[2]);
            break;
        case EV_PUBLISHED:
        case EV_UNPUBLISHED:
            (*env)->CallVoidMethod(env, to, e->kind == EV_PUBLISHED ? on_published : on_unpublished,
                    s[0], e->n, s[1], s[2]);
            break;
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

typedef struct {
    batch_t *batch;
    jobject to;
} run_t;

static void *run_batch(void *arg) {
    run_t *run = arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL) != JNI_OK) {
        return NULL;
    }
    for (int i = 0; i < run->batch->count; i++) {
        if ((*env)->PushLocalFrame(env, 16) == 0) {
            deliver(env, run->to, &run->batch->items[i]);
            (*env)->PopLocalFrame(env, NULL);
        }
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Delivers the batch from a thread of its own, waits for it, and frees the batch. */
static void send_batch(JNIEnv *env, batch_t *b) {
    pthread_mutex_lock(&lock);
    jobject to = listener != NULL ? (*env)->NewGlobalRef(env, listener) : NULL;
    pthread_mutex_unlock(&lock);
    if (to != NULL && b->count > 0) {
        run_t run = {b, to};
        pthread_t thread;
        if (pthread_create(&thread, NULL, run_batch, &run) == 0) {
            pthread_join(thread, NULL);
        }
    }
    if (to != NULL) {
        (*env)->DeleteGlobalRef(env, to);
    }
    for (int i = 0; i < b->count; i++) {
        for (int j = 0; j < 8; j++) {
            free(b->items[i].s[j]);
        }
    }
    free(b->items);
    b->items = NULL;
    b->count = b->cap = 0;
}

JNIEXPORT jint JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

#define IMPL(name) Java_gardavex_rtc_RtcEnginePlusImpl_##name
#define STR "Ljava/lang/String;"

JNIEXPORT jint JNICALL IMPL(nativeInitEngine)(JNIEnv *env, jobject thiz, jobject listen, jobject yuv,
        jstring appId, jstring accessToken, jboolean multiCamera) {
    if (listen == NULL) {
        return -1;
    }
    jclass cls = (*env)->GetObjectClass(env, listen);
    jmethodID ids[9] = {
        (*env)->GetMethodID(env, cls, "onConnectionStateChanged", "(I)V"),
        (*env)->GetMethodID(env, cls, "onJoinChannelSuccess", "(" STR STR ")V"),
        (*env)->GetMethodID(env, cls, "onLeaveChannel", "(Lgardavex/rtc/Structs$RtcStats;)V"),
        (*env)->GetMethodID(env, cls, "onPubMsg", "(" STR STR STR STR STR STR STR "J" STR "Z)V"),
        (*env)->GetMethodID(env, cls, "onDelMsg", "(" STR STR STR STR STR STR "J" STR ")V"),
        (*env)->GetMethodID(env, cls, "onChatMessageArrival", "(" STR STR STR ")V"),
        (*env)->GetMethodID(env, cls, "onSetProperty", "(" STR STR STR ")V"),
        (*env)->GetMethodID(env, cls, "onUserPublished", "(" STR "I" STR STR ")V"),
        (*env)->GetMethodID(env, cls, "onUserUnpublished", "(" STR "I" STR STR ")V"),
    };
    for (int i = 0; i < 9; i++) {
        if (ids[i] == NULL) {
            return -1; /* NoSuchMethodError is pending */
        }
    }
    /* Found through the class loader of RtcEnginePlusImpl, which a thread attached later lacks. */
    jclass stats = (*env)->FindClass(env, "gardavex/rtc/Structs$RtcStats");
    if (stats == NULL) {
        (*env)->ExceptionClear(env);
    }

    pthread_mutex_lock(&lock);
    if (listener != NULL) {
        (*env)->DeleteGlobalRef(env, listener);
    }
    listener = (*env)->NewGlobalRef(env, listen);
    on_state = ids[0];
    on_joined = ids[1];
    on_left = ids[2];
    on_pub = ids[3];
    on_del = ids[4];
    on_chat = ids[5];
    on_prop = ids[6];
    on_published = ids[7];
    on_unpublished = ids[8];
    if (stats != NULL && stats_class == NULL) {
        stats_class = (*env)->NewGlobalRef(env, stats);
        stats_init = (*env)->GetMethodID(env, stats, "<init>", "()V");
        stats_duration = (*env)->GetFieldID(env, stats, "totalDuration", "I");
        stats_users = (*env)->GetFieldID(env, stats, "users", "I");
        if (stats_init == NULL || stats_duration == NULL || stats_users == NULL) {
            (*env)->ExceptionClear(env);
            (*env)->DeleteGlobalRef(env, stats_class);
            stats_class = NULL;
        }
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL IMPL(nativeGetConnectionState)(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int value = state;
    pthread_mutex_unlock(&lock);
    return value;
}

JNIEXPORT jint JNICALL IMPL(nativeJoinChannel)(JNIEnv *env, jobject thiz, jstring roomId, jstring peerId,
        jstring uid, jstring properties) {
    char *in_room = utf(env, roomId);
    char *peer = utf(env, peerId);
    batch_t b = {0};
    pthread_mutex_lock(&lock);
    if (listener == NULL || state != STATE_DISCONNECTED || in_room == NULL || peer == NULL
            || *in_room == '\0' || *peer == '\0') {
        pthread_mutex_unlock(&lock);
        free(in_room);
        free(peer);
        return -1;
    }
    free(room);
    free(self_id);
    room = in_room;
    self_id = peer;
    joined_at = time(NULL);
    state = STATE_CONNECTED;
    add_state(&b, STATE_CONNECTING);
    add_state(&b, STATE_CONNECTED);
    event_t *e = add_event(&b, EV_JOINED);
    if (e != NULL) {
        e->s[0] = dup_str(room);
        e->s[1] = dup_str(self_id);
    }
    for (int i = 0; i < kept_count; i++) {
        if (same(kept[i].room, room)) {
            add_pub(&b, &kept[i], JNI_TRUE);
        }
    }
    pthread_mutex_unlock(&lock);
    send_batch(env, &b);
    return 0;
}

JNIEXPORT jint JNICALL IMPL(nativeLeaveChannel)(JNIEnv *env, jobject thiz) {
    batch_t b = {0};
    pthread_mutex_lock(&lock);
    if (state != STATE_CONNECTED) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    state = STATE_DISCONNECTED;
    event_t *e = add_event(&b, EV_LEFT);
    if (e != NULL) {
        e->n = (jint) (time(NULL) - joined_at);
    }
    add_state(&b, STATE_DISCONNECTED);
    pthread_mutex_unlock(&lock);
    send_batch(env, &b);
    return 0;
}

JNIEXPORT jint JNICALL IMPL(nativePubMsg)(JNIEnv *env, jobject thiz, jstring msgId, jstring msgName, jstring toId,
        jstring data, jstring assocUserId, jstring assocMsgId, jboolean save, jstring ext) {
    kept_t m = {0};
    m.id = utf(env, msgId);
    m.name = utf(env, msgName);
    m.to = utf(env, toId);
    m.data = utf(env, data);
    m.assoc_user = utf(env, assocUserId);
    m.assoc_msg = utf(env, assocMsgId);
    m.ext = utf(env, ext);
    batch_t b = {0};
    pthread_mutex_lock(&lock);
    if (state != STATE_CONNECTED || m.id == NULL || m.name == NULL) {
        pthread_mutex_unlock(&lock);
        free_kept(&m);
        return -1;
    }
    m.room = dup_str(room);
    m.from = dup_str(self_id);
    m.ts = (jlong) time(NULL);
    if (takes_in_sender(m.to)) {
        add_pub(&b, &m, JNI_FALSE);
    }
    if (save) {
        keep(&m);
    } else {
        free_kept(&m);
    }
    pthread_mutex_unlock(&lock);
    send_batch(env, &b);
    return 0;
}

JNIEXPORT jint JNICALL IMPL(nativeDelMsg)(JNIEnv *env, jobject thiz, jstring msgId, jstring msgName, jstring toId,
        jstring data) {
    char *id = utf(env, msgId);
    char *name = utf(env, msgName);
    char *to = utf(env, toId);
    char *content = utf(env, data);
    batch_t b = {0};
    int answer = -1;
    pthread_mutex_lock(&lock);
    if (state == STATE_CONNECTED && id != NULL && name != NULL) {
        answer = 0;
        char *assoc_msg = NULL;
        char *ext = NULL;
        int i = find_kept(room, id);
        if (i >= 0) {
            assoc_msg = dup_str(kept[i].assoc_msg);
            ext = dup_str(kept[i].ext);
            drop_kept(i);
        }
        event_t *e = takes_in_sender(to) ? add_event(&b, EV_DEL) : NULL;
        if (e != NULL) {
            e->s[0] = id;
            e->s[1] = name;
            e->s[2] = dup_str(self_id);
            e->s[3] = to;
            e->s[4] = content;
            e->s[5] = assoc_msg;
            e->s[6] = ext;
            e->ts = (jlong) time(NULL);
            id = name = to = content = assoc_msg = ext = NULL;
        }
        free(assoc_msg);
        free(ext);
    }
    pthread_mutex_unlock(&lock);
    free(id);
    free(name);
    free(to);
    free(content);
    send_batch(env, &b);
    return answer;
}

JNIEXPORT jint JNICALL IMPL(nativeSendChatMsg)(JNIEnv *env, jobject thiz, jstring toId, jstring text, jstring info) {
    batch_t b = {0};
    pthread_mutex_lock(&lock);
    if (state != STATE_CONNECTED) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    event_t *e = add_event(&b, EV_CHAT);
    if (e != NULL) {
        e->s[0] = dup_str(self_id);
        e->s[1] = utf(env, text);
        e->s[2] = utf(env, info);
    }
    pthread_mutex_unlock(&lock);
    send_batch(env, &b);
    return 0;
}

JNIEXPORT jint JNICALL IMPL(nativeSetProperty)(JNIEnv *env, jobject thiz, jstring peerId, jstring tellWhom,
        jstring properties) {
    char *to = utf(env, tellWhom);
    batch_t b = {0};
    pthread_mutex_lock(&lock);
    if (state != STATE_CONNECTED) {
        pthread_mutex_unlock(&lock);
        free(to);
        return -1;
    }
    event_t *e = takes_in_sender(to) ? add_event(&b, EV_PROP) : NULL;
    if (e != NULL) {
        e->s[0] = utf(env, peerId);
        e->s[1] = dup_str(self_id);
        e->s[2] = utf(env, properties);
    }
    pthread_mutex_unlock(&lock);
    free(to);
    send_batch(env, &b);
    return 0;
}

static jint own_stream(JNIEnv *env, jstring cameraId, int kind) {
    batch_t b = {0};
    pthread_mutex_lock(&lock);
    if (state != STATE_CONNECTED) {
        pthread_mutex_unlock(&lock);
        return -1;
    }
    event_t *e = add_event(&b, kind);
    if (e != NULL) {
        e->s[0] = dup_str(self_id);
        e->n = MEDIA_TYPE_VIDEO;
        e->s[1] = utf(env, cameraId);
        e->s[2] = dup_str("");
    }
    pthread_mutex_unlock(&lock);
    send_batch(env, &b);
    return 0;
}

JNIEXPORT jint JNICALL IMPL(nativePublishStream)(JNIEnv *env, jobject thiz, jstring cameraId) {
    return own_stream(env, cameraId, EV_PUBLISHED);
}

JNIEXPORT jint JNICALL IMPL(nativeUnpublishStream)(JNIEnv *env, jobject thiz, jstring cameraId) {
    return own_stream(env, cameraId, EV_UNPUBLISHED);
}

/* The rest: the device, renderer and media calls. They answer 0 and send nothing. */

JNIEXPORT jint JNICALL IMPL(nativeSetClientRole)(JNIEnv *env, jobject thiz, jint role) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetChannelProfile)(JNIEnv *env, jobject thiz, jint profile) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeRenewToken)(JNIEnv *env, jobject thiz, jstring token) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeEnableVideo)(JNIEnv *env, jobject thiz, jboolean enabled) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetVideoEncoderConfiguration)(JNIEnv *env, jobject thiz, jstring cameraId,
        jint width, jint height, jint frameRate, jint orientationMode) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeStartPlayingRemoteVideo)(JNIEnv *env, jobject thiz, jstring streamId) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeStopPlayingRemoteVideo)(JNIEnv *env, jobject thiz, jstring streamId) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeMuteLocalVideoStream)(JNIEnv *env, jobject thiz, jstring cameraId,
        jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeMuteRemoteVideoStream)(JNIEnv *env, jobject thiz, jstring streamId,
        jstring cameraId, jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeMuteAllRemoteVideoStreams)(JNIEnv *env, jobject thiz, jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetDefaultMuteAllRemoteVideoStreams)(JNIEnv *env, jobject thiz,
        jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeEnableAudio)(JNIEnv *env, jobject thiz, jboolean enabled) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeEnableLocalAudio)(JNIEnv *env, jobject thiz, jboolean enabled) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeMuteLocalAudioStream)(JNIEnv *env, jobject thiz, jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeMuteRemoteAudioStream)(JNIEnv *env, jobject thiz, jstring streamId,
        jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeMuteAllRemoteAudioStreams)(JNIEnv *env, jobject thiz, jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetDefaultMuteAllRemoteAudioStreams)(JNIEnv *env, jobject thiz,
        jboolean muted) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeEnableAudioVolumeIndication)(JNIEnv *env, jobject thiz, jint intervalMs) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSubscribeStream)(JNIEnv *env, jobject thiz, jstring streamId) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeUnsubscribeStream)(JNIEnv *env, jobject thiz, jstring streamId) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetAutoSubscribe)(JNIEnv *env, jobject thiz, jboolean autoSubscribe) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeAddInjectStreamUrl)(JNIEnv *env, jobject thiz, jstring uri, jstring json) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeRemoveInjectStreamUrl)(JNIEnv *env, jobject thiz, jstring sid) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSeekInjectStreamUrl)(JNIEnv *env, jobject thiz, jstring uri, jlong offset) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativePauseInjectStreamUrl)(JNIEnv *env, jobject thiz, jstring uri,
        jboolean pause) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeStartPlayingMovie)(JNIEnv *env, jobject thiz, jstring path, jboolean loop,
        jboolean audio, jboolean video) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeStopPlayingMovie)(JNIEnv *env, jobject thiz, jstring path) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativePausePlayingMovie)(JNIEnv *env, jobject thiz, jstring path, jboolean pause) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetMoviePosition)(JNIEnv *env, jobject thiz, jstring path, jlong position) { return 0; }
JNIEXPORT jlong JNICALL IMPL(nativeGetMovieCurrentPosition)(JNIEnv *env, jobject thiz, jstring path) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeGetMovieInfo)(JNIEnv *env, jobject thiz, jstring path, jobject info) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeEvictUser)(JNIEnv *env, jobject thiz, jstring user, jint ticks) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativePushVideoFrame)(JNIEnv *env, jobject thiz, jstring cameraId, jobject frame) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeSetDeviceInfo)(JNIEnv *env, jobject thiz, jstring platform, jstring sdkVersion,
        jstring osVersion, jstring model, jstring deviceId) { return 0; }
JNIEXPORT jint JNICALL IMPL(nativeLogMessage)(JNIEnv *env, jobject thiz, jint level, jstring module, jstring log,
        jint flush) { return 0; }
