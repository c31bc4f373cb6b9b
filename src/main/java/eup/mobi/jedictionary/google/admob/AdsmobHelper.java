package eup.mobi.jedictionary.google.admob;

/**
 * EventBus event about ads. REMOVE_ADS (after a premium purchase or an ad click) makes every screen hide its
 * banner containers.
 */
public class AdsmobHelper {
    public enum State {
        REMOVE_ADS
    }

    private final State state;

    public AdsmobHelper(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
