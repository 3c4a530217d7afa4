// Stand-in for the rss2json service (not reachable here): GET /v1/api.json?rss_url=... reads that
// RSS 2.0 feed (file: or http: URL) and answers rss2json's JSON, with feed.url = rss_url.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

public class Rss2JsonServer {
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public Rss2JsonServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/api.json", this::handle);
        server.start();
    }

    /** The address to which the feed URL is appended. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/api.json?rss_url=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String rssUrl = null;
        // Only rss_url is read from the query; this stub ignores the other parameters rss2json
        // accepts, such as api_key and count.
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("rss_url=")) {
                rssUrl = URLDecoder.decode(pair.substring(8), "UTF-8");
            }
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        // URL.openStream also opens file: URLs, which the public web service cannot reach.
        try (InputStream in = new URL(rssUrl).openStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element channel = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagName("channel").item(0);
            JsonObject feed = new JsonObject();
            feed.addProperty("url", rssUrl);
            feed.addProperty("title", text(channel, "title"));
            feed.addProperty("link", text(channel, "link"));
            feed.addProperty("description", text(channel, "description"));
            JsonArray items = new JsonArray();
            NodeList itemNodes = channel.getElementsByTagName("item");
            for (int i = 0; i < itemNodes.getLength(); i++) {
                Element item = (Element) itemNodes.item(i);
                // Items carry no enclosure or categories fields, which rss2json items include.
                JsonObject json = new JsonObject();
                json.addProperty("title", text(item, "title"));
                json.addProperty("pubDate", date(text(item, "pubDate")));
                json.addProperty("link", text(item, "link"));
                json.addProperty("guid", text(item, "guid"));
                json.addProperty("author", text(item, "author"));
                json.addProperty("thumbnail", thumbnail(item));
                json.addProperty("description", text(item, "description"));
                String content = textNS(item, "http://purl.org/rss/1.0/modules/content/", "encoded");
                json.addProperty("content", content.isEmpty() ? text(item, "description") : content);
                items.add(json);
            }
            answer.addProperty("status", "ok");
            answer.add("feed", feed);
            answer.add("items", items);
        } catch (Exception e) {
            status = 422;
            answer.addProperty("status", "error");
            answer.addProperty("message", "Cannot download this RSS feed, make sure the Rss URL is correct.");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(Element parent, String name) {
        return textNS(parent, "", name);
    }

    /** The text of the first direct child of that name, or "". */
    private static String textNS(Element parent, String namespace, String name) {
        Element child = child(parent, namespace, name);
        return child == null ? "" : child.getTextContent().trim();
    }

    private static Element child(Element parent, String namespace, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(namespace.isEmpty() ? "*" : namespace, name);
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getParentNode() == parent) {
                return (Element) nodes.item(i);
            }
        }
        return null;
    }

    private static String thumbnail(Element item) {
        for (String name : new String[]{"thumbnail", "content"}) {
            Element media = child(item, MEDIA, name);
            if (media != null && !media.getAttribute("url").isEmpty()) {
                return media.getAttribute("url");
            }
        }
        Element enclosure = child(item, "", "enclosure");
        return enclosure != null && enclosure.getAttribute("type").startsWith("image/") ? enclosure.getAttribute("url") : "";
    }

    /** RSS dates as rss2json gives them, "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static String date(String rssDate) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return utc.format(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(rssDate));
        } catch (ParseException e) {
            return rssDate;
        }
    }
}
