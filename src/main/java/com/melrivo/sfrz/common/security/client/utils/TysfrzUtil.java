/*
 * Performs SM2 encryption, decryption and signing on the sm2p256v1 curve through Bouncy Castle,
 * with keys given and results returned as hex strings. Each public method parses its hex key, then
 * builds the low-level domain and key parameters that SM2Engine or SM2Signer needs. Encrypt and
 * decrypt both use DEFAULT_MODE, so the ciphertext layout written by one matches what the other
 * reads. Signing parses the private key directly and adds a fixed signer ID.
 */
package com.melrivo.sfrz.common.security.client.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.util.Strings;
import org.bouncycastle.util.encoders.Hex;

public class TysfrzUtil {

    private static String CHARSET_UTF8 = "utf-8";
    private static String CURVES = "sm2p256v1";
    private static String ALGORITHM = "EC";
    private static String ALGORITHM_SR = "SHA1PRNG";
    /**
     * The bytes of this string go to the signer as its ID, and SM2 mixes the ID into the signed
     * hash, so a verifier must use the same ID.
     */
    private static String SIGN_ID = "1234567812345678";

    // 1: C1C3C2，其他: C1C2C3
    private static int DEFAULT_MODE = 1;

    /**
     * Always uses DEFAULT_MODE, so the output is in C1C3C2 order.
     */
    public static String encrypt(String pubk, String data) throws UnsupportedEncodingException, InvalidCipherTextException {
        return encrypt(getBCECPublicKey(pubk), data, DEFAULT_MODE);
    }

    private static String encrypt(BCECPublicKey publicKey, String data, int modeType) throws UnsupportedEncodingException, InvalidCipherTextException {
        SM2Engine.Mode mode = SM2Engine.Mode.C1C3C2;
        // Only 1 selects C1C3C2; any other value gives C1C2C3. Decrypt must use the same mode, or
        // the hash check fails.
        if (modeType != 1) {
            mode = SM2Engine.Mode.C1C2C3;
        }

        ECParameterSpec ecParameterSpec = publicKey.getParameters();
        // The engine takes low-level parameters, so the curve, G and N are copied out of the JCE
        // key spec.
        ECDomainParameters ecDomainParameters = new ECDomainParameters(ecParameterSpec.getCurve(), ecParameterSpec.getG(), ecParameterSpec.getN());
        ECPublicKeyParameters ecPublicKeyParameters = new ECPublicKeyParameters(publicKey.getQ(), ecDomainParameters);
        SM2Engine sm2Engine = new SM2Engine(mode);
        // A fresh SecureRandom is used on each call, so the same plaintext encrypts to different
        // ciphertext every time.
        sm2Engine.init(true, new ParametersWithRandom(ecPublicKeyParameters, new SecureRandom()));
        byte[] in = data.getBytes(CHARSET_UTF8);
        // The output is the 65-byte point C1, the 32-byte SM3 hash C3 and the ciphertext as long
        // as the input; for example, 10 UTF-8 bytes give 107 bytes, or 214 hex characters.
        byte[] cipherDataByte = sm2Engine.processBlock(in, 0, in.length);
        return  Hex.toHexString(cipherDataByte);
    }
    private static BCECPublicKey getBCECPublicKey(String pubk) {
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVES);
        ECParameterSpec ecDomainParameters = new ECParameterSpec(x9ECParameters.getCurve(),x9ECParameters.getG(),x9ECParameters.getN());

