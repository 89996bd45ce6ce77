/*
 * Runs one plain-text TradingClient connection with one reader thread, turns each queued frame
 * into a NetInfo for the subclass's onNetInfo, and passes results on to Observers. start() builds
 * the client from the subclass's address and launches run(); stop() tears both down so a later
 * start() can build them again. The connection listener tracks the connected flag and calls
 * onConnected on each successful connect, which subclasses use to resubscribe. send() and the
 * reader work on a local copy of client because stop() may clear the field from another thread.
 */
package com.dalverix.android.common.socketserver;

import com.dalverix.android.common.utils.LogUtils;
import com.drateren.Utils;
import com.drateren.beans.NetInfo;
import com.drateren.core.net.ConnectionStateListener;
import com.drateren.core.net.TradingClient;

import java.nio.charset.StandardCharsets;
import java.util.Observable;

/**
 * 行情/图表数据源的公共部分：一条不加密的 TradingClient 连接，一个读线程。
 * 收到的每一帧为 [4 字节长度][4 字节代码][NetInfo 文本(UTF-8)]，解析后交给 onNetInfo。
 * 发送为 NetInfo.MyToString() 的明文。
 */
public abstract class SocketDataFeed extends Observable implements Runnable, ConnectionStateListener {

    protected final String TAG = getClass().getSimpleName() + "---------";
    private TradingClient client;
    private Thread thread;
    /**
     * Written by start/stop on the caller's thread and read by the reader loop. Clearing it alone
     * does not wake a reader blocked in take(), which is why stop() also interrupts the thread.
     */
    private volatile boolean isStillRunning = false;
    private volatile boolean isConnected = false;

    /**
     * 服务器地址，null/空时不连
     */
    protected abstract String getServerIp();

    protected abstract String getServerPort();

    /**
     * 处理一条返回/推送
     */
    protected abstract void onNetInfo(NetInfo netInfo);

    /**
     * 连接（或重连）成功后调用，用于重新订阅
     */
    protected void onConnected() {
    }

    public void start() {
        try {
            // A non-null client means a connection already exists, so repeated start() calls do
            // nothing until stop() clears it.
            if (client != null) {
                return;
            }
            String ip = getServerIp();
            String port = getServerPort();
            // With a missing address nothing is created and client stays null, so start() can be
            // retried once the address is set.
            if (ip == null || ip.trim().isEmpty() || port == null || port.trim().isEmpty()) {
                LogUtils.e(TAG + "no server address");
                return;
            }
            LogUtils.e(TAG + "start " + ip + ":" + port);
            client = new TradingClient(ip.trim(), port.trim(), null);
            client.setConnectionStateListener(this);
            client.start();
            // The flag is set before the thread starts so run() does not fall straight out of its
            // loop.
            isStillRunning = true;
            thread = new Thread(this);
            thread.start();
        } catch (Exception e) {
            LogUtils.e(TAG + "start error " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            if (thread != null) {
                isStillRunning = false;
                isConnected = false;
                if (client != null) {
                    client.stop();
                    client = null;
                }
                // Interrupting unblocks a reader waiting in take(), and run() treats
                // InterruptedException as the signal to exit.
                thread.interrupt();
                thread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onConnectStateChange(int reason, String addr) {
        // Only reason 2 counts as connected and every other reason clears the flag. onConnected
        // runs again on each reconnect.
        if (reason == 2) {
            isConnected = true;
            onConnected();
        } else {
            isConnected = false;
        }
    }

    @Override
    public void run() {
        while (isStillRunning) {
            try {
                TradingClient current = client;
                if (current == null) {
                    break;
                }
                byte[] frame = (byte[]) current.dataQueue.take();
                // The value read from the start of the frame is used as the byte count of the
                // UTF-8 text that follows the 8-byte header. For example, len 20 decodes bytes 8
                // to 27.
                int len = Utils.byteArrayToInt(frame);
                String text = new String(frame, 8, len, StandardCharsets.UTF_8);
                NetInfo netInfo = new NetInfo();
                netInfo.MyReadString(text);
                onNetInfo(netInfo);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 明文发送
     */
    protected boolean send(NetInfo netInfo) {
        TradingClient current = client;
        if (current == null) {
            return false;
        }
        // true only means the text was handed to the client, not that it reached the server.
        current.sendAsciiMsg(netInfo.MyToString());
        return true;
    }

    /**
     * 通知观察者
     */
    protected void notifyData(Object arg) {
        // Observable notifies only when the changed flag is set, so setChanged must come first.
        // notifyObservers then clears the flag again.
        setChanged();
        notifyObservers(arg);
    }
}
