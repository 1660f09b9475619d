// Stand-in for the VJVAS video server's service interface (stubs/): the two calls the plug-in makes.
package localhost;

import VJVAS.DoSystemFileOPIn;
import VJVAS.NsSnapMediaFilePicIn;

import javax.xml.rpc.holders.ByteArrayHolder;
import javax.xml.rpc.holders.IntHolder;

public interface VJVASPortType {
	int doSystemFileOP(String password, DoSystemFileOPIn in);

	void snapMediaFilePicture(String password, NsSnapMediaFilePicIn in, ByteArrayHolder pic, IntHolder result);
}
