package eup.mobi.jedictionary.utils.eventbus;

/**
 * EventBus event sent after a picker stored a new choice; subscribers read the choice back from
 * the preferences.
 */
public class EventPickerHelper {
    public enum StateChange {
        JLPT_LEVEL, JLPT_TYPE, JLPT_PAGE, SPECIALIZED_PAGE
    }

    private final StateChange stateChange;

    public EventPickerHelper(StateChange stateChange) {
        this.stateChange = stateChange;
    }

    public StateChange getStateChange() {
        return stateChange;
    }
}
