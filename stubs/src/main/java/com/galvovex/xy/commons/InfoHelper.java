// Stand-in for the XY/E5 host (stubs/): config values (<config> elements), the picture storage device (<device>), JSON output.
package com.galvovex.xy.commons;

import com.galvovex.e5.commons.DateUtils;
import com.galvovex.e5.context.Context;
import com.galvovex.e5.sys.StorageDevice;

import java.io.Writer;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InfoHelper {
	public static String getConfig(String group, String name) {
		return Context.value("config[@group='" + group + "'][@name='" + name + "']/@value");
	}

	public static StorageDevice getPicDevice() {
		return new StorageDevice(Context.value("device/@name"), Context.value("device/@path"));
	}

	/** 图片在存储设备上的相对路径，不含扩展名 */
	public static String getPicSavePath(HttpServletRequest request) {
		return "xy/" + DateUtils.format("yyyyMM/dd/") + UUID.randomUUID().toString();
	}

	/** 图片写入后交给抽图处理 */
	public static void prepare4Extract(StorageDevice device, String savePath) {
		System.out.println("[xy-host] picture ready for extraction: " + device.getDeviceName() + ";" + savePath);
	}

	public static void outputJson(String json, HttpServletResponse response) throws Exception {
		response.setContentType("application/json;charset=UTF-8");
		Writer writer = response.getWriter();
		writer.write(json);
		writer.flush();
	}
}
