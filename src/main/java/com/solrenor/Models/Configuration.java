/*
 * Holds the single configuration row in Realm, built from two sources: the club configuration,
 * written field by field through the setters, and the app configuration, merged from JSON by
 * DataManager with these field names as keys. Readers use the getters. Several fields have a
 * getter but no setter, so they are filled by that merge. A field that neither source supplied
 * keeps the Java default: 0, false or null.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The one stored configuration row. SplashActivity sets the club fields from the club
 * configuration; DataManager merges the app configuration in by field name.
 */
public class Configuration extends RealmObject {

    /**
     * Fixed addresses used as they stand; being static, they are not columns of the Realm row.
     */
    public static final String BASE_LEARN_MORE = "https://portal.teeline.example/learn-more";
    public static final String HCP_CALC = "https://portal.teeline.example/handicap/calculator";
    public static final String SCORING_AVG_URL = "https://portal.teeline.example/stats/scoring-average";
    public static final String EQUITABLE_STROKE_CONTROL_URL = "https://portal.teeline.example/stats/esc";
    public static final String BY_SCORE_URL = "https://portal.teeline.example/stats/by-score";

    /**
     * DataManager upserts with the largest stored id, so a merge updates the existing row rather
     * than adding one.
     */
    @PrimaryKey
    private int id;

    /**
     * Club configuration integers, each written by its own setter; a field never set reads as 0.
     */
    private int ID_CLUB;
    private int S_LENGTH;
    private int S_STATUS;
    private int S_PAR;
    private int S_MPP;
    private int S_COVER;
    private int S_HANDICAP;
    private int T_TEXT;
    private int R_TEXT;
    private int RE_TEXT;
    private int P_TEXT;
    private int O_TEXT;
    private int P2_TEXT;
    private int N_TEXT;
    private int T2_TEXT;
    private int PAR_TEXT;
    private int SetSC;
    /**
     * Any key in the app configuration JSON that equals one of these names would also overwrite it
     * during the merge.
     */
    private int sponsor_status;
    private int pin_hole;
    private int teeTimesStrokes;
    private int strokeControl;
    /**
     * Club strings with setters; each stays null until set.
     */
    private String CLUB_NAME;
    private String CLUB_HOLES;
    private String color;
    private String image;
    private String snap_url;
    private String phone;
    private String mobile_phone;
    private String restaurants_URL;
    /**
     * byScore_URL is the stored address; BY_SCORE_URL above is a separate fixed constant.
     */
    private String byScore_URL;
    private String sponsor_url;
    private String sponsor_link;
    private String logo_url;
    /**
     * From here to crParMode the strings have no setters: they are filled by DataManager's JSON
     * merge, whose keys must match these names exactly, and stay null when no download carried the
     * key.
     */
    private String nombre;
    private String codigo;
    private String home;
    private String scoring;
    private String scoring_calendar;
    private String scoring_ranking;
    private String scoring_entry;
    /**
     * Titles come in a default and an English variant, the home_* texts in three (default, _en,
     * _sp); each is a separate key, with no fallback from one to another in this class.
     */
    private String home_tit;
    private String home_tit_en;
    private String scoring_tit;
    private String scoring_tit_en;
    private String scoring_calendar_tit;
    private String scoring_calendar_tit_en;
    private String scoring_entry_tit;
    private String scoring_entry_tit_en;
    private String scoring_ranking_tit;
    private String scoring_ranking_tit_en;
    private String myplus_tit;
    private String myplus_tit_en;
    private String handicap_tit;
    private String handicap_tit_en;
    /**
     * hay_myplus and hay_handicap are strings, not flags, so callers compare their text; hay_randa
     * below is a real boolean.
     */
    private String hay_myplus;
    private String hay_handicap;
    private String randa_tit;
    private String randa_tit_en;
    private String randa_android;
    private String home_social;
    private String home_social_en;
    private String home_social_sp;
    private String home_contact;
    private String home_contact_en;
    private String home_contact_sp;
    private String home_invites;
    private String home_invites_en;
    private String home_invites_sp;
    private String home_virtualid;
    private String home_virtualid_en;
    private String home_virtualid_sp;
    private String crParMode;
    /**
     * Boxed Doubles, so the coordinates can stay null when unknown instead of reading as 0.
     */
    private Double lat;
    private Double lon;
    /**
     * Booleans without setters, filled by the JSON merge; a missing key leaves them false on a new
     * row.
     */
    private boolean hay_randa;
    private boolean postScore;
    /**
     * Written by setScoring, apart from the scoring URL, so the club flag and the app URL don't
     * overwrite each other.
     */
    private int scoringStatus;

