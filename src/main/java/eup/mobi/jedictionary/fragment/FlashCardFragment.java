/*
 * Shows one flash card whose two faces are child fragments swapped in a single container. The
 * entry is passed in as JSON, parsed in onCreate, and serialized again for each face.
 * onViewCreated installs the front face. Each onFlip callback from either face replaces the
 * visible face with the other, using a middle-out animation, while isFront tracks which side is
 * showing.
 */
package eup.mobi.jedictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.interfaces.ClickFlipListener;

public class FlashCardFragment extends BaseFragment implements ClickFlipListener {

  /**
   * Parsed from the ENTRY argument. If it stays null, flipping does nothing.
   */
  private Entry entry;
  private String page;
  /**
   * isFront records which face is currently in the container. isEntry and page are only passed
   * through to the face fragments.
   */
  private boolean isFront = true, isEntry;
  private CardFlipBackFragment mFragmentBack;
  private CardFlipFrontFragment mFragmentFront;

  public FlashCardFragment() {

  }

  /**
   * The entry travels as a JSON string so it fits in the argument Bundle, and onCreate turns it
   * back into an Entry with Gson.
   */
  public static FlashCardFragment newInstance(String entry, String page, boolean isEntry) {
    Bundle b = new Bundle();
    b.putString("ENTRY", entry);
    b.putString("PAGE", page);
    b.putBoolean("IS_ENTRY", isEntry);
    FlashCardFragment f = new FlashCardFragment();
    f.setArguments(b);
    return f;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      entry = new Gson().fromJson(getArguments().getString("ENTRY"), Entry.class);
      page = getArguments().getString("PAGE");
      isEntry = getArguments().getBoolean("IS_ENTRY");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_flash_card, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // A new front face is installed every time the view is created, so isFront is reset to true to
    // match it.
    mFragmentFront = CardFlipFrontFragment.newInstance(new Gson().toJson(entry), page, isEntry);
    mFragmentFront.setFlipListener(this);
    getChildFragmentManager().beginTransaction().replace(R.id.container_card_flip, mFragmentFront).addToBackStack(null).commit();
    isFront = true;
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onFlip() {
    replaceFragment();
  }

  /**
   * Each face fragment is created lazily once and then reused. Every swap is added to the child
   * back stack.
   */
  private void replaceFragment() {
    if (entry != null) {
      if (isFront) {
        if (mFragmentBack == null) {
          mFragmentBack = CardFlipBackFragment.newInstance(new Gson().toJson(entry), page, isEntry);
          mFragmentBack.setFlipListener(this);
        }
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.from_middle, R.anim.to_middle).replace(R.id.container_card_flip, mFragmentBack).addToBackStack(null).commit();
      } else {
        if (mFragmentFront == null) {
          mFragmentFront = CardFlipFrontFragment.newInstance(new Gson().toJson(entry), page, isEntry);
          mFragmentFront.setFlipListener(this);
        }
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.from_middle, R.anim.to_middle).replace(R.id.container_card_flip, mFragmentFront).addToBackStack(null).commit();
      }
      // The flag is toggled only after a swap has been committed, which keeps it in step with what
      // the container shows.
      isFront = !isFront;
    }
  }
}
