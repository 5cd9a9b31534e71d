/*
 * Backend replacement (stub), area "pots and money": savings pots (MerchantApi.createPot moves the
 * amount to save from the wallet's balance into the new pot), the accounts money is added through
 * (getAddMoneyBanks: seed.json's banks of a country) and the bank accounts a wallet links
 * (linkAccount, getUserBanks).
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import static backend.State.money;
import static backend.State.str;

final class PotsMoney implements Backend.Area {

    /** Both forms the app sends: "2025-03-05" (preset terms) and "2025-3-5" (a picked date). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    @Override
    public void register(Backend b) {
        b.auth("POST", "/pots/account", this::createPot);
        b.auth("GET", "/addmoney/accounts/{country_code}", this::addMoneyBanks);
        b.open("POST", "/link/wallet/bank", this::linkBank);
        b.open("GET", "/link/wallet/{wallet_no}/banks", this::userBanks);
    }

    /** CreatePot {target, amountToSave, expiry, term} -> the pot; the amount leaves the balance. */
    private Reply createPot(Req req) {
        Wallet w = req.wallet();
        JsonObject body = req.body();
        BigDecimal amount = new BigDecimal(str(body, "amountToSave") == null ? "0" : str(body, "amountToSave"));
        if (amount.signum() <= 0) return Reply.error(400, "Enter the amount to put in the pot");
        LocalDate expiry;
        try {
            expiry = LocalDate.parse(String.valueOf(str(body, "expiry")), DAY);
        } catch (DateTimeParseException e) {
            return Reply.error(400, "Choose how long the pot stays locked");
        }
        if (expiry.isBefore(LocalDate.now())) return Reply.error(400, "The lock date has already passed");
        if (w.balance.compareTo(amount) < 0) return Reply.error(400, "Insufficient balance");

        JsonObject item = new JsonObject();
        item.addProperty("trans_type", "Pot");
        item.addProperty("description", "Savings pot");
        JsonObject t = req.state().transfer(w, null, amount, item);
        JsonObject pot = new JsonObject();
        pot.addProperty("id", "pot-" + t.get("ref_no").getAsString());
        pot.addProperty("target", money(new BigDecimal(str(body, "target") == null ? "0" : str(body, "target"))));
        pot.addProperty("balance", money(amount));
        pot.addProperty("expiry", expiry.toString());
        pot.addProperty("term", str(body, "term"));
        w.pots.add(pot);
        return Reply.ok(pot);
    }

    /** The accounts of the country (alpha-2) that users pay into to add money. */
    private Reply addMoneyBanks(Req req) {
        JsonArray banks = new JsonArray();
        for (JsonElement e : req.state().seed.getAsJsonArray("banks")) {
            if (req.path("country_code").equalsIgnoreCase(str(e.getAsJsonObject(), "country"))) banks.add(e);
        }
        return Reply.ok(banks);
    }

    /** {wallet_no, scheme_code, bank_name, account_no}: links the account to the wallet, once. */
    private Reply linkBank(Req req) {
        JsonObject body = req.body();
        Wallet w = req.state().wallet(str(body, "wallet_no"));
        if (w == null || !w.get("scheme_code").equals(str(body, "scheme_code"))) return Reply.error(404, "Wallet not found");
        String bankName = str(body, "bank_name"), accountNo = str(body, "account_no");
        if (bankName == null || bankName.trim().isEmpty() || accountNo == null || accountNo.trim().isEmpty()) {
            return Reply.error(400, "Enter the bank name and the account number");
        }
        for (JsonObject bank : w.banks) {
            if (accountNo.equals(str(bank, "account_no")) && bankName.equalsIgnoreCase(str(bank, "bank_name"))) {
                return Reply.error(409, "This account is already linked");
            }
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("id", w.no() + "-" + (w.banks.size() + 1));
        bank.addProperty("bank_name", bankName);
        bank.addProperty("account_no", accountNo);
        w.banks.add(bank);
        return Reply.ok(bank);
    }

    /** The bank accounts linked to the wallet, oldest first. */
    private Reply userBanks(Req req) {
        Wallet w = req.state().wallet(req.path("wallet_no"));
        if (w == null) return Reply.error(404, "Wallet not found");
        JsonArray banks = new JsonArray();
        for (JsonObject bank : w.banks) banks.add(bank);
        return Reply.ok(banks);
    }
}
