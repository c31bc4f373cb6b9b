/*
 * Shows one paged list of news, either easy or normal and either all news or favorites only, in a
 * swipe-to-refresh RecyclerView, with a placeholder panel for the loading, error, offline and
 * empty-favorites states. loadListNews picks the source (favorites, the offline copy for premium
 * users without network, or online), and a single GetNewsHelper callback sends each result to
 * showData or to a placeholder. currentPage and isLoading are shared state: refresh resets the
 * page to 1, load-more sets isLoading, and showData advances the page and clears the flag. Two
 * handler threads, created along with the adapter, fill in furigana titles and seen marks on view
 * holders; their queues are cleared before the list is replaced, and the threads are quit in
 * onDestroy.
 */
package eup.mobi.jedictionary.news.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.fragment.BaseFragment;
import eup.mobi.jedictionary.news.activity.NewsActivity;
import eup.mobi.jedictionary.news.adapter.NewsAdapter;
import eup.mobi.jedictionary.news.listener.GetListNewsCallback;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.NetworkHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.eventbus.EventNewsHelper;
import eup.mobi.jedictionary.utils.news.GetNewsHelper;
import eup.mobi.jedictionary.utils.news.HandlerThreadCheckSeen;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.view.CustomLoadMoreView;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;
import eup.mobi.jedictionary.utils.Constants;

import java.util.List;

