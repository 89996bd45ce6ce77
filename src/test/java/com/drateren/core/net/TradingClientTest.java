/*
 * Starts a loopback server socket on a free port, connects a TradingClient to it and follows one
 * exchange. The exchange covers the connect state, one framed outbound request read byte for byte,
 * and one inbound frame written as a four-byte length, four code bytes and a UTF-8 payload. It
 * ends with the lost-connection state once the peer socket closes. State callbacks go into a
 * blocking queue, so the test thread can wait on them with timeouts while the client works on its
 * own thread.
 */
package com.drateren.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.drateren.Utils;
import com.drateren.beans.NetInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The client connects on its own thread, reports 2 on connect and 1 when the server closes,
 * frames what it sends as "{len=(N)...}" and queues each received [len][code][payload] frame whole.
 */
public class TradingClientTest {

    @Test
    public void sendsFramedTextAndQueuesWholeFrames() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();
            TradingClient client = new TradingClient("127.0.0.1", String.valueOf(server.getLocalPort()), null);
            // The listener can fire on the client's thread. The LinkedBlockingQueue hands each
            // state across to the test thread, where poll waits for it.
            client.setConnectionStateListener((state, msg) -> states.offer(state));
            client.start();
            try (Socket peer = server.accept()) {
                // The connect state must arrive within five seconds after the server accepts.
                assertEquals(Integer.valueOf(ConnectionStateListener.RECONNECTED), states.poll(5, TimeUnit.SECONDS));

                NetInfo request = new NetInfo();
                request.code = "REQ_PUBLIC_KEY";
                client.sendAsciiMsg(request.MyToString());
                String body = request.MyToString();
                // For a body of N characters the wire text is "{len=(N)" + body + "}". N is a
                // character count, which equals the byte count only while the body is ASCII, as it
                // is here.
                String expected = "{len=(" + body.length() + ")" + body + "}";
                byte[] got = new byte[expected.length()];
                // readFully blocks until exactly the expected number of bytes has arrived, so a
                // shorter or longer frame makes the comparison fail.
                new DataInputStream(peer.getInputStream()).readFully(got);
                assertEquals(expected, new String(got, StandardCharsets.US_ASCII));

                NetInfo reply = new NetInfo();
                reply.code = "REQ_PUBLIC_KEY";
                reply.localSystemCode = "abc";
                reply.errorCode = "00000";
                byte[] payload = reply.MyToString().getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(peer.getOutputStream());
                // writeInt writes four big-endian bytes. With the four code bytes after it, the
                // payload starts at offset 8 of the frame.
                out.writeInt(payload.length);
                out.write(new byte[]{0, 1, 0, 2});
                out.write(payload);
                out.flush();

                // The queued frame keeps its header, so the length and the payload offset are both
                // read from it here.
                byte[] frame = client.dataQueue.poll(5, TimeUnit.SECONDS);
                assertNotNull(frame);
                // byteArrayToInt must decode the leading four bytes to the length written above.
                int len = Utils.byteArrayToInt(frame);
                assertEquals(payload.length, len);
                NetInfo parsed = new NetInfo();
                parsed.MyReadString(new String(frame, 8, len, StandardCharsets.UTF_8));
                assertEquals("abc", parsed.localSystemCode);
            }
            // Leaving the inner try closes the peer socket, after which the client must report
            // CONNECTION_LOST.
            assertEquals(Integer.valueOf(ConnectionStateListener.CONNECTION_LOST), states.poll(5, TimeUnit.SECONDS));
            client.stop();
        }
    }
}
