package com.solrenor;

import android.text.Html;

/**
 * Turns the HTML character references that the configuration texts carry (&aacute;, &#233;)
 * into the characters they stand for.
 */
public class EncodingHelper {

    public static String fromHtmlCodes(String text) {
        return text == null ? null : Html.fromHtml(text).toString();
    }
}
