/*
 * Backend replacement (stub), area "auth/home": sign-in (MerchantApi.login, also what a token
 * refresh calls), sign-in from another device (getChangeDeviceOTP, validateChangeDeviceOTP), and what
 * Home reads: getAccountBalance, getUkBalance, getLimits, getTransactions.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import static backend.State.money;
import static backend.State.str;

final class AuthHome implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.open("POST", "source/wallet/login", this::login);
        b.open("POST", "/link/wallets/otp/generate/{wallet_no}/{scheme_code}", this::changeDeviceOtp);
        b.open("POST", "/link/wallets/otp/confirm", this::confirmDevice);
        b.auth("GET", "source/wallet/balance/{account_id}", this::balance);
        b.auth("GET", "psp/account/balance/{account_id}", this::ukBalance);
        b.auth("GET", "/limits/{country_code}/{level}", this::limits);
        b.auth("GET", "transactions/{wallet_no}/{scheme_code}", this::transactions);
    }

    /** Login {wallet_no, scheme_code, password, device_id, firebase_id} -> Athenticated {token, data, transfer_fees}.
     *  401: wrong wallet or password. 403: the wallet is bound to another device (see changeDeviceOtp). */
    private Reply login(Req req) {
        JsonObject body = req.body();
        Wallet w = req.state().wallet(str(body, "wallet_no"));
        if (w == null || !w.password.equals(str(body, "password"))) {
            return Reply.error(401, "Incorrect wallet number or password");
        }
        String device = str(body, "device_id");
        if (w.device_id == null) w.device_id = device;   // the first sign-in binds the device
        if (!Objects.equals(w.device_id, device)) {
            return Reply.error(403, "This wallet is linked to another device. Confirm this device with the code we send to your phone.");
        }
        JsonObject data = w.profile.deepCopy();
        data.add("limit", limit(req.state(), w.level));
        JsonObject athenticated = new JsonObject();
        athenticated.addProperty("token", req.state().issueToken(w));
        athenticated.add("data", data);
        JsonArray fees = req.state().seed.getAsJsonObject("transfer_fees").getAsJsonArray(w.country());
        athenticated.add("transfer_fees", fees == null ? new JsonArray() : fees);
        return Reply.ok(athenticated);
    }

    /** Login body again (the password proves the owner) -> {status, otp_sid}; the code goes to the wallet's phone. */
    private Reply changeDeviceOtp(Req req) {
        Wallet w = req.state().wallet(req.path("wallet_no"));
        if (w == null || !w.password.equals(str(req.body(), "password"))) {
            return Reply.error(401, "Incorrect wallet number or password");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("otp_sid", req.state().issueOtp(w).sid);
        return Reply.json(200, reply);
    }

    /** {wallet_no, otp, otp_sid, device_id, ...}: a right code binds the wallet to device_id. */
    private Reply confirmDevice(Req req) {
        JsonObject body = req.body();
        Wallet w = req.state().wallet(str(body, "wallet_no"));
        if (!req.state().checkOtp(str(body, "otp_sid"), str(body, "otp"), w)) {
            return Reply.error(400, "The code is wrong or has expired");
        }
        w.device_id = str(body, "device_id");
        return Reply.ok("Device changed");
    }

    /** AccountBalanceResponse.Account {currentBalance, currency, subscriber} of the caller's own wallet. */
    private Reply balance(Req req) {
        Wallet w = own(req, req.path("account_id"));
        if (w == null) return Reply.error(404, "Account not found");
        JsonObject account = new JsonObject();
        account.addProperty("currentBalance", money(w.balance));
        account.addProperty("currency", w.currency);
        account.addProperty("subscriber", w.no());
        return Reply.ok(account);
    }

    /** UkAccount {account_id, balance, account{sortCode, accountNumber, currency}} of the caller's own wallet. */
    private Reply ukBalance(Req req) {
        Wallet w = own(req, req.path("account_id"));
        if (w == null) return Reply.error(404, "Account not found");
        JsonObject account = new JsonObject();
        account.addProperty("sortCode", w.get("sort_code"));
        account.addProperty("accountNumber", w.get("account_num"));
        account.addProperty("currency", w.currency);
        JsonObject uk = new JsonObject();
        uk.addProperty("account_id", w.get("account_id"));
        uk.addProperty("balance", money(w.balance));
        uk.add("account", account);
        return Reply.ok(uk);
    }

    /** Limit of a level; {level} may also name a wallet (Home sends the wallet number), whose level is used. */
    private Reply limits(Req req) {
        Wallet w = req.state().wallet(req.path("level"));
        JsonObject limit = limit(req.state(), w != null ? w.level : req.path("level"));
        return limit == null ? Reply.error(404, "No limits for this level") : Reply.ok(limit);
    }

    /** The caller's own transactions by day; 400 when there are none (Home reads that as an empty history). */
    private Reply transactions(Req req) {
        Wallet w = own(req, req.path("wallet_no"));
        if (w == null) return Reply.error(404, "Wallet not found");
        if (w.transactions.isEmpty()) return Reply.error(400, "No transactions found");
        return Reply.ok(req.state().history(w));
    }

    /** The wallet named by id when it is the token's own wallet, else null. */
    static Wallet own(Req req, String id) {
        Wallet w = req.state().wallet(id);
        return w != null && w == req.wallet() ? w : null;
    }

    private static JsonObject limit(State state, String level) {
        return state.seed.getAsJsonObject("limits").getAsJsonObject(level);
    }
}
