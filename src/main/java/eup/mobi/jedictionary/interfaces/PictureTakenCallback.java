package eup.mobi.jedictionary.interfaces;

/**
 * Camera screen events: before and after the taken picture is compressed to a file, and back.
 */
public interface PictureTakenCallback {
    void onPreCompressor();

    void onPostCompressor(String picturePath);

    void onBack();
}
