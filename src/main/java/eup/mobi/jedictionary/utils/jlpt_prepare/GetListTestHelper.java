/*
 * Gives one shared Retrofit client for the JLPT test service. Gson turns its JSON replies into the
 * model objects, and each call returns an RxJava 2 Observable whose request runs only once it is
 * subscribed.
 */
package eup.mobi.jedictionary.utils.jlpt_prepare;

import eup.mobi.jedictionary.jlpt_prepare.model.JLPTTestJsonObject;
import eup.mobi.jedictionary.jlpt_prepare.model.TestObj;
import eup.mobi.jedictionary.utils.Constants;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The JLPT practice tests on the exam host: the tests of a level, and one whole test.
 */
public class GetListTestHelper {
    /**
     * Built on the first getApi call and reused by every later call.
     */
    private static JLPTApi jlptApi;

    public interface JLPTApi {
        /**
         * level is "n1" to "n5".
         */
        @GET("api/tests/{level}")
        Observable<JLPTTestJsonObject> getListTestByLevel(@Path("level") String level);

        @GET("api/test/{id}")
        Observable<TestObj> getTestContent(@Path("id") String id);
    }

    public static JLPTApi getApi() {
        if (jlptApi == null) {
            // The paths of JLPTApi are relative to this base URL, so it must end with a slash for
            // Retrofit to accept it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL_JLPT_MAZII)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            jlptApi = retrofit.create(JLPTApi.class);
        }
        return jlptApi;
    }
}
