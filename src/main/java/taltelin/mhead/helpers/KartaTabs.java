/*
 * Pager adapter for three pages: PainTypes, PainPlaces and Symptoms, each with a matching title.
 * getItem builds a new fragment on every call. getItemPosition returns POSITION_NONE, so update()
 * makes the pager drop and recreate its pages, which reload their data.
 */
package taltelin.mhead.helpers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import taltelin.mhead.PainPlaces;
import taltelin.mhead.PainTypes;
import taltelin.mhead.R;
import taltelin.mhead.Symptoms;

public class KartaTabs  extends FragmentStatePagerAdapter {
    private final Activity activity;

    public KartaTabs(FragmentManager fm, Activity activity) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override public Fragment getItem(int position) {
        switch (position){
            case 0:{
                return new PainTypes();
            }
            case 1:{
                return new PainPlaces();
            }
            // Any position other than 0 or 1 gives Symptoms; getCount keeps positions within 0 to
            // 2.
            default:{
                return new Symptoms();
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
                return activity.getString(R.string.kartaTab1);
            }
            case 1:{
                return activity.getString(R.string.kartaTab2);
            }
            default:{
                return activity.getString(R.string.kartaTab3);
            }
        }
    }

    @Override public int getCount() {
        return 3;
    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page stale when notifyDataSetChanged runs, forcing it to be rebuilt.
        return POSITION_NONE;
    }
}
