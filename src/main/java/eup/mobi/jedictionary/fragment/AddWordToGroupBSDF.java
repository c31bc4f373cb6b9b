/*
 * Bottom sheet that lists the user's word groups (categories) and saves the dictionary word passed
 * to newInstance into whichever group is tapped. onCreate reads the arguments, and onViewCreated
 * binds the views and calls loadData, which asks GetMyWordHelper for the groups. On success
 * crateAndSetAdapter starts a fresh HandlerThreadNumItemCategory and gives it to a new
 * CategoryAdapter; per-row results come back to the adapter through a listener and a Handler made
 * on the calling thread. Both toolbar buttons, the search field, and each row's edit and delete
 * actions open dialogs or write to MyWordDB and then update the adapter. onDestroy clears the
 * helper and stops the thread.
 */
package eup.mobi.jedictionary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.CategoryAdapter;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.interfaces.CategoryCallback;
import eup.mobi.jedictionary.interfaces.GetCategoryCallback;
import eup.mobi.jedictionary.interfaces.ItemCategoryCallback;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.DateHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadNumItemCategory;

import java.util.ArrayList;
import java.util.List;

public class AddWordToGroupBSDF extends BaseBottomSheetDF implements
        SearchView.OnQueryTextListener, View.OnFocusChangeListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String WORD = "WORD";
    private static final String TYPE = "TYPE";
    private static final String PHONETIC = "PHONETIC";
    private static final String MEAN = "MEAN";
    private static final String ID = "ID";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.left_toolbar_btn)
    AppCompatButton leftButton;
    @BindView(R.id.right_toolbar_btn)
    AppCompatButton rightButton;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolderView;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;

    @BindString(R.string.cancel)
    String cancel;
    @BindString(R.string.close)
    String close;

    /**
     * Sheet container of the dialog, found after layout; while it is null
     * setCollapsedOrExpandDialog does nothing.
     */
    private FrameLayout bottomSheet;
    private String word;
    private String type;
    private String phonetic;
    private String mean;
    /**
     * Passed with the word fields into every Entry saved; it stays 0 when no arguments were set.
     */
    private int id;
    private GetMyWordHelper myWordHelper;
    private CategoryAdapter adapter;
    private HandlerThreadNumItemCategory<BaseViewHolder> mHandlerThreadNumItemCategory;

    /**
     * Receives results from the create/edit dialog opened by showDialogCreateGroup. If no list was
     * shown yet, the first new group builds the adapter and its worker thread from a one-item
     * list; later groups are appended to the existing adapter.
     */
    private CategoryCallback addCategoryListener = new CategoryCallback() {
        @Override
        public void execute(Category category) {
            if (adapter == null) {
                List<Category> categoryList = new ArrayList<>();
                categoryList.add(category);
                crateAndSetAdapter(categoryList);
            } else {
                adapter.addData(category);
            }
        }

        @Override
        public void onEditSuccess(int adapterPosition, String newName) {
            if (adapter != null) {
                adapter.editName(adapterPosition, newName);
            }
        }
    };
    private ItemCategoryCallback itemCategoryCallback = new ItemCategoryCallback() {
        @Override
        public void onItemClick(Category category, int adapterPosition) {
            if (category != null) {
                // The Entry is stamped with the current time formatted by DateHelper; the result
                // code picks one of the three toasts below.
                int result = MyWordDB.saveEntry(new Entry(category.getId(),id,type,word,phonetic,mean,DateHelper.MillisecondsToString2(System.currentTimeMillis()),false),category.getId());
                // 0: already in the group, 1: inserted, -1: failed
                switch (result){
                    case 0: {
                        if (getContext() != null)
                            Toast.makeText(getContext(),String.format(getContext().getResources().getString(R.string.already_added_to),word,category.getName()),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 1: {
                        // Only a successful insert redraws the tapped row, since the group's
                        // contents changed.
                        adapter.notifyItemChanged(adapterPosition);
                        if (getContext() != null)
                            Toast.makeText(getContext(),String.format(getContext().getResources().getString(R.string.added_to),category.getName()),Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case -1: {
                        if (getContext() != null)
                            Toast.makeText(getContext(),getContext().getResources().getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        }

        @Override
        public void onItemEditClick(Category category, int adapterPosition) {
            if (category != null) {
                // Passing the group's id and row position opens the same dialog used for creation
                // in edit mode, and onEditSuccess then renames that row.
                showDialogCreateGroup(category.getId(), adapterPosition);
            }
        }

        @Override
        public void onItemDeleteClick(Category category, int adapterPosition) {
            // A null category is handled inside showAlertDialogDelete, which returns without
            // showing a dialog.
            showAlertDialogDelete(category, adapterPosition);
        }
    };

    /**
     * Values go through the arguments Bundle instead of a constructor, so Android can recreate the
     * fragment with them.
     */
    public static AddWordToGroupBSDF newInstance(String type, String word, String phonetic, String mean, int id) {
        Bundle args = new Bundle();
        args.putString(WORD, word);
        args.putString(TYPE, type);
        args.putString(PHONETIC, phonetic);
        args.putString(MEAN, mean);
        args.putInt(ID, id);
        AddWordToGroupBSDF fragment = new AddWordToGroupBSDF();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            word = args.getString(WORD);
            type = args.getString(TYPE);
            phonetic = args.getString(PHONETIC);
            mean = args.getString(MEAN);
            id = args.getInt(ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_my_word_bs_df, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs on every layout pass and each time looks up the sheet container again; the cast
        // expects the dialog to be a BottomSheetDialog.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            final BottomSheetDialog d = (BottomSheetDialog) getDialog();
            bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        });
        // Needs the ButterKnife-bound views above, so it must come after bind.
        setupUI();
    }

    private void setupUI() {
        recyclerView.setHasFixedSize(true);
        loadData();
        setupSearchView();
    }

    private void loadData() {
       // The helper and its callback are made once; later calls reuse them and only request the
       // list again.
       if (myWordHelper == null){
           myWordHelper = new GetMyWordHelper();
           myWordHelper.setCategoryCallback(new GetCategoryCallback() {
               @Override
               public void onLoading() {

               }

               @Override
               public void onGetCategorySuccess(List<Category> categoryList) {
                   // An empty or null list shows the placeholder instead of creating an adapter,
                   // so adapter stays null until a group is created.
                   if (categoryList != null && !categoryList.isEmpty()){
                       crateAndSetAdapter(categoryList);
                   }
                   else {
                       showHideEmptyPlaceHolder(true);
                   }
               }

               @Override
               public void onGetCategoryFail(String msg) {
                   showHideEmptyPlaceHolder(true);
               }
           });
       }
       myWordHelper.getListCategory();
    }

    private void setupHandlerThreadGetNumItemCategory() {
        // Created on the calling thread, so the worker's replies are handled there.
        Handler responseHandler = new Handler();
        if (mHandlerThreadNumItemCategory != null) {
            // Stops any previous worker before a new adapter replaces the old one, so only one
            // thread serves the current list.
            mHandlerThreadNumItemCategory.quit();
        }
        mHandlerThreadNumItemCategory = new HandlerThreadNumItemCategory<>(responseHandler);
        // Row updates are dropped if the adapter no longer exists.
        mHandlerThreadNumItemCategory.setHandlerCategoryListener((target, position) -> {
            if (adapter != null) {
                adapter.setNumberItems(target,position);
            }
        });
        mHandlerThreadNumItemCategory.start();
        mHandlerThreadNumItemCategory.getLooper();
    }

    private void setupSearchView() {
        SearchView.SearchAutoComplete searchAutoComplete =  searchView.findViewById(R.id.search_src_text);
        if (getContext() != null) {
            // Colors apply only while attached to a context; text size is set either way.
            searchAutoComplete.setTextColor(getContext().getResources().getColor(R.color.colorTextGray));
            searchAutoComplete.setHintTextColor(getContext().getResources().getColor(R.color.colorTextHint));
        }
        searchAutoComplete.setTextSize(14);
        // Keeps the search field open but unfocused, so the sheet starts with the Close label and
        // collapsed.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setOnQueryTextFocusChangeListener(this);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Colors the text up to and including the first "!" white in night mode and black otherwise;
     * for "Empty! Add..." the "!" is at 5, so characters 0 to 5 are colored. With no "!", or one
     * at index 0, the text stays plain. The placeholder and the list are always shown opposite
     * each other.
     */
    private void showHideEmptyPlaceHolder(boolean isVisible) {
        String sourceString = getString(R.string.my_word_empty);
        Spannable wordtoSpan = new SpannableString( sourceString );
        int i = sourceString.indexOf("!");
        if (i > 0) {
            int color = new PreferenceHelper(getContext(), "eup.mobi.jedictionary").isNightMode()
                    ? Color.WHITE
                    : Color.BLACK;
            wordtoSpan.setSpan(new ForegroundColorSpan(color), 0, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeHolderTextView.setText(wordtoSpan);
        placeHolderView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.right_toolbar_btn,R.id.left_toolbar_btn})
    void onClick(View view){
        // The action runs once the 0.94 scale animation finishes, not on the tap itself.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()){
                case R.id.left_toolbar_btn:
                    // -1 for both id and position, unlike the edit path which passes a real group
                    // id and row.
                    showDialogCreateGroup(-1,-1);
                    break;
                case R.id.right_toolbar_btn:
                    // While the search field is focused the right button reads cancel and only
                    // drops focus; otherwise it reads close and dismisses the sheet.
                    if (searchView.hasFocus()) {
                        searchView.clearFocus();
                    } else this.dismiss();
                    break;
                default:
            }
        },0.94f);
    }

    private void showDialogCreateGroup(final int id, int adapterPosition) {
        AlertHelper.showEditTextDialog(getActivity(),id,adapterPosition, addCategoryListener);
    }

    private void crateAndSetAdapter(List<Category> categoryList){
        setupHandlerThreadGetNumItemCategory();
        adapter = new CategoryAdapter(categoryList,itemCategoryCallback,mHandlerThreadNumItemCategory);
        recyclerView.setAdapter(adapter);
        showHideEmptyPlaceHolder(false);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to SearchView; filtering already happens as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on trimmed text; before any adapter exists typing has no effect.
        if (adapter != null) adapter.getFilter().filter(s.trim());
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus hides the left button, relabels the right one and expands the sheet; losing focus
        // reverses all three.
        if (hasFocus){
            LayoutHelper.collapseWidth(leftButton);
           rightButton.setText(cancel);
        }else {
            LayoutHelper.expandWidth(leftButton);
            rightButton.setText(close);
        }
        setCollapsedOrExpandDialog(hasFocus);
    }

    private void setCollapsedOrExpandDialog(boolean isExpand) {
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            if (!isExpand) {
                // Each state is set only when the sheet is not already in it; collapsing also
                // resets the peek height to automatic.
                if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
                }
            } else {
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    private void showAlertDialogDelete(Category category, int adapterPosition){
        if (getActivity() == null || category == null ) return;
        new AlertDialog.Builder(getActivity())
                .setIcon(null)
                .setTitle(R.string.warning_delete)
                .setMessage(null)
                .setPositiveButton("OK", (dialog, which) -> {
                    // The group row is deleted first; its entries are removed and the list row
                    // dropped only if that deletion succeeded.
                    boolean isDelete = MyWordDB.deleteCategory(category);
                    if (isDelete) {
                        MyWordDB.deleteEntryByIdCategory(category.getId());
                        Toast.makeText(getActivity(),String.format(getActivity().getResources().getString(R.string.deleted_),category.getName()),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),R.string.something_wrong,Toast.LENGTH_SHORT).show();
                    }
                    if (isDelete && adapter != null){
                        adapter.remove(adapterPosition);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {

                })
                .create()
                .show();
    }

    @Override
    public void onDestroy() {
        if (myWordHelper != null) myWordHelper.clear();
        if (mHandlerThreadNumItemCategory != null) {
            // Pending requests are cleared before the thread quits so no queued work runs after
            // the fragment is gone.
            mHandlerThreadNumItemCategory.clearQueue();
            mHandlerThreadNumItemCategory.quit();
        }
        super.onDestroy();
    }
}
