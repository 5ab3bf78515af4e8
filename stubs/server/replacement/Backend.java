// Replacement for the app's backend at StringUTIL.Webservice_BASEURL (not available here): every
// gitapi endpoint that a job calls, computed in memory from what earlier calls stored. Query keys
// are read as gitapi sends them, with the meaning the calling screen gives them (several are
// shifted: getsocialvideos' "user_id" carries the Google id, "limit" the search text, and so on).
// Products, orders and the admin list come from catalogue.json beside this folder.
package replacement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Backend {
    static final String SENDVID = "http://sendvid.com/";

    static class User {
        String id, googleId, email, name, photo;
        boolean admin;
        final Set<String> favourites = new LinkedHashSet<>();
    }

    static class Video {
        User owner;
        String id, title, duration, source, privacy, description, type, imageUrl;
        Date time;
        boolean approved;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static class Photo {
        String id, owner, userName, userPicture, url, type;
        Date time;
    }

    static class Catalogue {
        List<String> admins;
        List<Map<String, Object>> products;
        Map<String, List<String>> orders;
    }

    final Catalogue catalogue;
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Video> videos = new ArrayList<>();
    final List<Photo> photos = new ArrayList<>();
    private int lastUserId;

    Backend(Path catalogueFile) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(catalogueFile), StandardCharsets.UTF_8)) {
            catalogue = new Gson().fromJson(in, new TypeToken<Catalogue>() {}.getType());
        }
    }

    static String now(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    static Map<String, Object> answer(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A request's user: null with no Google id (signed out), or throws when the session is unknown. */
    User user(String googleId, String userId) {
        if (googleId == null || googleId.isEmpty()) {
            return null;
        }
        User user = users.get(googleId);
        if (user == null || (userId != null && !userId.isEmpty() && !userId.equals(user.id))) {
            throw new SessionExpired();
        }
        return user;
    }

    static class SessionExpired extends RuntimeException {
    }

    static Map<String, Object> expired() {
        return answer("status", "false", "success", "false", "session_status", "false", "message", "Your session expired");
    }

    static Map<String, Object> signedOut() {
        return answer("status", "false", "success", "false", "session_status", "true", "message", "Please sign in");
    }

    Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** The address that plays a video: sendvid's file, or the stream the YouTube/Facebook replacement keeps. */
    static String stream(Video v) {
        switch (v.source) {
            case "sendvid":
                return SENDVID + v.id + ".mp4";
            case "youtube":
                return "http://www.youtube.com/stream/" + v.id + ".mp4";
            default:
                return "http://www.facebook.com/stream/" + v.id + ".mp4";
        }
    }

    static String thumbnail(Video v) {
        switch (v.source) {
            case "youtube":
                return "https://i.ytimg.com/vi/" + v.id + "/hqdefault.jpg";
            case "facebook":
                return "https://graph.facebook.com/" + v.id + "/picture";
            default:
                return SENDVID + v.id + ".jpg";
        }
    }

    static String link(Video v) {
        switch (v.source) {
            case "youtube":
                return "https://www.youtube.com/watch?v=" + v.id;
            case "facebook":
                return "https://www.facebook.com/video/embed?video_id=" + v.id;
            default:
                return SENDVID + v.id;
        }
    }

    public Map<String, Object> call(String name, Map<String, String> q) {
        try {
            switch (name) {
                case "signin": return signin(q.get("userkey"), q.get("name"), q.get("image"), q.get("type"));
                case "video_upload": return videoUpload(q);
                case "getupload_videolist": return myVideos(q.get("googleid"), q.get("user_id"));
                case "user_video_deleted": return deleteVideo(q.get("googleid"), q.get("user_id"), q.get("video_id"));
                case "getsocialvideos": return social(q.get("user_id"), q.get("page_no"), q.get("limit"), q.get("social_type"), q.get("media_type"));
                case "set_like": return like(q.get("googleid"), q.get("user_id"), q.get("video_id"));
                case "set_approved": return approve(q.get("googleid"), q.get("user_id"), q.get("video_id"));
                case "setbookmark": return setBookmark(q.get("googleid"), q.get("user_id"), q.get("book_id"));
                case "getbookmark": return bookmarks(q.get("user_id"), q.get("page_no"));
                case "deletebookmark": return deleteBookmark(q.get("googleid"), q.get("user_id"), q.get("book_id"));
                case "youtube_direct_link": return directLink(q.get("ytid"));
                case "facebook_direct_link": return directLink(q.get("fb_link"));
                case "products": return products(q.get("video_id"), q.get("email"), q.get("type"));
                case "getmyorders": return orders(q.get("user_id"), q.get("video_id"));
                case "s_images": return photos(q.get("googleid"), q.get("user_id"), q.get("start"), q.get("end"));
                case "upload_image": return uploadPhoto(q);
                default: return null;
            }
        } catch (SessionExpired e) {
            return expired();
        }
    }

    /** userkey is the Google id, name the e-mail, image the display name, type the photo's address. */
    Map<String, Object> signin(String googleId, String email, String name, String photo) {
        if (googleId == null || googleId.isEmpty()) {
            return answer("status", "false", "success", "false", "message", "Can not sign in!");
        }
        User user = users.get(googleId);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(++lastUserId);
            user.googleId = googleId;
            users.put(googleId, user);
        }
        user.email = email;
        user.name = name;
        user.photo = photo;
        user.admin = email != null && catalogue.admins.contains(email);
        return answer("status", "true", "success", "true", "session_status", "true", "message", "You are logged in",
                "user_id", user.id, "is_admin", user.admin ? "1" : "0");
    }

    Map<String, Object> videoUpload(Map<String, String> q) {
        User user = user(q.get("googleId"), q.get("userId"));
        String id = q.get("videoId");
        if (user == null) {
            return signedOut();
        }
        if (id == null || id.isEmpty() || q.get("source") == null) {
            return answer("status", "false", "success", "false", "session_status", "true", "message", "Video was not uploaded");
        }
        Video v = video(id);
        if (v == null) {
            v = new Video();
            v.id = id;
            videos.add(0, v);
        }
        v.owner = user;
        v.title = q.get("title");
        v.duration = q.get("duration");
        v.source = q.get("source");
        v.privacy = q.get("privacy") == null ? "Public" : q.get("privacy");
        v.description = q.get("description");
        v.type = q.get("type");
        v.imageUrl = q.get("imageUrl");
        v.time = new Date();
        return answer("status", "true", "success", "true", "session_status", "true", "message", "Video uploaded successfully");
    }

    Map<String, Object> item(Video v) {
        Map<String, Object> item = answer("user_video_id", v.id, "videoTitle", v.title, "videoDuration", v.duration,
                "videoUrl", v.id, "videoImage", v.id, "video_source", v.source, "video_type", v.type == null ? "" : v.type,
                "timestamp", now(v.time), "user_name", v.owner.name, "isApproved", v.approved ? "1" : "0");
        if (v.imageUrl != null && v.imageUrl.startsWith("/")) {
            item.put("videolocalpath", v.imageUrl);
        }
        return item;
    }

    Map<String, Object> myVideos(String googleId, String userId) {
        User user = user(googleId, userId);
        if (user == null) {
            return signedOut();
        }
        List<Object> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.owner == user) {
                list.add(item(v));
            }
        }
        return answer("status", "true", "session_status", "true", "message", "", "time_stamp", now(new Date()), "video", list);
    }

    Map<String, Object> deleteVideo(String googleId, String userId, String videoId) {
        User user = user(googleId, userId);
        Video v = video(videoId);
        if (user == null || v == null || v.owner != user) {
            return answer("status", "false", "success", "false", "session_status", "true", "message", "Video can not be deleted");
        }
        videos.remove(v);
        for (User u : users.values()) {
            u.favourites.remove(videoId);
        }
        return answer("status", "true", "success", "true", "session_status", "true", "message", "Video has been deleted");
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    static boolean matches(String text, String search) {
        return search == null || search.isEmpty()
                || (text != null && text.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT)));
    }

    /** Everyone's public videos that the viewer may see (approved ones, their own, or all for an admin), newest first. */
    Map<String, Object> social(String googleId, String userId, String search, String start, String end) {
        User viewer = user(googleId, userId);
        List<Object> page = new ArrayList<>();
        int from = number(start, 0), to = number(end, from + 20), index = 0;
        for (Video v : videos) {
            boolean visible = !"Private".equalsIgnoreCase(v.privacy)
                    && (v.approved || (viewer != null && (viewer.admin || v.owner == viewer)));
            if (visible && matches(v.title, search)) {
                if (index >= from && index < to) {
                    page.add(item(v));
                }
                index++;
            }
        }
        return answer("status", "true", "message", "", "video", page);
    }

    Map<String, Object> like(String googleId, String userId, String videoId) {
        User user = user(googleId, userId);
        Video v = video(videoId);
        if (user == null || v == null) {
            return answer("status", "false", "success", "false", "message", user == null ? "Please sign in" : "This video is not available");
        }
        boolean added = v.likes.add(user.id);
        return answer("status", "true", "success", "true", "message", added ? "You liked this video" : "Already liked",
                "likes", String.valueOf(v.likes.size()));
    }

    Map<String, Object> approve(String googleId, String userId, String videoId) {
        User user = user(googleId, userId);
        Video v = video(videoId);
        if (user == null || !user.admin || v == null) {
            return answer("status", "false", "success", "false", "message", "Only an admin can approve videos");
        }
        v.approved = true;
        return answer("status", "true", "success", "true", "message", "Video approved");
    }

    Map<String, Object> setBookmark(String googleId, String userId, String videoId) {
        User user = user(googleId, userId);
        if (user == null || video(videoId) == null) {
            return answer("status", "false", "success", "false", "session_status", "true",
                    "message", user == null ? "Please sign in" : "This video is not available");
        }
        boolean added = user.favourites.add(videoId);
        return answer("status", "true", "success", "true", "session_status", "true",
                "message", added ? "This video has been bookmarked" : "This video was already bookmarked");
    }

    /** user_id carries the Google id and page_no the app's user id. */
    Map<String, Object> bookmarks(String googleId, String userId) {
        User user = user(googleId, userId);
        if (user == null) {
            return signedOut();
        }
        List<Object> list = new ArrayList<>();
        List<String> ids = new ArrayList<>(user.favourites);
        for (int i = ids.size() - 1; i >= 0; i--) {
            Video v = video(ids.get(i));
            String stream = stream(v);
            List<Object> urls = new ArrayList<>();
            urls.add(answer("video_url_480", stream));
            urls.add(answer("video_url_720", stream));
            urls.add(answer("video_url_1440", stream));
            list.add(answer("videoId", v.id, "videoTitle", v.title, "videoDesc", link(v), "videoThumbnail", thumbnail(v), "video_duration", v.duration,
                    "video_type", "plain".equals(v.type) ? "1" : "0", "videoUrls", urls));
        }
        return answer("status", "true", "session_status", "true", "videos", list);
    }

    Map<String, Object> deleteBookmark(String googleId, String userId, String videoId) {
        User user = user(googleId, userId);
        if (user == null || !user.favourites.remove(videoId)) {
            return answer("status", "false", "success", "false", "session_status", "true", "message", "Not in your favourites");
        }
        return answer("status", "true", "success", "true", "session_status", "true", "message", "Removed from your favourites");
    }

    /** The link's last part (after "=" or "/", without ".mp4") names the video. */
    Map<String, Object> directLink(String link) {
        if (link != null) {
            String id = link.substring(Math.max(link.lastIndexOf('='), link.lastIndexOf('/')) + 1).replace(".mp4", "");
            Video v = video(id);
            if (v != null) {
                return answer("status", "true", "success", "true", "direct_link", stream(v));
            }
        }
        return answer("status", "false", "success", "false", "message", "This is not a valid link");
    }

    Map<String, Object> product(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        List<String> images = new ArrayList<>();
        images.add("http://webservice.example/images/product" + p.get("pId") + "_1.jpg");
        images.add("http://webservice.example/images/product" + p.get("pId") + "_2.jpg");
        out.put("images", images);
        return out;
    }

    /** video_id carries the search text, email the window's start and type its end. */
    Map<String, Object> products(String search, String start, String end) {
        List<Object> page = new ArrayList<>();
        int from = number(start, 0), to = number(end, from + 20), count = 0;
        for (Map<String, Object> p : catalogue.products) {
            if (matches((String) p.get("pTitle"), search)) {
                if (count >= from && count < to) {
                    page.add(product(p));
                }
                count++;
            }
        }
        return answer("status", "true", "count", String.valueOf(count), "products", page);
    }

    /** user_id carries the Google id and video_id the app's user id. */
    Map<String, Object> orders(String googleId, String userId) {
        User user = user(googleId, userId);
        if (user == null) {
            return signedOut();
        }
        List<Object> list = new ArrayList<>();
        List<String> ids = catalogue.orders.get(user.email);
        for (Map<String, Object> p : catalogue.products) {
            if (ids != null && ids.contains(p.get("pId"))) {
                list.add(product(p));
            }
        }
        return answer("status", "true", "session_status", "true", "products", list);
    }

    /** Everyone's photos, newest first; start and end count from 1 and both are in the window. */
    Map<String, Object> photos(String googleId, String userId, String start, String end) {
        user(googleId, userId);
        List<Object> page = new ArrayList<>();
        int from = number(start, 1), to = number(end, from + 19);
        for (int i = Math.max(from, 1) - 1; i < Math.min(to, photos.size()); i++) {
            Photo p = photos.get(i);
            page.add(answer("imageId", p.id, "imageUrl", p.url, "userId", p.owner, "userName", p.userName,
                    "userImageUrl", p.userPicture, "timestamp", now(p.time), "imageType", p.type));
        }
        return answer("status", "true", "sessionStatus", "true", "currentTimestamp", now(new Date()), "images", page);
    }

    Map<String, Object> uploadPhoto(Map<String, String> q) {
        User user = user(q.get("googleid"), q.get("user_id"));
        String url = q.get("image_url");
        if (user == null || url == null || url.isEmpty()) {
            return answer("status", "false", "sessionStatus", "true", "message", user == null ? "Please sign in" : "No image");
        }
        Photo p = new Photo();
        p.id = String.valueOf(photos.size() + 1);
        p.owner = user.id;
        p.userName = q.get("username") == null ? "" : q.get("username");
        p.userPicture = q.get("userpic") == null || "nopic".equals(q.get("userpic")) ? "" : q.get("userpic");
        p.url = url;
        p.type = q.get("image_type");
        p.time = new Date();
        photos.add(0, p);
        return answer("status", "true", "sessionStatus", "true", "message", "Image uploaded");
    }
}
