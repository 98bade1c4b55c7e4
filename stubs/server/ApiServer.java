// Stand-in for the app's HTTP API, its news list and the weather service (not the real servers):
// one JDK-only HTTP server on 127.0.0.1 whose in-memory state is seeded from stubs/server/seed.txt.
// Run from the project root: java stubs/server/ApiServer.java [port]   (default port 18080)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Serves the app's API, a news list and page, weather, uploaded pictures and generated icons from
 * in-memory state on the loopback address. The constructor builds users, lotteries, draws, cities,
 * forecasts, news, posts, replies and likes from pipe-separated seed lines; changes are lost on
 * restart. Each request goes through the synchronized handle method, so requests touch the shared
 * maps and id counters one at a time. Handle merges the query string with a form-encoded or
 * multipart body into parameters and files, and route then picks the answer by path. Any exception
 * becomes a JSON error with status "500" inside an HTTP 200 response. Communication-circle calls
 * need a loginToken that matches a seeded user, except the two list reads when the token is empty.
 */
public class ApiServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String token, nickName, photo, vipLevel;
        int uid;
    }

    static class Lottery {
        String code, name, parent, logo;
        List<String[]> draws = new ArrayList<>();   // period, openTime, numbers, nextOpenTime
    }

    static class Post {
        int id, uid;
        String title, content, time, lotteryCode;
        List<Integer> imgs = new ArrayList<>();
        Set<Integer> likes = new HashSet<>();
    }

    static class Reply {
        int id, ccId, detailId, uid;
        String content, time;
        Set<Integer> likes = new HashSet<>();
    }

    static class Img {
        byte[] bytes;
        String format;
        int width, height;
    }

    static class Part {
        String name;
        byte[] data;
    }

    static class Answer {
        int code;
        String type;
        byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> parents = new LinkedHashMap<>();
    private final Map<String, Lottery> lotteries = new LinkedHashMap<>();
    private final Map<String, String[]> cities = new LinkedHashMap<>();
    private final Map<String, List<String[]>> casts = new LinkedHashMap<>();
    private final List<String[]> news = new ArrayList<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new LinkedHashMap<>();
    private final List<Img> imgs = new ArrayList<>();
    private int lastPostId, lastReplyId;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port);
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port. */
    public static HttpServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            ApiServer api = new ApiServer(readSeed());
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", api::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** seed.txt from stubs/server under the working directory, beside the source file, or as a class path resource. */
    private static List<String> readSeed() throws IOException {
        List<Path> places = new ArrayList<>();
        places.add(Paths.get("stubs", "server", "seed.txt"));
        for (String word : System.getProperty("sun.java.command", "").split(" ")) {
            if (word.endsWith("ApiServer.java")) {
                places.add(Paths.get(word).toAbsolutePath().resolveSibling("seed.txt"));
            }
        }
        for (Path place : places) {
            if (Files.isRegularFile(place)) {
                return Files.readAllLines(place, StandardCharsets.UTF_8);
            }
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.txt")) {
            if (in == null) {
                throw new IOException("seed.txt not found in " + places + " nor on the class path");
            }
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
        }
    }

    ApiServer(List<String> seed) {
        for (String line : seed) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user":
                    User u = new User();
                    u.token = f[1];
                    u.uid = Integer.parseInt(f[2]);
                    u.nickName = f[3];
                    u.photo = f[4];
                    u.vipLevel = f[5].isEmpty() ? null : f[5];
                    users.put(u.token, u);
                    break;
                case "parent":
                    parents.put(f[1], f[2]);
                    break;
                case "lottery":
                    Lottery l = new Lottery();
                    l.code = f[1];
                    l.name = f[2];
                    l.parent = f[3];
                    l.logo = f[4];
                    lotteries.put(l.code, l);
                    break;
                case "draw":
                    lotteries.get(f[1]).draws.add(Arrays.copyOfRange(f, 2, 6));
                    break;
                case "city":
                    cities.put(f[1], f);
                    break;
                case "cast":
                    casts.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
                    break;
                case "news":
                    news.add(f);
                    break;
                case "post":
                    Post p = new Post();
                    p.id = ++lastPostId;
                    p.uid = Integer.parseInt(f[1]);
                    p.time = f[2];
                    p.content = f[3];
                    p.title = "";
                    posts.put(p.id, p);
                    break;
                case "reply":
                    Reply r = new Reply();
                    r.id = ++lastReplyId;
                    r.ccId = Integer.parseInt(f[1]);
                    r.detailId = Integer.parseInt(f[2]);
                    r.uid = Integer.parseInt(f[3]);
                    r.time = f[4];
                    r.content = f[5];
                    replies.put(r.id, r);
                    break;
                case "like":
                    int id = Integer.parseInt(f[2]);
                    ("1".equals(f[1]) ? posts.get(id).likes : replies.get(id).likes).add(Integer.parseInt(f[3]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown seed line: " + line);
            }
        }
        // Newest draw first.
        for (Lottery l : lotteries.values()) {
            l.draws.sort(Comparator.comparing((String[] d) -> d[1]).reversed());
        }
    }

    // ---- HTTP plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            List<Part> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1), params, files);
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            answer = route(ex.getRequestURI().getPath(), params, files, host);
        } catch (Exception e) {
            answer = json(200, obj("status", "500", "message", "服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.code, answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Part> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);   // one char a byte, so indexes match
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int headersStart = text.indexOf("\r\n", pos) + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(text.substring(headersStart, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = headerValue(headers, "name");
            if (headerValue(headers, "filename") == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.name = name;
                part.data = data;
                files.add(part);
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private Answer route(String path, Map<String, String> p, List<Part> files, String host) throws IOException {
        if (path.startsWith("/api/")) {
            return json(200, api(path.substring(5), p, files, host));
        }
        if (path.equals("/weather")) {
            return weather(p.get("city"), p.get("type"));
        }
        if (path.equals("/nc/backflow/clickrate.html")) {
            List<Object> list = new ArrayList<>();
            for (String[] n : news) {
                list.add(obj("title", n[1], "url", url(host, n[2])));
            }
            return json(200, list);
        }
        Matcher m = Pattern.compile("/news/(\\d+)").matcher(path);
        if (m.matches() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= news.size()) {
            String[] n = news.get(Integer.parseInt(m.group(1)) - 1);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n[1] + "</title></head>"
                    + "<body><h1>" + n[1] + "</h1><p>" + n[3] + "</p></body></html>";
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        m = Pattern.compile("/upload/(\\d+)\\.\\w+").matcher(path);
        if (m.matches() && Integer.parseInt(m.group(1)) < imgs.size()) {
            Img img = imgs.get(Integer.parseInt(m.group(1)));
            return new Answer(200, img.format == null ? "application/octet-stream" : "image/" + img.format, img.bytes);
        }
        m = Pattern.compile("/icon/([\\w-]+)\\.png").matcher(path);
        if (m.matches()) {
            return new Answer(200, "image/png", icon(m.group(1)));
        }
        return json(404, obj("status", "404", "message", "not found: " + path));
    }

    // ---- the app's API ----

    private Object api(String name, Map<String, String> p, List<Part> files, String host) {
        switch (name) {
            case "lotteryCategory/getParentLotteryCategory":
                List<Object> list = new ArrayList<>();
                parents.forEach((code, title) -> list.add(obj("parentLotteryCategoryCode", code, "parentLotteryCategoryName", title)));
                return ok(list);
            case "lotteryOpenNumber/getDifferentLotteryCategoryNewestOpenNumber":
                String parent = p.getOrDefault("parentLotteryCategoryCode", "");
                return ok(lotteries.values().stream()
                        .filter(l -> (parent.isEmpty() || parent.equals(l.parent)) && !l.draws.isEmpty())
                        .map(l -> draw(l, l.draws.get(0), host)).collect(Collectors.toList()));
            case "lotteryOpenNumber/getNewestOpenNumberByLotteryCategory":
                Lottery lottery = lotteries.get(p.getOrDefault("lotteryCategoryCode", ""));
                if (lottery == null) {
                    return fail("彩种不存在");
                }
                int number = Integer.parseInt(p.getOrDefault("number", "10"));
                return ok(lottery.draws.stream().limit(Math.max(number, 0))
                        .map(d -> draw(lottery, d, host)).collect(Collectors.toList()));
            default:
        }
        if (!name.startsWith("communicationcircle/")) {
            return obj("status", "404", "message", "没有这个接口: " + name);
        }
        name = name.substring("communicationcircle/".length());
        String token = p.getOrDefault("loginToken", "");
        User me = users.get(token);
        boolean readOnly = name.equals("getCommunicationList") || name.equals("getFloorList");
        if (me == null && !(readOnly && token.isEmpty())) {
            return obj("status", "301", "message", "登录信息已过期，请重新登录");
        }
        int uid = me == null ? 0 : me.uid;
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "10")));
        switch (name) {
            case "getCommunicationList":
                return ok(postPage(posts.values().stream(), page, size, uid, host));
            case "mycomminucate":
                return ok(postPage(posts.values().stream().filter(x -> x.uid == uid), page, size, uid, host));
            case "mydz":
                return ok(postPage(posts.values().stream().filter(x -> x.likes.contains(uid)), page, size, uid, host));
            case "insertCommunication":
                return insertPost(me, p, files);
            case "insertMypinlun":
                return insertReply(me, p);
            case "getFloorList":
                Post post = posts.get(intOf(p.get("ccId")));
                if (post == null) {
                    return fail("帖子不存在");
                }
                return ok(replies.values().stream().filter(r -> r.ccId == post.id)
                        .sorted(Comparator.comparing((Reply r) -> r.time).thenComparing(r -> r.id).reversed())
                        .skip((long) (page - 1) * size).limit(size)
                        .map(r -> reply(r, uid, host, true)).collect(Collectors.toList()));
            case "updateLike":
            case "qxDz":
                Set<Integer> likes;
                int id = intOf(p.get("id"));
                if ("1".equals(p.get("type"))) {
                    likes = posts.containsKey(id) ? posts.get(id).likes : null;
                } else if ("2".equals(p.get("type"))) {
                    likes = replies.containsKey(id) ? replies.get(id).likes : null;
                } else {
                    return fail("点赞类型不正确");
                }
                if (likes == null) {
                    return fail("内容不存在");
                }
                if (name.equals("updateLike") ? !likes.add(uid) : !likes.remove(uid)) {
                    return fail(name.equals("updateLike") ? "已经点过赞了" : "还没有点赞");
                }
                return ok(obj("id", id, "likeNumber", likes.size(), "isDz", likes.contains(uid) ? 1 : 0));
            case "deleteCCircle":
                Post gone = posts.get(intOf(p.get("id")));
                if (gone == null) {
                    return fail("帖子不存在");
                }
                if (gone.uid != uid) {
                    return fail("只能删除自己的帖子");
                }
                posts.remove(gone.id);
                replies.values().removeIf(r -> r.ccId == gone.id);
                return ok(obj("id", gone.id));
            default:
                return obj("status", "404", "message", "没有这个接口: communicationcircle/" + name);
        }
    }

    private Object insertPost(User me, Map<String, String> p, List<Part> files) {
        String content = p.getOrDefault("content", "");
        if (content.isBlank()) {
            return fail("内容不能为空");
        }
        String today = LocalDate.now().toString();
        boolean first = posts.values().stream().noneMatch(x -> x.uid == me.uid && x.time.startsWith(today));
        Post post = new Post();
        post.id = ++lastPostId;
        post.uid = me.uid;
        post.title = p.getOrDefault("title", "");
        post.content = content;
        post.lotteryCode = p.get("lotteryCategoryCode");
        post.time = LocalDateTime.now().format(TIME);
        for (Part part : files) {
            if (part.name.equals("file") && part.data.length > 0) {
                post.imgs.add(storeImage(part.data));
            }
        }
        posts.put(post.id, post);
        return ok(reward(post.id, first, "交流圈每日发帖", 10));
    }

    private Object insertReply(User me, Map<String, String> p) {
        Post post = posts.get(intOf(p.get("ccId")));
        String content = p.getOrDefault("content", "");
        String detail = p.getOrDefault("detailId", "");
        int detailId = detail.isEmpty() ? 0 : intOf(detail);
        if (post == null) {
            return fail("帖子不存在");
        }
        if (content.isBlank()) {
            return fail("评论内容不能为空");
        }
        if (detailId != 0 && (!replies.containsKey(detailId) || replies.get(detailId).ccId != post.id)) {
            return fail("回复的评论不存在");
        }
        String today = LocalDate.now().toString();
        boolean first = replies.values().stream().noneMatch(r -> r.uid == me.uid && r.time.startsWith(today));
        Reply reply = new Reply();
        reply.id = ++lastReplyId;
        reply.ccId = post.id;
        reply.detailId = detailId;
        reply.uid = me.uid;
        reply.content = content;
        reply.time = LocalDateTime.now().format(TIME);
        replies.put(reply.id, reply);
        return ok(reward(reply.id, first, "交流圈每日评论", 5));
    }

    /** firstStatus 0 with the reward list for the first of the day, else 1 and an empty list. */
    private static Object reward(int id, boolean first, String msg, int gold) {
        List<Object> list = new ArrayList<>();
        if (first) {
            list.add(obj("msg", msg, "gold", gold));
        }
        return obj("id", id, "firstStatus", first ? 0 : 1, "list", list);
    }

    private int storeImage(byte[] bytes) {
        Img img = new Img();
        img.bytes = bytes;
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                img.format = reader.getFormatName().toLowerCase();
                img.width = reader.getWidth(0);
                img.height = reader.getHeight(0);
                reader.dispose();
            }
        } catch (IOException e) {
            // not a picture ImageIO reads: width and height stay 0
        }
        imgs.add(img);
        return imgs.size() - 1;
    }

    private List<Object> postPage(java.util.stream.Stream<Post> stream, int page, int size, int uid, String host) {
        return stream.sorted(Comparator.comparing((Post x) -> x.time).thenComparing(x -> x.id).reversed())
                .skip((long) (page - 1) * size).limit(size)
                .map(x -> post(x, uid, host)).collect(Collectors.toList());
    }

    private Map<String, Object> post(Post x, int uid, String host) {
        User author = userById(x.uid);
        List<Object> pics = new ArrayList<>();
        for (int i : x.imgs) {
            Img img = imgs.get(i);
            String ext = img.format == null ? "bin" : img.format.equals("jpeg") ? "jpg" : img.format;   // the app shows only .jpg/.png
            // a bare name: the app puts its media host in front; the bytes are served here under /upload/
            pics.add(obj("fileName", i + "." + ext, "width", img.width, "height", img.height));
        }
        long replyCount = replies.values().stream().filter(r -> r.ccId == x.id).count();
        return obj("id", x.id, "content", x.content, "imgs", pics, "likeNumber", x.likes.size(),
                "pinlunNumber", replyCount, "nickName", author.nickName, "photo", url(host, author.photo),
                "vipLevel", author.vipLevel, "isDel", x.uid == uid ? 1 : 0,
                "isDz", x.likes.contains(uid) ? 1 : 0, "postTime", x.time);
    }

    private Map<String, Object> reply(Reply r, int uid, String host, boolean nest) {
        User author = userById(r.uid);
        Map<String, Object> m = obj("id", r.id, "content", r.content, "createTime", r.time,
                "isDz", r.likes.contains(uid) ? 1 : 0, "likeNumber", r.likes.size(),
                "nickName", author.nickName, "photo", url(host, author.photo), "replyId", r.detailId);
        if (nest && replies.containsKey(r.detailId)) {
            m.put("communicationReply", reply(replies.get(r.detailId), uid, host, false));
        }
        return m;
    }

    private static Map<String, Object> draw(Lottery l, String[] d, String host) {
        return obj("lotteryCategoryCode", l.code, "lotteryCategoryName", l.name, "parentLotteryCategoryCode", l.parent,
                "lotteryCategoryLogoUrl", url(host, l.logo), "lotteryPeriods", d[0], "lotteryOpenTime", d[1],
                "lotteryOpenNumber", d[2], "nextOpenTime", d[3]);
    }

    private User userById(int uid) {
        return users.values().stream().filter(u -> u.uid == uid).findFirst().orElseThrow();
    }

    // ---- weather ----

    private Answer weather(String city, String type) {
        String[] live = city == null ? null : cities.get(city);
        if (live == null) {
            return json(404, obj("status", "0", "info", "unknown city"));
        }
        String now = LocalDateTime.now().format(TIME);
        if ("live".equals(type)) {
            return json(200, obj("status", "1", "city", city, "weather", live[2], "temperature", live[3],
                    "windDirection", live[4], "windPower", live[5], "humidity", live[6], "reportTime", now));
        }
        if ("forecast".equals(type)) {
            List<Object> list = new ArrayList<>();
            LocalDate day = LocalDate.now();
            for (String[] c : casts.getOrDefault(city, new ArrayList<>())) {
                list.add(obj("date", day.toString(), "week", String.valueOf(day.getDayOfWeek().getValue()),
                        "dayWeather", c[2], "nightWeather", c[3], "dayTemp", c[4], "nightTemp", c[5],
                        "dayWindDirection", c[6], "nightWindDirection", c[7], "dayWindPower", c[8], "nightWindPower", c[9]));
                day = day.plusDays(1);
            }
            return json(200, obj("status", "1", "city", city, "reportTime", now, "casts", list));
        }
        return json(400, obj("status", "0", "info", "unknown type"));
    }

    // ---- small helpers ----

    /** A round placeholder picture whose colour comes from the name. */
    private static byte[] icon(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String url(String host, String value) {
        return value.startsWith("/") ? host + value : value;
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return obj("status", "200", "data", data);
    }

    private static Map<String, Object> fail(String message) {
        return obj("status", "500", "message", message);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return m;
    }

    private static Answer json(int code, Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return new Answer(code, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(StringBuilder sb, Object value) {
        if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                write(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) value) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean || value == null) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
