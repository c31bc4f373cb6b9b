/*
 * Lists the available dictionaries, each with a radio button and an action button that passes the
 * item's dbName to the download callback. The row whose dbName matches the current database
 * preference is checked and highlighted, and its button is hidden. The button icon shows delete
 * when the database file exists on disk and the preference also records it; otherwise it shows
 * download.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.model.DictionaryItem;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.io.File;
import java.util.List;

public class DictionaryAdapter extends BaseQuickAdapter<DictionaryItem, BaseViewHolder> {

  private StringCallback downloadListener;
  private PreferenceHelper preferenceHelper;

  public DictionaryAdapter(Context context, @Nullable List<DictionaryItem> data, StringCallback downloadListener) {
    super(R.layout.item_dict, data);
    this.downloadListener = downloadListener;
    // Preferences are read on every bind, so a change made after construction shows on the next
    // rebind.
    preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
  }

  @Override
  protected void convert(BaseViewHolder helper, final DictionaryItem item) {
    helper.setText(R.id.text_view, item.getEmoji() + " " + item.getLanguage())
            .getView(R.id.download_btn).setOnClickListener(v -> {
      // The callback is optional, and it receives the dbName, not the file name.
      if (downloadListener != null)
        downloadListener.execute(item.getDbName());
    });

    // The current selection is matched by dbName, while the disk check below uses getFileName;
    // these are two separate identifiers.
    if (preferenceHelper.getCurrentDatabaseName().equals(item.getDbName())) {
      ((AppCompatRadioButton) helper.getView(R.id.radio_btn)).setChecked(true);
      helper.getView(R.id.text_view).setSelected(true);

      helper.getView(R.id.download_btn).setVisibility(View.GONE);
    } else {
      helper.getView(R.id.download_btn).setVisibility(View.VISIBLE);

      ((AppCompatRadioButton) helper.getView(R.id.radio_btn)).setChecked(false);
      helper.getView(R.id.text_view).setSelected(false);
    }

    File databaseDir = mContext.getDatabasePath(item.getFileName());

    // Both conditions must hold: the file must exist on disk and the preference must mark it
    // present.
    if (databaseDir.exists() && preferenceHelper.isExistsDatabase(item.getFileName())) {
      ((ImageButton) helper.getView(R.id.download_btn)).setImageResource(R.drawable.ic_delete_forever);
    } else {
      ((ImageButton) helper.getView(R.id.download_btn)).setImageResource(R.drawable.ic_file_download);
    }
  }
}
