/*
 * Shows a captured photo and sends it for text recognition. The user then marks recognised words,
 * which are either translated and looked up or handed back to the host. The host passes the image
 * path and a for-result flag through newInstance. onViewCreated reads them, sizes the layout to
 * the screen, scales the bitmap into the mark view and starts recognition off the main thread.
 * Mark changes come back through the MarkListener callbacks, which fill the word field and request
 * a translation using the language pair stored in preferences. The disposable container and the
 * translator are shared across these steps and cleared in onDestroy.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.DetailSearchActivity;
import eup.mobi.jedictionary.camera.view.MarkWordImageView;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.interfaces.PictureTakenCallback;
import eup.mobi.jedictionary.model.word.TextAnnotations;
import eup.mobi.jedictionary.news.fragment.LanguageDF;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LanguageHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.GetTranslateHelper;
import eup.mobi.jedictionary.utils.word.GetWordByImageHelper;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetectFragment extends BaseFragment implements MarkWordImageView.MarkListener {
    @BindView(R.id.text_word)
    TextView wordTv;
    @BindView(R.id.text_mean)
    TextView meanTv;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.mark_view)
    MarkWordImageView markWordImageView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.view_scan)
    View viewScan;
    @BindView(R.id.tv_lang_from)
    TextView translateFromTv;
    @BindView(R.id.tv_lang_to)
    TextView translateToTv;
    @BindView(R.id.header_rl)
    RelativeLayout headerRl;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    /**
     * Host callbacks, picked up in onAttach only when the context implements them. The back button
     * does nothing while listener is null.
     */
    private PictureTakenCallback listener;
    private CompositeDisposable compositeDisposable;
    private Animation animation;
    /**
     * When true, the meaning panel is hidden and marked text is not translated. The search button
     * then returns the text through resultCallback instead of opening a search.
     */
    private boolean isForResult = false;
    private ResultCallback resultCallback;
    private String path;
    /**
     * Screen size in pixels, and the height left for the image after the fixed header and bottom
     * bars. Recognition results are redrawn against height.
     */
    private int width, height, heightMarkIv;
    private GetTranslateHelper getTranslateHelper;
    private PreferenceHelper preferenceHelper;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PictureTakenCallback)
            listener = (PictureTakenCallback) context;
        if (context instanceof ResultCallback)
            resultCallback = (ResultCallback) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scan);
        Bundle bundle = getArguments();
        // Without arguments nothing else is set up: no image is loaded and recognition never
        // starts.
        if (bundle == null) return;
        path = bundle.getString("PATH");
        isForResult = bundle.getBoolean("IS_FOR_RESULT", false);

        if (isForResult) {
            view.findViewById(R.id.mean_sv).setVisibility(View.GONE);
            ((FloatingActionButton) view.findViewById(R.id.fab)).setImageResource(R.drawable.ic_translate_filled);
        } else {
            view.findViewById(R.id.mean_sv).setVisibility(View.VISIBLE);
            ((FloatingActionButton) view.findViewById(R.id.fab)).setImageResource(R.drawable.ic_mazii);
        }
        // Preferences must exist before initUi, because setupViewLanguage reads the stored
        // language pair from them.
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        initUi();
    }

    //ui
    private void setupViewLanguage() {
        translateFromTv.setText(LanguageHelper.getLanguageName(preferenceHelper.getPositionTranslateTextFrom()));
        translateToTv.setText(LanguageHelper.getLanguageName(preferenceHelper.getPositionTranslateTextTo()));
    }
    private void initUi() {
        setupViewLanguage();
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Returns quietly if the file cannot be decoded; the language labels have already been set
        // by then.
        if (getContext() == null || bitmap == null) return;

        //size of screen
        Point point = new Point();
        if (getActivity() == null) return;
        // getRealSize includes the system bar areas on API 17 and later; older devices fall back
        // to getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getActivity().getWindowManager().getDefaultDisplay().getRealSize(point);
        else getActivity().getWindowManager().getDefaultDisplay().getSize(point);

        width = point.x;
        height = point.y;
        // Subtracts the 40 dp header and the 100 dp bottom bar set below. For example, a 1920 px
        // tall screen at 3x density leaves 1920 - 420 = 1500 px for the image and the scan
        // overlay.
        heightMarkIv = height - LayoutHelper.dpToPx(140, getContext());
        viewScan.getLayoutParams().height = heightMarkIv;
        headerRl.getLayoutParams().height = LayoutHelper.dpToPx(40, getContext());
        bottomLl.getLayoutParams().height = LayoutHelper.dpToPx(100, getContext());

        // Stretches the image to exactly the screen width and the image-area height, ignoring its
        // aspect ratio. This same scaled bitmap is both displayed and sent for recognition.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, heightMarkIv, false);
        markWordImageView.setImageBitmap(bitmap);
        markWordImageView.getLayoutParams().height = heightMarkIv;
        markWordImageView.setOnMarkChangeListener(this);
        getBaseString(bitmap);
    }

    //base string
    private void getBaseString(Bitmap bitmap) {
        // A new container is created for each recognition run. Later lookups in actionSearch add
        // to it, and onDestroy clears it.
        compositeDisposable = new CompositeDisposable();
        viewScan.setVisibility(View.VISIBLE);
        // The scan animation plays until recognition succeeds or fails; both paths hide and stop
        // it.
        viewScan.startAnimation(animation);
        GetWordByImageHelper.getData(bitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<TextAnnotations>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<TextAnnotations> textAnnotations) {
                        // The recognised annotations are drawn using the full screen height, not
                        // heightMarkIv.
                        if (markWordImageView != null)
                            markWordImageView.reDraw(textAnnotations, height);
                        viewScan.setVisibility(View.GONE);
                        viewScan.clearAnimation();
                    }

                    @Override
                    public void onError(Throwable e) {
                        viewScan.setVisibility(View.GONE);
                        viewScan.clearAnimation();
                        e.printStackTrace();
                    }
                });
    }

    //action
    @OnClick({R.id.back_ib, R.id.select_all_ib, R.id.fab, R.id.btn_swap, R.id.tv_lang_from, R.id.tv_lang_to})
    void onClick(View view) {
        // Every button first plays a scale animation to 0.94 and only then runs its action.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.back_ib:
                    if (listener != null) listener.onBack();
                    break;
                case R.id.select_all_ib:
                    if (markWordImageView != null) markWordImageView.getFullText();
                    break;
                case R.id.fab:
                    actionSearch();
                    break;
                case R.id.btn_swap:
                    swapTranslate(view);
                    break;
                case R.id.tv_lang_from:
                    showLanguageDF(false);
                    break;
                case R.id.tv_lang_to:
                    showLanguageDF(true);
                    break;
            }
        }, 0.94f);
    }

    private void actionSearch() {
        String text = wordTv.getText().toString().trim();
        // An empty selection shows a short message and stops before any lookup or result callback.
        if (text.isEmpty()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Vui lòng chọn từ để tìm kiếm", Toast.LENGTH_SHORT).show();
            return;
        }

        // In normal mode the word must exist in the dictionary before the detail screen opens. In
        // for-result mode the text goes straight to the host without a lookup, and is dropped if
        // no host callback exists.
        if (!isForResult) {
            progressBar.setVisibility(View.VISIBLE);
            compositeDisposable.add(getObservableIsExistsWord(text.trim(), getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        progressBar.setVisibility(View.GONE);
                        if (aBoolean) {
                            // Opens the detail screen on its first tab with the trimmed word.
                            Intent intent = new Intent(getContext(), DetailSearchActivity.class);
                            intent.putExtra("WORD", text.trim());
                            intent.putExtra("CURRENT_TAB", 0);
                            startActivity(intent);
                        } else
                            Toast.makeText(getContext(), getString(R.string.no_result, text), Toast.LENGTH_SHORT).show();
                    }, throwable -> {
                        throwable.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.no_result, text), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }));

        } else if (resultCallback != null) resultCallback.onResult(text);

    }

    private Observable<Boolean> getObservableIsExistsWord(String word, Context context) {
        // The database check runs lazily inside fromCallable, so it executes on whatever scheduler
        // the caller subscribes on, here io.
        return Observable.fromCallable(() -> MaziiDictDB.isExistsWord(word, context));
    }

    /**
     * Rotates the swap button half a turn and keeps it there. It then exchanges the stored from
     * and to positions through a temporary, so 2 and 5 become 5 and 2. The labels are refreshed,
     * and any shown word is translated again with the new pair.
     */
    private void swapTranslate(View view) {
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(500);
        view.startAnimation(animation);

        int temp = preferenceHelper.getPositionTranslateTextFrom();
        preferenceHelper.setPositionTranslateTextFrom(preferenceHelper.getPositionTranslateTextTo());
        preferenceHelper.setPositionTranslateTextTo(temp);
        setupViewLanguage();

        if (!wordTv.getText().toString().isEmpty()) getTrans(wordTv.getText().toString());
    }

    private void showLanguageDF(boolean isTranslateTo) {
        LanguageDF df;
        df = LanguageDF.newInstance(isTranslateTo);
        // isTranslateTo is false for the source-language label and true for the target label.
        // Nothing is shown without a fragment manager.
        if (getFragmentManager() == null) return;
        df.show(getFragmentManager(), df.getTag());
    }

    //callback
    @Override
    public void onMarkChange(String text) {
        // In for-result mode any marked text, even empty, replaces the word without being
        // translated. Otherwise blank text is ignored, and the translation request starts before
        // the word is shown.
        if (isForResult) wordTv.setText(text);
        else {
            if (text.trim().isEmpty()) return;
            getTrans(text);
            wordTv.setText(text);
        }
    }

    @Override
    public void onGetFullTextSuccess(String text) {
        // Select-all follows the same path as a non-empty mark, whatever the for-result mode.
        if (text.trim().isEmpty()) return;
        getTrans(text);
        wordTv.setText(text);
    }

    private void getTrans(String query) {
        // The translator is created once and reused. Its callback treats the literal result
        // "error" as a failure, which clears the meaning and shows a message.
        if (getTranslateHelper == null)
            getTranslateHelper = new GetTranslateHelper(((result, hint) -> {
                if (result.equals("error")) {
                    meanTv.setText("");
                    Toast.makeText(getContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                } else meanTv.setText(result);
            }), getString(R.string.did_you_mean));
        getTranslateHelper.clear();

        // With no network the meaning is blanked and no request is made.
        if (NetworkHelper.isNetWork(getContext())) {
            getTranslateHelper.translate(LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextFrom()),
                    LanguageHelper.getLanguageCode(preferenceHelper.getPositionTranslateTextTo()), query);
        } else {
            meanTv.setText("");
            Toast.makeText(getContext(), R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Both are cleared in onDestroy, not onDestroyView, so pending work is dropped only when
        // the fragment itself is destroyed.
        if (compositeDisposable != null) compositeDisposable.clear();
        if (getTranslateHelper != null) getTranslateHelper.clear();
        super.onDestroy();
    }

    //event bus
    @Override
    public void onEventMainThread(EventSettingsHelper eventHelper) {
        super.onEventMainThread(eventHelper);
        // Only a translation-language change is handled here: any shown word is translated again
        // with the new pair, and the labels are refreshed.
        if (eventHelper.getStateChange() == EventSettingsHelper.StateChange.TRANSLATE_TEXT_CHANGE) {
            if (!wordTv.getText().toString().isEmpty()) {
                getTrans(wordTv.getText().toString());
            }
            setupViewLanguage();
        }
    }

    /**
     * path should name a decodable image file; isForResult selects search mode or return mode.
     */
    public static DetectFragment newInstance(String path, boolean isForResult) {
        Bundle bundle = new Bundle();
        bundle.putString("PATH", path);
        bundle.putBoolean("IS_FOR_RESULT", isForResult);
        DetectFragment fragment = new DetectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Implemented by a host that opened this screen for a result; onResult receives the trimmed
     * marked text.
     */
    public interface ResultCallback {
        void onResult(String word);
    }
}
