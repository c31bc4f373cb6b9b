/*
 * Shows two ItemNewsFragment pages in a ViewPager joined to a TabLayout. onCreateView inflates the
 * layout. onViewCreated then binds the views with ButterKnife and only after that builds the
 * adapter. Before binding, tabLayout and viewPager are null, so nothing may touch them in
 * onCreateView.
 */
package eup.mobi.jedictionary.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.NewsViewPagerAdapter;
import eup.mobi.jedictionary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites page of NewsFragment: favorite easy news and favorite normal news in two tabs,
 * titled by NewsViewPagerAdapter.
 */
public class FavoriteFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before the fields below are used; it fills them from the inflated view.
        ButterKnife.bind(this, view);

        List<Fragment> fragments = new ArrayList<>();
        // The two pages differ only in their first flag. Easy favorites come first and normal
        // favorites second, and this list order sets each tab's position.
        fragments.add(ItemNewsFragment.newInstance(true, true));
        fragments.add(ItemNewsFragment.newInstance(false, true));
        // The child fragment manager ties both pages to this fragment's lifecycle rather than the
        // activity's.
        viewPager.setAdapter(new NewsViewPagerAdapter(getChildFragmentManager(), fragments, getContext(), true));
        // Builds one tab per adapter page from its page title and keeps the selected tab and the
        // current page in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
