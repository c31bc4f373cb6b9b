package eup.mobi.jedictionary.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.fragment.BaseBottomSheetDF;
import eup.mobi.jedictionary.news.listener.BooleanCallback;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventNewsHelper;

/**
 * Actions for a long-pressed news item: add it to the favorites, or, from a favorites list,
 * remove it. The item travels as Gson JSON of BaseNewsItem.
 */
public class ActionsSheetDF extends BaseBottomSheetDF {
    private static final String IS_ADD_FAVORITE = "isAddFavorite";
    private static final String NEWS_ITEM = "newsItem";
    private static final String IS_EASY = "isEasy";

    private boolean isAddFavorite;
    private boolean isEasy;
    private BaseNewsItem newsItem;
    private BooleanCallback removeFavoriteCallback;

    /**
     * isAddFavorite true offers "add to favorites", false offers "remove from favorites".
     */
    public static ActionsSheetDF newInstance(boolean isAddFavorite, String newsItemJson, boolean isEasy) {
        Bundle args = new Bundle();
        args.putBoolean(IS_ADD_FAVORITE, isAddFavorite);
        args.putString(NEWS_ITEM, newsItemJson);
        args.putBoolean(IS_EASY, isEasy);
        ActionsSheetDF fragment = new ActionsSheetDF();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Told, with the item's easy flag, once a removal from the favorites succeeded.
     */
    public void setRemoveFavoriteCallback(BooleanCallback removeFavoriteCallback) {
        this.removeFavoriteCallback = removeFavoriteCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isAddFavorite = getArguments().getBoolean(IS_ADD_FAVORITE, true);
            isEasy = getArguments().getBoolean(IS_EASY, true);
            newsItem = new Gson().fromJson(getArguments().getString(NEWS_ITEM), BaseNewsItem.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_actions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (newsItem == null) {
            dismiss();
            return;
        }
        // The title is ruby HTML; only its base text is shown.
        ((TextView) view.findViewById(R.id.title_tv)).setText(StringHelper.html2String(newsItem.getTitle()));

        TextView favoriteAction = view.findViewById(R.id.favorite_action_tv);
        favoriteAction.setText(isAddFavorite ? R.string.add_to_favorite : R.string.remove_from_favorite);
        favoriteAction.setCompoundDrawablesWithIntrinsicBounds(
                isAddFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_filled, 0, 0, 0);
        favoriteAction.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, this::toggleFavorite, 0.94f));
    }

    private void toggleFavorite() {
        if (getContext() == null) return;
        boolean result = NewsOfflineDB.setFavorite(newsItem.getId(), newsItem, getContext(), isEasy, isAddFavorite);
        if (result) {
            if (isAddFavorite) {
                // The favorites list of this kind reloads on this event.
                EventBus.getDefault().post(new EventNewsHelper(EventNewsHelper.StateChange.FAVORITE, isEasy));
            } else if (removeFavoriteCallback != null) {
                // The favorites list drops the row itself, so no reload is asked for.
                removeFavoriteCallback.execute(isEasy);
            }
        }
        Toast.makeText(getContext(), result ?
                isAddFavorite ? R.string.added_favorite_news : R.string.deleted_favorite_news
                : isAddFavorite ? R.string.add_favorite_news_failed : R.string.delete_favorite_news_failed,
                Toast.LENGTH_SHORT).show();
        dismiss();
    }
}
