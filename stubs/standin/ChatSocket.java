/*
 * Stand-in for the chat server's long connection (the socket of com/baidu/blink): Apache MINA on
 * 127.0.0.1, frames with the 40-byte "BlkP" packet header or the 40-byte "Breg" register header as
 * the app's BridgeDecoder and BLinkPacketHeader read and write them, bodies encoded with the app's
 * own protocol classes (com.baidu.protol). It answers register, login, logout, heartbeat, status
 * change, contact list and states, offline counts and lists, chat content and read receipts from
 * ChatState, and forwards messages to the agents' live connections.
 */
package standin;

import com.google.protobuf.nano.MessageNano;
import com.baidu.protol.cg.CgTypes;
import com.baidu.protol.login_protocol.Login;
import com.baidu.protol.offline_protocol.Offline;
import com.baidu.protol.sess.SessBody;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioProcessor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.zip.Inflater;

final class ChatSocket extends IoHandlerAdapter {

    /* Message types: the top 4 bits of a header's type. */
    static final int REQUEST = 1;
    static final int RESPONSE = 2;
    static final int NOTIFY = 3;
    static final int FORWARD = 4;
    static final int ERROR = 6;

    /* Commands: the low 12 bits (the app's BLinkCmdType). */
    static final int LOGIN = 7;
    static final int LOGOUT = 8;
    static final int CHANGE_STAT = 9;
    static final int HEARTBEAT = 13;
    static final int NTF_ASTAT = 16;
    static final int NTF_KICKOUT = 17;
    static final int CONTENT = 19;
    static final int GET_OFFLINE_MSG = 29;
    static final int GET_OFFLINE_CNT = 30;
    static final int OFF_CONTENT = 31;
    static final int GET_COMLIST = 32;
    static final int GET_COMSTAT = 33;
    static final int OFFLINE_BY_SID = 48;
    static final int PULL_MESSAGE = 50;
    static final int SYNC_MSG = 52;

    private static final byte[] PACKET = {'B', 'l', 'k', 'P'};
    private static final byte[] REGISTER = {'B', 'r', 'e', 'g'};
    private static final int HEADER = 40;
    private static final String ACCOUNT = "chat.account";
    private static final String TOKEN = "chat.token";
    private static final String CONN = "chat.conn";

    /** One frame: a register header, or a packet header and its body. */
    static final class Frame {
        boolean register;
        byte result;
        byte reconnect;
        byte[] connName = new byte[32];
        int compress;
        int msgType;
        int cmd;
        int size;
        byte[] msgId = new byte[8];
        long userId;
        int seqId;
        byte[] body = new byte[0];

        /** The header's fields, or null when it starts with neither magic. */
        static Frame parse(byte[] head) {
            IoBuffer b = IoBuffer.wrap(head);
            byte[] magic = new byte[4];
            b.get(magic);
            Frame f = new Frame();
            if (Arrays.equals(magic, REGISTER)) {
                f.register = true;
                f.result = b.get();
                f.reconnect = b.get();
                b.get(f.connName);
                return f;
            }
            if (!Arrays.equals(magic, PACKET)) {
                return null;
            }
            b.get();
            b.get();
            f.compress = b.get();
            b.skip(3);
            int type = b.getUnsignedShort();
            f.msgType = type >> 12;
            f.cmd = type & 0xfff;
            f.size = b.getInt();
            b.get(f.msgId);
            f.userId = b.getLong();
            f.seqId = b.getInt();
            return f;
        }

        byte[] bytes() {
            IoBuffer b = IoBuffer.allocate(HEADER + body.length);
            if (register) {
                b.put(REGISTER).put(result).put(reconnect).put(connName).put(new byte[2]);
            } else {
                b.put(PACKET).put((byte) 1).put((byte) 0).put((byte) 0).put(new byte[3]);
                b.putShort((short) (msgType << 12 | cmd)).putInt(body.length).put(msgId).putLong(userId).putInt(seqId);
                b.put(new byte[4]).put(body);
            }
            return b.array();
        }
    }

    /** Frames in and out, as the app's codec (BridgeCodecFactory) writes and reads them. */
    private static final class Codec implements ProtocolCodecFactory {

