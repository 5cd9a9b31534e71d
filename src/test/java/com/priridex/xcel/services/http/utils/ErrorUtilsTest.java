package com.priridex.xcel.services.http.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priridex.xcel.models.responses.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    private static BaseModel parse(int code, String type, String body) {
        return ErrorUtils.parseError(Response.error(code, ResponseBody.create(MediaType.get(type), body)));
    }

    @Test
    public void errorBodyGivesTheServersErrorText() {
        BaseModel model = parse(400, "application/json", "{\"status\":false,\"errors\":\"Wallet not found\"}");
        assertEquals("Wallet not found", model.getErrors());
    }

    @Test
    public void bodyWithoutAnErrorTextStillGivesOne() {
        assertTrue(parse(502, "text/html", "<html><body>Bad gateway</body></html>").getErrors().contains("502"));
        assertTrue(parse(404, "application/json", "{\"status\":false,\"errors\":[\"a\"]}").getErrors().contains("404"));
        assertTrue(parse(500, "application/json", "").getErrors().contains("500"));
    }
}
