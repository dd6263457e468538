/*
 * Runs the splash screen. It shows sponsor, background and logo images from the stored
 * Configuration and subscribes to this app's general push topic. When online, it downloads the
 * club configuration and writes the Configuration row, ads and squares into Realm before moving
 * on. Every path then calls checkConfigurationAndGoHome, which waits on DataManager for a
 * configuration and opens either the home screen or a connection-needed dialog. The one exception
 * is a response asking for an upgrade, which shows ModalUpgrade instead. The activity's Realm, the
 * pending request and the Rx subscriptions are shared by these steps and released in onDestroy.
 */
package com.solrenor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.solrenor.Modals.ModalConnectionNeeded;
import com.solrenor.Modals.ModalUpgrade;
import com.solrenor.Models.Advertising;
import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Square;
import com.solrenor.data.DataManager;
import com.solrenor.helper.NetUtils;
import com.solrenor.ui.HomeActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ModalUpgrade.UpgradeNotificationListener, ModalConnectionNeeded.ConnectionNeededNotificationListener
{

    /**
     * Supplies the download URL used by getData; a new instance is built in each onCreate.
     */
    Config config;

    /**
     * Set by the first call to loadSplashUrl, so the splash images are assigned at most once per
     * activity instance.
     */
    private boolean mSponsorLoaded;
    /**
     * Holds the DataManager subscription made in checkConfigurationAndGoHome, so onDestroy can
     * drop it.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();
    Activity activity;
    /**
     * Opened in onCreate and closed in onDestroy. The HTTP callbacks write through it, which is
     * why the pending request is cancelled before it closes.
     */
    Realm realm;
    /** The configuration download, cancelled when the activity is destroyed. */
    RequestHandle request;

    private final static String TAG = "SplashActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        activity = this;
        config = new Config();

        realm = Realm.getDefaultInstance();
        // The topic is the app_code string plus "-general", so an app_code of "abc" subscribes to
        // "abc-general". Only success is logged.
        String topic = String.format("%s-general", getString(R.string.app_code));
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener(aVoid -> Log.d(TAG, "onSuccess topic: " + topic));

        // Uses the configuration saved by an earlier run, or null on first launch, in which case
        // the bundled sponsor and splash drawables are shown.
        try {
            loadSplashUrl(realm.where(Configuration.class).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline launches skip the download and rely on whatever configuration DataManager can
        // supply.
        if (NetUtils.isConnected(this)) {
            getData();
        } else {
            checkConfigurationAndGoHome();
        }
    }

    /**
     * Fires one asynchronous GET and handles the result in callbacks that run later. The returned
     * handle is kept in request so onDestroy can cancel it.
     */
    public void getData(){
        AsyncHttpClient client = new AsyncHttpClient();
        String url = config.getUrl(getApplicationContext());
        // The timeout is in milliseconds, so a request may wait 100 seconds before failing.
        client.setTimeout(100000);
        // The handler is created on the main thread, so its callbacks run there as well, on the
        // same thread as the Realm they write through.
        request = client.get(url, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                // Each value below is read only when its key is present, and otherwise gets a
                // default. Numbers default to 0, most strings to empty text, and holes, color and
                // the two images have fixed fallbacks. A sparse response therefore still saves a
                // complete row.
                String data = "", name, holes, color, image, image_snap, phone, mobile_phone, url_restaurants, url_pro_shop;
                Double lat, lon;
                int cover, handicap, status, topText, reservationsText, res, ps, partners, ordersText, orders, top, proShopText, length, par, mpp, partnersText, club, scoring, tsc, strokeControl, ts;

                JSONArray arr;
                JSONObject jsonObj;

                try
                {
                    // The raw body is kept in data because jsonObj is later reassigned to array
                    // items and has to be parsed again from this text.
                    data = new String(response, "utf-8");
                    jsonObj = new JSONObject(data);

                    // getInt throws for a value that is not a number. Before the transaction below
                    // starts, such a failure writes nothing and the catch simply goes home.
                    if (jsonObj.has("length"))
                    {
                        length = jsonObj.getInt("length");
                    } else
                    {
                        length = 0;
                    }

                    if (jsonObj.has("par"))
                    {
                        par = jsonObj.getInt("par");
                    } else
                    {
                        par = 0;
                    }

                    if (jsonObj.has("mpp"))
                    {
                        mpp = jsonObj.getInt("mpp");
                    } else
                    {
                        mpp = 0;
                    }

                    if (jsonObj.has("cover"))
                    {
                        cover = jsonObj.getInt("cover");
                    } else
                    {
                        cover = 0;
                    }

                    if (jsonObj.has("semaphore_handicap"))
                    {
                        handicap = jsonObj.getInt("semaphore_handicap");
                    } else
                    {
                        handicap = 0;
                    }

                    //ID CLUB

                    if (jsonObj.has("id_club"))
                    {
                        club = jsonObj.getInt("id_club");
                    } else
                    {
                        club = 0;
                    }

                    if (jsonObj.has("status"))
                    {
                        status = jsonObj.getInt("status");
                    } else
                    {
                        status = 0;
                    }

                    if (jsonObj.has("pro_shop"))
                    {
                        ps = jsonObj.getInt("pro_shop");
                    } else
                    {
                        ps = 0;
                    }

                    if (jsonObj.has("pro_shop_texto"))
                    {
                        proShopText = jsonObj.getInt("pro_shop_texto");
                    } else
                    {
                        proShopText = 0;
                    }

                    if (jsonObj.has("reservations"))
                    {
                        res = jsonObj.getInt("reservations");
                    } else
                    {
                        res = 0;
                    }

                    if (jsonObj.has("reservations_texto"))
                    {
                        reservationsText = jsonObj.getInt("reservations_texto");
                    } else
                    {
                        reservationsText = 0;
                    }

                    if (jsonObj.has("top"))
                    {
                        top = jsonObj.getInt("top");
                    } else
                    {
                        top = 0;
                    }

                    if (jsonObj.has("toptxt"))
                    {
                        topText = jsonObj.getInt("toptxt");
                    } else
                    {
                        topText = 0;
                    }

                    if (jsonObj.has("orders"))
                    {
                        orders = jsonObj.getInt("orders");
                    } else
                    {
                        orders = 0;
                    }

                    if (jsonObj.has("orderstxt"))
                    {
                        ordersText = jsonObj.getInt("orderstxt");
                    } else
                    {
                        ordersText = 0;
                    }

                    if (jsonObj.has("partners"))
                    {
                        partners = jsonObj.getInt("partners");
                    } else
                    {
                        partners = 0;
                    }

                    if (jsonObj.has("partnerstxt"))
                    {
                        partnersText = jsonObj.getInt("partnerstxt");
                    } else
                    {
                        partnersText = 0;
                    }

                    if (jsonObj.has("status"))
                    {
                        status = jsonObj.getInt("status");
                    } else
                    {
                        status = 0;
                    }

                    if (jsonObj.has("restaurants"))
                    {
                        res = jsonObj.getInt("restaurants");
                    } else
                    {
                        res = 0;
                    }

                    if (jsonObj.has("orderstxt"))
                    {
                        ordersText = jsonObj.getInt("orderstxt");
                    } else
                    {
                        ordersText = 0;
                    }

                    if (jsonObj.has("ts"))
                    {
                        ts = jsonObj.getInt("ts");
                    } else
                    {
                        ts = 0;
                    }

                    if (jsonObj.has("tsc"))
                    {
                        tsc = jsonObj.getInt("tsc");
                    } else
                    {
                        tsc = 0;
                    }

                    if (jsonObj.has("scoring"))
                    {
                        scoring = jsonObj.getInt("scoring");
                    } else
                    {
                        scoring = 0;
                    }

                    if (jsonObj.has("strokecontrol"))
                    {
                        strokeControl = jsonObj.getInt("strokecontrol");
                    } else
                    {
                        strokeControl = 0;
                    }

                    if (jsonObj.has("name"))
                    {
                        name = jsonObj.getString("name");
                    } else
                    {
                        name = "";
                    }

                    if (jsonObj.has("holes"))
                    {
                        holes = jsonObj.getString("holes");
                    } else
                    {
                        holes = "00";
                    }

                    if (jsonObj.has("color"))
                    {
                        color = jsonObj.getString("color");
                    } else
                    {
                        // This fallback matters beyond the splash: the statistics fragments pass
                        // the stored color to Color.parseColor, which needs a valid color string.
                        color = "#308c99";
                    }

                    if (jsonObj.has("image"))
                    {
                        image = jsonObj.getString("image");
                    } else
                    {
                        image = "http://images.example/golf/img/cabana/default.png";
                    }

                    if (jsonObj.has("image_snap"))
                    {
                        image_snap = jsonObj.getString("image_snap");
                    } else
                    {
                        image_snap = "http://images.example/golf/img/splash/earth.jpg";
                    }

                    if (jsonObj.has("lat"))
                    {
                        lat = jsonObj.getDouble("lat");
                    } else
                    {
                        // lat and lon fall back to 0.0 when absent.
                        lat = 0.0;
                    }

                    if (jsonObj.has("lon"))
                    {
                        lon = jsonObj.getDouble("lon");
                    } else
                    {
                        lon = 0.0;
                    }

                    if (jsonObj.has("telefono"))
                    {
                        phone = jsonObj.getString("telefono");
                    } else
                    {
                        phone = "";
                    }

                    if (jsonObj.has("celular"))
                    {
                        mobile_phone = jsonObj.getString("celular");
                    } else
                    {
                        mobile_phone = "";
                    }


                    if (jsonObj.has("url_restaurants"))
                    {
                        url_restaurants = jsonObj.getString("url_restaurants");
                    } else
                    {
                        url_restaurants = "";
                    }

                    if (jsonObj.has("url_tienda"))
                    {
                        url_pro_shop = jsonObj.getString("url_tienda");
                    } else
                    {
                        url_pro_shop = "";
                    }

                    // checa si existe una configuración
                    RealmQuery<Configuration> configurationRealmQuery = realm.where(Configuration.class);
                    // Only the first Configuration row is used, and it is updated in place when
                    // present, so repeated launches keep reusing one row.
                    Configuration realmConfiguration = configurationRealmQuery.findFirst();

                    // guarda la configuracion
                    realm.beginTransaction();
                    final Configuration configuration =
                            realmConfiguration != null ? realmConfiguration : realm.createObject(Configuration.class, getNextKeyConfig());

                    //ID CLUB
                    configuration.setID_CLUB(club);
                    configuration.setS_LENGTH(length);
                    configuration.setS_STATUS(status);
                    configuration.setS_PAR(par);
                    configuration.setS_MPP(mpp);
                    configuration.setS_COVER(cover);
                    configuration.setS_HANDICAP(handicap);
                    configuration.setT_TEXT(topText);
                    configuration.setR_TEXT(res);
                    configuration.setRE_TEXT(reservationsText);
                    configuration.setP_TEXT(ps);
                    configuration.setO_TEXT(proShopText);
                    configuration.setP2_TEXT(top);
                    configuration.setN_TEXT(ordersText);
                    configuration.setT2_TEXT(orders);
                    configuration.setPAR_TEXT(partners);
                    configuration.setSetSC(partnersText);
                    configuration.setCLUB_NAME(name);
                    configuration.setCLUB_HOLES(holes);
                    configuration.setColor(color);
                    configuration.setImage(image);
                    configuration.setSnap_url(image_snap);
                    configuration.setLat(lat);
                    configuration.setLon(lon);
                    configuration.setPhone(phone);
                    configuration.setMobile_phone(mobile_phone);
                    configuration.setRestaurants_URL(url_restaurants);
                    configuration.setByScore_URL(url_pro_shop);

                    // Unlike the fields above, the sponsor, logo and pin values are written only
                    // when present, so a response without them keeps the values saved earlier.
                    if (jsonObj.has("sponsor"))
                    {
                        configuration.setSponsor_status(jsonObj.getInt("sponsor"));
                    }

                    if (jsonObj.has("sponsor_img"))
                    {
                        configuration.setSponsor_url(jsonObj.getString("sponsor_img"));
                    }

                    if (jsonObj.has("sponsor_url"))
                    {
                        configuration.setSponsor_link(jsonObj.getString("sponsor_url"));
                    }

                    if (jsonObj.has("logo_url"))
                    {
                        configuration.setLogo_url(jsonObj.getString("logo_url"));
                    }

                    if (jsonObj.has("pin_hole"))
                    {
                        configuration.setPin_hole(jsonObj.getInt("pin_hole"));
                    }

                    configuration.setTeeTimesStrokes(ts);
                    configuration.setScoring(scoring);
                    configuration.setStrokeControl(strokeControl);
                    // Committing here makes the configuration permanent before ads and squares are
                    // processed, so a later failure leaves it saved.
                    realm.commitTransaction();
                    // Runs after the commit so it reads the values just written. If an earlier
                    // call already set mSponsorLoaded, it returns without changing the images.
                    loadSplashUrl(realm.where(Configuration.class).findFirst());
                    // si el api regresa la lista de publicidad, la guardaremos
                    if (jsonObj.has("ads") && !jsonObj.isNull("ads"))
                    {
                        // obtiene y checa que exista el arreglo de ads
                        arr = jsonObj.getJSONArray("ads");

                        // One transaction covers all ads and is separate from the configuration
                        // commit above, so a failure here rolls back only the ads.
                        realm.beginTransaction();
                        for (int i = 0; i < arr.length(); i++)
                        {
                            jsonObj = arr.getJSONObject(i);

                            // Items without an id are skipped. The rest update the Advertising row
                            // with that id, or create one with the id as its key.
                            if (jsonObj.has("id"))
                            {
                                int id = jsonObj.getInt("id");
                                // checa si existe este item de publicidad
                                RealmQuery<Advertising> advertisingQuery = realm.where(Advertising.class);
                                Advertising advertising = advertisingQuery.equalTo("id", id).findFirst();

                                // crea el nuevo objeto publicidad
                                final Advertising newAds = advertising != null ? advertising : realm.createObject(Advertising.class, id);
                                // The name is reset to empty when missing or null. Image, detail
                                // image, url and full keep their previous values in that case.
                                if (jsonObj.has("name") && !jsonObj.isNull("name"))
                                    newAds.setName(jsonObj.getString("name"));
                                else
                                    newAds.setName("");

                                if (jsonObj.has("image") && !jsonObj.isNull("image"))
                                {
                                    newAds.setImage(jsonObj.getString("image"));
                                }

                                if (jsonObj.has("image_detail") && !jsonObj.isNull("image_detail"))
                                {
                                    newAds.setImage_detail(jsonObj.getString("image_detail"));
                                }

                                if (jsonObj.has("url") && !jsonObj.isNull("url"))
                                {
                                    newAds.setUrl(jsonObj.getString("url"));
                                }

                                if (jsonObj.has("full") && !jsonObj.isNull("full"))
                                {
                                    newAds.setFull(jsonObj.getInt("full"));
                                }
                            }
                        }

                        realm.commitTransaction();
                    }

                    // Parsed again because the ads loop left jsonObj pointing at the last ad item.
                    jsonObj = new JSONObject(data);
                    // si el api regresa la lista de squares, la guardaremos
                    if (jsonObj.has("squares") && !jsonObj.isNull("squares"))
                    {
                        // obtiene y checa que exista el arreglo de squares
                        arr = jsonObj.getJSONArray("squares");

                        // Squares use their orden as the key, so a square with orden 3 overwrites
                        // the stored square 3. Fields missing from an item keep their old values.
                        realm.beginTransaction();

                        for (int i = 0; i < arr.length(); i++)
                        {
                            jsonObj = arr.getJSONObject(i);

                            if (jsonObj.has("orden"))
                            {
                                int orden = jsonObj.getInt("orden");
                                // checa si existe este cuadro
                                RealmQuery<Square> squareQuery = realm.where(Square.class);
                                Square square = squareQuery.equalTo("orden", orden).findFirst();

                                // crea el nuevo objeto cuadro
                                final Square cuadro = square != null ? square : realm.createObject(Square.class, orden);
                                if (jsonObj.has("imagen") && !jsonObj.isNull("imagen"))
                                {
                                    cuadro.setImagen(jsonObj.getString("imagen"));
                                }

                                if (jsonObj.has("tipo") && !jsonObj.isNull("tipo"))
                                {
                                    cuadro.setTipo(jsonObj.getInt("tipo"));
                                }

                                if (jsonObj.has("params") && !jsonObj.isNull("params"))
                                {
                                    cuadro.setParams(jsonObj.getString("params"));
                                }
                            }
                        }
                        realm.commitTransaction();
                    }

                    // Parsed again for the same reason, since the squares loop also reassigned
                    // jsonObj.
                    jsonObj = new JSONObject(data);
                    // checa si existe un update
                    if (jsonObj.has("update"))
                    {
                        // A status of 1 shows the upgrade dialog and does not go home. The
                        // dialog's callbacks then open the store listing or close the splash.
                        if (jsonObj.getJSONObject("update").getInt("status") == 1)
                            new ModalUpgrade().show(getSupportFragmentManager(), "upgrade_dialog");
                        else
                            checkConfigurationAndGoHome();
                    } else
                    {
                        checkConfigurationAndGoHome();
                    }
                } catch (Exception e)
                {
                    // Any failure while parsing or saving still leads to the home screen. A write
                    // left open by the failure is cancelled first.
                    if (realm.isInTransaction()) realm.cancelTransaction();
                    checkConfigurationAndGoHome();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                String data;

                // Only a 202 body is parsed; every other status goes straight to the configuration
                // check.
                switch (statusCode)
                {
                    // For a 202 response, the body is read as ads, which are saved before going
                    // home. Here every key is required, and a missing one throws into the catch,
                    // which cancels the write and also goes home.
                    case 202:

                        try
                        {
                            // obtiene la configuración
                            data = new String(errorResponse, "utf-8");
                            JSONObject jsonObj = new JSONObject(data);

                            // obtiene y checa que exista el arreglo de ads
                            JSONArray arr = jsonObj.getJSONArray("ads");
                            // All ads from this body are written in one transaction. A missing key
                            // in any item throws, and the catch discards the whole batch.
                            realm.beginTransaction();
                            for (int i = 0; i < arr.length(); i++)
                            {
                                jsonObj = arr.getJSONObject(i);
                                int id = jsonObj.getInt("id");

                                // checa si existe este item de publicidad
                                RealmQuery<Advertising> advertisingQuery = realm.where(Advertising.class);
                                // Filters all Advertising rows by id, which finds the same row a
                                // direct query would.
                                RealmResults<Advertising> advertisingRealmResults = advertisingQuery.findAll();
                                Advertising advertising = advertisingRealmResults.where().equalTo("id", id).findFirst();

                                // crea el nuevo objeto publicidad
                                final Advertising newAds = advertising != null ? advertising : realm.createObject(Advertising.class, id);
                                newAds.setName(jsonObj.getString("name"));
                                newAds.setImage(jsonObj.getString("image"));
                                newAds.setUrl(jsonObj.getString("url"));
                                // isNull is also true when the key is absent, so a missing or null
                                // image_detail falls back to image_url, which must then exist.
                                if (jsonObj.isNull("image_detail"))
                                    newAds.setImage_detail(jsonObj.getString("image_url"));
                                else
                                    newAds.setImage_detail(jsonObj.getString("image_detail"));

                                newAds.setLink_type(jsonObj.getInt("link_type"));
                            }

                            realm.commitTransaction();
                            // Goes home only after the ads are committed.
                            checkConfigurationAndGoHome();
                        } catch (Exception ce)
                        {
                            if (realm.isInTransaction()) realm.cancelTransaction();
                            checkConfigurationAndGoHome();
                            ce.printStackTrace();
                        }

                        break;
                    default:
                        checkConfigurationAndGoHome();
                        break;
                }
            }
        });
    }

    /**
     * Sets three images: the sponsor view found by resource name, the full background and the
     * federation logo. Each is loaded from the configuration's URL through Glide when one is set.
     * A missing URL or a null configuration falls back to bundled drawables for the first two and
     * leaves the logo untouched.
     */
    final void loadSplashUrl(Configuration configuration) {
        // getIdentifier returns 0 when no resource is named logo_sponsor; the null check below
        // covers a layout without that view.
        int resIdSponsor = getResources().getIdentifier("logo_sponsor", "id", getPackageName());
        try {
            if (!mSponsorLoaded) {
                // Set before loading, so even a failure part way through prevents another attempt.
                mSponsorLoaded = true;

                ImageView imgSplash = findViewById(resIdSponsor);
                if (imgSplash != null) {
                    if (configuration == null || TextUtils.isEmpty(configuration.getSponsor_url())) {
                        imgSplash.setImageResource(R.drawable.sponsor);
                    } else {
                        Glide.with(this).load(configuration.getSponsor_url()).into(imgSplash);
                    }
                }

                imgSplash = findViewById(R.id.fondo);
                if (imgSplash != null) {
                    if (configuration == null || TextUtils.isEmpty(configuration.getSnap_url())) {
                        imgSplash.setImageResource(R.drawable.splash);
                    } else {
                        Glide.with(this).load(configuration.getSnap_url()).into(imgSplash);
                    }
                }

                imgSplash = findViewById(R.id.logo_federacion);
                if (imgSplash != null) {
                    if (configuration != null && !TextUtils.isEmpty(configuration.getLogo_url())) {
                        Glide.with(this).load(configuration.getLogo_url()).into(imgSplash);
                    }
                }
            }
        } catch (Exception e) {
            // Logged, not rethrown, so a bad image URL or view never blocks the move to the home
            // screen.
            Crashlytics.logException(e);
        }
    }

    final void checkConfigurationAndGoHome() {
        // The subscription result decides the next screen. A configuration leads to goToHome, and
        // an error shows the connection-needed dialog, whose accept button closes the activity.
        subscriptions.add(DataManager.getConfiguration().subscribe(configuration -> goToHome(), e -> ModalConnectionNeeded.newInstance().show(getSupportFragmentManager(), "connection_needed_dialog")));
    }

    final void goToHome() {
        // R.bool.original_ui chooses between the two home screens. finish removes the splash so
        // Back does not return to it.
        Intent nextIntent = new Intent(activity, getApplicationContext().getResources().getBoolean(R.bool.original_ui) ? MainActivity.class : HomeActivity.class);
        startActivity(nextIntent);
        finish();
    }

    /**
     * Returns the value as text, or null instead of throwing when the key is absent.
     */
    final String getStringOrNull(JSONObject jsonObject, String string) {
        try {
            return jsonObject.getString(string);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Next primary key for a new Configuration row: the current maximum id plus one. Ids 1 and 4
     * give 5, and an empty table gives 1.
     */
    public int getNextKeyConfig()
    {
        Number number = realm.where(Configuration.class).max("id");
        int nextID = 1;
        if (number != null)
        {
            nextID = number.intValue() + 1;
        }
        return nextID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still pending is cancelled, so its handler can't use the Realm closed here.
        if (request != null) request.cancel(true);
        realm.close();
        // Clearing disposes the DataManager subscription, so its callbacks cannot open the home
        // screen or a dialog after the activity is gone.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }

    @Override
    public void onAcceptClicked() {
        // Opens the store app's page for this package. If no app handles the market scheme, the
        // same listing opens in a browser.
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onCancelClicked() {
        // Declining the upgrade closes the splash without reaching the home screen.
        finish();
    }

    @Override
    public void onConnectionErrorAcceptClicked() {
        // The connection-needed dialog's button closes the splash, because no configuration was
        // available to continue with.
        finish();
    }
}
