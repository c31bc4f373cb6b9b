/*
 * Shows a test as swipeable tabs, one page per part, using the test object held by the hosting
 * JLPTTestActivity. Before building the pager it finds the index and URL of the last part that has
 * audio, and passes them to every page. The adapter keeps the first three page fragments in
 * fields, so that page changes can resume the shown page and pause the others, and so that the
 * score, state and answer requests reach each of them. Results come back through score, state and
 * finished, which pass them on to the listeners taken from the host in onAttach.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.jlpt_prepare.activity.JLPTTestActivity;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnListener;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnLoad;
import eup.mobi.jedictionary.jlpt_prepare.model.Meta;
import eup.mobi.jedictionary.jlpt_prepare.model.Part;
import eup.mobi.jedictionary.jlpt_prepare.model.TestObj;

public class JLPTMainTestFragment extends Fragment implements OnLoad, OnListener {

  private static final String TEST_OBJ = "test_obj";
  private static final String JSON = "json";
  private static final String IS_CONTINUE = "is_continue";
  @BindView(R.id.viewpager) ViewPager viewPager;
  @BindView(R.id.sliding_tabs) TabLayout tabLayout;
  /**
   * Hold the newest fragments made by the adapter for pages 0 to 2, and stay null until the
   * adapter creates them; pages past the third are never stored.
   */
  private JLPTPartTestFragment part1;
  private JLPTPartTestFragment part2;
  private JLPTPartTestFragment part3;
  private TestObj testObj;
  private boolean isContinue;

  private OnListener onListener;
  private OnLoad onLoad;
  /**
   * Stays 0 when no part has audio, and audioURL then stays null.
   */
  private int audioPosition;
  private String audioURL;

  public JLPTMainTestFragment() {}

  /**
   * The flag goes into the arguments Bundle, so it is still there after the fragment is recreated;
   * onCreate reads it back.
   */
  public static JLPTMainTestFragment newInstance(boolean isContinue) {

      JLPTMainTestFragment testFragment = new JLPTMainTestFragment();
      Bundle args = new Bundle();
      args.putBoolean(IS_CONTINUE, isContinue);
      testFragment.setArguments(args);
      return testFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
        isContinue = getArguments().getBoolean(IS_CONTINUE);
    }
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_jlptmain_test, container, false);
    ButterKnife.bind(this, rootView);

    if (getActivity() != null && getActivity() instanceof JLPTTestActivity) {
        testObj = ((JLPTTestActivity) getActivity()).getTestObj();
        // Without a test object the view is returned without any adapter, so the pager stays
        // empty.
        if (testObj == null) return rootView;

        // keep the last part that carries an audio track
        for (int i=0; i<testObj.getParts().size(); i++) {
            if (testObj.getParts().get(i).getAudioUrl() != null) {
                audioPosition = i;
                audioURL = testObj.getParts().get(i).getAudioUrl();
            }
        }

        setupViewPager();
    }

    return rootView;
  }

  private void setupViewPager() {
    // Pages are created in the activity's fragment manager, not in this fragment's child manager.
    PartFragmentPagerAdapter adapter = new PartFragmentPagerAdapter(getActivity().getSupportFragmentManager(),
            testObj.getMeta());
    viewPager.setAdapter(adapter);
    // Keeps up to three pages on each side alive, so with three parts none is destroyed while
    // swiping.
    viewPager.setOffscreenPageLimit(3);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      // Calls the part fragments' lifecycle methods by hand, so only the shown page acts as
      // resumed; pages 3 and beyond are not handled.
      @Override public void onPageSelected(int i) {
        switch (i) {
          case 0:
            if (part1 != null)
              part1.onResume();
            if (part2 != null)
              part2.onPause();
            if (part3 != null)
              part3.onPause();
            break;
          case 1:
            if (part1 != null)
              part1.onPause();
            if (part2 != null)
              part2.onResume();
            if (part3 != null)
              part3.onPause();
            break;
          case 2:
            if (part1 != null)
              part1.onPause();
            if (part2 != null)
              part2.onPause();
            if (part3 != null)
              part3.onResume();
            break;

        }
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });

    // Tab labels come from the adapter's getPageTitle, which uses each part's Japanese name.
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Sends the request to each of the first three parts that exists; parts the adapter has not
   * built yet are skipped without notice.
   */
  public void getScores() {
    if (part1 != null)
      part1.getScoreOfPart();

    if (part2 != null)
      part2.getScoreOfPart();

    if (part3 != null)
      part3.getScoreOfPart();
  }

  public void getCurentState() {
    if (part1 != null)
      part1.getCurrentTestState();

    if (part2 != null)
      part2.getCurrentTestState();

    if (part3 != null)
      part3.getCurrentTestState();
  }

  public void getAnswer() {

    if (part1 != null)
      part1.getAnswer();

    if (part2 != null)
      part2.getAnswer();

    if (part3 != null)
      part3.getAnswer();
  }

  /**
   * Works only while attached, because onListener is set in onAttach and cleared in onDetach.
   */
  @Override public void score(int score, int total) {
    onListener.score(score, total);
  }

  @Override public void state(String uuid, int state) {
    onListener.state(uuid, state);
  }

  @Override public void finished(int finnished) {
    onLoad.finished(finnished);
  }

  /**
   * The page count and titles come from the Meta passed in, not from the test object's own part
   * list.
   */
  private class PartFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Meta meta;

    public PartFragmentPagerAdapter(FragmentManager fm, Meta meta) {
      super(fm);
      this.meta = meta;
    }

    @Override public int getCount() {
      return meta.getParts().size();
    }

    /**
     * Each call for the first three pages replaces the stored field, so it always refers to the
     * newest instance for that page.
     */
    @Override public Fragment getItem(int i) {
      switch (i) {
        case 0:
            part1 = JLPTPartTestFragment.newInstance(i, isContinue, audioPosition, audioURL);
            return part1;
        case 1:
            part2 = JLPTPartTestFragment.newInstance(i, isContinue, audioPosition, audioURL);
            return part2;
        case 2:
            part3 = JLPTPartTestFragment.newInstance(i, isContinue, audioPosition, audioURL);
            return part3;
      }

      return JLPTPartTestFragment.newInstance(i, isContinue, audioPosition, audioURL);
    }

    @Override public CharSequence getPageTitle(int position) {
      return meta.getParts().get(position).getJpName();
    }
  }

  /**
   * The host must implement both OnLoad and OnListener; if it lacks either, attaching throws a
   * RuntimeException.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnLoad) {
      onLoad = (OnLoad) context;
    } else {
      throw new RuntimeException(
          context.toString() + " must implement OnFragmentInteractionListener");
    }

    if (context instanceof OnListener) {
      onListener = (OnListener) context;
    } else {
      throw new RuntimeException(
          context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  /**
   * Drops the host references so this fragment does not hold the activity once it is detached.
   */
  @Override public void onDetach() {
    super.onDetach();

    onLoad = null;
    onListener = null;
  }
}
