package eup.mobi.jedictionary.utils.eventbus;

/**
 * EventBus event sent when a word's remembered flag is toggled. The id is the word's id in its
 * dictionary table.
 */
public class EventEntryHelper {
    public enum StateChange {
        REMEMBER, NOT_REMEMBER
    }

    private final StateChange state;
    private final int id;

    public EventEntryHelper(StateChange state, int id) {
        this.state = state;
        this.id = id;
    }

    public StateChange getState() {
        return state;
    }

    public int getId() {
        return id;
    }
}
