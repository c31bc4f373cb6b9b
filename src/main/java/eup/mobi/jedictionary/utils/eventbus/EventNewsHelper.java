package eup.mobi.jedictionary.utils.eventbus;

/**
 * EventBus event sent when favorite news change, for the easy or the normal list.
 */
public class EventNewsHelper {
    public enum StateChange {
        FAVORITE, REMOVE_ALL_FAVORITE
    }

    private final StateChange stateChange;
    private final boolean isEasy;

    public EventNewsHelper(StateChange stateChange, boolean isEasy) {
        this.stateChange = stateChange;
        this.isEasy = isEasy;
    }

    public StateChange getStateChange() {
        return stateChange;
    }

    public boolean isEasy() {
        return isEasy;
    }
}
