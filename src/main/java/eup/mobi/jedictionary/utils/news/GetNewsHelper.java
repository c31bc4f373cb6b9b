/*
 * Fetches news lists, single article content and translation counts from two Retrofit REST
 * services, and mirrors fetched articles into the offline store NewsOfflineDB. Each public request
 * runs on the io scheduler, switches to the Android main thread, and reports through whichever of
 * three listener fields has been set; a null listener means the result is silently dropped.
 * Loading an online list chains into downloadDetailNews for each item, which fetches that
 * article's content and saves it as an easy or difficult offline row unless one already exists.
 * Offline and favourite lists come from the database through deferred callables. Every
 * subscription is added to one CompositeDisposable, so callers set listeners before requesting and
 * call clear() when the screen goes away.
 */
package eup.mobi.jedictionary.utils.news;

import com.google.gson.Gson;

import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.news.listener.GetListNewsCallback;
import eup.mobi.jedictionary.news.listener.NewsContentCallback;
import eup.mobi.jedictionary.news.model.BadgeTranslate;
import eup.mobi.jedictionary.news.model.BaseNewsItem;
import eup.mobi.jedictionary.news.model.DifficultNewsItem;
import eup.mobi.jedictionary.news.model.EasyNewsItem;
import eup.mobi.jedictionary.news.model.NewsContentJSONObject;
import eup.mobi.jedictionary.news.model.NewsDifficultListJSONObject;
import eup.mobi.jedictionary.news.model.NewsEasyListJSONObject;
import eup.mobi.jedictionary.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class GetNewsHelper {
    /**
     * Built on first use by getApi and then shared by every instance through this static field.
     */
    private static MaziiApi maziiApi;
    private static ApiMaziiApi apiMaziiApi;
    /**
     * Receives onLoading, list success and failure for the online, offline and favourite list
     * loads; null drops those events.
     */
    private GetListNewsCallback listNewsCallback;
    /**
     * Receives loading, success and failure for getContentNews only; downloadDetailNews never
     * reports through it.
     */
    private NewsContentCallback newsContentCallback;
    /**
     * Receives only the total from a successful translation count response; failures are not
     * reported through it.
     */
    private IntegerCallback numberTranslateCallback;
    /**
     * Holds every subscription this helper starts, including background article downloads, so
     * clear() can cancel them all at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Endpoint on the second host; its BadgeTranslate response carries a data object whose total
     * is handed to numberTranslateCallback.
     */
    public interface ApiMaziiApi{
        @GET("ej/api/gettrans/{id_news}/{lag_code}")
        Observable<BadgeTranslate> getNumberTranslate(@Path("id_news") String newsId,
                                                      @Path("lag_code") String langCode);
    }

    /**
     * Endpoints on the news host: the difficult and easy lists, paged by page number and page size
     * in the path, and one article's content by id.
     */
    public interface MaziiApi {
        @GET("api/news_normal/{page}/{limit}")
        Observable<NewsDifficultListJSONObject> getNewsDifficult(@Path("page") int page,
                                                                 @Path("limit") int limit);

        @GET("api/news/{page}/{limit}")
        Observable<NewsEasyListJSONObject> getNewsEasy(@Path("page") int page,
                                                       @Path("limit") int limit);

        @GET("api/news/{id}")
        Observable<NewsContentJSONObject> getNewsContent(@Path("id") String id);
    }

    /**
     * The RxJava2 call adapter lets the interface methods return Observables, and the Gson
     * converter maps the JSON bodies onto the model classes.
     */
    private static MaziiApi getApi() {
        if (maziiApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://news-dict.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            maziiApi = retrofit.create(MaziiApi.class);
        }
        return maziiApi;
    }

    /**
     * Same construction as getApi but against the second host, kept in its own static field.
     */
    private static ApiMaziiApi getApiMaziiApi() {
        if (apiMaziiApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.news-dict.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiMaziiApi = retrofit.create(ApiMaziiApi.class);
        }
        return apiMaziiApi;
    }

    /**
     * Reads a page of favourites from the local database rather than the network. onLoading fires
     * synchronously on the caller's thread before the query starts, and a database error reaches
     * onGetFail with the throwable's message, which may be null.
     */
    public void getListNewsFavorite(int page, boolean isEasy) {
        if (listNewsCallback != null) {
            listNewsCallback.onLoading();
        }
        compositeDisposable.add(getObservableFavorite(page, isEasy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(news -> {
                    if (listNewsCallback != null) {
                        listNewsCallback.onGetListNewsSuccess(news);
                    }
                }, throwable -> {
                    if (listNewsCallback != null) {
                        listNewsCallback.onGetFail(throwable.getMessage());
                    }
                })
        );
    }

    /**
     * Fetches one page of Constants.DEFAULT_PAGE_NEWS_COUNT items from the easy or the difficult
     * list. Before the list is emitted, the map step starts downloadDetailNews for every item with
     * favorite false, so opening a list also caches its articles offline. Because observeOn comes
     * before map, that step and its database existence checks run on the main thread.
     */
    public void getListNews(int page, boolean isEasy) {
        if (listNewsCallback != null) {
            listNewsCallback.onLoading();
        }

        if (isEasy) {
            getApi().getNewsEasy(page, Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(newsEasyListJSONObject -> {
                        List<BaseNewsItem> newsItems = newsEasyListJSONObject.getNewsItems();
                        for (BaseNewsItem newsItem : newsItems) {
                            // Starts a separate subscription per article, so one failed content
                            // download does not fail the list itself.
                            downloadDetailNews(newsItem, false, true);
                        }
                        return newsItems;
                    }).subscribe(new Observer<List<BaseNewsItem>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registering the disposable here lets clear() cancel the list request while
                    // it is still in flight.
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(List<BaseNewsItem> newsItems) {
                    if (listNewsCallback != null) {
                        listNewsCallback.onGetListNewsSuccess(newsItems);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listNewsCallback != null) {
                        listNewsCallback.onGetFail(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            getApi().getNewsDifficult(page, Constants.DEFAULT_PAGE_NEWS_COUNT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(newsDifficultListJSONObject -> {
                        List<BaseNewsItem> newsItems = newsDifficultListJSONObject.getNewsItems();
                        for (BaseNewsItem newsItem : newsItems) {
                            // isEasy false routes each item into the difficult offline table
                            // instead of the easy one.
                            downloadDetailNews(newsItem, false, false);
                        }
                        return newsItems;
                    }).subscribe(new Observer<List<BaseNewsItem>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onNext(List<BaseNewsItem> newsItems) {
                    if (listNewsCallback != null) {
                        listNewsCallback.onGetListNewsSuccess(newsItems);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listNewsCallback != null) {
                        listNewsCallback.onGetFail(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * Reads a page of already stored articles of the chosen level via loadNewsOffline; no network
     * call is made.
     */
    public void getListNewsOffline(int page, boolean easy) {
        if (listNewsCallback != null) {
            listNewsCallback.onLoading();
        }
        getObservableBaseNewsItem(page, easy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BaseNewsItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(List<BaseNewsItem> baseNewsItems) {
                        if (listNewsCallback != null) {
                            listNewsCallback.onGetListNewsSuccess(baseNewsItems);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listNewsCallback != null) {
                            listNewsCallback.onGetFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Caches one article's full content offline. It returns at once when the database already has
     * a row for this id and level, so repeated list loads do not refetch; the favorite flag is
     * applied only to newly created rows. The save happens later on the main thread in onNext, and
     * failures are only printed.
     */
    public void downloadDetailNews(BaseNewsItem newsItem, final boolean favorite,
                                   final boolean isEasy) {
        if (isEasy) {
            if (NewsOfflineDB.checkExistEasyNewsOffline(newsItem.getId())) return;
        } else {
            if (NewsOfflineDB.checkExistDifficultNewsOffline(newsItem.getId())) return;
        }
        getApi().getNewsContent(newsItem.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsContentJSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(NewsContentJSONObject newsContentJSONObject) {
                        if (newsContentJSONObject != null) {
                            // The whole content object is serialized back to JSON and stored as
                            // the row's content, while the id and pubdate come from the list item
                            // rather than from the content.
                            String originContent = new Gson().toJson(newsContentJSONObject);
                            if (isEasy) {
                                EasyNewsItem easyNewsItem = new
                                        EasyNewsItem(
                                        newsItem.getId(),
                                        originContent,
                                        newsItem.getPubdate()
                                );
                                easyNewsItem.setFavorite(favorite);
                                NewsOfflineDB.saveEasyNewsOffline(easyNewsItem);
                            } else {
                                DifficultNewsItem difficultNewsItem = new
                                        DifficultNewsItem(
                                        newsItem.getId(),
                                        originContent,
                                        newsItem.getPubdate()
                                );
                                difficultNewsItem.setFavorite(favorite);
                                NewsOfflineDB.saveDifficultNewsOffline(difficultNewsItem);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches content for display only; it neither consults nor writes the offline store.
     */
    public void getContentNews(String newsID) {
        if (newsContentCallback != null) {
            newsContentCallback.onLoading();
        }
        getApi().getNewsContent(newsID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsContentJSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(NewsContentJSONObject newsContent) {
                        if (newsContentCallback != null) {
                            newsContentCallback.onGetContentNewSuccess(newsContent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (newsContentCallback != null) {
                            newsContentCallback.onGetContentNewFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends no loading or failure events: only a response with non-null data reaches the callback,
     * and errors are just printed.
     */
    public void getNumberTranslate(String newsId, String langCode) {
        getApiMaziiApi().getNumberTranslate(newsId, langCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BadgeTranslate>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BadgeTranslate badgeTranslate) {
                        if (numberTranslateCallback != null) {
                            if (badgeTranslate != null && badgeTranslate.getData() != null) {
                                numberTranslateCallback.execute(badgeTranslate.getData().getTotal());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * fromCallable defers the database query until subscription, so it runs on whatever scheduler
     * the caller passes to subscribeOn.
     */
    private Observable<List<BaseNewsItem>> getObservableBaseNewsItem(int page, boolean easy) {
        return Observable.fromCallable(() -> NewsOfflineDB.loadNewsOffline(page, easy));
    }

    private Observable<List<BaseNewsItem>> getObservableFavorite(int page, boolean isEasy) {
        return Observable.fromCallable(() -> NewsOfflineDB.loadNewsFavorite(page, isEasy));
    }

    public void setNumberTranslateCallback(IntegerCallback numberTranslateCallback) {
        this.numberTranslateCallback = numberTranslateCallback;
    }

    public void setNewsContentCallback(NewsContentCallback newsContentCallback) {
        this.newsContentCallback = newsContentCallback;
    }

    public void setListNewsCallback(GetListNewsCallback listNewsCallback) {
        this.listNewsCallback = listNewsCallback;
    }

    /**
     * Disposes every tracked request and drops all listeners. CompositeDisposable.clear, unlike
     * dispose, accepts later additions, so the helper can be reused once its listeners are set
     * again.
     */
    public void clear() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        listNewsCallback = null;
        numberTranslateCallback = null;
        newsContentCallback = null;
    }
}
