/*
 * Screen that only shows the activity_dust_collection layout and has no behaviour of its own.
 */
package com.bravanor.sxk;

import android.os.Bundle;

public class DustCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dust_collection);
    }
}
