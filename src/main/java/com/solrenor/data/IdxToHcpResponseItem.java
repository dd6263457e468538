/*
 * Holds one entry of the handicap table as four immutable strings, built by
 * DataManager.getCalculatorHandicapItems from one JSON array element.
 */
package com.solrenor.data;

/**
 * One course of the handicap table: the player's course handicap on it.
 */
public class IdxToHcpResponseItem {
    private final String clubName;
    private final String courseName;
    /**
     * slope and handicap stay text: JSONObject.getString turns a numeric value into its string
     * form, so no parsing happens here.
     */
    private final String slope;
    private final String handicap;

    public IdxToHcpResponseItem(String clubName, String courseName, String slope, String handicap) {
        this.clubName = clubName;
        this.courseName = courseName;
        this.slope = slope;
        this.handicap = handicap;
    }

    public String getClubName() {
        return clubName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSlope() {
        return slope;
    }

    public String getHandicap() {
        return handicap;
    }
}
