// Stand-in for the servers the app names: the member server (/ronaldo-member), the data centre (/data-center, also
// what com.keeprapid.serverdataload syncs), the weather service (/forecast), the download hosts and manual pages (files
// under <data dir>/files) and, through AiSocket, the AI socket. One TLS listener per port the addresses name (443,
// 8081, 8181, 8082) on this machine; stubs/hosts points the host names here (-Djdk.net.hosts.file=stubs/hosts).
// Data dir: system property standin.data, default stubs/server-data. Key: the key store the JVM trusts
// (javax.net.ssl.trustStore, stubs/standin.p12: a self-signed certificate for the names in stubs/hosts).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {
    public static final String DATA = System.getProperty("standin.data", "stubs/server-data");
    private static List<HttpServer> servers;
    private static AiSocket ai;

    private final Map<String, JSONObject> members = new HashMap<>();      // by username
    private final Map<String, JSONObject> sessions = new HashMap<>();     // tid -> member
    private final Map<String, List<JSONObject>> fitness = new HashMap<>(); // memberid -> rows, in upload order
    private final Set<String> weatherKeys = new HashSet<>();

    private static class Refused extends RuntimeException {
        Refused(String code) {
            super(code);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Starts once per JVM: a port already taken means another class loader of this JVM serves it. */
    public static synchronized void start() throws IOException {
        if (servers != null) return;
        StandIn s = new StandIn();
        List<HttpServer> started = new ArrayList<>();
        SSLContext tls = tls();
        for (int port : new int[]{8081, 443, 8181}) {
            HttpsServer h;
            try {
                h = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (started.isEmpty()) return;
                throw e;
            }
            h.setHttpsConfigurator(new HttpsConfigurator(tls));
            h.createContext("/", s::handle);
            h.start();
            started.add(h);
        }
        ai = new AiSocket(8082, tls);
        servers = started;
    }

    private static SSLContext tls() throws IOException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/standin.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized void stop() {
        if (servers == null) return;
        servers.forEach(h -> h.stop(0));
        ai.close();
        servers = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json";
        byte[] out;
        try {
            if (path.equals("/ronaldo-member") || path.equals("/data-center")) {
                JSONObject req = new JSONObject(new String(in, StandardCharsets.UTF_8));
                JSONObject res = new JSONObject().put("seq_id", req.optString("seq_id"));
                try {
                    JSONObject body;
                    synchronized (this) {
                        body = rpc(req.getString("action_cmd"), req.optJSONObject("body"));
                    }
                    res.put("error_code", "200").put("body", body);
                } catch (Refused e) {
                    res.put("error_code", e.getMessage());
                }
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/forecast")) {
                Map<String, String> q = new HashMap<>();
                for (String p : ex.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = p.split("=", 2);
                    q.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                synchronized (this) {
                    if (!weatherKeys.contains(q.get("key"))) throw new Refused("403");
                }
                out = forecast().toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Path f = Paths.get(DATA, "files", path);
                if (!Files.isRegularFile(f)) throw new Refused("404");
                out = Files.readAllBytes(f);
                String name = f.getFileName().toString();
                type = name.contains(".") ? URLConnection.guessContentTypeFromName(name) : "text/html";
                if (type == null) type = name.endsWith(".json") ? "application/json" : "application/octet-stream";
            }
        } catch (Refused e) {
            status = Integer.parseInt(e.getMessage());
            out = new byte[0];
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject rpc(String action, JSONObject b) throws Exception {
        JSONObject res = new JSONObject();
        switch (action) {
            case "register_login": {
                JSONObject m = members.get(b.getString("username"));
                if (m == null) {
                    m = new JSONObject().put("username", b.getString("username")).put("pwd", b.getString("pwd"))
                            .put("memberid", UUID.randomUUID().toString().replace("-", "")).put("rev", 1)
                            .put("source", b.optString("source", "origin"))
                            .put("name", b.optString("nickname", null)).put("headimg", b.optString("headimg", null));
                    members.put(b.getString("username"), m);
                }
                return login(m, b.getString("pwd"));
            }
            case "login":
                return login(member(b.getString("username")), b.getString("pwd"));
            case "reset_password":
                member(b.getString("username")).put("pwd", b.getString("new_password"));
                return res;
            case "change_password": {
                JSONObject m = session(b);
                if (!m.getString("pwd").equals(b.getString("old_password"))) throw new Refused("41002");
                m.put("pwd", b.getString("new_password"));
                return res;
            }
            case "logout":
                if (sessions.remove(b.optString("tid")) == null) throw new Refused("41004");
                return res;
            case "member_delete": {
                JSONObject m = session(b);
                members.remove(m.getString("username"));
                fitness.remove(m.getString("memberid"));
                sessions.values().removeIf(v -> v == m);
                return res;
            }
            case "gps_upload": {
                String key = UUID.randomUUID().toString().replace("-", "");
                weatherKeys.add(key);
                return res.put("weather_key", key);
            }
            case "key_download": {
                JSONObject m = session(b);
                return res.put("member", m.getInt("rev")).put("fitness", rows(m).size());
            }
            case "member_download": {
                JSONObject m = session(b);
                return res.put("member", m.getInt("rev")).put("memberid", m.getString("memberid"))
                        .put("source", new JSONArray().put(m.getString("source"))).put("userinfo", new JSONArray())
                        .put("name", m.opt("name")).put("headimg", m.opt("headimg"));
            }
            case "fitness_download": {
                List<JSONObject> rows = rows(session(b));
                JSONArray list = new JSONArray();
                for (int i = Math.max(b.optInt("fitness"), 0); i < rows.size(); i++) list.put(rows.get(i));
                return res.put("fitness", rows.size()).put("datalist", list);
            }
            case "fitness_upload": {
                List<JSONObject> rows = rows(session(b));
                JSONArray list = b.getJSONArray("datalist"), ids = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    rows.add(row.put("vid", b.getString("vid")));
                    ids.put(row.getString("id"));
                }
                return res.put("fitness", rows.size()).put("ids", ids);
            }
            default:
                throw new Refused("40000");
        }
    }

    private JSONObject member(String username) {
        JSONObject m = members.get(username);
        if (m == null) throw new Refused("41001");
        return m;
    }

    private JSONObject login(JSONObject m, String pwd) throws Exception {
        if (!m.getString("pwd").equals(pwd)) throw new Refused("41002");
        String tid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(tid, m);
        return new JSONObject().put("tid", tid).put("memberid", m.getString("memberid"));
    }

    private JSONObject session(JSONObject b) {
        JSONObject m = sessions.get(b.optString("tid"));
        if (m == null) throw new Refused("41004");
        return m;
    }

    private List<JSONObject> rows(JSONObject m) throws Exception {
        return fitness.computeIfAbsent(m.getString("memberid"), k -> new ArrayList<>());
    }

    // weather.json holds {"daily":[{"code","temp","min","max"}, ...]}, today first; each day gets its start time here.
    private static JSONObject forecast() throws Exception {
        JSONArray days = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA, "weather.json")),
                StandardCharsets.UTF_8)).getJSONArray("daily");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (int i = 0; i < days.length(); i++) days.getJSONObject(i).put("time", today + i * 86400L);
        return new JSONObject().put("daily", days);
    }
}
