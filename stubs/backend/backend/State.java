/*
 * Backend replacement (stub): the in-memory state of the stand-in servers. Wallets (with password,
 * PIN, bound device, balance and their transactions), bearer tokens and OTPs, plus the reference
 * data of seed.json (countries, limits, transfer fees, banks, billers, merchants, products).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class State {

    public static final class Wallet {
        public String password, pin, currency, level = "1";
        /** The device the wallet is bound to; null until the first sign-in binds one. */
        public String device_id;
        public BigDecimal balance = BigDecimal.ZERO;
        /** The wallet as RegisterDevice: names, email, wallet_no, scheme_code, account_id, account_num,
         *  card_num, sort_code, country_code (calling code), address{line1, city, state, post_code, country}. */
        public JsonObject profile;
        /** TransactionItems, oldest first. */
        public final List<JsonObject> transactions = new ArrayList<>();
        /** Bank accounts linked to the wallet (Userbank: id, bank_name, account_no) and its savings pots. */
        public final List<JsonObject> banks = new ArrayList<>(), pots = new ArrayList<>();
        /** The inbox: Notifications {name, title, message, type, link, multimedia, date}, oldest first (State.notifyWallet). */
        public final List<JsonObject> notifications = new ArrayList<>();
        /** Payment cards on the wallet's account: card_id, card_status, ledger_id, type, pan, expiry, cvv, pin. */
        public final List<JsonObject> cards = new ArrayList<>();

        /** POS payment prompts waiting for this wallet to pay them (ModulrPayment as the app reads it). */
        public final List<JsonObject> posPrompts = new ArrayList<>();

        public String get(String field) { return str(profile, field); }
        public String no() { return get("wallet_no"); }
        public String country() { return str(profile.getAsJsonObject("address"), "country"); }
    }

    public static final class Otp {
        public final String sid, code, walletNo;

        Otp(String sid, String code, String walletNo) { this.sid = sid; this.code = code; this.walletNo = walletNo; }
    }

    /** An identity scan (the identity service's replacement, Identity): its parts by side, the face capture,
     *  and its status, PENDING until finalized, then APPROVED or ERROR with the reason. The app backend's
     *  validateKyc reports it by its reference. */
    public static final class Scan {
        public final String reference, userReference;
        public final Map<String, JsonObject> parts = new LinkedHashMap<>();
        public JsonObject liveness;
        public String status = "PENDING", reason;

        Scan(String reference, String userReference) { this.reference = reference; this.userReference = userReference; }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** seed.json as loaded; areas read their reference data from it. */
    public final JsonObject seed;
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Otp> otps = new LinkedHashMap<>();

    /** The identity scans by reference. */
    public final Map<String, Scan> scans = new LinkedHashMap<>();

    private State(JsonObject seed) { this.seed = seed; }

    static State load() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        State state = new State(seed);
        for (JsonElement w : seed.getAsJsonArray("wallets")) state.add(Backend.GSON.fromJson(w, Wallet.class));
        // Seed transactions run like live ones: "from"/"to" are wallet numbers (absent: an outside party,
        // described by the item's own src_/des_ fields), dated "days_ago" days back at "time".
        for (JsonElement e : seed.getAsJsonArray("transactions")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            LocalDate day = LocalDate.now().minusDays(t.remove("days_ago").getAsLong());
            t.addProperty("date", day + "T" + t.remove("time").getAsString());
            Wallet from = state.wallet(str(t, "from")), to = state.wallet(str(t, "to"));
            t.remove("from");
            t.remove("to");
            state.transfer(from, to, new BigDecimal(t.remove("amount").getAsString()), t);
        }
        // Merchants' messages: a text with "type" and its "link" or "multimedia", days_ago days back.
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            String date = LocalDate.now().minusDays(n.get("days_ago").getAsLong()) + "T09:00:00";
            JsonObject added = state.notifyWallet(state.wallet(str(n, "wallet")), str(n, "name"), str(n, "title"), str(n, "message"), date);
            for (String key : new String[]{"type", "link", "multimedia"}) if (n.has(key)) added.add(key, n.get(key));
        }
        return state;
    }

    public Wallet add(Wallet wallet) {
        wallets.put(wallet.no(), wallet);
        return wallet;
    }

    /** The wallet with this wallet number, account id, account number or card number; else null. */
    public Wallet wallet(String id) {
        if (id == null || id.isEmpty()) return null;
        if (wallets.containsKey(id)) return wallets.get(id);
        for (Wallet w : wallets.values()) {
            if (id.equals(w.get("account_id")) || id.equals(w.get("account_num")) || id.equals(w.get("card_num"))) return w;
        }
        return null;
    }

    public Collection<Wallet> wallets() { return wallets.values(); }

    /** A new bearer token for the wallet (sign-in). */
    public String issueToken(Wallet wallet) {
        String token = hex(20);
        tokens.put(token, wallet.no());
        return token;
    }

    /** The wallet of an "Authorization: Bearer <token>" header, or null. */
    public Wallet byToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return wallet(tokens.get(authorization.substring(7).trim()));
    }

    /** Issues a 6-digit code for the wallet; the "SMS" is this line on the console. */
    public Otp issueOtp(Wallet wallet) {
        Otp otp = new Otp(hex(12), String.format("%06d", RANDOM.nextInt(1_000_000)), wallet.no());
        otps.put(otp.sid, otp);
        System.out.println("[backend] OTP for wallet " + wallet.no() + ": " + otp.code);
        return otp;
    }

    /** True when the code matches the one issued under sid for this wallet; a code works once. */
    public boolean checkOtp(String sid, String code, Wallet wallet) {
        Otp otp = otps.get(sid);
        if (otp == null || wallet == null || !otp.walletNo.equals(wallet.no()) || !otp.code.equals(code)) return false;
        otps.remove(sid);
        return true;
    }

    /** The last code issued for a wallet and not used yet (what the user reads from the SMS). */
    public Otp lastOtp(String walletNo) {
        Otp last = null;
        for (Otp otp : otps.values()) if (otp.walletNo.equals(walletNo)) last = otp;
        return last;
    }

    /**
     * Moves amount from src to dst (either may be null: an outside party) and records one
     * TransactionItem in both wallets' histories. Fields already in item are kept; the parties,
     * amounts, date and references are filled in. dst is credited des_amount_paid when item gives
     * it (another currency), else amount. The caller checks the balance first.
     */
    public JsonObject transfer(Wallet src, Wallet dst, BigDecimal amount, JsonObject item) {
        JsonObject t = item.deepCopy();
        party(t, "src_", src);
        party(t, "des_", dst);
        BigDecimal credited = t.has("des_amount_paid") ? new BigDecimal(str(t, "des_amount_paid")) : amount;
        putIfAbsent(t, "src_amount_paid", money(amount));
        putIfAbsent(t, "des_amount_paid", money(credited));
        putIfAbsent(t, "trans_type", "Wallet");
        putIfAbsent(t, "channel_id", "mobile");
        putIfAbsent(t, "date", LocalDateTime.now().format(DATE));
        putIfAbsent(t, "ref_no", "XC" + (1_000_000_000L + RANDOM.nextInt(1_000_000_000)));
        putIfAbsent(t, "reference_no", str(t, "ref_no"));
        if (src != null) {
            src.balance = src.balance.subtract(amount);
            src.transactions.add(t);
        }
        if (dst != null) {
            dst.balance = dst.balance.add(credited);
            dst.transactions.add(t);
        }
        String from = (str(t, "src_first_name") + " " + str(t, "src_last_name")).replace("null", "").trim();
        String to = (str(t, "des_first_name") + " " + str(t, "des_last_name")).replace("null", "").trim();
        if (src != null) notifyWallet(src, to, "Payment sent", money(amount) + " " + src.currency + " to " + to, str(t, "date"));
        if (dst != null) notifyWallet(dst, from, "Money received", money(credited) + " " + dst.currency + " from " + from, str(t, "date"));
        return t;
    }

    /**
     * Adds a text notification to the wallet's inbox, dated date ("yyyy-MM-ddTHH:mm:ss"; null: now), and
     * returns it: a caller may set "type" (link, docs, video, youtube, audio), "link" or "multimedia" on it.
     * Transfers notify both parties; other areas (a POS prompt, ...) call this for their own messages.
     */
    public JsonObject notifyWallet(Wallet wallet, String name, String title, String message, String date) {
        JsonObject n = new JsonObject();
        n.addProperty("name", name);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("type", "text");
        n.addProperty("date", date == null ? LocalDateTime.now().format(DATE) : date);
        wallet.notifications.add(n);
        return n;
    }

    /** The wallet and the wallets added to it or beside it (their profiles' base_wallet), which share its password. */
    public List<Wallet> linked(Wallet wallet) {
        String base = wallet.get("base_wallet") == null ? wallet.no() : wallet.get("base_wallet");
        List<Wallet> linked = new ArrayList<>();
        for (Wallet w : wallets.values()) if (w.no().equals(base) || base.equals(w.get("base_wallet"))) linked.add(w);
        return linked;
    }

    /** The wallet's transactions as the app's Transaction list: one {_id: "yyyy-MM-ddT00:00:00.000Z",
     *  transactions: [...]} per day, the newest day and item first. */
    public JsonArray history(Wallet wallet) {
        TreeMap<String, JsonArray> days = new TreeMap<>();
        for (JsonObject t : wallet.transactions) {
            days.computeIfAbsent(str(t, "date").substring(0, 10), d -> new JsonArray()).add(t);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> day : days.descendingMap().entrySet()) {
            JsonArray items = new JsonArray();
            for (int i = day.getValue().size() - 1; i >= 0; i--) items.add(day.getValue().get(i));
            JsonObject group = new JsonObject();
            group.addProperty("_id", day.getKey() + "T00:00:00.000Z");
            group.add("transactions", items);
            list.add(group);
        }
        return list;
    }

    /** Starts an identity scan for the user reference under a new scan reference. */
    public Scan newScan(String userReference) {
        Scan scan = new Scan("scan-" + hex(8), userReference);
        scans.put(scan.reference, scan);
        return scan;
    }

    /** The seed entry of a "countries" list whose alpha2Code, callingCode or currencyCode is code. */
    public JsonObject country(String code) {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (code != null && (code.equalsIgnoreCase(str(c, "alpha2Code")) || code.equals(str(c, "callingCode"))
                    || code.equalsIgnoreCase(str(c, "currencyCode")))) return c;
        }
        return null;
    }

    public static String money(BigDecimal amount) { return amount.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** A string member, or null when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static void party(JsonObject t, String prefix, Wallet w) {
        if (w == null) return;
        putIfAbsent(t, prefix + "account", w.no());
        putIfAbsent(t, prefix + "first_name", w.get("first_name"));
        putIfAbsent(t, prefix + "last_name", w.get("last_name"));
        putIfAbsent(t, prefix + "sort_route_no", w.get("sort_code") == null ? "" : w.get("sort_code"));
        putIfAbsent(t, prefix + "country_code", w.country());
        putIfAbsent(t, prefix + "scheme_code", w.get("scheme_code"));
    }

    private static void putIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key)) o.addProperty(key, value);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
