// Stand-in for the message push server that NewsDataFeed talks to: plain NetInfo text frames; the client
// logs its futures / stock accounts in with LOGIN001 (UNLOGIN1 to leave) and confirms with CONMESGE; the
// server pushes each message it is given as SNDMSG01, to every connection for system/instant messages and to
// the connections logged in with the addressed account for personal ones.
package com.drateren.stubserver;

import com.dalverix.android.common.business.encrypt.Base64;
import com.drateren.beans.ErrorCode;
import com.drateren.beans.NetInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息推送服务器。
 */
public final class NewsServer {

    /** 一条消息 */
    public static final class Message {
        /** 消息类型：P 个人、S 系统、F 即时、C 知悉、M 成交邮件、R 股票订阅 */
        public String msgType = "S";
        public String msgId;
        public String title = "";
        public String detail = "";
        /** 个人消息的账户(空 = 所有连接) */
        public String account = "";
        /** 0 无需确认、1 需确认、2 已确认 */
        public String confirmed = "0";
        /** 交易类型：0 期货、1 股票 */
        public String tradeType = "0";
        public String confirmMessageType = "";
        /** 发送方标识："U"/"D" 要求客户端删除该消息 */
        public String sendFlag = "";
        /** 到期时间 yyyy-MM-dd HH:mm:ss */
        public String expireTime = "";
        public String insertTime;
        /** 已确认的账户 */
        public final Set<String> confirmedBy = ConcurrentHashMap.newKeySet();
    }

    private final class Conn {
        final Socket socket;
        final OutputStream out;
        final Set<String> accounts = ConcurrentHashMap.newKeySet();

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }
    }

    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private Wire.Listener listener;

    void start(int port) throws IOException {
        listener = new Wire.Listener(port, "stub-news", s -> {
            Conn c = new Conn(s);
            conns.add(c);
            return () -> serve(c);
        });
    }

    int getPort() {
        return listener.getPort();
    }

    void stop() {
        listener.close();
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        conns.clear();
    }

    /** 已登录的账户(所有连接) */
    public List<String> loggedInAccounts() {
        List<String> list = new ArrayList<>();
        for (Conn c : conns) {
            list.addAll(c.accounts);
        }
        return list;
    }

    public List<Message> messages() {
        return new ArrayList<>(messages);
    }

    /** 收下一条消息并推送，返回推送到的连接数 */
    public int push(Message m) {
        if (m.msgId == null || m.msgId.isEmpty()) {
            m.msgId = String.valueOf(ids.incrementAndGet());
        }
        if (m.insertTime == null || m.insertTime.isEmpty()) {
            m.insertTime = Wire.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        if (m.expireTime == null || m.expireTime.isEmpty()) {
            // 默认 30 天后到期(客户端按到期时间清理)
            m.expireTime = Wire.dateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        }
        messages.removeIf(o -> o.msgId.equals(m.msgId));// 同号消息(更新 U / 删除 D)取代原来那条
        messages.add(m);
        int n = 0;
        for (Conn c : conns) {
            if (deliver(c, m)) {
                n++;
            }
        }
        return n;
    }

    private boolean targets(Conn c, Message m) {
        if (m.account == null || m.account.isEmpty()) {
            return true;
        }
        return c.accounts.contains(m.account);
    }

    private boolean deliver(Conn c, Message m) {
        if (!targets(c, m)) {
            return false;
        }
        NetInfo n = new NetInfo();
        n.code = "SNDMSG01";
        n.accountNo = m.account == null ? "" : m.account;
        n.errorCode = ErrorCode.SUCCESS;
        byte[] detail = m.detail.getBytes(StandardCharsets.UTF_8);
        n.infoT = m.msgType + "@" + m.insertTime + "@" + m.msgId + "@" + m.title + "@" + detail.length + "@"
                + Base64.encode(detail) + "@" + (m.confirmedBy.contains(n.accountNo) ? "2" : m.confirmed) + "@"
                + m.tradeType + "@" + (m.confirmMessageType.isEmpty() ? "-" : m.confirmMessageType) + "@-@-@"
                + (m.sendFlag.isEmpty() ? "-" : m.sendFlag) + "@" + m.expireTime;
        try {
            Wire.writeServerFrame(c.out, n.MyToString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void serve(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (listener.isOpen()) {
                NetInfo req = Wire.parse(Wire.utf8(Wire.readClientFrame(in)));
                switch (req.code) {
                    case "LOGIN001":
                        if (!req.accountNo.isEmpty()) {
                            c.accounts.add(req.accountNo);
                        }
                        // 客户端登录时先删掉该交易类型(localSystemCode "1" 股票，否则期货)的消息：补发该连接可收、未过期的消息
                        String tradeType = "1".equals(req.localSystemCode) ? "1" : "0";
                        String now = Wire.dateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        for (Message m : messages) {
                            if (tradeType.equals(m.tradeType) && targets(c, m) && m.expireTime.compareTo(now) > 0) {
                                deliver(c, m);
                            }
                        }
                        break;
                    case "UNLOGIN1":
                        c.accounts.remove(req.accountNo);
                        break;
                    case "CONMESGE": {
                        // infoT = 账户@确认标志@消息号
                        String[] f = (req.infoT == null ? "" : req.infoT).split("@", -1);
                        String msgId = f.length > 2 ? f[2] : (f.length > 0 ? f[f.length - 1] : "");
                        for (Message m : messages) {
                            if (m.msgId.equals(msgId)) {
                                m.confirmedBy.add(f.length > 0 ? f[0] : req.clientNo);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // 断开
        } finally {
            conns.remove(c);
        }
    }
}
