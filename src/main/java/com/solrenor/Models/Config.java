package com.solrenor.Models;

import android.content.Context;

import com.solrenor.R;
import com.solrenor.data.api.ApiFacade;

/**
 * Where the club configuration is downloaded from.
 */
public class Config {

    public static String getUrl(Context context) {
        return ApiFacade.BASE_URL + "config/" + context.getString(R.string.app_code);
    }
}
