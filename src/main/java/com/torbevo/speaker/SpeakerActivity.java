/*
 * Launcher activity that adds SpeakerFragment to the content view and passes its own intent extras
 * on as the fragment's arguments.
 */
package com.torbevo.speaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: hosts SpeakerFragment, with this activity's extras as its arguments.
 */
public class SpeakerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            SpeakerFragment fragment = new SpeakerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
