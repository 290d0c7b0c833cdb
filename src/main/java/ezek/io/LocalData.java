/*
 * Reads and writes whole files in the app's private storage, either as raw bytes or as objects
 * turned into bytes by ByteArrayUtils. Each write replaces the file's content, since MODE_PRIVATE
 * does not append. Reads collect the file in 512-byte chunks into a growing buffer, and every I/O
 * error goes to the caller.
 */
package ezek.io;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LocalData {
	public static void writeData(Activity act, String path, Object obj)
			throws Exception {
		FileOutputStream fos = act.openFileOutput(path, act.MODE_PRIVATE);
		byte[] arr = ByteArrayUtils.toByteArray(obj);
		fos.write(arr);
		fos.close();
	}

	public static Object readData(Activity act, String path) throws Exception {
		FileInputStream fis = act.openFileInput(path);
		// The loop stops when read returns -1 and copies only len bytes each time, so a short last
		// chunk adds no stale bytes from the buffer.
		byte[] rb = new byte[512];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		int len = -1;
		while ((len = fis.read(rb)) != -1)
			bos.write(rb, 0, len);
		fis.close();
		bos.close();

		byte[] data = bos.toByteArray();
		return ByteArrayUtils.byteArrayToObject(data);
	}

	public static void writeBytes(Activity act, String path, byte[] arr)
			throws Exception {
		FileOutputStream fos = act.openFileOutput(path, act.MODE_PRIVATE);
		fos.write(arr);
		fos.close();
	}

	public static byte[] readBytes(Activity act, String path) throws Exception {
		FileInputStream fis = act.openFileInput(path);
		byte[] rb = new byte[512];
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		int len = -1;
		while ((len = fis.read(rb)) != -1)
			bos.write(rb, 0, len);
		fis.close();
		bos.close();

		byte[] data = bos.toByteArray();

		return data;
	}
}
