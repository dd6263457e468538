/*
 * Builds the app's main tabbed screen once the remote Configuration arrives: a coloured toolbar
 * and a bottom navigation bar whose tab positions match the pages of a view pager, most of them
 * WebFragment pages loading configured URLs. The configuration code picks one of two tab layouts;
 * the generic one can add handicap, MyPlus and Randa tabs plus a score page that has no tab.
 * Sign-in state from UserManager and MyPlusBus triggers page reloads and avatar updates, and
 * HomeNavigationBus events drive the toolbar back arrow and a web-failure dialog. Every
 * subscription goes into one CompositeDisposable that is cleared in onDestroy.
 */
package com.solrenor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.crashlytics.android.Crashlytics;
import com.solrenor.EncodingHelper;
import com.solrenor.Interfaces.Salir;
import com.solrenor.Modals.ModalSalir;
import com.solrenor.Modals.ModalWebFail;
import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.data.DataManager;
import com.solrenor.data.ImageManager;
import com.solrenor.data.UserManager;
import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.handicap.HandicapPagerFragment;
import com.solrenor.ui.myplus.MyPlusBottomNavigationItem;
import com.solrenor.ui.myplus.MyPlusBus;
import com.solrenor.ui.myplus.MyPlusFragment;
import com.solrenor.ui.myplus.score.ScorePagerFragment;
import com.solrenor.utils.Utilities;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements Salir to get the exit dialog's answer through onFinishSalir, and WebFailListener for
 * the buttons of the web-failure dialog.
 */
