/*
 * Settings screen where the user picks the feed auto-scroll interval, posts a test notification,
 * opens a vendor autostart screen and moves to the language or tab settings. The interval is
 * stored with Paper and shown in a label. A long press on the admin button opens a password
 * dialog. On Go, the entered text is compared with the password child of the Firebase node
 * Bihar_News/Admin_Panel/Admin_Login, and the result sets the static admin and ad flags and may
 * open the admin screen. Paper is initialised with this activity before each use of its book, in
 * onCreate and in both dialog branches.
 */
package com.belmezo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.belmezo.Common.Common;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.paperdb.Paper;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class SettingActivity extends AboutActivity {
    Button gotoAdmin;
    /**
     * Filled asynchronously by the one-shot read in onCreate and null until that read returns; the
     * dialog's check reads the node again at click time instead.
     */
    String ADMIN_PASSWORD;
    String ADMIN_EMAIL;
    private EditText editPassword;
    private EditText editEmail;

    IndicatorSeekBar seekBar;
    TextView txtCurrentTime;

    /**
     * Formatted once when the activity instance is created, so the test-notification toast shows
     * that moment, not the time of the tap.
     */
    String currentDateTimeString = DateFormat.getDateTimeInstance()
            .format(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        gotoAdmin = findViewById(R.id.go_admin);

        // Single-value read: the listener fires once with the node's current contents and is then
        // removed. A cancelled read leaves ADMIN_PASSWORD null.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Bihar_News").child("Admin_Panel").child("Admin_Login");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    ADMIN_PASSWORD=  snapshot.child("password").getValue(String.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        gotoAdmin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view){
                showDialog();
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        Paper.init(SettingActivity.this);
        // Defaults to 5 seconds when nothing has been saved yet, so a fresh install shows 5 on
        // both the seek bar and the label.
        int autoScrollTime = Paper.book().read(Common.PAPER_FEED_SCROLL_TIME,5);

        seekBar = findViewById(R.id.timeSeekbar);
        seekBar.setProgress(autoScrollTime);

        txtCurrentTime = findViewById(R.id.txtCurrentTime);
        txtCurrentTime.setText("Current Time: " +" "+ autoScrollTime+ " "+"Seconds");


        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                int progressValue = seekBar.getProgress();

                // Only the value at release is saved, because the seeking callbacks are empty.
                // Reading it back with the same default makes the label show exactly what was
                // stored: releasing at 12 writes 12, and the label then reads 12 Seconds.
                Paper.book().write(Common.PAPER_FEED_SCROLL_TIME,progressValue);
                int s = Paper.book().read(Common.PAPER_FEED_SCROLL_TIME,5);
                txtCurrentTime.setText("Current Time: " +" "+ s+ " "+"Seconds");

                Toast.makeText(SettingActivity.this, "Auto Scroll time saved to: " +progressValue+" "+"Seconds", Toast.LENGTH_LONG).show();

            }
        });


    }
    /**
     * Click handler that posts a local notification which reopens this activity when tapped, then
     * confirms with a toast.
     */
    public void testnotification(View view) {

        Intent notificationIntent = new Intent(this, SettingActivity.class);
        // CLEAR_TOP brings back an existing SettingActivity in the task instead of stacking
        // another, and FLAG_ONE_SHOT lets the pending intent with request code 0 be sent only
        // once.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getString(R.string.notification_test_title));
        builder.setContentText(getString(R.string.notification_test_text));
        builder.setAutoCancel(true);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(intent);
        //To support Lollipop Version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_stat_notification);
            builder.setColor(getResources().getColor(R.color.white));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification id 0 is fixed, so each test replaces the previous test notification rather
        // than adding another.
        manager.notify(0, builder.build());
        Toast.makeText(this, "Success on "+currentDateTimeString, Toast.LENGTH_LONG).show();

    }

    /**
     * Chooses a vendor autostart settings screen by manufacturer name, matched case-insensitively,
     * after showing the toast in every case. Any exception thrown while resolving or starting is
     * swallowed silently.
     */
    public void onautostart(View v)
    {
        Toast.makeText(SettingActivity.this, getString(R.string.autostart_text), Toast.LENGTH_LONG).show();
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            }

            // MATCH_DEFAULT_ONLY limits the check to activities that accept the default category,
            // which startActivity needs. An empty result skips the launch, leaving only the toast.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
    public void changelanguage(View v)
    {
        startActivity(new Intent(SettingActivity.this,LangSetActivity.class));
    }


    /**
     * Builds the password dialog at runtime. The field sits in a padded vertical layout, and that
     * layout is what the dialog shows, because the second setView replaces the first.
     */
    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30,20,30,20);


        editPassword = new EditText(this);
        editPassword.setHint("Enter Password");
        editPassword.setMaxLines(1);

        linearLayout.addView(editPassword);

        builder.setMessage("Enter correct password to go in Admin Zone");
        builder.setTitle("Enter Password");
        builder.setView(editPassword);
        builder.setView(linearLayout);

        builder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Captured when Go is pressed, before the asynchronous Firebase read starts.
                String inputPass = editPassword.getText().toString();

                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Bihar_News").child("Admin_Panel").child("Admin_Login");
                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {
                            // A missing node only shows a toast and leaves the stored password and
                            // flags unchanged. An existing node without a password child gives a
                            // null pass, which never equals the input, so it takes the failure
                            // branch.
                            if (dataSnapshot.exists()){
                                String notentered = "no_password";
                                String pass=  dataSnapshot.child("password").getValue(String.class);

                                if(inputPass.equals(pass)){
                                    Paper.init(SettingActivity.this);
                                    // On a match, the matched password is stored in Paper, admin
                                    // access is turned on and ad display off, and then the admin
                                    // activity opens.
                                    Paper.book().write(Common.PAPER_ADMIN_PASSWORD, pass);
                                    Common.isAdminAccess = true;
                                    AnalyticsApplication.IS_SHOW_ADS = false;
                                    startActivity(new Intent(SettingActivity.this, AdminMainActivity.class));
                                    Toast.makeText(SettingActivity.this, "Login Success", Toast.LENGTH_SHORT).show();

                                } else {
                                    Paper.init(SettingActivity.this);
                                    // Failure overwrites any stored password with the no_password
                                    // marker and turns admin access off and ads back on, so a
                                    // wrong entry also undoes an earlier successful login.
                                    Paper.book().write(Common.PAPER_ADMIN_PASSWORD, notentered);
                                    Common.isAdminAccess = false;
                                    AnalyticsApplication.IS_SHOW_ADS = true;
                                    Toast.makeText(SettingActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(SettingActivity.this, "Data not exist", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A read error only shows the database message; the stored password and
                        // flags stay as they were.
                        Toast.makeText(SettingActivity.this, "Unable to check.. "+databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void openNewsTabSetting(View view) {
        startActivity(new Intent(SettingActivity.this, NewsTabsSettingActivity.class));
    }
}
