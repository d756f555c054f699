/*
 * Computes MD5 digests; the file variant reads the whole file into one buffer, hashes it and
 * renders the 16 digest bytes as 32 lowercase hex characters, returning null if reading or hashing
 * fails.
 */
package com.garvatec.upgrade.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	static char[] hexdigits = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

	public static String getMD5(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			// The buffer is sized from file.length() up front and filled 1024 bytes at a time at
			// offset readedLength.
			byte[] buffer = new byte[(int) file.length()];
			int readedLength = 0;
			int byteLength;
			in = new FileInputStream(file);
			byte[] tmpByte = new byte[1024];
			while ((byteLength = in.read(tmpByte)) != -1) {
				for (int i = 0; i < byteLength ; i++) {
					buffer[i+readedLength] = tmpByte[i];
				}
				readedLength += byteLength;
			}
			value = byteToHexString(getMD5(buffer));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {    
					in.close();
				}    
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static byte[] getMD5(byte[] source) {
		byte[] s = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(source, 0, source.length);
			s = messageDigest.digest();
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	private static String byteToHexString(byte[] hash) {
		char[] str = new char[32];

		int k = 0;
		for (int i=0; i<16; i++) {
			byte byte0 = hash[i];
			// Each byte gives two hex characters, high nibble first, so 0xA5 becomes 'a' then '5';
			// masking with 0xf keeps sign-extended negative bytes within index 0..15.
			str[k++] = hexdigits[byte0>>>4 & 0xf];
			str[k++] = hexdigits[byte0 & 0xf];
		}
		String hashStr = new String(str);
		return hashStr;
	}
}
