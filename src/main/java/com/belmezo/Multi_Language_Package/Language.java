package com.belmezo.Multi_Language_Package;

/**
 * A language that the app offers: its own name, its name in the default locale and its code.
 */
public class Language {
    private String languageName;
    private String languageNameInDefaultLocale;
    private String languageCode;

    public Language(String languageName, String languageNameInDefaultLocale, String languageCode) {
        this.languageName = languageName;
        this.languageNameInDefaultLocale = languageNameInDefaultLocale;
        this.languageCode = languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageNameInDefaultLocale() {
        return languageNameInDefaultLocale;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