public class ItemNewsFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public final static String IsEasy = "isEasy";
    public final static String IsFavorite = "isFavorite";

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;

    @BindView(R.id.place_holder_tv)
    TextView placeHolderTv;

    @BindView(R.id.place_holder_pb)
    ProgressBar placeHolderPb;

    @BindView(R.id.place_holder_iv)
    ImageView placeHolderIv;

    @BindView(R.id.place_holder_ib)
    ImageButton placeHolderIb;

    @BindString(R.string.no_connection)
    String noConnection;

    private HandlerThreadFurigana<BaseViewHolder> mHandlerThreadFurigana;
    private HandlerThreadCheckSeen<BaseViewHolder> mHandlerThreadCheckSeen;
    private NewsAdapter adapter;
    private GetNewsHelper getNewsHelper;
    private PreferenceHelper preferenceHelper;

    /**
     * True only while a load-more request is running; callbacks use it to decide between appending
     * and replacing, and between reporting errors in the adapter's load-more view or in the
     * placeholder.
     */
    private boolean isLoading = false;
    /**
     * Next page to request, starting at 1.
     */
    private int currentPage = 1;

    private boolean isEasy;
    private boolean isFavorite;

    public static ItemNewsFragment newInstance(boolean isEasy, boolean isFavorite) {
        Bundle args = new Bundle();
        args.putBoolean(IsEasy, isEasy);
        args.putBoolean(IsFavorite, isFavorite);

        ItemNewsFragment fragment = new ItemNewsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments are present but a key is missing, the list defaults to easy news
            // and not favorites; if there are no arguments at all, both flags stay false.
            isEasy = getArguments().getBoolean(IsEasy, true);
            isFavorite = getArguments().getBoolean(IsFavorite, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_view_pager_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        preferenceHelper = new PreferenceHelper(getContext(), "eup.mobi.jedictionary");
        initUI();
    }

    private void initUI() {
        recyclerView.setHasFixedSize(true);

        // Pull-to-refresh starts again from page 1 and clears isLoading, so showData replaces the
        // list instead of appending to it.
        refreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            isLoading = false;
            loadListNews();
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    //load list news
    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown yet, so coming back to the fragment keeps the pages
        // already loaded.
        if (adapter == null || adapter.getItemCount() == 0) loadListNews();
    }

    private void loadListNews() {
        // The helper and its callback are created once and reused; the callback reads isLoading
        // when the result arrives, not when the request was made.
        if (getNewsHelper == null) {
            getNewsHelper = new GetNewsHelper();
            getNewsHelper.setListNewsCallback(new GetListNewsCallback() {
                @Override
                public void onLoading() {
                    // A first load or refresh shows the spinner placeholder, while load-more hides
                    // the placeholder and leaves progress to the adapter's load-more view.
                    if (!isLoading) showLoadingPlaceHolder();
                    else showHidePlaceHolder(false);
                }

                @Override
                public void onGetListNewsSuccess(List<BaseNewsItem> news) {
                    if (news != null) {
                        // An empty result is shown as data, except on a first load of favorites,
                        // which shows the empty-favorites message instead. For example, an empty
                        // page 1 on the favorites tab shows that message, while an empty page 1 on
                        // the normal tab shows an empty list.
                        if (!news.isEmpty() || !isFavorite || isLoading) {
                            showHidePlaceHolder(false);
                            showData(news);
                        } else showEmptyFavorite();

                    } else {
                        // A null list is handled like a failure.
                        showHidePlaceHolder(false);

                        if (isLoading) adapter.loadMoreFail();
                        else showErrorPlaceHolder();

                        isLoading = false;
                    }
                }

                @Override
                public void onGetFail(String message) {
                    showHidePlaceHolder(false);

                    if (isLoading) adapter.loadMoreFail();
                    else {
                        showErrorPlaceHolder();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    isLoading = false;
                }
            });
        }

        // Favorites are requested whether or not there is a network.
        if (isFavorite) {
            getNewsHelper.getListNewsFavorite(currentPage, isEasy);
            return;
        }
        // Without a network, premium users read the offline copy; everyone else sees the
        // no-connection placeholder, and no request is made.
        if (!NetworkHelper.isNetWork(getContext())) {
            if (preferenceHelper.isPremium())
                getNewsHelper.getListNewsOffline(currentPage, isEasy);
            else showNoConnectionPlaceHolder();

            return;
        }

        getNewsHelper.getListNews(currentPage, isEasy);
    }

    private void showData(List<BaseNewsItem> news) {
        // The first successful result creates the handler threads and the adapter. Load-more is
        // switched on only if that first page is full, meaning it holds at least
        // DEFAULT_PAGE_NEWS_COUNT items.
        if (adapter == null) {
            setupHandlerFurigana();
            setupHandlerCheckSeen();
            adapter = new NewsAdapter(news, getContext(), this, mHandlerThreadFurigana, mHandlerThreadCheckSeen);
            adapter.setOnItemLongClickListener(this);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);

            if (news.size() >= Constants.DEFAULT_PAGE_NEWS_COUNT) {
                adapter.setLoadMoreView(new CustomLoadMoreView());
                adapter.setEnableLoadMore(true);
                adapter.setOnLoadMoreListener(this, recyclerView);
            }
        } else {
            if (isLoading) {
                adapter.loadMoreComplete();
                // A page shorter than DEFAULT_PAGE_NEWS_COUNT means there are no further pages, so
                // loadMoreEnd stops further load-more requests.
                if (news.size() < Constants.DEFAULT_PAGE_NEWS_COUNT) adapter.loadMoreEnd();

                adapter.addData(news);
            } else {
                // Pending furigana and seen-check jobs are dropped before the whole list is
                // replaced, so queued work for view holders of the old list does not update rows
                // after setNewData.
                if (mHandlerThreadFurigana != null) mHandlerThreadFurigana.clearQueue();
                if (mHandlerThreadCheckSeen != null) mHandlerThreadCheckSeen.clearQueue();
                adapter.setNewData(news);
            }
        }

        // After page 1 succeeds, currentPage becomes 2, so the next load-more asks for page 2.
        currentPage++;
        isLoading = false;
    }

    private void setupHandlerFurigana() {
        // new Handler() binds to the looper of the thread that runs this setup; it is passed to
        // the worker thread along with the activity.
        Handler uiHandler = new Handler();
        mHandlerThreadFurigana =
                new HandlerThreadFurigana<>(uiHandler, getActivity(), 0);
        mHandlerThreadFurigana.setHandlerFuriganaListener((viewHolder, furigana) -> {
            // The result is skipped if either the holder or the furigana is null.
            if (viewHolder != null && furigana != null) {
                FuriganaView furiganaView = viewHolder.getView(R.id.title_fv);
                furiganaView.text_set(furigana, -1, -1);
            }
        });
        mHandlerThreadFurigana.start();
        mHandlerThreadFurigana.getLooper();
    }

    private void setupHandlerCheckSeen() {
        Handler uiHandler = new Handler();
        mHandlerThreadCheckSeen =
                new HandlerThreadCheckSeen<>(uiHandler, isEasy);
        mHandlerThreadCheckSeen.setHandlerCheckSeenListener((viewHolder, seen) -> {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the item was
            // seen.
            if (viewHolder != null)
                viewHolder.getView(R.id.seen_tv).setVisibility(seen ? View.VISIBLE : View.INVISIBLE);
        });
        mHandlerThreadCheckSeen.start();
        mHandlerThreadCheckSeen.getLooper();
    }

    @Override
    public void onDestroy() {
        // Each worker queue is cleared before its thread is quit, and the news helper is cleared
        // before super.onDestroy.
        if (mHandlerThreadCheckSeen != null) {
            mHandlerThreadCheckSeen.clearQueue();
            mHandlerThreadCheckSeen.quit();
        }

        if (mHandlerThreadFurigana != null) {
            mHandlerThreadFurigana.clearQueue();
            mHandlerThreadFurigana.quit();
        }

        if (getNewsHelper != null) getNewsHelper.clear();
        super.onDestroy();
    }

    //place holder
    private void showHidePlaceHolder(boolean isShow) {
        // Toggling the placeholder always stops the refresh spinner, and it shows either the
        // placeholder or the list, never both.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void showLoadingPlaceHolder() {
        placeHolderTv.setVisibility(View.GONE);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.VISIBLE);

        showHidePlaceHolder(true);
        // The spinner is turned on after showHidePlaceHolder because that call turns it off.
        refreshLayout.setRefreshing(true);
    }

    private void showNoConnectionPlaceHolder() {
        showHidePlaceHolder(true);

        placeHolderIv.setVisibility(View.VISIBLE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.VISIBLE);
        placeHolderPb.setVisibility(View.GONE);

        Spannable span = new SpannableString(noConnection);
        // The text up to and including the first '!' is coloured white in night mode and black
        // otherwise. If there is no '!', or it is the first character, the text stays unstyled.
        // For example, "Offline! Retry" colours its first 8 characters.
        int indexExclamation = noConnection.indexOf("!");

        if (indexExclamation > 0) {
            span.setSpan(new ForegroundColorSpan(
                            preferenceHelper.isNightMode() ? Color.WHITE : Color.BLACK),
                    0, indexExclamation + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        placeHolderTv.setText(span);
    }

    private void showEmptyFavorite() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.GONE);

        String empty_fav_message = getResources().getString(R.string.empty_favorite_news);

        Spannable span = new SpannableString(empty_fav_message);
        // Same rule as the no-connection text, but the coloured part ends at the first '.'.
        int firstDotIndex = empty_fav_message.indexOf(".");

        if (firstDotIndex > 0) {
            span.setSpan(new ForegroundColorSpan(
                            new PreferenceHelper(getContext(), "eup.mobi.jedictionary")
                                    .isNightMode() ? Color.WHITE : Color.BLACK),
                    0, firstDotIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        placeHolderTv.setText(span);
    }

    private void showErrorPlaceHolder() {
        showHidePlaceHolder(true);
        placeHolderIv.setVisibility(View.GONE);
        placeHolderTv.setVisibility(View.VISIBLE);
        placeHolderIb.setVisibility(View.GONE);
        placeHolderPb.setVisibility(View.GONE);

        String notice = isFavorite ? getResources().getString(R.string.loading_favorite_news_error) :
                getResources().getString(R.string.loading_news_error);

        placeHolderTv.setText(notice);
    }

    //click listener and event
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the fragment's own adapter field, not the adapter parameter.
        BaseNewsItem item = this.adapter.getItem(position);
        if (item == null) return false;

        showActionsSheetDF(item, position);
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // After the scale animation, the row's seen mark is set before the null check. Only a
        // present item is saved as seen in NewsOfflineDB and opened in NewsActivity with its id
        // and easy flag.
        AnimationHelper.ScaleAnimation(view, () -> {
            BaseNewsItem item = this.adapter.getItem(position);

            view.findViewById(R.id.seen_tv).setVisibility(View.VISIBLE);
            if (item == null) return;
            NewsOfflineDB.setSeen(item.getId(), isEasy);

            Intent intent = new Intent(getActivity(), NewsActivity.class);
            intent.putExtra("ID", item.getId());
            intent.putExtra("IS_EASY", isEasy);
            startActivity(intent);
        }, 0.94F);
    }

    private void showActionsSheetDF(BaseNewsItem item, int position) {
        // The item is passed to the sheet as JSON, and the first argument is true only outside the
        // favorites tab.
        String strItem = new Gson().toJson(item);
        ActionsSheetDF actionsSheetDF = ActionsSheetDF.newInstance(!isFavorite, strItem, isEasy);

        if (isFavorite) {
            // only the list of the same kind (easy / normal) drops the item
            actionsSheetDF.setRemoveFavoriteCallback(isEasyNews -> {
                if (isEasyNews) {
                    if (this.isEasy) {
                        // Removes by the position captured at long-click time, then shows the
                        // empty message once the last item is gone.
                        this.adapter.remove(position);
                        if (this.adapter.getItemCount() == 0)
                            showEmptyFavorite();
                    }
                } else {
                    if (!this.isEasy) {
                        this.adapter.remove(position);
                        if (this.adapter.getItemCount() == 0) showEmptyFavorite();
                    }
                }
            });
        }

        actionsSheetDF.show(getChildFragmentManager(), "actions_sheet");
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more requests that arrive while one is already running are ignored.
        if (!isLoading) {
            isLoading = true;
            loadListNews();
        }
    }

    @Override
    public void onEventMainThread(EventNewsHelper event) {
        super.onEventMainThread(event);
        switch (event.getStateChange()) {
            case REMOVE_ALL_FAVORITE:
                // Only a favorites tab of the same easy or normal kind reacts to the event.
                // Removing all favorites resets the page and shows the empty message without
                // fetching, while a favorite change reloads from page 1 and replaces the list.
                if (isFavorite && event.isEasy() == isEasy) {
                    currentPage = 1;
                    showEmptyFavorite();
                }
                break;
            case FAVORITE:
                if (isFavorite && event.isEasy() == isEasy) {
                    currentPage = 1;
                    loadListNews();
                }

                break;
            default:
                break;
        }
    }

    @OnClick(R.id.place_holder_ib)
    void onClick(View view) {
        // The retry button animates, then repeats loadListNews for the current page.
        AnimationHelper.ScaleAnimation(view, this::loadListNews, 0.94F);
    }
}
