/*
 * Backend replacement (stub), area "cards": the card calls on the live host (getCards, getCardImage
 * and the image it links to, getCardPin, activateCard, suspendCard), those on the walletplatform host
 * (getCardPayment, createCard, setCardSubscription). Paying for a card (sendOTP, the validation
 * key, makeUkPayment) goes through the payments area.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static backend.State.str;

final class Cards implements Backend.Area {

    static final String ACTIVE = "card-status-active", SUSPENDED = "card-status-suspended";
    private static final String LIVE = "//api.wallet.example", PLATFORM = "//api.walletplatform.example";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Backend b) {
        b.auth("GET", LIVE + "/psp/ledger/{ledger_id}/cards", this::cards);
        b.auth("GET", LIVE + "/psp/card/{card_id}/image", this::image);
        b.open("GET", LIVE + "/psp/card-image/{token}", this::imageFile);
        b.auth("GET", LIVE + "/psp/card/{card_id}/pin", this::pin);
        b.auth("POST", LIVE + "/psp/card/{card_id}/activate", this::activate);
        b.auth("POST", LIVE + "/psp/card/{card_id}/suspend", this::suspend);
        b.auth("GET", PLATFORM + "/admin/account/card_payment/{country_code}", this::cardPayment);
        b.auth("GET", PLATFORM + "/psp/card/create/{account_id}/{type}", this::create);
        b.auth("POST", PLATFORM + "/service-jobs/subscription", this::subscription);
    }

    /** The cards on a ledger (the account id of the caller's own wallet) as Card {card_id, card_status, ledger_id}. */
    private Reply cards(Req req) {
        Wallet w = req.state().wallet(req.path("ledger_id"));
        if (w == null || w != req.wallet()) return Reply.error(404, "Ledger not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject card : w.cards) list.add(view(card));
        return Reply.ok(list);
    }

    /** CardIMage {temp_card_image_url}: a link, good until the next one, to a picture of the card's details. */
    private Reply image(Req req) {
        JsonObject card = own(req);
        if (card == null) return Reply.error(404, "Card not found");
        String token = Long.toHexString(RANDOM.nextLong());
        card.addProperty("image_token", token);
        JsonObject image = new JsonObject();
        image.addProperty("temp_card_image_url", "https://api.wallet.example/psp/card-image/" + token);
        return Reply.ok(image);
    }

    /** The picture behind temp_card_image_url: number, expiry, CVV and name on the card (PNG). */
    private Reply imageFile(Req req) throws Exception {
        for (Wallet w : req.state().wallets()) {
            for (JsonObject card : w.cards) {
                if (!req.path("token").equals(str(card, "image_token"))) continue;
                System.setProperty("java.awt.headless", "true");
                BufferedImage image = new BufferedImage(340, 214, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(0x1B3A6B));
                g.fillRect(0, 0, 340, 214);
                g.setColor(Color.WHITE);
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
                g.drawString(str(card, "pan").replaceAll("(.{4})(?!$)", "$1 "), 20, 100);
                g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 15));
                g.drawString("VALID THRU " + str(card, "expiry") + "   CVV " + str(card, "cvv"), 20, 140);
                g.drawString((w.get("first_name") + " " + w.get("last_name")).toUpperCase(Locale.UK), 20, 185);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return Reply.bytes("image/png", png.toByteArray());
            }
        }
        return Reply.error(404, "This link has expired");
    }

    /** CardIMage {pin} of an active card. */
    private Reply pin(Req req) {
        JsonObject card = own(req);
        if (card == null) return Reply.error(404, "Card not found");
        if (!ACTIVE.equals(str(card, "card_status"))) return Reply.error(400, "Unfreeze the card to see its PIN");
        JsonObject pin = new JsonObject();
        pin.addProperty("pin", str(card, "pin"));
        return Reply.ok(pin);
    }

    /** {card_pin, card_expiry ("MM/YY")}: the card's own PIN and expiry make a frozen card active again. */
    private Reply activate(Req req) {
        JsonObject card = own(req);
        if (card == null) return Reply.error(404, "Card not found");
        if (ACTIVE.equals(str(card, "card_status"))) return Reply.error(400, "This card is already active");
        JsonObject body = req.body();
        if (!str(card, "pin").equals(str(body, "card_pin")) || !str(card, "expiry").equals(trim(str(body, "card_expiry")))) {
            return Reply.error(400, "The PIN or expiry date does not match this card");
        }
        card.addProperty("card_status", ACTIVE);
        return Reply.ok(view(card));
    }

    /** Freezes an active card. */
    private Reply suspend(Req req) {
        JsonObject card = own(req);
        if (card == null) return Reply.error(404, "Card not found");
        if (!ACTIVE.equals(str(card, "card_status"))) return Reply.error(400, "Only an active card can be frozen");
        card.addProperty("card_status", SUSPENDED);
        return Reply.ok(view(card));
    }

    /** CardPayment {accountNumber, sortCode, account_id, walletName}: where card fees of a country are paid. */
    private Reply cardPayment(Req req) {
        JsonObject payment = req.state().seed.getAsJsonObject("card_payment").getAsJsonObject(req.path("country_code"));
        return payment == null ? Reply.error(404, "Cards are not offered in this country") : Reply.ok(payment);
    }

    /** A new active card ("physical" or "virtual") on the caller's own UK account; the account is its ledger. */
    private Reply create(Req req) {
        Wallet w = req.state().wallet(req.path("account_id"));
        if (w == null || w != req.wallet() || w.get("sort_code") == null || w.get("sort_code").isEmpty()) {
            return Reply.error(404, "UK account not found");
        }
        String type = req.path("type");
        if (!type.equals("physical") && !type.equals("virtual")) return Reply.error(400, "Unknown card type");
        JsonObject card = new JsonObject();
        card.addProperty("card_id", "crd-" + Long.toHexString(RANDOM.nextLong()));
        card.addProperty("card_status", ACTIVE);
        card.addProperty("ledger_id", w.get("account_id"));
        card.addProperty("type", type);
        card.addProperty("pan", "5352" + digits(12));
        card.addProperty("expiry", LocalDate.now().plusYears(3).format(DateTimeFormatter.ofPattern("MM/yy")));
        card.addProperty("cvv", digits(3));
        card.addProperty("pin", digits(4));
        w.cards.add(card);
        return Reply.ok(view(card));
    }

    /** CardSubscription: the fee plan of one of the caller's cards, kept on the card. */
    private Reply subscription(Req req) {
        JsonObject body = req.body();
        JsonObject card = find(req.wallet(), str(body, "card_id"));
        if (card == null) return Reply.error(404, "Card not found");
        String type = String.valueOf(str(body, "subscription_payment_type"));
        if (!type.equals("monthly") && !type.equals("annually")) return Reply.error(400, "Unknown subscription type");
        try {
            if (new BigDecimal(str(body, "amount")).signum() <= 0) return Reply.error(400, "Invalid amount");
            LocalDate.parse(str(body, "next_subscription_date"));
        } catch (RuntimeException e) {
            return Reply.error(400, "Invalid amount or next_subscription_date");
        }
        card.add("subscription", body);
        return Reply.ok("Subscription saved");
    }

    /** The card named by {card_id} when it is on the caller's wallet. */
    private static JsonObject own(Req req) { return find(req.wallet(), req.path("card_id")); }

    private static JsonObject find(Wallet w, String cardId) {
        if (w != null) for (JsonObject card : w.cards) if (card.get("card_id").getAsString().equals(cardId)) return card;
        return null;
    }

    /** What the app's Card holds. */
    private static JsonObject view(JsonObject card) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"card_id", "card_status", "ledger_id"}) v.add(key, card.get(key));
        return v;
    }

    private static String trim(String s) { return s == null ? null : s.trim(); }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }
}
