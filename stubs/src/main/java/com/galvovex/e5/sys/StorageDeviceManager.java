// Stand-in for the XY/E5 host (stubs/): writes real files under the device's folder.
package com.galvovex.e5.sys;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageDeviceManager {
	public void write(StorageDevice device, String path, InputStream in) throws Exception {
		File file = new File(device.getDevicePath(), path);
		file.getParentFile().mkdirs();
		long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		System.out.println("[xy-host] write device " + device.getDeviceName() + ": " + file + " (" + size + " bytes)");
	}
}
