// Stand-in for the company's IM server: a small working replacement written for tests and the example, NOT the real server.
package imserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Minimal XMPP server (STARTTLS, SASL PLAIN, bind/session) serving the "com:fenrorex:im" IQ calls,
 * chat/groupchat routing and in-memory offline messages from a JSON data file.
 */
public class ImServer {
    static final String IM_NS = "com:fenrorex:im";

    final String domain;
    final List<JSONObject> users = new ArrayList<>();
    final Map<String, JSONObject> usersByMonoid = new HashMap<>();
    final Map<String, JSONObject> groups = new HashMap<>();
    final SSLContext ssl;
    final Map<String, List<Session>> live = new ConcurrentHashMap<>();
    final Set<Session> all = ConcurrentHashMap.newKeySet();
    final Map<String, List<Object[]>> offline = new HashMap<>(); // monoid -> [message El, from JID]
    final AtomicInteger ids = new AtomicInteger();
    volatile ServerSocket listener;
    Thread acceptor;

    public ImServer(String dataJson, String keystorePath, String keystorePassword, String domain) {
        this.domain = domain;
        JSONObject data = JSON.parseObject(dataJson);
        JSONArray us = data.getJSONArray("users");
        if (us != null) for (int i = 0; i < us.size(); i++) {
            JSONObject u = us.getJSONObject(i);
            users.add(u);
            usersByMonoid.put(u.getString("monoid"), u);
        }
        JSONArray gs = data.getJSONArray("groups");
        if (gs != null) for (int i = 0; i < gs.size(); i++) {
            JSONObject g = gs.getJSONObject(i);
            groups.put(g.getString("roomid"), g);
        }
        try (InputStream in = new FileInputStream(keystorePath)) {
            char[] pw = keystorePassword.toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new RuntimeException("cannot load keystore " + keystorePath, e);
        }
    }

