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
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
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
    // the app runs (openApp, closed by closeApp) and error logs the devices report, oldest first
    private final List<JsonObject> appRuns = new CopyOnWriteArrayList<>();
    private final List<JsonObject> errorLogs = new ArrayList<>();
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
        // app runs and error logs (also before login), games and their sessions
        open("/api/system/openApp", this::openApp);
        open("/api/system/closeApp", this::closeApp);
        open("/api/system/errorLog", this::errorLog);
        routes.put("/api/game/gameHome", this::gameHome);
        routes.put("/api/game/iveBeenPlayingRecently", this::iveBeenPlayingRecently);
        routes.put("/api/game/gameStartRecording", this::gameStartRecording);
        routes.put("/api/game/gameEndRecord", this::gameEndRecord);
        // filter tab: label rows and filtered pages of the catalogue's shows
        routes.put("/api/anime/filterCriteria", this::filterCriteria);
        routes.put("/api/video/pageFilteringResources", this::pageFilteringResources);
        // finding a show: the source sites and asking for a missing show
        routes.put("/api/searchFor/sourceSiteList", this::sourceSiteList);
        routes.put("/api/anime/requestFan", this::requestFan);
        // favourites and history: collect, uncollect, the favourites list, clearing the history
        routes.put("/api/video/addCollect", this::addCollect);
        routes.put("/api/video/deleteFavorites", this::deleteFavorites);
        routes.put("/api/video/favoriteList", this::favoriteList);
        routes.put("/api/video/clearHistoricalData", this::clearHistoricalData);
        // watching a show: the play the player got ready on
        routes.put("/api/video/buyVideos", this::buyVideos);
        // account: phone codes, code and password login, register, unbind, profile, FAQ
        routes.put("/api/user/checkPhoneNumberBoundByOtherAccount", this::checkPhoneNumberBoundByOtherAccount);
        routes.put("/api/user/obtainVerificationCode", this::obtainVerificationCode);
        routes.put("/api/user/verificationCodeLogin", this::verificationCodeLogin);
        routes.put("/api/user/passwordLogin", this::passwordLogin);
        routes.put("/api/user/bindPhone", this::bindPhone);
        routes.put("/api/user/unbindPhoneNumber", this::unbindPhoneNumber);
        routes.put("/api/user/changeUserNickname", this::changeUserNickname);
        routes.put("/api/user/uploadProfilePicture", this::uploadProfilePicture);
        routes.put("/api/user/frequentlyAskedQuestions", this::frequentlyAskedQuestions);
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
        server.createContext("/download/", this::downloadPackage);
        server.createContext("/media/", this::media);
        server.createContext("/avatar/", this::avatarImage);
        server.createContext("/img/", this::catalogueImage);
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
            notFound(exchange);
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
        // a banned account gets 5005 but for the system settings (its error screen reads them)
        JsonObject reply = account == null && !withoutToken.contains(path)
                ? error(5003, "登录已失效，请重新登录")
                : account != null && account.banned && !path.startsWith("/api/system/")
                ? error(5005, "账号已被封禁")
                : handler.handle(new Call(form, files, headers, account));
        reply.addProperty("executeTime", (System.currentTimeMillis() - start) + "ms");
        send(exchange, "application/json;charset=utf-8", gson.toJson(reply));
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        send(exchange, type, text.getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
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
        JsonObject show = item("shows", exchange.getRequestURI().getPath().split("/")[2]);
        if (show == null) {
            notFound(exchange);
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
        JsonObject show = path.length == 5 ? item("shows", path[2]) : null;
        JsonObject episode = null;
        try {
            episode = show.getAsJsonArray("sources").get(Integer.parseInt(path[3])).getAsJsonObject()
                    .getAsJsonArray("episodes").get(Integer.parseInt(path[4])).getAsJsonObject();
        } catch (RuntimeException e) {
            notFound(exchange);
            return;
        }
        send(exchange, "text/html;charset=utf-8", "<html><body><div class=\"player\"><video src=\""
                + episode.get("url").getAsString() + "\"></video></div></body></html>");
    }

    // the item of the catalogue's list (shows, games, memberPackages) with that id
    private JsonObject item(String list, String id) {
        for (JsonElement item : catalogue.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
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
        data.addProperty("collect", call.account().favourites.stream()
                .anyMatch(favourite -> favourite.get("sourceUrl").getAsString().equals(call.form().get("sourceUrl"))));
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
        putOnTop(call.account().history, call);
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
        user.addProperty("phone", Objects.toString(account.phone, ""));
        user.addProperty("gender", Objects.toString(account.gender, ""));
        user.addProperty("birthday", Objects.toString(account.birthday, ""));
        user.addProperty("avatarUrl", avatarUrl(account));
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

    // the latest version when it is newer than the posted one; mandatory for versions below minVersionCode
    private JsonObject versionUpdate(Call call) {
        JsonObject latest = catalogue.getAsJsonObject("version").deepCopy();
        int current = Integer.parseInt(call.form().get("versionNumber"));
        latest.addProperty("mandatory", current < latest.get("minVersionCode").getAsInt());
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
    // (a source site's page given a tab lists only the shows of that home tab)
    private void searchPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(Objects.toString(exchange.getRequestURI().getRawQuery(), ""));
        String keyword = query.getOrDefault("wd", "");
        StringBuilder page = new StringBuilder("<html><body><ul>\n");
        for (JsonElement element : catalogue.getAsJsonArray("shows")) {
            JsonObject show = element.getAsJsonObject();
            String title = show.get("title").getAsString();
            JsonArray tags = show.getAsJsonArray("tags");
            boolean onSite = !query.containsKey("tab") || show.getAsJsonArray("tabs").contains(new JsonPrimitive(query.get("tab")));
            if (onSite && !keyword.isEmpty() && (title.contains(keyword) || tags.contains(new JsonPrimitive(keyword)))) {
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

    // the latest version's package at its versionUrl (HEAD: just its size): packageSize bytes seeded by the versionCode
    private void downloadPackage(HttpExchange exchange) throws IOException {
        JsonObject latest = catalogue.getAsJsonObject("version");
        if (!latest.get("versionUrl").getAsString().endsWith(exchange.getRequestURI().getPath())) {
            notFound(exchange);
            return;
        }
        byte[] apk = new byte[latest.get("packageSize").getAsInt()];
        new Random(latest.get("versionCode").getAsInt()).nextBytes(apk);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else {
            send(exchange, "application/vnd.android.package-archive", apk);
        }
    }

    /** The app runs recorded so far (recordsId, deviceId, version, openTime, closeTime once closed). */
    public List<JsonObject> appRuns() {
        return appRuns;
    }

    // a new run of the app on the posting device; its recordsId is what closeApp closes
    private JsonObject openApp(Call call) {
        JsonObject run = new JsonObject();
        run.addProperty("recordsId", String.valueOf(appRuns.size() + 1));
        run.addProperty("deviceId", call.headers().getFirst("deviceId"));
        run.addProperty("version", call.headers().getFirst("version"));
        run.addProperty("openTime", Accounts.TIME.format(LocalDateTime.now()));
        appRuns.add(run);
        return ok(run.get("recordsId"));
    }

    // closes the device's still open run of that recordsId
    private JsonObject closeApp(Call call) {
        for (JsonObject run : appRuns) {
            if (run.get("recordsId").getAsString().equals(call.form().get("recordsId"))
                    && run.get("deviceId").getAsString().equals(call.headers().getFirst("deviceId")) && !run.has("closeTime")) {
                run.addProperty("closeTime", Accounts.TIME.format(LocalDateTime.now()));
                return ok(run.get("recordsId"));
            }
        }
        return error(400, "记录不存在");
    }

    // keeps the device's error log with its level and app version
    private JsonObject errorLog(Call call) {
        JsonObject log = new JsonObject();
        log.addProperty("deviceId", call.headers().getFirst("deviceId"));
        for (String key : List.of("logContent", "logLevel", "versionCode")) {
            log.addProperty(key, call.form().get(key));
        }
        errorLogs.add(log);
        return ok(new JsonPrimitive(String.valueOf(errorLogs.size())));
    }

    // top: the game most played by all accounts (first in the catalogue on a tie); home: the games grouped by type
    private JsonObject gameHome(Call call) {
        Map<String, Integer> plays = new HashMap<>();
        accounts.all().forEach(account -> account.games.forEach(s -> plays.merge(s.get("gameId").getAsString(), 1, Integer::sum)));
        JsonObject top = null;
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonElement element : catalogue.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject();
            if (top == null || plays.getOrDefault(game.get("id").getAsString(), 0) > plays.getOrDefault(top.get("id").getAsString(), 0)) {
                top = game;
            }
            JsonObject item = game.deepCopy();
            item.remove("gameImg");
            item.add("name", game.get("gameName"));
            byType.computeIfAbsent(game.get("gameType").getAsString(), t -> new JsonArray()).add(item);
        }
        JsonArray home = new JsonArray();
        byType.forEach((type, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("selected", type);
            group.add("list", list);
            home.add(group);
        });
        JsonObject data = new JsonObject();
        data.add("top", top);
        data.add("home", home);
        return ok(data);
    }

    // the games of the account's ended sessions, the last played first, each once
    private JsonObject iveBeenPlayingRecently(Call call) {
        List<JsonObject> sessions = new ArrayList<>(call.account().games);
        Collections.reverse(sessions);
        Set<String> seen = new HashSet<>();
        JsonArray data = new JsonArray();
        for (JsonObject session : sessions) {
            JsonObject game = item("games", session.get("gameId").getAsString());
            if (session.has("endTime") && seen.add(game.get("id").getAsString())) {
                data.add(game);
            }
        }
        return ok(data);
    }

    // opens a session of the account on a catalogue game; its recordsId is what gameEndRecord closes
    private JsonObject gameStartRecording(Call call) {
        if (item("games", call.form().get("gameId")) == null) {
            return error(400, "游戏不存在");
        }
        List<JsonObject> games = call.account().games;
        JsonObject session = new JsonObject();
        session.addProperty("recordsId", call.account().id + "-" + (games.size() + 1));
        session.addProperty("gameId", call.form().get("gameId"));
        session.addProperty("startTime", Accounts.TIME.format(LocalDateTime.now()));
        games.add(session);
        JsonObject data = new JsonObject();
        data.add("recordsId", session.get("recordsId"));
        return ok(data);
    }

    // closes the account's still open session of that recordsId with its end time
    private JsonObject gameEndRecord(Call call) {
        for (JsonObject session : call.account().games) {
            if (session.get("recordsId").getAsString().equals(call.form().get("recordsId")) && !session.has("endTime")) {
                session.addProperty("endTime", Accounts.TIME.format(LocalDateTime.now()));
                return ok(session.get("recordsId"));
            }
        }
        return error(400, "记录不存在");
    }

    // the label a row starts with: no narrowing by that row
    private static final String ALL = "全部";

    // the rows: every category, then (after 全部) the classes (tags), areas and years of the chosen category's shows
    private JsonObject filterCriteria(Call call) {
        String category = call.form().get("selectTitle");
        Set<String> categories = new LinkedHashSet<>();
        Set<String> classes = new LinkedHashSet<>(List.of(ALL));
        Set<String> areas = new LinkedHashSet<>(List.of(ALL));
        Set<String> years = new TreeSet<>(Comparator.reverseOrder());
        for (JsonElement element : catalogue.getAsJsonArray("shows")) {
            JsonObject show = element.getAsJsonObject();
            categories.add(show.get("category").getAsString());
            if (show.get("category").getAsString().equals(category)) {
                show.getAsJsonArray("tags").forEach(tag -> classes.add(tag.getAsString()));
                areas.add(show.get("area").getAsString());
                years.add(show.get("year").getAsString());
            }
        }
        List<String> yearRow = new ArrayList<>(List.of(ALL));
        yearRow.addAll(years);
        JsonObject data = new JsonObject();
        data.add("pageList", labels("title", categories));
        data.add("classList", labels("classTitle", classes));
        data.add("addList", labels("address", areas));
        data.add("yearList", labels("year", yearRow));
        return ok(data);
    }

    // one row of labels, each with its position as id and its text under the key the app reads
    private static JsonArray labels(String key, Collection<String> texts) {
        JsonArray row = new JsonArray();
        for (String text : texts) {
            JsonObject label = new JsonObject();
            label.addProperty("id", String.valueOf(row.size()));
            label.addProperty(key, text);
            row.add(label);
        }
        return row;
    }

    // the page of the shows that meet every chosen label; a page without shows has no list
    private JsonObject pageFilteringResources(Call call) {
        Map<String, String> form = call.form();
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("shows")) {
            JsonObject show = element.getAsJsonObject();
            List<String> tags = new ArrayList<>();
            show.getAsJsonArray("tags").forEach(tag -> tags.add(tag.getAsString()));
            if (meets(form.get("dongman"), List.of(show.get("category").getAsString())) && meets(form.get("classTitle"), tags)
                    && meets(form.get("address"), List.of(show.get("area").getAsString()))
                    && meets(form.get("year"), List.of(show.get("year").getAsString()))) {
                shows.add(video(show));
            }
        }
        JsonArray list = page(shows, call);
        JsonObject data = new JsonObject();
        if (!list.isEmpty()) {
            data.add("list", list);
        }
        return ok(data);
    }

    // a label left empty or at 全部 lets every show through
    private static boolean meets(String label, List<String> values) {
        return label == null || label.isEmpty() || label.equals(ALL) || values.contains(label);
    }

    // the catalogue's source sites, each searching the site pages of this server
    private JsonObject sourceSiteList(Call call) {
        return ok(catalogue.get("sourceSites"));
    }

    // records the requested title for the account; a title it already asked for is refused
    private JsonObject requestFan(Call call) {
        String title = call.form().getOrDefault("moviesTitle", "");
        if (!call.account().requestedFans.add(title)) {
            return error(400, "已经求过《" + title + "》了，请耐心等待");
        }
        return ok(new JsonPrimitive(title));
    }

    // the show goes (back) to the top of the account's favourites, with the episode and status posted
    private JsonObject addCollect(Call call) {
        putOnTop(call.account().favourites, call);
        return ok(new JsonPrimitive(String.valueOf(call.account().favourites.size())));
    }

    // the posted show, at the posted episode, goes (back) to the top of the list, once
    private static void putOnTop(List<JsonObject> list, Call call) {
        JsonObject record = new JsonObject();
        for (String key : List.of("sourceUrl", "sourceTitle", "sourceId", "sourceIndex", "sourceImg", "sourceEisodese")) {
            record.addProperty(key, call.form().get(key));
        }
        list.removeIf(old -> old.get("sourceUrl").getAsString().equals(call.form().get("sourceUrl")));
        list.add(0, record);
    }

    // removes the account's favourites whose link is among the posted ones (joined by ---)
    private JsonObject deleteFavorites(Call call) {
        List<String> links = List.of(call.form().get("sourceUrl").split("---"));
        call.account().favourites.removeIf(favourite -> links.contains(favourite.get("sourceUrl").getAsString()));
        return ok(new JsonPrimitive(String.valueOf(call.account().favourites.size())));
    }

    // a page of the account's favourites, newest first
    private JsonObject favoriteList(Call call) {
        List<JsonObject> favourites = call.account().favourites;
        JsonObject data = new JsonObject();
        data.addProperty("total", favourites.size());
        data.add("list", page(favourites, call));
        return ok(data);
    }

    // empties the account's watch history
    private JsonObject clearHistoricalData(Call call) {
        call.account().history.clear();
        return ok(JsonNull.INSTANCE);
    }

    // an episode's stream at its catalogue url (.m3u8): an HLS playlist of one segment (.aac), episodeSeconds of silent AAC
    private void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean segment = path.endsWith(".aac");
        String playlist = segment ? path.substring(0, path.length() - 4) + ".m3u8" : path;
        if (episodeOf(baseUrl() + playlist) == null) {
            notFound(exchange);
            return;
        }
        int seconds = catalogue.get("episodeSeconds").getAsInt();
        String name = playlist.substring(playlist.lastIndexOf('/') + 1, playlist.length() - 5);
        byte[] body = segment ? silentAac(seconds) : ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds
                + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + seconds + ".0,\n" + name + ".aac\n#EXT-X-ENDLIST\n").getBytes(UTF_8);
        send(exchange, segment ? "audio/aac" : "application/vnd.apple.mpegurl", body);
    }

    // ADTS frames of AAC-LC, 44.1 kHz stereo, each holding a silent raw block of 1024 samples
    private static byte[] silentAac(int seconds) {
        byte[] silence = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
        int length = 7 + silence.length;
        // syncword, MPEG-4, no CRC; profile LC, sampling index 4, 2 channels; frame length; buffer fullness 0x7FF, one block
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x80 | length >> 11), (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < seconds * 44100 / 1024; i++) {
            out.writeBytes(frame);
            out.writeBytes(silence);
        }
        return out.toByteArray();
    }

    // "<show id>/<episode index>" of the catalogue episode with that media url in any of its show's sources, else null
    private String episodeOf(String url) {
        for (JsonElement show : catalogue.getAsJsonArray("shows")) {
            for (JsonElement source : show.getAsJsonObject().getAsJsonArray("sources")) {
                JsonArray episodes = source.getAsJsonObject().getAsJsonArray("episodes");
                for (int e = 0; e < episodes.size(); e++) {
                    if (episodes.get(e).getAsJsonObject().get("url").getAsString().equals(url)) {
                        return show.getAsJsonObject().get("id").getAsString() + "/" + e;
                    }
                }
            }
        }
        return null;
    }

    // counts the account's play of the show; without VIP every episode it plays (from any source) takes a watched incentive ad of its own, else 510
    private JsonObject buyVideos(Call call) {
        String episode = episodeOf(call.form().get("url"));
        if (episode == null) {
            return error(400, "视频不存在");
        }
        Accounts.Account account = call.account();
        if (!account.isVip() && !account.paidEpisodes.contains(episode)) {
            if (account.paidEpisodes.size() >= account.incentiveAds) {
                return error(510, "暂无播放权限");
            }
            account.paidEpisodes.add(episode);
        }
        int plays = account.plays.merge(episode.split("/")[0], 1, Integer::sum);
        return ok(new JsonPrimitive(String.valueOf(plays)));
    }

    // account: phone codes (the SMS goes to standard output), code/password login, register, unbind, profile, FAQ

    // the brand of the device that bound the phone, if another account has it; no brand when free or the caller's own
    private JsonObject checkPhoneNumberBoundByOtherAccount(Call call) {
        Accounts.Account owner = accounts.byPhone(call.form().get("phoneNumber"));
        JsonObject data = new JsonObject();
        if (owner != null && owner != call.account()) {
            data.addProperty("deviceBrand", owner.deviceBrand);
        }
        return ok(data);
    }

    // a 6-digit code for an 11-digit number, valid 5 minutes, one a minute; printed as the SMS it would send
    private JsonObject obtainVerificationCode(Call call) {
        String phone = call.form().get("phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return error(400, "请输入正确的手机号");
        }
        String code = accounts.issueCode(phone);
        if (code == null) {
            return error(500, "验证码已发送，请稍后再试");
        }
        System.out.println("SMS to " + phone + ": 【" + catalogue.getAsJsonObject("adInfo").get("appName").getAsString()
                + "】您的验证码是" + code + "，5分钟内有效。");
        return ok(new JsonPrimitive("true"));
    }

    // a token of the phone's account; a free phone is bound to the caller's account if it has none
    private JsonObject verificationCodeLogin(Call call) {
        String phone = call.form().get("phone");
        if (!accounts.useCode(phone, call.form().get("code"))) {
            return error(400, "验证码错误或已过期");
        }
        Accounts.Account account = accounts.byPhone(phone);
        if (account == null && call.account().phone != null) {
            return error(400, "该手机号未注册");
        }
        if (account == null) {
            account = call.account();
            account.phone = phone;
            account.deviceBrand = call.headers().getFirst("deviceBrand");
        }
        return ok(new JsonPrimitive(accounts.signIn(account)));
    }

    // a token of the phone's account if the password is the one it registered with
    private JsonObject passwordLogin(Call call) {
        Accounts.Account account = accounts.byPhone(call.form().get("phone"));
        if (account == null) {
            return error(400, "该手机号未注册");
        }
        if (account.password == null || !account.password.equals(call.form().get("password"))) {
            return error(400, "密码错误");
        }
        return ok(new JsonPrimitive(accounts.signIn(account)));
    }

    // registering: the caller's account takes a free phone and the password, given the phone's code
    private JsonObject bindPhone(Call call) {
        String phone = call.form().get("phoneNumber");
        if (accounts.byPhone(phone) != null) {
            return error(400, "该手机号已被注册");
        }
        if (!accounts.useCode(phone, call.form().get("code"))) {
            return error(400, "验证码错误或已过期");
        }
        Accounts.Account account = call.account();
        account.phone = phone;
        account.password = call.form().get("password");
        account.deviceBrand = call.headers().getFirst("deviceBrand");
        return ok(new JsonPrimitive("true"));
    }

    // the caller's phone (and its password) is removed, given a code sent to that phone
    private JsonObject unbindPhoneNumber(Call call) {
        Accounts.Account account = call.account();
        if (account.phone == null) {
            return error(400, "当前账号未绑定手机");
        }
        if (!accounts.useCode(account.phone, call.form().get("code"))) {
            return error(400, "验证码错误或已过期");
        }
        account.phone = null;
        account.password = null;
        return ok(new JsonPrimitive("true"));
    }

    // the caller's nickname (not blank), gender and birthday as posted
    private JsonObject changeUserNickname(Call call) {
        String nickname = call.form().getOrDefault("newNickName", "").trim();
        if (nickname.isEmpty()) {
            return error(400, "昵称不能为空");
        }
        Accounts.Account account = call.account();
        account.nickname = nickname;
        account.gender = call.form().get("gender");
        account.birthday = call.form().get("birthday");
        return ok(new JsonPrimitive("true"));
    }

    // the posted image (multipart "file", up to 1 MB) becomes the caller's avatar; data is its new URL
    private JsonObject uploadProfilePicture(Call call) {
        byte[] image = call.files().get("file");
        if (image == null || image.length == 0) {
            return error(400, "请选择图片");
        }
        if (image.length > 1024 * 1024) {
            return error(400, "图片大于1MB，无法上传");
        }
        Accounts.Account account = call.account();
        account.avatar = image;
        account.avatarVersion++;
        return ok(new JsonPrimitive(avatarUrl(account)));
    }

    // /avatar/<id>?v=<upload count>: the count makes each new upload a new URL
    private String avatarUrl(Accounts.Account account) {
        return account.avatar == null ? "" : baseUrl() + "/avatar/" + account.id + "?v=" + account.avatarVersion;
    }

    // the uploaded avatar of the account /avatar/<id>, typed by its first bytes
    private void avatarImage(HttpExchange exchange) throws IOException {
        Accounts.Account account = accounts.byId(exchange.getRequestURI().getPath().substring("/avatar/".length()));
        if (account == null || account.avatar == null) {
            notFound(exchange);
            return;
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(account.avatar));
        send(exchange, Objects.toString(type, "application/octet-stream"), account.avatar);
    }

    // a picture the catalogue names, /img/<file>: the files of resources/img, each of one colour
    private void catalogueImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
            if (in == null) {
                notFound(exchange);
                return;
            }
            send(exchange, URLConnection.guessContentTypeFromName(path), in.readAllBytes());
        }
    }

    // the catalogue's questions of the app kind posted as types
    private JsonObject frequentlyAskedQuestions(Call call) {
        JsonArray data = new JsonArray();
        for (JsonElement question : catalogue.getAsJsonArray("questions")) {
            if (question.getAsJsonObject().get("types").getAsString().equals(call.form().get("types"))) {
                data.add(question);
            }
        }
        return ok(data);
    }

    /** Bans the account with that id, as the backend's staff would: its calls then get 5005. */
    public void ban(String accountId) {
        accounts.ban(accountId);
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
        JsonObject item = item("memberPackages", call.form().get("packageId"));
        if (item == null) {
            return error(400, "套餐不存在");
        }
        int price = item.get("requiredCoins").getAsInt();
        if (account.goldCoin < price) {
            return error(400, "金币不足，还差" + (price - account.goldCoin) + "金币");
        }
        account.goldCoin -= price;
        accounts.addVip(account, Duration.ofDays(item.get("days").getAsInt()));
        return ok(new JsonPrimitive(Accounts.TIME.format(account.vipUntil)));
    }
}
