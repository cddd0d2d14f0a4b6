/*
 * Full-screen splash that bounces the splash text, then slides two titles in from opposite screen
 * edges. Meanwhile a background thread waits 4000 ms, opens MainActivity and closes the splash.
 * onCreate sets up the window before the layout and then calls startAnimations, which chains the
 * animations and starts the timer thread. onDestroy interrupts that thread, sending it to its
 * finally block without starting MainActivity.
 */
package com.meldavio.artificialintelligence;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class SplashScreen extends android.support.v7.app.AppCompatActivity {
    /** Duration of wait **/
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    /**
     * Timer thread: started in startAnimations, interrupted in onDestroy.
     */
    Thread splashThread;
    TextView titleLeft,titleRight,splashText;
    private void startAnimations() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // x moves from -width to 0, its laid-out position, while y stays put. For example, on a
        // display 1080 pixels wide the left title starts at x = -1080, fully off the left edge.
        TranslateAnimation left = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -width, Animation.ABSOLUTE,0.0f ,Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f);
        // Keeps the end position after the 2000 ms slide finishes.
        left.setFillAfter(true);
        left.setRepeatMode(Animation.RESTART);
        left.setDuration(2000);

        // Mirror of the left slide: the right title starts at x = +width, off the right edge, and
        // ends at 0.
        TranslateAnimation right = new TranslateAnimation(TranslateAnimation.ABSOLUTE, width, Animation.ABSOLUTE,0.0f ,Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE,0.0f);

        right.setFillAfter(true);
        right.setRepeatMode(Animation.RESTART);
        right.setDuration(2000);

        titleLeft = findViewById(R.id.text1);
        titleRight = findViewById(R.id.text2);

        left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible only as the slide starts, so the title appears off-screen and moves
                // in.
                titleLeft.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                titleLeft.clearAnimation();
            }
        });
        right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                titleRight.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                titleRight.clearAnimation();
            }
        });

       // The slides start only from this bounce's onAnimationEnd, so the titles move after the
       // splash text settles.
       Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        splashText = findViewById(R.id.splash);
        splashText.startAnimation(bounce);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splashText.clearAnimation();
                titleLeft.startAnimation(left);
                titleRight.startAnimation(right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Counts in 100 ms sleeps up to SPLASH_DISPLAY_LENGTH: 4000 / 100 = 40 sleeps
                    // before MainActivity opens.
                    while (waited < SPLASH_DISPLAY_LENGTH) {
                        sleep(100);
                        waited += 100;
                    }
                    Intent intent = new Intent(SplashScreen.this,
                            MainActivity.class);
                    // Skips the default transition; overridePendingTransition below then supplies
                    // the custom enter and exit animations.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    SplashScreen.this.finish();
                    SplashScreen.this.overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
                } catch (InterruptedException e) {
                    // do nothing
                } finally {

                    // Runs on both paths: after the normal hand-off, and after an interrupt when
                    // MainActivity was never started.
                    SplashScreen.this.finish();

                }
            }
        };
        splashThread.start();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        // Gives the window a 32-bit RGBA format once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_splash_screen);
        // Must come after setContentView, because startAnimations looks up the title and splash
        // views.
        startAnimations();

    }

    @Override
    public void onDestroy() {
        // Ends the wait, so MainActivity does not open after the splash was closed.
        splashThread.interrupt();
        super.onDestroy();
    }

}
