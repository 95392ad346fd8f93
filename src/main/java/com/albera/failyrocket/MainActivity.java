/*
 * An activity that only inflates its layout and takes no part in showing ads.
 */
package com.albera.failyrocket;

import android.app.Activity;
import android.os.Bundle;

/** Stands in for the game's own screen, which is not in this tree. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
