package eup.mobi.jedictionary.interfaces;

/**
 * Asks the flash card holder to turn the card over.
 */
public interface ClickFlipListener {
    void onFlip();
}
