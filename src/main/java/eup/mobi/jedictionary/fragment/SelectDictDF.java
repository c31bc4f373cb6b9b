/*
 * Shows a dialog listing five Japanese dictionary databases and handles either switching to one or
 * managing its file. A dictionary counts as installed only when its file exists at the app's
 * database path and the preference flag for that file name is true. Tapping an installed item
 * stores it as the current database, posts a CHANGE_DICT event and closes the dialog; otherwise a
 * yes/no prompt offers a download. The adapter also calls execute(dbName) through StringCallback,
 * and that call either offers to delete an installed dictionary or offers a download.
 */
package eup.mobi.jedictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.DictionaryAdapter;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.model.DictionaryItem;
import eup.mobi.jedictionary.utils.AlertHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectDictDF extends BaseDialogFragment implements StringCallback,
        BaseQuickAdapter.OnItemClickListener {

    /**
     * Filled by ButterKnife.bind in onViewCreated, so it is null before that call.
     */
    @BindView(R.id.rv) RecyclerView recyclerView;

    private DictionaryAdapter adapter;
    private PreferenceHelper preferenceHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated and attached, because the
        // window rejects feature requests once content has been added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_select_dict, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // execute and onItemClick both read this helper, so they depend on onViewCreated having
        // run first.
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        initUi();
    }

    private void initUi() {
        recyclerView.setHasFixedSize(true);

        // The list is fixed in code. In each entry the second argument is a bare database name,
        // and the fourth is that name plus ".db", which is the same file name execute builds from
        // a bare name.
        List<DictionaryItem> arr = new ArrayList<>();
        arr.add(new DictionaryItem("\uD83C\uDDEC\uD83C\uDDE7", "jaen3", "English", "jaen3.db"));
        arr.add(new DictionaryItem("\uD83C\uDDFB\uD83C\uDDF3", "ja_vi", "Vietnamese", "ja_vi.db"));
        arr.add(new DictionaryItem("\uD83C\uDDE8\uD83C\uDDF3", "ja_cn", "Chinese Simplified", "ja_cn.db"));
        arr.add(new DictionaryItem("\uD83C\uDDF9\uD83C\uDDFC", "ja_tw", "Chinese Traditional", "ja_tw.db"));
        arr.add(new DictionaryItem("\uD83C\uDDF0\uD83C\uDDF7", "ja_ko", "Korean", "ja_ko.db"));

        // The adapter receives this dialog as its StringCallback, which is how execute is reached.
        // Row taps reach onItemClick through the listener set on the next line.
        adapter = new DictionaryAdapter(getContext(), arr, this);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.close_btn)
    void onClick() {
        dismiss();
    }

    @Override
    public void execute(String dbName) {
        File file = getContext().getDatabasePath(dbName + ".db");

        // Both conditions must hold. A file without a set flag, or a set flag without a file, is
        // treated as not installed and leads to the download prompt.
        if (file.exists() && preferenceHelper.isExistsDatabase(dbName + ".db")) {
            AlertHelper.showYesNoAlert(getContext(),
                    R.drawable.ic_question,
                    getString(R.string.delete_dict),
                    getString(R.string.delete_dict_desc), () -> {
                        // The flag is cleared only when the delete succeeds, and the list is
                        // redrawn so the row reflects the new state. The leftover SQLite journal
                        // file is removed as well, for example ja_vi.db-journal.
                        if (file.delete()) {
                            preferenceHelper.setExistsDatabase(dbName + ".db", false);

                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            File file1 = getContext().getDatabasePath(dbName + ".db-journal");
                            if (file1.exists())
                                file1.delete();

                            Toast.makeText(getContext(), R.string.deleted, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else
            AlertHelper.showYesNoAlert(getContext(),
                    R.drawable.ic_question,
                    getString(R.string.download_dict),
                    getString(R.string.download_dict_decs), () -> {
                        // The dialog does not download anything itself; it posts the bare database
                        // name for subscribers and closes.
                        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper
                                .StateChange.CHANGE_DICT, dbName));
                        dismiss();
                    });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This reads from the field rather than the adapter parameter. Both refer to the same
        // adapter, because initUi registers this dialog only on that one.
        DictionaryItem item = this.adapter.getItem(position);
        if (item != null) {
            File file = getContext().getDatabasePath(item.getFileName());

            // Here the file name comes from the item itself rather than being rebuilt from the
            // database name.
            if (file.exists() && preferenceHelper.isExistsDatabase(item.getFileName())) {
                // The preference is written before the event is posted, so anything that reads it
                // while handling the event sees the new name.
                preferenceHelper.setCurrentDatabaseName(item.getDbName());
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper
                        .StateChange.CHANGE_DICT, item.getDbName()));
                dismiss();
            } else
                AlertHelper.showYesNoAlert(getContext(),
                        R.drawable.ic_question,
                        getString(R.string.download_dict),
                        getString(R.string.download_dict_decs), () -> {
                            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper
                                    .StateChange.CHANGE_DICT, item.getDbName()));
                            dismiss();
                        });
        }
    }
}
