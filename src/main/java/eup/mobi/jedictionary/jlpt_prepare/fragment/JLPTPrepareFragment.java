/*
 * Shows the five JLPT levels as a vertical list and opens JLPTLevelActivity for the level the user
 * taps. onViewCreated first binds the annotated fields from the inflated view and from resources.
 * It then builds the list from those bound strings and drawables and hands the list to
 * JLPTAdapter. Binding has to come first because createJLPTItems reads the bound fields. The
 * fragment replaces the options menu with the settings menu, and that menu's settings item opens
 * SettingBottomSheetDF.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseFragment;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.jlpt_prepare.activity.JLPTLevelActivity;
import eup.mobi.jedictionary.jlpt_prepare.adapter.JLPTAdapter;
import eup.mobi.jedictionary.jlpt_prepare.model.JLPTItem;

import java.util.ArrayList;

public class JLPTPrepareFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindDrawable(R.drawable.jlpt_n1)
    Drawable jlptN1;
    @BindDrawable(R.drawable.jlpt_n2)
    Drawable jlptN2;
    @BindDrawable(R.drawable.jlpt_n3)
    Drawable jlptN3;
    @BindDrawable(R.drawable.jlpt_n4)
    Drawable jlptN4;
    @BindDrawable(R.drawable.jlpt_n5)
    Drawable jlptN5;

    @BindString(R.string.jlpt_n5_desc)
    String n5Desc;
    @BindString(R.string.jlpt_n4_desc)
    String n4Desc;
    @BindString(R.string.jlpt_n3_desc)
    String n3Desc;
    @BindString(R.string.jlpt_n2_desc)
    String n2Desc;
    @BindString(R.string.jlpt_n1_desc)
    String n1Desc;


    public JLPTPrepareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are never called
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jlptprepare, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before setupRecyclerView, which reads the bound drawables and description
        // strings; until binding, those fields are null.
        ButterKnife.bind(this, view);
        setupRecyclerView();
        trackerScreen("jlpt_prepare");
    }

    private void setupRecyclerView() {
        ArrayList<JLPTItem> jlptItems = createJLPTItems();
        JLPTAdapter adapter = new JLPTAdapter(jlptItems);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(getActivity(), JLPTLevelActivity.class);
            // The list puts N5 first, so the level is 5 minus the position: position 0 gives 5 and
            // position 4 gives 1. If createJLPTItems is reordered, this mapping has to change with
            // it.
            intent.putExtra("jlpt_level", 5 - position);
            startActivity(intent);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the items from N5 to N1, and the click handler derives the level from this order;
     * each item pairs a fixed title with its bound description and drawable.
     */
    private ArrayList<JLPTItem> createJLPTItems() {
        ArrayList<JLPTItem> items = new ArrayList<>();
        items.add(new JLPTItem("JLPT N5", n5Desc, jlptN5));
        items.add(new JLPTItem("JLPT N4", n4Desc, jlptN4));
        items.add(new JLPTItem("JLPT N3", n3Desc, jlptN3));
        items.add(new JLPTItem("JLPT N2", n2Desc, jlptN2));
        items.add(new JLPTItem("JLPT N1", n1Desc, jlptN1));
        return items;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already placed in the menu so that only the settings menu is shown.
        menu.clear();
        inflater.inflate(R.menu.setting_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is returned even when the settings item was handled, so the event is
        // not reported as consumed here.
        if (item.getItemId() == R.id.action_setting) showBottomSheetSetting();
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // getFragmentManager is null while the fragment is not attached, and in that case the
        // sheet is not shown.
        if (getFragmentManager() == null) return;
        SettingBottomSheetDF df = new SettingBottomSheetDF();
        df.show(getFragmentManager(), df.getTag());
    }
}
