/*
 * Shows a searchable dialog of word categories for the home-screen widget. The categories come
 * from GetMyWordHelper and are appended to a WidgetAdapter, and typing in the search view filters
 * that adapter. When the adapter reports a chosen category, its name and id are saved to
 * preferences, an optional StringCallback receives the name, every MyWidgetProvider widget is told
 * to refresh its page_flipper data, and the dialog closes.
 */
package eup.mobi.jedictionary.fragment;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.WidgetAdapter;
import eup.mobi.jedictionary.databases.Category;
import eup.mobi.jedictionary.interfaces.CategoryCallback;
import eup.mobi.jedictionary.interfaces.GetCategoryCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.word.GetMyWordHelper;
import eup.mobi.jedictionary.widget.MyWidgetProvider;

import java.util.List;

public class SelectWidgetFragmentDF extends BaseDialogFragment implements SearchView.OnQueryTextListener {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    private StringCallback selectChangeListener;
    private WidgetAdapter adapter;
    private PreferenceHelper preferenceHelper;
    private GetMyWordHelper myWordHelper;

    /**
     * Runs when the adapter reports a selection. A null category skips saving and refreshing but
     * still closes the dialog.
     */
    private CategoryCallback categoryCallback = new CategoryCallback() {
        @Override
        public void execute(Category category) {
            if (category != null) {
                preferenceHelper.setCurrentNameCategoryWidget(category.getName());
                preferenceHelper.setCurrentIdCategoryWidget(category.getId());

                if (selectChangeListener != null) {
                    selectChangeListener.execute(category.getName());
                }

                // Refreshes every placed instance of MyWidgetProvider at once, because the ids
                // come from the provider's component. Notifying page_flipper makes each widget
                // reload the collection data for that view.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.
                        getAppWidgetIds(new ComponentName(getContext(), MyWidgetProvider.class))
                        , R.id.page_flipper);
            }

            SelectWidgetFragmentDF.this.dismiss();
        }

        @Override
        public void onEditSuccess(int id, String name) {
        }
    };

    /**
     * The listener is optional and may be set before or after the view is created. It receives
     * only the category name.
     */
    public void setSelectChangeListener(StringCallback selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.dialog_language, inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        // The adapter starts with the currently saved widget category name and the selection
        // callback, and it gets its rows later from loadData.
        adapter = new WidgetAdapter(getContext(), preferenceHelper
                .getCurrentNameCategoryWidget(), categoryCallback);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The query listener is registered before data loads, so text typed early filters whatever
        // the adapter holds at that moment.
        searchView.setOnQueryTextListener(this);

        loadData();
    }

    private void loadData() {
        // The helper and its callback are created only once and then reused, but getListCategory
        // runs on every call to loadData.
        if (myWordHelper == null) {
            myWordHelper = new GetMyWordHelper();
            myWordHelper.setCategoryCallback(new GetCategoryCallback() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onGetCategorySuccess(List<Category> categories) {
                    // A null or empty result leaves the adapter unchanged, so the dialog simply
                    // shows an empty list.
                    if (categories != null && !categories.isEmpty()) {

                        // addData appends to the adapter's existing rows rather than replacing
                        // them.
                        adapter.addData(categories);
                    }
                }

                @Override
                public void onGetCategoryFail(String message) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        myWordHelper.getListCategory();
    }

    @OnClick(R.id.close_btn)
    void onClick() {
        dismiss();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The adapter is filtered again on every change to the text. The method returns true only
        // when an adapter exists to filter.
        if (adapter != null) {
            adapter.getFilter().filter(newText);
            return true;
        }
        return false;
    }
}
