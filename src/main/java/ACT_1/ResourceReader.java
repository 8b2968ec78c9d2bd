/*
 * Parses big-endian binary resources into GameData tables. Each load method reads a whole resource
 * into data and reads a header of int section offsets from its start. It then moves the shared
 * cursor offset to each section and decodes it. Fixed sections begin with an int count. Optional
 * sections go through prepareRead, which can pick one variant per request index or skip the choice
 * with -1, and then use unsigned-byte counts at each level, so each dimension holds at most 255
 * entries.
 */
package ACT_1;

import java.io.DataInputStream;

public class ResourceReader
{
   byte[] data = null;
   int offset = 0;

	   /**
	    * Moves the cursor to n, then reads an int length followed by that many signed bytes.
	    */
	   byte[] readByteArray(int n)
	   {
		   offset = n;
		   byte[] tmp = new byte[readInt()];
		   for (int i = 0; i < tmp.length; i++)
			   tmp[i] = readByte();
		   return tmp;
	   }

	 short[] readShortArray(int n)
	 {
		 offset = n;
		 short[] tmp = new short[readInt()];
		 for (int i = 0; i < tmp.length; i++)
			 tmp[i] = readShort();
		 return tmp;
	 }

	 int[] readIntArray(int n)
	 {
		 offset = n;
		 int[] tmp = new int[readInt()];
		 for (int i = 0; i < tmp.length; i++)
			 tmp[i] = readInt();
		 return tmp;
	 }

	 /**
	  * Returns null when prepareRead rejects the section, otherwise a byte-counted array.
	  */
	 byte[] readOptionalByteArray(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;
		 byte[] tmp = new byte[readUnsignedByte()];
		 for (int i = 0; i < tmp.length; i++)
			 tmp[i] = readByte();
		 return tmp;
	 }

	 int[][] readOptionalIntMatrix(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;

		 int[][] tmp = new int[readUnsignedByte()][];
		 for (int i = 0; i < tmp.length; i++) {
			 tmp[i] = new int[readUnsignedByte()];
			 for (int j = 0; j < tmp[i].length; j++)
				 tmp[i][j] = readInt();
		 }
		 return tmp;
	 }

	 short[] readOptionalShortArray(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;

		 short[] tmp = new short[readUnsignedByte()];
		 for (int i = 0; i < tmp.length; i++)
			 tmp[i] = readShort();
		 return tmp;
	 }

	 short[][] readOptionalShortMatrix(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;

		 short[][] tmp = new short[readUnsignedByte()][];
		 for (int i = 0; i < tmp.length; i++) {
			 tmp[i] = new short[readUnsignedByte()];
			 for (int j = 0; j < tmp[i].length; j++)
				 tmp[i][j] = readShort();
		 }
		 return tmp;
	 }

	 byte[][] readOptionalByteMatrix(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;

		 byte[][] tmp = new byte[readUnsignedByte()][];
		 for (int i = 0; i < tmp.length; i++) {
			 tmp[i] = new byte[readUnsignedByte()];
			 for (int j = 0; j < tmp[i].length; j++)
				 tmp[i][j] = readByte();
		 }
		 return tmp;
	 }

	 short[][][] readOptionalShortCube(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;

		 short[][][] tmp = new short[readUnsignedByte()][][];
		 for (int i = 0; i < tmp.length; i++) {
			 tmp[i] = new short[readUnsignedByte()][];
			 for (int j = 0; j < tmp[i].length; j++) {
				 tmp[i][j] = new short[readUnsignedByte()];
				 for (int k = 0; k < tmp[i][j].length; k++)
					 tmp[i][j][k] = readShort();
			 }
		 }
		 return tmp;
	 }

	 byte[][][] readOptionalByteCube(int req, int n) {
		 if (!prepareRead(req, n))
			 return null;

		 byte[][][] tmp = new byte[readUnsignedByte()][][];
		 for (int i = 0; i < tmp.length; i++) {
			 tmp[i] = new byte[readUnsignedByte()][];
			 for (int j = 0; j < tmp[i].length; j++) {
				 tmp[i][j] = new byte[readUnsignedByte()];
				 for (int k = 0; k < tmp[i][j].length; k++)
					 tmp[i][j][k] = readByte();
			 }
		 }
		 return tmp;
	 }

	 /**
	  * The parameter hides the field, hence this.offset. With req -1 the cursor just moves to the
	  * section. Otherwise the section starts with a count byte, then that many presence flags,
	  * then that many int offsets, and a zero flag for req yields false. The chosen offset counts
	  * from the end of that table: with base 100 and count 3, flags sit at 101 to 103, ints at 104
	  * to 115, and the data starts at 116 plus the req-th int.
	  */
	 boolean prepareRead(int req, int offset)
	 {
		 try
		 {
			 this.offset = offset;
			 if (req == -1)
			 {
				 return true;
			 }
			 byte[] tmp = new byte[readUnsignedByte()];
			 for (int i = 0; i < tmp.length; i++) {
				 tmp[i] = readByte();
			 }
			 if (tmp[req] == 0) {
				 return false;
			 }
			 int[] tmp2 = new int[tmp.length];
			 for (int i = 0; i < tmp2.length; i++)
				 tmp2[i] = readInt();
			 this.offset += tmp2[req];
			 return true;
		 } catch (Exception e) {
			 System.out.println("Error in beforeReadProcess");
		 }
		 return false;
	 }

