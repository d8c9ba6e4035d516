package com.melrivo.sfrz.common.security.client.utils;

import com.melrivo.sfrz.common.security.enums.ModeEnum;
import com.melrivo.sfrz.common.security.utils.ConvertUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class TysfrzUtil4 {
	private static String CHARSET = "utf-8";
	private static int steplen = 1024;
	
	/**
	 * 加密
	 *
	 * @param secretKey
	 *            私钥
	 * @param data
	 *            待加密数据
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String encrypt(String secretKey, String data)
			throws UnsupportedEncodingException, Exception {
		// 默认使用ECB模式
		return encrypt(secretKey, data, ModeEnum.ECB);
	}
	
	/**
	 * 加密
	 *
	 * @param secretKey
	 *            私钥
	 * @param data
	 *            待加密数据
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String encrypt(String secretKey, String data,ModeEnum modeType) throws UnsupportedEncodingException, Exception {
		return encrypt(secretKey, null, true, data, true, modeType);
	}
	
	/**
	 * 加密
	 *
	 * @param secretKey
	 *            rom密钥，十六进制
	 * @param iv
	 *            IV 偏移量，十六进制
	 * @param data
	 *            明文data
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String encrypt(String secretKey, String iv, String data)
			throws UnsupportedEncodingException, Exception {
		// 默认使用CBC模式
		return encrypt(secretKey, iv, data, true, ModeEnum.CBC);
	}
	
	/**
	 * 加密
	 *
	 * @param secretKey
	 *            私钥
	 * @param iv
	 *            偏移量
	 * @param data
	 *            待加密数据
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String encrypt(String secretKey, String iv, String data, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		return encrypt(secretKey, iv, data, true, modeType);
	}
	
	/**
	 * 加密
	 *
	 * @param secretKey
	 *            rom密钥，十六进制
	 * @param iv
	 *            IV 偏移量，十六进制
	 * @param data
	 *            明文data
	 * @param isPadding
	 *            是否填充
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String encrypt(String secretKey, String iv, String data, boolean isPadding, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		return encrypt(secretKey, iv, true, data, isPadding, modeType);
	}
	
	/**
	 * @param secretKey
	 *            私钥
	 * @param iv
	 *            偏移量
	 * @param isHexString
	 *            key、iv是否为十六进制字符串，为true时直接解析成字节，否则调用String的getBytes()
	 * @param data
	 *            待加密数据
	 * @param isPadding
	 *            是否填充
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String encrypt(String secretKey, String iv, boolean isHexString, String data, boolean isPadding, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		String encryptStr = null;
		switch (modeType) {
		case ECB:
			encryptStr = encryptECB(secretKey, data, isPadding);
			break;
		case CBC:
			encryptStr = encryptCBC(secretKey, iv, isHexString, data, isPadding);
			break;
		default:
			throw new InvalidParameterException("modeType is invalid");
		}
		return encryptStr;
	}
	
	/**
	 * 加密大数据类型
	 *
	 * @param secretKey
	 *            私钥
	 * @param data
	 *            待加密数据
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String encryptBig(String secretKey, String data) throws UnsupportedEncodingException, Exception {
		// 默认使用ECB模式
		StringBuffer rtnStr = new StringBuffer("");
		int len = data.length();
		for (int i = 0; i < len; i += steplen) {
			String temp = "";
			if (i + steplen <= len) {
				temp = data.substring(i, i + steplen);
			} else {
				temp = data.substring(i, len);
			}
			temp = encrypt(secretKey, temp, ModeEnum.ECB);
			rtnStr.append(temp);
			if ((i + steplen) < len) {// 小于表达式后边也拼上
				rtnStr.append("::");
			}
		}
		return rtnStr.toString();
	}
	
	/**
	 * 加密ECB
	 *
	 * @param secretKey
	 *            rom密钥，十六进制
	 * @param data
	 *            明文data
	 * @param isPadding
	 *            是否填充
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String encryptECB(String secretKey, String data, boolean isPadding)
			throws UnsupportedEncodingException, Exception {
		byte[] keyBytes = ConvertUtil.hexStringToBytes(secretKey);
		long[] sk = ConvertUtil.getKeyEnc(keyBytes);
		// data 转字节
		byte[] encrypted = encryptECBForByte(data.getBytes(CHARSET), isPadding, sk);
		return ConvertUtil.byteToHex(encrypted);
	}
	
	private static byte[] encryptECBForByte(byte[] data, boolean isPadding, long[] sk) throws Exception {
		if (data == null) {
			throw new Exception("data is null!");
		}
		if (isPadding) {
			data = encryptPadding(data);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int length = data.length; length > 0; length -= 16) {
				byte[] in = new byte[16];
				byte[] out = new byte[16];
				bais.read(in);
				ConvertUtil.one_round(sk, in, out);
				baos.write(out);
			}
			byte[] output = baos.toByteArray();
			return output;
		} catch (Exception e) {
			throw e;
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}
	
	/**
	 * 加密CBC
	 *
	 * @param secretKey
	 *            私钥
	 * @param iv
	 *            偏移量
	 * @param isHexString
	 *            key、iv是否为十六进制字符串，为true时直接解析成字节，否则调用String的getBytes()
	 * @param data
	 *            待加密数据
	 * @param isPadding
	 *            是否填充
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String encryptCBC(String secretKey, String iv,
			boolean isHexString, String data, boolean isPadding)
					throws UnsupportedEncodingException, Exception {
		byte[] keyBytes = null;
		byte[] ivBytes = null;
		if (isHexString) {
			keyBytes = ConvertUtil.hexStringToBytes(secretKey);
			ivBytes = ConvertUtil.hexStringToBytes(iv);
		} else {
			keyBytes = secretKey.getBytes();
			ivBytes = iv.getBytes();
		}
		long[] sk = ConvertUtil.getKeyEnc(keyBytes);
		byte[] encrypted = encryptCBCForByte(ivBytes, data.getBytes(CHARSET), isPadding, sk);
		return ConvertUtil.byteToHex(encrypted);
	}
	
	private static byte[] encryptCBCForByte(byte[] iv, byte[] data, boolean isPadding, long[] sk) throws Exception {
		if (iv == null || iv.length != 16) {
			throw new Exception("IV ERROR!");
		}
		if (data == null) {
			throw new Exception("data is null!");
		}
		if (isPadding) {
			data = encryptPadding(data);
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int length = data.length, i = 0; length > 0; length -= 16) {
				byte[] in = new byte[16];
				byte[] out = new byte[16];
				byte[] temp = new byte[16];
				bais.read(in);
				for (i = 0; i < 16; i++) {
					out[i] = (byte) (in[i] ^ iv[i]);
				}
				ConvertUtil.one_round(sk, out, temp);
				System.arraycopy(temp, 0, iv, 0, 16);
				baos.write(temp);
			}
			byte[] output = baos.toByteArray();
			return output;
		} catch (Exception e) {
			throw e;
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}
	
	private static byte[] encryptPadding(byte[] input) {
		if (input == null) {
			return null;
		}
		// 需要填充字节数量，最少填充一个字节
		int p = 16 - (input.length % 16);

		//补充末尾的16进制表中的80
		String inputHex = ConvertUtil.byteToHex(input) + "80";

		StringBuffer stringBuffer = new StringBuffer(inputHex);
		//填充末尾16进制为00
		for (int i = 0; i < p - 1; i++) {
			stringBuffer.append("00");
		}
		return ConvertUtil.hexToByte(stringBuffer.toString());
	}
	
	/**
	 * 解密
	 *
	 * @param secretKey
	 *            私钥
	 * @param data
	 *            待解密数据
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String decrypt(String secretKey, String data)
			throws UnsupportedEncodingException, Exception {
		// 默认使用ECB模式
		return decrypt(secretKey, data, ModeEnum.ECB);
	}
	
	/**
	 * 解密
	 *
	 * @param secretKey
	 *            私钥
	 * @param data
	 *            待解密数据
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String decrypt(String secretKey, String data, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		return decrypt(secretKey, null, true, data, true, modeType);
	}
	
	/**
	 * 解密
	 *
	 * @param secretKey
	 *            rom密钥，十六进制
	 * @param iv
	 *            IV 偏移量，十六进制
	 * @param data
	 *            密文data，十六进制
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String decrypt(String secretKey, String iv, String data)
			throws UnsupportedEncodingException, Exception {
		// 默认使用CBC模式
		return decrypt(secretKey, iv, data, true, ModeEnum.CBC);
	}
	
	/**
	 * 解密
	 *
	 * @param secretKey
	 *            私钥
	 * @param iv
	 *            偏移量
	 * @param data
	 *            待解密数据
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String decrypt(String secretKey, String iv, String data, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		return decrypt(secretKey, iv, data, true, modeType);
	}
	
	/**
	 * 解密
	 *
	 * @param secretKey
	 *            rom密钥，十六进制
	 * @param iv
	 *            IV 偏移量，十六进制
	 * @param data
	 *            密文data，十六进制
	 * @param isPadding
	 *            是否填充
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String decrypt(String secretKey, String iv, String data, boolean isPadding, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		return decrypt(secretKey, iv, true, data, isPadding, modeType);
	}
	
	/**
	 * @param secretKey
	 *            私钥
	 * @param iv
	 *            偏移量
	 * @param isHexString
	 *            key、iv是否为十六进制字符串，为true时直接解析成字节，否则调用String的getBytes()
	 * @param data
	 *            待解密数据
	 * @param isPadding
	 *            是否填充
	 * @param modeType
	 *            模式
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String decrypt(String secretKey, String iv, boolean isHexString, String data, boolean isPadding, ModeEnum modeType)
			throws UnsupportedEncodingException, Exception {
		String decryptStr = null;
		switch (modeType) {
		case ECB:
			decryptStr = decryptECB(secretKey, data, isPadding);
			break;
		case CBC:
			decryptStr = decryptCBC(secretKey, iv, isHexString, data, isPadding);
			break;
		default:
			throw new InvalidParameterException("modeType is invalid");
		}
		return decryptStr;
	}
	
	/**
	 * 解密大数据量
	 *
	 * @param secretKey
	 *            私钥
	 * @param data
	 *            待解密数据
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	public static String decryptBig(String secretKey, String data)
			throws UnsupportedEncodingException, Exception {
		// 默认使用ECB模式
		StringBuffer rtnStr = new StringBuffer("");
		String[] scArray = data.split("::");// 分割
		for (String sc : scArray) {
			if (sc.length() > 0) {// 跳过空片段
				String temp = decrypt(secretKey, sc, ModeEnum.ECB);
				rtnStr.append(temp);
			}
		}
		return rtnStr.toString();
	}
	
	/**
	 * 解密ECB
	 *
	 * @param secretKey
	 *            rom密钥，十六进制
	 * @param data
	 *            密文data，十六进制
	 * @param isPadding
	 *            是否填充
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String decryptECB(String secretKey, String data, boolean isPadding) throws UnsupportedEncodingException, Exception {
		byte[] cipherByte = ConvertUtil.hexToByte(data);
		
		String cipherText = Base64.encodeBase64String(cipherByte);
		if (cipherText != null && cipherText.trim().length() > 0) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(cipherText);
			cipherText = m.replaceAll("");
		}
		byte[] keyBytes = ConvertUtil.hexStringToBytes(secretKey);
		long[] sk = ConvertUtil.getKeyDec(keyBytes);
		byte[] decrypted = decryptECBForByte(Base64.decodeBase64(cipherText), isPadding, sk);
		return new String(decrypted, CHARSET);
	}
	
	private static byte[] decryptECBForByte(byte[] data, boolean isPadding, long[] sk) throws Exception {
		if (data == null) {
			throw new Exception("data is null!");
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int length = data.length; length > 0; length -= 16) {
				byte[] in = new byte[16];
				byte[] out = new byte[16];
				bais.read(in);
				ConvertUtil.one_round(sk, in, out);
				baos.write(out);
			}
			byte[] output = baos.toByteArray();
			if (isPadding) {
				output = decryptPadding(output);
			}
			return output;
		} catch (Exception e) {
			throw e;
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}
	
	/**
	 * 解密CBC
	 *
	 * @param secretKey
	 *            私钥
	 * @param iv
	 *            偏移量
	 * @param isHexString
	 *            key、iv是否为十六进制字符串，为true时直接解析成字节，否则调用String的getBytes()
	 * @param data
	 *            待解密数据
	 * @param isPadding
	 *            是否填充
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws Exception
	 */
	private static String decryptCBC(String secretKey, String iv,
			boolean isHexString, String data, boolean isPadding)
					throws UnsupportedEncodingException, Exception {
		byte[] cipherByte = ConvertUtil.hexToByte(data);

		String cipherText = Base64.encodeBase64String(cipherByte);
		if (cipherText != null && cipherText.trim().length() > 0) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(cipherText);
			cipherText = m.replaceAll("");
		}
		byte[] keyBytes = null;
		byte[] ivBytes = null;
		if (isHexString) {
			keyBytes = ConvertUtil.hexStringToBytes(secretKey);
			ivBytes = ConvertUtil.hexStringToBytes(iv);
		} else {
			keyBytes = secretKey.getBytes();
			ivBytes = iv.getBytes();
		}
		long[] sk = ConvertUtil.getKeyDec(keyBytes);
		byte[] decrypted = decryptCBCForByte(ivBytes, Base64.decodeBase64(cipherText), isPadding, sk);
		return new String(decrypted, CHARSET);
	}
	
	private static byte[] decryptCBCForByte(byte[] iv, byte[] data, boolean isPadding, long[] sk) throws Exception {
		if (iv == null || iv.length != 16) {
			throw new Exception("IV ERROR!");
		}
		if (data == null) {
			throw new Exception("data is null!");
		}
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int length = data.length, i = 0; length > 0; length -= 16) {
				byte[] in = new byte[16];
				byte[] out = new byte[16];
				byte[] outTemp = new byte[16];
				bais.read(in);
				byte[] temp = new byte[16];
				System.arraycopy(in, 0, temp, 0, 16);
				ConvertUtil.one_round(sk, in, out);
				for (i = 0; i < 16; i++) {
					outTemp[i] = (byte) (out[i] ^ iv[i]);
				}
				System.arraycopy(temp, 0, iv, 0, 16);
				baos.write(outTemp);
			}
			byte[] output = baos.toByteArray();
			if (isPadding) {
				output = decryptPadding(output);
			}
			return output;
		} catch (Exception e) {
			throw e;
		} finally {
			if (bais != null) {
				bais.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
	}
	
	private static byte[] decryptPadding(byte[] input) {
		if (input == null) {
			return null;
		}
		String inputHex = ConvertUtil.byteToHex(input);

		int i = inputHex.lastIndexOf("80");

		String substring = inputHex.substring(0, i);

		return ConvertUtil.hexToByte(substring);
	}
	
}
