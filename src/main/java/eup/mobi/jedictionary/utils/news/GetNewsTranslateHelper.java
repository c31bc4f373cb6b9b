/*
 * Wraps the translation-contribution service: listing the translations of an article for a
 * language and device, rating a translation, and submitting a new one. The Retrofit interface is
 * built lazily and shared through a static field. sendRequestVote runs the rating request on the
 * io scheduler, answers on the main thread through a BooleanCallback, and puts its subscription
 * into a CompositeDisposable owned by the caller, so the caller decides when to cancel it.
 */
package eup.mobi.jedictionary.utils.news;

import eup.mobi.jedictionary.news.listener.BooleanCallback;
import eup.mobi.jedictionary.news.model.NewsListTranslateJSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class GetNewsTranslateHelper {
    private static ApiMaziiApi apiMaziiApi;


    /**
     * The two POST methods carry their values as query parameters next to a caller-supplied body.
     * They return Response so that a non-2xx status arrives as a normal emission rather than as an
     * error.
     */
    public interface ApiMaziiApi {
        @GET("ej/api/news/{newsId}/{lag_code}/{device_id}")
        Observable<NewsListTranslateJSONObject> getListTranslate(@Path("newsId") String newsId,
                                                                 @Path("lag_code") String langCode,
                                                                 @Path("device_id") String device_id);

        @POST("ej/api/ratting?")
        Observable<Response<ResponseBody>> sendRequestVote(@Body RequestBody requestBody,
                                                           @Query("uuid") String uuid,
                                                           @Query("rate") String numberRate,
                                                           @Query("news_id") String newsId,
                                                           @Query("createid") String createId);

        @POST("ej/api/addnews?")
        Observable<Response<ResponseBody>> sendNewsTranslate(@Body RequestBody requestBody,
                                                             @Query("uuid") String uuid,
                                                             @Query("id") String idNews,
                                                             @Query("contrycode") String country,
                                                             @Query("username") String userID,
                                                             @Query("content") String content);
    }

    /**
     * The scalars converter is registered before Gson, and Retrofit picks the first converter that
     * accepts a type, so plain strings and primitives are handled as text and everything else as
     * JSON.
     */
    public static ApiMaziiApi getApi() {
        if (apiMaziiApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.news-dict.example/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiMaziiApi = retrofit.create(ApiMaziiApi.class);
        }
        return apiMaziiApi;
    }

    /**
     * Sends the rating with the device id as uuid and the numeric rate turned into a string for
     * the query.
     */
    public static void sendRequestVote(String android_id, int numberRate, String newsId,
                                       String newsCreateID,
                                       CompositeDisposable compositeDisposable,
                                       BooleanCallback listener) {
        // An empty body with no media type, because the vote data travels only in the query
        // string.
        RequestBody requestBody = RequestBody.create(null, new byte[0]);
        GetNewsTranslateHelper.getApi().sendRequestVote(requestBody,
                android_id,
                String.valueOf(numberRate),
                newsId,
                newsCreateID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (listener == null) return;
                        // True only for an HTTP 2xx response. Any other status, and any transport
                        // failure through onError, yields false, so each request answers the
                        // listener once unless it is disposed first.
                        if (responseBodyResponse != null && responseBodyResponse.isSuccessful()) {
                            listener.execute(true);
                        } else {
                            listener.execute(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null)
                            listener.execute(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
