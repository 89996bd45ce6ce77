package com.dalverix.android.common.socketserver;

import com.dalverix.android.common.business.encrypt.Base64;
import com.drateren.beans.NetInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server end of one trade connection, for feed tests: reads the client's "{len=(N)...}" frames, answers the
 * REQ_PUBLIC_KEY / SEND_KEY handshake with a fresh RSA key pair and from then on speaks AES with the key and IV the
 * client sent; writes replies as [len BE32][4 code bytes][payload].
 */
public class FakeTradePeer implements AutoCloseable {

    private final ServerSocket server;
    private Socket socket;
    private InputStream in;
    private DataOutputStream out;
    private final KeyPair keyPair;
    private SecretKeySpec aesKey;
    private IvParameterSpec aesIv;

    public FakeTradePeer() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(15000);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
    }

    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void accept() throws IOException {
        socket = server.accept();
        socket.setSoTimeout(15000);
        in = socket.getInputStream();
        out = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * Runs the key exchange; returns when the SEND_KEY reply has gone out.
     */
    public void handshake() throws Exception {
        NetInfo req = read();
        if (!"REQ_PUBLIC_KEY".equals(req.code)) {
            throw new AssertionError("expected REQ_PUBLIC_KEY, got " + req.code);
        }
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        NetInfo reply = new NetInfo();
        reply.code = "REQ_PUBLIC_KEY";
        reply.localSystemCode = publicKey.getModulus().toString();
        reply.systemCode = publicKey.getPublicExponent().toString();
        write(reply);

        byte[] cipherText = readFrame();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        int block = (publicKey.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int off = 0; off < cipherText.length; off += block) {
            plain.write(rsa.doFinal(cipherText, off, block));
        }
        NetInfo sendKey = new NetInfo();
        sendKey.MyReadString(new String(plain.toByteArray(), StandardCharsets.UTF_8));
        aesKey = new SecretKeySpec(Base64.decode(sendKey.localSystemCode), "AES");
        aesIv = new IvParameterSpec(Base64.decode(sendKey.systemCode));
        NetInfo ok = new NetInfo();
        ok.code = "SEND_KEY";
        ok.localSystemCode = "00000";
        write(ok);
    }

    /**
     * Next message from the client (decrypted once the handshake is done).
     */
    public NetInfo read() throws Exception {
        byte[] payload = readFrame();
        if (aesKey != null) {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, aesKey, aesIv);
            payload = aes.doFinal(payload);
        }
        NetInfo info = new NetInfo();
        info.MyReadString(new String(payload, StandardCharsets.UTF_8));
        return info;
    }

    /**
     * Reads messages until one with this code arrives, answering every other one with {@link #echo}.
     */
    public NetInfo readUntil(String code) throws Exception {
        while (true) {
            NetInfo info = read();
            if (code.equals(info.code)) {
                return info;
            }
            write(echo(info));
        }
    }

    /**
     * The generic answer: the request's header with errorCode "00000" and an empty infoT.
     */
    public static NetInfo echo(NetInfo request) {
        NetInfo reply = new NetInfo();
        reply.code = request.code;
        reply.clientNo = request.clientNo;
        reply.accountNo = request.accountNo;
        reply.exchangeCode = request.exchangeCode;
        reply.localSystemCode = request.localSystemCode;
        reply.systemCode = request.systemCode;
        reply.todayCanUse = request.todayCanUse;
        reply.errorCode = "00000";
        reply.infoT = "";
        return reply;
    }

    public void write(NetInfo reply) throws Exception {
        byte[] payload = reply.MyToString().getBytes(StandardCharsets.UTF_8);
        if (aesKey != null) {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, aesIv);
            payload = aes.doFinal(payload);
        }
        synchronized (this) {
            out.writeInt(payload.length);
            out.write(new byte[]{0, 1, 0, 1});
            out.write(payload);
            out.flush();
        }
    }

    private byte[] readFrame() throws IOException {
        // "{len=(" N ")" payload "}"
        expect('{');
        for (char c : "len=(".toCharArray()) {
            expect(c);
        }
        int len = 0;
        int c;
        while ((c = in.read()) != ')') {
            if (c < '0' || c > '9') {
                throw new IOException("bad length byte " + c);
            }
            len = len * 10 + (c - '0');
        }
        byte[] payload = new byte[len];
        int off = 0;
        while (off < len) {
            int n = in.read(payload, off, len - off);
            if (n < 0) {
                throw new IOException("closed");
            }
            off += n;
        }
        expect('}');
        return payload;
    }

    private void expect(char ch) throws IOException {
        int c = in.read();
        if (c != ch) {
            throw new IOException("expected '" + ch + "' got " + c);
        }
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }
}
