// Stand-in for the XY/E5 host (stubs/).
package com.galvovex.e5.sys;

import com.galvovex.e5.context.Context;

public class SysFactory {
	public static StorageDeviceManager getStorageDeviceManager() {
		return (StorageDeviceManager) Context.getBean(StorageDeviceManager.class);
	}
}
