/*
 * Relays every RtcEnginePlusListener callback from the native engine to a replaceable app listener
 * on the main thread, and records whether the engine is in a channel. Each callback captures its
 * arguments in a Runnable and hands it to post. post runs the Runnable inline when already on the
 * main thread and otherwise queues it on a main-looper Handler. Inside the Runnable the current
 * listener is read once and skipped if null. Join and rejoin set the in-channel flag and leave
 * clears it, synchronously, before the matching event reaches the listener.
 */
package gardavex.rtc;

import android.os.Handler;
import android.os.Looper;

/**
 * Sits between the native engine and the app's listener: it keeps track of whether the engine is
 * in a channel, and passes every event on to the current listener on the main thread.
 */
public class RtcEnginePlusListenerProxy implements RtcEnginePlusListener {
    /**
     * Volatile because setListener and the queued runnables run on different threads. Each
     * runnable sees the listener current when it runs, so events already queued go to a listener
     * set afterwards.
     */
    private volatile RtcEnginePlusListener mListener;
    /**
     * Only join, rejoin and leave write this; connection loss and eviction leave it as it was.
     */
    private volatile boolean mInChannel = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The listener may be null here; events are then dropped until setListener supplies one.
     */
    public RtcEnginePlusListenerProxy(RtcEnginePlusListener listener) {
        mListener = listener;
    }

    /**
     * Replacing the listener neither replays nor discards queued events; those go to the new one.
     */
    public void setListener(RtcEnginePlusListener listener) {
        mListener = listener;
    }

    /**
     * Reflects callbacks already received, even if their runnables have not yet reached the
     * listener.
     */
    public boolean isInChannel() {
        return mInChannel;
    }

