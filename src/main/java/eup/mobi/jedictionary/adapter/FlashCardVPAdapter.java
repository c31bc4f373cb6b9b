/*
 * Pages through entries as flash cards in a ViewPager. Each page is a FlashCardFragment that
 * receives the entry as JSON, an "n/total" label and the isEntry flag. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged makes the pager rebuild all its pages, so the
 * labels and removed pages stay current.
 */
package eup.mobi.jedictionary.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;

import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.fragment.FlashCardFragment;

import java.util.ArrayList;
import java.util.List;

public class FlashCardVPAdapter extends FragmentStatePagerAdapter {
  private List<Entry> entries;
  private boolean isEntry;

  public FlashCardVPAdapter(FragmentManager fm, boolean isEntry) {
    super(fm);
    this.entries = new ArrayList<>();
    this.isEntry = isEntry;
  }

  @Override
  public Fragment getItem(int position) {
    // The label is 1-based; for example, position 0 of 5 entries gives "1/5".
    return FlashCardFragment.newInstance(new Gson().toJson(entries.get(position)), String.valueOf(position + 1 + "/" + (getCount())), isEntry);
  }

  @Override
  public int getCount() {
    return entries.size();
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // Makes the pager rebuild every page on each data change instead of reusing existing ones.
    return POSITION_NONE;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return null;
  }

  public void addRightFragment(Entry res) {
    entries.add(res);
    notifyDataSetChanged();
  }

  public void setEntries(List<Entry> entries) {
    // Keeps the caller's list, so later calls to addRightFragment and removeFragment change that
    // same list.
    this.entries = entries;
    notifyDataSetChanged();
  }

  /**
   * Removes the first entry whose id_entry equals id and refreshes the pager. It then flips that
   * entry's remember flag and returns it, or returns null when no entry matches.
   */
  public Entry removeFragment(int id) {
    for (int aux = 0; aux < entries.size(); aux++) {
      Entry entry = entries.get(aux);
      if (entry.getId_entry() == id) {
        entries.remove(aux);
        notifyDataSetChanged();
        entry.setRemember(!entry.isRemember());
        return entry;
      }
    }

    return null;
  }
}
