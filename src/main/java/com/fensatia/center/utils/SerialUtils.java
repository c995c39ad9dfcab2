/*
 * Turns Serializable objects into Base64 text with Java object serialization, and back again. A
 * null object serializes to an empty string. Any failure, such as a non-serializable object, is
 * logged and yields an empty string or a null object.
 */
package com.fensatia.center.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerialUtils {
	public static String serialize(Object obj) {
		if (obj == null) {
			return "";
		}
		String serStr = "";
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			objectOutputStream.writeObject(obj);
			// Base64.DEFAULT inserts line breaks into long output; deserialize decodes with the
			// same flag, which accepts them.
			serStr = new String(Base64.encode(
					byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

			objectOutputStream.close();
			byteArrayOutputStream.close();

		} catch (Exception e) {
			LogUtils.logException(e);
		}
		return serStr;
	}

	public static Object deserialize(String serStr) {
		Object obj = null;
		try {
			
			// An empty string decodes to no bytes, so reading the stream header fails and null is
			// returned.
			byte[] mobileBytes = Base64.decode(serStr.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
			
			obj = objectInputStream.readObject();

			objectInputStream.close();
			byteArrayInputStream.close();
		} catch (Exception e) {
			LogUtils.logException(e);
			LogUtils.error(e.toString());
		}
		return obj;
	}

}
