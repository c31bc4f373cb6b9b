/*
 * Shows a sentence and its meaning passed in by intent, then runs SentenceAnalyticHelper on the
 * sentence in the background and lists the returned strings. Tapping a list item opens
 * DetailSearchActivity, and its speak action reads the string aloud. onCreate binds views, fills
 * the furigana view and meaning, and starts the analysis; the result fills the list only if the
 * activity is not finishing. A banner sits below the content, whose bottom margin follows the
 * banner height and drops back when ads are removed.
 */
package eup.mobi.jedictionary.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.adapter.SentenceAnalyticAdapter;
import eup.mobi.jedictionary.google.admob.AdsmobHelper;
import eup.mobi.jedictionary.google.admob.AdsmodBanner;
import eup.mobi.jedictionary.google.admob.BannerEvent;
import eup.mobi.jedictionary.interfaces.ListStringCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.BottomSheetHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.SpeakTextHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.word.SentenceAnalyticHelper;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

import java.util.List;

public class SentenceAnalyticsActivity extends BaseActivity implements BannerEvent {

    @BindView(R.id.fv)
    FuriganaView fv;
    @BindView(R.id.mean_tv)
    TextView meanTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_content)
    RelativeLayout contentRl;
    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.adView)
    LinearLayout containerAdView;

    private SpeakTextHelper speakTextHelper;

    /**
     * Given to the list adapter; a null string is ignored rather than spoken.
     */
    private StringCallback speakClickListener = new StringCallback() {
        @Override
        public void execute(String result) {
            if (result != null)
                speakTextHelper.SpeakText(result, SentenceAnalyticsActivity.this);
        }
    };

    /**
     * Opens DetailSearchActivity with the tapped string under the WORD extra; a null string does
     * nothing.
     */
    private StringCallback itemWordClickListener = s -> {
        if (s != null) {
            Intent intent = new Intent(SentenceAnalyticsActivity.this, DetailSearchActivity.class);
            intent.putExtra("WORD", s);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_analytics);
        ButterKnife.bind(this);

        PreferenceHelper preferenceHelper = new PreferenceHelper(this, "eup.mobi.jedictionary");
        speakTextHelper = new SpeakTextHelper(this);

        Intent i = getIntent();
        if (i != null) {
            String sentence = i.getStringExtra("SENTENCE");
            String mean = i.getStringExtra("MEAN");
            // TYPE defaults to 0, which picks the sentence formatter below; any other value picks
            // the grammar-example formatter.
            int type = i.getIntExtra("TYPE", 0);

            // With a missing or empty sentence nothing is filled in or analysed; only the banner
            // and screen tracking below still run.
            if (sentence != null && !sentence.isEmpty()) {
                pb.setVisibility(View.VISIBLE);
                fv.setOnClickListener(v -> showAlertBottomSheet(sentence));

                // With furigana off, the raw sentence is shown trimmed and neither formatter runs.
                if (preferenceHelper.isShowFurigana()) {
                    if (type == 0)
                        fv.text_set(StringHelper.getSentence(sentence, true), -1, -1);
                    else
                        fv.text_set(StringHelper.getExampleGrammar(sentence, true), -1, -1);
                } else
                    fv.text_set(sentence.trim(), -1, -1);

                meanTv.setText(mean.trim());

                // The sentence is the task's single argument, and the shared thread pool lets
                // several such tasks run at once instead of queuing serially.
                new SentenceAnalyticHelper(null, new ListStringCallback() {
                    @Override
                    public void execute(List<String> result) {
                        // Skips view updates when the result arrives after the activity has
                        // started closing.
                        if (!isFinishing()) {
                            pb.setVisibility(View.GONE);

                            rv.setHasFixedSize(true);

                            SentenceAnalyticAdapter adapter = new SentenceAnalyticAdapter(result, itemWordClickListener, speakClickListener);
                            rv.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // The toast uses the application context, so it is shown even when the
                        // activity is finishing; only the progress bar update is guarded.
                        Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        if (!isFinishing()) {
                            pb.setVisibility(View.GONE);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sentence);
            }
        }

        new AdsmodBanner(this).createBanner(containerAdView, false);

        trackerScreen("analytic_sentence");
    }

    public void showAlertBottomSheet(String sentence) {
        BottomSheetHelper.showAlertCopyOrSpeak(sentence, this,
                result -> speakTextHelper.SpeakText(result, SentenceAnalyticsActivity.this));
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before the helper was created.
        if (speakTextHelper != null)
            speakTextHelper.shutdown();
        super.onDestroy();
    }

    @Override
    public void updateContentViewWithBanner(int heightBanner) {
        // Example: if margin is 16 and the banner is 100 tall, the content gets 16 on three sides
        // and 116 at the bottom, so the banner does not cover it.
        int margin = LayoutHelper.dpToPx(8f, this);

        // The cast requires rl_content's parent to be a CoordinatorLayout; any other parent throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) contentRl
                .getLayoutParams();
        p.setMargins(margin, margin, margin, margin + heightBanner);
        contentRl.setLayoutParams(p);
    }

    @Override
    public void onEventMainThread(AdsmobHelper event) {
        super.onEventMainThread(event);
        // Only REMOVE_ADS is handled here: it hides the banner container and shrinks the bottom
        // margin back to the plain margin.
        switch (event.getState()) {
            case REMOVE_ADS:
                containerAdView.setVisibility(View.GONE);
                updateContentViewWithBanner(0);
                break;
        }
    }
}
