/*
 * Pages through a fragment list given by the caller. Page titles come by index from the string
 * array pager_title_search_main. The page count follows the fragment list, not the title array.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eup.mobi.jedictionary.R;

import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] arrayTitle;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        arrayTitle = context.getResources().getStringArray(R.array.pager_title_search_main);
    }


    @Override
    public Fragment getItem(int position) {
        // A position past the list end returns null instead of throwing.
        if(position < fragments.size())
            return fragments.get(position);
        return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A page beyond the title array's length gets a null title, even if a fragment exists for
        // it.
        if(position < arrayTitle.length)
            return arrayTitle[position];
        return null;
    }
}
