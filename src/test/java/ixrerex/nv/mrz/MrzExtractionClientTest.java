package ixrerex.nv.mrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

public class MrzExtractionClientTest {

    private static final String LINE1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<";
    private static final String LINE2 = "L898902C36UTO7408122F1204159ZE184226B<<<<<10";

    @Test
    public void passportZoneGivesItsFieldsOnlyWhenEveryCheckDigitHolds() {
        Map<String, String> data = MrzExtractionClient.parse(LINE1, LINE2);
        assertEquals("ERIKSSON", data.get("lastName"));
        assertEquals("ANNA MARIA", data.get("firstName"));
        assertEquals("L898902C3", data.get("idNumber"));
        assertEquals("740812", data.get("dateOfBirth"));
        assertEquals("120415", data.get("dateOfExpiry"));
        assertEquals("UTO", data.get("issuingCountry"));

        assertNull("document number check", MrzExtractionClient.parse(LINE1, LINE2.replace("L898902C36", "L898902C37")));
        assertNull("composite check", MrzExtractionClient.parse(LINE1, LINE2.substring(0, 43) + "1"));
        assertNull("not a zone", MrzExtractionClient.parse(LINE1.substring(1), LINE2));
    }
}
