/*
 * Landing screen that routes taps on four tiles to the assignment, class routine, reminder and
 * diary screens, and carries a banner and interstitial ads. onCreate binds the views, requests the
 * banner, then builds two interstitials before attaching the click listeners. Those listeners read
 * the interstitial fields, so adPrepared must run first. For the assignment and reminder tiles, a
 * loaded interstitial is shown instead of navigating; its listener opens the target screen once
 * the ad is closed and loads a fresh ad for the next tap.
 */
package com.elmeria.asus.diary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Home extends AppCompatActivity {
    ImageView assignment,classnotes,reminder;
    LinearLayout diary;
    InterstitialAd interstitialAd1;
    InterstitialAd interstitialAd2;
    InterstitialAd interstitialAd3;
    InterstitialAd interstitialAd4;
    TextToSpeech t1;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        assignment = (ImageView) findViewById(R.id.assignment);
        classnotes = (ImageView) findViewById(R.id.classnotes);
        reminder = (ImageView) findViewById(R.id.reminder);
        diary = (LinearLayout) findViewById(R.id.diary);

        // Both kinds of ad load asynchronously, so the first tap may come before either one is
        // ready.
        showAd();
        adPrepared();

        assignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no ad has finished loading, the tap navigates straight away, so the screen
                // stays reachable without a network.
                if(interstitialAd4.isLoaded()) {
                    interstitialAd4.show();
                }
                else {
                    startActivity(new Intent(getApplicationContext(), Assignment.class));
                }
            }
        });

      classnotes.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              startActivity(new Intent(getApplicationContext(),Class_Routine.class));
          }
      });

    reminder.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(interstitialAd2.isLoaded()) {
                interstitialAd2.show();
            }
            else {
                startActivity(new Intent(Home.this, Reminder.class));
            }
        }
    });
    diary.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(Home.this,Diary.class));
        }
    });

    }

    /**
     * Loads a banner into the layout's adView with a default request; nothing here reacts to
     * success or failure.
     */
    private void showAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void adPrepared(){
        interstitialAd2 = new InterstitialAd(getApplicationContext());
        interstitialAd2.setAdUnitId("YOUR_REMINDER_AD_UNIT_ID");
        interstitialAd2.loadAd(new AdRequest.Builder().build());
        interstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Navigation is deferred to here, so the reminder screen opens only after the user
                // dismisses the ad. Reloading keeps the next tap able to show an ad, because an
                // interstitial that has been shown cannot be shown again.
                startActivity(new Intent(Home.this,Reminder.class));
                interstitialAd2.loadAd(new AdRequest.Builder().build());
            }
        });

        // Same pattern as the reminder ad, but closing this one opens the assignment screen and
        // reloads for the next assignment tap.
        interstitialAd4 = new InterstitialAd(getApplicationContext());
        interstitialAd4.setAdUnitId("YOUR_ASSIGNMENT_AD_UNIT_ID");
        interstitialAd4.loadAd(new AdRequest.Builder().build());
        interstitialAd4.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(new Intent(getApplicationContext(),Assignment.class));
                interstitialAd4.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