    /**
     * The setters up to setLon serve the club configuration; on a managed object each must run
     * inside a Realm write transaction.
     */
    public void setID_CLUB(int ID_CLUB) {
        this.ID_CLUB = ID_CLUB;
    }

    public void setS_LENGTH(int S_LENGTH) {
        this.S_LENGTH = S_LENGTH;
    }

    public void setS_STATUS(int S_STATUS) {
        this.S_STATUS = S_STATUS;
    }

    public void setS_PAR(int S_PAR) {
        this.S_PAR = S_PAR;
    }

    public void setS_MPP(int S_MPP) {
        this.S_MPP = S_MPP;
    }

    public void setS_COVER(int S_COVER) {
        this.S_COVER = S_COVER;
    }

    public void setS_HANDICAP(int S_HANDICAP) {
        this.S_HANDICAP = S_HANDICAP;
    }

    public void setT_TEXT(int T_TEXT) {
        this.T_TEXT = T_TEXT;
    }

    public void setR_TEXT(int R_TEXT) {
        this.R_TEXT = R_TEXT;
    }

    public void setRE_TEXT(int RE_TEXT) {
        this.RE_TEXT = RE_TEXT;
    }

    public void setP_TEXT(int P_TEXT) {
        this.P_TEXT = P_TEXT;
    }

    public void setO_TEXT(int O_TEXT) {
        this.O_TEXT = O_TEXT;
    }

    public void setP2_TEXT(int P2_TEXT) {
        this.P2_TEXT = P2_TEXT;
    }

    public void setN_TEXT(int N_TEXT) {
        this.N_TEXT = N_TEXT;
    }

    public void setT2_TEXT(int T2_TEXT) {
        this.T2_TEXT = T2_TEXT;
    }

    public void setPAR_TEXT(int PAR_TEXT) {
        this.PAR_TEXT = PAR_TEXT;
    }

    public void setSetSC(int SetSC) {
        this.SetSC = SetSC;
    }

    public void setSponsor_status(int sponsor_status) {
        this.sponsor_status = sponsor_status;
    }

    public void setPin_hole(int pin_hole) {
        this.pin_hole = pin_hole;
    }

    public void setTeeTimesStrokes(int teeTimesStrokes) {
        this.teeTimesStrokes = teeTimesStrokes;
    }

    public void setStrokeControl(int strokeControl) {
        this.strokeControl = strokeControl;
    }

    public void setCLUB_NAME(String CLUB_NAME) {
        this.CLUB_NAME = CLUB_NAME;
    }

