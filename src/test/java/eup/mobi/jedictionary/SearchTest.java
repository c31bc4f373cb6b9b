package eup.mobi.jedictionary;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.fragment.SearchFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void romajiQueryListsWord() {
        AppHost.installDictionary("jaen3");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_frame);
        SearchView searchView = search.getView().findViewById(R.id.search_view);
        searchView.setQuery("nihon", true);
        RecyclerView words = search.getView().findViewById(R.id.rv_words);
        waitFor(() -> words.getChildCount() > 0, 10000);
        System.out.println("COUNT " + words.getAdapter().getItemCount() + " children " + words.getChildCount() + " shown " + words.isShown() + " size " + words.getWidth() + "x" + words.getHeight()+ " vis " + words.getVisibility());
        View root = activity.getWindow().getDecorView();
        System.out.println("ROOT " + root.getWidth() + "x" + root.getHeight() + " pager " + search.getView().findViewById(R.id.view_pager).getWidth());
        System.out.println("TEXT: " + texts(root));
    }

    private static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