	 void loadObjectData(int type)
	 {
		 try
		 {
			 offset = 0;
			 DataInputStream dis = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream("/res/SpData"));
			 // The buffer is sized from available(), so the stream is expected to report the full
			 // resource length at once.
			 data = new byte[dis.available()];
			 dis.readFully(data);
			 // From here the local array hides the field, but readInt still advances the field
			 // cursor, which starts at 0 for the six section offsets.
			 int[] offset = new int[6];
			 for (int i = 0; i < offset.length; i++) {
				 offset[i] = readInt();
			 }
			 // The first four sections are chosen by type; the last two are read whole with -1 and
			 // are the same for every type.
			 GameData.objectFlags = readOptionalByteArray(type, offset[0]);
			 GameData.objectKinds = readOptionalByteArray(type, offset[1]);
			 GameData.objectByteTable = readOptionalByteMatrix(type, offset[2]);
			 GameData.objectValues = readOptionalShortArray(type, offset[3]);
			 GameData.unitPartSizes = readOptionalShortCube(-1, offset[4]);
			 GameData.unitFrameParts = readOptionalShortCube(-1, offset[5]);

			 // Dropping the buffer lets the raw file be collected once decoded.
			 data = null;
			 dis.close();
		 }
		 catch (Exception ex)
		 {
			 System.out.println("loadObjectData error ex = " + ex);
		 }
	 }

	 void loadSceneInfo()
	 {
		 try
		 {
			 offset = 0;
			 DataInputStream dis = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream("/res/SceneInfo"));
			 data = new byte[dis.available()];
			 dis.readFully(data);

			 // Fixed and optional sections are interleaved, so each call must use the reader that
			 // matches its section's layout.
			 int[] offset = new int[13];
			 for (int i = 0; i < offset.length; i++) {
				 offset[i] = readInt();
			 }
			 GameData.sceneValues = readShortArray(offset[0]);
			 GameData.sceneBytes = readByteArray(offset[1]);
			 GameData.sceneByteGrid = readOptionalByteMatrix(-1, offset[2]);
			 GameData.sceneShortGrid = readOptionalShortMatrix(-1, offset[3]);
			 GameData.sceneByteMap = readOptionalByteMatrix(-1, offset[4]);
			 GameData.sceneShortMap = readOptionalShortMatrix(-1, offset[5]);
			 GameData.sceneFlags = readByteArray(offset[6]);
			 GameData.sceneShorts = readShortArray(offset[7]);
			 GameData.sceneByteLayers = readOptionalByteMatrix(-1, offset[8]);
			 GameData.sceneByteGroups = readOptionalByteMatrix(-1, offset[9]);
			 GameData.sceneShortLayers = readOptionalShortMatrix(-1, offset[10]);
			 GameData.sceneShortGroups = readOptionalShortMatrix(-1, offset[11]);
			 GameData.sceneShortSets = readOptionalShortMatrix(-1, offset[12]);
			 data = null;
			 dis.close();
		 }
		 catch (Exception ex)
		 {
			 System.out.println("loadSceneInfo error ex = " + ex);
		 }
	 }

	 void loadOtherInfo()
	 {
		 try
		 {
			 offset = 0;
			 DataInputStream dis = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream("/res/OtherInfo"));
			 data = new byte[dis.available()];
			 dis.readFully(data);

			 int[] offset = new int[4];
			 for (int i = 0; i < offset.length; i++) {
				 offset[i] = readInt();
			 }
			 GameData.otherInts = readIntArray(offset[0]);
			 GameData.otherIntTable = readOptionalIntMatrix(-1, offset[1]);
			 GameData.otherBytes = readByteArray(offset[2]);
			 GameData.otherFlags = readByteArray(offset[3]);
			 dis.close();
		 }
		 catch (Exception ex)
		 {
			 System.out.println("loadOtherInfo error ex = " + ex);
		 }
	 }

	 int readInt()
	 {
		 // Four bytes, most significant first: 00 00 01 02 gives 258.
		 return (data[(offset++)] & 0xFF) << 24 | (
				 data[(offset++)] & 0xFF) << 16 | (
				 data[(offset++)] & 0xFF) << 8 | data[(offset++)] & 0xFF;
	 }

	 short readShort()
	 {
		 // Signed 16-bit value: FF FE gives -2.
		 return (short)((data[(offset++)] & 0xFF) << 8 | data[(offset++)] & 0xFF);
	 }

   byte readByte() { return data[(offset++)]; }

	 int readUnsignedByte()
	 {
		// Masks away the sign so counts run from 0 to 255; 0xC8 gives 200 instead of -56.
		return data[offset++] & 0xff;
	 }
}
