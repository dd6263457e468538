// Stand-in for MPAndroidChart (not served): only the members the statistics page calls.
package com.github.mikephil.charting.utils;

/** The chart's drawing area. */
public class ViewPortHandler {
    public float width;
    public float height;
}
