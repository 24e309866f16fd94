/*
 * Shows the privacy policy screen by inflating its layout; the activity has no state or logic
 * beyond that.
 */
package com.myproject.tiktokvideodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class privacy_policyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

    }
}
