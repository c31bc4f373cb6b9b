/*
 * Shows a fixed menu of dictionary categories as a list with sticky section headers, and opens
 * SpecializeActivity for the one tapped. After the view is created, ButterKnife binds the
 * RecyclerView, and initUi builds the item list, the SpecializeAdapter and the divider and header
 * decorations. The itemClick field turns a clicked position back into an item and starts the
 * activity with its kind, name and section. The fragment also adds a settings entry to the options
 * menu, which opens a bottom sheet.
 */
package eup.mobi.jedictionary.specialized.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseFragment;
import eup.mobi.jedictionary.fragment.SettingBottomSheetDF;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.specialized.activity.SpecializeActivity;
import eup.mobi.jedictionary.specialized.adapter.SpecializeAdapter;
import eup.mobi.jedictionary.specialized.model.ItemSpecialized;
import eup.mobi.jedictionary.view.stickerheader.DividerDecoration;
import eup.mobi.jedictionary.view.stickerheader.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class SpecializedFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    SpecializeAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called and the settings entry never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_specialized, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initUi, because initUi uses recyclerView.
        ButterKnife.bind(this, view);

        initUi();
        trackerScreen("specialized");
    }

    private void initUi(){
        recyclerView.setHasFixedSize(true);

        // Without a context no item, decoration or adapter is created, so the list stays empty.
        if(getContext() == null){
            return;
        }

        DividerDecoration itemDecoration = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.default_divider_height)
                .setLeftPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.default_header_color)
                .build();
        // The divider is added first, at index 0, so the header decoration inserted at index 1
        // below comes after it in the decoration order.
        recyclerView.addItemDecoration(itemDecoration);

        // The order of this list matters: the adapter and the click handler treat the first three
        // entries (the two verb kinds and preposition) as the first section and the remaining 26
        // as the second. Each entry pairs an icon, a display name and a kind code that is sent to
        // SpecializeActivity.
        List<ItemSpecialized> items = new ArrayList<>();

        items.add(new ItemSpecialized(R.drawable.ic_industrial, getString(R.string.intransitive_verb), "vi"));
        items.add(new ItemSpecialized(R.drawable.ic_transitive_verb, getString(R.string.transitive_verb), "vt"));
        items.add(new ItemSpecialized(R.drawable.ic_preposition, getString(R.string.preposition), "prt"));
        items.add(new ItemSpecialized(R.drawable.ic_engineering, getString(R.string.engineering), "engr"));
        items.add(new ItemSpecialized(R.drawable.ic_computer, getString(R.string.computer), "comp"));
        items.add(new ItemSpecialized(R.drawable.ic_business, getString(R.string.business), "bus"));
        items.add(new ItemSpecialized(R.drawable.ic_economic, getString(R.string.economic), "econ"));
        items.add(new ItemSpecialized(R.drawable.ic_finance, getString(R.string.finance), "finc"));
        items.add(new ItemSpecialized(R.drawable.ic_medical, getString(R.string.medical), "med"));
        items.add(new ItemSpecialized(R.drawable.ic_anatomize, getString(R.string.anatomize), "anat"));
        items.add(new ItemSpecialized(R.drawable.ic_food, getString(R.string.food), "food"));
        items.add(new ItemSpecialized(R.drawable.ic_chemistry, getString(R.string.chemistry), "chem"));
        items.add(new ItemSpecialized(R.drawable.ic_geometry, getString(R.string.geometry), "geom"));
        items.add(new ItemSpecialized(R.drawable.ic_math, getString(R.string.math), "math"));
        items.add(new ItemSpecialized(R.drawable.ic_physcical, getString(R.string.physical), "physics"));
        items.add(new ItemSpecialized(R.drawable.ic_astronomy, getString(R.string.astronomy), "astron"));
        items.add(new ItemSpecialized(R.drawable.ic_biological, getString(R.string.biological), "biol"));
        items.add(new ItemSpecialized(R.drawable.ic_botany, getString(R.string.botany), "bot"));
        items.add(new ItemSpecialized(R.drawable.ic_geology, getString(R.string.geology), "geol"));
        items.add(new ItemSpecialized(R.drawable.ic_architecture, getString(R.string.architecture), "archit"));
        items.add(new ItemSpecialized(R.drawable.ic_zoology, getString(R.string.zoology), "zool"));
        items.add(new ItemSpecialized(R.drawable.ic_law, getString(R.string.law), "law"));
        items.add(new ItemSpecialized(R.drawable.ic_buddhism, getString(R.string.buddhism), "Buddh"));
        items.add(new ItemSpecialized(R.drawable.ic_military, getString(R.string.military), "mil"));
        items.add(new ItemSpecialized(R.drawable.ic_baseball, getString(R.string.baseball), "baseb"));
        items.add(new ItemSpecialized(R.drawable.ic_art, getString(R.string.art), "MA"));
        items.add(new ItemSpecialized(R.drawable.ic_music, getString(R.string.music), "music"));
        items.add(new ItemSpecialized(R.drawable.ic_sports, getString(R.string.sports), "sports"));
        items.add(new ItemSpecialized(R.drawable.ic_sumo, getString(R.string.sumo), "sumo"));

        // header1 titles the first section and header2 the second. itemClick is already set here,
        // because field initializers run before onViewCreated.
        adapter = new SpecializeAdapter(items, getContext(), getString(R.string.kind_of_word), getString(R.string.terminology), itemClick);

        // The decoration takes header ids and header views from this adapter, so the sections
        // follow getHeaderId.
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration, 1);
    }

    /**
     * Runs after the row's click animation. If the adapter is missing or the position has no item,
     * nothing is opened.
     */
    private IntegerCallback itemClick = position -> {
        if(adapter == null || adapter.getItem(position) == null){
            return;
        }

        ItemSpecialized item = adapter.getItem(position);

        Intent intent = new Intent(getContext(), SpecializeActivity.class);
        intent.putExtra("kind", item.getKind());
        intent.putExtra("title", item.getName());
        // Uses the same position < 3 split as SpecializeAdapter.getHeaderId: a tap on the third
        // row (position 2) sends type 0 and a tap on the fourth (position 3) sends type 1, so the
        // two checks must change together.
        intent.putExtra("type", position < 3 ? 0 : 1);
        startActivity(intent);
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any entries already placed in the menu before the settings menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.setting_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_setting) {
            showBottomSheetSetting();
        }
        // The settings selection is still passed to the superclass, and its result is what this
        // method returns.
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // The fragment manager is null when the fragment is not attached, and then no sheet is
        // shown.
        if (getFragmentManager() == null) {
            return;
        }
        SettingBottomSheetDF bottomSheetDialogFragment = new SettingBottomSheetDF();
        bottomSheetDialogFragment.show(getFragmentManager(), bottomSheetDialogFragment.getTag());
    }
}
