package com.quatelix.discovery.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSerializer {
	public static byte[] toByteArray(Object src)
	{
		byte[] result = null;
		// Returns null for null input or when serialization fails, for example with a
		// non-Serializable object.
		if (src != null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			try {
				ObjectOutputStream os = new ObjectOutputStream(out);
				os.writeObject(src);
				// The flush writes buffered block data into out before its bytes are copied.
				os.flush();
				byte[] bytes = out.toByteArray();
				os.close();
				out.close();
				result = bytes;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		return result;
	}
	
	public static Object toObject(byte[] src)
	{
		Object result = null;
		
		// Returns null for null or empty input, and for any read or class-resolution failure.
		if (src != null && src.length != 0)
		{
			ByteArrayInputStream in = new ByteArrayInputStream(src);
			try {
				ObjectInputStream is = new ObjectInputStream(in);
				result = is.readObject();
				is.close();
				in.close();
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
		}

		return result;
	}
}
