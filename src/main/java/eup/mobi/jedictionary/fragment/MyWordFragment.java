/*
 * Shows the user's word groups (categories) in a list, with a shared placeholder area for the
 * loading and empty states. loadData asks GetMyWordHelper for the categories, and its callback
 * drives the screen. A non-empty result builds a CategoryAdapter together with a fresh background
 * thread, which reports each row's item count back through a Handler. An empty result shows the
 * placeholder with a create button. The floating button and that create button open a dialog whose
 * callback either builds the first adapter or appends to it. Row callbacks open EntryActivity,
 * edit a group, or delete it after confirmation, and the search view filters the adapter.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.EntryActivity;
import eup.mobi.jedictionary.adapter.CategoryAdapter;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.interfaces.CategoryCallback;
import eup.mobi.jedictionary.interfaces.GetCategoryCallback;
import eup.mobi.jedictionary.interfaces.ItemCategoryCallback;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadNumItemCategory;

import java.util.ArrayList;
import java.util.List;

public class MyWordFragment extends BaseFragment implements SearchView.OnQueryTextListener {
    @BindView(R.id.rv) RecyclerView recyclerView;
    @BindView(R.id.place_holder) RelativeLayout placeHolder;
    @BindView(R.id.place_holder_tv) TextView placeHolderTv;
    @BindView(R.id.place_holder_pb) ProgressBar placeHolderPb;
    @BindView(R.id.place_holder_iv) ImageView placeHolderIv;
    @BindView(R.id.place_holder_ib) ImageButton placeHolderIb;
    /**
     * Placeholder text for the empty state; showEmptyPlaceHolder colors its prefix up to the first
     * '!'.
     */
    @BindString(R.string.my_word_empty) String empty;

    /**
     * Created lazily on the first load and reused when the view is recreated, so its callback is
     * registered only once; cleared in onDestroy.
     */
    private GetMyWordHelper myWordHelper;
    /**
     * Stays null until the first non-empty load or the first created group, which is why the
     * callbacks and search handlers check it before use.
     */
    private CategoryAdapter adapter;
    /**
     * Rebuilt each time an adapter is created, and the previous instance is quit first.
     */
    private HandlerThreadNumItemCategory<BaseViewHolder> mHandlerThreadNumItemCategory;

    public static MyWordFragment newInstance() {
        Bundle args = new Bundle();
        MyWordFragment fragment = new MyWordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search and settings items never
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_word, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupUI, because setupUI and the load callbacks touch the bound
        // views.
        ButterKnife.bind(this, view);
        setupUI();
        trackerScreen("my_word");
    }

    private void setupUI() {
        recyclerView.setHasFixedSize(true);
        loadData();
    }

    private void loadData() {
        // The null check keeps an existing helper and its callback; only the list request is
        // repeated on each call.
        if (myWordHelper == null) {
            myWordHelper = new GetMyWordHelper();
            myWordHelper.setCategoryCallback(new GetCategoryCallback() {
                @Override public void onLoading() {
                    showLoadingPlaceHolder();
                }

                @Override public void onGetCategorySuccess(List<Category> items) {
                    // A null list and an empty list are treated alike: both show the empty
                    // placeholder instead of an adapter.
                    if (items == null || items.isEmpty()) {
                        showEmptyPlaceHolder();
                    } else {
                        crateAndSetAdapter(items);
                    }
                }

                @Override public void onGetCategoryFail(String error) {
                    // Only a toast is shown on failure; the placeholder state set by onLoading is
                    // left unchanged.
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        myWordHelper.getListCategory();
    }

    @OnClick({ R.id.fab, R.id.place_holder_ib })
    void onClick() {
        // Passes -1 for both id and position, unlike onItemEditClick, which passes the category's
        // real id and row position.
        showDialogCreateGroup(-1, -1);
    }

    private void crateAndSetAdapter(List<Category> items) {
        // The thread must exist first because the adapter receives it in its constructor.
        setupHandlerThreadGetNumItemCategory();
        adapter = new CategoryAdapter(items, itemCategoryCallback, mHandlerThreadNumItemCategory);
        recyclerView.setAdapter(adapter);
        showHidePlaceHolder(false);
    }

    private void showDialogCreateGroup(int catId, int pos) {
        AlertHelper.showEditTextDialog(getActivity(), catId, pos, addCategoryListener);
    }

    /**
     * Dialog result handler. On create with no adapter yet (empty state), it builds one from a
     * single-item list, which also starts the count thread. Otherwise it hides the placeholder,
     * which may still show the empty state after every group was deleted, and appends the new
     * category.
     */
    private CategoryCallback addCategoryListener = new CategoryCallback() {
        @Override
        public void execute(Category category) {
            if (adapter == null) {
                List<Category> list = new ArrayList<>();
                list.add(category);
                crateAndSetAdapter(list);
            } else {
                showHidePlaceHolder(false);
                adapter.addData(category);
            }
        }

        @Override
        public void onEditSuccess(int id, String name) {
            // Renames the row matching the category id.
            adapter.editName(id, name);
        }
    };

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first makes the inflated items the only ones in the menu.
        menu.clear();
        inflater.inflate(R.menu.my_word_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        SearchView.SearchAutoComplete searchTextView =
                (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextSize(14f);
        // getContext is null when the fragment is detached; the colors are skipped then, but size
        // and hint are still set.
        if (getContext() != null) {
            searchTextView.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
            searchTextView.setHintTextColor(getContext().getResources().getColor(R.color.colorTextHint));
        }
        searchTextView.setHint(R.string.enter_group_name);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void showHidePlaceHolder(boolean show) {
        // The placeholder and the list are always shown one at a time, never together.
        placeHolder.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void showLoadingPlaceHolder() {
        // In the loading state only the progress bar is visible inside the placeholder.
        placeHolderTv.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        showHidePlaceHolder(true);
    }

    private void showEmptyPlaceHolder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderIb.setImageResource(R.drawable.img_button_create);
        // For example, with the text "Empty! Tap below", indexOf gives 5 and the span covers
        // indices 0 to 6, coloring "Empty!". If '!' is at index 0 or absent (-1), no span is
        // added.
        Spannable span = new SpannableString(empty);
        int pos = empty.indexOf("!");
        if (pos > 0) {
            // Reads the night-mode flag so that the highlighted prefix is white on a dark theme
            // and black on a light one.
            boolean isNight =
                    new PreferenceHelper(getContext(), "eup.mobi.jedictionary").isNightMode();
            span.setSpan(new ForegroundColorSpan(isNight ? Color.WHITE : Color.BLACK), 0, pos + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTv.setText(span);
        placeHolderPb.setVisibility(View.GONE);
    }

    // set up a handler thread that loads the number of items of each category
    private void setupHandlerThreadGetNumItemCategory() {
        // A Handler built with no arguments uses the calling thread's Looper, so count results
        // posted by the background thread are delivered on this thread.
        Handler responseCategoryHandler = new Handler();
        if (mHandlerThreadNumItemCategory != null) {
            // Each adapter rebuild creates a new thread, so the old one is stopped here rather
            // than left running.
            mHandlerThreadNumItemCategory.quit();
        }
        mHandlerThreadNumItemCategory = new HandlerThreadNumItemCategory<>(responseCategoryHandler);
        mHandlerThreadNumItemCategory.setHandlerCategoryListener(
                (holder, catId) -> {
                    // The adapter can still be null if the listener fires before the assignment in
                    // crateAndSetAdapter completes.
                    if (adapter != null) {
                        adapter.setNumberItems(holder, catId);
                    }
                });
        mHandlerThreadNumItemCategory.start();
        mHandlerThreadNumItemCategory.getLooper();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the settings tap; any other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_setting) {
            showBottomSheetSetting();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showBottomSheetSetting() {
        // getFragmentManager is null when the fragment is not attached, so the sheet is not shown
        // then.
        if (getFragmentManager() == null) return;
        SettingBottomSheetDF settingBottomSheetDF = new SettingBottomSheetDF();
        settingBottomSheetDF.show(getFragmentManager(), settingBottomSheetDF.getTag());
    }

    private ItemCategoryCallback itemCategoryCallback = new ItemCategoryCallback() {
        @Override
        public void onItemClick(Category category, int pos) {
            if (category != null) {
                Intent intent = new Intent(getContext(), EntryActivity.class);
                // The group's id and name travel to EntryActivity under the keys "ID" and "TITLE".
                intent.putExtra("ID", category.getId());
                intent.putExtra("TITLE", category.getName());
                startActivity(intent);
            }
        }

        @Override
        public void onItemEditClick(Category category, int pos) {
            if (category != null) {
                showDialogCreateGroup(category.getId(), pos);
            }
        }

        @Override
        public void onItemDeleteClick(Category category, int pos) {
            // No null check here, because showAlertDialogDelete rejects a null category itself.
            showAlertDialogDelete(category, pos);
        }
    };

    private void showAlertDialogDelete(Category category, int pos) {
        if (getActivity() == null || category == null) return;
        // The id is read before the dialog opens, and the lambda uses it to delete the category's
        // entries.
        int catId = category.getId();
        new AlertDialog.Builder(getActivity()).setIcon(null)
                .setTitle(R.string.warning_delete)
                .setMessage(null)
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    //delete category
                    boolean deleted = MyWordDB.deleteCategory(category);
                    // Entries are deleted only if the category row was deleted, and the toast
                    // formats the category name into the deleted_ string.
                    if (deleted) {
                        //delete all entry belongs to this category
                        MyWordDB.deleteEntryByIdCategory(catId);
                        String deleted_ = getActivity().getResources()
                                .getString(R.string.deleted_);
                        Toast.makeText(getActivity(),
                                String.format(deleted_, category.getName()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getActivity(), R.string.something_wrong,
                                Toast.LENGTH_SHORT).show();
                    }
                    // The row is removed at the position captured when the delete was tapped; once
                    // the list is empty, the empty placeholder returns.
                    if (deleted && adapter != null) {
                        adapter.remove(pos);
                        if (adapter.getItemCount() == 0) {
                            showEmptyPlaceHolder();
                        }
                    }
                    dialogInterface.dismiss();
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                }).create().show();
    }

    /**
     * Filters on submit as well as on every text change; returning false when there is no adapter
     * leaves the SearchView's default handling.
     */
    @Override public boolean onQueryTextSubmit(String query) {
        if (adapter != null) {
            adapter.getFilter().filter(query);
            return true;
        }
        return false;
    }

    @Override public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            adapter.getFilter().filter(newText);
            return true;
        }
        return false;
    }

    @Override public void onDestroy() {
        // Releases the helper and stops the count thread so that neither outlives the fragment.
        if (myWordHelper != null) {
            myWordHelper.clear();
        }
        if (mHandlerThreadNumItemCategory != null) {
            mHandlerThreadNumItemCategory.quit();
        }
        super.onDestroy();
    }
}
