/*
 * Builds a push message from four fields that intent extras can prefill and posts it on a
 * background task to the send endpoint. The message is addressed to the topic named by
 * defaultFCMTopic plus the stored language. A toast then tells whether the server answered 200.
 */
package com.belmezo;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belmezo.Common.Common;

import com.google.gson.JsonObject;

import io.paperdb.Paper;


import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a push message with title, text, image and link to the app's topic of the stored
 * language.
 */
public class SendNotificationActivity extends AppCompatActivity {

    EditText edtTitle, edtDesc, edtImage, edtLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
        edtTitle = findViewById(R.id.edtTitle);
        edtDesc = findViewById(R.id.edtDesc);
        edtImage = findViewById(R.id.edtImage);
        edtLink = findViewById(R.id.edtLink);
        // Missing extras leave the field empty.
        edtTitle.setText(getIntent().getStringExtra("msgTitle"));
        edtDesc.setText(getIntent().getStringExtra("msgDesc"));
        edtImage.setText(getIntent().getStringExtra("image"));
        edtLink.setText(getIntent().getStringExtra("link"));
    }

    public void sendNotification(View view) {
        Paper.init(this);
        // Example: with "en" stored the topic is defaultFCMTopic followed by "_en"; with nothing
        // stored, "hi" is used.
        String topic = AnalyticsApplication.defaultFCMTopic + "_" + Paper.book().read(Common.PAPER_CURRENT_NEWS_LANGUAGE, "hi");
        JsonObject notification = new JsonObject();
        notification.addProperty("title", edtTitle.getText().toString());
        notification.addProperty("body", edtDesc.getText().toString());
        notification.addProperty("image", edtImage.getText().toString());
        JsonObject data = new JsonObject();
        data.addProperty("link", edtLink.getText().toString());
        JsonObject message = new JsonObject();
        // "/topics/" addresses every device subscribed to the topic rather than a single device.
        message.addProperty("to", "/topics/" + topic);
        // The notification part holds what is displayed, while the link travels in the data part.
        message.add("notification", notification);
        message.add("data", data);

        // The request runs off the main thread, where network calls are not allowed, and the
        // message JSON is passed as its only parameter.
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AnalyticsApplication.FCM_SEND_API).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Authorization", "key=" + AnalyticsApplication.FCM_SERVER_KEY);
                    try (OutputStream out = connection.getOutputStream()) {
                        // params[0] is the message JSON, sent as UTF-8.
                        out.write(params[0].getBytes("UTF-8"));
                    }
                    // Only a 200 answer counts as sent; a failure to connect or write also returns
                    // false.
                    return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                // Runs on the main thread after the request, so the toast can be shown.
                Toast.makeText(SendNotificationActivity.this, sent ? "Notification sent" : "Notification not sent", Toast.LENGTH_LONG).show();
            }
        }.execute(message.toString());
    }
}