    public synchronized int start(int port) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        listener = ss;
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try {
                    Session s = new Session(ss.accept());
                    all.add(s);
                    Thread c = new Thread(s, "imserver-session");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    if (ss.isClosed()) return;
                }
            }
        }, "imserver-accept");
        t.setDaemon(true);
        t.start();
        acceptor = t;
        return ss.getLocalPort();
    }

    public synchronized void stop() {
        try { if (listener != null) listener.close(); } catch (IOException ignored) { }
        // the port is free again only once the accepting thread has left accept()
        try { if (acceptor != null) acceptor.join(2000); } catch (InterruptedException ignored) { }
        for (Session s : all) {
            // reset, not a clean close: the client sees a dropped connection (a read error)
            try { s.raw.setSoLinger(true, 0); } catch (IOException ignored) { }
            s.close();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 5) {
            System.err.println("usage: ImServer port dataFile keystore keystorePassword domain");
            System.exit(2);
        }
        String json = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        ImServer s = new ImServer(json, args[2], args[3], args[4]);
        int port = s.start(Integer.parseInt(args[0]));
        System.out.println("ImServer listening on 127.0.0.1:" + port + " domain " + args[4]);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data lookups

    JSONObject userByPhone(String area, String phone) {
        if (area == null || area.isEmpty()) area = "0086";
        for (JSONObject u : users) {
            String ua = u.getString("areaCode");
            if (ua == null || ua.isEmpty()) ua = "0086";
            if (ua.equals(area) && phone != null && phone.equals(u.getString("phone"))) return u;
        }
        return null;
    }

    static String s(JSONObject o, String k) { String v = o.getString(k); return v == null ? "" : v; }

    String handleCall(String node, JSONObject body, Session sess) {
        JSONObject out = new JSONObject(true);
        switch (node) {
            case "searchuserinfo": {
                JSONObject u = userByPhone(body.getString("areaCode"), body.getString("phone"));
                if (u == null) { out.put("content", null); break; }
                JSONObject c = new JSONObject(true);
                c.put("monoid", Long.parseLong(u.getString("monoid")));
                for (String k : new String[]{"username", "nickname", "sex", "avatar", "adr", "birthdate", "creationDate", "intro"})
                    c.put(k, s(u, k));
                out.put("content", c);
                break;
            }
            case "searchuser": {
                JSONArray list = new JSONArray();
                JSONArray ms = body.getJSONArray("monoids");
                if (ms != null) for (int i = 0; i < ms.size(); i++) {
                    JSONObject u = usersByMonoid.get(ms.getString(i));
                    if (u == null) continue;
                    JSONObject c = new JSONObject(true);
                    c.put("monoid", u.getString("monoid"));
                    for (String k : new String[]{"username", "nickname", "sex", "avatar", "intro"}) c.put(k, s(u, k));
                    list.add(c);
                }
                out.put("content", list);
                break;
            }
            case "groupinfo": {
                JSONObject g = groups.get(body.getString("roomid"));
                if (g == null) { out.put("code", 8001); out.put("body", null); break; }
                JSONObject c = new JSONObject(true);
                for (String k : new String[]{"roomid", "roomname", "subject", "type", "roommaster"}) c.put(k, s(g, k));
                c.put("roomclassify", g.getIntValue("roomclassify"));
                JSONArray members = g.getJSONArray("members");
                if (members == null) members = new JSONArray();
                c.put("membercount", String.valueOf(members.size()));
                JSONArray mf = new JSONArray();
                for (int i = 0; i < members.size(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    JSONObject u = usersByMonoid.get(m.getString("monoid"));
                    if (u == null) continue;
                    JSONObject f = new JSONObject(true);
                    f.put("monoid", u.getString("monoid"));
                    f.put("username", s(u, "username"));
                    f.put("nickname", s(u, "nickname"));
                    f.put("roomnickname", s(m, "roomnickname"));
                    f.put("avatar", s(u, "avatar"));
                    f.put("intro", s(u, "intro"));
                    f.put("sex", s(u, "sex"));
                    mf.add(f);
                }
                c.put("memberfriends", mf);
                JSONObject b = new JSONObject(true);
                b.put("content", c);
                out.put("code", 8000);
                out.put("body", b);
                break;
            }
            case "offlinemsg":
                out.put("code", 8000);
                break;
            default:
                return null;
        }
        return JSON.toJSONString(out, SerializerFeature.WriteMapNullValue);
    }

    // ---------------------------------------------------------------- routing

    /** Delivers msg (from = fromJid) to every live session of monoid, or keeps it offline. */
    void route(String monoid, El msg, String fromJid) {
        List<Session> ss = live.get(monoid);
        boolean sent = false;
        if (ss != null) for (Session s : ss) {
            if (s.deliver(msg, fromJid)) sent = true;
        }
        if (!sent) synchronized (offline) {
            offline.computeIfAbsent(monoid, k -> new ArrayList<>()).add(new Object[]{msg, fromJid});
        }
    }

    void onMessage(Session from, El m) {
        String to = m.attr("to");
        if (to == null || from.user == null || from.jid == null) return;
        String bare = to.indexOf('/') >= 0 ? to.substring(0, to.indexOf('/')) : to;
        int at = bare.indexOf('@');
        if (at < 0) return;
        String local = bare.substring(0, at), host = bare.substring(at + 1);
        String type = m.attr("type");
        String me = from.user.getString("monoid");
        if ("groupchat".equals(type) && host.equals("conference." + domain)) {
            JSONObject g = groups.get(local);
            if (g == null) return;
            JSONArray members = g.getJSONArray("members");
            if (members == null) return;
            String fromJid = local + "@conference." + domain + "/" + me;
            for (int i = 0; i < members.size(); i++) {
                String mo = members.getJSONObject(i).getString("monoid");
                if (!mo.equals(me) && usersByMonoid.containsKey(mo)) route(mo, m, fromJid);
            }
        } else if ("chat".equals(type) && host.equals(domain)) {
            if (usersByMonoid.containsKey(local)) route(local, m, from.jid);
        }
    }

    // ---------------------------------------------------------------- one connection

    class Session implements Runnable {
        final Socket raw;
        Socket sock;
        InputStream in;
        Writer out;
        final Object lock = new Object();
        boolean tls, authed;
        String resource = ""; // login resource (part before '#'), used if bind names none
        JSONObject user;
        volatile String jid;
        volatile boolean closed;

        Session(Socket s) throws IOException {
            raw = sock = s;
            in = new BufferedInputStream(s.getInputStream());
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(String xml) {
            synchronized (lock) {
                try { out.write(xml); out.flush(); } catch (IOException e) { close(); }
            }
        }

        void close() {
            if (closed) return;
            closed = true;
            all.remove(this);
            if (user != null) {
                List<Session> l = live.get(user.getString("monoid"));
                if (l != null) l.remove(this);
            }
            try { raw.close(); } catch (IOException ignored) { } // plain close: peer sees a dropped connection
        }

        boolean deliver(El msg, String fromJid) {
            if (closed || jid == null) return false;
            StringBuilder b = new StringBuilder("<message");
            for (Map.Entry<String, String> e : msg.attrs.entrySet())
                if (!e.getKey().equals("from") && !e.getKey().equals("to"))
                    b.append(' ').append(e.getKey()).append("='").append(esc(e.getValue())).append('\'');
            b.append(" from='").append(esc(fromJid)).append("' to='").append(esc(jid)).append("'>");
            for (El k : msg.kids) k.write(b);
            b.append("</message>");
            send(b.toString());
            return true;
        }

        public void run() {
            try {
                Parser p = new Parser(in);
                while (!closed) {
                    El e = p.next();
                    if (e == null) break; // </stream:stream> or EOF
                    if (e.name.equals("stream:stream")) openStream();
                    else if (e.name.equals("starttls")) {
                        send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                        synchronized (lock) {
                            SSLSocket t = (SSLSocket) ssl.getSocketFactory().createSocket(sock, null, sock.getPort(), true);
                            t.setUseClientMode(false);
                            t.startHandshake();
                            sock = t;
                            in = new BufferedInputStream(t.getInputStream());
                            out = new OutputStreamWriter(t.getOutputStream(), StandardCharsets.UTF_8);
                        }
                        tls = true;
                        p = new Parser(in);
                    } else if (e.name.equals("auth")) auth(e);
                    else if (e.name.equals("iq")) iq(e);
                    else if (e.name.equals("message")) onMessage(this, e);
                    // presence and anything else: ignored
                }
                send("</stream:stream>");
            } catch (Exception ignored) {
            } finally {
                close();
            }
        }

        void openStream() {
            StringBuilder b = new StringBuilder("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                    + "xmlns:stream='http://etherx.jabber.org/streams' id='s" + ids.incrementAndGet()
                    + "' from='" + esc(domain) + "' version='1.0'><stream:features>");
            if (!tls) b.append("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>");
            else if (!authed) b.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>");
            else b.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
            send(b.append("</stream:features>").toString());
        }

        void auth(El e) {
            String fail = "not-user-found";
            try {
                String[] parts = new String(Base64.getDecoder().decode(e.text().trim()), StandardCharsets.UTF_8).split("\0", -1);
                String authcid = parts.length >= 3 ? parts[1] : parts[0];
                String pw = parts.length >= 3 ? parts[2] : (parts.length > 1 ? parts[1] : "");
                String account = authcid.substring(authcid.indexOf('#') + 1);
                int t = account.indexOf('~');
                JSONObject u = t >= 0 ? userByPhone(account.substring(0, t), account.substring(t + 1)) : userByPhone("0086", account);
                if (u != null) {
                    if (pw.equals(u.getString("password"))) {
                        user = u;
                        authed = true;
                        resource = authcid.indexOf('#') >= 0 ? authcid.substring(0, authcid.indexOf('#')) : "";
                        send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                        return;
                    }
                    fail = "not-user-password";
                }
            } catch (RuntimeException ignored) {
            }
            send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><" + fail + "/></failure>");
        }

        void iq(El e) {
            String type = e.attr("type"), id = e.attr("id");
            if (!"get".equals(type) && !"set".equals(type)) return;
            El q = e.kids.isEmpty() ? null : e.kids.get(0);
            String ns = q == null ? "" : q.attr("xmlns");
            // Smack checks that a reply comes from the address the request went to, so echo 'to' as 'from'
            String addr = (jid != null ? " to='" + esc(jid) + "'" : "") + (e.attr("to") != null ? " from='" + esc(e.attr("to")) + "'" : "");
            String head = "<iq type='result' id='" + esc(id == null ? "" : id) + "'" + addr;
            if (ns == null) ns = "";
            if (ns.equals("urn:ietf:params:xml:ns:xmpp-bind") && user != null) {
                El r = q.kid("resource");
                String res = r != null && !r.text().trim().isEmpty() ? r.text().trim() : resource;
                if (res.isEmpty()) res = "res" + ids.incrementAndGet();
                jid = user.getString("monoid") + "@" + domain + "/" + res;
                live.computeIfAbsent(user.getString("monoid"), k -> new CopyOnWriteArrayList<>()).add(this);
                send(head + "><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(jid) + "</jid></bind></iq>");
                return;
            }
            if (ns.equals("urn:ietf:params:xml:ns:xmpp-session") || ns.equals("urn:xmpp:ping")) {
                send(head + "/>");
                return;
            }
            if (ns.equals("jabber:iq:roster") && "get".equals(type)) {
                send(head + "><query xmlns='jabber:iq:roster'/></iq>");
                return;
            }
            if (ns.equals(IM_NS) && user != null) {
                String res = null;
                try {
                    JSONObject req = JSON.parseObject(q.text().trim());
                    JSONObject body = req == null ? null : req.getJSONObject("body");
                    res = handleCall(q.name, body == null ? new JSONObject() : body, this);
                } catch (RuntimeException ignored) {
                }
                if (res != null) {
                    send(head + "><" + q.name + " xmlns='" + IM_NS + "'>" + esc(res) + "</" + q.name + "></iq>");
                    if (q.name.equals("offlinemsg")) {
                        List<Object[]> pending;
                        synchronized (offline) { pending = offline.remove(user.getString("monoid")); }
                        if (pending != null) for (Object[] m : pending) deliver((El) m[0], (String) m[1]);
                    }
                    return;
                }
            }
            StringBuilder b = new StringBuilder("<iq type='error' id='" + esc(id == null ? "" : id) + "'" + addr + ">");
            if (q != null) b.append('<').append(q.name).append(ns.isEmpty() ? "" : " xmlns='" + esc(ns) + "'").append("/>");
            send(b.append("<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>").toString());
        }
    }

    // ---------------------------------------------------------------- tiny XML

    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    static String unesc(String s) {
        if (s.indexOf('&') < 0) return s;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi < 0) { b.append(c); continue; }
            String ent = s.substring(i + 1, semi);
            switch (ent) {
                case "lt": b.append('<'); break;
                case "gt": b.append('>'); break;
                case "amp": b.append('&'); break;
                case "quot": b.append('"'); break;
                case "apos": b.append('\''); break;
                default:
                    if (ent.startsWith("#x")) b.appendCodePoint(Integer.parseInt(ent.substring(2), 16));
                    else if (ent.startsWith("#")) b.appendCodePoint(Integer.parseInt(ent.substring(1)));
                    else b.append('&').append(ent).append(';');
            }
            i = semi;
        }
        return b.toString();
    }

    static class El {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<El> kids = new ArrayList<>();
        final StringBuilder txt = new StringBuilder();

        El(String name) { this.name = name; }
        String attr(String k) { return attrs.get(k); }
        String text() { return txt.toString(); }
        El kid(String n) { for (El k : kids) if (k.name.equals(n)) return k; return null; }

        void write(StringBuilder b) {
            b.append('<').append(name);
            for (Map.Entry<String, String> e : attrs.entrySet())
                b.append(' ').append(e.getKey()).append("='").append(esc(e.getValue())).append('\'');
            if (kids.isEmpty() && txt.length() == 0) { b.append("/>"); return; }
            b.append('>').append(esc(txt.toString()));
            for (El k : kids) k.write(b);
            b.append("</").append(name).append('>');
        }
    }

    /** Byte-level tokenizer for the simple stanzas a client sends; returns whole top-level elements. */
    static class Parser {
        final InputStream in;
        int peek = -2;

        Parser(InputStream in) { this.in = in; }

        int read() throws IOException {
            if (peek != -2) { int c = peek; peek = -2; return c; }
            int c = in.read();
            if (c < 0) throw new EOFException();
            return c;
        }

        int look() throws IOException { if (peek == -2) peek = read(); return peek; }

        /** Next top-level element (stream:stream start tag is returned without children); null on stream end. */
        El next() throws IOException {
            while (true) {
                int c;
                try { c = read(); } catch (EOFException e) { return null; }
                if (c != '<') continue;
                c = look();
                if (c == '?' || c == '!') { skipDecl(); continue; }
                if (c == '/') { read(); readName(); skipTo('>'); return null; }
                String name = readName();
                El e = new El(name);
                boolean empty = readAttrs(e);
                if (name.equals("stream:stream") || empty) return e;
                readBody(e);
                return e;
            }
        }

        void skipDecl() throws IOException { skipTo('>'); } // <?xml ...?> / <!-- --> (no '>' inside expected)

        static boolean ws(int c) { return c == ' ' || c == '\t' || c == '\n' || c == '\r'; }

        void skipTo(int ch) throws IOException { while (read() != ch) { } }

        String readName() throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                int c = look();
                if (c == '>' || c == '/' || c == '=' || ws(c)) break;
                b.write(read());
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }

        /** Reads attributes up to the end of the start tag; true if it was self-closing. */
        boolean readAttrs(El e) throws IOException {
            while (true) {
                int c = read();
                if (c == '>') return false;
                if (c == '/') { skipTo('>'); return true; }
                if (ws(c)) continue;
                peek = c;
                String k = readName();
                while (read() != '=') { }
                int q;
                while ((q = read()) != '"' && q != '\'') { }
                ByteArrayOutputStream v = new ByteArrayOutputStream();
                while ((c = read()) != q) v.write(c);
                e.attrs.put(k, unesc(new String(v.toByteArray(), StandardCharsets.UTF_8)));
            }
        }

        void readBody(El e) throws IOException {
            ByteArrayOutputStream t = new ByteArrayOutputStream();
            while (true) {
                int c = read();
                if (c != '<') { t.write(c); continue; }
                if (t.size() > 0) { e.txt.append(unesc(new String(t.toByteArray(), StandardCharsets.UTF_8))); t.reset(); }
                c = look();
                if (c == '/') { read(); readName(); skipTo('>'); return; }
                if (c == '?' || c == '!') { skipDecl(); continue; }
                El k = new El(readName());
                e.kids.add(k);
                if (!readAttrs(k)) readBody(k);
            }
        }
    }
}
