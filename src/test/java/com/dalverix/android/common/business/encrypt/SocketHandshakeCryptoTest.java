/*
 * Plays the server's side of the trade-socket key exchange using standard JCE ciphers, and checks
 * that the client helpers agree with it in both directions. The RSA test replaces the helper's
 * static key with a freshly generated pair, decrypts the SEND_KEY message block by block, and uses
 * the recovered AES key and IV to encrypt a reply and decrypt a request. The other tests
 * round-trip the unified AES operator, Base64 against the JDK encoder, and Des3Encrypt.
 */
package com.dalverix.android.common.business.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalverix.android.common.business.encrypt.socketencrypt.SocketAESOperator;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockRSAUtils;
import com.dalverix.android.common.business.encrypt.socketencrypt.StockSocketAESOperator;
import com.drateren.beans.NetInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The trade-socket handshake as a server sees it: the public key goes out as decimal modulus/exponent, SEND_KEY comes
 * back RSA-encrypted with the Base64 AES key and IV, and afterwards both sides speak AES/CBC with them.
 */
public class SocketHandshakeCryptoTest {

    @Test
    public void sendKeyDecryptsOnServerAndRepliesDecryptOnClient() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With a 1024-bit key, each RSA block below is (1024 + 7) / 8 = 128 bytes.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) pair.getPublic();
        // The helper's static public key strings are replaced with the decimal modulus and
        // exponent of the generated pair, so only this private key can decrypt.
        StockRSAUtils.PUBLIC_KEY_MODULUS = publicKey.getModulus().toString();
        StockRSAUtils.PUBLIC_KEY_EXPONENT = publicKey.getPublicExponent().toString();

        // what StockTraderDataFeed.sendAESKeyAndIV does
        StockSocketAESOperator.sKey = UUID.randomUUID().toString().replaceAll("-", "");
        StockSocketAESOperator operator = StockSocketAESOperator.getInstance();
        // initData runs after sKey and the RSA key are set, so the operator picks up this key.
        operator.initData();
        NetInfo net = new NetInfo();
        net.code = "SEND_KEY";
        net.localSystemCode = Base64.encode(StockSocketAESOperator.sKey.getBytes());
        net.systemCode = Base64.encode(StockSocketAESOperator.ivParameter.getBytes());
        // The serialized NetInfo is RSA-encrypted. The loop below expects the result as a run of
        // whole blocks of modulus length.
        byte[] cipherText = StockRSAUtils.encryptByPublicKey(net.MyToString());

        // server: RSA blocks of the modulus length
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        int block = (publicKey.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 128-byte slice is decrypted on its own, and the plaintexts are joined in order.
        for (int off = 0; off < cipherText.length; off += block) {
            plain.write(rsa.doFinal(cipherText, off, block));
        }
        NetInfo received = new NetInfo();
        received.MyReadString(new String(plain.toByteArray(), StandardCharsets.UTF_8));
        assertEquals("SEND_KEY", received.code);
        byte[] key = Base64.decode(received.localSystemCode);
        byte[] iv = Base64.decode(received.systemCode);
        // The key bytes are the raw bytes of the 32-character sKey, so AES runs with a 32-byte
        // key.
        assertArrayEquals(StockSocketAESOperator.sKey.getBytes(), key);

        // server reply, framed [len][code][payload] as the reader thread gets it
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // The reply includes non-ASCII text, so the check also covers UTF-8 decoding on the
        // client.
        byte[] reply = aes.doFinal("SEND_KEY@@@@00000@@@@&中文".getBytes(StandardCharsets.UTF_8));
        // The first 8 bytes stand for the length and code header, left zero. decrypt is given
        // offset 8 and the ciphertext length, so it has to skip them.
        byte[] frame = new byte[8 + reply.length];
        System.arraycopy(reply, 0, frame, 8, reply.length);
        assertEquals("SEND_KEY@@@@00000@@@@&中文", operator.decrypt(frame, 8, reply.length));

        // and the client's requests decrypt on the server
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // The client's encrypt output must decrypt with the same key and IV on the server side.
        assertEquals("LOGINHK@1", new String(aes.doFinal(operator.encrypt("LOGINHK@1")), StandardCharsets.UTF_8));
    }

    @Test
    public void unifiedOperatorRekeysFromSKey() throws Exception {
        // A fixed 32-character key is set before initData, and then encrypting and decrypting must
        // round-trip.
        SocketAESOperator.sKey = "0123456789abcdef0123456789abcdef";
        SocketAESOperator operator = SocketAESOperator.getInstance();
        operator.initData();
        byte[] data = operator.encrypt("TJLIST01@0");
        assertEquals("TJLIST01@0", operator.decrypt(data, 0, data.length));
    }

    @Test
    public void base64AndDes3RoundTrip() throws Exception {
        // Inputs from 0 to 4 bytes cover each Base64 padding case (length mod 3 of 0, 1 and 2),
        // and the last one adds multi-byte UTF-8.
        for (String s : new String[]{"", "a", "ab", "abc", "abcd", "密码pwd!"}) {
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            // Output must match the JDK's standard Base64 encoder exactly.
            assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), Base64.encode(bytes));
            assertArrayEquals(bytes, Base64.decode(Base64.encode(bytes)));
        }
        assertEquals("secret123", Des3Encrypt.decode(Des3Encrypt.encode("secret123")));
    }
}
