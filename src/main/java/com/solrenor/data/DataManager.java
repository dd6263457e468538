/*
 * Bridges the API and Realm: each method requests a path and parses the JSON answer, then either
 * stores rows in Realm (configuration, player) or builds plain objects (handicap table), while
 * checkMyGroup saves the group and subscribes to its push topic. Methods that write Realm switch
 * to the main thread first, so the writes and emitted rows belong to that thread.
 */
package com.solrenor.data;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solrenor.App;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Jugador;
import com.solrenor.Models.User;
import com.solrenor.R;
import com.solrenor.data.api.ApiFacade;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager {

    /**
     * Downloads the app configuration and merges it into the stored Configuration row, whose club
     * fields it keeps; emits the row on the main thread. When the download fails, the stored row
     * is emitted if there is one.
     */
    public static Single<Configuration> getConfiguration() {
        return ApiFacade.requestText("configuration/" + App.getContext().getString(R.string.app_code))
                .observeOn(AndroidSchedulers.mainThread())
                .map(body -> {
                    Realm realm = Realm.getDefaultInstance();
                    // The merge targets the row with the largest id, or id 1 in an empty table;
                    // e.g. a stored row with id 1 gives JSON id 1, so the upsert updates that row
                    // and fields missing from the JSON keep their stored values.
                    Number id = realm.where(Configuration.class).max("id");
                    JSONObject json = new JSONObject(body).put("id", id != null ? id : 1);
                    realm.beginTransaction();
                    // Keys are matched to Configuration field names, so renaming a field there
                    // stops its value from being merged.
                    Configuration configuration = realm.createOrUpdateObjectFromJson(Configuration.class, json);
                    realm.commitTransaction();
                    return configuration;
                })
                .onErrorResumeNext(e -> {
                    // This fallback also catches JSON and Realm failures from map, not only
                    // network errors.
                    Configuration stored = Realm.getDefaultInstance().where(Configuration.class).findFirst();
                    return stored != null ? Single.just(stored) : Single.error(e);
                });
    }

    /**
     * Keeps the signed-in user's group in the "variables" preferences and subscribes to its push
     * topic, "<app_code>-<group>".
     */
    public static void checkMyGroup(Context context) {
        User user = UserManager.getCachedSignedInUser();
        if (user == null) {
            return;
        }
        // The callback runs on the io thread, as there is no observeOn; a missing "group" key
        // throws and is only logged.
        ApiFacade.requestText("user/group?tk=" + Uri.encode(user.getToken())).subscribe(body -> {
            String group = new JSONObject(body).getString("group");
            context.getSharedPreferences("variables", Context.MODE_PRIVATE).edit().putString("group", group).apply();
            FirebaseMessaging.getInstance().subscribeToTopic(context.getString(R.string.app_code) + "-" + group);
        }, e -> Log.e("DataManager", "checking the group", e));
    }

    /** Looks the player up by licence and stores it with its statistics; emits on the main thread. */
    public static Single<Jugador> getJugador(String licence) {
        // Uri.encode escapes the licence for the path; e.g. "AB 12/3" becomes "AB%2012%2F3", so a
        // slash can't add a path segment.
        return ApiFacade.requestText("player/" + Uri.encode(licence))
                .observeOn(AndroidSchedulers.mainThread())
                .map(body -> {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    Jugador jugador = realm.createOrUpdateObjectFromJson(Jugador.class, new JSONObject(body));
                    realm.commitTransaction();
                    return jugador;
                });
    }

    public static Single<List<IdxToHcpResponseItem>> getCalculatorHandicapItems(String licence) {
        // Runs and emits on the io thread; an empty array gives an empty list, and an element
        // missing any of the four keys fails the whole Single.
        return ApiFacade.requestText("idxtohcp/" + Uri.encode(licence)).map(body -> {
            JSONArray array = new JSONArray(body);
            List<IdxToHcpResponseItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new IdxToHcpResponseItem(item.getString("clubName"), item.getString("courseName"),
                        item.getString("slope"), item.getString("handicap")));
            }
            return items;
        });
    }
}
