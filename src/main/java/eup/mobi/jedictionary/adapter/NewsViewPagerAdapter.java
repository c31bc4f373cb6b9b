/*
 * Pages through a fragment list given by the caller. Titles exist only in favorite mode: position
 * 0 shows the easy string, position 1 the difficult string, and any other position falls back to
 * easy. Outside favorite mode every title is null.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eup.mobi.jedictionary.R;

import java.util.List;

public class NewsViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private boolean isFavorite;
    /**
     * The context is kept so the title strings can be looked up on each getPageTitle call.
     */
    private Context context;

    public NewsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context, boolean isFavorite) {
        super(fm);
        this.fragments = fragments;
        this.isFavorite = isFavorite;
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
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
        if(isFavorite) {
            // Example: in favorite mode with three fragments, the titles are easy, difficult,
            // easy.
            switch (position) {
                case 0: {
                    return context.getResources().getString(R.string.easy);
                }
                case 1: {
                    return context.getResources().getString(R.string.difficult);
                }
                default: {
                    return context.getResources().getString(R.string.easy);
                }
            }
        }

        // Outside favorite mode every page gets a null title.
        return null;
    }
}
