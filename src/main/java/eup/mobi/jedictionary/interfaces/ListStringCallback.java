package eup.mobi.jedictionary.interfaces;

import java.util.List;

/**
 * Delivers a list of strings, or an error message.
 */
public interface ListStringCallback {
    void execute(List<String> list);

    void onError(String message);
}
