package net.jalrilix.phone.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 服务器的RSA公钥，用于加密登录请求（type 259）的报文。rsa stays null until setPublicKey gets a
 * valid key; while it is null the body goes out unencrypted.
 */
public final class KeyUtil {

	public static volatile RSAEncrypt rsa = null;

	/**
	 * 工具类不可实例化
	 */
	private KeyUtil() {

	}

	/**
	 * Takes an X.509 (SubjectPublicKeyInfo) DER encoded RSA public key. A key that does not parse
	 * leaves rsa as it was.
	 */
	public static void setPublicKey(byte[] publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
			rsa = new RSAEncrypt((RSAPublicKey) key);
		} catch (Exception e) {
			Logger.error("yq", "KeyUtil -> invalid public key", e);
		}
	}

	/**
	 * RSA/ECB/PKCS1Padding with the public key. Data longer than one block is cut into blocks:
	 * modulus bytes - 11 per block when encrypting, modulus bytes per block when decrypting.
	 */
	public static final class RSAEncrypt {

		private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

		private final RSAPublicKey key;
		private final int blockSize;

		RSAEncrypt(RSAPublicKey key) {
			this.key = key;
			this.blockSize = (key.getModulus().bitLength() + 7) / 8;
		}

		public byte[] encrypt(byte[] data) throws Exception {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return doBlocks(cipher, data, blockSize - 11);
		}

		/**
		 * Reverses an encryption made with the matching private key.
		 */
		public byte[] decrypt(byte[] data) throws Exception {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return doBlocks(cipher, data, blockSize);
		}

		private static byte[] doBlocks(Cipher cipher, byte[] data, int size) throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < data.length; offset += size) {
				out.write(cipher.doFinal(data, offset, Math.min(size, data.length - offset)));
			}
			return out.toByteArray();
		}
	}
}
