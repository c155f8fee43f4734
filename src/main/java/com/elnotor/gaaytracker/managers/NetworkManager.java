/*
 * Sends a JSON entity to base_url through one shared async client and turns each outcome into a
 * BaseResponse for the NetworkInterface. Success carries the parsed body and no message; failure
 * carries the parsed body and a message.
 */
package com.elnotor.gaaytracker.managers;

import android.content.Context;

import com.elnotor.gaaytracker.R;
import com.elnotor.gaaytracker.response.BaseResponse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * Posts JSON to the backend (base_url) and hands every outcome to the caller on the main thread.
 */
public class NetworkManager {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public interface NetworkInterface {
        void onResponse(BaseResponse baseResponse);
    }

    /**
     * A refusal brings its body's message, an unreachable server network_error.
     */
    public static void post(final Context context, HttpEntity entity, final NetworkInterface networkInterface) {
        client.post(context, context.getString(R.string.base_url), entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                networkInterface.onResponse(new BaseResponse(true, toJson(responseBody), null));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                JSONObject body = toJson(responseBody);
                // A 401 with {"message":"Wrong email or password"} yields that text, and a JSON
                // body without the key yields an empty string. With no reply, as on a refused
                // connection, responseBody is null, toJson returns null and network_error is used.
                String message = body != null ? body.optString("message") : context.getString(R.string.network_error);
                networkInterface.onResponse(new BaseResponse(false, body, message));
            }
        });
    }

    private static JSONObject toJson(byte[] body) {
        // Null bytes, or text that isn't a JSON object, throw here and become null.
        try {
            return new JSONObject(new String(body, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
