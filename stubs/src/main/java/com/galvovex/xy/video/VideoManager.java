// Stand-in for the XY/E5 host (stubs/): hands out the VJVAS video-server stand-in; a transcode request is only logged (no transcoder is rebuilt).
package com.galvovex.xy.video;

import com.galvovex.e5.doc.Document;

import localhost.VJVASPortType;
import localhost.VJVASService;

public class VideoManager {
	private final VJVASPortType vasMisService = new VJVASService();

	public VJVASPortType getVasMisService() {
		return vasMisService;
	}

	public void transCode(Document doc) {
		System.out.println("[xy-host] transcode requested: " + doc.getString("v_path") + " -> " + doc.getString("v_transPath"));
	}
}
