// Stand-in helper for the socket servers the app talks to (trade, China-futures trade, news, market/chart):
// the frame format of com.drateren.core.net.SocketClient seen from the server side.
package com.drateren.stubserver;

import com.drateren.beans.NetInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 客户端 -> 服务器："{len=(N)" + N 字节 + "}"；服务器 -> 客户端：[4 字节大端 N][2 字节子系统][2 字节命令][N 字节]。
 */
final class Wire {

    private Wire() {
    }

    /** 读一帧客户端报文，返回帧内的 N 字节；连接关闭时抛 EOFException */
    static byte[] readClientFrame(DataInputStream in) throws IOException {
        int c;
        // 找帧头 '{'
        do {
            c = in.read();
            if (c < 0) {
                throw new EOFException();
            }
        } while (c != '{');
        // "len=("
        StringBuilder head = new StringBuilder();
        while ((c = in.read()) != '(') {
            if (c < 0) {
                throw new EOFException();
            }
            head.append((char) c);
        }
        if (!"len=".equals(head.toString())) {
            throw new IOException("bad frame head " + head);
        }
        StringBuilder num = new StringBuilder();
        while ((c = in.read()) != ')') {
            if (c < 0) {
                throw new EOFException();
            }
            num.append((char) c);
        }
        int n = Integer.parseInt(num.toString().trim());
        byte[] body = new byte[n];
        in.readFully(body);
        int end = in.read();
        if (end != '}') {
            throw new IOException("bad frame end " + end);
        }
        return body;
    }

    /** 服务器下发一帧 */
    static void writeServerFrame(OutputStream out, byte[] payload) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(payload.length + 8);
        int n = payload.length;
        bo.write((n >>> 24) & 0xFF);
        bo.write((n >>> 16) & 0xFF);
        bo.write((n >>> 8) & 0xFF);
        bo.write(n & 0xFF);
        bo.write(new byte[4]);
        bo.write(payload);
        synchronized (out) {
            out.write(bo.toByteArray());
            out.flush();
        }
    }

    /** 服务器按北京时间(GMT+8)收发时间文本 */
    static java.text.SimpleDateFormat dateFormat(String pattern) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return f;
    }

    static NetInfo parse(String text) {
        NetInfo net = new NetInfo();
        net.MyReadString(text);
        return net;
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    /** 回包：抄请求的命令码和头部，errorCode 为成功，infoT 为 "" */
    static NetInfo reply(NetInfo req) {
        NetInfo r = new NetInfo();
        r.code = req.code;
        r.clientNo = req.clientNo;
        r.accountNo = req.accountNo;
        r.exchangeCode = req.exchangeCode;
        r.localSystemCode = req.localSystemCode;
        r.systemCode = req.systemCode;
        r.todayCanUse = req.todayCanUse;
        r.errorCode = com.drateren.beans.ErrorCode.SUCCESS;
        r.infoT = "";
        return r;
    }

    static NetInfo net(String code, String errorCode, String infoT) {
        NetInfo r = new NetInfo();
        r.code = code;
        r.errorCode = errorCode;
        r.infoT = infoT;
        return r;
    }

    /** 接受一条连接：在接受线程里建好这条连接的状态，返回在它自己的守护线程里跑的部分 */
    interface Session {
        Runnable open(Socket socket) throws IOException;
    }

    /** 在 127.0.0.1:port 上监听(port 0 为任取)，每条连接交给 session；close() 后不再接受 */
    static final class Listener {
        private final ServerSocket serverSocket;
        private volatile boolean open = true;

        Listener(int port, String name, Session session) throws IOException {
            serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                while (open) {
                    try {
                        Thread st = new Thread(session.open(serverSocket.accept()), name + "-session");
                        st.setDaemon(true);
                        st.start();
                    } catch (IOException e) {
                        if (!open) {
                            return;
                        }
                    }
                }
            }, name + "-accept");
            t.setDaemon(true);
            t.start();
        }

        boolean isOpen() {
            return open;
        }

        int getPort() {
            return serverSocket.getLocalPort();
        }

        void close() {
            open = false;
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
