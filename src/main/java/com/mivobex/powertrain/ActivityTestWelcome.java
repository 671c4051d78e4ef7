/*
 * Intro screen for the physical test. Next opens ActivityQuestion at index 0, forwards the
 * withPlayingVideo flag (default true) and closes this screen. The "physical_test.welcome"
 * permission is ensured on create and granted on destroy.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ActivityTestWelcome extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_welcome);

        View nextButton = findViewById(R.id.next);
        View backButton = findViewById(R.id.btn_back);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(self, ActivityQuestion.class);
                i.putExtra("index", 0);
                i.putExtra("withPlayingVideo", getIntent().getBooleanExtra("withPlayingVideo", true));
                startActivity(i);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the hardware back key.
                self.onBackPressed();
            }
        });

        ensurePermissions("physical_test.welcome");
    }

    @Override
    protected void onDestroy() {
        // Runs on any destroy, whether the user left by next or back.
        grantPermissions("physical_test.welcome");

        super.onDestroy();
    }
}
