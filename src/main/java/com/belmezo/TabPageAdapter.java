/*
 * Pager adapter whose tabs come from the static list currentNewsTabsArrayList. The list's size is
 * the tab count, each entry's title labels its tab, and each entry's tab id picks which fragment
 * class to create. FragmentStatePagerAdapter asks getItem for a new fragment whenever a page is
 * needed. The list must therefore be filled, in display order, before the pager uses this adapter,
 * and the pager must be notified after the list changes.
 */
package com.belmezo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmezo.Model.NewsTab;
import com.belmezo.TabFragments.AutoFragment;
import com.belmezo.TabFragments.BollywoodFragment;
import com.belmezo.TabFragments.BusinessFragment;
import com.belmezo.TabFragments.CapitalFragment;
import com.belmezo.TabFragments.CareerFragment;
import com.belmezo.TabFragments.Division1Fragment;
import com.belmezo.TabFragments.Division2Fragment;
import com.belmezo.TabFragments.Division3Fragment;
import com.belmezo.TabFragments.Division4Fragment;
import com.belmezo.TabFragments.Division5Fragment;
import com.belmezo.TabFragments.Division6Fragment;
import com.belmezo.TabFragments.Division7Fragment;
import com.belmezo.TabFragments.Division8Fragment;
import com.belmezo.TabFragments.HealthFragment;
import com.belmezo.TabFragments.NationalFragment;
import com.belmezo.TabFragments.NewsHomeFragment;
import com.belmezo.TabFragments.SportsFragment;
import com.belmezo.TabFragments.StateFragment;
import com.belmezo.TabFragments.TechnologyFragment;
import com.belmezo.TabFragments.WorldFragment;

import java.util.ArrayList;

public class TabPageAdapter extends FragmentStatePagerAdapter
{
    String[] titles = {"Home","National","World","Technology","Bollywood","Business","Lifestyle","Auto"};


    TabPageAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Positions index straight into the shared list, so a position past its end throws
        // IndexOutOfBoundsException.
        return currentNewsTabsArrayList.get(position).getTabTitle();
    }

    @Override
    public Fragment getItem(int i) {
        return getFragmentByName(currentNewsTabsArrayList.get(i).getTabId());
    }

    @Override
    public int getCount() {
        return currentNewsTabsArrayList.size();
    }

    /**
     * Maps a tab id to a new fragment instance, matching ids exactly and case-sensitively: Cinema
     * gives BollywoodFragment and Lifestyle gives HealthFragment. An id that matches no case falls
     * through to return null, and a null id makes the string switch throw NullPointerException.
     */
    public Fragment getFragmentByName(String fragmentName){
        switch (fragmentName){
            case "Home": return new NewsHomeFragment();
            case "National": return new NationalFragment();
            case "World": return new WorldFragment();
            case "Technology": return new TechnologyFragment();
            case "Cinema": return new BollywoodFragment();
            case "Business": return new BusinessFragment();
            case "Lifestyle": return new HealthFragment();
            case "Auto": return new AutoFragment();
            case "Career": return new CareerFragment();
            case "Sports": return new SportsFragment();
            case "Capital": return new CapitalFragment();
            case "State": return new StateFragment();

            case "Division1": return new Division1Fragment();
            case "Division2": return new Division2Fragment();
            case "Division3": return new Division3Fragment();
            case "Division4": return new Division4Fragment();
            case "Division5": return new Division5Fragment();
            case "Division6": return new Division6Fragment();
            case "Division7": return new Division7Fragment();
            case "Division8": return new Division8Fragment();
        }
        return null;
    }

    /**
     * Static, so every adapter instance and every caller share one list, and changes to it reach
     * getCount and getItem on the next pager refresh.
     */
    public static ArrayList<NewsTab> currentNewsTabsArrayList= new ArrayList<>();


}
