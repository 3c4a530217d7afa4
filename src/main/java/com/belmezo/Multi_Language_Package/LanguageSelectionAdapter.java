/*
 * Shows the selectable news languages in a RecyclerView with a radio button per row and switches
 * the whole app when a row is tapped. The language stored in Paper is read when holders are
 * created and used to check the matching row. A tap waits 500 ms, then switchLanguage sets the
 * locale, saves the code, rebuilds the shared tab lists in AnalyticsApplication and
 * TabPageAdapter, moves the push topic subscription from the old code to the new, and restarts
 * DrawerMainActivity in a new process. The order matters because the old code, still held in
 * currentLanguage, is needed to unsubscribe.
 */
package com.belmezo.Multi_Language_Package;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmezo.AnalyticsApplication;
import com.belmezo.Common.Common;
import com.belmezo.DrawerMainActivity;
import com.belmezo.Model.NewsTab;
import com.belmezo.R;
import com.belmezo.TabPageAdapter;
import com.google.firebase.messaging.FirebaseMessaging;

import io.paperdb.Paper;

import java.util.ArrayList;

public class LanguageSelectionAdapter
        extends RecyclerView.Adapter<LanguageSelectionAdapter.MyViewHolder> {

    /**
     * Used for Paper init, locale change and relaunch; it must stay valid until the delayed tap
     * handler runs.
     */
    private Activity activity;
    /**
     * Filled in onCreateViewHolder and never updated on a switch, so during a switch it still
     * holds the old code that subscribeNotification unsubscribes from.
     */
    private String currentLanguage;
    private ArrayList<Language> langAndLocales;

    public LanguageSelectionAdapter(Activity activity, ArrayList<Language> langAndLocales) {
        this.activity = activity;
        this.langAndLocales = langAndLocales;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView languageName;
        RadioButton radioButton;
        public MyViewHolder(View view) {
            super(view);
            languageName = view.findViewById(R.id.languageName);
            radioButton = view.findViewById(R.id.radio);
        }
    }


    /**
     * Re-reads the stored language for every new holder, with "hi" as the default when nothing has
     * been saved, so rows reflect the persisted choice rather than a constructor argument.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Paper.init(activity);
         currentLanguage =  Paper.book().read(Common.PAPER_CURRENT_NEWS_LANGUAGE, "hi");

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_language_list, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Rows are recycled, so the checked state is set on every bind, not only when a row matches.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Language language = langAndLocales.get(position);
        // Example: a name "Hindi" with a default-locale name "हिन्दी" shows as "Hindi ( हिन्दी )
        // ".
        holder.languageName.setText(
                        language.getLanguageName() + " ( " + language.getLanguageNameInDefaultLocale() + " ) ");


        // Null is only possible if Paper returns null for the key; in that case rows keep whatever
        // checked state the recycled view had.
        if (currentLanguage!=null) {
            holder.radioButton.setChecked(currentLanguage.equals(language.getLanguageCode()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks only the tapped row; other rows are not unchecked, but the relaunch
                // replaces the screen anyway.
                holder.radioButton.setChecked(true);

                // Short delay so the checked state is visible before the app restarts
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the entry up again by the position captured at bind time, not by
                        // the outer variable.
                        Language language = langAndLocales.get(position);
                        switchLanguage(activity,language.getLanguageCode());
                    }
                }, 500);

            }
        });
    }

    @Override
    public int getItemCount() {
        return langAndLocales.size();
    }

    /**
     * newLanguage must be non-null, because setNewsTabLanguage switches on it. The steps run in
     * order: set the locale, persist the code, rebuild the tabs, move the push topic, then
     * relaunch, which ends the process.
     */
    public void switchLanguage(Activity activity, String newLanguage) {
        LanguageHelper.setLanguage(activity, newLanguage);
        Paper.init(activity);
        Paper.book().write(Common.PAPER_CURRENT_NEWS_LANGUAGE,newLanguage);

        setNewsTabLanguage(newLanguage);
        subscribeNotification(newLanguage);

        relaunch(activity);
    }

    public void relaunch(Activity activity) {
        Intent intent = new Intent(activity, DrawerMainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every existing activity, so DrawerMainActivity
        // becomes the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Ends the current process, so all static lists built in setNewsTabLanguage are lost from
        // memory; only what was written to Paper survives into the new process.
        Runtime.getRuntime().exit(0);
        activity.finish();
    }

    private void subscribeNotification(String currentLang){
        // Example: with stored "hi" and a new choice of "en", this leaves the topic
        // defaultFCMTopic + "_hi" and joins defaultFCMTopic + "_en".
        FirebaseMessaging.getInstance().unsubscribeFromTopic(AnalyticsApplication.defaultFCMTopic + "_" + currentLanguage);
        FirebaseMessaging.getInstance().subscribeToTopic(AnalyticsApplication.defaultFCMTopic + "_" + currentLang);
    }

    /**
     * Rebuilds the default tab list for the given code, persists it, then copies it into the saved
     * list and the visible list. All three lists end up sharing the same NewsTab objects.
     */
    private void setNewsTabLanguage(String currentLang) {
        switch (currentLang) {
            // default falls through into "en" because it has no break, so any code other than "hi"
            // gets the 12 English tabs.
            default:
            case "en":
                AnalyticsApplication.defaultNewsTabsArrayList.clear();
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Home", "Home", "", false, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("State", "Bihar", "", false, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Capital", "Patna", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("National", "National", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Cinema", "Cinema", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Lifestyle", "Lifestyle", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Business", "Business", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("World", "World", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Technology", "Technology", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Career", "Career", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Sports", "Sports", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Auto", "Auto", "", true, true));
                break;
            // The Hindi set has 20 tabs and the same ids as English plus Division1 to Division8,
            // with Capital placed after National; Home and State are non-editable in both sets.
            case "hi":
                AnalyticsApplication.defaultNewsTabsArrayList.clear();
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Home", "होम", "", false, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("State", "बिहार", "", false, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("National", "राष्ट्रीय", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Capital", "पटना", "", true, true));
                // The description holds the districts grouped under this division tab.
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division1", "तिरहुत", "मुज़फ़्फ़रपुर, चंपारण, श्योहार, सीतामढ़ी, वैशाली", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division2", "सरन", "छपरा, सारण, सीवान, गोपालगंज", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division3", "दरभंगा", "दरभंगा, मधुबनी, समस्तीपुर", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division4", "कोसी", "सहरसा, मधेपुरा, सुपौल", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division5", "पूर्णिया", "पूर्णिया, अररिया, कटिहार, किशनगंज", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division6", "भागलपुर", "भागलपुर, बांका", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division7", "मुंगेर", "मुंगेर, बेगूसराय, जमुई, खगड़िया, लखीसराय, शेखपुरा", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Division8", "मगध", "गया, अरवल, औरंगाबाद, जहानाबाद, नवादा", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Cinema", "बॉलीवुड", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Lifestyle", "लाइफस्टाइल", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Technology", "तकनीक", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("World", "दुनियाँ", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Business", "व्यापार", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Career", "शिक्षा", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Sports", "खेल", "", true, true));
                AnalyticsApplication.defaultNewsTabsArrayList.add(new NewsTab("Auto", "ऑटो", "", true, true));
                break;
        }

        // Overwrites the stored tab setting, so any user edits saved under PAPER_NEW_TAB_SETTING
        // are replaced by the new language's defaults.
        Paper.init(activity);
        Paper.book().write(Common.PAPER_NEW_TAB_SETTING, AnalyticsApplication.defaultNewsTabsArrayList);


        // Cleared and refilled rather than reassigned, so other holders of these static list
        // references see the new contents.
        AnalyticsApplication.savedNewsTabsArrayList.clear();
        AnalyticsApplication.savedNewsTabsArrayList.addAll(AnalyticsApplication.defaultNewsTabsArrayList);

        // Keeps only enabled tabs; every tab built above is enabled, so right after this call the
        // visible list matches the full default list.
        TabPageAdapter.currentNewsTabsArrayList.clear();
        for (NewsTab newsTab : AnalyticsApplication.savedNewsTabsArrayList) {
            if (newsTab.isEnabled()) {
                TabPageAdapter.currentNewsTabsArrayList.add(newsTab);
            }
        }
    }
}
