/*
 * Shows web pages for one home section in a WebView, with floating action menus whose buttons
 * either load another page into the same WebView or open it full screen. newInstance stores the
 * start URL and section as arguments, and onCreate reads them back. onCreateView binds the views,
 * installs MyWebViewClient and builds the menus from the first stored Configuration; onViewCreated
 * then makes the first load and subscribes to retry and refresh events on HomeNavigationBus.
 * loadWeb records every host it loads in appHosts, and appendToken adds the signed-in user's token
 * as a tk parameter. The client uses those hosts to decide which links carry the token and when a
 * token= redirect signs the user in.
 */
package com.solrenor.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.User;
import com.solrenor.R;
import com.solrenor.data.UserManager;
import com.solrenor.helper.NetUtils;
import com.solrenor.ui.myplus.MyPlusBus;
import com.solrenor.utils.Utilities;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class WebFragment extends Fragment implements INavigableHomeFragment {

    private static final String TAG = WebFragment.class.getSimpleName();
    /**
     * Holds the bus subscriptions made in onViewCreated. onDestroyView clears it, so a recreated
     * view does not leave old subscribers calling into views that have been removed.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.loading)
    FrameLayout loading;

    @BindView(R.id.fl_floating_blur)
    FrameLayout mFlFloatingBlur;

    @BindView(R.id.webLoadingTextView)
    TextView loadingTextView;

    @BindView(R.id.webFailView)
    View failView;

    @BindView(R.id.webFailNoConnection)
    TextView failNoConnection;

    @BindView(R.id.webFailMessage)
    TextView failMessage;

    private String mUrl;
    /**
     * Lower-cased hosts of URLs passed to loadWeb. Only links to these hosts get the token
     * appended or can sign the user in. The shown code only adds to this set, so it grows for the
     * fragment's lifetime.
     */
    private final Set<String> appHosts = new HashSet<>();
    private HomeNavigationBus.Section page;
    private Configuration configuration;

    private FloatingActionMenu mFamMyPlusLoggedIn;
    private FloatingActionMenu mFamMyPlusLoggedOut;
    private FloatingActionMenu mFamHome;
    private FloatingActionButton mFabSocial;
    private FloatingActionButton mFabNews;
    private FloatingActionButton mFabContact;
    private FloatingActionButton mFabInvites;
    private FloatingActionButton mFabVirtualId;
    private android.support.design.widget.FloatingActionButton mFabMyPlusStartLoad;

    public WebFragment() {
        // Required empty public constructor
    }

    /**
     * Puts url, name and page into the argument bundle. onCreate reads back only url and page.
     */
    public static WebFragment newInstance(String url, String name, HomeNavigationBus.Section page) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putString("name",name);
        args.putSerializable("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or given an equivalent bundle.
        mUrl = getArguments().getString("url");
        page = (HomeNavigationBus.Section) getArguments().getSerializable("page");
    }

    private void initFloatingButtons(View root) {

        // Takes the first Configuration in the default Realm. Every label, color and Home menu URL
        // below is read from it, so one must be stored before this view is created.
        configuration = Realm.getDefaultInstance().where(Configuration.class).findFirst();
        final FloatingActionButton fabSignUp = root.findViewById(R.id.fab_signup);
        final FloatingActionButton fabForgotPassword = root.findViewById(R.id.fab_password);
        final FloatingActionButton fabLearnMore = root.findViewById(R.id.fab_learn_more);
        final FloatingActionButton fabMyAccount = root.findViewById(R.id.fab_my_account);
        final FloatingActionButton fabHole19 = root.findViewById(R.id.fab_hole_19);
        final FloatingActionButton fabMyGame = root.findViewById(R.id.fab_my_game);
        final FloatingActionButton fabMyScores = root.findViewById(R.id.fab_my_scores);
        mFabNews = root.findViewById(R.id.fab_news);
        mFabSocial = root.findViewById(R.id.fab_social);
        mFabContact = root.findViewById(R.id.fab_contact);
        mFabInvites = root.findViewById(R.id.fab_invites);
        mFabVirtualId = root.findViewById(R.id.fab_virtualid);

        // Only an English locale uses the _en labels. Any other language, not just Spanish, falls
        // through to the other set.
        if(Locale.getDefault().getLanguage().equals("en")){
            mFabNews.setLabelText(configuration.getHome_tit_en());
            mFabSocial.setLabelText(configuration.getHome_social_en());
            mFabContact.setLabelText(configuration.getHome_contact_en());
            mFabInvites.setLabelText(configuration.getHome_invites_en());
            mFabVirtualId.setLabelText(configuration.getHome_virtualid_en());
        }
        else{
            mFabNews.setLabelText(configuration.getHome_tit());
            mFabSocial.setLabelText(configuration.getHome_social_sp());
            mFabContact.setLabelText(configuration.getHome_contact_sp());
            mFabInvites.setLabelText(configuration.getHome_invites_sp());
            mFabVirtualId.setLabelText(configuration.getHome_virtualid_sp());
        }

        mFabMyPlusStartLoad = root.findViewById(R.id.fab_start_load);
        mFabMyPlusStartLoad.setOnClickListener(view -> {
            // The configuration flag chooses between publishing on MyPlusBus and opening the page
            // full screen. Either way, the tap leaves this WebView's page unchanged.
            if (configuration.isPostScore()) {

                MyPlusBus.publish(5);
            } else {

                // The %s becomes the device language code from Locale.getLanguage(), for example
                // "en" giving ?lang=en.
                String url = "https://app.teeline.example/postscore?lang=%s";
                openFullScreenURL(String.format(url, Locale.getDefault().getLanguage()));
                mFamMyPlusLoggedIn.close(true);
            }
        });

        // Every action button gets the single configured color for its normal, ripple and pressed
        // states.
        setActionButtonColors(fabSignUp, configuration);
        setActionButtonColors(fabForgotPassword, configuration);
        setActionButtonColors(fabLearnMore, configuration);
        setActionButtonColors(fabMyAccount, configuration);
        setActionButtonColors(fabHole19, configuration);
        setActionButtonColors(fabMyGame, configuration);
        setActionButtonColors(fabMyScores, configuration);
        setActionButtonColors(mFabNews, configuration);
        setActionButtonColors(mFabSocial, configuration);
        setActionButtonColors(mFabContact, configuration);
        setActionButtonColors(mFabVirtualId, configuration);
        setActionButtonColors(mFabInvites, configuration);

        // The start-load listener above reads mFamMyPlusLoggedIn only when clicked, and by then
        // this lookup has run.
        mFamMyPlusLoggedIn = root.findViewById(R.id.fam_my_plus_loggedin);
        mFamMyPlusLoggedOut = root.findViewById(R.id.fam_my_plus_loggedout);
        mFamHome = root.findViewById(R.id.fam_home);

        setMenuButtonColors(mFamMyPlusLoggedIn, configuration);
        setMenuButtonColors(mFamMyPlusLoggedOut, configuration);
        setMenuButtonColors(mFamHome, configuration);

        // All three menus share one toggle listener, which shows the blur overlay while a menu is
        // open.
        mFamMyPlusLoggedIn.setOnMenuToggleListener(mOnMenuToggleListener);
        mFamMyPlusLoggedOut.setOnMenuToggleListener(mOnMenuToggleListener);
        mFamHome.setOnMenuToggleListener(mOnMenuToggleListener);

        // The logged-out buttons open their pages full screen, outside this WebView, then close
        // their menu and hide the start-load button.
        fabSignUp.setOnClickListener(view -> {
            openFullScreenURL("https://portal.teeline.example/register");
            mFamMyPlusLoggedOut.close(true);
            mFabMyPlusStartLoad.setVisibility(View.GONE);
        });

        fabForgotPassword.setOnClickListener(view -> {
            openFullScreenURL("https://portal.teeline.example/register/reset/");
            mFamMyPlusLoggedOut.close(true);
            mFabMyPlusStartLoad.setVisibility(View.GONE);

        });

        fabLearnMore.setOnClickListener(view -> {
            openFullScreenURL(Configuration.BASE_LEARN_MORE);
            mFamMyPlusLoggedOut.close(true);
            mFabMyPlusStartLoad.setVisibility(View.GONE);
        });

        fabMyAccount.setOnClickListener(view -> {
            // lang is already in the query, so appendToken adds the token with '&':
            // "...edit?lang=en" becomes "...edit?lang=en&tk=<token>".
            openFullScreenURL(appendToken(String.format("https://portal.teeline.example/app/account/edit?lang=%s", Locale.getDefault().getLanguage())));
            mFamMyPlusLoggedIn.close(true);
            mFabMyPlusStartLoad.setVisibility(View.GONE);
        });

        fabHole19.setOnClickListener(view -> {
            // These three load into this WebView through loadWeb, so their host joins appHosts. Of
            // these, only the scores button leaves start-load visible.
            loadWeb(String.format("https://portal.teeline.example/app/h19?lang=%s", Locale.getDefault().getLanguage()));
            mFamMyPlusLoggedIn.close(true);
            mFabMyPlusStartLoad.setVisibility(View.GONE);
        });

        fabMyGame.setOnClickListener(view -> {
            loadWeb(String.format("https://portal.teeline.example/app/game?lang=%s", Locale.getDefault().getLanguage()));
            mFamMyPlusLoggedIn.close(true);
            mFabMyPlusStartLoad.setVisibility(View.GONE);
        });

        fabMyScores.setOnClickListener(view -> {
            loadWeb(String.format("https://portal.teeline.example/app/game/scores?lang=%s", Locale.getDefault().getLanguage()));
            mFamMyPlusLoggedIn.close(true);
            mFabMyPlusStartLoad.setVisibility(View.VISIBLE);
        });

        mFabSocial.setOnClickListener(view -> {
            // The Home URLs are format templates from Configuration, with %s filled by the
            // language code. String.format ignores the argument when a template has no %s.
            loadWeb(String.format(configuration.getHome_social(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });

        mFabNews.setOnClickListener(view -> {
            loadWeb(String.format(configuration.getHome(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });

        mFabContact.setOnClickListener(view -> {
            loadWeb(String.format(configuration.getHome_contact(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });

        mFabVirtualId.setOnClickListener(view -> {
            loadWeb(String.format(configuration.getHome_virtualid(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });

        mFabInvites.setOnClickListener(view -> {
            loadWeb(String.format(configuration.getHome_invites(), Locale.getDefault().getLanguage()));
            mFamHome.close(true);
        });

        // Applies the initial visibility now that the menus and configuration are assigned.
        // loadWeb calls it again after each load.
        refreshFloatingButtons();
    }

    private void setActionButtonColors(FloatingActionButton button, Configuration configuration) {
        // Color.parseColor accepts #RRGGBB or #AARRGGBB, such as "#1A7F3C", and throws
        // IllegalArgumentException for any other form.
        button.setColorNormal(Color.parseColor(configuration.getColor()));
        button.setColorRipple(Color.parseColor(configuration.getColor()));
        button.setColorPressed(Color.parseColor(configuration.getColor()));
    }

    private void setMenuButtonColors(FloatingActionMenu menuButton, Configuration configuration) {
        menuButton.setMenuButtonColorNormal(Color.parseColor(configuration.getColor()));
        menuButton.setMenuButtonColorRipple(Color.parseColor(configuration.getColor()));
        menuButton.setMenuButtonColorPressed(Color.parseColor(configuration.getColor()));
    }

    private void openFullScreenURL(String url) {
        openFullScreenURL(url, getContext());
    }

    /**
     * Static, so callers without a fragment instance can open a URL full screen with their own
     * Context.
     */
    public static void openFullScreenURL(String url, Context context) {
        Utilities.openFullScreenURL(url, context);
    }

    private final FloatingActionMenu.OnMenuToggleListener mOnMenuToggleListener = new FloatingActionMenu.OnMenuToggleListener() {
        @Override
        public void onMenuToggle(boolean opened) {
            if (opened) {
                mFlFloatingBlur.setVisibility(View.VISIBLE);
            } else {
                mFlFloatingBlur.setVisibility(View.GONE);
            }
        }
    };

    private void refreshFloatingButtons() {
        // Does nothing until page and all three menus are set.
        if(page != null && mFamMyPlusLoggedIn != null && mFamMyPlusLoggedOut != null && mFamHome != null) {
            // In the MyPlus section exactly one of the logged-in and logged-out menus shows,
            // chosen by login state.
            if (page.equals(HomeNavigationBus.Section.MyPlus)) {
                if (UserManager.isLoggedIn()) {
                    mFamMyPlusLoggedIn.setVisibility(View.VISIBLE);
                    mFamMyPlusLoggedOut.setVisibility(View.GONE);
                } else {
                    mFamMyPlusLoggedIn.setVisibility(View.GONE);
                    mFamMyPlusLoggedOut.setVisibility(View.VISIBLE);
                    mFabMyPlusStartLoad.setVisibility(View.GONE);
                }
            }
            else if (page.equals(HomeNavigationBus.Section.Home)) {
                if (UserManager.isLoggedIn()) {
                    // The invites and virtual-id buttons need both a signed-in user and a
                    // non-empty URL template.
                    if(!TextUtils.isEmpty(configuration.getHome_invites()))
                        mFabInvites.setVisibility(View.VISIBLE);
                    else
                        mFabInvites.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(configuration.getHome_virtualid()))
                        mFabVirtualId.setVisibility(View.VISIBLE);
                    else
                        mFabVirtualId.setVisibility(View.GONE);
                }
                else {
                    mFabInvites.setVisibility(View.GONE);
                    mFabVirtualId.setVisibility(View.GONE);
                }
                // News is always shown on Home. Social and contact depend on their templates being
                // non-empty.
                mFabNews.setVisibility(View.VISIBLE);

                if(configuration != null) {
                    if(!TextUtils.isEmpty(configuration.getHome_social()))
                        mFabSocial.setVisibility(View.VISIBLE);
                    else
                        mFabSocial.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(configuration.getHome_contact()))
                        mFabContact.setVisibility(View.VISIBLE);
                    else
                        mFabContact.setVisibility(View.GONE);
                }
                mFamHome.setVisibility(View.VISIBLE);
            }
            else {
                // Any other section hides every menu and the start-load button.
                mFamMyPlusLoggedIn.setVisibility(View.GONE);
                mFamMyPlusLoggedOut.setVisibility(View.GONE);
                mFamHome.setVisibility(View.GONE);
                mFabMyPlusStartLoad.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, because setupWebViewClient and initFloatingButtons use the
        // bound fields.
        View root = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, root);
        setupWebViewClient();
        initFloatingButtons(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the font from assets each time the view is created and applies it to the loading
        // and failure texts.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");
        loadingTextView.setTypeface(font);
        failNoConnection.setTypeface(font);
        failMessage.setTypeface(font);
        // Retry reloads the argument URL, but refresh reloads whatever page the WebView shows now,
        // which may differ after navigation.
        loadWeb(mUrl);
        subscriptions.add(HomeNavigationBus.getWebRetry().subscribe(retry-> loadWeb(mUrl)));
        subscriptions.add(HomeNavigationBus.getWebRefresh().subscribe(refresh-> webView.reload()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bus subscriptions belong to this view; onViewCreated adds them again.
        subscriptions.clear();
    }

    private void loadWeb(String url) {
        // When offline, nothing loads: the failure view is shown and a failure event is published.
        // The buttons are still refreshed below.
        if (NetUtils.isConnected(getContext())) {
            failView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // This overlay is hidden by MyWebViewClient.onPageFinished after a one-second delay.
            loading.setVisibility(View.VISIBLE);
            if (url != null) {
                String host = Uri.parse(url).getHost();
                if (host != null) {
                    appHosts.add(host.toLowerCase(Locale.ROOT));
                }
                // A null URL reloads the current page instead.
                webView.loadUrl(appendToken(url));
            } else
                webView.reload();
        } else {
            showError();
        }
        refreshFloatingButtons();
    }

    private void showError() {
        failView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        // Publishes the section with a null second element, unlike navigation events, which carry
        // a URL.
        HomeNavigationBus.publishWebFail(new Pair<>(page, null));
    }

    @Override
    public boolean handleBack() {
        // Returns true when the WebView history handled the back press; false leaves it to the
        // caller.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Number of loads in progress. It rises for each intercepted link, is set to at least 1
         * when a page starts, and falls on each finish. A tapped link gives running 1 at the
         * intercept, still 1 at page start, and 0 at finish.
         */
        private int running = 0;
        private final boolean noRedirect = true;
        private boolean initialPage = true;
        /**
         * Set after the first completed load, so history is cleared only once per client instance.
         */
        boolean first = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every intercepted link is published as a navigation for this section before it
            // loads.
            HomeNavigationBus.publishNavigatedDown(new Pair<>(page, url));
            running++;
            boolean appHost = isAppHost(url);
            // The client loads the link itself and returns true, so the WebView does not load it a
            // second time. Only hosts in appHosts get the tk token; other sites receive the URL
            // unchanged.
            view.loadUrl(appHost ? appendToken(url) : url);
            initialPage = false;
            // A redirect carrying the session token signs the user in; the token ends at the next
            // parameter
            if (appHost && url.contains("token=")) {
                User user = new User();
                user.setToken(url.substring(url.indexOf("token=") + "token=".length()).split("[&#]")[0]);
                UserManager.setSignedInUser(user);
                MyPlusBus.publish(0);
            }
            // The whole URL is replaced in the log when it contains "token=".
            Log.d(TAG, "shouldOverrideUrlLoading: " + (url.contains("token=") ? "<redacted>" : url));
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The API 24+ overload forwards to the string version, so both paths share one logic.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A start that did not pass through shouldOverrideUrlLoading, such as loadWeb's own
            // loadUrl, still counts as one load.
            running = Math.max(running, 1);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // History is cleared only when the count drops to zero, which is the end of the whole
            // chain.
            if (--running == 0) {
                if (!first) {
                    first = true;
                    // The page that was shown before this client's first load leaves the history.
                    view.clearHistory();
                }

            }
            // The overlay is hidden one second after every finish, whatever the count. The Handler
            // uses the callback thread's looper.
            new Handler().postDelayed(() -> loading.setVisibility(View.GONE), 1000);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            Uri uri = request.getUrl();
            // The API 23+ overload unpacks the request and error into the same arguments as the
            // older overload.
            handleError(view, error.getErrorCode(), error.getDescription().toString(), uri);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The older overload receives the failing URL as a string and parses it for
            // handleError.
            Uri uri = Uri.parse(failingUrl);
            handleError(view, errorCode, description, uri);
        }

        private void handleError(WebView view, int errorCode, String description, Uri uri) {
        }
    }

    private void setupWebViewClient() {
        // JavaScript is enabled for every page loaded here, including hosts outside appHosts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        // Enable and setup scrollbars
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Each client starts with running at 0 and first unset; clearHistoryAndLoad installs a
        // fresh one.
        webView.setWebViewClient(new MyWebViewClient());
    }

    private boolean isAppHost(String url) {
        // A null URL or one without a host yields false.
        String host = url != null ? Uri.parse(url).getHost() : null;
        return host != null && appHosts.contains(host.toLowerCase(Locale.ROOT));
    }

    private String appendToken(String url) {
        // Adds nothing when logged out or when "tk=" already appears anywhere in the URL, so the
        // token is not added twice. "a/b" becomes "a/b?tk=T", and "a/b?lang=en" becomes
        // "a/b?lang=en&tk=T".
        if (UserManager.isLoggedIn() && !url.contains("tk=")) {
            if (!url.contains("?")) {
                url += "?tk=" + UserManager.getCachedSignedInUser().getToken();
            } else {
                url += "&tk=" + UserManager.getCachedSignedInUser().getToken();
            }
        }

        return url;
    }

    @Override
    public boolean canGoBack() {
        // webView is null before binding and after unbinding, so a null view reports false.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Returns without effect when there is no view. The new client resets its counters, so its
     * first finished load clears the history again.
     */
    public void clearHistoryAndLoad(String url) {
        if (webView == null) {
            return;
        }

        webView.clearHistory();
        webView.clearView();
        webView.setWebViewClient(new MyWebViewClient());
        loadWeb(url);
    }
}
