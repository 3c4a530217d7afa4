/*
 * Lists the offered news languages in a vertical list whose rows LanguageSelectionAdapter builds
 * and handles.
 */
package com.belmezo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmezo.Multi_Language_Package.Language;
import com.belmezo.Multi_Language_Package.LanguageSelectionAdapter;

import java.util.ArrayList;

/**
 * Lets the user pick the news language.
 */
public class LangSetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_set);
        ArrayList<Language> languages = new ArrayList<>();
        // Each entry gives the name in its own script, the name in the default locale and a
        // language code such as "hi" or "en"; the list shows them in this order.
        languages.add(new Language("हिन्दी", "Hindi", "hi"));
        languages.add(new Language("English", "English", "en"));
        RecyclerView languageList = findViewById(R.id.languageList);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(new LanguageSelectionAdapter(this, languages));
    }
}
