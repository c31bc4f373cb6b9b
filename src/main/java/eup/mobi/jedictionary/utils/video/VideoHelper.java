/*
 * Provides one shared Retrofit client for a song service, used to search songs by keyword with
 * paging and to fetch a song's lyric sentences in a given language. The client is built on the
 * first call to getPikaApi and reused after that. Responses are parsed with Gson and returned as
 * RxJava 2 Observables, so no request is sent until the caller subscribes.
 */
package eup.mobi.jedictionary.utils.video;

import eup.mobi.jedictionary.model.word.LyricsJsonObject;
import eup.mobi.jedictionary.model.word.VideosJSONObject;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class VideoHelper {
    private static PikaApi pikaApi;
    public static PikaApi getPikaApi() {
        if (pikaApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://songs.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            pikaApi = retrofit.create(PikaApi.class);
        }

        return pikaApi;
    }

    public interface PikaApi {
        /**
         * limit sets the page size and skip the offset, so skip = 2 × limit fetches the third
         * page.
         */
        @GET("api/Songs/searchJapaneseVoice")
        Observable<VideosJSONObject> searchVideo(@Query("keyword") String keyword,
                                                 @Query("limit") int limit,
                                                 @Query("skip") int skip);

        @GET("api/SongSentences/getSentenceLyricVoice")
        Observable<LyricsJsonObject> getLyrics(@Query("song_id") int song_id,
                                               @Query("language_code") String language_code);
    }
}