public class HomeActivity extends AppCompatActivity implements Salir, ModalWebFail.WebFailListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * These fields are filled by ButterKnife.bind inside initViews, so they stay null until the
     * configuration has been delivered.
     */
    @BindView(R.id.view_pager)
    AHBottomNavigationViewPager viewPager;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarBackActionIcon)
    ImageView backActionIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbarSignOutActionIcon)
    ImageView signOutActionIcon;
    @BindView(R.id.homeCoordinatorLayout)
    View rootView;


    /**
     * Created in initBottomBar and null before that, which onBackPressed checks for.
     */
    HomeViewPagerAdapter adapter;

    /**
     * Set when the failure dialog is scheduled, so repeated failures open only one dialog; retry
     * and dismiss clear it.
     */
    boolean showingWebFail;

    Fragment currentFragment;

    /**
     * Set by checkSignedIn and cleared on sign-out; reloadSectionHome reads it for the MyPlus
     * page.
     */
    boolean signedIn;
    /**
     * Tab that shows the user's picture; it stays null when the configuration has no MyPlus tab,
     * hence the null checks before each use.
     */
    MyPlusBottomNavigationItem myPlusBottomNavigationItem;

    Configuration configuration;
    CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Pager positions of the optional pages, or -1 while that page is absent.
     */
    int handicapTabIndex = -1;
    int myPlusTabIndex = -1;
    private int scoreIndex = -1;
    /**
     * True while the MyPlus tab should show the score page in place of its own page.
     */
    private boolean mIsScoreActive;
    private int randaIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // setContentView runs inside initViews, so the activity has no layout until this emits. If
        // the source emits more than once, initViews and checkSignedIn run again each time.
        subscriptions.add(
                DataManager.getConfiguration().subscribe(
                        configuration -> {
                            this.configuration = configuration;
                            initViews(configuration);
                            // Runs after initViews, so the MyPlus tab item already exists when the
                            // user picture arrives.
                            checkSignedIn();
                        }
                )
        );
        // Codes other than 0 and 5 are ignored here; this activity itself publishes 1 on sign-out.
        subscriptions.add(
                MyPlusBus.getEvents().subscribe(
                        action -> {
                            // 0: signed in, 5: show score
                            if (action.intValue() == 0) {
                                signOutActionIcon.setVisibility(View.VISIBLE);
                                // Reloads the first four positions so their pages pick up the new
                                // session; reloadSectionHome returns early for positions past the
                                // adapter's count.
                                reloadSectionHome(0);
                                reloadSectionHome(1);
                                reloadSectionHome(2);
                                reloadSectionHome(3);
                                checkSignedIn();
                            } else if (action.intValue() == 5) {
                                // scoreIndex stays -1 unless the generic bar was built with
                                // MyPlus, so in the other case the event does nothing. The score
                                // page has no tab, so the pager is moved directly and the back
                                // arrow is shown for the way back.
                                if (viewPager != null && scoreIndex != -1) {
                                    viewPager.setCurrentItem(scoreIndex);
                                    mIsScoreActive = true;
                                    backActionIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                )
        );
    }

    /**
     * Looks up the stored user. On success it marks signedIn, sends the push token when needed,
     * checks the user's group and loads the avatar into the MyPlus tab; an error from the lookup
     * is taken as nobody being signed in.
     */
    private void checkSignedIn() {
        subscriptions.add(
                UserManager.getSignedInUser().subscribe(
                        user -> {
                            signedIn = true;
                            ApiFacade.sendFireTokenIfNeeded(this, user.getToken());
                            DataManager.checkMyGroup(this);
                            subscriptions.add(
                                    ImageManager.downloadUserPicture(user).subscribe(
                                            bitmap -> {
                                            // The downloaded picture is dropped when there is no
                                            // MyPlus tab.
                                            if (myPlusBottomNavigationItem != null) {
                                                    myPlusBottomNavigationItem.setUser(getApplicationContext(), user, bitmap);
                                                }
                                            },
                                            e -> {
                                                Toast.makeText(getApplicationContext(), "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
                                                Log.e("error", "error downloading user picture", e);
                                            }
                                    )
                            );
                        },
                        e -> {
                            signedIn = false;
                        }
                )
        );
    }

    /**
     * Puts the MyPlus tab back into its signed-out look; without a MyPlus tab nothing happens.
     */
    private void checkSignedOut() {
        if (myPlusBottomNavigationItem != null) {
            myPlusBottomNavigationItem.setSignedOut();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription but, unlike dispose, leaves the container usable.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }

    /**
     * Builds the whole screen from the configuration: window and toolbar colours, layout and
     * bindings, tabs and pages, then the listeners for sign-in state and HomeNavigationBus.
     * Color.parseColor throws IllegalArgumentException when the configured colour is not a valid
     * colour string such as #RRGGBB.
     */
    private void initViews(Configuration configuration) {
        int color = Color.parseColor(configuration.getColor());
        // Status bar colouring needs API 21; older devices keep the default window colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(color));
            window.setStatusBarColor(color);
        }

        // Layout and binding must come before any use of the bound views below.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        toolbar.setBackgroundColor(color);
        setSupportActionBar(toolbar);
        // The custom toolbarTitle view shows the name instead of the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The arrow starts hidden; navigate-down events and checkIfShowBack show it.
        backActionIcon.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(EncodingHelper.fromHtmlCodes(configuration.getNombre()));
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/century.ttf");
        toolbarTitle.setTypeface(tf);
        initBottomBar(configuration, tf);

        // Hidden until the user lookup succeeds; an error keeps it hidden.
        signOutActionIcon.setVisibility(View.GONE);
        subscriptions.add(
                UserManager.getSignedInUser().subscribe(
                        user -> signOutActionIcon.setVisibility(View.VISIBLE),
                        e -> signOutActionIcon.setVisibility(View.GONE))
        );

        // A page that navigated deeper publishes its section, and the arrow appears only when that
        // section's tab is on screen, so events from offscreen pages do not show it. Positions 0
        // to 4 follow the mxpgt order: a Calendar event while tab 2 is selected shows the arrow,
        // while tab 1 it does not. Handicap shows it whatever tab is selected.
        subscriptions.add(
                HomeNavigationBus.getNavigateDown().subscribe(
                        pair -> {
                            switch (pair.first) {
                                case Home:
                                    if (bottomNavigation.getCurrentItem() == 0) {
                                        backActionIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case Scoring:
                                    if (bottomNavigation.getCurrentItem() == 1) {
                                        backActionIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case Calendar:
                                    if (bottomNavigation.getCurrentItem() == 2) {
                                        backActionIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case Ranking:
                                    if (bottomNavigation.getCurrentItem() == 3) {
                                        backActionIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case Entry:
                                    if (bottomNavigation.getCurrentItem() == 4) {
                                        backActionIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case Handicap:
                                    backActionIcon.setVisibility(View.VISIBLE);
                                    break;
                                case MyPlus:
                                    if (bottomNavigation.getCurrentItem() == myPlusTabIndex) {
                                        backActionIcon.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                        }
                )
        );

        // Failures arriving while a dialog is pending or shown are dropped; the dialog opens 1200
        // ms later through a Handler on the current thread's looper.
        subscriptions.add(
                HomeNavigationBus.getWebFail().subscribe(
                        pair -> {
                            if (!showingWebFail) {
                                showingWebFail = true;
                                new Handler().postDelayed(() -> ModalWebFail.newInstance().show(getSupportFragmentManager(), "web_fail_dialog"), 1200);
                            }
                        }
                )
        );
    }

    /**
     * Re-arms the failure dialog and tells the web pages through HomeNavigationBus to load again.
     */
    @Override
    public void onRetryWebClicked() {
        showingWebFail = false;
        HomeNavigationBus.publishWebRetry();
    }

    @Override
    public void onCancelWebClicked() {
        // we dont have to do something here
    }

    /**
     * Dismissing also re-arms the dialog, so the next failure can show it again.
     */
    @Override
    public void onDismissWebFail() {
        showingWebFail = false;
    }

    /**
     * Fills tab items and pages in matching order, because a tab's position is also its pager
     * position. When the change_bottom_navigation_bg resource flag is on, the bar is painted in
     * the configured colour with grey inactive tabs and the accent becomes white, overriding the
     * accent set just before.
     */
    private void initBottomBar(Configuration configuration, Typeface tf) {
        List<AHBottomNavigationItem> bottomNavigationItems = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Only the code mxpgt gets the five-section layout; equals throws NullPointerException if
        // the code is null.
        if (configuration.getCodigo().equals("mxpgt")) {

            initMxpgtBottomBar(bottomNavigationItems, fragments);

        } else {

            initGenericBottomBar(bottomNavigationItems, fragments);
        }

        bottomNavigation.addItems(bottomNavigationItems);
        bottomNavigation.setForceTint(true);
        bottomNavigation.setAccentColor(Color.parseColor(configuration.getColor()));
        bottomNavigation.setTitleTypeface(tf);

//      Change bottom navigation background and inactive color and icon if needed
        if (getResources().getBoolean(R.bool.change_bottom_navigation_bg)) {
            bottomNavigation.setDefaultBackgroundColor(Color.parseColor(configuration.getColor()));
            bottomNavigation.setInactiveColor(Color.parseColor("#CCCCCC"));
            bottomNavigation.setAccentColor(Color.parseColor("#FFFFFF"));
        }

        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so the tab pages stay created when switching between
        // them.
        viewPager.setOffscreenPageLimit(bottomNavigationItems.size());
        currentFragment = adapter.getCurrentFragment();
    }

    /**
     * Titles use the English configuration fields when the device language is en and the default
     * fields otherwise; only the home, scoring and MyPlus titles pass through fromHtmlCodes.
     */
    private void initMxpgtBottomBar(List<AHBottomNavigationItem> bottomNavigationItems, List<Fragment> fragments) {
        boolean isEn = Locale.getDefault().getLanguage().equals("en");

        String homeTitleRaw = isEn ? configuration.getHome_tit_en() : configuration.getHome_tit();
        String scoringTitleRaw = isEn ? configuration.getScoring_tit_en() : configuration.getScoring_tit();
        String calendarTitle = isEn ? configuration.getScoring_calendar_tit_en() : configuration.getScoring_calendar_tit();
        String entryTitle = isEn ? configuration.getScoring_entry_tit_en() : configuration.getScoring_entry_tit();
        String rankingTitle = isEn ? configuration.getScoring_ranking_tit_en() : configuration.getScoring_ranking_tit();
        String myPlusTitleRaw = isEn ? configuration.getMyplus_tit_en() : configuration.getMyplus_tit();

        String homeTitle = EncodingHelper.fromHtmlCodes(homeTitleRaw);
        String scoringTitle = EncodingHelper.fromHtmlCodes(scoringTitleRaw);
        String myPlusTitle = EncodingHelper.fromHtmlCodes(myPlusTitleRaw);

        // Tab order is home 0, scoring 1, calendar 2, ranking 3, entry 4, then MyPlus 5 if
        // enabled.
        bottomNavigationItems.add(
                new AHBottomNavigationItem(
                        homeTitle,
                        R.drawable.ic_home4
                )
        );
        fragments.add(WebFragment.newInstance(configuration.getHome(), homeTitle, HomeNavigationBus.Section.Home));
        bottomNavigationItems.add(
                new AHBottomNavigationItem(
                        scoringTitle,
                        R.drawable.ic_scoring4
                )
        );
        fragments.add(WebFragment.newInstance(configuration.getScoring(), scoringTitle, HomeNavigationBus.Section.Scoring));

        // Sub Scoring
        bottomNavigationItems.add(
                new AHBottomNavigationItem(
                        calendarTitle,
                        R.drawable.ic_calendar3
                )
        );
        fragments.add(WebFragment.newInstance(configuration.getScoring_calendar(), calendarTitle, HomeNavigationBus.Section.Calendar));
        // Sub Ranking
        bottomNavigationItems.add(
                new AHBottomNavigationItem(
                        rankingTitle,
                        R.drawable.ic_ranking3
                )
        );
        fragments.add(WebFragment.newInstance(configuration.getScoring_ranking(), rankingTitle, HomeNavigationBus.Section.Ranking));
        // Sub Mi Score
        bottomNavigationItems.add(
                new AHBottomNavigationItem(
                        entryTitle,
                        R.drawable.ic_entry3
                )
        );
        fragments.add(WebFragment.newInstance(configuration.getScoring_entry(), entryTitle, HomeNavigationBus.Section.Entry));

        // The flag must be exactly si; any other value, null included, leaves the MyPlus tab out
        // and myPlusTabIndex at -1.
        if ("si".equals(configuration.getHay_myplus())) {
            myPlusBottomNavigationItem = new MyPlusBottomNavigationItem(myPlusTitle, R.drawable.ic_myplus3, bottomNavigation);
            bottomNavigationItems.add(myPlusBottomNavigationItem);
            fragments.add(WebFragment.newInstance("https://members.example/app", myPlusTitle, HomeNavigationBus.Section.MyPlus));
            myPlusTabIndex = fragments.size() - 1;
        } else {
            myPlusTabIndex = -1;
        }

        // Each tab goes straight to the same pager position, without the page-change animation.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            viewPager.setCurrentItem(position, false);
            return true;
        });
    }

    /**
     * Adds home and scoring pages, then optional handicap, MyPlus and Randa tabs, and last a score
     * page without a tab. With everything enabled: home 0, scoring 1, handicap 2, MyPlus 3, Randa
     * 4 with an empty Fragment as its page, score 5. Without handicap, MyPlus is 2, Randa 3 and
     * score 4.
     */
    private void initGenericBottomBar(List<AHBottomNavigationItem> bottomNavigationItems, List<Fragment> fragments) {
        boolean isEn = Locale.getDefault().getLanguage().equals("en");

        String homeTitleRaw = isEn ? configuration.getHome_tit_en() : configuration.getHome_tit();
        String scoringTitleRaw = isEn ? configuration.getScoring_tit_en() : configuration.getScoring_tit();
        String myPlusTitleRaw = isEn ? configuration.getMyplus_tit_en() : configuration.getMyplus_tit();
        String handicapTitleRaw = isEn ? configuration.getHandicap_tit_en() : configuration.getHandicap_tit();

        String homeTitle = EncodingHelper.fromHtmlCodes(homeTitleRaw);
        String scoringTitle = EncodingHelper.fromHtmlCodes(scoringTitleRaw);
        String handicapTitle = EncodingHelper.fromHtmlCodes(handicapTitleRaw);
        String myPlusTitle = EncodingHelper.fromHtmlCodes(myPlusTitleRaw);

        bottomNavigationItems.add(new AHBottomNavigationItem(homeTitle, R.drawable.ic_home3));
        fragments.add(WebFragment.newInstance(configuration.getHome(), homeTitle, HomeNavigationBus.Section.Home));

        bottomNavigationItems.add(new AHBottomNavigationItem(scoringTitle, R.drawable.ic_scoring3));
        fragments.add(WebFragment.newInstance(configuration.getScoring(), scoringTitle, HomeNavigationBus.Section.Scoring));

        if ("si".equals(configuration.getHay_handicap())) {
            bottomNavigationItems.add(new AHBottomNavigationItem(handicapTitle, R.drawable.ic_handicap));
            fragments.add(new HandicapPagerFragment());
            handicapTabIndex = 2;
        } else {
            handicapTabIndex = -1;
        }


        if ("si".equals(configuration.getHay_myplus())) {
            myPlusBottomNavigationItem = new MyPlusBottomNavigationItem(myPlusTitle, R.drawable.ic_myplus3, bottomNavigation);
            bottomNavigationItems.add(myPlusBottomNavigationItem);
            fragments.add(WebFragment.newInstance("https://members.example/app", myPlusTitle, HomeNavigationBus.Section.MyPlus));
            // MyPlus follows handicap when handicap is present; without it MyPlus takes 2.
            myPlusTabIndex = handicapTabIndex == 2 ? 3 : 2;
        } else {
            myPlusTabIndex = -1;
        }

        if (configuration.getHay_randa()) {
            String randaTitle = isEn ? configuration.getRanda_tit_en() : configuration.getRanda_tit();
            // The Randa title is used as given, without fromHtmlCodes, and its empty Fragment only
            // keeps pager positions aligned with the tabs.
            bottomNavigationItems.add(new RandaNavigationItem(randaTitle, R.drawable.ic_randa3, bottomNavigation));
            fragments.add(new Fragment());
            randaIndex = fragments.size() - 1;
        }


        // Added after every tab, so the score page is reached only through the show-score event or
        // the MyPlus tab while mIsScoreActive is set.
        if ("si".equals(configuration.getHay_myplus())) {
            fragments.add(ScorePagerFragment.newInstance());
            scoreIndex = fragments.size() - 1;
        }

        // Returning false leaves the tab unselected. Randa is checked first since it can sit at 3
        // or 4, and other positions above 3 are refused. On the MyPlus tab an active score view
        // sends the pager to scoreIndex: with handicap on and Randa off, tapping 3 shows page 4.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            if (position == randaIndex) {
                openRanda();
                return false;
            } else if (position <= 3) {
                if (position == myPlusTabIndex && mIsScoreActive) {
                    viewPager.setCurrentItem(scoreIndex, false);
                    mIsScoreActive = true;
                } else {
                    viewPager.setCurrentItem(position, false);
                    if(position == myPlusTabIndex) {
                        mIsScoreActive = false;
                    }
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Starts the external app through its launch intent; when the package is missing or has no
     * launch entry, the configured Randa URL opens full screen instead.
     */
    private void openRanda() {
        if (Utilities.isPackageInstalled("com.randa.android", getPackageManager())) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.randa.android");
            if (intent != null) {
                startActivity(intent);
            } else {
                Utilities.openFullScreenURL(configuration.getRanda_android(), this);
            }
        } else {
            Utilities.openFullScreenURL(configuration.getRanda_android(), this);
        }
    }

    /**
     * Positions 0, 1 and 3 reload a WebFragment with clearHistoryAndLoad. Any other position goes
     * to the MyPlus checks in default.
     */
    private void reloadSectionHome(int sectionPosition) {
        // Returns for positions with no page, such as 3 when the generic bar has only three pages.
        if (sectionPosition >= adapter.getCount()) return;
        switch (sectionPosition) {
            case 0:
                if (adapter.getItem(sectionPosition) instanceof WebFragment) {
                    ((WebFragment) adapter.getItem(sectionPosition)).clearHistoryAndLoad(configuration.getHome());
                }
                break;
            case 1:
                if (adapter.getItem(sectionPosition) instanceof WebFragment) {
                    ((WebFragment) adapter.getItem(sectionPosition)).clearHistoryAndLoad(configuration.getScoring());
                }
                break;
            case 3:
                // In the mxpgt bar position 3 is the ranking, which reloads its own page.
                if (adapter.getItem(sectionPosition) instanceof WebFragment) {
                    ((WebFragment) adapter.getItem(sectionPosition)).clearHistoryAndLoad(sectionPosition == myPlusTabIndex ? "https://members.example/app" : configuration.getScoring_ranking());
                }
                break;
            default:
                // In default, showMyPlusHome runs only on the MyPlus position, for a signed-in
                // user, and when that page is a MyPlusFragment. A MyPlus web page reloads instead.
                if (sectionPosition == myPlusTabIndex && signedIn && adapter.getItem(sectionPosition) instanceof MyPlusFragment) {
                    ((MyPlusFragment) adapter.getItem(sectionPosition)).showMyPlusHome();
                } else if (sectionPosition == myPlusTabIndex && adapter.getItem(sectionPosition) instanceof WebFragment) {
                    ((WebFragment) adapter.getItem(sectionPosition)).clearHistoryAndLoad("https://members.example/app");
                }
                break;
        }
    }

    /**
     * Runs after a handled back press to match the arrow to the page at this position; each page
     * there is cast to INavigableHomeFragment, so a page without that interface throws
     * ClassCastException. When the page has no history left, the arrow is hidden after 200 ms.
     */
    private void checkIfShowBack(int position) {
        Log.d(TAG, String.format("checkIfShowBack: position: %d - adapter item is ScorePagerFragment: %s", position, String.valueOf(adapter.getItem(position) instanceof ScorePagerFragment)));
        if (((INavigableHomeFragment) adapter.getItem(position)).canGoBack()) {
            backActionIcon.setVisibility(View.VISIBLE);
            if(position == scoreIndex && adapter.getItem(position) instanceof ScorePagerFragment) {
                boolean isFirstPage = ((ScorePagerFragment) adapter.getItem(position)).isFirstPage();
                boolean isCardPage = ((ScorePagerFragment) adapter.getItem(position)).isCardPage();

                Log.d(TAG, "checkIfShowBack: isFirstPage: " + isFirstPage);

                // Backing out of the score page's first or card page returns the pager to the
                // MyPlus tab and ends the score view; the card page also has its bus cleared.
                if(isFirstPage || isCardPage) {
                    viewPager.setCurrentItem(myPlusTabIndex);
                    mIsScoreActive = false;
                }
                if(isCardPage) {
                    ((ScorePagerFragment) adapter.getItem(position)).clearBus();
                }
            }
        } else {
            new Handler().postDelayed(() -> backActionIcon.setVisibility(View.INVISIBLE), 200);
        }

    }

    @OnClick(R.id.toolbarBackActionIcon)
    public void onBackActionIconClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // handleBack returns false when the page has no history left. In that case, and before
        // the pages exist, the exit confirmation is shown instead.
        if (adapter == null || !((INavigableHomeFragment) adapter.getCurrentFragment()).handleBack()) {
            ModalSalir.newInstance().show(getSupportFragmentManager(), "salir_dialog");
        } else {
            // Only a handled back press re-checks the arrow, for the page now on screen.
            checkIfShowBack(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onFinishSalir(boolean salir) {
        if (salir) {
            finish();
        }
    }

    @OnClick(R.id.toolbarSignOutActionIcon)
    public void onSignOutActionIconClicked() {
        subscriptions.add(
                UserManager.signOut(this).subscribe(
                        user -> {
                            signedIn = false;
                            // 1: signed out
                            MyPlusBus.publish(1);
                            signOutActionIcon.setVisibility(View.GONE);
                            reloadSectionHome(0);
                            reloadSectionHome(1);
                            reloadSectionHome(2);
                            reloadSectionHome(3);
                            // clear removes every key in that file, and apply writes it in the
                            // background.
                            getSharedPreferences("variables", Context.MODE_PRIVATE).edit().clear().apply();
                            checkSignedOut();
                        },
                        e -> {
                            Log.e("signout", "error saliendo", e);
                        }
                )
        );
    }
}
