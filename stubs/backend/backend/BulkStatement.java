/*
 * Backend replacement (stub), area "bulk pay / POS and statements": corporate (merchant) sign-in,
 * the corporate's categories and their items, the POS payment prompt (kept for the payer's wallet
 * until paid, when Payments tells of its payment and the app is pushed "pos_paid"), and the
 * account statement, a PDF of the wallet's transactions in a date range (written with PDFBox). The
 * payer's wallet is looked up through Register's getRegisteredDevice.
 */
package backend;

import android.content.Context;
import android.content.Intent;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Wallet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static backend.State.money;
import static backend.State.str;

final class BulkStatement implements Backend.Area {

    /** The dates as the app writes them: "2024-3-5". */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("y-M-d");
    private static final int ROWS_PER_PAGE = 40;

    @Override
    public void register(Backend b) {
        b.open("POST", "/login", this::corporateLogin);
        b.auth("GET", "/corporatepay/categories/{merchant_id}", this::categories);
        b.auth("GET", "/corporatepay/{category_id}/{merchant_id}", this::items);
        b.auth("POST", "/pos/payment", this::prompt);
        b.auth("GET", "/pos/user/pending/{wallet_no}", this::pending);
        b.auth("POST", "/document/{type}/account_statement/{accountNumber}", this::statement);
    }

    /** CoporateLogin {email, password} -> CoporateLoginResponse {merchant_id, data{country_code, org_no, currency{iso_code_2}}}. */
    private Reply corporateLogin(Req req) {
        JsonObject body = req.body();
        JsonObject corporate = find(req.state(), "email", str(body, "email"));
        if (corporate == null || !str(corporate, "password").equals(str(body, "password"))) {
            return Reply.error(401, "Incorrect email or password");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("merchant_id", str(corporate, "merchant_id"));
        reply.add("data", corporate.get("data"));
        return Reply.ok(reply);
    }

    /** BulkPayCategory {category_id, category} of the corporate. */
    private Reply categories(Req req) {
        JsonObject corporate = find(req.state(), "merchant_id", req.path("merchant_id"));
        if (corporate == null) return Reply.error(404, "Merchant not found");
        JsonArray list = new JsonArray();
        for (JsonElement e : corporate.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            category.remove("items");
            list.add(category);
        }
        return Reply.ok(list);
    }

    /** ProductResponse {data: [{name, value}]} of one of the corporate's categories. */
    private Reply items(Req req) {
        JsonObject corporate = find(req.state(), "merchant_id", req.path("merchant_id"));
        if (corporate != null) {
            for (JsonElement e : corporate.getAsJsonArray("categories")) {
                if (e.getAsJsonObject().get("category_id").getAsString().equals(req.path("category_id"))) {
                    JsonObject products = new JsonObject();
                    products.add("data", e.getAsJsonObject().get("items"));
                    return Reply.ok(products);
                }
            }
        }
        return Reply.error(404, "Category not found");
    }

    /** PosPaymentPrompt from the POS (the caller's wallet) -> a prompt waiting in the payer's wallet. */
    private Reply prompt(Req req) {
        JsonObject body = req.body();
        Wallet pos = req.wallet();
        Wallet payer = req.state().wallet(str(body, "payer_wallet_no"));
        if (payer == null) return Reply.error(404, "Wallet not found");
        BigDecimal amount = new BigDecimal(str(body, "amount"));
        if (amount.signum() <= 0) return Reply.error(400, "The amount must be more than zero");
        JsonObject corporate = find(req.state(), "merchant_id", str(body, "merchant_id"));
        JsonObject country = req.state().country(str(body, "merchant_country_code"));
        JsonObject p = new JsonObject();
        p.addProperty("amount", money(amount));
        p.addProperty("des_amount", money(amount));
        p.addProperty("currency", str(body, "merchant_currency"));
        p.addProperty("src_wallet_no", payer.no());
        p.addProperty("src_scheme", payer.get("scheme_code"));
        p.addProperty("src_country", payer.country());
        p.addProperty("dest_wallet_no", pos.no());
        p.addProperty("dest_scheme", pos.get("scheme_code"));
        p.addProperty("dest_country", country == null ? pos.country() : str(country, "alpha2Code"));
        p.addProperty("dest_person", corporate == null ? pos.get("first_name") + " " + pos.get("last_name") : str(corporate, "name"));
        p.addProperty("merchant_id", str(body, "merchant_id"));
        p.addProperty("ref_no", str(body, "reference_id"));
        p.addProperty("description", str(body, "description"));
        p.addProperty("reference", str(body, "description"));
        p.addProperty("type", "POS");
        p.addProperty("channel_id", "POS");
        p.addProperty("merchant", true);
        p.addProperty("international", body.has("international") && body.get("international").getAsBoolean());
        payer.posPrompts.add(p);
        req.state().notifyWallet(payer, str(p, "dest_person"), "Payment request",
                money(amount) + " " + str(p, "currency") + " for " + str(p, "description"), null).addProperty("type", "pos");
        return Reply.ok("Payment request sent");
    }

    /** The prompts waiting in the caller's own wallet (getPendingPosPayments). */
    private Reply pending(Req req) {
        Wallet w = AuthHome.own(req, req.path("wallet_no"));
        if (w == null) return Reply.error(404, "Wallet not found");
        JsonArray list = new JsonArray();
        w.posPrompts.forEach(list::add);
        return Reply.ok(list);
    }

    /**
     * Called by Payments once payer has paid: when the payment carries the ref_no of a prompt waiting
     * in payer's wallet, the prompt is settled and the app is pushed "pos_paid".
     */
    static void promptPaid(Wallet payer, String refNo) {
        if (payer.posPrompts.removeIf(p -> str(p, "ref_no").equals(refNo))) push("pos_paid");
    }

    /**
     * Stand-in for the push service and the app's handler of its messages: the app in this JVM (every
     * signed-in wallet's device here) gets the broadcast its screens listen for, with the message as "data".
     */
    static void push(String data) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.priridex.xcel.NOTIFICATION_RECEIVED").setPackage(app.getPackageName()).putExtra("data", data));
    }

