package ixrerex.nv.mrz;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixrerex.sdk.engine.TextRecognizer;
import com.ixrerex.sdk.extraction.ExtractionClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the two 44-character lines of a passport's (TD3) or visa's (MRV-A) machine readable
 * zone from the recognised text, and gives its fields once every check digit holds.
 */
public class MrzExtractionClient extends ExtractionClient {

    public MrzExtractionClient(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> extract(Bitmap frame) {
        List<String> lines = TextRecognizer.recognize(frame);
        for (int i = 0; i + 1 < lines.size(); i++) {
            Map<String, String> data = parse(lines.get(i).replace(" ", ""), lines.get(i + 1).replace(" ", ""));
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    /** The fields of the zone, or null when the lines are not one or a check digit fails. */
    public static Map<String, String> parse(String line1, String line2) {
        if (line1.length() != 44 || line2.length() != 44 || !(line1 + line2).matches("[A-Z0-9<]+")
                || (line1.charAt(0) != 'P' && line1.charAt(0) != 'V')) {
            return null;
        }
        boolean passport = line1.charAt(0) == 'P';
        if (!check(line2, 0, 9) || !check(line2, 13, 19) || !check(line2, 21, 27)
                || (passport && (!check(line2, 28, 42)
                || checkDigit(line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 43)) != digit(line2.charAt(43))))) {
            return null;
        }
        String[] names = line1.substring(5).split("<<", 2);
        Map<String, String> data = new HashMap<>();
        data.put("documentCode", line1.substring(0, 2).replace("<", ""));
        data.put("issuingCountry", line1.substring(2, 5).replace("<", ""));
        data.put("lastName", names[0].replace('<', ' ').trim());
        data.put("firstName", names.length > 1 ? names[1].replace('<', ' ').trim() : "");
        data.put("idNumber", line2.substring(0, 9).replace("<", ""));
        data.put("nationality", line2.substring(10, 13).replace("<", ""));
        data.put("dateOfBirth", line2.substring(13, 19));
        data.put("gender", line2.substring(20, 21));
        data.put("dateOfExpiry", line2.substring(21, 27));
        data.put("mrzLine1", line1);
        data.put("mrzLine2", line2);
        return data;
    }

    private static boolean check(String line, int from, int checkAt) {
        return checkDigit(line.substring(from, checkAt)) == digit(line.charAt(checkAt));
    }

    /** ICAO 9303: weights 7, 3, 1 over digits, letters (A = 10) and fillers (0), modulo 10. */
    static int checkDigit(String field) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < field.length(); i++) {
            sum += digit(field.charAt(i)) * weights[i % 3];
        }
        return sum % 10;
    }

    private static int digit(char c) {
        return c == '<' ? 0 : Character.isDigit(c) ? c - '0' : c - 'A' + 10;
    }
}
