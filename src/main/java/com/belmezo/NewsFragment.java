package com.belmezo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belmezo.Model.NewsTab;

import java.util.ArrayList;

/**
 * The tab pager of the main screen, one feed fragment per shown tab.
 */
public class NewsFragment extends Fragment {

    /** The url of the feed shown last; a tab whose feed repeats it goes on to its next feed. */
    public static String previousFeed;

    private ViewPager viewPager;
    private ArrayList<NewsTab> shownTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        showTabs();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the tab settings may have changed the shown tabs meanwhile
        if (!shownTabs.equals(TabPageAdapter.currentNewsTabsArrayList)) {
            showTabs();
        }
    }

    private void showTabs() {
        shownTabs = new ArrayList<>(TabPageAdapter.currentNewsTabsArrayList);
        viewPager.setAdapter(new TabPageAdapter(getChildFragmentManager()));
    }
}
