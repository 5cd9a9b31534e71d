package com.priridex.xcel.services.http.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.priridex.xcel.models.responses.BaseModel;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads the error envelope of a failed call. The result is never null and always has an error
 * text: the server's "errors" when the body carries one, else one built from the status line.
 */
public class ErrorUtils {

    private static final Gson GSON = new Gson();

    public static BaseModel parseError(Response<?> response) {
        JsonObject body = new JsonObject();
        ResponseBody errorBody = response.errorBody();
        try {
            JsonElement element = JsonParser.parseString(errorBody == null ? "" : errorBody.string());
            if (element.isJsonObject()) {
                body = element.getAsJsonObject();
            }
        } catch (IOException | JsonParseException e) {
            // Not JSON: the status line gives the text below.
        }

        JsonElement errors = body.get("errors");
        if (errors == null || !errors.isJsonPrimitive() || errors.getAsString().isEmpty()) {
            String message = response.message();
            body.addProperty("errors", "Request failed (" + response.code()
                    + (message == null || message.isEmpty() ? "" : " " + message) + ")");
        }
        try {
            return GSON.fromJson(body, BaseModel.class);
        } catch (JsonParseException e) {
            JsonObject onlyErrors = new JsonObject();
            onlyErrors.add("errors", body.get("errors"));
            return GSON.fromJson(onlyErrors, BaseModel.class);
        }
    }
}
