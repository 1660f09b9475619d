// Stand-in for the VJVAS video server (stubs/), a device-like outside program: operation 3 copies path1 to path2 on this
// machine; a snapshot answers a blank JPEG placeholder (no renderer is rebuilt).
package localhost;

import VJVAS.DoSystemFileOPIn;
import VJVAS.NsSnapMediaFilePicIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;
import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.IntHolder;

public class VJVASService implements VJVASPortType {
	private static final int COPY = 3;

	/** 0 为成功；源文件不存在、目标已存在且不覆盖、不支持的操作或复制失败为负数 */
	public int doSystemFileOP(String password, DoSystemFileOPIn in) {
		if (in.getOperation() != COPY)
			return -3;
		File src = new File(in.getPath1());
		File dst = new File(in.getPath2());
		if (!src.isFile())
			return -1;
		if (dst.exists() && !in.isBOverwrite())
			return -2;
		try {
			dst.getParentFile().mkdirs();
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("[vjvas] copied " + src + " -> " + dst);
			return 0;
		} catch (Exception ex) {
			ex.printStackTrace();
			return -4;
		}
	}

	public void snapMediaFilePicture(String password, NsSnapMediaFilePicIn in, ByteArrayHolder pic, IntHolder result) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "jpg", out);
			pic.value = out.toByteArray();
			result.value = new File(in.getPath()).isFile() ? 0 : -1;
		} catch (Exception ex) {
			ex.printStackTrace();
			result.value = -4;
		}
	}
}
