/*
 * Keeps one TCP connection open, reconnecting until stopped, and moves frames both ways. A daemon
 * thread runs connectLoop, which connects, reads length-prefixed frames into dataQueue and, after
 * any loss, waits and tries again. A single-thread executor sends outgoing frames in call order.
 * The two threads share socket and outputStream, and a non-null outputStream means connected.
 */
package com.drateren.core.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * TCP 长连接客户端(交易/消息共用)。
 * <p>
 * 接收：服务器下发的每一帧为 [4 字节大端数据长度 N][2 字节子系统 + 2 字节命令][N 字节数据]，
 * 整帧(8 + N 字节)原样放入 {@link #dataQueue}，由各数据源线程取出解析。
 * <p>
 * 发送：{@link #sendAsciiMsg(String)} 把文本组成 "{len=(N)" + N 字节文本 + "}" 发出；
 * {@link #sendAsciiMsg(byte[])} 发送调用方已组好的帧(如加密后的 "{len=(N)密文}")。
 * <p>
 * 连接在自己的线程上建立；连上回调 2，断开回调 1 并自动重连，建立失败回调 3 后隔一段时间再试，直到 stop()。
 */
public class SocketClient {

    /**
     * A connect attempt gives up after 10 000 ms and counts as a failed create.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * The wait in ms after a failed create or a lost connection before the next attempt.
     */
    private static final int RETRY_INTERVAL = 3 * 1000;
    /**
     * Four length bytes plus two subsystem and two command bytes; the length value does not
     * include these eight.
     */
    private static final int HEADER_LENGTH = 8;
    private static final long STOP_WAIT = 500;

    /** 收到的完整数据帧 */
    public final BlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();

    private final String ip;
    private final String port;
    private final NetLogWriter logWriter;
    private final String name;
    private final Object writeLock = new Object();

    private volatile ConnectionStateListener connectionStateListener;
    private volatile boolean isRunning = false;
    private volatile Socket socket;
    private volatile OutputStream outputStream;
    private Thread connectThread;
    private volatile ExecutorService sendExecutor;

    protected SocketClient(String name, String ip, String port, NetLogWriter logWriter) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.logWriter = logWriter;
    }

    public void setConnectionStateListener(ConnectionStateListener listener) {
        this.connectionStateListener = listener;
    }

    /**
     * A second call does nothing while the client runs. Each start creates a new single-thread
     * executor, so sends after a restart are again taken in call order.
     */
    public synchronized void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        sendExecutor = Executors.newSingleThreadExecutor();
        connectThread = new Thread(this::connectLoop, name + "-" + ip + ":" + port);
        connectThread.setDaemon(true);
        connectThread.start();
    }

    /**
     * isRunning goes false first so that connectLoop and notifyState stop acting. Closing the
     * socket then makes a blocked read fail, and the interrupt wakes a retry sleep.
     */
    public synchronized void stop() {
        isRunning = false;
        // 已排队的报文(如登出)先发完再断开
        if (sendExecutor != null) {
            sendExecutor.shutdown();
            try {
                sendExecutor.awaitTermination(STOP_WAIT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sendExecutor = null;
        }
        closeSocket();
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
    }

    public boolean isConnected() {
        return outputStream != null;
    }

    /**
     * 发送明文报文，外加 "{len=(N)...}" 帧头帧尾，N 为报文字节数。
     */
    public void sendAsciiMsg(String msg) {
        if (msg == null) {
            return;
        }
        // N counts UTF-8 bytes, not characters: "ABC" gives "{len=(3)ABC}", 12 bytes, and one
        // Chinese character counts as 3.
        byte[] body = msg.getBytes(StandardCharsets.UTF_8);
        byte[] head = ("{len=(" + body.length + ")").getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[head.length + body.length + 1];
        System.arraycopy(head, 0, frame, 0, head.length);
        System.arraycopy(body, 0, frame, head.length, body.length);
        frame[frame.length - 1] = '}';
        sendAsciiMsg(frame);
    }

    /**
     * 原样发送已组好帧的字节。未连接时丢弃。
     */
    public void sendAsciiMsg(final byte[] data) {
        // The local copy keeps a concurrent stop from nulling the executor between the check and
        // execute. An executor shut down in between throws RejectedExecutionException, which is
        // handled below.
        final ExecutorService executor = sendExecutor;
        if (data == null || executor == null || executor.isShutdown()) {
            return;
        }
        try {
            executor.execute(() -> send(data));
        } catch (RejectedExecutionException e) {
            writeLog("send dropped, client stopped");
        }
    }

    private void send(byte[] data) {
        // Runs on the send thread. A frame sent while disconnected is logged and dropped, not held
        // for the next connection.
        OutputStream out = outputStream;
        if (out == null) {
            writeLog("send dropped, not connected, " + data.length + " bytes");
            return;
        }
        try {
            synchronized (writeLock) {
                out.write(data);
                out.flush();
            }
            writeLog("send " + data.length + " bytes");
        } catch (IOException e) {
            writeLog("send failed: " + e.getMessage());
            // Closing here also makes the connect thread's blocked read fail, which starts the
            // reconnect path.
            closeSocket();
        }
    }

    private void connectLoop() {
        while (isRunning) {
            // A new Socket is created for each attempt. A bad port number throws inside the try
            // and is handled as a failed create.
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(ip, Integer.parseInt(port.trim())), CONNECT_TIMEOUT);
                s.setTcpNoDelay(true);
                s.setKeepAlive(true);
            } catch (Exception e) {
                closeQuietly(s);
                writeLog("connect " + ip + ":" + port + " failed: " + e.getMessage());
                notifyState(ConnectionStateListener.CREATE_FAILED, "create connection failed: " + e.getMessage());
                if (!sleepBeforeRetry()) {
                    return;
                }
                continue;
            }
            // stop may run while connect blocks for up to 10 s. This check closes the new socket
            // instead of reporting it.
            if (!isRunning) {
                closeQuietly(s);
                return;
            }
            try {
                socket = s;
                outputStream = s.getOutputStream();
                writeLog("connected " + ip + ":" + port);
                // The first connection also reports RECONNECTED, and it does so before any frame
                // is read.
                notifyState(ConnectionStateListener.RECONNECTED, "connected " + ip + ":" + port);
                readFrames(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                writeLog("connection lost: " + e.getMessage());
            } finally {
                closeSocket();
            }
            if (!isRunning) {
                return;
            }
            notifyState(ConnectionStateListener.CONNECTION_LOST, "connection lost " + ip + ":" + port);
            if (!sleepBeforeRetry()) {
                return;
            }
        }
    }

    /**
     * 按 4 字节大端长度切帧，直到连接断开。
     */
    private void readFrames(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER_LENGTH];
        while (isRunning) {
            in.readFully(header);
            // The length is big-endian: bytes 00 00 01 02 give 258, so the frame stored is 266
            // bytes.
            int len = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16)
                    | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            // A set top bit, such as a first byte of 0x80, gives a negative length. The
            // IOException then ends the connection and leads to a reconnect.
            if (len < 0) {
                throw new IOException("bad frame length " + len);
            }
            byte[] frame = new byte[HEADER_LENGTH + len];
            System.arraycopy(header, 0, frame, 0, HEADER_LENGTH);
            in.readFully(frame, HEADER_LENGTH, len);
            writeLog("recv " + frame.length + " bytes");
            // The queue is unbounded, so offer always succeeds. This class only adds frames, and
            // they stay in the queue across reconnects.
            dataQueue.offer(frame);
        }
    }

    private boolean sleepBeforeRetry() {
        try {
            Thread.sleep(RETRY_INTERVAL);
            return isRunning;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private void notifyState(int state, String msg) {
        // Callbacks run on the connect thread and are suppressed once isRunning is false. A slow
        // listener delays the next read or retry.
        ConnectionStateListener listener = connectionStateListener;
        if (listener != null && isRunning) {
            listener.onConnectStateChange(state, msg);
        }
    }

    private void closeSocket() {
        // The stream is cleared before closing so that new sends drop at once. Closing an already
        // closed socket does nothing, so the send thread, the connect thread and stop may each
        // call this method.
        outputStream = null;
        Socket s = socket;
        socket = null;
        closeQuietly(s);
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void writeLog(String msg) {
        if (logWriter != null) {
            logWriter.writeLog(name + " " + msg);
        }
    }
}