    /**
     * CLUB_HOLES is kept as a string, not a number.
     */
    public void setCLUB_HOLES(String CLUB_HOLES) {
        this.CLUB_HOLES = CLUB_HOLES;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSnap_url(String snap_url) {
        this.snap_url = snap_url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setRestaurants_URL(String restaurants_URL) {
        this.restaurants_URL = restaurants_URL;
    }

    public void setByScore_URL(String byScore_URL) {
        this.byScore_URL = byScore_URL;
    }

    public void setSponsor_url(String sponsor_url) {
        this.sponsor_url = sponsor_url;
    }

    public void setSponsor_link(String sponsor_link) {
        this.sponsor_link = sponsor_link;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    /**
     * A null argument keeps the coordinate unknown.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    /** The club configuration's scoring flag; the app configuration's "scoring" is a URL. */
    public void setScoring(int scoring) {
        this.scoringStatus = scoring;
    }

    /**
     * S_PAR is the one club integer with a getter here.
     */
    public int getS_PAR() {
        return S_PAR;
    }

    /**
     * Getters from here on return the stored value as is, null when its source never supplied it;
     * texts keep any HTML character references they arrived with.
     */
    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getColor() {
        return color;
    }

    public String getHome() {
        return home;
    }

    /**
     * Returns the app configuration's scoring URL, not the flag passed to setScoring.
     */
    public String getScoring() {
        return scoring;
    }

    public String getScoring_calendar() {
        return scoring_calendar;
    }

    public String getScoring_ranking() {
        return scoring_ranking;
    }

    public String getScoring_entry() {
        return scoring_entry;
    }

    public String getHome_tit() {
        return home_tit;
    }

    public String getHome_tit_en() {
        return home_tit_en;
    }

    public String getScoring_tit() {
        return scoring_tit;
    }

    public String getScoring_tit_en() {
        return scoring_tit_en;
    }

    public String getScoring_calendar_tit() {
        return scoring_calendar_tit;
    }

    public String getScoring_calendar_tit_en() {
        return scoring_calendar_tit_en;
    }

    public String getScoring_entry_tit() {
        return scoring_entry_tit;
    }

    public String getScoring_entry_tit_en() {
        return scoring_entry_tit_en;
    }

    public String getScoring_ranking_tit() {
        return scoring_ranking_tit;
    }

    public String getScoring_ranking_tit_en() {
        return scoring_ranking_tit_en;
    }

    public String getMyplus_tit() {
        return myplus_tit;
    }

    public String getMyplus_tit_en() {
        return myplus_tit_en;
    }

    public String getHandicap_tit() {
        return handicap_tit;
    }

    public String getHandicap_tit_en() {
        return handicap_tit_en;
    }

    public String getHay_myplus() {
        return hay_myplus;
    }

    public String getHay_handicap() {
        return hay_handicap;
    }

    public String getRanda_tit() {
        return randa_tit;
    }

    public String getRanda_tit_en() {
        return randa_tit_en;
    }

    public String getRanda_android() {
        return randa_android;
    }

    public String getHome_social() {
        return home_social;
    }

    public String getHome_social_en() {
        return home_social_en;
    }

    public String getHome_social_sp() {
        return home_social_sp;
    }

    public String getHome_contact() {
        return home_contact;
    }

    public String getHome_contact_en() {
        return home_contact_en;
    }

    public String getHome_contact_sp() {
        return home_contact_sp;
    }

    public String getHome_invites() {
        return home_invites;
    }

    public String getHome_invites_en() {
        return home_invites_en;
    }

    public String getHome_invites_sp() {
        return home_invites_sp;
    }

    public String getHome_virtualid() {
        return home_virtualid;
    }

    public String getHome_virtualid_en() {
        return home_virtualid_en;
    }

    public String getHome_virtualid_sp() {
        return home_virtualid_sp;
    }

    /**
     * crParMode is returned as text; no parsing happens here.
     */
    public String getCrParMode() {
        return crParMode;
    }

    /**
     * sponsor_url and sponsor_link are distinct fields; only the url has a getter.
     */
    public String getSponsor_url() {
        return sponsor_url;
    }

    public String getSnap_url() {
        return snap_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getCLUB_NAME() {
        return CLUB_NAME;
    }

    public String getCLUB_HOLES() {
        return CLUB_HOLES;
    }

    /**
     * Named get rather than is, unlike isPostScore; both read booleans that default to false.
     */
    public boolean getHay_randa() {
        return hay_randa;
    }

    public boolean isPostScore() {
        return postScore;
    }
}
