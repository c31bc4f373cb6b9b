/*
 * Runs one timed JLPT practice test in a single frame: it shows a prepare fragment, then the main
 * test fragment, then a result fragment. The test comes either from a saved JSON snapshot passed
 * in the intent or from a network fetch by id. The fragments call back through the listener
 * interfaces. finished starts the countdown once part 0 has loaded, score collects per-part scores
 * until every part has reported, and state collects per-part snapshots before a save. The shared
 * fields obj, time, mapScore and the two counters tie these steps together. Quitting during a test
 * either saves the progress and remaining time to the local database or clears them.
 */
package eup.mobi.jedictionary.jlpt_prepare.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.BaseActivity;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.google.admob.AdsInterval;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTMainTestFragment;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTPrepareTestFragment;
import eup.mobi.jedictionary.jlpt_prepare.fragment.JLPTResultTestFragment;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnListener;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnLoad;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnResult;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnStart;
import eup.mobi.jedictionary.jlpt_prepare.model.Part;
import eup.mobi.jedictionary.jlpt_prepare.model.TestObj;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.jlpt_prepare.GetListTestHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

public class JLPTTestActivity
    extends BaseActivity
    implements OnStart, OnLoad, OnListener, OnResult, BannerEvent {
  @BindView(R.id.frame)
  FrameLayout frameContainer;
  @BindView(R.id.tool_bar)
  Toolbar toolBar;
  @BindView(R.id.tool_bar_title)
  TextView toolBarTitle;
  @BindView(R.id.adView)
  LinearLayout containerAdView;
  @BindView(R.id.place_holder)
  RelativeLayout placeHolder;
  @BindView(R.id.place_holder_iv)
  ImageView placeHolderIv;
  @BindView(R.id.place_holder_ib)
  ImageButton placeHolderIb;
  @BindView(R.id.place_holder_tv)
  TextView placeHolderTv;
  @BindView(R.id.place_holder_pb)
  ProgressBar placeHolderPb;
  @BindString(R.string.no_connection)
  String noConnection;
  /**
   * Maps part index to the score its fragment reported; the result is built only when the map size
   * equals the part count, so a repeat report for an index overwrites instead of counting twice.
   */
  private HashMap<Integer, Integer> mapScore = new HashMap<>();
  /**
   * saveState is the JSON of a TestObj from the intent; when it is non-null the test resumes
   * instead of being fetched.
   */
  private String idTest, saveState;
  /**
   * Duration in milliseconds for the countdown: the intent's remaining time when resuming,
   * otherwise the full time from the test meta.
   */
  private long time;
  private CountDownTimer timer;
  /**
   * Remaining milliseconds at the last tick; this is the value written with a saved state.
   */
  private long currentTime;
  private ProgressDialog progressDialog;
  /**
   * True only while the countdown runs; it makes Back ask whether to save or quit.
   */
  private boolean isRuning = false;
  private CompositeDisposable compositeDisposable;
  private TestObj obj;
  private MenuItem itemSubmit, itemEdit;
  private JLPTMainTestFragment mainTestFragment;
  private JLPTResultTestFragment resultTestFragment;
  private boolean isResult;
  private AdsInterval adsInterval;
  /**
   * Number of parts that have returned a snapshot since Save was chosen; the save runs when it
   * reaches the part count.
   */
  private int countState = 0;
  /**
   * Number of finished callbacks from part fragments; Submit works only once it reaches the part
   * count.
   */
  private int countLoad = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jlpttest);
    compositeDisposable = new CompositeDisposable();
    // Binding must come before getDataFromIntent, which writes toolBarTitle, and that must come
    // before setupUI, which reads saveState, idTest and time.
    ButterKnife.bind(this);
    getDataFromIntent();
    setupUI();
    AdsmodBanner adsmodBanner = new AdsmodBanner(this);
    adsmodBanner.createBanner(containerAdView, false);
    adsInterval = new AdsInterval(this);
  }

  private void setupUI() {
    setSupportActionBar(toolBar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Resume path: the test is rebuilt from the snapshot with no network call.
    if (saveState != null) {
      obj = new Gson().fromJson(saveState, TestObj.class);
      showTestContent(true);
    } else {
      loadTestContent();
    }
  }

  private void loadTestContent() {
    if (NetworkHelper.isNetWork(this)) {
      showLoadingPlaceHolder();
      // The fetch runs on the io scheduler and is delivered on the main thread, so the callbacks
      // can update views directly.
      GetListTestHelper.getApi()
          .getTestContent(idTest)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<TestObj>() {
            @Override
            public void onSubscribe(Disposable d) {
              // Tracked so that dispose in onDestroy cancels a request still in flight.
              compositeDisposable.add(d);
            }

            @Override
            public void onNext(TestObj testObj) {
              if (testObj != null) {
                obj = testObj;
                showTestContent(false);
              } else {
                Toast.makeText(getApplicationContext(), R.string.something_wrong,
                    Toast.LENGTH_SHORT).show();
              }
            }

            @Override
            public void onError(Throwable e) {
              // On failure the spinner is hidden and a toast shown; there is no retry here.
              showHidePlaceHolder(false);
              Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT)
                  .show();
            }

            @Override
            public void onComplete() {
            }
          });
    } else {
      showNoConnectionPlaceHolder();
    }
  }

  private void showTestContent(boolean restore) {
    showHidePlaceHolder(false);
    // Meta time is in minutes; for example 105 gives 105 * 60 * 1000 = 6,300,000 ms.
    long times = obj.getMeta().getTime() * 60 * 1000;
    // Restore keeps the remaining time from the intent; a fresh test stores the full duration in
    // time for startCountdown.
    if (restore) {
      times = time;
    } else {
      time = times;
    }
    JLPTPrepareTestFragment fragment =
        JLPTPrepareTestFragment.newInstance(restore, times, obj.getName(),
            obj.getMeta().getPassScore());
    replaceFragmentNext(fragment);
  }

  private void showHidePlaceHolder(boolean isShow) {
    placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  private void showLoadingPlaceHolder() {
    placeHolderTv.setVisibility(View.GONE);
    placeHolderIv.setVisibility(View.GONE);
    placeHolderIb.setVisibility(View.GONE);
    placeHolderPb.setVisibility(View.VISIBLE);
    showHidePlaceHolder(true);
  }

  private void showNoConnectionPlaceHolder() {
    showHidePlaceHolder(true);
    placeHolderIv.setVisibility(View.VISIBLE);
    placeHolderTv.setVisibility(View.VISIBLE);
    placeHolderIb.setVisibility(View.VISIBLE);
    placeHolderPb.setVisibility(View.GONE);
    // Colors the text up to and including the first '!' (white in night mode, black otherwise).
    // For "No connection! Retry" the '!' is at 13, so the span is 0..14. If there is no '!', or it
    // is at index 0, the text stays plain.
    Spannable quote = new SpannableString(noConnection);
    int end = noConnection.indexOf("!");
    if (end > 0) {
      PreferenceHelper helper = new PreferenceHelper(this, "eup.mobi.jedictionary");
      quote.setSpan(new ForegroundColorSpan(helper.isNightMode() ? Color.WHITE : Color.BLACK), 0,
          end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    placeHolderTv.setText(quote);
  }

  @SuppressLint("SetTextI18n")
  private void getDataFromIntent() {
    Bundle bundle = getIntent().getExtras();
    String title = "";
    if (bundle != null) {
      title = bundle.getString("Title", "");
      idTest = bundle.getString("IdTest");
      saveState = bundle.getString("SaveState");
      // Read as a double extra and truncated to whole milliseconds; it is 0 when absent.
      time = (long) bundle.getDouble("Time", 0);
    }
    // title defaults to "", so without extras the toolbar reads just "JLPT ".
    toolBarTitle.setText("JLPT " + title.toUpperCase());

    trackerScreen("atest-id-" + idTest);
  }

  /**
   * Replace adds no back stack entry, so Back never returns to the previous step;
   * commitAllowingStateLoss lets this run even after state has been saved.
   */
  private void replaceFragmentNext(Fragment fragment) {
    if (!isFinishing() && fragment != null) {
      getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right,
              R.anim.slide_out_left)
          .replace(R.id.frame, fragment)
          .commitAllowingStateLoss();
    }
  }

  @Override
  protected void onDestroy() {
    // Cancels a pending fetch and stops the timer so onTick no longer writes to views, then shows
    // the interval ad.
    compositeDisposable.dispose();
    if (timer != null) timer.cancel();
    if (adsInterval != null) adsInterval.showIntervalAds();
    super.onDestroy();
  }

  @Override
  public void start(boolean isPause) {
    // The flag from the prepare fragment is passed straight to the main test fragment.
    mainTestFragment = JLPTMainTestFragment.newInstance(isPause);
    replaceFragmentNext(mainTestFragment);
    toolBarTitle.setText(getString(R.string.ready));
  }

  @Override
  public void score(int score, int index) {
    CalculatorScore(score, index);
  }

  /**
   * Pass rule: every part must reach its own minimum and the total must reach the pass score.
   * Example with three parts of minimum 19 and pass score 90: 20, 19, 60 passes (total 99), while
   * 18, 60, 60 fails despite a total of 138. Any part count other than three is scored with parts
   * 0 and 1 only.
   */
  private void CalculatorScore(int score, int index) {
    mapScore.put(index, score);
    if (obj != null && mapScore.size() == obj.getMeta().getParts().size()) {
      boolean isPassed = false;
      if (obj.getMeta().getParts().size() == 3) {
        int score0 = mapScore.get(0);
        int score1 = mapScore.get(1);
        int score2 = mapScore.get(2);
        if (score0 >= obj.getMeta().getParts().get(0).getMinScore()
            && score1 >= obj.getMeta().getParts().get(1).getMinScore()
            && score2 >= obj.getMeta().getParts().get(2).getMinScore()
            && score0 + score1 + score2 >= obj.getMeta().getPassScore()) {
          isPassed = true;
        }
      } else {
        int score0 = mapScore.get(0);
        int score1 = mapScore.get(1);
        if (score0 >= obj.getMeta().getParts().get(0).getMinScore()
            && score1 >= obj.getMeta().getParts().get(1).getMinScore()
            && score0 + score1 >= obj.getMeta().getPassScore()) {
          isPassed = true;
        }
      }
      resultTestFragment = JLPTResultTestFragment.newInstance(isPassed, mapScore, obj.getMeta(), obj.getId());

      // Posting defers the dialog dismissal and the result fragment until after the callback that
      // delivered the last score has returned.
      Handler handler = new Handler();
      handler.post(() -> {
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        addFragmentNext(resultTestFragment);
        isResult = true;
        // The edit action appears only once a result exists, letting the user set the name shown
        // on it.
        runOnUiThread(() -> itemEdit.setVisible(true));
      });
    }
  }

  @Override
  public void showAnswer() {
    if (getSupportFragmentManager() != null && mainTestFragment != null) {
      // Pops the result fragment added under the "result" name, exposing the main test fragment,
      // which is then asked to show the answers.
      getSupportFragmentManager().popBackStack("result", FragmentManager.POP_BACK_STACK_INCLUSIVE);
      toolBarTitle.setText(getString(R.string.answer));
      itemEdit.setVisible(false);
      mainTestFragment.getAnswer();
    }
  }

  @Override
  public void shareResult() {
    if (resultTestFragment != null) resultTestFragment.shareImageResult();
  }

  /**
   * Adding with a "result" back stack entry keeps the main test fragment alive underneath, so
   * showAnswer can pop back to it.
   */
  private void addFragmentNext(Fragment fragment) {
    if (!isFinishing() && fragment != null) {
      getSupportFragmentManager().beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right,
              R.anim.slide_out_left)
          .add(R.id.frame, fragment)
          .addToBackStack("result")
          .commitAllowingStateLoss();
    }
  }

  @Override
  public void onBackPressed() {
    // During a test Back asks first. After a result it closes the activity instead of popping back
    // to the test.
    if (isRuning) {
      showDialogConfirmQuit();
    } else if (isResult) {
      finish();
    } else {
      super.onBackPressed();
    }
  }

  private void showDialogConfirmQuit() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(true)
        .setIcon(R.drawable.ic_question)
        .setTitle(R.string.title_confirm_quit)
        .setMessage(R.string.mess_confirm_quit)
        .setPositiveButton(R.string.save, (dialogInterface, i) -> {
          // Save resets the counter and asks the fragment for each part's state; each part arrives
          // through state(), and the save starts when all have arrived.
          countState = 0;
          if (mainTestFragment != null) mainTestFragment.getCurentState();
        })
        .setNegativeButton(R.string.quit,
            (dialogInterface, i) -> new ClearStateTest().execute(obj.getId(), "true"))
        .setNeutralButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public void finished(int index) {
    countLoad++;
    // Every part load is counted, but only part 0 starts the timer, so it starts once.
    if (index == 0) startCountdown();
  }

  @Override
  public void state(String state, int index) {
    Gson gson = new Gson();
    Part part = gson.fromJson(state, Part.class);
    // Replaces the part at index with its snapshot. Once all parts are in, the whole test is
    // serialized and SaveStateTest finishes the activity.
    obj.getParts().set(index, part);
    countState++;
    if (countState == obj.getParts().size()) {
      new SaveStateTest().execute(gson.toJson(obj));
    }
  }

  private void startCountdown() {
    isRuning = true;
    itemSubmit.setVisible(true);
    timer = new CountDownTimer(time, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Example: 3,725,000 ms is 3725 s, giving seconds 3725 % 60 = 5 and minutes 62, shown as
        // "62:05". Minutes do not wrap at 60.
        int seconds = (int) (millisUntilFinished / 1000) % 60;
        final int minutes = (int) ((millisUntilFinished / (1000 * 60)));
        toolBarTitle.setText(
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        // Updated once a second, so a saved state can be up to a second behind.
        currentTime = millisUntilFinished;
      }

      @Override
      public void onFinish() {
        toolBarTitle.setText(getString(R.string.time_out));
        // Time out runs the same steps as a confirmed submit.
        prepareCalculator();
        startCalculator();
      }
    }.start();
  }

  private void startCalculator() {
    if (mainTestFragment != null) {
      // Cleared before requesting scores, so scores from an earlier round cannot satisfy the size
      // check.
      mapScore.clear();
      showDialogCalculator();
      mainTestFragment.getScores();
    }
  }

  /**
   * Stops the timer, ends the running state so Back no longer asks, hides Submit, and clears any
   * saved state with "false" so the activity stays open for the result.
   */
  private void prepareCalculator() {
    if (timer != null) {
      timer.cancel();
    }
    if (toolBarTitle != null) {
      toolBarTitle.setText(getString(R.string.result));
    }
    isRuning = false;
    if (itemSubmit != null) itemSubmit.setVisible(false);

    if (obj != null) new ClearStateTest().execute(obj.getId(), "false");
  }

  private void showDialogCalculator() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage(getString(R.string.scoring_the_test));
    progressDialog.setCancelable(false);
    // Showing a dialog on a window that is already gone throws BadTokenException; here it is
    // caught and printed.
    try {
      if (!isFinishing() && !progressDialog.isShowing()) {
        progressDialog.show();
      }
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void editUserName() {
    RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_input, null, false);
    EditText input = view.findViewById(R.id.edit_text);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(view)
        .setTitle(getString(R.string.title_edit_user_name))
        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
          // Empty input falls back to a default name; otherwise accents are removed and the text
          // is upper-cased.
          String name = !input.getText().toString().isEmpty()
              ? StringHelper.removeAccent(input.getText().toString()).toUpperCase()
              : "Mazii Dict";
          resultTestFragment.setUserName(name, true);
        });
    AlertDialog dialog = builder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    dialog.show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_jlpt_test, menu);
    itemSubmit = menu.findItem(R.id.action_submit);
    itemEdit = menu.findItem(R.id.action_edit);
    itemSubmit.setVisible(false);
    itemEdit.setVisible(false);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_submit:
        // Submit is ignored until every part has reported that it finished loading.
        if (obj != null && countLoad >= obj.getParts().size()) {
          showDialogSubmit();
        }
        return true;
      case R.id.action_edit:
        if (resultTestFragment != null) {
          editUserName();
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void showDialogSubmit() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(true)
        .setIcon(R.drawable.ic_question)
        .setTitle(R.string.title_confirm_submit)
        .setMessage(R.string.mess_confirm_submit)
        .setPositiveButton(R.string.submit, (dialogInterface, i) -> {
          prepareCalculator();
          startCalculator();
        })
        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public void updateContentViewWithBanner(int height) {
    // Pads the bottom of the frame by the banner height so the ad does not cover the content.
    frameContainer.getLayoutParams();
    frameContainer.setPadding(0, 0, 0, height);
  }

  @Override
  public void onEventMainThread(AdsmobHelper event) {
    super.onEventMainThread(event);

    switch (event.getState()) {
      case REMOVE_ADS:
        // Once ads are removed, the banner container is hidden.
        containerAdView.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  public TestObj getTestObj() {
    return obj;
  }

  @SuppressLint("StaticFieldLeak")
  private class ClearStateTest extends AsyncTask<String, Void, Boolean> {
    @Override
    protected Boolean doInBackground(String... strings) {
      // strings[0] is the test id, and strings[1] equal to "true" means the activity should finish
      // after clearing.
      MyWordDB.clearStateTest(strings[0]);
      return strings[1].equals("true");
    }

    @Override
    protected void onPostExecute(Boolean flag) {
      super.onPostExecute(flag);
      if (flag) {
        finish();
      }
    }
  }

  @SuppressLint("StaticFieldLeak")
  private class SaveStateTest extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... strings) {
      // Stores the snapshot JSON with the last remaining time; onPostExecute then always finishes
      // the activity.
      MyWordDB.saveStateTest(obj.getId(), strings[0], currentTime);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      finish();
    }
  }
}
