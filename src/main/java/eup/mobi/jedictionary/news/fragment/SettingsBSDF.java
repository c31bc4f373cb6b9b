/*
 * Shows a bottom sheet of news settings. On view creation it fills each control from
 * PreferenceHelper, then attaches the switch listeners. Each button runs a press animation and
 * then opens a child dialog (LevelDF, LanguageDF, FontSizeDF) or a name input. Changes from the
 * child dialogs come back as EventSettingsHelper events, which onEventMainThread uses to refresh
 * the button labels. The two switches write their preference directly, post an event and log the
 * change.
 */
package eup.mobi.jedictionary.news.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.fragment.BaseBottomSheetDF;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

public class SettingsBSDF extends BaseBottomSheetDF implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.font_size_btn) AppCompatButton fontSizeBtn;
    @BindView(R.id.furigana_sc) SwitchCompat furiganaSc;
    @BindView(R.id.copy_sc) SwitchCompat copySc;
    @BindView(R.id.underline_highlight_btn) AppCompatButton underLineHighlightBtn;
    @BindView(R.id.your_language_btn) AppCompatButton yourLanuageBtn;
    @BindView(R.id.your_name_btn) AppCompatButton yourNameBtn;
    @BindView(R.id.your_language) RelativeLayout yourLanguageLayout;
    @BindString(R.string.hide) String hide;

    private PreferenceHelper preferenceHelper;
    /**
     * Pixel height read from dimens in setupCurrentSettings, used as the open height when the
     * language row is animated.
     */
    private int settingsItemHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupCurrentSettings();

        trackerEvent("news_settings", "clicked", "settings");
    }

    private void setupCurrentSettings() {
        yourLanuageBtn.setText(preferenceHelper.getCurrentLanguageName());
        setupViewUnderLineHighLightBtn();
        fontSizeBtn.setText(String.valueOf(preferenceHelper.getFontSize()));
        yourNameBtn.setText(preferenceHelper.getUserName());
        furiganaSc.setChecked(preferenceHelper.isShowFurigana());
        copySc.setChecked(preferenceHelper.isAutoTranslateCopied());
        settingsItemHeight = getResources().getDimensionPixelSize(R.dimen.item_settings_height);
        // The switches are set to their saved state before these listeners are attached, so
        // filling them in does not trigger onCheckedChanged, events or logging.
        furiganaSc.setOnCheckedChangeListener(this);
        copySc.setOnCheckedChangeListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void setupViewUnderLineHighLightBtn() {
        // Level 0 shows the hide text, and levels 1 to 5 show "N" plus the level, so 4 shows "N4".
        // Any other value leaves the label unchanged.
        switch (preferenceHelper.getShowUnderLineHighLightLevel()){
            case 0:
                underLineHighlightBtn.setText(hide);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                underLineHighlightBtn.setText("N" + preferenceHelper.getShowUnderLineHighLightLevel());
                break;
        }
    }

    /**
     * All four buttons share this handler. The action runs after the 0.86 press animation and is
     * chosen by the id of the clicked view.
     */
    @OnClick({R.id.font_size_btn, R.id.underline_highlight_btn, R.id.your_name_btn, R.id.your_language_btn}) void onClick(View view) {
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.underline_highlight_btn:
                    showLevelDialog();
                    break;
                case R.id.your_name_btn:
                    showYourNameDialog();
                    break;
                case R.id.your_language_btn:
                    showLanguageDialog();
                    break;
                case R.id.font_size_btn:
                    showFontSizeDialog();
                    break;
            }
        }, 0.86f);
    }

    private void showLevelDialog() {
        // With no fragment manager the fragment is not attached, so the tap is ignored.
        if (getFragmentManager() == null) return;
        LevelDF levelDF = LevelDF.newInstance();
        levelDF.show(getFragmentManager(), levelDF.getTag());
    }

    private void showYourNameDialog() {
        if (getActivity() == null) return;
        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layout_input, null, false);
        EditText editText = relativeLayout.findViewById(R.id.edit_text);
        editText.setText(preferenceHelper.getUserName());
        // Moves the cursor to the end of the prefilled name. An IndexOutOfBoundsException is only
        // printed, and the dialog still opens.
        try {
            editText.setSelection(preferenceHelper.getUserName().length());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(relativeLayout)
                .setTitle(getString(R.string.title_edit_user_name))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Empty input leaves the stored name unchanged. Otherwise the text passes
                    // through StringHelper.removeAccent, and that result is both saved and shown
                    // on the button.
                    if (!editText.getText().toString().isEmpty()) {
                        String str = StringHelper.removeAccent(editText.getText().toString());
                        preferenceHelper.setUserName(str);
                        yourNameBtn.setText(str);
                    }
                });

        AlertDialog alertDialog = builder.create();
        // Asks for the soft keyboard to be visible as soon as the dialog appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    private void showLanguageDialog() {
        if (getFragmentManager() == null) return;
        // Has no arguments, so LanguageDF runs in its app-language mode and posts
        // CHANGED_LANGUAGE, which onEventMainThread handles to update the button.
        LanguageDF languageDF = new LanguageDF();
        languageDF.show(getFragmentManager(), languageDF.getTag());
    }

    private void showFontSizeDialog() {
        if (getFragmentManager() == null) return;
        FontSizeDF fontSizeDF = new FontSizeDF();
        fontSizeDF.show(getFragmentManager(), fontSizeDF.getTag());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch saves its new state, posts its own event and logs isChecked as "true" or
        // "false".
        switch (buttonView.getId()) {
            case R.id.furigana_sc:
                preferenceHelper.setShowFurigana(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.FURIGANA));
                trackerEvent("news_settings", "show_furigana", String.valueOf(isChecked));
                break;
            case R.id.copy_sc:
                preferenceHelper.setAutoTranslateCopied(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.AUTO_TRANSLATE_COPIED));
                trackerEvent("settings", "auto_translate_copied", String.valueOf(isChecked));
                break;
        }
    }

    private void showHideYourLanguageLayout(boolean show) {
        // Animates between 0 and settingsItemHeight over 500 ms. For show true the height goes
        // from 0 up to settingsItemHeight, and for false it goes back down to 0.
        ValueAnimator va = ValueAnimator.ofInt(show ? 0 : settingsItemHeight,
                show ? settingsItemHeight : 0);

        va.addUpdateListener(animation -> {
            setHeightYourLanguageLayout((Integer) animation.getAnimatedValue());
        });

        va.setDuration(500);
        va.start();
    }

    private void setHeightYourLanguageLayout(int value) {
        ViewGroup.LayoutParams params = yourLanguageLayout.getLayoutParams();
        // Assigning the changed params back through setLayoutParams makes the row lay out again at
        // its new height.
        params.height = value;
        yourLanguageLayout.setLayoutParams(params);
    }

    @Override
    public void onEventMainThread(EventSettingsHelper event) {
        // The base class handles the event first. States not listed here are ignored by this
        // sheet.
        super.onEventMainThread(event);
        switch (event.getStateChange()) {
            case CHANGED_LANGUAGE:
                yourLanuageBtn.setText(preferenceHelper.getCurrentLanguageName());
                break;
            case FONT_SIZE:
                fontSizeBtn.setText(String.valueOf(preferenceHelper.getFontSize()));
                break;
            case UNDERLINE_HIGHLIGHT:
                setupViewUnderLineHighLightBtn();
                break;
        }
    }

}
