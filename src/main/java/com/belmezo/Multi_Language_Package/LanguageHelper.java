/*
 * Switches the app to a language code by setting the default Locale and the locale of each
 * resource configuration.
 */
package com.belmezo.Multi_Language_Package;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code to the app's resources.
 */
public class LanguageHelper {

    public static void setLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // Both the given context and the application context get the locale, so resources read
        // through either come in the new language.
        for (Context target : new Context[]{context, context.getApplicationContext()}) {
            Resources resources = target.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
