package com.solrenor.ui;

/**
 * A home page with its own back navigation.
 */
public interface INavigableHomeFragment {

    boolean canGoBack();

    /** Goes back inside the page; false when there is nothing to go back to. */
    boolean handleBack();
}
