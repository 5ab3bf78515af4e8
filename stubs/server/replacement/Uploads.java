// Replacement for the upload APIs the app calls (not available here): sendvid's video upload, the
// YouTube Data API's resumable upload and videos.list, Facebook's Graph video upload and imgur's
// image upload. Each stores the file in Servers.media, where Servers serves it back.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Handlers read the request body (gunzipped when needed) or its multipart fields, check a token or
 * field, store the bytes in Servers.media under a service prefix and a random id, and answer in
 * JSON; YouTube uploads collect in sessions until the Content-Range total arrives, then move to
 * youtube.
 */
final class Uploads {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Open YouTube upload sessions: the video's metadata and the bytes received so far. */
    static final Map<String, Object[]> sessions = new ConcurrentHashMap<>();
    /** YouTube videos by id: their metadata with the owner's account. */
    static final Map<String, JsonObject> youtube = new ConcurrentHashMap<>();

    private Uploads() {
    }

    static String newId() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return id.toString();
    }

    /** The request's body, unzipped when it came gzip-encoded. */
    static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean gzip = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"));
        (gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody()).transferTo(out);
        return out.toByteArray();
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = body(ex);
        Map<String, byte[]> parts = new HashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                byte[] value = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static void json(HttpExchange ex, int code, Object answer) throws IOException {
        Servers.send(ex, code, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** POST https://sendvid.com/api/v1/videos with the file in the field "video". */
    static void sendvid(HttpExchange ex) throws IOException {
        byte[] video = multipart(ex).get("video");
        if (video == null || video.length == 0) {
            json(ex, 400, Backend.answer("status", "error", "message", "no video"));
            return;
        }
        String id = newId();
        Servers.media.put("sendvid/" + id, video);
        json(ex, 200, Backend.answer("status", "ok", "video", Backend.answer("id", id, "url", Backend.SENDVID + id,
                "size", video.length)));
    }

    /** The account of a request's OAuth token, as the sign-in stand-in issues them; null if none. */
    static String account(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Any bearer token starting with local: is accepted and its rest taken as the account,
        // whereas Google checks a token it issued.
        return auth != null && auth.startsWith("Bearer local:") ? auth.substring(13) : null;
    }

    /** www.googleapis.com: the resumable videos.insert upload and videos.list. */
    static void youtube(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = Servers.query(ex.getRequestURI().getRawQuery());
        String account = account(ex);
        if (account == null) {
            json(ex, 401, Backend.answer("error", Backend.answer("code", 401, "message", "Login Required")));
        } else if (path.equals("/upload/youtube/v3/videos") && ex.getRequestMethod().equals("POST")) {
            JsonObject video = JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            video.addProperty("owner", account);
            String session = newId();
            sessions.put(session, new Object[]{video, new ByteArrayOutputStream()});
            ex.getResponseHeaders().set("Location", "https://www.googleapis.com/upload/youtube/v3/videos?uploadType=resumable&upload_id=" + session);
            Servers.send(ex, 200, "application/json", new byte[0]);
        } else if (path.equals("/upload/youtube/v3/videos") && sessions.containsKey(String.valueOf(q.get("upload_id")))) {
            Object[] session = sessions.get(q.get("upload_id"));
            ByteArrayOutputStream received = (ByteArrayOutputStream) session[1];
            received.write(body(ex));
            String range = String.valueOf(ex.getRequestHeaders().getFirst("Content-Range"));
            String total = range.substring(range.indexOf('/') + 1);
            if (total.equals("*") || received.size() < Long.parseLong(total)) {
                ex.getResponseHeaders().set("Range", "bytes=0-" + (received.size() - 1));
                Servers.send(ex, 308, "text/plain", new byte[0]);
                return;
            }
            sessions.remove(q.get("upload_id"));
            JsonObject video = (JsonObject) session[0];
            String id = newId();
            video.addProperty("kind", "youtube#video");
            video.addProperty("id", id);
            youtube.put(id, video);
            Servers.media.put("youtube/" + id, received.toByteArray());
            json(ex, 200, video);
        } else if (path.equals("/youtube/v3/videos") && ex.getRequestMethod().equals("GET")) {
            List<Object> items = new ArrayList<>();
            if (youtube.containsKey(String.valueOf(q.get("id")))) {
                // Unlike YouTube, where processing takes time after upload, every stored video is
                // reported as succeeded at once, and the part parameter is ignored.
                items.add(Backend.answer("kind", "youtube#video", "id", q.get("id"),
                        "processingDetails", Backend.answer("processingStatus", "succeeded")));
            }
            json(ex, 200, Backend.answer("kind", "youtube#videoListResponse", "items", items));
        } else {
            json(ex, 404, Backend.answer("error", Backend.answer("code", 404, "message", "Not Found")));
        }
    }

    /** POST https://graph-video.facebook.com/<user id>/videos with "access_token" and the file in "source". */
    static void facebook(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = multipart(ex);
        String user = ex.getRequestURI().getPath().split("/")[1];
        byte[] token = parts.get("access_token");
        // The token only has to equal local: plus the user id from the path; Facebook instead
        // validates a token it issued.
        if (token == null || !new String(token, StandardCharsets.UTF_8).equals("local:" + user)) {
            json(ex, 400, Backend.answer("error", Backend.answer("message", "Invalid OAuth access token.", "code", 190)));
        } else if (parts.get("source") == null || parts.get("source").length == 0) {
            json(ex, 400, Backend.answer("error", Backend.answer("message", "No video file", "code", 100)));
        } else {
            String id = String.valueOf(1000000000L + RANDOM.nextInt(1000000000));
            Servers.media.put("facebook/" + id, parts.get("source"));
            json(ex, 200, Backend.answer("id", id));
        }
    }

    /** POST https://api.imgur.com/3/image by a registered app (a "Client-ID" header), the file in "image". */
    static void imgur(HttpExchange ex) throws IOException {
        String client = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        byte[] image = multipart(ex).get("image");
        // Any non-empty Client-ID passes here, whereas imgur rejects client ids that are not
        // registered.
        if (!client.startsWith("Client-ID ") || client.length() <= 10) {
            json(ex, 403, Backend.answer("data", Backend.answer("error", "Invalid client_id"), "success", false, "status", 403));
        } else if (image == null || image.length == 0) {
            json(ex, 400, Backend.answer("data", Backend.answer("error", "No image data was sent"), "success", false, "status", 400));
        } else {
            String id = newId();
            Servers.media.put("imgur/" + id, image);
            // The link always ends in .jpg whatever the upload is, while imgur uses the extension
            // of the image's type.
            json(ex, 200, Backend.answer("data", Backend.answer("id", id, "link", "https://i.imgur.com/" + id + ".jpg",
                    "size", image.length), "success", true, "status", 200));
        }
    }
}
