/*
 * Backend replacement (stub), area "identity": the identity service the scan SDK (NetverifySDK) calls on
 * netverify-eu.ixrerex.example (settings, initiate, add part, liveness, finalize), plus the app backend's
 * validateKyc (kyc/status/{reference}), which reports the scans kept in State.scans. Every identity call
 * first passes the licence check on the API token and secret; this replacement knows no merchant account,
 * so it refuses them all (401). What lies behind the check is the public static methods below, which tests
 * call directly.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;
import backend.State.Scan;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static backend.State.str;

public final class Identity implements Backend.Area {

    private static final String API = "api/netverify/v2/";

    @Override
    public void register(Backend b) {
        b.open("GET", API + "settings", Identity::licenceCheck);
        b.open("POST", API + "initiate", Identity::licenceCheck);
        b.open("POST", API + "scans/{reference}/parts/{side}", Identity::licenceCheck);
        b.open("POST", API + "scans/{reference}/liveness/{side}", Identity::licenceCheck);
        b.open("POST", API + "scans/{reference}/finalize", Identity::licenceCheck);
        b.open("GET", "kyc/status/{reference}", this::kycStatus);
    }

    /** The licence check: the Basic credentials must be a merchant account's API token and secret. No account
     *  is known here, so every call is refused and what lies behind it is not reached over HTTP. */
    private static Reply licenceCheck(Req req) {
        return Reply.json(401, message("Invalid API credentials"));
    }

    /** validateKyc: {status, reason} of a scan this service started; 404 for any other reference. */
    private Reply kycStatus(Req req) {
        Scan scan = req.state().scans.get(req.path("reference"));
        if (scan == null) return Reply.error(404, "Unknown scan reference");
        Map<String, String> body = new LinkedHashMap<>();
        body.put("status", scan.status);
        body.put("reason", scan.reason);
        return Reply.json(200, body);
    }

    /** The merchant's settings: face verification, how the face is captured, the countries and their documents. */
    public static JsonObject settings() {
        return JsonParser.parseReader(new InputStreamReader(
                Identity.class.getResourceAsStream("/backend/identity.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** initiate {userReference, country} -> {scanReference}. */
    public static Reply initiate(State state, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("scanReference", state.newScan(str(body, "userReference")).reference);
        return Reply.json(200, answer);
    }

    /** A part {partIndex, method, country, documentType, verificationRequired, image (base64), data} of an open
     *  scan, by side; for the face the answer holds the liveness result, which the face capture decides later. */
    public static Reply addPart(State state, String reference, String side, JsonObject body) {
        Scan scan = state.scans.get(reference);
        if (scan == null || !"PENDING".equals(scan.status)) {
            return Reply.json(404, message("No open scan " + reference));
        }
        String image = str(body, "image");
        if (image == null || Base64.getDecoder().decode(image).length == 0) return Reply.json(400, message("The part has no image"));
        scan.parts.put(side, body);
        JsonObject answer = new JsonObject();
        if ("FACE".equals(side)) answer.addProperty("livenessResult", "NOT_PERFORMED");
        return Reply.json(200, answer);
    }

    /** The face capture {sessionId, faceMap (base64), frames} of the face part. */
    public static Reply liveness(State state, String reference, String side, JsonObject body) {
        Scan scan = state.scans.get(reference);
        if (scan == null || !"PENDING".equals(scan.status)) return Reply.json(404, message("No open scan " + reference));
        scan.liveness = body;
        return Reply.json(200, new JsonObject());
    }

    /** Closes the scan and verifies it: every part of the chosen document is there; a document read on the
     *  device (MRZ) gave its number and a date of expiry that has not passed; when a face verification is
     *  required, the face part is there with a face found in it or a face map. Then APPROVED, else ERROR. */
    public static Reply finalizeScan(State state, String reference) {
        Scan scan = state.scans.get(reference);
        if (scan == null || !"PENDING".equals(scan.status)) return Reply.json(404, message("No open scan " + reference));
        scan.reason = verify(scan);
        scan.status = scan.reason == null ? "APPROVED" : "ERROR";
        JsonObject answer = new JsonObject();
        answer.addProperty("scanReference", scan.reference);
        return Reply.json(200, answer);
    }

    private static String verify(Scan scan) {
        JsonObject front = scan.parts.get("FRONT");
        if (front == null) return "No document was scanned";
        JsonObject document = document(str(front, "country"), str(front, "documentType"));
        if (document == null) return "The document is not accepted";
        for (JsonElement part : document.getAsJsonArray("parts")) {
            if (!scan.parts.containsKey(str(part.getAsJsonObject(), "side"))) return "A side of the document is missing";
        }
        if (document.get("mobileExtraction").getAsBoolean()) {
            JsonObject data = front.getAsJsonObject("data");
            if (str(data, "idNumber") == null || str(data, "dateOfExpiry") == null) return "The document could not be read";
            LocalDate expiry = LocalDate.parse("20" + str(data, "dateOfExpiry"), DateTimeFormatter.BASIC_ISO_DATE);
            if (expiry.isBefore(LocalDate.now())) return "The document has expired";
        }
        if (front.get("verificationRequired").getAsBoolean()) {
            JsonObject face = scan.parts.get("FACE");
            boolean faceFound = face != null && (str(face.getAsJsonObject("data"), "faceConfidence") != null
                    || scan.liveness != null && str(scan.liveness, "faceMap") != null);
            if (!faceFound) return "No face could be matched to the document";
        }
        return null;
    }

    private static JsonObject document(String country, String type) {
        for (JsonElement c : settings().getAsJsonArray("countries")) {
            if (!c.getAsJsonObject().get("isoCode").getAsString().equals(country)) continue;
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("documents")) {
                if (d.getAsJsonObject().get("type").getAsString().equals(type)) return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> message(String message) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("message", message);
        return body;
    }
}
