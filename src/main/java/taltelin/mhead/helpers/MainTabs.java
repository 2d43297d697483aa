/*
 * Pager adapter for the three main tabs, MainTab1 to MainTab3, with titles from string resources.
 * getItem creates a new fragment on each call. getItemPosition returns POSITION_NONE, so update()
 * makes the pager discard and recreate every page.
 */
package taltelin.mhead.helpers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import taltelin.mhead.MainTab1;
import taltelin.mhead.MainTab2;
import taltelin.mhead.MainTab3;
import taltelin.mhead.R;

public class MainTabs extends FragmentStatePagerAdapter {
    private final Activity activity;

    public MainTabs(FragmentManager fm, Activity activity) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab reaches the resumed
        // state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override public Fragment getItem(int position) {
        switch (position){
            case 0:{
                return new MainTab1();
            }
            case 1:{
                return new MainTab2();
            }
            // Positions other than 0 and 1 give MainTab3; getCount limits positions to 0 to 2.
            default:{
                return new MainTab3();
            }
        }
    }

    public void update(){
        notifyDataSetChanged();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:{
                return activity.getString(R.string.mainTab1);
            }
            case 1:{
                return activity.getString(R.string.mainTab2);
            }
            default:{
                return activity.getString(R.string.mainTab3);
            }
        }
    }

        @Override public int getCount() {
            return 3;
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported stale on notifyDataSetChanged, so update() rebuilds them all.
            return POSITION_NONE;
        }
    }
