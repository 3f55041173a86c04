/*
 * A ten-second tapping game. The first tap on the image starts a countdown, and each later tap
 * adds to the count and plays a slap animation and sound. When time runs out the image is disabled
 * and a new best is saved to shared preferences. Rounds of more than two taps also request an
 * interstitial ad, and the image is re-enabled two seconds later. A looping background song pauses
 * and resumes with the activity and is released with the slap player on destroy.
 */
package com.bralator.wackawaifu;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    private InterstitialAd interstitial;
    private AdView mAdview;
    TextView tv_result, tv_info;

    ImageView sword;
    AnimationDrawable whacks;

    CountDownTimer timer;
    /**
     * Reset to 0 only in the delayed runnable after a round ends, so the result line still shows
     * this round's count.
     */
    int currentTaps = 0;
    /**
     * False means the next tap starts a round instead of being counted.
     */
    boolean gameStarted = false;

    MediaPlayer mySong, slap;
    int bestResult = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdview = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

        //setup text element
        tv_result = findViewById(R.id.tv_result);
        tv_info = findViewById(R.id.tv_info);

        // The "PREPS" file and "highScore" key must match the write in onFinish, or the saved best
        // is never read back.
        SharedPreferences myPrefs = getSharedPreferences("PREPS", MODE_PRIVATE);
        bestResult = myPrefs.getInt("highScore", 0);

        tv_result.setText("Best Result: " + bestResult);

        //Setup song
        mySong = MediaPlayer.create(MainActivity.this, R.raw.song);
        mySong.setLooping(true);
        mySong.start();

        //Setup sound effect
        slap = MediaPlayer.create(MainActivity.this, R.raw.slap);

        // Prepare interstitial
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");



        sword = findViewById(R.id.iv_tap);
        sword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The tap that starts a round is not counted. The timer field is read at click
                // time, so assigning it further down in onCreate is early enough.
                if(gameStarted){
                    currentTaps++;
                    sword.setImageDrawable(getResources().getDrawable(R.drawable.whack));
                    // The cast requires R.drawable.whack to be an AnimationDrawable.
                    whacks = (AnimationDrawable) sword.getDrawable();
                    whacks.start();
                    slap.start();

                }else{
                    tv_info.setText("Tap, tap, tap...");
                    gameStarted = true;
                    timer.start();
                }



            }
        });

        // Ten seconds in one-second ticks; integer division floors the display, so 9990 ms shows
        // 9.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tv_result.setText("Time Remaining: " + millisUntilFinished / 1000);


            }

            @Override
            public void onFinish() {

                // Blocks taps until the handler re-enables the image 2000 ms later, so a result
                // screen can't be skipped into a new round.
                sword.setEnabled(false);

                gameStarted = false;
                tv_info.setText("Game Over!");

                AdRequest adRequest = new AdRequest.Builder().build();
                // Needs at least 3 taps; the listener shows the ad once loading completes.
                if(currentTaps > 2){
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            displayIntertitial();
                        }
                    });
                }



                // Strictly greater, so tying the best score writes nothing; apply() saves
                // asynchronously.
                if(currentTaps > bestResult){
                    bestResult = currentTaps;

                    SharedPreferences myPrefs = getSharedPreferences("PREPS", MODE_PRIVATE);
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putInt("highScore", bestResult);
                    editor.apply();
                }

                tv_result.setText("Best Result: " + bestResult + "\nCurrent Taps: " + currentTaps);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sword.setEnabled(true);
                        tv_info.setText("Start whacking");
                        currentTaps = 0;
                    }
                }, 2000);

            }
        };



    }

    @Override
    protected void onPause() {
        super.onPause();
        mySong.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        mySong.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks and onFinish before the players are released.
        timer.cancel();
        mySong.release();
        slap.release();
    }

    public void displayIntertitial() {
        // Does nothing if no ad has finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


}
