package com.melrivo.sfrz.common.security.client;

import com.melrivo.sfrz.common.security.client.utils.TysfrzUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * 鉴权SM2加密
 */
public class TysfrzClient {
    /**
     * SM2加密
     * @param data 明文
     * @param publicKey 公钥
     * @return 密文
     * @throws UnsupportedEncodingException 异常
     * @throws InvalidCipherTextException 异常
     */
    public static String encrypt(String data, String publicKey) throws UnsupportedEncodingException, InvalidCipherTextException {
        // Arguments swap here: TysfrzUtil takes the key first. The key is 128 hex chars (x then
        // y), and a longer value keeps only its last 128.
        return TysfrzUtil.encrypt(publicKey, data);
    }
    /**
     * SM2解密
     * @param data 密文
     * @param privateKey 私钥
     * @return 明文
     * @throws InvalidCipherTextException 异常
     * @throws UnsupportedEncodingException 异常
     */
    public static String decrypt(String data, String privateKey) throws InvalidCipherTextException, UnsupportedEncodingException {
        // Expects hex in the C1C3C2 layout written by encrypt. The private key is a bare hex
        // scalar.
        return TysfrzUtil.decrypt(privateKey, data);
    }

    /**
     * SM2签名
     * @param data 待签明文
     * @param privateKey 私钥
     * @return 签名（16进制字符串）
     * @throws NoSuchAlgorithmException 异常
     * @throws CryptoException 异常
     */
    public static String sign(String data, String privateKey) throws NoSuchAlgorithmException, CryptoException {
        // Signs with the fixed ID "1234567812345678", so a verifier must use the same ID.
        return TysfrzUtil.sign(privateKey, data);
    }

}