        private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                out.write(IoBuffer.wrap(((Frame) message).bytes()));
            }
        };

        private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
            @Override
            protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                if (in.remaining() < HEADER) {
                    return false;
                }
                int start = in.position();
                byte[] head = new byte[HEADER];
                in.get(head);
                Frame f = Frame.parse(head);
                if (f == null || f.size < 0) {
                    // no frame starts here: look for one a byte further on
                    in.position(start + 1);
                    return true;
                }
                if (!f.register) {
                    if (in.remaining() < f.size) {
                        in.position(start);
                        return false;
                    }
                    f.body = new byte[f.size];
                    in.get(f.body);
                    if (f.compress == 2 && f.size >= 4) {
                        f.body = inflate(Arrays.copyOfRange(f.body, 4, f.size));
                    }
                }
                out.write(f);
                return true;
            }
        };

        @Override
        public ProtocolEncoder getEncoder(IoSession session) {
            return encoder;
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) {
            return decoder;
        }
    }

    ChatState state;
    private final NioSocketAcceptor acceptor;
    private final Random random = new Random();

    ChatSocket(ChatState state, int port, Executor executor) throws IOException {
        this.state = state;
        acceptor = new NioSocketAcceptor(executor, new NioProcessor(executor));
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Codec()));
        acceptor.setHandler(this);
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
    }

    int port() {
        return acceptor.getLocalAddress().getPort();
    }

    void stop() {
        acceptor.unbind();
        acceptor.dispose();
    }

    @Override
    public void messageReceived(IoSession s, Object message) {
        Frame f = (Frame) message;
        synchronized (state) {
            try {
                if (f.register) {
                    register(s, f);
                } else if (f.msgType == REQUEST) {
                    request(s, f, (ChatState.Account) s.getAttribute(ACCOUNT));
                }
                // the client's acks (CMD_EX_ACK_MSG) and answers to server requests need nothing
            } catch (IOException | RuntimeException e) {
                ChatServer.LOG.log(Level.WARNING, "chat command " + f.cmd, e);
            }
        }
    }

    @Override
    public void sessionClosed(IoSession s) {
        synchronized (state) {
            ChatState.Account a = (ChatState.Account) s.getAttribute(ACCOUNT);
            s.removeAttribute(ACCOUNT);
            // the login stays valid for a reconnect under the same connection name
            if (a != null && !live(a)) {
                notifyStat(a, null);
            }
        }
    }

    @Override
    public void exceptionCaught(IoSession s, Throwable cause) {
        ChatServer.LOG.log(Level.FINE, "chat connection", cause);
        s.closeNow();
    }

    /** Register header: a connection name with a live login needs no new login (result 0). */
    private void register(IoSession s, Frame f) {
        String conn = new String(f.connName, StandardCharsets.ISO_8859_1).trim();
        s.setAttribute(CONN, conn);
        String token = state.connNames.get(conn);
        ChatState.Account a = token == null ? null : state.tokens.get(token);
        if (a != null) {
            s.setAttribute(ACCOUNT, a);
            s.setAttribute(TOKEN, token);
            notifyStat(a, s);
        }
        Frame r = new Frame();
        r.register = true;
        r.result = (byte) (a != null ? 0 : 1);
        r.reconnect = f.reconnect;
        r.connName = Arrays.copyOf(f.connName, 32);
        s.write(r);
    }

    private void request(IoSession s, Frame f, ChatState.Account a) throws IOException {
        if (f.cmd == LOGIN) {
            login(s, f);
            return;
        }
        if (f.cmd == HEARTBEAT) {
            Login.agt_heartbeat hb = MessageNano.mergeFrom(new Login.agt_heartbeat(), f.body);
            Login.agt_heartbeat_ack ack = new Login.agt_heartbeat_ack();
            ack.result = a != null && a == state.tokens.get(str(hb.getToken())) ? 0 : 1;
            reply(s, f, RESPONSE, ack, 0);
            return;
        }
        if (a == null) {
            // no login on this connection: tell the client to connect and log in again
            Login.notify_kickout kick = new Login.notify_kickout();
            kick.reason = 2;
            push(s, NOTIFY, NTF_KICKOUT, kick);
            return;
        }
        switch (f.cmd) {
            case LOGOUT: {
                state.tokens.remove((String) s.getAttribute(TOKEN));
                state.connNames.remove((String) s.getAttribute(CONN));
                s.removeAttribute(ACCOUNT);
                Login.logout_ack ack = new Login.logout_ack();
                ack.result = 0;
                reply(s, f, RESPONSE, ack, 0);
                if (!live(a)) {
                    notifyStat(a, null);
                }
                break;
            }
            case CHANGE_STAT: {
                a.status = MessageNano.mergeFrom(new Login.agt_changestat(), f.body).status;
                Login.agt_changestat_ack ack = new Login.agt_changestat_ack();
                ack.result = 0;
                ack.status = a.status;
                reply(s, f, RESPONSE, ack, 0);
                notifyStat(a, s);
                break;
            }
            case GET_COMLIST:
                reply(s, f, RESPONSE, comlist(a), 0);
                break;
            case GET_COMSTAT:
                reply(s, f, RESPONSE, comstat(MessageNano.mergeFrom(new Login.agt_getcomstat(), f.body)), 0);
                break;
            case GET_OFFLINE_CNT:
                reply(s, f, RESPONSE, offlineCount(a, MessageNano.mergeFrom(new Offline.get_offline_count(), f.body)), 0);
                break;
            case GET_OFFLINE_MSG: {
                Offline.get_offline_list req = MessageNano.mergeFrom(new Offline.get_offline_list(), f.body);
                boolean[] more = new boolean[1];
                Offline.get_offline_list_ack ack = new Offline.get_offline_list_ack();
                ack.result = 0;
                ack.sender = req.sender;
                ack.msgs = bodies(state.history(a.uid, str(req.sender.id), null, req.getStarttime(),
                        req.getEndtime(), req.size, more));
                ack.more = more[0] ? 1 : 0;
                reply(s, f, RESPONSE, ack, 0);
                break;
            }
            case OFFLINE_BY_SID:
            case PULL_MESSAGE:
                reply(s, f, RESPONSE, offlineBySid(a, f.cmd, MessageNano.mergeFrom(new Offline.get_offline_list_by_sid(), f.body)), 0);
                break;
            case CONTENT:
            case OFF_CONTENT:
                content(s, f, a);
                break;
            case SYNC_MSG: {
                SessBody.MsgBody b = SessBody.MsgBody.parseFrom(f.body);
                for (ChatState.Msg m : state.messages) {
                    if (m.systime <= b.getSystime() && a.uid.equals(m.to) && str(b.from.id).equals(m.from)) {
                        m.read = true;
                    }
                }
                reply(s, f, RESPONSE, b, 0);
                for (IoSession other : sessionsOf(a)) {
                    if (other != s) {
                        push(other, FORWARD, SYNC_MSG, b);
                    }
                }
                break;
            }
            default:
                ChatServer.LOG.info("chat command not served: " + f.cmd);
        }
    }

    private void login(IoSession s, Frame f) throws IOException {
        Login.login req = MessageNano.mergeFrom(new Login.login(), f.body);
        ChatState.Account a = state.checkLogin(str(req.getUsername()), str(req.getPasswd()));
        Login.login_ack ack = new Login.login_ack();
        if (a == null) {
            ack.result = 1;
            ack.user = user(str(req.getUsername()), 0);
            ack.setAuthfailinfo(bytes(Store.obj("errorCode", 1, "errorMsg", "账号或密码错误", "errorType", 10).toString()));
        } else {
            boolean elsewhere = live(a);
            String token = state.newToken(a);
            s.setAttribute(ACCOUNT, a);
            s.setAttribute(TOKEN, token);
            state.connNames.put((String) s.getAttribute(CONN), token);
            a.status = req.getStatus();
            ack.result = 0;
            ack.setToken(bytes(token));
            ack.nickname = bytes(a.nickname());
            ack.setStatus(a.status);
            ack.setReserved(bytes("{\"tip\":" + (elsewhere ? 1 : 0) + "}"));
            ack.user = user(a.uid, a.authtype);
            notifyStat(a, s);
        }
        // seq 1, the first of the login; the client expects 2 next
        reply(s, f, RESPONSE, ack, 1);
    }

    /** The company's agents and its visitors still on its pages. */
    private Login.agt_getcomlist_ack comlist(ChatState.Account me) {
        List<Login.agt_getcomlist_ack.csr_node> csrs = new ArrayList<>();
        for (ChatState.Account a : state.accounts) {
            if (a.eid == me.eid) {
                Login.agt_getcomlist_ack.csr_node n = new Login.agt_getcomlist_ack.csr_node();
                n.user = user(a.uid, a.authtype);
                n.eid = a.eid;
                n.device = live(a) ? 1 : 0;
                n.nickname = bytes(a.nickname());
                n.setInfo(bytes(a.seed.has("info") ? a.seed.get("info").toString() : "{}"));
                csrs.add(n);
            }
        }
        List<Login.agt_getcomlist_ack.vst_node> visitors = new ArrayList<>();
        for (ChatState.Visitor v : state.visitors.values()) {
            if (v.eid == me.eid && v.stat != 5) {
                Login.agt_getcomlist_ack.vst_node n = new Login.agt_getcomlist_ack.vst_node();
                n.user = user(v.id, v.authtype);
                n.eid = v.eid;
                n.device = v.device;
                n.nickname = bytes(Store.str(v.seed, "nickname"));
                n.setSiteid(v.siteid);
                n.setInfo(bytes(state.info(v)));
                visitors.add(n);
            }
        }
        Login.agt_getcomlist_ack ack = new Login.agt_getcomlist_ack();
        ack.result = 0;
        ack.csrs = csrs.toArray(new Login.agt_getcomlist_ack.csr_node[0]);
        ack.visitors = visitors.toArray(new Login.agt_getcomlist_ack.vst_node[0]);
        return ack;
    }

    /** The states of the asked visitors (session, info) and agents (status, sessions). */
    private Login.agt_getcomstat_ack comstat(Login.agt_getcomstat req) {
        Login.agt_getcomstat_ack ack = new Login.agt_getcomstat_ack();
        ack.result = 0;
        ack.visitors = new Login.agt_getcomstat_ack.vst_node[req.visitors.length];
        for (int i = 0; i < req.visitors.length; i++) {
            ChatState.Visitor v = state.visitors.get(str(req.visitors[i].user.id));
            Login.agt_getcomstat_ack.vst_node n = new Login.agt_getcomstat_ack.vst_node();
            n.user = req.visitors[i].user;
            n.device = req.visitors[i].device;
            n.stat = v == null ? 5 : v.stat;
            if (v != null) {
                n.setSessionid(bytes(v.sessionId == null ? "" : v.sessionId));
                n.setInfo(bytes(state.info(v)));
                n.setSiteid((int) v.siteid);
                n.setTimestamp(v.changeTime);
            }
            ack.visitors[i] = n;
        }
        ack.csrs = new Login.agt_getcomstat_ack.csr_node[req.csrs.length];
        for (int i = 0; i < req.csrs.length; i++) {
            ChatState.Account a = state.uid(str(req.csrs[i].user.id));
            Login.agt_getcomstat_ack.csr_node n = new Login.agt_getcomstat_ack.csr_node();
            n.user = req.csrs[i].user;
            n.device = a != null && live(a) ? 1 : 0;
            n.stat = a == null ? 3 : stat(a);
            List<byte[]> sessions = new ArrayList<>();
            for (ChatState.Visitor v : state.visitors.values()) {
                if (a != null && a.uid.equals(v.csr) && v.stat == 4 && v.sessionId != null) {
                    sessions.add(bytes(v.sessionId));
                }
            }
            n.sessionid = sessions.toArray(new byte[0][]);
            ack.csrs[i] = n;
        }
        return ack;
    }

    /** Counts of what waits for the agent: per session, and per sender for session-less messages. */
    private Offline.get_offline_count_ack offlineCount(ChatState.Account a, Offline.get_offline_count req) {
        Map<String, Integer> bySid = new LinkedHashMap<>();
        Map<String, ChatState.Msg> firstBySender = new LinkedHashMap<>();
        Map<String, Integer> bySender = new LinkedHashMap<>();
        for (ChatState.Msg m : state.undelivered(a.uid)) {
            if (m.sessionId != null) {
                bySid.merge(m.sessionId, 1, Integer::sum);
            } else {
                firstBySender.putIfAbsent(m.from, m);
                bySender.merge(m.from, 1, Integer::sum);
            }
        }
        Offline.get_offline_count_ack ack = new Offline.get_offline_count_ack();
        ack.result = 0;
        ack.setType(req.getType());
        List<Offline.get_offline_count_ack.SidCountBody> sids = new ArrayList<>();
        for (Map.Entry<String, Integer> e : bySid.entrySet()) {
            Offline.get_offline_count_ack.SidCountBody b = new Offline.get_offline_count_ack.SidCountBody();
            b.sid = bytes(e.getKey());
            b.count = e.getValue();
            sids.add(b);
        }
        List<Offline.get_offline_count_ack.CountBody> senders = new ArrayList<>();
        for (ChatState.Msg m : firstBySender.values()) {
            Offline.get_offline_count_ack.CountBody b = new Offline.get_offline_count_ack.CountBody();
            b.sender = user(m.from, m.fromAuth);
            b.count = bySender.get(m.from);
            b.setRole(m.fromType);
            senders.add(b);
        }
        ack.sidItem = sids.toArray(new Offline.get_offline_count_ack.SidCountBody[0]);
        ack.item = senders.toArray(new Offline.get_offline_count_ack.CountBody[0]);
        return ack;
    }

    /**
     * Offline messages by session and by sender (CMD_GET_OFFLINE_MSG_BY_SID: what waits, now
     * handed over), or a session's history (CMD_PULL_MESSAGE); newest first.
     */
    private Offline.get_offline_list_by_sid_ack offlineBySid(ChatState.Account a, int cmd, Offline.get_offline_list_by_sid req) {
        Offline.get_offline_list_by_sid_ack ack = new Offline.get_offline_list_by_sid_ack();
        ack.result = 0;
        ack.sidMsgs = new Offline.get_offline_list_by_sid_ack.sid_msg[req.sids.length];
        for (int i = 0; i < req.sids.length; i++) {
            Offline.get_offline_list_by_sid.sid q = req.sids[i];
            boolean[] more = new boolean[1];
            List<ChatState.Msg> list;
            if (cmd == PULL_MESSAGE) {
                list = state.history(a.uid, null, str(q.sid), q.getStarttime(), q.getEndtime(), q.size, more);
            } else {
                list = waiting(a, str(q.sid), null, q.size, more);
            }
            Offline.get_offline_list_by_sid_ack.sid_msg out = new Offline.get_offline_list_by_sid_ack.sid_msg();
            out.sid = q.sid;
            out.msgs = bodies(list);
            out.more = more[0] ? 1 : 0;
            ack.sidMsgs[i] = out;
        }
        ack.senderMsgs = new Offline.get_offline_list_by_sid_ack.sender_msg[req.senders.length];
        for (int i = 0; i < req.senders.length; i++) {
            Offline.get_offline_list_by_sid.sender q = req.senders[i];
            boolean[] more = new boolean[1];
            Offline.get_offline_list_by_sid_ack.sender_msg out = new Offline.get_offline_list_by_sid_ack.sender_msg();
            out.sender = q.sender;
            out.senderRole = q.senderRole;
            out.msgs = bodies(waiting(a, null, str(q.sender.id), q.size, more));
            out.more = more[0] ? 1 : 0;
            ack.senderMsgs[i] = out;
        }
        return ack;
    }

    /** Undelivered messages to a of a session, or session-less ones of a sender; newest first, now delivered. */
    private List<ChatState.Msg> waiting(ChatState.Account a, String sessionId, String sender, int size, boolean[] more) {
        List<ChatState.Msg> all = new ArrayList<>();
        for (ChatState.Msg m : state.undelivered(a.uid)) {
            if (sessionId != null ? sessionId.equals(m.sessionId) : m.sessionId == null && m.from.equals(sender)) {
                all.add(0, m);
            }
        }
        List<ChatState.Msg> page = size > 0 && all.size() > size ? all.subList(0, size) : all;
        more[0] = page.size() < all.size();
        for (ChatState.Msg m : page) {
            m.delivered = true;
        }
        return page;
    }

    /** Chat content from an agent: stored, acknowledged with its systime, and forwarded. */
    private void content(IoSession s, Frame f, ChatState.Account a) throws IOException {
        SessBody.MsgBody b = SessBody.MsgBody.parseFrom(f.body);
        String sid = str(b.getSessionid());
        String to = b.to == null ? "" : str(b.to.id);
        ChatState.Visitor v = state.visitorBySession(sid);
        if (b.content.length == 0 || f.cmd == CONTENT && state.uid(to) == null && (v == null || !v.id.equals(to))) {
            b.setReason(bytes("invalid_sid"));
            reply(s, f, ERROR, b, 0);
            return;
        }
        ChatState.Msg m = new ChatState.Msg();
        m.systime = state.systime();
        m.sessionId = sid.isEmpty() ? null : sid;
        m.from = b.from == null ? a.uid : str(b.from.id);
        m.fromAuth = b.from == null ? a.authtype : b.from.authtype;
        m.fromType = b.fromtype;
        m.to = to;
        m.toAuth = b.to == null ? 0 : b.to.authtype;
        m.toType = b.getTotype();
        m.eid = b.eid;
        m.siteid = b.siteid;
        m.type = b.content[0].type;
        m.content = str(b.content[0].content);
        m.timestamp = b.content[0].getTimestamp() != 0 ? b.content[0].getTimestamp() : System.currentTimeMillis();
        m.sinfo = str(b.getSinfo());
        m.adata = str(b.getAdata());
        state.messages.add(m);
        b.setSystime(m.systime);
        // the ack carries the time the server gives the message, which the client shows it with
        b.content[0].setTimestamp(m.timestamp);
        reply(s, f, RESPONSE, b, 0);
        deliver(m, s);
    }

    /** Forwards a message to the live connections of its receiver and of its sender (but one). */
    void deliver(ChatState.Msg m, IoSession except) {
        for (IoSession s : acceptor.getManagedSessions().values()) {
            ChatState.Account a = (ChatState.Account) s.getAttribute(ACCOUNT);
            if (a != null && s != except && (a.uid.equals(m.to) || a.uid.equals(m.from))) {
                push(s, FORWARD, m.sessionId != null ? CONTENT : OFF_CONTENT, body(m));
                m.delivered |= a.uid.equals(m.to);
            }
        }
    }

    /** Tells the company's other live connections an agent's status (notify_agt_stat). */
    private void notifyStat(ChatState.Account a, IoSession except) {
        Login.notify_agt_stat n = new Login.notify_agt_stat();
        n.user = user(a.uid, a.authtype);
        n.eid = a.eid;
        n.device = live(a) ? 1 : 0;
        n.nickname = bytes(a.nickname());
        n.status = stat(a);
        for (IoSession s : acceptor.getManagedSessions().values()) {
            ChatState.Account other = (ChatState.Account) s.getAttribute(ACCOUNT);
            if (other != null && s != except && other.eid == a.eid) {
                push(s, NOTIFY, NTF_ASTAT, n);
            }
        }
    }

    private List<IoSession> sessionsOf(ChatState.Account a) {
        List<IoSession> out = new ArrayList<>();
        for (IoSession s : acceptor.getManagedSessions().values()) {
            if (s.getAttribute(ACCOUNT) == a) {
                out.add(s);
            }
        }
        return out;
    }

    private boolean live(ChatState.Account a) {
        return !sessionsOf(a).isEmpty();
    }

    /** An agent's status as others see it: the one it chose while logged in, else 3 (offline). */
    private int stat(ChatState.Account a) {
        return live(a) ? a.status : 3;
    }

    private void reply(IoSession s, Frame request, int msgType, MessageNano body, int seqId) {
        Frame r = new Frame();
        r.msgType = msgType;
        r.cmd = request.cmd;
        r.msgId = request.msgId;
        r.userId = request.userId;
        r.seqId = seqId;
        r.body = MessageNano.toByteArray(body);
        s.write(r);
    }

    private void push(IoSession s, int msgType, int cmd, MessageNano body) {
        Frame r = new Frame();
        r.msgType = msgType;
        r.cmd = cmd;
        IoBuffer.wrap(r.msgId).putLong(random.nextLong() & Long.MAX_VALUE);
        r.body = MessageNano.toByteArray(body);
        s.write(r);
    }

    static SessBody.MsgBody body(ChatState.Msg m) {
        SessBody.MsgBody b = new SessBody.MsgBody();
        b.from = user(m.from, m.fromAuth);
        b.to = user(m.to, m.toAuth);
        SessBody.MsgBody.Content c = new SessBody.MsgBody.Content();
        c.type = m.type;
        c.setTimestamp(m.timestamp);
        c.content = bytes(m.content);
        b.content = new SessBody.MsgBody.Content[] {c};
        b.eid = m.eid;
        b.siteid = m.siteid;
        b.fromtype = m.fromType;
        b.setTotype(m.toType);
        if (m.sessionId != null) {
            b.setSessionid(bytes(m.sessionId));
        }
        b.setSinfo(bytes(m.sinfo));
        b.setAdata(bytes(m.adata));
        b.setSystime(m.systime);
        b.setReadtype(m.read ? 1 : 0);
        return b;
    }

    private static SessBody.MsgBody[] bodies(List<ChatState.Msg> list) {
        SessBody.MsgBody[] out = new SessBody.MsgBody[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = body(list.get(i));
        }
        return out;
    }

    static CgTypes.User user(String id, int authtype) {
        CgTypes.User u = new CgTypes.User();
        u.id = bytes(id);
        u.authtype = authtype;
        return u;
    }

    static byte[] bytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    static String str(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
