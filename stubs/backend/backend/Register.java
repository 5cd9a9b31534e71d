/*
 * Backend replacement (stub), area "register": the number a sign-up starts with (validateNumber), creating a
 * wallet (MerchantApi.createAccount), the referral check (getRegisteredDevice) and the post-code lookup of GetAddressApi (addresses from seed.json). The
 * status of an identity scan (validateKyc) is answered by the identity area.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

import static backend.State.str;

final class Register implements Backend.Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Backend b) {
        b.open("POST", "validate/wallet/{wallet}/{scheme}", this::validateNumber);
        b.open("POST", "source/wallet/register", this::createAccount);
        b.open("GET", "source/details/{wallet_no}/{scheme_code}", this::registered);
        b.open("GET", "//address.fintech.example/find/{postcode}/{house_no}", this::addresses);
    }

    /** The number a phone sign-up starts with: ok while no wallet has it; 400 when one does. */
    private Reply validateNumber(Req req) {
        if (req.state().wallet(req.path("wallet")) != null) return Reply.error(400, "A wallet with this number already exists");
        return Reply.ok("Number accepted");
    }

    /** Registration -> RegisterDevice of the new wallet, with its limit; the wallet is bound to the device it
     *  was registered on. 400: a required field is empty, or a wallet with this number exists. */
    private Reply createAccount(Req req) {
        JsonObject body = req.body();
        State state = req.state();
        for (String field : new String[]{"wallet_no", "scheme_code", "first_name", "last_name", "password", "pin", "currency"}) {
            String value = str(body, field);
            if (value == null || value.trim().isEmpty()) return Reply.error(400, field + " is required");
        }
        if (state.wallet(str(body, "wallet_no")) != null) {
            return Reply.error(400, "A wallet with this number already exists");
        }
        JsonObject given = body.has("address") ? body.getAsJsonObject("address") : new JsonObject();
        String country = str(given, "country");
        JsonObject address = new JsonObject();
        for (String field : new String[]{"line1", "city", "state", "post_code", "country"}) address.addProperty(field, str(given, field));

        Wallet w = new Wallet();
        w.password = str(body, "password");
        w.pin = str(body, "pin");
        w.currency = str(body, "currency");
        w.device_id = str(body, "device_id");
        w.profile = new JsonObject();
        for (String field : new String[]{"first_name", "middle_name", "last_name", "email", "gender", "dateOfBirth",
                "wallet_no", "scheme_code", "country_code", "referred_by", "base_wallet"}) w.profile.addProperty(field, str(body, field));
        boolean uk = "GB".equalsIgnoreCase(country);
        w.profile.addProperty("account_id", unused(state, (country == null ? "XC" : country.toUpperCase(Locale.ROOT)) + "0", 8));
        w.profile.addProperty("account_num", unused(state, "", uk ? 8 : 10));
        w.profile.addProperty("card_num", unused(state, uk ? "5352" : "5061", 12));
        w.profile.addProperty("sort_code", uk ? "040004" : "");
        w.profile.add("address", address);
        state.add(w);

        JsonObject data = w.profile.deepCopy();
        data.add("limit", state.seed.getAsJsonObject("limits").getAsJsonObject(w.level));
        return Reply.ok(data);
    }

    /** The names and calling code of a registered wallet (the referral check; a POS looks up its payer); 404
     *  when there is none under that scheme. */
    private Reply registered(Req req) {
        Wallet w = req.state().wallet(req.path("wallet_no"));
        if (w == null || !w.no().equals(req.path("wallet_no")) || !w.get("scheme_code").equals(req.path("scheme_code"))) {
            return Reply.error(404, "Wallet not found");
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"wallet_no", "scheme_code", "country_code", "first_name", "last_name"}) data.addProperty(field, w.get(field));
        return Reply.ok(data);
    }

    /** Address {addresses: ["line, town, county", ...]} at a post code whose first line starts with the house
     *  number or name; 400 when there is none. */
    private Reply addresses(Req req) {
        String postcode = req.path("postcode").replace(" ", "").toUpperCase(Locale.ROOT);
        String house = req.path("house_no").trim().toLowerCase(Locale.ROOT) + " ";
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> e : req.state().seed.getAsJsonObject("addresses").entrySet()) {
            if (!e.getKey().replace(" ", "").equalsIgnoreCase(postcode)) continue;
            for (JsonElement line : e.getValue().getAsJsonArray()) {
                if (line.getAsString().toLowerCase(Locale.ROOT).startsWith(house)) found.add(line);
            }
        }
        if (found.size() == 0) return Reply.error(400, "No addresses found for this post code");
        JsonObject reply = new JsonObject();
        reply.add("addresses", found);
        return Reply.json(200, reply);
    }

    /** prefix + digits random digits that no wallet uses as an id yet. */
    private static String unused(State state, String prefix, int digits) {
        while (true) {
            StringBuilder id = new StringBuilder(prefix);
            for (int i = 0; i < digits; i++) id.append(RANDOM.nextInt(10));
            if (state.wallet(id.toString()) == null) return id.toString();
        }
    }
}
