package com.melrivo.sfrz.common.security.client;

import com.melrivo.sfrz.common.security.client.utils.TysfrzUtil4;

import java.io.UnsupportedEncodingException;

/**
 * 鉴权加密
 */
public class TysfrzClient4 {
    /**
     * 加密，超过1024字符的数据使用encryptBig
     * @param data 明文
     * @param slt 密钥
     * @return 密文
     * @throws UnsupportedEncodingException 异常
     * @throws Exception 异常
     */
    public static String encrypt(String data, String slt) throws UnsupportedEncodingException, Exception {
        // Length counts chars, not bytes, so exactly 1024 still takes the plain path. Null also
        // goes to TysfrzUtil4.encrypt.
        if(data != null && data.length() > 1024) {
            return TysfrzUtil4.encryptBig(slt, data);
        } else {
            return TysfrzUtil4.encrypt(slt, data);
        }
    }
    /**
     * 加密
     * @param data 明文
     * @param slt 密钥
     * @param iv 偏移量
     * @return 密文
     * @throws UnsupportedEncodingException 异常
     * @throws Exception 异常
     */
    public static String encrypt(String data, String slt, String iv) throws UnsupportedEncodingException, Exception {
        // This form never switches to encryptBig, whatever the length.
        return TysfrzUtil4.encrypt(slt, iv, data);
    }
    /**
     * 解密，含"::"的密文使用decryptBig
     * @param data 密文
     * @param slt 密钥
     * @return 明文
     * @throws UnsupportedEncodingException 异常
     * @throws Exception 异常
     */
    public static String decrypt(String data, String slt) throws UnsupportedEncodingException, Exception {
        // Any ciphertext containing "::" goes to decryptBig, so plain-path ciphertext must not
        // contain it. Null falls through to decrypt.
        if(data != null && data.contains("::")) {
            return TysfrzUtil4.decryptBig(slt, data);
        } else {
            return TysfrzUtil4.decrypt(slt, data);
        }
    }
    /**
     * 解密
     * @param data 密文
     * @param slt 密钥
     * @param iv 偏移量
     * @return 明文
     * @throws UnsupportedEncodingException 异常
     * @throws Exception 异常
     */
    public static String decrypt(String data, String slt, String iv) throws UnsupportedEncodingException, Exception {
        // This form never routes to decryptBig, even if data contains "::".
        return TysfrzUtil4.decrypt(slt, iv, data);
    }

    public static void main(String[] args) throws UnsupportedEncodingException, Exception {
        String slt = "0123456789ABCDEFFEDCBA9876543210";
        String yw = "0123456789ABCDEFFEDCBA9876543210";
        String iv = "1234567890ABCDEF1234567890ABCDEFG";
        // yw has 32 chars, under 1024, so this takes the plain encrypt path.
        String secret = TysfrzClient4.encrypt(yw, slt);
        System.out.println(secret);

        String mw = TysfrzClient4.decrypt(secret, slt);
        System.out.println(mw);
    }
}
