/*
 * Shows the MyPlus page full screen by putting one MyPlusFragment in the activity's content view.
 */
package com.solrenor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrenor.ui.myplus.MyPlusFragment;

/**
 * The original UI: the MyPlus page alone, without the bottom bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MyPlusFragment())
                    .commit();
        }
    }
}
