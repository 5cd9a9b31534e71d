package com.priridex.xcel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {

    @Test
    public void schemeCodeIsTheCountryCodeWithTheWalletsSchemeAndOnlyTheUkIsModular() {
        assertEquals("234", ApplicationManager.getSchemeCode("234", ""));
        assertEquals("44", ApplicationManager.getSchemeCode("+44", ""));
        String scheme = ApplicationManager.getSchemeCode("234");
        assertTrue(scheme.startsWith("234"));
        assertNotEquals("234", scheme);
        assertEquals(scheme, ApplicationManager.getSchemeCode("+234"));
        assertNotEquals(scheme, ApplicationManager.getSchemeCode("44"));

        assertTrue(ApplicationManager.isModularEnabled("GB"));
        assertTrue(ApplicationManager.isModularEnabled("gb"));
        assertFalse(ApplicationManager.isModularEnabled("NG"));
        assertFalse(ApplicationManager.isModularEnabled(null));
    }

    @Test
    public void sortCodeGetsItsDashesAsItIsTyped() {
        assertEquals("12-34-56", ApplicationManager.formatSortCode("123456"));
        assertEquals("12", ApplicationManager.formatSortCode("12"));
        assertEquals("12-3", ApplicationManager.formatSortCode("123"));
        assertEquals("12-34-5", ApplicationManager.formatSortCode("12-345"));
        assertEquals("12-34-567", ApplicationManager.formatSortCode("1234567"));
    }
}
