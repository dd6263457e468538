package com.solrenor.data.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The club API: every request goes to BASE_URL and runs on the io scheduler.
 */
public class ApiFacade {

    /** The API's base URL, ending in "/". A setting: tests and the start point it elsewhere. */
    public static String BASE_URL = "https://api.teeline.example/";

    private static final String FIRE_TOKEN_SENT_FOR = "fire_token_sent_for";

    /** An answer other than 200; code is its HTTP status. */
    public static class HttpError extends IOException {
        public final int code;

        public HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /**
     * GETs the path, or POSTs the form fields (name, value, name, value...) when there are any.
     */
    public static Single<byte[]> request(String path, String... form) {
        return Single.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (form.length > 0) {
                Uri.Builder body = new Uri.Builder();
                for (int i = 0; i + 1 < form.length; i += 2) {
                    body.appendQueryParameter(form[i], form[i + 1]);
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                }
            }
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new HttpError(code);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    return bytes.toByteArray();
                }
            } finally {
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Single<String> requestText(String path, String... form) {
        return request(path, form).map(bytes -> new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * Sends this install's push token for the signed-in user, once per sign-in: the user's token
     * it was sent for is kept in the "variables" preferences, which sign-out clears.
     */
    public static void sendFireTokenIfNeeded(Context context, String token) {
        SharedPreferences variables = context.getSharedPreferences("variables", Context.MODE_PRIVATE);
        if (token.equals(variables.getString(FIRE_TOKEN_SENT_FOR, null))) {
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fire ->
                requestText("user/firetoken", "tk", token, "fire", fire).subscribe(
                        answer -> variables.edit().putString(FIRE_TOKEN_SENT_FOR, token).apply(),
                        e -> Log.e("ApiFacade", "sending the push token", e)));
    }
}
