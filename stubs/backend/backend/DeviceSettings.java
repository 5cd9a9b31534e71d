/*
 * Backend replacement (stub), area "device/settings": the one-time code of the ESA host (EsaApi.getOtp,
 * confirmed by AuthHome's validateChangeDeviceOTP route), password and PIN change, PIN reset, and the
 * notifications inbox (getNotifications) that State.notify fills. A new account is created by the
 * register area's createAccount.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.State.str;

final class DeviceSettings implements Backend.Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Backend b) {
        b.open("POST", "//esa-sandbox.fintech.example/otp/generate", this::otp);
        b.auth("PUT", "source/wallet/password", this::changePassword);
        b.auth("PUT", "source/wallet/pin", this::changePin);
        b.auth("POST", "resetpin/{wallet_no}/{scheme_code}", this::resetPin);
        b.auth("GET", "/merchant/{id}/messages/{date}", this::messages);
    }

    /** OtpGenerate {receiver_details{walletNo, schemeCode}} -> OtpRequest {otp_sid}; the code goes to the wallet's phone. */
    private Reply otp(Req req) {
        JsonObject receiver = req.body().getAsJsonObject("receiver_details");
        Wallet w = req.state().wallet(str(receiver, "walletNo"));
        if (w == null || !w.no().equals(str(receiver, "walletNo")) || !w.get("scheme_code").equals(str(receiver, "schemeCode"))) {
            return Reply.error(404, "Wallet not found");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("otp_sid", req.state().issueOtp(w).sid);
        return Reply.json(200, reply);
    }

    /** ChangePassword {wallet_no, old_password, new_password}: the caller's own wallet and those linked to it. */
    private Reply changePassword(Req req) {
        JsonObject body = req.body();
        Wallet w = own(req, str(body, "wallet_no"));
        if (w == null) return Reply.error(404, "Wallet not found");
        if (!w.password.equals(str(body, "old_password"))) return Reply.error(400, "Current password is incorrect");
        String password = str(body, "new_password");
        if (password == null || password.isEmpty()) return Reply.error(400, "Provide a new password");
        for (Wallet linked : req.state().linked(w)) linked.password = password;
        return Reply.ok("Your password has been changed");
    }

    /** ChangePassword {wallet_no, password, old_pin, new_pin}. */
    private Reply changePin(Req req) {
        JsonObject body = req.body();
        Wallet w = own(req, str(body, "wallet_no"));
        if (w == null) return Reply.error(404, "Wallet not found");
        if (!w.password.equals(str(body, "password"))) return Reply.error(400, "Password is incorrect");
        if (!w.pin.equals(str(body, "old_pin"))) return Reply.error(400, "Current PIN is incorrect");
        String pin = str(body, "new_pin");
        if (pin == null || !pin.matches("\\d{4}")) return Reply.error(400, "The new PIN must be 4 digits");
        w.pin = pin;
        return Reply.ok("Your PIN has been changed");
    }

    /** {password}: a new PIN is made and sent to the wallet's phone (this console line). */
    private Reply resetPin(Req req) {
        Wallet w = own(req, req.path("wallet_no"));
        if (w == null || !w.get("scheme_code").equals(req.path("scheme_code"))) return Reply.error(404, "Wallet not found");
        if (!w.password.equals(str(req.body(), "password"))) return Reply.error(400, "Password is incorrect");
        w.pin = String.format("%04d", RANDOM.nextInt(10_000));
        System.out.println("[backend] New PIN for wallet " + w.no() + ": " + w.pin);
        return Reply.ok("A new PIN has been sent to your phone");
    }

    /** The caller's notifications dated up to {date} (yyyy-MM-dd), newest first. */
    private Reply messages(Req req) {
        Wallet w = own(req, req.path("id"));
        if (w == null) return Reply.error(404, "Wallet not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : w.notifications) if (str(n, "date").substring(0, 10).compareTo(req.path("date")) <= 0) list.add(0, n);
        list.sort(Comparator.comparing((JsonObject n) -> str(n, "date")).reversed());
        return Reply.ok(list);
    }

    private static Wallet own(Req req, String id) {
        Wallet w = req.state().wallet(id);
        return w != null && w == req.wallet() ? w : null;
    }
}
