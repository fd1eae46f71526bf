/*
 * Between start and stop, saves the phone's audio mode, speakerphone and mute settings, switches
 * to communication mode with transient voice-call focus, and restores the saved values on stop.
 * updateAudioDeviceState rebuilds the device set from the headset flag and earpiece availability,
 * and applies the chosen device, which only toggles the speakerphone. It runs on start, on a
 * change of default, and whenever the headset-plug broadcast arrives, and it tells the listener
 * when the device or the set changed. BLUETOOTH is never put into the set, so selectAudioDevice
 * cannot choose it.
 */
package gardavex.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Audio routing for a call: sets the communication mode while running, and chooses between the
 * speaker phone, the earpiece and a wired headset.
 */
public class AppRTCAudioManager {
    private static final String TAG = "AppRTCAudioManager";

    /**
     * The audio devices this manager knows.
     */
    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    /**
     * Selected audio device change event.
     */
    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private enum AudioManagerState {UNINITIALIZED, PREINITIALIZED, RUNNING}

    private final Context apprtcContext;
    private final AudioManager audioManager;
    private AudioManagerEvents audioManagerEvents;
    private AudioManagerState amState;
    /**
     * The saved values are meaningful only after start; stop writes them back.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn = false;
    private boolean savedIsMicrophoneMute = false;
    private boolean hasWiredHeadset = false;
    /**
     * The device used whenever no wired headset is plugged in.
     */
    private AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private Set<AudioDevice> audioDevices = new HashSet<AudioDevice>();
    private final BroadcastReceiver wiredHeadsetReceiver;

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    protected AppRTCAudioManager(Context context) {
        apprtcContext = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        wiredHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's "state" extra is 1 when a headset is plugged in and 0 when
                // unplugged. The headset-plug broadcast is sticky, so registering normally
                // delivers the current state right away.
                hasWiredHeadset = intent.getIntExtra("state", 0) == 1;
                updateAudioDeviceState();
            }
        };
        amState = AudioManagerState.UNINITIALIZED;
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        // A second start logs and keeps the first listener and the first saved settings.
        if (amState == AudioManagerState.RUNNING) {
            Log.e(TAG, "AudioManager is already active");
            return;
        }
        this.audioManagerEvents = audioManagerEvents;
        // RUNNING is set before the null check so that stop still works without an AudioManager.
        // In that case the receiver was never registered, which is why stop catches
        // IllegalArgumentException.
        amState = AudioManagerState.RUNNING;
        if (audioManager == null) {
            return;
        }
        // The current settings must be saved before communication mode and mute are changed, or
        // stop would restore the call settings.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        hasWiredHeadset = audioManager.isWiredHeadsetOn();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        setMicrophoneMute(false);
        // Clearing the selection and the set makes the following update see a changed set. On
        // start it therefore always applies a device and notifies the listener once.
        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
        updateAudioDeviceState();
        // Registered after the first update, so the initial routing comes from isWiredHeadsetOn.
        apprtcContext.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void stop() {
        if (amState != AudioManagerState.RUNNING) {
            return;
        }
        // The state is reset first so that a headset broadcast arriving during teardown finds the
        // update guard closed.
        amState = AudioManagerState.UNINITIALIZED;
        try {
            apprtcContext.unregisterReceiver(wiredHeadsetReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "receiver not registered");
        }
        if (audioManager != null) {
            // Restores speakerphone, mute and mode, then gives up focus.
            setSpeakerphoneOn(savedIsSpeakerPhoneOn);
            setMicrophoneMute(savedIsMicrophoneMute);
            audioManager.setMode(savedAudioMode);
            audioManager.abandonAudioFocus(null);
        }
        // Dropping the listener stops any events after stop.
        audioManagerEvents = null;
    }

    public void setDefaultAudioDevice(AudioDevice defaultDevice) {
        // EARPIECE falls back to the speaker when there is no telephony feature. If the manager is
        // not running, the choice is only stored until start.
        if (defaultDevice == AudioDevice.EARPIECE && !hasEarpiece()) {
            defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
        } else {
            defaultAudioDevice = defaultDevice;
        }
        updateAudioDeviceState();
    }

    public AudioDevice getDefaultAudioDevice() {
        return defaultAudioDevice;
    }

    public void selectAudioDevice(AudioDevice device) {
        // Only devices in the current set are accepted, so before start, while the set is empty,
        // every selection is refused. A manual choice lasts until the next update, which reapplies
        // the headset or the default device.
        if (!audioDevices.contains(device)) {
            Log.e(TAG, "Can not select " + device + " from available " + audioDevices);
            return;
        }
        setAudioDeviceInternal(device);
    }

    public Set<AudioDevice> getAudioDevices() {
        // Returns an unmodifiable copy, so callers cannot change the internal set.
        return Collections.unmodifiableSet(new HashSet<AudioDevice>(audioDevices));
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public void setMicrophoneMute(boolean on) {
        if (audioManager == null) {
            return;
        }
        // Calls the platform setter only when the state actually differs.
        if (audioManager.isMicrophoneMute() != on) {
            audioManager.setMicrophoneMute(on);
        }
    }

    private void setSpeakerphoneOn(boolean on) {
        if (audioManager == null) {
            return;
        }
        if (audioManager.isSpeakerphoneOn() != on) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    private boolean hasEarpiece() {
        // Presence of telephony hardware is what this code counts as having an earpiece.
        return apprtcContext.getPackageManager().hasSystemFeature("android.hardware.telephony");
    }

    private void setAudioDeviceInternal(AudioDevice device) {
        // Only the speakerphone flag changes. NONE leaves the routing as it is but is still
        // recorded as selected.
        switch (device) {
            case SPEAKER_PHONE:
                setSpeakerphoneOn(true);
                break;
            case EARPIECE:
            case WIRED_HEADSET:
            case BLUETOOTH:
                setSpeakerphoneOn(false);
                break;
            default:
                break;
        }
        selectedAudioDevice = device;
    }

    private void updateAudioDeviceState() {
        if (amState != AudioManagerState.RUNNING) {
            return;
        }
        Set<AudioDevice> newAudioDevices = new HashSet<AudioDevice>();
        if (hasWiredHeadset) {
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                newAudioDevices.add(AudioDevice.EARPIECE);
            }
        }
        // Compared before the set is replaced, so the listener also hears changes in availability
        // and not only a new selection.
        boolean audioDeviceSetUpdated = !audioDevices.equals(newAudioDevices);
        audioDevices = newAudioDevices;
        // A wired headset overrides the default. For example, unplugging with the default EARPIECE
        // on a phone gives the set {SPEAKER_PHONE, EARPIECE}, selects EARPIECE and turns the
        // speakerphone off.
        AudioDevice newAudioDevice = hasWiredHeadset ? AudioDevice.WIRED_HEADSET : defaultAudioDevice;
        if (newAudioDevice != selectedAudioDevice || audioDeviceSetUpdated) {
            setAudioDeviceInternal(newAudioDevice);
            if (audioManagerEvents != null) {
                audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
            }
        }
    }
}
