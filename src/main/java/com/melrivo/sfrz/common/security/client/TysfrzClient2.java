package com.melrivo.sfrz.common.security.client;

import com.melrivo.sfrz.common.security.client.utils.TysfrzUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * 鉴权加密
 */
public class TysfrzClient2 {
    /**
     * 加密
     *
     * @param data      明文
     * @param publicKey 公钥
     * @return 密文
     * @throws UnsupportedEncodingException 异常
     * @throws InvalidCipherTextException   异常
     */
    public static String encrypt(String data, String publicKey) throws UnsupportedEncodingException, InvalidCipherTextException {
        // Key and data swap places on the way to TysfrzUtil. Keep the two signatures in step when
        // changing either.
        return TysfrzUtil.encrypt(publicKey, data);
    }

    /**
     * 解密
     *
     * @param data       密文
     * @param privateKey 私钥
     * @return 明文
     * @throws InvalidCipherTextException    异常
     * @throws UnsupportedEncodingException 异常
     */
    public static String decrypt(String data, String privateKey) throws InvalidCipherTextException, UnsupportedEncodingException {
        // Same swap as encrypt: TysfrzUtil takes the private key first.
        return TysfrzUtil.decrypt(privateKey, data);
    }

    /**
     * 签名
     *
     * @param data       待签明文
     * @param privateKey 私钥
     * @return 签名
     * @throws NoSuchAlgorithmException 异常
     * @throws CryptoException          异常
     */
    public static String sign(String data, String privateKey) throws NoSuchAlgorithmException, CryptoException {
        // Same swap again: the key goes first in TysfrzUtil.sign.
        return TysfrzUtil.sign(privateKey, data);
    }

}
