package eup.mobi.jedictionary.utils.eventbus;

/**
 * EventBus event for a changed setting or a request to the quick search overlay. CHANGE_DICT
 * carries the dictionary name (without ".db") as its message.
 */
public class EventSettingsHelper {
    public enum StateChange {
        NIGHT_MODE, CHANGE_LANGUAGE, CHANGED_LANGUAGE, FONT_SIZE, FURIGANA, UNDERLINE_HIGHLIGHT, SPEED_AUDIO,
        SHOW_JA_JA_DICT, QUICK_SUGGEST, AUTO_TRANSLATE_COPIED, TRANSLATE_TEXT_CHANGE,
        CHANGE_DICT, CHANGE_DICT_SUCCESS, UPGRADE_PREMIUM, RESTORE_PURCHASE,
        SHOW_SETTING, EXPAND_QUICK_SEARCH, COLLAPSE_QUICK_SEARCH, CLOSE_QUICK_SEARCH,
        BACK_QUICK_SEARCH, ON_BACK_QUICK_SEARCH, STOP_SERVICE
    }

    private final StateChange stateChange;
    private String mes;

    public EventSettingsHelper(StateChange stateChange) {
        this.stateChange = stateChange;
    }

    public EventSettingsHelper(StateChange stateChange, String mes) {
        this.stateChange = stateChange;
        this.mes = mes;
    }

    public StateChange getStateChange() {
        return stateChange;
    }

    public String getMes() {
        return mes;
    }
}
