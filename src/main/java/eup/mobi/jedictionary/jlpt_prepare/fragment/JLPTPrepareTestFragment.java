/*
 * Shows the intro screen of a practice test: the test name, its time in whole minutes and the pass
 * score, plus a start button. The values arrive through newInstance's arguments and are read in
 * onCreate. onCreateView writes them to the views once the views are bound. The host activity must
 * implement OnStart. Pressing the button calls start with the continue flag, and the button gets a
 * continue label when that flag is set.
 */
package eup.mobi.jedictionary.jlpt_prepare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.jlpt_prepare.listener.OnStart;

public class JLPTPrepareTestFragment extends Fragment {

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvPoint)
    TextView tvPoint;

    @BindView(R.id.btnStart)
    Button btnStart;

    private static final String IS_CONTINUE = "is_continue";
    private static final String TIME = "time";
    private static final String SCORE = "score";
    private static final String NAME = "name";

    private boolean isContinue;
    private long time;
    private int score;
    private String name;

    private OnStart mListener;

    /**
     * Keeping the values in the arguments bundle lets them come back when the system recreates the
     * fragment through the empty constructor.
     */
    public static JLPTPrepareTestFragment newInstance(boolean isContinue, long time, String name, int score) {
        JLPTPrepareTestFragment fragment = new JLPTPrepareTestFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_CONTINUE, isContinue);
        args.putLong(TIME, time);
        args.putString(NAME, name);
        args.putInt(SCORE, score);
        fragment.setArguments(args);
        return fragment;
    }

    public JLPTPrepareTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep false, 0, 0 and null, so the screen shows zero
        // minutes, zero score and no name.
        if (getArguments() != null) {
            isContinue = getArguments().getBoolean(IS_CONTINUE);
            time = getArguments().getLong(TIME);
            score = getArguments().getInt(SCORE);
            name = getArguments().getString(NAME);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jlptprepare_test, container, false);
        ButterKnife.bind(this, v);
        initUI();
        return v;
    }

    private void initUI() {
        tvName.setText(name);
        tvPoint.setText(String.format(getString(R.string.pass_score), score));
        // time is in milliseconds and integer division truncates, so 5,400,000 gives 90 minutes
        // and 5,399,999 gives 89.
        int time_minute = (int) (time / (60 * 1000));
        tvTime.setText(String.format(getString(R.string.time_test), time_minute));

        // When the flag is not set, the button keeps the label from the layout.
        if (isContinue) btnStart.setText(getString(R.string.continue_));
    }

    @OnClick(R.id.btnStart)
    void onButtonPressed() {
        // mListener becomes null in onDetach, so a click arriving after detach does nothing.
        if (mListener != null) {
            mListener.start(isContinue);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the start callback, rather than failing
        // later on a click.
        if (context instanceof OnStart) {
            mListener = (OnStart) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
