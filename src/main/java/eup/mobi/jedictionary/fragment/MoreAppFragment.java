/*
 * Lists a fixed set of three app categories in a RecyclerView. Each row's address is the store
 * search prefix followed by an encoded query. The adapter passes that address back to openLink
 * when the row's button is pressed, and openLink hands it to the system as a view intent.
 */
package eup.mobi.jedictionary.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.MoreAppAdapter;
import eup.mobi.jedictionary.model.MoreApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer page pointing to more apps for learning Japanese: a row's button opens a store search
 * for that kind of app.
 */
public class MoreAppFragment extends BaseFragment {
    /**
     * Each row appends its own query here, with spaces written as %20.
     */
    private static final String STORE_SEARCH = "https://play.google.com/store/search?c=apps&q=";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_app, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter calls openLink with the address stored in the tapped row.
        recyclerView.setAdapter(new MoreAppAdapter(getListApp(), this::openLink));
        // Reports this screen to the tracker once the view exists.
        trackerScreen("more_app");
    }

    /**
     * Each row searches the store for one kind of app.
     */
    private List<MoreApp> getListApp() {
        List<MoreApp> apps = new ArrayList<>();
        // Uses getString, so this is only called while the fragment is attached, from
        // onViewCreated.
        apps.add(new MoreApp(R.drawable.ic_edit, getString(R.string.more_app_kanji),
                getString(R.string.more_app_kanji_desc), STORE_SEARCH + "japanese%20kanji"));
        apps.add(new MoreApp(R.drawable.jlpt_n1, getString(R.string.more_app_jlpt),
                getString(R.string.more_app_jlpt_desc), STORE_SEARCH + "jlpt"));
        apps.add(new MoreApp(R.drawable.img_news, getString(R.string.more_app_news),
                getString(R.string.more_app_news_desc), STORE_SEARCH + "easy%20japanese%20news"));
        return apps;
    }

    private void openLink(String link) {
        try {
            // The system picks which installed app opens the address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // With no app able to open it, the error is logged and the tap has no visible effect.
            e.printStackTrace();
        }
    }
}
