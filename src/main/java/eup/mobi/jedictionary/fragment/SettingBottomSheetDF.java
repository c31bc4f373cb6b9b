/*
 * Bottom-sheet settings panel that loads each switch and label from PreferenceHelper and writes
 * changes straight back. Every switch change stores the preference, posts an EventSettingsHelper
 * on the default EventBus so other screens can react, and records a tracker event. Language,
 * dictionary and widget are picked in a dialog or child dialog fragments. Turning on quick search
 * may first send the user to the system overlay-permission screen, and onActivityResult then sets
 * the preference and switch from the permission actually held. A CHANGE_DICT event closes the
 * sheet.
 */
package eup.mobi.jedictionary.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.chathead.ChatHeadService;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

import io.mattcarroll.hover.overlay.OverlayPermission;

public class SettingBottomSheetDF extends BaseBottomSheetDF implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.mazii_dict_btn)
    AppCompatButton dictBtn;
    @BindView(R.id.language_layout)
    RelativeLayout layoutLanguage;
    @BindView(R.id.language_btn)
    AppCompatButton languageBtn;
    @BindView(R.id.select_dict_layout)
    RelativeLayout layoutDict;
    @BindView(R.id.nightmode_layout)
    RelativeLayout layoutNightMode;
    @BindView(R.id.show_dict_sc)
    SwitchCompat showDictSc;
    @BindView(R.id.suggestion_sc)
    SwitchCompat suggestionSc;
    @BindView(R.id.furigana_sc)
    SwitchCompat furiganaSc;
    @BindView(R.id.nightmode_sc)
    SwitchCompat nightmodeSc;
    @BindView(R.id.copy_sc)
    SwitchCompat copySc;
    @BindView(R.id.show_quick_search_sc)
    SwitchCompat showQuickSearchSc;
    @BindView(R.id.widget_btn)
    AppCompatButton widgetBtn;

    @BindArray(R.array.language_arrays)
    String[] language_arrays;

    @BindColor(R.color.colorWhite)
    int colorWhite;

    PreferenceHelper preferenceHelper;

    /**
     * The "showDict" flag decides whether the dictionary, night mode and language rows are shown.
     */
    public static SettingBottomSheetDF newInstance(boolean showDict) {
        Bundle args = new Bundle();
        args.putBoolean("showDict", showDict);
        SettingBottomSheetDF fragment = new SettingBottomSheetDF();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_bs_df, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        Bundle arg = getArguments();
        // A missing flag is treated the same as false, so all three rows are hidden.
        if (arg == null || !arg.containsKey("showDict")) {
            layoutDict.setVisibility(View.GONE);
            layoutNightMode.setVisibility(View.GONE);
            layoutLanguage.setVisibility(View.GONE);
        } else {
            if (arg.getBoolean("showDict")) {
                layoutDict.setVisibility(View.VISIBLE);
                layoutNightMode.setVisibility(View.VISIBLE);
                layoutLanguage.setVisibility(View.VISIBLE);
            } else {
                layoutDict.setVisibility(View.GONE);
                layoutNightMode.setVisibility(View.GONE);
                layoutLanguage.setVisibility(View.GONE);
            }
        }
        intUi();
        trackerEvent("settings", "clicked", "settings");
    }

    private void intUi() {
        furiganaSc.setChecked(preferenceHelper.isShowFurigana());
        suggestionSc.setChecked(preferenceHelper.isShowQuickSuggestion());
        showDictSc.setChecked(preferenceHelper.isShowJaJaDictionary());
        // This switch shows on only when the preference is set and the app can currently draw
        // overlays, so a revoked permission displays as off.
        showQuickSearchSc.setChecked(preferenceHelper.isShowQuickSearch() && OverlayPermission.hasRuntimePermissionToDrawOverlay(getContext()));
        widgetBtn.setText(preferenceHelper.getCurrentNameCategoryWidget());
        languageBtn.setText(StringHelper.getLanguageApp(getContext(), preferenceHelper.getLanguageCodeDevice()));
        nightmodeSc.setChecked(preferenceHelper.isNightMode());
        copySc.setChecked(preferenceHelper.isAutoTranslateCopied());
        // Listeners are attached only after every switch has its saved state, so restoring values
        // here doesn't run onCheckedChanged and post events.
        showDictSc.setOnCheckedChangeListener(this);
        suggestionSc.setOnCheckedChangeListener(this);
        furiganaSc.setOnCheckedChangeListener(this);
        showQuickSearchSc.setOnCheckedChangeListener(this);
        nightmodeSc.setOnCheckedChangeListener(this);
        copySc.setOnCheckedChangeListener(this);

        String country_emoji, country_name;
        // Any database name other than the four listed falls to English. For example, "ja_ko"
        // gives the Korean escaped emoji, a newline, and then "Korean".
        switch (preferenceHelper.getCurrentDatabaseName()) {
            case "ja_vi":
                country_name = "Vietnamese";
                country_emoji = "\ud83c\uddfb\ud83c\uddf3";
                break;
            case "ja_ko":
                country_name = "Korean";
                country_emoji = "\ud83c\uddf0\ud83c\uddf7";
                break;
            case "ja_cn":
                country_name = "Chinese Simplified";
                country_emoji = "\ud83c\udde8\ud83c\uddf3";
                break;
            case "ja_tw":
                country_name = "Chinese Traditional";
                country_emoji = "\ud83c\uddf9\ud83c\uddfc";
                break;
            default:
                country_name = "English";
                country_emoji = "\ud83c\uddec\ud83c\udde7";
        }
        String str = country_emoji + "\n" + country_name;
        dictBtn.setText(str);
    }

    @OnClick({2131296418, 2131297009, 2131296636, 2131297001, 2131296300, 2131296301, 2131296302, 2131296582})
    void onClick(View v) {
        // Ids not named in the cases fall to default and do nothing.
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.mazii_dict_btn:
                showSelectDictDF();
                break;
            case R.id.widget_btn:
                showSelectWidgetDF();
                break;
            case R.id.language_btn:
                chooseLanguage();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing opens when detached from a context. In night mode the adapter recolors each row's
     * text white. The preselected row comes from getPositionSelect, and -1 checks no row.
     */
    private void chooseLanguage() {
        if (getContext() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getString(R.string.select_edition));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, language_arrays) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                if (preferenceHelper.isNightMode()) {
                    tv.setTextColor(colorWhite);
                }
                return view;
            }
        };
        // The row positions must match the order of language_arrays and stay the inverse of
        // getPositionSelect. For example, row 4 saves "zh-TW", which getPositionSelect maps back
        // to 4.
        builder.setSingleChoiceItems(adapter, getPositionSelect(), (dialog, which) -> {
            switch (which) {
                case 0:
                    setLanguage("en");
                    break;
                case 1:
                    setLanguage("ja");
                    break;
                case 2:
                    setLanguage("ko");
                    break;
                case 3:
                    setLanguage("vi");
                    break;
                case 4:
                    setLanguage("zh-TW");
                    break;
                case 5:
                    setLanguage("zh-CN");
                    break;
                case 6:
                    setLanguage("in");
                    break;
                case 7:
                    setLanguage("th");
                    break;
            }
            // The dialog closes after any tap, including a position with no case.
            dialog.dismiss();
        });
        builder.create().show();
    }

    private void setLanguage(String language) {
        // The code is saved first, and then the button label and the CHANGE_LANGUAGE event both
        // reflect the new value.
        preferenceHelper.setLanguageCodeDevice(language);
        languageBtn.setText(StringHelper.getLanguageApp(getContext(), language));
        EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.CHANGE_LANGUAGE));
    }

    private void showSelectDictDF() {
        SelectDictDF selectDictDF = new SelectDictDF();
        // The new fragment is not added yet, so getTag() returns null here. When a CHANGE_DICT
        // event arrives, onEventMainThread closes this sheet.
        selectDictDF.show(getChildFragmentManager(), selectDictDF.getTag());
    }

    private void showSelectWidgetDF() {
        SelectWidgetFragmentDF selectWidgetFragmentDF = new SelectWidgetFragmentDF();
        // A null name leaves the button text as it was.
        selectWidgetFragmentDF.setSelectChangeListener(name -> {
            if (name != null) widgetBtn.setText(name);
        });
        selectWidgetFragmentDF.show(getChildFragmentManager(), selectWidgetFragmentDF.getTag());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.show_dict_sc:
                preferenceHelper.setShowJaJaDictionary(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.SHOW_JA_JA_DICT));
                trackerEvent("settings", "show_jaja_dict", String.valueOf(isChecked));
                break;
            case R.id.suggestion_sc:
                preferenceHelper.setShowQuickSuggestion(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.QUICK_SUGGEST));
                trackerEvent("settings", "show_quick_suggest", String.valueOf(isChecked));
                break;
            case R.id.furigana_sc:
                preferenceHelper.setShowFurigana(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.FURIGANA));
                trackerEvent("settings", "show_furigana", String.valueOf(isChecked));
                break;
            case R.id.nightmode_sc:
                // The sheet is dismissed before the night mode changes. setDefaultNightMode can
                // recreate running AppCompat activities, and dismissAllowingStateLoss tolerates
                // state that has already been saved.
                dismissAllowingStateLoss();
                AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                preferenceHelper.setNightMode(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.NIGHT_MODE));
                trackerEvent("settings", "night_mode", String.valueOf(isChecked));
                break;
            case R.id.copy_sc:
                preferenceHelper.setAutoTranslateCopied(isChecked);
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.AUTO_TRANSLATE_COPIED));
                trackerEvent("settings", "auto_translate_copied", String.valueOf(isChecked));
                break;
            case R.id.show_quick_search_sc:
                // Turning on without overlay permission saves nothing yet; the dialog and then
                // onActivityResult decide the stored value. Turning off saves false and closes
                // quick search. The tracker logs the requested value either way.
                if (isChecked) {
                    if (!OverlayPermission.hasRuntimePermissionToDrawOverlay(getContext())) {
                        showPermissionAppearOnTop();
                    } else {
                        preferenceHelper.setShowQuickSearch(true);
                    }
                } else {
                    preferenceHelper.setShowQuickSearch(false);
                    ChatHeadService.closeQuickSearch(getContext());
                }
                trackerEvent("settings", "show_quick_search", String.valueOf(isChecked));
                break;
        }
    }

    private int getPositionSelect() {
        // Maps a saved language code back to its row; an unknown code gives -1, so no row is
        // checked.
        switch (preferenceHelper.getLanguageCodeDevice()) {
            case "en":
                return 0;
            case "ja":
                return 1;
            case "ko":
                return 2;
            case "vi":
                return 3;
            case "zh-TW":
                return 4;
            case "zh-CN":
                return 5;
            case "in":
                return 6;
            case "th":
                return 7;
            default:
                return -1;
        }
    }

    @Override
    public void onEventMainThread(@NonNull EventSettingsHelper event) {
        super.onEventMainThread(event);
        // The parent handles the event first, and then the sheet closes itself when the dictionary
        // has changed.
        if (event.getStateChange() == EventSettingsHelper.StateChange.CHANGE_DICT) {
            dismiss();
        }
    }

    private void showPermissionAppearOnTop() {
        AlertDialog.Builder builder;
        // From API 21 the builder uses an explicit light alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getContext());
        }
        //noinspection ConstantConditions
        builder.setIcon(R.drawable.ic_question);
        // The dialog can't be cancelled, so the user must choose. Allow only opens the permission
        // screen on API 23 and above. Deny unchecks the switch, which runs onCheckedChanged with
        // false: it saves false and closes quick search.
        builder.setTitle(R.string.quick_search_title_setting)
                .setMessage(R.string.quick_des_title_setting)
                .setPositiveButton(R.string.allow, (dialogInterface, i) -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent settingsIntent = OverlayPermission.createIntentToRequestOverlayPermission(getContext());
                        startActivityForResult(settingsIntent, MainActivity.REQUEST_CODE_HOVER_PERMISSION);
                    }
                })
                .setNegativeButton(R.string.deny, (dialog, which) -> showQuickSearchSc.setChecked(false));
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stored value comes from the permission actually held, not from resultCode. If
        // permission is granted, the switch is already checked, so setChecked(true) fires no
        // listener. If it is still missing, setChecked(false) runs onCheckedChanged and closes
        // quick search.
        if (requestCode == MainActivity.REQUEST_CODE_HOVER_PERMISSION) {
            boolean res = OverlayPermission.hasRuntimePermissionToDrawOverlay(getContext());
            preferenceHelper.setShowQuickSearch(res);
            showQuickSearchSc.setChecked(res);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
