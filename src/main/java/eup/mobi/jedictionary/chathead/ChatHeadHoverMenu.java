/*
 * Builds the hover menu's sections from a map of tab keys to content, giving each key a round icon
 * view. The search key gets only an icon. The launcher and setting keys also get click handlers
 * that post settings events on the default EventBus, and the launcher handler then opens the main
 * activity. Sections keep the map's iteration order, and the hover library looks them up by
 * position or by id.
 */
package eup.mobi.jedictionary.chathead;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

import io.mattcarroll.hover.Content;
import io.mattcarroll.hover.HoverMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatHeadHoverMenu extends HoverMenu {

    public static final String SEARCH_ID = "search";
    public static final String SETTING_ID = "setting";
    public static final String LAUNCHER_ID = "launcher";

    /**
     * Returned unchanged by getId; HoverMenuFactory passes a fixed id here.
     */
    private final String mMenuId;
    private final List<Section> mSections = new ArrayList<>();
    private final Context mContext;

    public ChatHeadHoverMenu(@NonNull Context context, @NonNull String menuId, @NonNull Map<String, Content> tabs) throws IOException {
        mContext = context;
        mMenuId = menuId;

        // One section is made per map key in the map's iteration order, so a LinkedHashMap decides
        // which tab is index 0. Any key other than the three ids makes createTabView throw, which
        // aborts construction.
        for (String key : tabs.keySet()) {
            mSections.add(new Section(new SectionId(key), createTabView(key), tabs.get(key)));
        }
    }

    private View createTabView(String key) {
        if (SEARCH_ID.equals(key)) {
            CircleImageView searchView = new CircleImageView(mContext);
            searchView.setImageResource(R.drawable.ic_chathead_mazii);
            searchView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            return searchView;
        }else if (LAUNCHER_ID.equals(key)){
            CircleImageView launcherView = new CircleImageView(mContext);
            launcherView.setImageResource(R.drawable.ic_chathead_launcher);
            launcherView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            // CLOSE_QUICK_SEARCH is posted first. The activity start then waits 250 ms on a
            // Handler bound to the clicking thread's looper, so it is queued behind the close
            // request.
            launcherView.setOnClickListener(view -> {
                EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.CLOSE_QUICK_SEARCH));
                new Handler().postDelayed(() -> {
                    Intent viewIntent = new Intent(mContext, MainActivity.class);
                    // NEW_TASK is required to start an activity from a non-activity context, and
                    // CLEAR_TASK drops any existing task for that activity before it starts.
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_TASK|
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(viewIntent);
                }, 250);

            });
            return launcherView;
        }else if (SETTING_ID.equals(key)){
            CircleImageView settingView = new CircleImageView(mContext);
            settingView.setImageResource(R.drawable.ic_chathead_settings);
            settingView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            settingView.setOnClickListener(view ->
                    EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.SHOW_SETTING))
                    );
            return settingView;
        }
        // Reached for any key not matched above, including null, so a map holding an unexpected
        // key cannot be turned into a menu.
        throw new RuntimeException("Unknown tab selected: " + key);
    }

    @Override
    public String getId() {
        return mMenuId;
    }

    @Override
    public int getSectionCount() {
        return mSections.size();
    }

    @Nullable
    @Override
    public Section getSection(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getSectionCount() - 1 rather
        // than returning null.
        return mSections.get(index);
    }

    @Nullable
    @Override
    public Section getSection(@NonNull SectionId id) {
        // Linear scan comparing ids with equals; it returns the first match, or null when no
        // section has that id.
        for (Section section : mSections) {
            if (section.getId().equals(id)) {
                return section;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public List<Section> getSections() {
        // Returns a copy, so callers that add or remove entries do not change this menu's own
        // sections.
        return new ArrayList<>(mSections);
    }
}
