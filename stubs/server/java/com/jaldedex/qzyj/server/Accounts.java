// Stand-in for the app's backend (media-host.example / console-host.example): the accounts (a guest one per device), their login tokens and phone codes, and what the backend keeps per account, in memory.
package com.jaldedex.qzyj.server;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Accounts {
    static final Duration TOKEN_LIFETIME = Duration.ofDays(30);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Account {
        final String id;
        String nickname;
        int goldCoin;
        int grade;
        LocalDateTime vipUntil;
        boolean giftTaken;
        int adsShown;
        int incentiveAds;
        int playsOpened;
        final List<JsonObject> history = new ArrayList<>();
        // game sessions (gameStartRecording, closed by gameEndRecord), oldest first
        final List<JsonObject> games = new ArrayList<>();
        // titles the account asked to be added (求番)
        final Set<String> requestedFans = new LinkedHashSet<>();
        // favourites (addCollect), newest first
        final List<JsonObject> favourites = new ArrayList<>();
        // the episodes ("<show>/<index>") incentive ads paid for, and the plays per show
        final Set<String> paidEpisodes = new HashSet<>();
        final Map<String, Integer> plays = new HashMap<>();
        // account: the bound phone with its password and the brand of the device that bound it, profile, ban
        String phone;
        String password;
        String deviceBrand;
        String gender;
        String birthday;
        byte[] avatar;
        int avatarVersion;
        boolean banned;
        // tasks and coins: the days signed, make-ups done per day, plays open (recordsId -> start), seconds watched per day, tasks claimed (type -> day)
        final Set<LocalDate> signedDays = new HashSet<>();
        final Map<LocalDate, Integer> makeUps = new HashMap<>();
        final Map<String, LocalDateTime> playsStarted = new HashMap<>();
        final Map<LocalDate, Long> secondsWatched = new HashMap<>();
        final Map<String, LocalDate> tasksClaimed = new HashMap<>();

        Account(String id) {
            this.id = id;
            this.nickname = "游客" + id;
        }

        boolean isVip() {
            return vipUntil != null && vipUntil.isAfter(LocalDateTime.now());
        }
    }

    private record Session(Account account, Instant expires) {
    }

    private final Map<String, Account> byDevice = new HashMap<>();
    private final Map<String, Session> byToken = new HashMap<>();
    private int nextId = 10001;

    /** Finds or creates the guest account of the device and issues it a fresh token. */
    synchronized String login(String deviceId) {
        return signIn(byDevice.computeIfAbsent(deviceId, d -> new Account(String.valueOf(nextId++))));
    }

    /** The account a still valid token belongs to, else null. */
    synchronized Account byToken(String token) {
        Session session = token == null ? null : byToken.get(token);
        if (session == null || session.expires().isBefore(Instant.now())) {
            byToken.remove(token);
            return null;
        }
        return session.account();
    }

    /** Adds the one-time gift of VIP time (from now, or from the end of a running VIP); false if already taken. */
    synchronized boolean giftVip(Account account, Duration time) {
        if (account.giftTaken) {
            return false;
        }
        account.giftTaken = true;
        addVip(account, time);
        return true;
    }

    /** Adds VIP time, from now or from the end of a running VIP. */
    synchronized void addVip(Account account, Duration time) {
        LocalDateTime from = account.isVip() ? account.vipUntil : LocalDateTime.now();
        account.vipUntil = from.plus(time);
    }

    /** Every account, for what the backend counts over all of them (the most played game). */
    synchronized List<Account> all() {
        return new ArrayList<>(byDevice.values());
    }

    static final Duration CODE_LIFETIME = Duration.ofMinutes(5);
    static final Duration CODE_RESEND = Duration.ofSeconds(60);

    private record Code(String code, Instant issued) {
    }

    private final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Issues a fresh 6-digit code for the phone; null while the last one is younger than CODE_RESEND. */
    synchronized String issueCode(String phone) {
        Code last = codes.get(phone);
        if (last != null && last.issued().plus(CODE_RESEND).isAfter(Instant.now())) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, Instant.now()));
        return code;
    }

    /** True if the code is the phone's last issued one and not expired; a matching code is used up. */
    synchronized boolean useCode(String phone, String code) {
        Code issued = phone == null ? null : codes.get(phone);
        if (issued == null || !issued.code().equals(code) || issued.issued().plus(CODE_LIFETIME).isBefore(Instant.now())) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The account the phone is bound to, else null. */
    synchronized Account byPhone(String phone) {
        return byDevice.values().stream().filter(a -> phone != null && phone.equals(a.phone)).findFirst().orElse(null);
    }

    /** The account with that id, else null. */
    synchronized Account byId(String id) {
        return byDevice.values().stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    /** Issues the account a fresh token, as a login on any device. */
    synchronized String signIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, new Session(account, Instant.now().plus(TOKEN_LIFETIME)));
        return token;
    }

    /** Bans the account with that id: the server then answers its calls with 5005. */
    synchronized void ban(String id) {
        Account account = byId(id);
        if (account != null) {
            account.banned = true;
        }
    }

    /** The days signed in a row up to and including the day (0 when the day itself is not signed). */
    synchronized int streak(Account account, LocalDate day) {
        int days = 0;
        while (account.signedDays.contains(day.minusDays(days))) {
            days++;
        }
        return days;
    }

    /** Closes the play openPlay started under the recordsId: its time counts as watched today. */
    synchronized void endPlay(Account account, String recordsId) {
        LocalDateTime start = account.playsStarted.remove(recordsId);
        if (start != null) {
            account.secondsWatched.merge(LocalDate.now(), Duration.between(start, LocalDateTime.now()).getSeconds(), Long::sum);
        }
    }
}
