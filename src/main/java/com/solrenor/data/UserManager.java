/*
 * Sign-in posts the credentials, builds a User from the token and name in the answer and replaces
 * any stored row; sign-out deletes every row; the getters read the first row. Each call uses the
 * calling thread's default Realm.
 */
package com.solrenor.data;

import android.content.Context;

import com.solrenor.Models.User;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.data.error.TokenExpiredException;

import io.reactivex.Single;
import io.realm.Realm;

import org.json.JSONObject;


/**
 * The signed-in user, kept in Realm: at most one User row.
 */
public class UserManager {

    /**
     * 200 stores and emits the user; 401 errors with the HTTP error, 403 (the account's token
     * has expired) with TokenExpiredException.
     */
    public static Single<User> signIn(String user, String password) {
        return ApiFacade.requestText("signin", "user", user, "password", password)
                .map(body -> {
                    JSONObject json = new JSONObject(body);
                    User signedIn = new User();
                    // token is required: a missing key throws and the Single errors; name falls
                    // back to an empty string.
                    signedIn.setToken(json.getString("token"));
                    signedIn.setName(json.optString("name"));
                    // This write runs on the io thread the request emits on, since there is no
                    // observeOn.
                    return setSignedInUser(signedIn);
                })
                .onErrorResumeNext(e -> Single.error(
                        e instanceof ApiFacade.HttpError && ((ApiFacade.HttpError) e).code == 403 ? new TokenExpiredException() : e));
    }

    public static Single<Boolean> signOut(Context context) {
        // No scheduler is set, so the delete runs on the subscribing thread.
        return Single.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.delete(User.class);
            realm.commitTransaction();
            return true;
        });
    }

    /** Emits the signed-in user, or errors when nobody is signed in. */
    public static Single<User> getSignedInUser() {
        // defer reads Realm at subscription, not when this method is called.
        return Single.defer(() -> {
            User user = getCachedSignedInUser();
            return user != null ? Single.just(user) : Single.error(new IllegalStateException("signed out"));
        });
    }

    public static User getCachedSignedInUser() {
        return Realm.getDefaultInstance().where(User.class).findFirst();
    }

    public static User setSignedInUser(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Deleting first keeps one row even when another user signs in.
        realm.delete(User.class);
        User stored = realm.copyToRealm(user);
        realm.commitTransaction();
        return stored;
    }

    public static boolean isLoggedIn() {
        return getCachedSignedInUser() != null;
    }
}
