/*
 * Shows the admin layout; openSendNotification takes a View so it can serve as a click handler,
 * and it opens the push message form.
 */
package com.belmezo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The admin zone.
 */
public class AdminMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
    }

    public void openSendNotification(View view) {
        startActivity(new Intent(this, SendNotificationActivity.class));
    }
}