    /** AccountStatement {startDate, endDate, currency, customer{name, address, city, country, email}} -> a PDF. */
    private Reply statement(Req req) throws IOException {
        Wallet w = AuthHome.own(req, req.path("accountNumber"));
        if (w == null) return Reply.error(404, "Account not found");
        if (!"pdf".equals(req.path("type"))) return Reply.error(400, "Unknown document type");
        JsonObject body = req.body();
        LocalDate start, end;
        try {
            start = LocalDate.parse(String.valueOf(str(body, "startDate")), APP_DATE);
            end = LocalDate.parse(String.valueOf(str(body, "endDate")), APP_DATE);
        } catch (DateTimeParseException e) {
            return Reply.error(400, "Choose a start and an end date");
        }
        JsonObject customer = body.has("customer") ? body.getAsJsonObject("customer") : new JsonObject();
        List<String> head = new ArrayList<>();
        head.add(str(customer, "name"));
        head.add(str(customer, "address") + ", " + str(customer, "city") + ", " + str(customer, "country"));
        head.add(str(customer, "email"));
        head.add("Wallet " + w.no() + "    Currency " + w.currency + "    Balance now " + money(w.balance));
        head.add("From " + start + " to " + end);
        List<String[]> rows = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
        for (JsonObject t : w.transactions) {
            LocalDate day = LocalDate.parse(str(t, "date").substring(0, 10));
            if (day.isBefore(start) || day.isAfter(end)) continue;
            boolean debit = w.no().equals(str(t, "src_account"));
            BigDecimal amount = new BigDecimal(str(t, debit ? "src_amount_paid" : "des_amount_paid"));
            if (debit) out = out.add(amount); else in = in.add(amount);
            rows.add(new String[]{str(t, "date").replace('T', ' ').substring(0, 16), str(t, "description"),
                    debit ? money(amount) : "", debit ? "" : money(amount)});
        }
        rows.add(new String[]{"", "Total", money(out), money(in)});
        return Reply.bytes("application/pdf", pdf(head, rows));
    }

    private static byte[] pdf(List<String> head, List<String[]> rows) throws IOException {
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        float[] columns = {50, 150, 400, 480};
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            for (int first = 0; first < rows.size(); first += ROWS_PER_PAGE) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    float y = 790;
                    if (first == 0) {
                        text(cs, bold, 16, 50, y, "Account statement");
                        for (String line : head) text(cs, font, 10, 50, y -= 16, line);
                        y -= 14;
                    }
                    String[] titles = {"Date", "Description", "Money out", "Money in"};
                    y -= 16;
                    for (int c = 0; c < 4; c++) text(cs, bold, 10, columns[c], y, titles[c]);
                    for (String[] row : rows.subList(first, Math.min(rows.size(), first + ROWS_PER_PAGE))) {
                        y -= 14;
                        for (int c = 0; c < 4; c++) text(cs, "Total".equals(row[1]) ? bold : font, 10, columns[c], y, row[c]);
                    }
                }
            }
            doc.save(bytes);
            return bytes.toByteArray();
        }
    }

    private static void text(PDPageContentStream cs, PDType1Font font, float size, float x, float y, String s) throws IOException {
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(x, y);
        // the standard fonts cover Latin-1 only (WinAnsi)
        cs.showText(String.valueOf(s).replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?"));
        cs.endText();
    }

    /** The seed's corporate whose key is value (email case-insensitive), or null. */
    private static JsonObject find(State state, String key, String value) {
        for (JsonElement e : state.seed.getAsJsonArray("corporates")) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }
}
