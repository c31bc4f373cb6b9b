/*
 * Shows a bottom sheet with a number wheel for choosing a JLPT type, a JLPT level, a JLPT page, or
 * a page within a specialized list, depending on the pickerType argument. newInstance stores the
 * arguments. onViewCreated binds the views, creates the disposable container and preference
 * helper, and reads the arguments. initUi then sets the wheel's range and starting value from
 * stored preferences. In specialized-page mode the page count is loaded off the main thread with
 * RxJava before the range is set. Tapping the close button saves the picked value when it differs
 * from the stored one, posts an EventBus event naming what changed, and dismisses the sheet.
 */
package eup.mobi.jedictionary.jlpt.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.fragment.BaseBottomSheetDF;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventPickerHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

public class PickerBottomSheetDF extends BaseBottomSheetDF {
    @BindView(R.id.picker)
    NumberPicker picker;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.place_holder_pb)
    ProgressBar progressBar;
    /**
     * Selects the mode used by both initUi and onClick (0 type, 1 level, 2 JLPT page, 3
     * specialized page); it stays 0 when no arguments are supplied.
     */
    private int pickerType = 0;
    /**
     * Passed with kind to the specialized page-count query; it is only read in mode 3.
     */
    private int type = 0;
    private PreferenceHelper preferenceHelper;
    private CompositeDisposable compositeDisposable;
    /**
     * A non-empty kind makes setupValuePickerPage start from the stored specialized page instead
     * of the stored JLPT page; title only feeds the mode 3 header.
     */
    private String kind, title;

    /**
     * Used for modes 0 to 2; kind and title stay null and type stays 0.
     */
    public static PickerBottomSheetDF newInstance(int pickerType) {
        Bundle args = new Bundle();
        args.putInt("pickerType", pickerType);
        PickerBottomSheetDF fragment = new PickerBottomSheetDF();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for mode 3, where kind and type select the page-count query and title is placed into
     * the header text.
     */
    public static PickerBottomSheetDF newInstance(int pickerType, String kind, String title, int type) {
        Bundle args = new Bundle();
        args.putInt("pickerType", pickerType);
        args.putString("kind", kind);
        args.putString("title", title);
        args.putInt("type", type);
        PickerBottomSheetDF fragment = new PickerBottomSheetDF();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_piker_bs_df, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        /* init a composite disposable */
        this.compositeDisposable = new CompositeDisposable();
        // The helper must exist before initUi runs, because every mode reads its starting value
        // and the night-mode colour from preferences.
        this.preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        // Hidden by default; only mode 3 shows it, and only while the page count loads.
        this.progressBar.setVisibility(View.GONE);
        getArgs(getArguments());
        initUi();

    }

    private void getArgs(Bundle arguments) {
        // Without a bundle every field keeps its default, so the sheet opens as the JLPT type
        // picker.
        if (arguments == null) return;
        pickerType = arguments.getInt("pickerType");
        kind = arguments.getString("kind");
        title = arguments.getString("title");
        type = arguments.getInt("type");
    }

    @SuppressLint("SetTextI18n")
    private void initUi() {
        // The divider is hidden before any mode-specific setup runs.
        setNumberPickerDividerColour();
        // 0: JLPT type, 1: JLPT level, 2: JLPT page, 3: specialized page
        switch (pickerType) {
            case 0:
                setupValuePickerJLPTType();
                titleTv.setText(getResources().getString(R.string.pick_jlpt_type));
                break;
            case 1:
                setupValuePickerJLPTLevel();
                titleTv.setText(getResources().getString(R.string.pick_jlpt_level));
                break;
            case 2:
                // The page count depends on the stored type (0 is passed as true) and the stored
                // level, so it reflects choices already saved through modes 0 and 1.
                setupValuePickerPage(MaziiDictDB.getJlPTPageCount(preferenceHelper.getJLPTType() == 0, preferenceHelper.getJLPTLevel()));
                titleTv.setText(getResources().getString(R.string.pick_jlpt_page));
                break;
            case 3:
                setupValuePickerSpecializedPage();
                // The header is built by joining the two string resources with the supplied title,
                // separated by spaces.
                titleTv.setText(getString(R.string.pick) + " " + title + " " + getString(R.string.page));
                break;
        }
    }

    private void setupValuePickerSpecializedPage() {
        // The spinner stays visible until onNext or onError hides it; until then the wheel has no
        // page range.
        progressBar.setVisibility(View.VISIBLE);
        getObservableSpecializedPage(kind).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        /* add a disposable to composite disposable */
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer pageCount) {
                        progressBar.setVisibility(View.GONE);
                        // A null count hides the spinner but leaves the wheel unconfigured.
                        if (pageCount == null) return;
                        setupValuePickerPage(pageCount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Observable<Integer> getObservableSpecializedPage(String kind) {
        // fromCallable defers the database call until subscription, so it runs on the io scheduler
        // chosen by the caller.
        return Observable.fromCallable(() -> MaziiDictDB.getSpecializedPage(kind, type));
    }

    private void setupValuePickerJLPTType() {
        String[] nums = getResources().getStringArray(R.array.jlpt_type);
        picker.setMinValue(0);
        // The range 0..length-1 matches array positions, so the stored type is used directly as an
        // index into jlpt_type.
        picker.setMaxValue(nums.length - 1);
        picker.setDisplayedValues(nums);
        picker.setValue(preferenceHelper.getJLPTType());
        picker.setWrapSelectorWheel(true);
        setNumberPickerTextColor(getResources().getColor(preferenceHelper.isNightMode() ? R.color.colorTextNight : R.color.colorTextDefault)
        );
    }

    /**
     * Recolours both the items drawn by the wheel, by reading its private paint through
     * reflection, and the centre EditText. If the reflection fails, the stack trace is only
     * printed and the EditText loop still runs.
     */
    public void setNumberPickerTextColor(int color) {
        try {
            Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // Forces a redraw so the changed paint colour shows at once.
        picker.invalidate();
    }

    private void setupValuePickerJLPTLevel() {
        String[] nums = getResources().getStringArray(R.array.jlpt_level);
        // Values run from 1 to length, one higher than the array index; with five entries, value 3
        // shows the third entry.
        picker.setMinValue(1);
        picker.setMaxValue(nums.length);
        picker.setDisplayedValues(nums);
        picker.setValue(preferenceHelper.getJLPTLevel());
        picker.setWrapSelectorWheel(true);
        setNumberPickerTextColor(getResources().getColor(preferenceHelper.isNightMode() ? R.color.colorTextNight : R.color.colorTextDefault));
    }

    private void setupValuePickerPage(int pageCount) {
        picker.setMinValue(1);
        // Page numbers are 1-based, so the maximum equals the page count.
        picker.setMaxValue(pageCount);
        if (kind != null && !kind.isEmpty()) {
            picker.setValue(preferenceHelper.getCurrentPageSpecialized(kind));
        } else {
            picker.setValue(preferenceHelper.getJLPTPage());
        }
        picker.setWrapSelectorWheel(true);
        setNumberPickerTextColor(getResources().getColor(preferenceHelper.isNightMode() ? R.color.colorTextNight : R.color.colorTextDefault));

    }

    @OnClick({R.id.close_btn})
    void onClick(View view) {
        // The selection is handled in the callback passed to the scale animation on the tapped
        // button.
        AnimationHelper.ScaleAnimation(view, () -> {
            // The value is read once; cases 2 and 3 call getValue again, which returns the same
            // value.
            int picked = picker.getValue();
            if (view.getId() == R.id.close_btn) {
                switch (pickerType) {
                    case 0:
                        // Writing and posting happen only when the value changed, so listeners do
                        // not reload for an unchanged choice. Changing the type also resets the
                        // stored JLPT page to 1.
                        if (picked != preferenceHelper.getJLPTType()) {
                            preferenceHelper.setJLPTType(picked);
                            preferenceHelper.setJLPTPage(1);
                            EventBus.getDefault().post(new EventPickerHelper(EventPickerHelper.StateChange.JLPT_TYPE));
                        }
                        break;
                    case 1:
                        if (picked != preferenceHelper.getJLPTLevel()) {
                            preferenceHelper.setJLPTLevel(picked);
                            EventBus.getDefault().post(new EventPickerHelper(EventPickerHelper.StateChange.JLPT_LEVEL));
                        }
                        break;
                    case 2:
                        if (picked != preferenceHelper.getJLPTPage()) {
                            preferenceHelper.setJLPTPage(picker.getValue());
                            EventBus.getDefault().post(new EventPickerHelper(EventPickerHelper.StateChange.JLPT_PAGE));
                        }
                        break;
                    case 3:
                        // Besides the change check, mode 3 also requires a positive page before
                        // saving and posting.
                        if (picked != preferenceHelper.getCurrentPageSpecialized(kind) && picked > 0) {
                            preferenceHelper.setCurrentPageSpecialized(kind, picker.getValue());
                            EventBus.getDefault().post(new EventPickerHelper(EventPickerHelper.StateChange.SPECIALIZED_PAGE));
                        }
                        break;
                }
                // Dismisses the sheet whether or not anything was saved.
                this.dismiss();
            }
        }, 0.94f);
    }

    /**
     * The same field replacement is repeated once per child view, so a picker with no children
     * keeps its divider; reflection failures are only printed.
     */
    private void setNumberPickerDividerColour() {
        // hide the picker divider by replacing it with a transparent drawable
        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                Field numberPickerField = picker.getClass().getDeclaredField("mSelectionDivider");
                numberPickerField.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
                numberPickerField.set(picker, colorDrawable);
                picker.invalidate();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        /* clear all disposables */
        compositeDisposable.clear();
        super.onDestroy();
    }
}
