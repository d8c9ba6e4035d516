/*
 * Tests the SM2 clients against BouncyCastle directly. Each test generates fresh key pairs on the
 * sm2p256v1 curve, round-trips ciphertext through the client with the matching private key, and
 * checks client signatures with an independent SM2Signer bound to a fixed user ID.
 */
package com.melrivo.sfrz.common.security.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class TysfrzClientTest {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Used both for key generation and for decoding public keys in verify.
     */
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN());
    private static final String TEXT = "统一身份认证 sm2";

    /** 返回 {04开头的130位公钥, 私钥} */
    private static String[] keyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        // The public key is the uncompressed point, 04 then X and Y, 130 hex characters.
        // BigInteger.toString(16) drops leading zeros, so the private key can be shorter than 64
        // characters.
        return new String[] {
            Hex.toHexString(((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false)),
            ((ECPrivateKeyParameters) pair.getPrivate()).getD().toString(16) };
    }

    @Test
    void encryptDecryptRoundTrip() throws Exception {
        String[] keys = keyPair();
        // The key goes in without its leading 04 here and with it in the last assertion, so both
        // forms must be accepted.
        String cipher = TysfrzClient.encrypt(TEXT, keys[0].substring(2));
        assertTrue(cipher.startsWith("04"));
        // The expected length is a 65-byte point, a 32-byte hash and the plaintext. TEXT is 22
        // UTF-8 bytes (six Chinese characters at three bytes, a space, "sm2"), so 2 × 119 = 238
        // hex characters.
        assertEquals(2 * (97 + TEXT.getBytes(StandardCharsets.UTF_8).length), cipher.length());
        assertEquals(TEXT, TysfrzClient.decrypt(cipher, keys[1]));
        assertEquals(TEXT, TysfrzClient.decrypt(TysfrzClient.encrypt(TEXT, keys[0]), keys[1]));
    }

    @Test
    void otherPrivateKeyIsRefused() throws Exception {
        String cipher = TysfrzClient.encrypt(TEXT, keyPair()[0]);
        // A second keyPair() call yields an unrelated private key, and decryption must throw.
        assertThrows(InvalidCipherTextException.class, () -> TysfrzClient.decrypt(cipher, keyPair()[1]));
    }

    @Test
    void signatureVerifiesWithId() throws Exception {
        String[] keys = keyPair();
        String signature = TysfrzClient.sign("hello", keys[1]);
        assertTrue(verify(keys[0], "hello", signature));
        // Changing one letter must make verification fail.
        assertFalse(verify(keys[0], "hellO", signature));
        assertTrue(verify(keys[0], TEXT, TysfrzClient.sign(TEXT, keys[1])));
    }

    @Test
    void client2CallsTheSameUtil() throws Exception {
        String[] keys = keyPair();
        assertEquals(TEXT, TysfrzClient2.decrypt(TysfrzClient2.encrypt(TEXT, keys[0]), keys[1]));
        assertTrue(verify(keys[0], "hello", TysfrzClient2.sign("hello", keys[1])));
    }

    private static boolean verify(String publicKey, String data, String signature) {
        SM2Signer signer = new SM2Signer();
        ECPublicKeyParameters key = new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(publicKey)), DOMAIN);
        // Verification only succeeds if this user ID matches the one used when signing.
        signer.init(false, new ParametersWithID(key, "1234567812345678".getBytes(StandardCharsets.UTF_8)));
        byte[] message = data.getBytes(StandardCharsets.UTF_8);
        signer.update(message, 0, message.length);
        return signer.verifySignature(Hex.decode(signature));
    }
}