    /**
     * Decided per call. On the main looper thread the event is delivered before this method
     * returns. Elsewhere it is queued in FIFO order behind earlier posts, so an inline event can
     * overtake ones still queued.
     */
    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * The state code is forwarded unchanged; nothing here maps or filters it.
     */
    @Override
    public void onConnectionStateChanged(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                // Taken once into a local so a concurrent setListener(null) between the null check
                // and the call cannot throw.
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onConnectionStateChanged(state);
                }
            }
        });
    }

    /**
     * The in-channel flag is left untouched here, so isInChannel still returns true after a lost
     * connection.
     */
    @Override
    public void onConnectionLost() {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onConnectionLost();
                }
            }
        });
    }

    /**
     * The flag is set on the engine's thread before posting, so isInChannel is already true while
     * the join event waits in the queue.
     */
    @Override
    public void onJoinChannelSuccess(final String channelName, final String peerId) {
        mInChannel = true;
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onJoinChannelSuccess(channelName, peerId);
                }
            }
        });
    }

    /**
     * Sets the flag just as a first join does; join and rejoin still reach the listener as
     * separate callbacks.
     */
    @Override
    public void onRejoinChannelSuccess(final String channelName, final String peerId) {
        mInChannel = true;
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRejoinChannelSuccess(channelName, peerId);
                }
            }
        });
    }

    /**
     * Cleared before posting, so isInChannel turns false at once; the stats object is passed on by
     * reference, not copied.
     */
    @Override
    public void onLeaveChannel(final Structs.RtcStats stats) {
        mInChannel = false;
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLeaveChannel(stats);
                }
            }
        });
    }

    /**
     * The long time value is captured in the final parameter and delivered as received.
     */
    @Override
    public void onServerTime(final long time) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onServerTime(time);
                }
            }
        });
    }

    /**
     * Carries no data; when called off the main thread, the listener runs only after this method
     * has returned.
     */
    @Override
    public void onTokenWillExpire() {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onTokenWillExpire();
                }
            }
        });
    }

    /**
     * Forwarded like onTokenWillExpire; the proxy keeps no token state of its own.
     */
    @Override
    public void onRequestToken() {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRequestToken();
                }
            }
        });
    }

    /**
     * Both roles are passed through; the proxy does not track the current role.
     */
    @Override
    public void onClientRoleChanged(final int oldRole, final int newRole) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onClientRoleChanged(oldRole, newRole);
                }
            }
        });
    }

    /**
     * Eviction leaves the in-channel flag set; only onLeaveChannel clears it.
     */
    @Override
    public void onLocalUserEvicted(final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLocalUserEvicted(reason);
                }
            }
        });
    }

    /**
     * No de-duplication: each call reaches the listener, including repeated ones for the same
     * userId.
     */
    @Override
    public void onUserJoined(final String userId, final String properties, final boolean isRefresh) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onUserJoined(userId, properties, isRefresh);
                }
            }
        });
    }

    /**
     * The user id is not checked against earlier joins; a leave for an id never seen joining is
     * still forwarded.
     */
    @Override
    public void onUserLeft(final String userId) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onUserLeft(userId);
                }
            }
        });
    }

    /**
     * errMsg is handed on exactly as received, and an error does not affect the in-channel flag.
     */
    @Override
    public void onError(final int errorCode, final String errMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onError(errorCode, errMsg);
                }
            }
        });
    }

    /**
     * cameraId is forwarded with the state, so each camera's change arrives as its own event.
     */
    @Override
    public void onLocalVideoStateChanged(final String cameraId, final int state, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLocalVideoStateChanged(cameraId, state, error);
                }
            }
        });
    }

    /**
     * All six arguments are captured as finals so the Runnable can read them after this call
     * returns.
     */
    @Override
    public void onRemoteVideoStateChanged(final String userId, final int mediaType, final String sourceId, final String streamId, final int state, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRemoteVideoStateChanged(userId, mediaType, sourceId, streamId, state, reason);
                }
            }
        });
    }

    /**
     * Width and height are forwarded raw; no rotation or scaling is applied here.
     */
    @Override
    public void onFirstLocalVideoFrame(final String cameraId, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onFirstLocalVideoFrame(cameraId, width, height);
                }
            }
        });
    }

    /**
     * Forwarded with the engine's argument order; userId, cameraId and microphoneId are not
     * validated.
     */
    @Override
    public void onFirstRemoteVideoFrame(final String userId, final int state, final String cameraId, final String microphoneId, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onFirstRemoteVideoFrame(userId, state, cameraId, microphoneId, width, height);
                }
            }
        });
    }

    /**
     * Each size change is delivered separately; the proxy keeps no previous size to compare
     * against.
     */
    @Override
    public void onLocalVideoSizeChange(final String cameraId, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLocalVideoSizeChange(cameraId, width, height);
                }
            }
        });
    }

    /**
     * As in onFirstRemoteVideoFrame, state and both device ids come along unchanged.
     */
    @Override
    public void onRemoteVideoSizeChange(final String userId, final int state, final String cameraId, final String microphoneId, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRemoteVideoSizeChange(userId, state, cameraId, microphoneId, width, height);
                }
            }
        });
    }

    /**
     * Forwarded on every engine call; the proxy does not remember which uids have already produced
     * a frame.
     */
    @Override
    public void onFirstRemoteAudioFrame(final String uid) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onFirstRemoteAudioFrame(uid);
                }
            }
        });
    }

    /**
     * Has no parameters, so the Runnable captures nothing.
     */
    @Override
    public void onFirstLocalAudioFrame() {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onFirstLocalAudioFrame();
                }
            }
        });
    }

    /**
     * Each call becomes its own Runnable on the main queue; nothing here merges or throttles
     * volume reports.
     */
    @Override
    public void onAudioVolumeIndication(final String uid, final int level, final boolean isMyself) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onAudioVolumeIndication(uid, level, isMyself);
                }
            }
        });
    }

    /**
     * attributes is forwarded as the raw string received; the proxy does not parse it.
     */
    @Override
    public void onInjectStreamStatus(final String uid, final int mediaType, final String sourceId, final String streamId, final int status, final String attributes) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onInjectStreamStatus(uid, mediaType, sourceId, streamId, status, attributes);
                }
            }
        });
    }

    /**
     * position is a long, captured like the other parameters and delivered unchanged.
     */
    @Override
    public void onInjectStreamPosition(final String uid, final int mediaType, final String sourceId, final String streamId, final long position) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onInjectStreamPosition(uid, mediaType, sourceId, streamId, position);
                }
            }
        });
    }

    /**
     * Carries no device id, unlike the local video state callback above.
     */
    @Override
    public void onLocalAudioStateChanged(final int state, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLocalAudioStateChanged(state, error);
                }
            }
        });
    }

    /**
     * state and reason are passed through without interpretation.
     */
    @Override
    public void onRemoteAudioStateChanged(final String userId, final int state, final int reason) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRemoteAudioStateChanged(userId, state, reason);
                }
            }
        });
    }

    /**
     * The listener receives the same Structs.RtcStats instance, read on the main thread, possibly
     * after this call has returned.
     */
    @Override
    public void onRtcStats(final Structs.RtcStats stats) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRtcStats(stats);
                }
            }
        });
    }

    /**
     * Delivered the same way as onRtcStats: one Runnable per report, with the instance unchanged.
     */
    @Override
    public void onLocalAudioStats(final Structs.LocalAudioStats stats) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLocalAudioStats(stats);
                }
            }
        });
    }

    /**
     * Local video statistics take the same path; no aggregation happens in the proxy.
     */
    @Override
    public void onLocalVideoStats(final Structs.LocalVideoStats stats) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onLocalVideoStats(stats);
                }
            }
        });
    }

    /**
     * Remote audio statistics reach the listener per call, with no per-user bookkeeping here.
     */
    @Override
    public void onRemoteAudioStats(final Structs.RemoteAudioStats stats) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRemoteAudioStats(stats);
                }
            }
        });
    }

    /**
     * Remote video statistics likewise pass through one report at a time.
     */
    @Override
    public void onRemoteVideoStats(final Structs.RemoteVideoStats stats) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onRemoteVideoStats(stats);
                }
            }
        });
    }

    /**
     * The uid and both quality values are forwarded as integers, unmapped.
     */
    @Override
    public void onNetworkQuality(final String uid, final int rxQuality, final int txQuality) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onNetworkQuality(uid, rxQuality, txQuality);
                }
            }
        });
    }

    /**
     * Publication events do not change the in-channel flag.
     */
    @Override
    public void onUserPublished(final String uid, final int type, final String cameraId, final String microphoneId) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onUserPublished(uid, type, cameraId, microphoneId);
                }
            }
        });
    }

    /**
     * Mirrors onUserPublished with the same four arguments.
     */
    @Override
    public void onUserUnpublished(final String uid, final int type, final String cameraId, final String microphoneId) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onUserUnpublished(uid, type, cameraId, microphoneId);
                }
            }
        });
    }

    /**
     * current and duration are forwarded as received; no progress ratio is computed here.
     */
    @Override
    public void onMovieProgress(final String uid, final long current, final long duration) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onMovieProgress(uid, current, duration);
                }
            }
        });
    }

    /**
     * Forwarded without changing any state held by the proxy.
     */
    @Override
    public void onMovieStateChanged(final String uid, final int state, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onMovieStateChanged(uid, state, error);
                }
            }
        });
    }

    /**
     * prop is handed on as an opaque string.
     */
    @Override
    public void onSetProperty(final String peerId, final String fromId, final String prop) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onSetProperty(peerId, fromId, prop);
                }
            }
        });
    }

    /**
     * message and ext reach the listener unparsed.
     */
    @Override
    public void onChatMessageArrival(final String fromId, final String message, final String ext) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onChatMessageArrival(fromId, message, ext);
                }
            }
        });
    }

    /**
     * Ten values are captured; inList appears only in this callback, not in onDelMsg.
     */
    @Override
    public void onPubMsg(final String id, final String name, final String fromId, final String toId, final String data, final String associatedMsgID, final String associatedUserID, final long ts, final String extension, final boolean inList) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onPubMsg(id, name, fromId, toId, data, associatedMsgID, associatedUserID, ts, extension, inList);
                }
            }
        });
    }

    /**
     * Carries eight values, without associatedUserID and inList, and is otherwise handled exactly
     * as onPubMsg.
     */
    @Override
    public void onDelMsg(final String id, final String name, final String fromId, final String toId, final String data, final String associatedMsgID, final long ts, final String extension) {
        post(new Runnable() {
            @Override
            public void run() {
                RtcEnginePlusListener listener = mListener;
                if (listener != null) {
                    listener.onDelMsg(id, name, fromId, toId, data, associatedMsgID, ts, extension);
                }
            }
        });
    }
}
