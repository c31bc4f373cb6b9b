package eup.mobi.jedictionary.interfaces;

/**
 * Told when the Home key is pressed or long-pressed.
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
