/*
 * Shows the result of a finished practice test as a certificate: the date in two formats, the
 * level, per-part and total scores, pass or fail, and the user's name. newInstance stores the pass
 * flag, the Meta as Gson JSON, an id and the score map in the arguments. onCreate reads these into
 * static fields that all instances and the background save task share. onViewCreated fills the
 * views and then saves the id, pass flag and total on a pool thread, so setupTvScore has to
 * compute total before the task starts. The host must implement OnResult for name editing, sharing
 * and showing answers.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.fragment.BaseFragment;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnResult;
import eup.mobi.jedictionary.jlpt_prepare.model.Meta;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.jlpt_prepare.GetBitmapTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class JLPTResultTestFragment extends BaseFragment {

    private static final String IS_PASSED = "is_passed";
    private static final String META = "meta";
    private static final String ID = "id";
    private static final String MAP_SCORE = "map_score";
    /**
     * Keyed by part index from 0; setupTvScore reads keys 0 to size minus 1 and matches them
     * against meta's parts in order.
     */
    private static HashMap<Integer, Integer> mapScore;
    private static boolean isPassed;
    /**
     * The sum of the score map's values, written by setupTvScore and read by SavePointAndPassed.
     */
    private static int total;
    private static Meta meta;
    private static String id;

    @BindView(R.id.tvLevel)
    TextView tvLv;

    @BindView(R.id.tvScoreTotal)
    TextView tvScoreTotal;

    @BindView(R.id.tvScoreW)
    TextView tvScoreW;

    @BindView(R.id.tvScoreR)
    TextView tvScoreR;

    @BindView(R.id.tvTitleScoreR)
    TextView tvTitleScoreR;

    @BindView(R.id.tvScoreL)
    TextView tvScoreL;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvPassed)
    TextView tvPassed;

    @BindView(R.id.tv4)
    TextView tvDateJp;

    @BindView(R.id.tv5)
    TextView tvDateEn;

    @BindView(R.id.tv_kosei)
    TextView tvKosei;

    @BindView(R.id.layout_certificate)
    RelativeLayout rlCertificate;

    private OnResult mListener;

    private PreferenceHelper preferenceHelper;

    public static JLPTResultTestFragment newInstance(boolean isPassed, HashMap<Integer, Integer> mapScore, Meta meta, String id) {
        Bundle args = new Bundle();
        args.putBoolean(IS_PASSED, isPassed);
        String metaJSON = new Gson().toJson(meta);
        args.putString(META, metaJSON);
        args.putString(ID, id);
        args.putSerializable(MAP_SCORE, mapScore);
        JLPTResultTestFragment fragment = new JLPTResultTestFragment();
        fragment.setArguments(args);
        // The score map is passed by reference into the static field and is also kept in the
        // arguments so it can be restored when the fragment is recreated.
        fragment.setMapScore(mapScore);
        return fragment;
    }

    private void setMapScore(HashMap<Integer, Integer> mapScore) {
        JLPTResultTestFragment.mapScore = mapScore;
    }

    public JLPTResultTestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jlptresult_test, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isPassed = getArguments().getBoolean(IS_PASSED);
            String metaJSON = getArguments().getString(META);
            // Gson builds a new Meta from the JSON, so this object is separate from the one passed
            // to newInstance.
            meta = new Gson().fromJson(metaJSON, Meta.class);
            id = getArguments().getString(ID);
            @SuppressWarnings("unchecked")
            HashMap<Integer, Integer> savedScore = (HashMap<Integer, Integer>) getArguments().getSerializable(MAP_SCORE);
            // When the arguments hold no map, the static field keeps the map that setMapScore
            // stored.
            if (savedScore != null) mapScore = savedScore;
            // preferenceHelper is created only inside this branch, and setupTvTop uses it
            // directly, so the fragment depends on the arguments set by newInstance.
            preferenceHelper = new PreferenceHelper(getActivity(), "eup.mobi.jedictionary");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupTvTop();
        setupTvScore();
        setupTvKosei();
        // The task is started after setupTvScore so that it saves the total just computed for this
        // result.
        new SavePointAndPassed().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        trackerScreen("test_result");
    }

    private void setupTvTop() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df4 = new SimpleDateFormat(getString(R.string.result_tv4), Locale.getDefault());
        String date4 = df4.format(c.getTime());

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); each case appends that day's Japanese
        // weekday name in parentheses to the locale-formatted date.
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                // Current day is Sunday
                date4 = date4.concat(" (日曜日)");
                break;
            case Calendar.MONDAY:
                // Current day is Monday
                date4 = date4.concat(" (月曜日)");
                break;
            case Calendar.TUESDAY:
                date4 = date4.concat(" (火曜日)");
                break;
            case Calendar.WEDNESDAY:
                date4 = date4.concat(" (水曜日)");
                break;
            case Calendar.THURSDAY:
                date4 = date4.concat(" (木曜日)");
                break;
            case Calendar.FRIDAY:
                date4 = date4.concat(" (金曜日)");
                break;
            case Calendar.SATURDAY:
                date4 = date4.concat(" (土曜日)");
                break;
        }
        tvDateJp.setText(date4);

        // The second date uses English month and day names whatever the device locale, and the
        // test_date string is placed in front of it.
        SimpleDateFormat df5 = new SimpleDateFormat(getString(R.string.result_tv5), Locale.ENGLISH);
        String date5 = df5.format(c.getTime());
        tvDateEn.setText(getString(R.string.test_date).concat(date5));

        if (meta != null) {
            tvLv.setText(meta.getLevel().toUpperCase());
        }

        // An empty stored name is handed to the host's editUserName. Otherwise the stored name is
        // shown with save set to false, since it is already stored.
        String name = preferenceHelper.getUserName();
        if (name.isEmpty()) {
            mListener.editUserName();
        } else {
            setUserName(name, false);
        }
    }


    @SuppressLint("SetTextI18n")
    private void setupTvScore() {
        // Without scores or meta, the score views keep their layout text and total is not
        // recomputed.
        if (mapScore == null || meta == null) return;
        tvScoreW.setText(mapScore.get(0) + "/" + meta.getParts().get(0).getMaxScore());
        // With two parts, key 0 goes to tvScoreW and key 1 to tvScoreL, and the tvScoreR row is
        // hidden. Otherwise keys 0, 1 and 2 go to tvScoreW, tvScoreR and tvScoreL.
        if (meta.getParts().size() == 2) {
            tvScoreL.setText(mapScore.get(1) + "/" + meta.getParts().get(1).getMaxScore());
            tvScoreR.setVisibility(View.GONE);
            tvTitleScoreR.setVisibility(View.GONE);
        } else {
            tvScoreR.setText(mapScore.get(1) + "/" + meta.getParts().get(1).getMaxScore());
            tvScoreL.setText(mapScore.get(2) + "/" + meta.getParts().get(2).getMaxScore());
        }

        // The reset is needed because total is static and would otherwise add onto an earlier
        // result; scores 40, 30 and 50 give 120.
        total = 0;
        for (int i = 0; i < mapScore.size(); i++) {
            total += mapScore.get(i);
        }

        // max is the sum of each part's getMaxScore; with three parts of 60, the label reads
        // 120/180.
        int max = 0;
        for (int i = 0; i < meta.getParts().size(); i++) {
            max += meta.getParts().get(i).getMaxScore();
        }
        tvScoreTotal.setText(total + "/" + max);

        // The pass label follows the isPassed flag from the arguments; it is not worked out from
        // total and max here.
        if (isPassed) tvPassed.setText(getString(R.string.result_tb_pass));
        else tvPassed.setText(getString(R.string.result_tb_notpass));
    }

    private void setupTvKosei() {
        SpannableString spanString = new SpannableString(getString(R.string.edit_by_kosei));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://language-center.example/"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        try {
            // The clickable span runs from index 30 to one before the last character. If the
            // string is too short for that range, setSpan throws, and the text is shown without a
            // link.
            spanString.setSpan(clickableSpan, 30, spanString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvKosei.setText(spanString);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            tvKosei.setText(spanString);
        }
        // LinkMovementMethod is what lets the ClickableSpan respond to taps.
        tvKosei.setMovementMethod(LinkMovementMethod.getInstance());
        tvKosei.setHighlightColor(Color.BLUE);
    }

    /**
     * A null or empty name shows a fixed placeholder and leaves the stored name as it is; a
     * non-empty name is written to preferences only when save is true.
     */
    public void setUserName(String name, boolean save) {
        if (name == null || name.isEmpty()) {
            tvName.setText("Anonymous");
        } else {
            tvName.setText(name);
            if (save) preferenceHelper.setUserName(name);
        }
    }

    @OnClick({R.id.btnShare, R.id.btnAnswer})
    void onClick(View v) {
        // Both buttons hand the action to the host through mListener, which onAttach guarantees
        // while the fragment is attached.
        switch (v.getId()) {
            case R.id.btnShare:
                mListener.shareResult();
                break;
            case R.id.btnAnswer:
                mListener.showAnswer();
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the result callbacks.
        if (context instanceof OnResult) {
            mListener = (OnResult) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // setupTvTop and onClick call mListener without a null check, so they must run while the
        // fragment is attached.
        mListener = null;
    }


    /**
     * As an inner class it holds a reference to the fragment, but it reads only the static id,
     * isPassed and total.
     */
    @SuppressLint("StaticFieldLeak")
    private class SavePointAndPassed extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            MyWordDB.savePointAndPassed(id, isPassed, total);
            return null;
        }
    }

    /**
     * Hands the certificate layout to GetBitmapTask on the thread pool, so the views must already
     * be bound when this is called.
     */
    public void shareImageResult() {
        new GetBitmapTask(getActivity())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rlCertificate);
    }
}
