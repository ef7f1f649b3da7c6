// Stand-in for the AV SDK's audio control (com.tencent.av.sdk.AVAudioCtrl): no microphone or speaker here; it keeps
// the output mode (earpiece or hands-free speaker), the volume and the gain per audio source, and tells its delegate
// when the output mode changes.
package com.tencent.av.sdk;

import java.util.HashMap;
import java.util.Map;

public class AVAudioCtrl {

    public static final int OUTPUT_MODE_HEADSET = 0;
    public static final int OUTPUT_MODE_SPEAKER = 1;

    private int outputMode = OUTPUT_MODE_HEADSET;
    private int volume = 100;
    private final Map<Integer, Float> dataVolumes = new HashMap<Integer, Float>();
    private Delegate delegate;

    public static class Delegate {
        protected void onOutputModeChange(int outputMode) {
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public boolean setAudioOutputMode(int mode) {
        outputMode = mode;
        if (delegate != null) {
            delegate.onOutputModeChange(mode);
        }
        return true;
    }

    public int getAudioOutputMode() {
        return outputMode;
    }

    /** 1 while the hands-free speaker plays, else 0. */
    public int getSpeakerState() {
        return outputMode == OUTPUT_MODE_SPEAKER ? 1 : 0;
    }

    public int getVolume() {
        return volume;
    }

    /** The level of the captured sound: there is no microphone, so it is silence. */
    public int getDynamicVolume() {
        return 0;
    }

    public boolean setAudioDataVolume(int srcType, float volume) {
        dataVolumes.put(srcType, volume);
        return true;
    }

    /** The gain of one audio source, 1 until set. */
    public float getAudioDataVolume(int srcType) {
        Float v = dataVolumes.get(srcType);
        return v == null ? 1f : v;
    }
}
