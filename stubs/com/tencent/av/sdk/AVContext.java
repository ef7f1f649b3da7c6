// Stand-in for the AV SDK's context (com.tencent.av.sdk.AVContext) with its camera and room: no camera, network or
// server here. It keeps the device state in memory: the audio control, whether the camera is on and which one
// (front or back), the room entered, who is in each room (shared by every context of this process) and whose
// video is requested. Camera calls outside a room fail with AV_ERR_FAILED.
package com.tencent.av.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVContext {

    public static final int AV_OK = 0;
    public static final int AV_ERR_FAILED = 1;
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    private static final Map<Integer, List<String>> ROOMS = new HashMap<Integer, List<String>>();

    private final String identifier;
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private Integer roomId;
    private boolean cameraOn;
    private int cameraId = FRONT_CAMERA;
    private List<String> viewList = new ArrayList<String>();

    public AVContext(String identifier) {
        this.identifier = identifier;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public int enterRoom(int id) {
        exitRoom();
        roomId = id;
        synchronized (ROOMS) {
            if (!ROOMS.containsKey(id)) {
                ROOMS.put(id, new ArrayList<String>());
            }
            ROOMS.get(id).add(identifier);
        }
        return AV_OK;
    }

    public int exitRoom() {
        if (roomId == null) {
            return AV_ERR_FAILED;
        }
        synchronized (ROOMS) {
            ROOMS.get(roomId).remove(identifier);
        }
        roomId = null;
        cameraOn = false;
        viewList = new ArrayList<String>();
        return AV_OK;
    }

    /** Who is in the room entered, this user included. */
    public List<String> getEndpointList() {
        synchronized (ROOMS) {
            return roomId == null ? new ArrayList<String>() : new ArrayList<String>(ROOMS.get(roomId));
        }
    }

    public int requestViewList(List<String> ids) {
        if (roomId == null) {
            return AV_ERR_FAILED;
        }
        viewList = new ArrayList<String>(ids);
        return AV_OK;
    }

    public List<String> getViewList() {
        return viewList;
    }

    public int enableCamera(boolean enable) {
        if (roomId == null) {
            return AV_ERR_FAILED;
        }
        cameraOn = enable;
        return AV_OK;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public int switchCamera() {
        if (!cameraOn) {
            return AV_ERR_FAILED;
        }
        cameraId = cameraId == FRONT_CAMERA ? BACK_CAMERA : FRONT_CAMERA;
        return AV_OK;
    }

    public int getCameraId() {
        return cameraId;
    }
}
