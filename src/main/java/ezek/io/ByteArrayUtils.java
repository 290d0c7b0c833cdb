/*
 * Round-trips objects through Java serialization in memory. A value that cannot be serialized, or
 * bytes that are not a serialized stream, surfaces as the stream's exception.
 */
package ezek.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Converts serializable objects to and from bytes with Java serialization.
 */
public class ByteArrayUtils {
	public static byte[] toByteArray(Object obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing flushes the object stream's buffered data, so the bytes must be taken after it.
		oos.close();
		return bos.toByteArray();
	}

	public static Object byteArrayToObject(byte[] bytes) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
}
