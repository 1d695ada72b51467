package com.netease.mpay.storage.model;

import android.os.Build;

import java.util.UUID;

/** This device as the server knows it: its id, the key it signs with and a description. */
public class DeviceRecord {

    public final String deviceId;
    public final String deviceKey;
    public final String deviceInfo;

    public DeviceRecord(String deviceId, String deviceKey, String deviceInfo) {
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;
        this.deviceInfo = deviceInfo;
    }

    /** A new device id and key, for this device's model and Android version. */
    public static DeviceRecord create() {
        return new DeviceRecord(UUID.randomUUID().toString(), UUID.randomUUID().toString().replace("-", ""),
                Build.MODEL + ";" + Build.VERSION.RELEASE);
    }
}
