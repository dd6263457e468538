/*
 * Fetches the user's picture by session token and decodes it to a Bitmap.
 */
package com.solrenor.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solrenor.Models.User;
import com.solrenor.data.api.ApiFacade;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ImageManager {

    /** The user's picture, emitted on the main thread. */
    public static Single<Bitmap> downloadUserPicture(User user) {
        // Decoding runs on the io thread before the switch to main; undecodable bytes give null,
        // which map turns into an error.
        return ApiFacade.request("user/picture?tk=" + Uri.encode(user.getToken()))
                .map(bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.length))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
