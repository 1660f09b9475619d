// Stand-in for the XY/E5 host (stubs/): a storage device is a folder on this machine.
package com.galvovex.e5.sys;

public class StorageDevice {
	private String deviceName;
	private String devicePath;

	public StorageDevice(String deviceName, String devicePath) {
		this.deviceName = deviceName;
		this.devicePath = devicePath;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDevicePath() {
		return devicePath;
	}
}
