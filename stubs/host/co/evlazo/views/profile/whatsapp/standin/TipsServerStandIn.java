// Stand-in for the app's tips server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers index.php?do=get_tips and index.php?do=get_tips_detail&title_id=N from a folder
// of tip files, and serves tips_images/<file>. A tip file is named <id>.txt: its first line is
// the title, its second the image file in tips_images/ (or empty), the rest the detail.
package co.evlazo.views.profile.whatsapp.standin;

import co.evlazo.views.profile.whatsapp.apputils.MaterialConstants;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeMap;

/**
 * The server binds to port 0 so the system picks a free port, which base() reads back, so
 * pointAppHere must run after construction and before the app's first request. Each request
 * rereads the tip folder, ordered by numeric id. An unknown action or id gets ResponseCode 0 with
 * HTTP 200. An image name that is empty, contains a slash or names no file gets a bodiless 404.
 */
public class TipsServerStandIn {

    static final String ROOT = "/Profile_Visitor_for_WhatsApp/";
    final HttpServer server;
    final File tips;
    final File images;

    /**
     * data holds tips/ and tips_images/.
     */
    public TipsServerStandIn(File data) throws IOException {
        tips = new File(data, "tips");
        images = new File(data, "tips_images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ROOT + "index.php", this::answer);
        server.createContext(ROOT + "tips_images/", this::image);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    /**
     * Points the app at this server: the URLs are joined when MaterialConstants loads, so each is
     * set, not SERVER alone.
     */
    public TipsServerStandIn pointAppHere() {
        MaterialConstants.SERVER = base();
        MaterialConstants.IMAGE_URL = base() + "tips_images/";
        MaterialConstants.URL = base() + "index.php?do=";
        MaterialConstants.TIPS_TITLE = MaterialConstants.URL + "get_tips";
        MaterialConstants.TIPS_DETAIL = MaterialConstants.URL + "get_tips_detail";
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Tip files by numeric id. */
    TreeMap<Integer, List<String>> readTips() throws IOException {
        TreeMap<Integer, List<String>> all = new TreeMap<>();
        File[] files = tips.listFiles((dir, name) -> name.matches("\\d+\\.txt"));
        for (File file : files == null ? new File[0] : files) {
            all.put(Integer.valueOf(file.getName().replace(".txt", "")),
                    Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
        return all;
    }

    void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String action = "";
        String titleId = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("do")) {
                action = kv.length > 1 ? kv[1] : "";
            } else if (kv[0].equals("title_id")) {
                titleId = kv.length > 1 ? kv[1] : "";
            }
        }
        JSONObject reply = new JSONObject();
        try {
            TreeMap<Integer, List<String>> all = readTips();
            if (action.equals("get_tips")) {
                JSONArray list = new JSONArray();
                for (Integer id : all.keySet()) {
                    list.put(new JSONObject().put("id", String.valueOf(id)).put("tip_title", all.get(id).get(0)));
                }
                reply.put("ResponseCode", "1").put("Tips", list);
            } else if (action.equals("get_tips_detail") && titleId.matches("\\d+") && all.containsKey(Integer.valueOf(titleId))) {
                List<String> lines = all.get(Integer.valueOf(titleId));
                JSONObject detail = new JSONObject()
                        .put("id", titleId)
                        .put("id_tip_title", titleId)
                        .put("tip_detail", String.join("\n", lines.subList(2, lines.size())).trim())
                        .put("image_url", lines.get(1).trim());
                reply.put("ResponseCode", "1").put("TipsDetail", detail);
            } else {
                reply.put("ResponseCode", "0").put("Message", "No such tip");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring((ROOT + "tips_images/").length());
        File file = new File(images, name);
        if (name.isEmpty() || name.contains("/") || !file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "image/png");
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
