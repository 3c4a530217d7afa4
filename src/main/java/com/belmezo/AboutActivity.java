package com.belmezo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the settings screen.
 */
public class AboutActivity extends AppCompatActivity {
}
