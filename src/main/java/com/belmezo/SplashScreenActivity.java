/*
 * Full-screen splash that waits 2.5 seconds on a background thread, then opens DrawerMainActivity
 * and finishes itself. A url extra on the launching intent, when present, is passed on with the
 * CLEAR_TOP and NEW_TASK flags; otherwise the main screen starts with a plain intent. setAnimation
 * builds a looping fade for the logo layout.
 */
package com.belmezo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class SplashScreenActivity extends AppCompatActivity {
    ImageView imgSplashBg;
    private FirebaseAuth firebaseAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the feature cannot be applied
        // to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        firebaseAuth = FirebaseAuth.getInstance();

        imgSplashBg = findViewById(R.id.imgSplashBg);


        Thread welcomeThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2500); // 2.5-second splash time
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The hand-off sits in finally, so it still runs if the sleep is interrupted.
                    // Each branch finishes the splash so that Back does not return to it.
                    if (getIntent().getStringExtra("url") != null) {
                        startActivity(new Intent(getApplicationContext(), DrawerMainActivity.class).putExtra("url", getIntent().getStringExtra("url")).
                                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                    } else {
                        startActivity(new Intent(getApplicationContext(), DrawerMainActivity.class));
                        finish();
                    }
                }
            }
        };
        welcomeThread.start();
    }
    private void setAnimation() {

        LinearLayout mLogoContent = findViewById(R.id.layoutLogoBg);
        // A one-element array lets the anonymous listener refer to the set: a captured local must
        // be effectively final, but the set is assigned after the array exists.
        final AnimatorSet[] mAnimatorSet = new AnimatorSet[1];

        // Each half lasts 833 ms, so one cycle takes about 1.67 seconds: alpha fades from 0.1 to 0
        // and then back to 0.1.
        Animator animator = ObjectAnimator.ofFloat(mLogoContent, "alpha", 0.1f, 0f);
        animator.setDuration(833);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLogoContent, "alpha", 0, 0.1f);
        animator2.setDuration(833);

        mAnimatorSet[0] = new AnimatorSet();
        mAnimatorSet[0].play(animator2).after(animator);

        // restart the set each time it ends, so the fade loops forever
        mAnimatorSet[0].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAnimatorSet[0].start();
            }
        });
        mAnimatorSet[0].start();
    }
}
