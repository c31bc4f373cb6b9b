/*
 * Lazily creates one shared Retrofit-backed MaziiApi, using RxJava 2 call adapting and Gson
 * parsing, and returns it from getData(). MaziiApi.request inserts the query into the path
 * api/search_ja/{query} and emits the parsed JaJaDictJSONObject through an Observable.
 */
package eup.mobi.jedictionary.utils.word;

import eup.mobi.jedictionary.model.word.JaJaDictJSONObject;

import io.reactivex.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class GetWordJaJaDictHelper {
    private static MaziiApi maziiApi;

    public static MaziiApi getData(){
        if(maziiApi==null) {
            maziiApi = new Retrofit.Builder()
                    .baseUrl("http://dict-api.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(MaziiApi.class);
        }
        return maziiApi;
    }
    public interface MaziiApi {
        @GET("api/search_ja/{query}")
        Observable<JaJaDictJSONObject> request(@Path("query") String query);
    }

}
