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

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.NewsViewPagerAdapter;
import eup.mobi.jedictionary.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The news page of the drawer: easy news, normal news and favorites as three pager pages, picked
 * with the bottom navigation. The page order matches the order of the navigation items.
 */
public class NewsFragment extends BaseFragment {

    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ItemNewsFragment.newInstance(true, false));
        fragments.add(ItemNewsFragment.newInstance(false, false));
        fragments.add(new FavoriteFragment());
        // No titles: the bottom navigation names the pages.
        viewPager.setAdapter(new NewsViewPagerAdapter(getChildFragmentManager(), fragments, getContext(), false));
        // All three pages stay alive, so switching back keeps each list and its scroll position.
        viewPager.setOffscreenPageLimit(2);

        navigation.inflateMenu(R.menu.navigation_news);
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_easy:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_difficult:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_favorite:
                    viewPager.setCurrentItem(2);
                    return true;
            }
            return false;
        });
        // A swipe moves the selection too.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigation.getMenu().getItem(position).setChecked(true);
            }
        });
        trackerScreen("news");
    }
}
