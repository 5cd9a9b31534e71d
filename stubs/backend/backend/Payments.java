/*
 * Backend replacement (stub), area "payments": what the payment screens call. Banks and the names
 * of bank accounts, wallets looked up by number, exchange rates with the local or international fee
 * rule of the sender's country, billers, mobile networks and bill categories, bill customers checked
 * against the biller's records, merchants, their states and products, the one-time code and the
 * validation code a payment needs, and the payments themselves (MerchantApi.makePayment,
 * makeUkPayment, makeToUkPayment, makeIntPayment, makeSwitchITPayment), which check the PIN, the
 * code and the balance and move the money. Reference data: seed.json (countries, banks, billers,
 * merchants) and payments.json beside it.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import static backend.State.money;
import static backend.State.str;

final class Payments implements Backend.Area {

    /** The sort code the app gives its own accounts (ApplicationManager.APP_SORT_CODE). */
    private static final String APP_SORT_CODE = "123456";
    private static final List<String> ACTIONS = Arrays.asList("dynamicgiving", "generalmerchants", "mistrels", "schoolpayments");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            Payments.class.getResourceAsStream("/backend/payments.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /** Validation codes issued and not used yet: code -> {payerId, src_amount}. */
    private final Map<String, JsonObject> validations = new HashMap<>();

    @Override
    public void register(Backend b) {
        b.open("GET", "/source/details/account/{account_no}/{sort_code}", this::accountHolder);
        b.auth("GET", "/source/details/account/{currency}/{bank_code}/{account_no}", this::bankAccountName);
        b.auth("GET", "/banks/{country_code}", this::banks);
        b.auth("GET", "/api/exchange-rates/transferfees/{type}/{src}/{dest}", this::rates);
        b.auth("GET", "payment/{country_code}/{type}", this::billers);
        b.auth("GET", "switchit/payment/validate/{ref_no}/{country_code}/{currency}/{provider_id}", this::billCustomer);
        b.auth("GET", "/airtime/{country_code}", this::networks);
        b.auth("GET", "utilities/{country_code}", this::billCategories);
        b.auth("GET", "{type}/{country_code}/{query}", req -> merchants(req, req.path("type"), null));
        b.auth("GET", "schoolpayments/{country_code}/{type}/{query}", req -> merchants(req, "schoolpayments", req.path("type")));
        b.auth("GET", "{type}/{country_code}/states", this::states);
        b.auth("GET", "{type}/products/{merchant_id}", this::products);
        b.auth("GET", "products/{merchant_id}", this::products);
        b.auth("GET", "/source/otp/{phone_number}/{scheme_code}", this::otp);
        b.open("POST", "//esa-sandbox.fintech.example/transaction/validate", this::validate);
        b.auth("POST", "/psp/payment/local-notUK", req -> pay(req, "local-notUK"));
        b.auth("POST", "/psp/payment/local", req -> pay(req, "local"));
        b.auth("POST", "/psp/payment", req -> pay(req, "uk"));
        b.auth("POST", "/psp/payment/international-toUK", req -> pay(req, "international-toUK"));
        b.auth("POST", "/psp/payment/international-notUK", req -> pay(req, "international-notUK"));
    }

    /** A wallet held with the app (RegisterDevice), by account or wallet number with its sort code or scheme code. */
    private Reply accountHolder(Req req) {
        Wallet w = req.state().wallet(req.path("account_no"));
        String code = req.path("sort_code");
        if (w == null || !(code.equals(w.get("sort_code")) || code.equals(w.get("scheme_code"))
                || (code.equals(APP_SORT_CODE) && !w.get("sort_code").isEmpty()))) {
            return Reply.error(404, "No account with this number was found");
        }
        return Reply.ok(w.profile);
    }

    /** AccountDetailsResponse: response_code "0" and the holder's name, or "25" when the bank has no such account. */
    private Reply bankAccountName(Req req) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("bank_accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (req.path("bank_code").equals(str(a, "bank_code")) && req.path("account_no").equals(str(a, "account_no"))) {
                answer.addProperty("response_code", "0");
                answer.addProperty("response_message", str(a, "name"));
                return Reply.ok(answer);
            }
        }
        answer.addProperty("response_code", "25");
        answer.addProperty("response_message", "Unable to locate account " + req.path("account_no"));
        return Reply.ok(answer);
    }

    private Reply banks(Req req) {
        String country = alpha2(req.state(), req.path("country_code"));
        JsonArray banks = new JsonArray();
        for (JsonElement e : req.state().seed.getAsJsonArray("banks")) {
            if (e.getAsJsonObject().get("country").getAsString().equals(country)) banks.add(e);
        }
        return Reply.ok(banks);
    }

    /** Rates: the value of one {src} unit in {dest}, the fee rule (local or international) and the settlement accounts. */
    private Reply rates(Req req) {
        State state = req.state();
        JsonObject src = state.country(req.path("src")), dest = state.country(req.path("dest"));
        if (src == null || dest == null) return Reply.error(400, "Unknown currency");
        String from = req.query("src_country_code") != null ? alpha2(state, req.query("src_country_code")) : str(src, "alpha2Code");
        String to = req.query("des_country_code") != null ? alpha2(state, req.query("des_country_code")) : str(dest, "alpha2Code");
        JsonObject rate = new JsonObject();
        rate.addProperty("source_value", 1);
        rate.addProperty("destination_value", rate(str(src, "currencyCode"), str(dest, "currencyCode")));
        JsonArray feeAccounts = state.seed.getAsJsonObject("transfer_fees").getAsJsonArray(from);
        JsonObject fees = feeAccounts == null ? new JsonObject() : feeAccounts.get(0).getAsJsonObject().deepCopy();
        fees.add("fees", feeRule(from, !from.equals(to)));
        JsonObject rates = new JsonObject();
        rates.add("rates", rate);
        rates.add("transferfees", fees);
        rates.add("src_settlement", data.getAsJsonObject("settlement").get(from));
        rates.add("des_settlement", data.getAsJsonObject("settlement").get(to));
        return Reply.ok(rates);
    }

    /** Billers (Cable) of a kind ("CABLE", "ELECTRICITY", ...) in a country. */
    private Reply billers(Req req) {
        String country = alpha2(req.state(), req.path("country_code"));
        JsonArray found = new JsonArray();
        for (JsonObject biller : billers(req.state())) {
            if (country.equals(str(biller, "country_code")) && req.path("type").equalsIgnoreCase(str(biller, "type"))) found.add(biller);
        }
        return Reply.ok(found);
    }

    /** ProviderCustomer: the biller's record of a customer number, or for a mobile network the number when it is one of that network's. */
    private Reply billCustomer(Req req) {
        String ref = req.path("ref_no"), provider = req.path("provider_id");
        JsonObject network = network(req.path("country_code"), provider);
        JsonObject verification = new JsonObject();
        if (network != null) {
            String national = ref.replaceFirst("^\\+?" + str(req.state().country(req.path("country_code")), "callingCode"), "0");
            boolean ours = false;
            for (JsonElement prefix : network.getAsJsonArray("prefixes")) ours |= national.startsWith(prefix.getAsString());
            if (!ours || national.length() < 10) return Reply.error(404, ref + " is not an " + str(network, "name") + " number");
            verification.addProperty("bill", str(network, "name"));
            verification.addProperty("billAccountId", ref);
            verification.addProperty("billAccountIdDetails", "Mobile:" + national);
        } else {
            JsonObject biller = null;
            for (JsonObject b : billers(req.state())) {
                if (provider.equals(str(b, "provider_id")) || provider.equals(str(b, "id"))) biller = b;
            }
            JsonObject customer = null;
            for (JsonElement e : data.getAsJsonArray("bill_customers")) {
                JsonObject c = e.getAsJsonObject();
                if (biller != null && str(biller, "provider_id").equals(str(c, "provider_id")) && ref.equals(str(c, "ref_no"))) customer = c;
            }
            if (customer == null) {
                return Reply.error(404, "No customer with number " + ref + (biller == null ? "" : " at " + str(biller, "name")));
            }
            verification.addProperty("bill", str(biller, "name"));
            verification.addProperty("billAccountId", ref);
            verification.addProperty("billAccountIdDetails", ref + "~" + str(biller, "provider_id") + "~" + str(customer, "name"));
            if (customer.get("products").isJsonArray()) {
                JsonObject lists = new JsonObject();
                lists.add("product", customer.get("products"));
                verification.add("billProductLists", lists);
            }
        }
        JsonObject message = new JsonObject();
        message.add("billVerification", verification);
        JsonObject providerCustomer = new JsonObject();
        providerCustomer.add("message", message);
        return Reply.ok(providerCustomer);
    }

    private Reply networks(Req req) {
        JsonArray networks = data.getAsJsonObject("networks").getAsJsonArray(alpha2(req.state(), req.path("country_code")));
        return Reply.ok(networks == null ? new JsonArray() : networks);
    }

    /** BillsCategory {id, name} of each kind of biller the country has. */
    private Reply billCategories(Req req) {
        String country = alpha2(req.state(), req.path("country_code"));
        TreeSet<String> kinds = new TreeSet<>();
        for (JsonObject biller : billers(req.state())) {
            if (country.equals(str(biller, "country_code"))) kinds.add(str(biller, "type"));
        }
        JsonArray categories = new JsonArray();
        for (String kind : kinds) {
            JsonObject category = new JsonObject();
            category.addProperty("id", kind);
            category.addProperty("name", str(data.getAsJsonObject("bill_categories"), kind));
            categories.add(category);
        }
        return Reply.ok(categories);
    }

    /** Merchants of an action in a country whose name holds the query or whose state is it; schools also by level. */
    private Reply merchants(Req req, String action, String level) {
        if (!ACTIONS.contains(action)) return Reply.error(404, "Not found");
        String country = alpha2(req.state(), req.path("country_code"));
        String query = req.path("query").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject m : merchants(req.state(), action)) {
            if (country.equals(str(m, "country_code")) && (level == null || level.equals(str(m, "level")))
                    && (str(m, "reg_name").toLowerCase(Locale.ROOT).contains(query) || query.equalsIgnoreCase(str(m, "state")))) {
                JsonObject merchant = m.deepCopy();
                merchant.remove("products");
                found.add(merchant);
            }
        }
        return Reply.ok(found);
    }

    /** State {_id} of each state the action's merchants in the country are in. */
    private Reply states(Req req) {
        String country = alpha2(req.state(), req.path("country_code"));
        TreeSet<String> names = new TreeSet<>();
        for (JsonObject m : merchants(req.state(), req.path("type"))) {
            if (country.equals(str(m, "country_code"))) names.add(str(m, "state"));
        }
        JsonArray states = new JsonArray();
        for (String name : names) {
            JsonObject state = new JsonObject();
            state.addProperty("_id", name);
            states.add(state);
        }
        return Reply.ok(states);
    }

    /** ProductResponse: the merchant's products and the merchant fee rule. */
    private Reply products(Req req) {
        for (JsonObject m : merchants(req.state(), null)) {
            if (req.path("merchant_id").equals(str(m, "merchant_id"))) {
                JsonObject response = new JsonObject();
                response.add("data", m.get("products"));
                response.add("merchant_fees", data.get("merchant_fees"));
                return Reply.ok(response);
            }
        }
        return Reply.error(404, "Merchant not found");
    }

    /** A one-time code for the caller's own wallet; the "SMS" is a console line (State.issueOtp). */
    private Reply otp(Req req) {
        Wallet w = req.state().wallet(req.path("phone_number"));
        if (w == null || w != req.wallet()) return Reply.error(403, "This is not your wallet");
        JsonObject otp = new JsonObject();
        otp.addProperty("otp_sid", req.state().issueOtp(w).sid);
        return Reply.ok(otp);
    }

    /** TransactionValidation -> {status, otp_sid: the validation (dl) code} for that payer and amount. */
    private Reply validate(Req req) {
        JsonObject params = req.body().getAsJsonObject("transaction_params");
        BigDecimal amount = amount(params, "src_amount");
        if (params == null || req.state().wallet(str(params, "payerId")) == null || amount == null) {
            return Reply.error(400, "The transaction could not be validated");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 16; i++) code.append(Integer.toHexString(RANDOM.nextInt(16)));
        validations.put(code.toString(), params);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("otp_sid", code.toString());
        return Reply.json(200, reply);
    }

    /**
     * ModulrPayment: checks the PIN, the one-time code, the validation code and that the route
     * fits where the money goes; then takes amount and fee from the payer and, for another wallet,
     * credits it the amount in its currency. Anything else (a bank, a biller, a merchant, a phone)
     * is paid outside and only recorded.
     */
    private Reply pay(Req req, String route) {
        State state = req.state();
        Wallet w = req.wallet();
        JsonObject b = req.body();
        if (!w.pin.equals(str(b, "pin"))) return Reply.error(401, "Incorrect transaction PIN");
        if (!state.checkOtp(str(b, "otp_sid"), str(b, "OTP"), w)) return Reply.error(400, "The one-time code is wrong or has expired");
        BigDecimal amount = amount(b, "amount");
        JsonObject validation = validations.remove(String.valueOf(str(b, "dl_code")));
        if (amount == null || validation == null || state.wallet(str(validation, "payerId")) != w
                || amount.compareTo(amount(validation, "src_amount")) != 0) {
            return Reply.error(400, "The payment could not be validated");
        }
        String from = w.country(), to = str(b, "dest_country") == null ? from : alpha2(state, str(b, "dest_country"));
        boolean international = !from.equals(to);
        boolean fits;
        switch (route) {
            case "local": fits = !international; break;
            case "uk": fits = !international && from.equals("GB"); break;
            case "local-notUK": fits = !international && !from.equals("GB"); break;
            case "international-toUK": fits = international && to.equals("GB"); break;
            default: fits = international && !to.equals("GB");
        }
        if (!fits) return Reply.error(400, "This payment can't be made from " + from + " to " + to + " on this route");
        BigDecimal fee = b.has("fees") && b.get("fees").getAsBoolean() ? fee(feeRule(from, international), amount) : BigDecimal.ZERO;
        if (w.balance.compareTo(amount.add(fee)) < 0) return Reply.error(400, "Insufficient balance");
        String fromCurrency = str(state.country(from), "currencyCode"), toCurrency = str(state.country(to), "currencyCode");
        BigDecimal received = amount.multiply(BigDecimal.valueOf(rate(fromCurrency, toCurrency)), MathContext.DECIMAL64);
        Wallet payee = route.equals("local") ? null : state.wallet(str(b, "dest_wallet_no"));
        JsonObject item = new JsonObject();
        item.addProperty("trans_type", str(b, "type"));
        item.addProperty("channel_id", str(b, "channel_id"));
        item.addProperty("description", str(b, "description"));
        item.addProperty("des_amount_paid", money(received));
        item.addProperty("des_country_code", to);
        if (payee == null) {
            String account = str(b, "accountNumber") != null && !str(b, "accountNumber").isEmpty() ? str(b, "accountNumber")
                    : str(b, "ref_no") != null ? str(b, "ref_no") : str(b, "dest_wallet_no");
            item.addProperty("des_account", account);
            item.addProperty("des_first_name", str(b, "dest_person"));
            item.addProperty("des_last_name", "");
            item.addProperty("des_sort_route_no", str(b, "sortCode") == null ? "" : str(b, "sortCode"));
            item.addProperty("des_scheme_code", str(b, "dest_scheme"));
        }
        JsonObject t = state.transfer(w, payee, amount.add(fee), item);
        BulkStatement.promptPaid(w, str(b, "ref_no"));
        JsonObject result = new JsonObject();
        result.addProperty("message", String.format("%s %s paid to %s (fee %s). Reference %s", fromCurrency, money(amount),
                str(t, "des_first_name") + (str(t, "des_last_name").isEmpty() ? "" : " " + str(t, "des_last_name")), money(fee), str(t, "ref_no")));
        result.addProperty("ref_no", str(t, "ref_no"));
        return Reply.ok(result);
    }

    private JsonObject feeRule(String country, boolean international) {
        JsonObject rules = data.getAsJsonObject("fees").getAsJsonObject(country);
        return rules.getAsJsonObject(international ? "international" : "local");
    }

    /** Flat plus a percentage of the amount, kept between the caps. */
    private static BigDecimal fee(JsonObject rule, BigDecimal amount) {
        BigDecimal fee = rule.get("flat").getAsBigDecimal()
                .add(amount.multiply(rule.get("percentage").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
        fee = fee.min(rule.get("maximum_cap").getAsBigDecimal()).max(rule.get("minimum_cap").getAsBigDecimal());
        return fee.setScale(2, RoundingMode.HALF_UP);
    }

    /** What one unit of from is worth in to. */
    private float rate(String from, String to) {
        JsonObject perUsd = data.getAsJsonObject("per_usd");
        return perUsd.get(to).getAsBigDecimal().divide(perUsd.get(from).getAsBigDecimal(), MathContext.DECIMAL32).floatValue();
    }

    private JsonObject network(String country, String id) {
        JsonArray networks = data.getAsJsonObject("networks").getAsJsonArray(country);
        if (networks != null) {
            for (JsonElement e : networks) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> billers(State state) {
        return list(state.seed.getAsJsonArray("billers"), data.getAsJsonArray("billers"));
    }

    /** The merchants of an action (category_id), or all with null. */
    private List<JsonObject> merchants(State state, String action) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : list(state.seed.getAsJsonArray("merchants"), data.getAsJsonArray("merchants"))) {
            boolean of = action == null;
            for (JsonElement c : m.getAsJsonArray("categories")) of |= str(c.getAsJsonObject(), "category_id").equals(action);
            if (of) found.add(m);
        }
        return found;
    }

    private static List<JsonObject> list(JsonArray... arrays) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonArray array : arrays) for (JsonElement e : array) all.add(e.getAsJsonObject());
        return all;
    }

    /** The alpha-2 code of a country given by alpha-2, calling, scheme ("23401") or currency code. */
    private static String alpha2(State state, String code) {
        JsonObject country = state.country(code);
        if (country == null && code != null && code.endsWith("01")) country = state.country(code.substring(0, code.length() - 2));
        return country == null ? String.valueOf(code) : str(country, "alpha2Code");
    }

    /** A positive amount, or null. */
    private static BigDecimal amount(JsonObject o, String key) {
        try {
            BigDecimal amount = new BigDecimal(str(o, key).replace(",", "").trim());
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
