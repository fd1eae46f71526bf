// Stand-in for com.velmeren.internal (a renamed Kurento room client over WebSocket/WebRTC, not served here): the WebRTC media peer. The native
// engine is not here: it keeps the local media state and renderers and makes the observer's calls;
// no offer can be made, so generateOffer reports a peer connection error. Tests may subclass it.
package com.velmeren.internal.webrtcpeerandroid;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.velmeren.internal.utilitiesandroid.LooperExecutor;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.VideoRenderer;

import java.util.HashMap;
import java.util.Map;

public class TKWebRTCPeer {

    public interface Observer {
        void onInitialize();

        void onClose();

        void onLocalSdpOfferGenerated(SessionDescription localSdpOffer, TKPeerConnection connection);

        void onLocalSdpAnswerGenerated(SessionDescription localSdpAnswer, TKPeerConnection connection);

        void onIceCandidate(IceCandidate localIceCandidate, TKPeerConnection connection);

        void onIceStatusChanged(PeerConnection.IceConnectionState state, TKPeerConnection connection);

        void onRemoteStreamAdded(MediaStream stream, TKPeerConnection connection);

        void onRemoteStreamRemoved(MediaStream stream, TKPeerConnection connection);

        void onPeerConnectionError(String error);

        void onDataChannel(DataChannel dataChannel, TKPeerConnection connection);

        void onBufferedAmountChange(long previousAmount, TKPeerConnection connection, DataChannel channel);

        void onStateChange(TKPeerConnection connection, DataChannel channel);

        void onMessage(DataChannel.Buffer buffer, TKPeerConnection connection, DataChannel channel);
    }

    protected final TKMediaConfiguration configuration;
    protected final Context context;
    protected final Observer observer;
    protected final StatsObserver statsObserver;
    private final boolean mobilenameOnList;
    private final LooperExecutor executor = new LooperExecutor();
    private final Map<String, TKPeerConnection> connections = new HashMap<String, TKPeerConnection>();
    private final Map<String, VideoRenderer.Callbacks> remoteRenderers = new HashMap<String, VideoRenderer.Callbacks>();
    private VideoRenderer.Callbacks localRenderer;
    private TKMediaConfiguration.NBMCameraPosition cameraPosition;
    private boolean localMediaStarted;
    private boolean localAudioEnabled = true;
    private boolean localVideoEnabled = true;

    public TKWebRTCPeer(TKMediaConfiguration configuration, Context context, Observer observer,
                        StatsObserver statsObserver, boolean mobilenameOnList) {
        this.configuration = configuration;
        this.context = context;
        this.observer = observer;
        this.statsObserver = statsObserver;
        this.mobilenameOnList = mobilenameOnList;
        this.cameraPosition = configuration.getCameraPosition();
    }

    /** Starts the peer's thread; onInitialize comes from it. */
    public void initialize() {
        executor.requestStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                observer.onInitialize();
            }
        });
    }

    public void close() {
        synchronized (this) {
            connections.clear();
            remoteRenderers.clear();
            localRenderer = null;
            localMediaStarted = false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                observer.onClose();
            }
        });
        // Tasks already posted, onClose among them, still run before the thread ends.
        executor.requestStop();
    }

    /**
     * This always reports an error instead of calling onLocalSdpOfferGenerated, and it adds
     * nothing to connections, so any id later given to processAnswer, addRemoteIceCandidate or
     * attachRendererToPeer is reported or refused as missing.
     */
    public void generateOffer(final String connectionId, boolean includeLocalMedia, boolean audio, boolean video) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                observer.onPeerConnectionError("Cannot create an offer for " + connectionId
                        + ": no WebRTC engine in this build");
            }
        });
    }

    public void processAnswer(SessionDescription remoteAnswer, String connectionId) {
        reportIfMissing(connectionId);
    }

    public void addRemoteIceCandidate(IceCandidate remoteIceCandidate, String connectionId) {
        reportIfMissing(connectionId);
    }

    public synchronized void closeConnection(String connectionId) {
        connections.remove(connectionId);
        remoteRenderers.remove(connectionId);
    }

    private void reportIfMissing(final String connectionId) {
        synchronized (this) {
            if (connections.containsKey(connectionId)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                observer.onPeerConnectionError("Connection for id " + connectionId + " cannot be found!");
            }
        });
    }

    // ---- local media ----

    public synchronized void startLocalMedia() {
        // This only sets a flag, whereas the WebRTC peer starts camera and microphone capture
        // here.
        localMediaStarted = true;
    }

    public synchronized void stopLocalMedia() {
        localMediaStarted = false;
    }

    /**
     * Here and in enableLocalVideo and selectCameraPosition the value is only stored; no media
     * track or camera changes.
     */
    public synchronized void enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
    }

    public synchronized void enableLocalVideo(boolean enable) {
        localVideoEnabled = enable;
    }

    public synchronized boolean localAudioEnabled() {
        return localAudioEnabled;
    }

    public synchronized boolean localVideoEnabled() {
        return localVideoEnabled;
    }

    /** Whether the app holds the microphone permission. */
    public boolean audioAuthorized() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    /** Whether the app holds the camera permission. */
    public boolean videoAuthorized() {
        return granted(Manifest.permission.CAMERA);
    }

    private boolean granted(String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void selectCameraPosition(TKMediaConfiguration.NBMCameraPosition position) {
        cameraPosition = position;
    }

    // ---- renderers ----

    public synchronized void attachRendererToLocalStream(VideoRenderer.Callbacks renderer) {
        // The renderer is kept but never gets frames.
        localRenderer = renderer;
    }

    public synchronized void detachRendererFromLocalStream() {
        localRenderer = null;
    }

    /** False when there is no connection with this id to show. */
    public synchronized boolean attachRendererToPeer(VideoRenderer.Callbacks renderer, String connectionId) {
        if (!connections.containsKey(connectionId)) {
            return false;
        }
        remoteRenderers.put(connectionId, renderer);
        return true;
    }

    public synchronized boolean detachRendererFromPeer(String connectionId) {
        return remoteRenderers.remove(connectionId) != null;
    }
}
