/*
 * Builds the quick-search hover menu with three tabs in a fixed order: search content first, then
 * the launcher and settings tabs with empty content.
 */
package eup.mobi.jedictionary.chathead;

import android.content.Context;

import androidx.annotation.NonNull;

import io.mattcarroll.hover.Content;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class HoverMenuFactory {

    /**
     * Creates a <code>ChatHeadHoverMenu</code> based entirely on code and returns it.
     */
    public ChatHeadHoverMenu createChatHeadHoverMenuFromCode(@NonNull Context context, boolean nightMode) throws IOException {
        // LinkedHashMap keeps insertion order, which ChatHeadHoverMenu turns into section order;
        // ChatHeadService relies on the search tab being section 0.
        Map<String, Content> contentMap = new LinkedHashMap<>();
        contentMap.put(ChatHeadHoverMenu.SEARCH_ID, new QuickSearchContent(context, nightMode));
        contentMap.put(ChatHeadHoverMenu.LAUNCHER_ID, new DefaultContent(context));
        contentMap.put(ChatHeadHoverMenu.SETTING_ID, new DefaultContent(context));
        return new ChatHeadHoverMenu(context, "kitchensink", contentMap);
    }

}
