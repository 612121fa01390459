/*
 * A subclass overrides only the typed onSuccess and onFailure overloads for the JSON shape it
 * expects, and this class picks which one runs. Both the raw-response entry points decode the body
 * with the inherited getBytes and getCharset, then classify it through parseResponse. Any overload
 * left unoverridden just logs a warning, so a response of an unexpected shape is never silently
 * treated as success.
 */
package com.dorletix.android.corerest.base;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.Response;

/**
 * Parses the body as JSON and hands it on by its shape: an object or an array to the matching
 * onSuccess/onFailure, a body that is no JSON to the String failure, a missing body to the
 * JSONObject failure with null.
 */
public abstract class JsonResponseHandler extends TextResponseHandler {

    private static final String LOG_TAG = "JsonRH";

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, Response response) {
        // The body is read here, on the callback path, and decoded with the handler's charset
        // before any parsing.
        String body = getResponseString(getBytes(response), getCharset());
        try {
            Object json = parseResponse(body);
            if (json instanceof JSONObject) {
                onSuccess(statusCode, headers, (JSONObject) json);
            } else if (json instanceof JSONArray) {
                onSuccess(statusCode, headers, (JSONArray) json);
            } else if (json instanceof String) {
                // A non-empty body that does not start with { or [, such as plain text, counts as
                // a failure and keeps its trimmed text.
                onFailure(statusCode, headers, (String) json, new JSONException("Response cannot be parsed as JSON data"));
            } else {
                // Reached when parseResponse returns null, that is, for a missing or blank body or
                // "null". The cast to JSONObject selects the object overload.
                onFailure(statusCode, headers, new JSONException("Unexpected response: " + body), (JSONObject) null);
            }
        } catch (JSONException e) {
            // Malformed JSON that does start with { or [ lands here, with no parsed body.
            onFailure(statusCode, headers, e, (JSONObject) null);
        }
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, Response response, Throwable error) {
        String body = getResponseString(getBytes(response), getCharset());
        Object json;
        try {
            json = parseResponse(body);
        } catch (JSONException e) {
            // On the failure path malformed JSON is not an error of its own: the raw, untrimmed
            // body goes to the String overload together with the original error.
            json = body;
        }
        if (json instanceof JSONObject) {
            onFailure(statusCode, headers, error, (JSONObject) json);
        } else if (json instanceof JSONArray) {
            onFailure(statusCode, headers, error, (JSONArray) json);
        } else if (json instanceof String) {
            onFailure(statusCode, headers, (String) json, error);
        } else {
            onFailure(statusCode, headers, error, (JSONObject) null);
        }
    }

    /**
     * null for a missing or blank body or "null"; a JSONObject, JSONArray, or the trimmed text.
     */
    protected Object parseResponse(String body) throws JSONException {
        if (body == null) {
            return null;
        }
        String text = body.trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (text.length() == 0 || "null".equals(text)) {
            return null;
        }
        if (text.startsWith("{") || text.startsWith("[")) {
            // JSONTokener decides the type from the first character, giving a JSONObject for { and
            // a JSONArray for [.
            return new JSONTokener(text).nextValue();
        }
        return text;
    }

    public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
        Log.w(LOG_TAG, "onSuccess(int, ResponseHeaders, JSONObject) was not overridden");
    }

    public void onSuccess(int statusCode, ResponseHeaders headers, JSONArray response) {
        Log.w(LOG_TAG, "onSuccess(int, ResponseHeaders, JSONArray) was not overridden");
    }

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
        Log.w(LOG_TAG, "onSuccess(int, ResponseHeaders, String) was not overridden");
    }

    public void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable, JSONObject response) {
        Log.w(LOG_TAG, "onFailure(int, ResponseHeaders, Throwable, JSONObject) was not overridden", throwable);
    }

    public void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable, JSONArray response) {
        Log.w(LOG_TAG, "onFailure(int, ResponseHeaders, Throwable, JSONArray) was not overridden", throwable);
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable throwable) {
        Log.w(LOG_TAG, "onFailure(int, ResponseHeaders, String, Throwable) was not overridden", throwable);
    }
}
