// Stand-in for Hover 0.9.x (io.mattcarroll.hover.HoverMenu), a library the registry does not serve.
// Only the members this app and HoverView call.
package io.mattcarroll.hover;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The sections a {@link HoverView} offers: each has a tab view and the {@link Content} shown when its tab is
 * selected.
 */
public abstract class HoverMenu {

    public abstract String getId();

    public abstract int getSectionCount();

    @Nullable
    public abstract Section getSection(int index);

    @Nullable
    public abstract Section getSection(@NonNull SectionId sectionId);

    @NonNull
    public abstract List<Section> getSections();

    public static class SectionId {
        private final String mId;

        public SectionId(@NonNull String id) {
            mId = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof SectionId && mId.equals(((SectionId) o).mId);
        }

        @Override
        public int hashCode() {
            return mId.hashCode();
        }
    }

    public static class Section {
        private final SectionId mId;
        private final View mTabView;
        private final Content mContent;

        public Section(@NonNull SectionId id, @NonNull View tabView, @NonNull Content content) {
            mId = id;
            mTabView = tabView;
            mContent = content;
        }

        @NonNull
        public SectionId getId() {
            return mId;
        }

        @NonNull
        public View getTabView() {
            return mTabView;
        }

        @NonNull
        public Content getContent() {
            return mContent;
        }
    }
}