        // 只取末尾128位十六进制（x、y各64位），去掉可能的前缀
        if(pubk.length() > 128) {
            // For example, a 130-character key that starts with a 04 prefix keeps its last 128
            // characters, and the prefix is dropped.
            pubk = pubk.substring(pubk.length()-128);
        }
        // The first 64 hex characters are x and the rest are y; a key shorter than 64 characters
        // throws StringIndexOutOfBoundsException here.
        String xStr = pubk.substring(0,64);
        String yStr = pubk.substring(xStr.length());
        BigInteger x = new BigInteger(xStr, 16);
        BigInteger y = new BigInteger(yStr, 16);
        ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(x9ECParameters.getCurve().createPoint(x, y), ecDomainParameters);
        return new BCECPublicKey(ALGORITHM, ecPublicKeySpec, BouncyCastleProvider.CONFIGURATION);
    }

    public static String decrypt(String prik, String data) throws InvalidCipherTextException, UnsupportedEncodingException {
        return decrypt(getBCECPrivateKey(prik), data, DEFAULT_MODE);
    }
    private static String decrypt(BCECPrivateKey prik, String data, int modeType) throws InvalidCipherTextException, UnsupportedEncodingException {
        SM2Engine.Mode mode = SM2Engine.Mode.C1C3C2;
        if (modeType != 1) {
            mode = SM2Engine.Mode.C1C2C3;
        }
        // Non-hex input throws from Hex.decode before any key work starts.
        byte[] cipherDataByte = Hex.decode(data);
        ECParameterSpec ecParameterSpec = prik.getParameters();
        ECDomainParameters ecDomainParameters = new ECDomainParameters(ecParameterSpec.getCurve(), ecParameterSpec.getG(), ecParameterSpec.getN());
        ECPrivateKeyParameters ecPrivateKeyParameters = new ECPrivateKeyParameters(prik.getD(), ecDomainParameters);

        SM2Engine sm2Engine = new SM2Engine(mode);
        // Decryption needs no random source, so the key parameters are passed bare.
        sm2Engine.init(false, ecPrivateKeyParameters);

        // Throws InvalidCipherTextException when the embedded C3 hash does not match, for example
        // with a wrong key or mode.
        byte[] plainDataByte = sm2Engine.processBlock(cipherDataByte, 0, cipherDataByte.length);
        return new String(plainDataByte, CHARSET_UTF8);
    }
    private static BCECPrivateKey getBCECPrivateKey(String privateKeyHex) {
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVES);
        ECParameterSpec ecDomainParameters = new ECParameterSpec(x9ECParameters.getCurve(),x9ECParameters.getG(),x9ECParameters.getN());
        // Unlike the public key, the private hex is parsed whole, with no prefix trimming.
        BigInteger d = new BigInteger(privateKeyHex, 16);
        ECPrivateKeySpec ecPrivateKeySpec = new ECPrivateKeySpec(d, ecDomainParameters);
        return new BCECPrivateKey(ALGORITHM, ecPrivateKeySpec, BouncyCastleProvider.CONFIGURATION);
    }

    public static String sign(String prik, String data) throws NoSuchAlgorithmException, CryptoException {
        return sign(prik, data, SIGN_ID);
    }
    private static String sign(String prik, String data, String signId) throws NoSuchAlgorithmException, CryptoException {
        // The message bytes are UTF-8, as encrypt uses.
        byte[] message = Strings.toUTF8ByteArray(data);
        X9ECParameters x9ECParameters = GMNamedCurves.getByName(CURVES);
        // The domain is built straight from the named curve instead of through a BCECPrivateKey.
        ECDomainParameters domainParameters = new ECDomainParameters(x9ECParameters.getCurve(), x9ECParameters.getG(), x9ECParameters.getN());
        BigInteger privateKeyD = new BigInteger(prik,16);
        ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(privateKeyD, domainParameters);
        SM2Signer sm2Signer = new SM2Signer();
        // 私钥参数附带随机源和签名ID
        CipherParameters param = new ParametersWithID(new ParametersWithRandom(privateKeyParameters, SecureRandom.getInstance(ALGORITHM_SR)), Strings.toByteArray(signId));
        sm2Signer.init(true, param);
        sm2Signer.update(message, 0, message.length);
        // The signer's default encoding gives DER bytes of r and s, so the hex length can vary;
        // the random nonce also makes each signature differ.
        byte[] signature = sm2Signer.generateSignature();
        return Hex.toHexString(signature);
    }
}
