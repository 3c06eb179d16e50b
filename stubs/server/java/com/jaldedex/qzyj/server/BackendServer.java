// Stand-in for the app's backend (media-host.example / console-host.example): an in-memory HTTP server on 127.0.0.1 that answers the app's form posts from its accounts and catalogue.json.
package com.jaldedex.qzyj.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final String RISK_PATH = "/houtai/riskUserIdentification";

    private interface Handler {
        JsonObject handle(Call call);
    }

    private record Call(Map<String, String> form, Map<String, byte[]> files, Headers headers, Accounts.Account account) {
    }

    // one result of the search page, as searchPage writes it: link, image, name, actors, type, status
    private static final Pattern RESULT = Pattern.compile("<li><a href=\"([^\"]*)\"><img src=\"([^\"]*)\">([^<]*)</a>"
            + " <span class=\"actors\">([^<]*)</span> <span class=\"type\">([^<]*)</span> <span class=\"status\">([^<]*)</span></li>");

    private final Gson gson = new Gson();
    private final Accounts accounts = new Accounts();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> withoutToken = new HashSet<>();
    // how often each show turned up on the search page
    private final Map<String, Integer> searched = new HashMap<>();
    private JsonObject catalogue;
    private HttpServer server;

    public BackendServer() {
        // playing a show: its pages, their parsing, play permission, history, recommendations and bullets
        routes.put("/api/searchFor/searchEpisodes", this::searchEpisodes);
        routes.put("/api/searchFor/searchPlay", this::searchPlay);
        routes.put("/api/user/determineWhetherTheVideoCanBePlayed", this::determineWhetherTheVideoCanBePlayed);
        routes.put("/api/ad/oneAd", this::oneAd);
        routes.put("/api/ad/incentiveCallback", this::incentiveCallback);
        routes.put("/api/video/openPlay", this::openPlay);
        routes.put("/api/video/endPlay", this::endPlay);
        routes.put("/api/anime/randomRecommendation", this::randomRecommendation);
        routes.put("/api/bullet/searchForBulletComments", this::searchForBulletComments);
        routes.put("/api/bullet/sendBulletComments", this::sendBulletComments);

        open("/api/user/loginUser", this::loginUser);
        open(RISK_PATH, this::riskUserIdentification);
        routes.put("/api/system/loadingInitialSystemInfo", this::loadingInitialSystemInfo);
        routes.put("/api/user/findUserInfo", this::findUserInfo);
        routes.put("/api/ad/getAdGrouping", this::getAdGrouping);
        routes.put("/api/system/versionUpdate", this::versionUpdate);
        routes.put("/api/video/videoHomePageDongMan", this::videoHomePageDongMan);
        routes.put("/api/video/videoHomeDongMan", this::videoHomeDongMan);
        // the video home (and the start screen's token check) asks for the same anime tabs
        routes.put("/api/video/videoHomePage", this::videoHomePageDongMan);
        routes.put("/api/video/videoHome", this::videoHomeDongMan);
        routes.put("/api/vip/giftMembership", this::giftMembership);
        routes.put("/api/video/historicalRecords", this::historicalRecords);
        routes.put("/api/ad/adCallback", this::adCallback);
        routes.put("/api/anime/animeRankings", this::animeRankings);
        routes.put("/api/browser/hotSearch", this::hotSearch);
        routes.put("/api/browser/searchURL", this::searchURL);
        routes.put("/api/searchFor/searchList", this::searchList);
        // tasks, coins and the VIP store: sign-in, make-ups, task rewards, member packages
        routes.put("/api/task/queryRecords", this::queryRecords);
        routes.put("/api/task/signIn", this::signIn);
        routes.put("/api/task/rewardList", this::rewardList);
        routes.put("/api/task/canASupplementarySignatureBeObtained", this::canASupplementarySignatureBeObtained);
        routes.put("/api/task/collectingTasks", this::collectingTasks);
        routes.put("/api/vip/memberPriceData", this::memberPriceData);
        routes.put("/api/vip/purchaseMembership", this::purchaseMembership);
    }

    /** Starts on a free port of 127.0.0.1 and returns that port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/detail/", this::detailPage);
        server.createContext("/play/", this::playPage);
        try (InputStream in = BackendServer.class.getResourceAsStream("/catalogue.json")) {
            String text = new String(in.readAllBytes(), UTF_8);
            catalogue = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        }
        server.createContext("/", this::serve);
        server.createContext("/search", this::searchPage);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String riskUrl() {
        return baseUrl() + RISK_PATH;
    }

    private void open(String path, Handler handler) {
        routes.put(path, handler);
        withoutToken.add(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        long start = System.currentTimeMillis();
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path);
        if (handler == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] request = exchange.getRequestBody().readAllBytes();
        Headers headers = exchange.getRequestHeaders();
        String type = Objects.toString(headers.getFirst("Content-Type"), "");
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + 9), form, files);
        } else {
            form = parseForm(new String(request, UTF_8));
        }
        Accounts.Account account = accounts.byToken(headers.getFirst("satoken"));
        JsonObject reply = account == null && !withoutToken.contains(path)
                ? error(5003, "登录已失效，请重新登录")
                : handler.handle(new Call(form, files, headers, account));
        reply.addProperty("executeTime", (System.currentTimeMillis() - start) + "ms");
        send(exchange, "application/json;charset=utf-8", gson.toJson(reply));
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    // text parts go into the form, file parts (those with a filename) into files as bytes
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        Pattern name = Pattern.compile("; name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            Matcher field = name.matcher(head);
            if (field.find()) {
                // the part ends with the CRLF before the next boundary
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(field.group(1), content);
                } else {
                    form.put(field.group(1), new String(content, UTF_8));
                }
            }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }
        return form;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "成功");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    // the show's page on the site: /detail/<id>, the show as listed, then its sources with a link per episode page
    private void detailPage(HttpExchange exchange) throws IOException {
        JsonObject show = show(exchange.getRequestURI().getPath().split("/")[2]);
        if (show == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><ul>\n").append(resultLine(show)).append("</ul>\n");
        JsonArray sources = show.getAsJsonArray("sources");
        for (int s = 0; s < sources.size(); s++) {
            JsonObject source = sources.get(s).getAsJsonObject();
            page.append("<div class=\"source\"><h3>").append(source.get("source").getAsString()).append("</h3><ul>\n");
            JsonArray episodes = source.getAsJsonArray("episodes");
            for (int e = 0; e < episodes.size(); e++) {
                page.append(String.format("<li><a href=\"%s/play/%s/%d/%d\">%s</a></li>\n", baseUrl(), show.get("id").getAsString(), s, e,
                        episodes.get(e).getAsJsonObject().get("number").getAsString()));
            }
            page.append("</ul></div>\n");
        }
        send(exchange, "text/html;charset=utf-8", page.append("</body></html>").toString());
    }

    // an episode's page: /play/<id>/<source>/<episode>, holding the player with the media url
    private void playPage(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject show = path.length == 5 ? show(path[2]) : null;
        JsonObject episode = null;
        try {
            episode = show.getAsJsonArray("sources").get(Integer.parseInt(path[3])).getAsJsonObject()
                    .getAsJsonArray("episodes").get(Integer.parseInt(path[4])).getAsJsonObject();
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "text/html;charset=utf-8", "<html><body><div class=\"player\"><video src=\""
                + episode.get("url").getAsString() + "\"></video></div></body></html>");
    }

    private JsonObject show(String id) {
        for (JsonElement show : catalogue.getAsJsonArray("shows")) {
            if (show.getAsJsonObject().get("id").getAsString().equals(id)) {
                return show.getAsJsonObject();
            }
        }
        return null;
    }

    // the posted page, gzip-compressed by the app; null when it is not
    private static String postedHtml(Call call) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(call.files().getOrDefault("html", new byte[0])))) {
            return new String(in.readAllBytes(), UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    // reads the show (its listed line), its sources and episode links back out of the posted detail page
    private JsonObject searchEpisodes(Call call) {
        String html = postedHtml(call);
        Matcher info = RESULT.matcher(html == null ? "" : html);
        if (!info.find()) {
            return error(400, "网页内容无法解析");
        }
        JsonArray sources = new JsonArray();
        Matcher source = Pattern.compile("<div class=\"source\"><h3>([^<]*)</h3><ul>(.*?)</ul></div>", Pattern.DOTALL).matcher(html);
        while (source.find()) {
            JsonArray episodes = new JsonArray();
            Matcher link = Pattern.compile("<li><a href=\"([^\"]*)\">([^<]*)</a></li>").matcher(source.group(2));
            while (link.find()) {
                JsonObject episode = new JsonObject();
                episode.addProperty("number", link.group(2));
                episode.addProperty("url", link.group(1));
                episodes.add(episode);
            }
            JsonObject item = new JsonObject();
            item.addProperty("source", source.group(1));
            item.add("episodes", episodes);
            sources.add(item);
        }
        JsonObject data = result(info);
        data.add("sources", sources);
        return ok(data);
    }

    // the media url out of the posted episode page (no data when the page has no player)
    private JsonObject searchPlay(Call call) {
        String html = postedHtml(call);
        Matcher video = Pattern.compile("<video src=\"([^\"]*)\"").matcher(html == null ? "" : html);
        return ok(video.find() ? new JsonPrimitive(video.group(1)) : JsonNull.INSTANCE);
    }

    // VIP accounts play; others watch an incentive ad first. played/max: ads counted towards VIP
    private JsonObject determineWhetherTheVideoCanBePlayed(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("bool", call.account().isVip());
        data.addProperty("max", catalogue.get("adsForVip").getAsString());
        data.addProperty("played", String.valueOf(call.account().incentiveAds));
        return ok(data);
    }

    // the ad offer: bool = the account's first incentive ad, which earns goldCoin
    private JsonObject oneAd(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("bool", call.account().incentiveAds == 0);
        data.addProperty("goldCoin", catalogue.get("firstAdGoldCoin").getAsString());
        return ok(data);
    }

    // counts a watched incentive ad: the first earns gold, every adsForVip-th one VIP time
    private JsonObject incentiveCallback(Call call) {
        Accounts.Account account = call.account();
        if (account.incentiveAds++ == 0) {
            account.goldCoin += catalogue.get("firstAdGoldCoin").getAsInt();
        }
        if (account.incentiveAds % catalogue.get("adsForVip").getAsInt() == 0) {
            accounts.addVip(account, Duration.ofHours(catalogue.get("giftMembershipHours").getAsInt()));
        }
        return ok(new JsonPrimitive(String.valueOf(account.incentiveAds)));
    }

    // a new play record of the account, started now; endPlay closes it into the history and the time watched
    private JsonObject openPlay(Call call) {
        String recordsId = String.valueOf(++call.account().playsOpened);
        call.account().playsStarted.put(recordsId, LocalDateTime.now());
        return ok(new JsonPrimitive(recordsId));
    }

    // the show goes (back) to the top of the account's history, at the episode left
    private JsonObject endPlay(Call call) {
        JsonObject record = new JsonObject();
        for (String key : List.of("sourceUrl", "sourceTitle", "sourceId", "sourceIndex", "sourceImg", "sourceEisodese")) {
            record.addProperty(key, call.form().get(key));
        }
        List<JsonObject> history = call.account().history;
        history.removeIf(old -> old.get("sourceUrl").getAsString().equals(call.form().get("sourceUrl")));
        history.add(0, record);
        accounts.endPlay(call.account(), call.form().get("recordsId"));
        return ok(new JsonPrimitive(call.form().get("recordsId")));
    }

    // up to six shows of the catalogue in random order
    private JsonObject randomRecommendation(Call call) {
        List<JsonElement> shows = new ArrayList<>(catalogue.getAsJsonArray("shows").asList());
        Collections.shuffle(shows);
        JsonArray data = new JsonArray();
        shows.stream().limit(6).forEach(show -> data.add(video(show.getAsJsonObject())));
        return ok(data);
    }

    // the show's bullets (keyed by its name) from openTime to before closeTime, grouped by second
    private JsonObject searchForBulletComments(Call call) {
        int open = Integer.parseInt(call.form().get("openTime"));
        int close = Integer.parseInt(call.form().get("closeTime"));
        Map<Integer, JsonArray> bySecond = new TreeMap<>();
        for (JsonElement element : bullets(call.form().get("searchKeyword"))) {
            JsonObject bullet = element.getAsJsonObject();
            int time = bullet.get("time").getAsInt();
            if (time >= open && time < close) {
                JsonObject item = new JsonObject();
                item.add("content", bullet.get("content"));
                item.add("color", bullet.get("color"));
                item.addProperty("my", bullet.has("userId") && bullet.get("userId").getAsString().equals(call.account().id));
                bySecond.computeIfAbsent(time, t -> new JsonArray()).add(item);
            }
        }
        JsonArray data = new JsonArray();
        bySecond.forEach((time, list) -> {
            JsonObject item = new JsonObject();
            item.addProperty("time", String.valueOf(time));
            item.add("list", list);
            data.add(item);
        });
        return ok(data);
    }

    private JsonObject sendBulletComments(Call call) {
        JsonObject bullet = new JsonObject();
        bullet.addProperty("time", Integer.parseInt(call.form().get("time")));
        bullet.addProperty("content", call.form().get("content"));
        bullet.addProperty("color", call.form().get("color"));
        bullet.addProperty("userId", call.account().id);
        bullets(call.form().get("searchKeyword")).add(bullet);
        return ok(new JsonPrimitive("true"));
    }

    // the catalogue's bullets of the show with that name, which sendBulletComments adds to
    private JsonArray bullets(String name) {
        JsonObject all = catalogue.getAsJsonObject("bullets");
        if (!all.has(name)) {
            all.add(name, new JsonArray());
        }
        return all.getAsJsonArray(name);
    }

    private JsonObject loginUser(Call call) {
        return ok(new JsonPrimitive(accounts.login(call.headers().getFirst("deviceId"))));
    }

    // data "true" = no risk (the app then shows ads); a device without a security token is risky
    private JsonObject riskUserIdentification(Call call) {
        String deviceToken = call.form().get("deviceToken");
        return ok(new JsonPrimitive(String.valueOf(deviceToken != null && !deviceToken.isEmpty())));
    }

    private JsonObject loadingInitialSystemInfo(Call call) {
        JsonObject data = new JsonObject();
        data.add("system", catalogue.get("system"));
        data.add("adInfo", catalogue.get("adInfo"));
        return ok(data);
    }

    private JsonObject findUserInfo(Call call) {
        Accounts.Account account = call.account();
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("nickname", account.nickname);
        user.addProperty("goldCoin", String.valueOf(account.goldCoin));
        user.addProperty("grade", account.grade);
        user.addProperty("vip", account.isVip());
        if (account.vipUntil != null) {
            user.addProperty("vipTime", Accounts.TIME.format(account.vipUntil));
        }
        return ok(user);
    }

    // the placement group of the ad kind, with the account's VIP state as a targeting key
    private JsonObject getAdGrouping(Call call) {
        JsonObject group = catalogue.getAsJsonObject("adGrouping").getAsJsonObject(call.form().get("adType"));
        if (group == null) {
            return error(400, "未知的广告类型");
        }
        JsonObject grouping = group.deepCopy();
        grouping.addProperty("vip", String.valueOf(call.account().isVip()));
        JsonObject data = new JsonObject();
        data.add("grouping", grouping);
        return ok(data);
    }

    private JsonObject versionUpdate(Call call) {
        JsonObject latest = catalogue.getAsJsonObject("version");
        int current = Integer.parseInt(call.form().get("versionNumber"));
        return ok(current < latest.get("versionCode").getAsInt() ? latest : JsonNull.INSTANCE);
    }

    private JsonObject videoHomePageDongMan(Call call) {
        JsonArray tabs = new JsonArray();
        for (JsonElement tab : catalogue.getAsJsonArray("tabs")) {
            JsonObject item = new JsonObject();
            item.add("id", tab.getAsJsonObject().get("id"));
            item.add("title", tab.getAsJsonObject().get("title"));
            tabs.add(item);
        }
        return ok(tabs);
    }

    // the app posts the tab's title as videoType
    private JsonObject videoHomeDongMan(Call call) {
        String tabId = null;
        for (JsonElement tab : catalogue.getAsJsonArray("tabs")) {
            if (tab.getAsJsonObject().get("title").getAsString().equals(call.form().get("videoType"))) {
                tabId = tab.getAsJsonObject().get("id").getAsString();
            }
        }
        if (tabId == null) {
            return error(400, "栏目不存在");
        }
        List<JsonObject> shows = new ArrayList<>();
        JsonArray carousel = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("shows")) {
            JsonObject show = element.getAsJsonObject();
            if (show.getAsJsonArray("tabs").contains(new JsonPrimitive(tabId))) {
                shows.add(show);
                if (!show.get("imageUrlW").getAsString().isEmpty()) {
                    carousel.add(video(show));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("carousel", carousel);
        data.add("listTop", section(shows, "连载"));
        data.add("listBottom", section(shows, "完结"));
        return ok(data);
    }

    // one block titled by the status, its shows grouped by tag; empty when no show has that status
    private static JsonArray section(List<JsonObject> shows, String status) {
        Map<String, JsonArray> byTag = new LinkedHashMap<>();
        for (JsonObject show : shows) {
            if (show.get("status").getAsString().equals(status)) {
                for (JsonElement tag : show.getAsJsonArray("tags")) {
                    byTag.computeIfAbsent(tag.getAsString(), t -> new JsonArray()).add(video(show));
                }
            }
        }
        JsonArray blocks = new JsonArray();
        if (byTag.isEmpty()) {
            return blocks;
        }
        JsonArray tags = new JsonArray();
        byTag.forEach((tag, list) -> {
            JsonObject item = new JsonObject();
            item.addProperty("videoTag", tag);
            item.add("list", list);
            tags.add(item);
        });
        JsonObject block = new JsonObject();
        block.addProperty("position", status);
        block.add("list", tags);
        blocks.add(block);
        return blocks;
    }

    private static JsonObject video(JsonObject show) {
        JsonObject video = new JsonObject();
        video.add("id", show.get("id"));
        video.add("title", show.get("title"));
        video.add("imageUrl", show.get("imageUrl"));
        video.add("imageUrlW", show.get("imageUrlW"));
        return video;
    }

    private JsonObject giftMembership(Call call) {
        Accounts.Account account = call.account();
        if (!accounts.giftVip(account, Duration.ofHours(catalogue.get("giftMembershipHours").getAsInt()))) {
            return error(400, "已领取过赠送会员");
        }
        return ok(new JsonPrimitive(Accounts.TIME.format(account.vipUntil)));
    }

    // a page of the account's watch history, newest first
    private JsonObject historicalRecords(Call call) {
        List<JsonObject> history = call.account().history;
        JsonObject data = new JsonObject();
        data.addProperty("total", history.size());
        data.add("list", page(history, call));
        return ok(data);
    }

    // the posted page (pageNo from 1, pageSize) of the items
    private static JsonArray page(List<JsonObject> items, Call call) {
        int size = Integer.parseInt(call.form().get("pageSize"));
        int from = Math.min(items.size(), (Integer.parseInt(call.form().get("pageNo")) - 1) * size);
        JsonArray list = new JsonArray();
        items.subList(from, Math.min(items.size(), from + size)).forEach(list::add);
        return list;
    }

    // counts the ad shows the app reports for the account
    private JsonObject adCallback(Call call) {
        call.account().adsShown++;
        return ok(new JsonPrimitive(String.valueOf(call.account().adsShown)));
    }

    // the catalogue's shows, most viewed first
    private JsonObject animeRankings(Call call) {
        List<JsonObject> shows = new ArrayList<>();
        catalogue.getAsJsonArray("shows").forEach(s -> shows.add(s.getAsJsonObject()));
        shows.sort(Comparator.comparing((JsonObject show) -> show.get("views").getAsInt()).reversed());
        JsonObject data = new JsonObject();
        data.add("list", page(shows.stream().map(BackendServer::video).toList(), call));
        return ok(data);
    }

    // the show titles, the most searched first (ties keep the catalogue's order)
    private JsonObject hotSearch(Call call) {
        List<String> titles = new ArrayList<>();
        catalogue.getAsJsonArray("shows").forEach(s -> titles.add(s.getAsJsonObject().get("title").getAsString()));
        titles.sort(Comparator.comparing((String title) -> searched.getOrDefault(title, 0)).reversed());
        JsonArray data = new JsonArray();
        titles.forEach(data::add);
        return ok(data);
    }

    private JsonObject searchURL(Call call) {
        return ok(catalogue.get("searchSite"));
    }

    // the search site's result page: the shows whose title holds the keyword or that carry it as a tag
    private void searchPage(HttpExchange exchange) throws IOException {
        String keyword = parseForm(Objects.toString(exchange.getRequestURI().getRawQuery(), "")).getOrDefault("wd", "");
        StringBuilder page = new StringBuilder("<html><body><ul>\n");
        for (JsonElement element : catalogue.getAsJsonArray("shows")) {
            JsonObject show = element.getAsJsonObject();
            String title = show.get("title").getAsString();
            JsonArray tags = show.getAsJsonArray("tags");
            if (!keyword.isEmpty() && (title.contains(keyword) || tags.contains(new JsonPrimitive(keyword)))) {
                searched.merge(title, 1, Integer::sum);
                page.append(resultLine(show));
            }
        }
        send(exchange, "text/html;charset=utf-8", page.append("</ul></body></html>").toString());
    }

    // reads the results back out of the posted (gzip-compressed) search page
    private JsonObject searchList(Call call) {
        String html = postedHtml(call);
        if (html == null) {
            return error(400, "网页内容无法解析");
        }
        JsonArray results = new JsonArray();
        Matcher result = RESULT.matcher(html);
        while (result.find()) {
            results.add(result(result));
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        return ok(data);
    }

    // a show as the site lists it (search results, head of its detail page): link, image, name, actors, type, status
    private String resultLine(JsonObject show) {
        List<String> type = new ArrayList<>();
        show.getAsJsonArray("tags").forEach(tag -> type.add(tag.getAsString()));
        return String.format("<li><a href=\"%s/detail/%s\"><img src=\"%s\">%s</a> <span class=\"actors\">%s</span>"
                        + " <span class=\"type\">%s</span> <span class=\"status\">%s</span></li>\n",
                baseUrl(), show.get("id").getAsString(), show.get("imageUrl").getAsString(), show.get("title").getAsString(),
                show.get("actors").getAsString(), String.join(" ", type), show.get("status").getAsString());
    }

    // the show of a RESULT line, as the app's beans read it
    private static JsonObject result(Matcher result) {
        JsonObject info = new JsonObject();
        info.addProperty("actors", result.group(4));
        info.addProperty("type", result.group(5));
        info.addProperty("update_status", result.group(6));
        JsonObject item = new JsonObject();
        item.addProperty("name", result.group(3));
        item.addProperty("detail_link", result.group(1));
        item.addProperty("img_url", result.group(2));
        item.add("info", info);
        return item;
    }

    // today's task state: this month's calendar, the streak, today's make-ups, watch time against watchTaskSeconds, tasks claimed today
    private JsonObject queryRecords(Call call) {
        Accounts.Account account = call.account();
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            JsonObject item = new JsonObject();
            item.addProperty("checkedIn", account.signedDays.contains(today.withDayOfMonth(day)) ? "1" : "0");
            item.addProperty("dayOfMonth", day);
            list.add(item);
        }
        boolean signedToday = account.signedDays.contains(today);
        long target = catalogue.get("watchTaskSeconds").getAsLong();
        long watched = account.secondsWatched.getOrDefault(today, 0L);
        JsonObject buQian = new JsonObject();
        buQian.addProperty("todayCheckinCount", String.valueOf(account.makeUps.getOrDefault(today, 0)));
        JsonObject data = new JsonObject();
        data.addProperty("continuous", String.valueOf(accounts.streak(account, signedToday ? today : today.minusDays(1))));
        data.addProperty("min", String.valueOf(Math.min(watched, target)));
        data.addProperty("max", String.valueOf(target));
        data.addProperty("sow", claimedToday(account, "时长") ? 2 : watched >= target ? 1 : 0);
        data.addProperty("jiliSow", claimedToday(account, "激励"));
        data.addProperty("toDayBool", signedToday);
        data.add("buQian", buQian);
        data.add("list", list);
        return ok(data);
    }

    private static boolean claimedToday(Accounts.Account account, String type) {
        return LocalDate.now().equals(account.tasksClaimed.get(type));
    }

    // signs today (dates empty) or a past day of this month (a make-up, makeUpsPerDay a day) once; coins by the signInRewards tier of the streak to that day
    private JsonObject signIn(Call call) {
        Accounts.Account account = call.account();
        LocalDate today = LocalDate.now();
        String dates = call.form().getOrDefault("dates", "");
        LocalDate day;
        try {
            day = dates.isEmpty() ? today : LocalDate.parse(dates);
        } catch (DateTimeParseException e) {
            return error(400, "日期格式错误");
        }
        if (day.isAfter(today) || !YearMonth.from(day).equals(YearMonth.from(today))) {
            return error(400, "只能签到本月今天及之前的日期");
        }
        if (account.signedDays.contains(day)) {
            return error(400, "该日已签到");
        }
        if (day.isBefore(today)) {
            if (account.makeUps.getOrDefault(today, 0) >= catalogue.get("makeUpsPerDay").getAsInt()) {
                return error(400, "今日补签次数已用完");
            }
            account.makeUps.merge(today, 1, Integer::sum);
        }
        account.signedDays.add(day);
        JsonArray tiers = catalogue.getAsJsonArray("signInRewards");
        // the tiers repeat after the last one; an upgrade tier raises the grade
        int cycle = tiers.get(tiers.size() - 1).getAsJsonObject().get("maxContinuousDays").getAsInt();
        int streakDay = (accounts.streak(account, day) - 1) % cycle + 1;
        int coins = 0;
        for (JsonElement element : tiers) {
            JsonObject tier = element.getAsJsonObject();
            if (tier.get("minContinuousDays").getAsInt() <= streakDay && streakDay <= tier.get("maxContinuousDays").getAsInt()) {
                coins = tier.get("coinReward").getAsInt();
                if (tier.get("isUpgrade").getAsString().equals("1")) {
                    account.grade++;
                }
            }
        }
        account.goldCoin += coins;
        JsonObject data = new JsonObject();
        data.addProperty("coinReward", String.valueOf(coins));
        return ok(data);
    }

    // the catalogue's sign-in tiers
    private JsonObject rewardList(Call call) {
        return ok(catalogue.get("signInRewards"));
    }

    // data "true" while the account has make-ups left today
    private JsonObject canASupplementarySignatureBeObtained(Call call) {
        int done = call.account().makeUps.getOrDefault(LocalDate.now(), 0);
        return ok(new JsonPrimitive(String.valueOf(done < catalogue.get("makeUpsPerDay").getAsInt())));
    }

    // claims today's task of the type (taskGoldCoin) once a day for its coins; 时长 needs watchTaskSeconds watched today
    private JsonObject collectingTasks(Call call) {
        Accounts.Account account = call.account();
        String type = call.form().get("types");
        JsonElement coins = catalogue.getAsJsonObject("taskGoldCoin").get(type);
        if (coins == null) {
            return error(400, "任务不存在");
        }
        if (claimedToday(account, type)) {
            return error(400, "今日已领取");
        }
        if (type.equals("时长") && account.secondsWatched.getOrDefault(LocalDate.now(), 0L) < catalogue.get("watchTaskSeconds").getAsLong()) {
            return error(400, "任务未完成");
        }
        account.tasksClaimed.put(type, LocalDate.now());
        account.goldCoin += coins.getAsInt();
        return ok(new JsonPrimitive(coins.getAsString()));
    }

    // the catalogue's member packages
    private JsonObject memberPriceData(Call call) {
        return ok(catalogue.get("memberPackages"));
    }

    // buys the package with the account's gold: refused when gold < requiredCoins, else the gold goes and VIP grows by its days
    private JsonObject purchaseMembership(Call call) {
        Accounts.Account account = call.account();
        for (JsonElement element : catalogue.getAsJsonArray("memberPackages")) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("id").getAsString().equals(call.form().get("packageId"))) {
                int price = item.get("requiredCoins").getAsInt();
                if (account.goldCoin < price) {
                    return error(400, "金币不足，还差" + (price - account.goldCoin) + "金币");
                }
                account.goldCoin -= price;
                accounts.addVip(account, Duration.ofDays(item.get("days").getAsInt()));
                return ok(new JsonPrimitive(Accounts.TIME.format(account.vipUntil)));
            }
        }
        return error(400, "套餐不存在");
    }
}
