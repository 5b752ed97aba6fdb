/*
 * Computes MD5 digests of files and strings as lowercase hex, sharing one MessageDigest created
 * when the class loads. Both methods feed bytes into that digest and call digest(), which resets
 * it for the next call. If MD5 is unavailable the digest stays null and both methods return early.
 */
package net.jalrilix.phone.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	private static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	public final static String fileMd5(File file) {
		String value = null;
		if (digest == null) {
			// Without MD5 a file hash is the empty string, whereas stringMd5 returns null.
			return "";
		}

		InputStream in = null;
		byte buffer[] = new byte[8192];
		try {
			in = new FileInputStream(file);
			int len;
			while ((len = in.read(buffer)) > 0) {
				// 该对象通过使用 update()方法处理数据
				// update()方法可以被一次或者多次调用
				digest.update(buffer, 0, len);
			}
			// digest()方法被调用之后,对象将被重新设置成初始化状态
			byte[] md5Bytes = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5Bytes);
			value = bigInt.toString(16);
			
		} catch (Exception e) {
			// The reset drops partial input so a failed read does not carry into the next hash.
			// value stays null, so the method returns an empty string.
			digest.reset();
			Logger.info("yq", "can not cal md5: " + e.getMessage(), e);
			
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		String res = "";
		if (value != null) {
			int len = value.length();
			StringBuilder tmp_str = new StringBuilder();
			// BigInteger drops leading zeros, so 32 - len zeros are prepended. A 30-digit value
			// gets 2 zeros, giving the full 32 hex digits.
			for (int i = 1; i < 32 + 1 - len; i++) {
				tmp_str.append("0");
			}
			res = tmp_str.append(value).toString().toLowerCase();
		}
		return res;
	}

	public final static String stringMd5(String str) {
		if (digest == null) {
			return null;
		}
		digest.update(str.getBytes());
		return toHexString(digest.digest());
	}
	
	private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

	private final static String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Writes the high nibble, then the low nibble. For example, byte 0x3A becomes 3 and A,
			// lowercased to 3a. Every byte gives two characters, so no padding is needed.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString().toLowerCase();
	}
}
