package eup.mobi.jedictionary.interfaces;

/**
 * The handwriting sheet events under their newer name: those of WriteSearchEventCallback plus a
 * request to switch back to the keyboard. It can be given wherever a WriteSearchEventCallback is
 * taken.
 */
public interface HandwriteEventCallback extends WriteSearchEventCallback {
    void onShowKeyboard();
}
