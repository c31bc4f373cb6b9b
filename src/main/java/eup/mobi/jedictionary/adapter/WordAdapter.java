/*
 * Shows a list of Word rows in a RecyclerView with three row layouts chosen by each Word's TYPE: a
 * full dictionary entry for MATCHES, a machine translation for AUTO_TRANSLATE, and a compact row
 * for any other type, which RELATIVE rows use. For a MATCHES row, missing extras are fetched
 * lazily. Japanese-Japanese entries and videos come from RxJava calls held in one
 * CompositeDisposable, while examples, verb tables and synsets are requested by queuing the holder
 * on helper threads supplied by the caller. Results are cached on the Word, directly or through
 * the save methods, so a rebind draws them without a new request. The adapter is registered on
 * EventBus only while attached to a RecyclerView, and it redraws all rows when the
 * Japanese-Japanese or furigana setting changes.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.databases.TYPE;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.ItemVideoCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.interfaces.WordCallback;
import eup.mobi.jedictionary.model.word.GoogleTranslateJSONObject;
import eup.mobi.jedictionary.model.word.JaJaDictJSONObject;
import eup.mobi.jedictionary.model.word.Means;
import eup.mobi.jedictionary.model.word.VerbObj;
import eup.mobi.jedictionary.model.word.VideosJSONObject;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.LayoutHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.video.VideoHelper;
import eup.mobi.jedictionary.utils.word.GetWordJaJaDictHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadExample;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.utils.word.HandlerThreadSynsets;
import eup.mobi.jedictionary.utils.word.HandlerThreadVerbTable;
import eup.mobi.jedictionary.utils.word.KindMapHelper;
import eup.mobi.jedictionary.utils.word.MiniKanjiMapHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: insert adds to it, the save methods and async callbacks write
     * into its elements, and getWords hands out this same list.
     */
    private List<Word> words;
    /**
     * Kept trimmed and lowercased so the highlighting in setupRelativeViewHolder can search the
     * lowercased display text. The constructor calls trim on both values, so it needs non-null
     * strings; setNewData accepts null.
     */
    private String query, converted;
    /**
     * Holds the JaJa and video subscriptions. It is cleared in setNewData and on detach, so
     * disposed requests cannot deliver replies into a replaced list.
     */
    private CompositeDisposable compositeDisposable;
    private StringCallback otherWordClickListener, speakClickListener, imageClickListener;
    private WordCallback addMyWordListener;
    /**
     * Supplied by the caller; this adapter only queues holders on them and never starts or stops
     * them itself.
     */
    private HandlerThreadExample<MatchesViewHolder> handlerThreadExample;
    private HandlerThreadVerbTable<MatchesViewHolder> handlerThreadVerbTable;
    private HandlerThreadSynsets<MatchesViewHolder> handlerThreadSynsets;
    private ExampleCallback itemExampleClick;
    private ItemVideoCallback itemVideoCallback;
    /**
     * Shared across all MatchesViewHolders so the nested video, example and verb lists of
     * different rows can reuse each other's item views.
     */
    private RecyclerView.RecycledViewPool viewPoolVideos = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool viewPoolExamples = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool viewPoolVerbs = new RecyclerView.RecycledViewPool();
    /**
     * Most settings are read while binding, so a later notifyDataSetChanged picks up furigana,
     * JaJa and night-mode changes. The relative holder, however, reads its color and drawables
     * only once, when it is created.
     */
    private PreferenceHelper preferenceHelper;

    public WordAdapter(Context context, List<Word> words, String query, String converted,
                       StringCallback otherWordClickListener,
                       WordCallback addMyWordListener,
                       StringCallback speakClickListener,
                       StringCallback imageClickListener,
                       ExampleCallback itemExampleClick,
                       ItemVideoCallback itemVideoCallback,
                       HandlerThreadExample<MatchesViewHolder> handlerThreadExample,
                       HandlerThreadSynsets<MatchesViewHolder> handlerThreadSynsets,
                       HandlerThreadVerbTable<MatchesViewHolder> handlerThreadVerbTable) {
        this.context = context;
        this.words = words;
        this.query = query.trim().toLowerCase();
        this.converted = converted.trim().toLowerCase();
        this.otherWordClickListener = otherWordClickListener;
        this.speakClickListener = speakClickListener;
        this.addMyWordListener = addMyWordListener;
        this.imageClickListener = imageClickListener;
        this.handlerThreadExample = handlerThreadExample;
        this.handlerThreadVerbTable = handlerThreadVerbTable;
        this.handlerThreadSynsets = handlerThreadSynsets;
        this.itemExampleClick = itemExampleClick;
        this.itemVideoCallback = itemVideoCallback;
        this.compositeDisposable = new CompositeDisposable();
        this.preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    /**
     * The view type is the ordinal of the Word's TYPE, so it must match the ordinal comparisons in
     * onCreateViewHolder. Positions past the end of the list fall back to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < words.size()) return words.get(position).getType().ordinal();
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than MATCHES and AUTO_TRANSLATE gets the compact layout, so the cast to
        // WordRelativeViewHolder for RELATIVE rows in onBindViewHolder holds.
        if (viewType == TYPE.MATCHES.ordinal()) {
            return new MatchesViewHolder(LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_word_matches, parent, false));
        } else if (viewType == TYPE.AUTO_TRANSLATE.ordinal()) {
            return new WordAutoTranslateViewHolder(LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_word_auto_translate, parent, false));
        }
        return new WordRelativeViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_word_other, parent, false));
    }

    /**
     * Replaces the whole list and redraws every row. Pending Rx requests are disposed first
     * because the video callback writes into words by position and would otherwise change the new
     * list.
     */
    public void setNewData(List<Word> words, String query, String converted) {
        compositeDisposable.clear();
        this.words = words;
        // Like the constructor, these are stored trimmed and lowercased; null is kept as null.
        this.query = query == null ? null : query.trim().toLowerCase();
        this.converted = converted == null ? null : converted.trim().toLowerCase();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < words.size()) {
            Word nextWord = words.get(position);
            // Lookup key for speech, images, JaJa, videos, synsets and relative-row clicks: the
            // written form when present, otherwise the reading. For example, word "" with phonetic
            // "たべる" gives "たべる".
            String result = (nextWord.getWord() == null || nextWord.getWord().isEmpty())
                    ? nextWord.getPhonetic()
                    : nextWord.getWord();

            switch (nextWord.getType()) {
                case AUTO_TRANSLATE:
                    setupAutoTranslateViewHolder((WordAutoTranslateViewHolder) holder, nextWord);
                    break;
                case MATCHES:
                    setupMatchesViewHolder((MatchesViewHolder) holder, nextWord, result, position);
                    break;
                case RELATIVE:
                    // A relative row starts a group when it is the first row or the row above is a
                    // MATCHES row.
                    boolean isTop = position < 1 || getItemViewType(position - 1) == TYPE.MATCHES.ordinal();
                    // Judged against the whole list: with 5 words, only position 4 gets the
                    // rounded bottom.
                    boolean isBottom = position == words.size() - 1;
                    setupRelativeViewHolder((WordRelativeViewHolder) holder, nextWord, isTop, isBottom);
                    // The listener is set again on every bind because holders are reused; it
                    // captures this row's result, and empty or null keys do nothing on click.
                    holder.itemView.setOnClickListener(v -> {
                        if (result != null && !result.isEmpty()) {
                            AnimationHelper.ScaleAnimation(v, otherWordClickListener, result);
                        }
                    });
                    break;
            }
        }
    }

    private void setupAutoTranslateViewHolder(WordAutoTranslateViewHolder holder, Word nextWord) {
        // The placeholder "error" is shown as empty text for both meaning and reading. The meaning
        // must be non-null here, since equals is called on it.
        holder.meanTextView.setText(nextWord.getMeans().equals("error") ? "" : nextWord.getMeans());
        holder.wordTextView.setText(nextWord.getWord());
        holder.romajiTextView.setText((nextWord.getPhonetic() == null || !nextWord.getPhonetic().equals("error")) ? nextWord.getPhonetic() : "");
        // These buttons pass the raw word, not the result fallback that MATCHES rows use.
        holder.speakBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, speakClickListener, nextWord.getWord()));
        holder.imgBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, imageClickListener, nextWord.getWord()));
        // The add action is given to ScaleAnimation together with a 0.94 factor; when that action
        // runs, the whole Word goes to addMyWordListener.
        holder.addBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> addMyWordListener.execute(nextWord), 0.94f));
    }

    /**
     * A cached non-empty verb list is drawn at once. Otherwise the section is hidden and the
     * holder is queued, so a Word whose verb list is empty is queued again on every bind.
     */
    private void setupHandleVerbTable(MatchesViewHolder holder, Word nextWord) {
        if (nextWord.getVerbObjs() != null && !nextWord.getVerbObjs().isEmpty()) {
            holder.setupVerbTable(nextWord.getVerbObjs());
            holder.verbTableLayout.setVisibility(View.VISIBLE);
        } else {
            holder.verbTableLayout.setVisibility(View.GONE);
            handlerThreadVerbTable.queueConvertVerbTable(holder, nextWord);
        }
    }

    /**
     * Draws a relative row as one piece of a rounded group. The first row of a group shows the
     * header text with extra top margin and a rounded top, middle rows get a flat background, and
     * the list's last row gets a rounded bottom. Matches of query and converted are then colored
     * in the word and the reading, and matches of query alone in the short meaning.
     */
    private void setupRelativeViewHolder(WordRelativeViewHolder holder, Word nextWord, boolean isTop, boolean isBottom) {
        boolean isNeedDivided = isTop;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        int margin = LayoutHelper.dpToPx(2f, context);

        // Group tops get 8 dp above them to separate them from the previous row. Other rows use a
        // -4 px top margin, which pulls them up against the row above.
        if (isNeedDivided) {
            layoutParams.setMargins(margin, LayoutHelper.dpToPx(8f, context), margin, margin);
            holder.itemView.setLayoutParams(layoutParams);
            // With a query, the header is the relative_word string formatted with it and parsed as
            // HTML. Without one, the vocabulary_of_day string is shown underlined across its full
            // length.
            if (query != null && !query.trim().isEmpty()) {
                String description = context.getResources().getString(R.string.relative_word, query);
                holder.relativeWordTextView.setText(Html.fromHtml(description), TextView.BufferType.SPANNABLE);
            } else {
                String description = context.getString(R.string.vocabulary_of_day);
                SpannableString content = new SpannableString(description);
                content.setSpan(new UnderlineSpan(), 0, description.length(), 0);
                holder.relativeWordTextView.setText(content);
            }
            holder.relativeWordTextView.setVisibility(View.VISIBLE);
            // setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.setBackground(holder.bgRoundTop);
            } else {
                holder.itemView.setBackgroundDrawable(holder.bgRoundTop);
            }
        } else {
            layoutParams.setMargins(margin, -4, margin, margin);
            holder.itemView.setLayoutParams(layoutParams);
            if (isBottom) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.itemView.setBackground(holder.bgRoundBottom);
                } else {
                    holder.itemView.setBackgroundDrawable(holder.bgRoundBottom);
                }
            } else holder.itemView.setBackgroundColor(preferenceHelper.isNightMode() ? Color.parseColor("#424242") : Color.WHITE);
            holder.relativeWordTextView.setVisibility(View.GONE);
        }


        if (nextWord.getWord() != null) {
            String wordText = nextWord.getWord();
            Spannable spannable = new SpannableString(wordText);
            if (query != null && !query.isEmpty()) {

                // Only the first occurrence is colored. The search runs on the lowercased text but
                // the span is applied to the original, for example word "Tabemono" with query
                // "tabe" gives index 0 and a span over 0..4.
                int startTextIndexOf = wordText.toLowerCase().indexOf(query);
                if (startTextIndexOf >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(holder.colorWordMatches), startTextIndexOf, startTextIndexOf + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // converted is colored as well only when it differs from query, so the same range
                // is not spanned twice; the two spans may still overlap.
                if (converted != null && !query.equals(converted)) {
                    int endTextIndexOf = wordText.toLowerCase().indexOf(converted);
                    if (endTextIndexOf >= 0) {
                        spannable.setSpan(new ForegroundColorSpan(holder.colorWordMatches), endTextIndexOf, endTextIndexOf + converted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.wordTextView.setText(spannable);
            holder.wordTextView.setVisibility(View.VISIBLE);
        } else {
            holder.wordTextView.setText("");
            holder.wordTextView.setVisibility(View.GONE);
        }

        if (nextWord.getPhonetic() != null && !nextWord.getPhonetic().isEmpty()) {
            // The reading is wrapped in 「」 before searching, so offsets already count the opening
            // bracket: query "ta" in 「tabe」 starts at index 1.
            String phonetic = "「" + nextWord.getPhonetic() + "」";
            Spannable spannable = new SpannableString(phonetic);

            if (query != null && !query.isEmpty()) {
                int startTextIndexOf = phonetic.toLowerCase().indexOf(query);
                if (startTextIndexOf >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(holder.colorWordMatches), startTextIndexOf, startTextIndexOf + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (converted != null && !query.equals(converted)) {
                    int endTextIndexOf = phonetic.toLowerCase().indexOf(converted);
                    if (endTextIndexOf >= 0) {
                        spannable.setSpan(new ForegroundColorSpan(holder.colorWordMatches), endTextIndexOf, endTextIndexOf + converted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.phoneticTextView.setText(spannable);
        } else {
            holder.phoneticTextView.setText("");
        }

        // The meaning is capitalized before searching, and it highlights query only, never
        // converted.
        if (nextWord.getShort_mean() != null && !nextWord.getShort_mean().isEmpty()) {
            String mean = StringHelper.capitalizeFirstText(nextWord.getShort_mean());
            Spannable spannable = new SpannableString(mean);
            if (query != null && !query.isEmpty()) {

                int startTextIndexOf = mean.toLowerCase().indexOf(query);
                if (startTextIndexOf >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(holder.colorWordMatches), startTextIndexOf, startTextIndexOf + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.meanTextView.setText(spannable);
            holder.meanTextView.setVisibility(View.VISIBLE);
        } else {
            holder.meanTextView.setText("");
            holder.meanTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the main entry first, then each extra section. Each section either draws data already
     * cached on the Word or hides itself and asks for the data, and the button listeners are set
     * again because holders are reused.
     */
    private void setupMatchesViewHolder(MatchesViewHolder holder, Word nextWord, String result, int position) {
        String word = nextWord.getWord();
        StringBuilder furigana = new StringBuilder();
        // Furigana is built only for the ja_vi database with the setting on, and only for words of
        // at most 5 characters. Each piece from split("") is looked up in MiniKanjiMapHelper, and
        // the results are joined with spaces.
        if (preferenceHelper.getCurrentDatabaseName().equals("ja_vi") && preferenceHelper.isShowFurigana()) {
            if (word != null && word.length() <= 5) {
                ArrayList<String> lstContained = new ArrayList<>(Arrays.asList(word.split("")));
                for (String s : lstContained) {
                    if (furigana.length() == 0) furigana.append(MiniKanjiMapHelper.getResult(s));
                    else furigana.append(" ").append(MiniKanjiMapHelper.getResult(s));
                }
            }
        }

        if (word != null) {
            holder.wordTextView.setText(nextWord.getWord());
            holder.wordTextView.setVisibility(View.VISIBLE);
        } else {
            holder.wordTextView.setText("");
            holder.wordTextView.setVisibility(View.GONE);
        }

        if (nextWord.getPhonetic() != null && !nextWord.getPhonetic().isEmpty()) {
            // Spaces in the stored reading become "; ", so "a b" shows as 「a; b」. The built
            // furigana is added as a second bracket only when it is non-empty and differs from the
            // stored reading.
            String phonetic = "「" + nextWord.getPhonetic().replaceAll(" ", "; ") + "」";
            if (furigana.length() > 0 && !furigana.toString().equals(nextWord.getPhonetic()))
                phonetic = phonetic + " 「" + furigana.toString() + "」";

            holder.phoneticTextView.setText(phonetic);
            holder.phoneticTextView.setVisibility(View.VISIBLE);
        } else {
            holder.phoneticTextView.setText("");
            holder.phoneticTextView.setVisibility(View.GONE);
        }

        if (nextWord.getMeans() != null && !nextWord.getMeans().isEmpty()) {
            // The meanings field holds JSON; it is turned into HTML with kind headers and bullets,
            // or kept as raw text if parsing fails.
            String mean = convertMeansWord(nextWord.getMeans());
            holder.meanTextView.setText(Html.fromHtml(mean), TextView.BufferType.SPANNABLE);
            holder.meanTextView.setVisibility(View.VISIBLE);
        } else {
            holder.meanTextView.setText("");
            holder.meanTextView.setVisibility(View.GONE);
        }

        // Handle jaja dict
        setupHandleJaJaDict(holder, nextWord, result);

        // Handle load videos
        setupHandleVideos(holder, nextWord, result, position);

        setupHandleVerbTable(holder, nextWord);

        // Handle load examples
        setupHandleDownloadExample(holder, nextWord);

        // Handle downloadSynsets
        setupHandleDownloadSynsets(holder, nextWord, result);

        holder.speakBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, speakClickListener, result));
        holder.imgBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, imageClickListener, result));
        holder.addBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> addMyWordListener.execute(nextWord), 0.94f));
    }

    private void setupHandleVideos(MatchesViewHolder holder, Word nextWord, String result, int position) {
        if (nextWord.getVideos() == null) {
            holder.layoutVideos.setVisibility(View.GONE);

            // Only row 0 requests videos, and only when a video callback exists and the API level
            // is 17 or higher. Other rows without cached videos keep the section hidden.
            if (position == 0 && itemVideoCallback != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                compositeDisposable.add(VideoHelper.getPikaApi().searchVideo(result, 12, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(videosJSONObject -> {
                            if (videosJSONObject != null && videosJSONObject.getSong() != null) {
                                // The view is updated only if the holder still sits at the
                                // requesting position. The reply is stored on words at that
                                // position either way, so a later bind draws it without a new
                                // request.
                                if (holder.getAdapterPosition() == position)
                                    holder.setupVideos(videosJSONObject.getSong(), nextWord.getWord());
                                words.get(position).setVideos(videosJSONObject.getSong());
                            }
                        }, Throwable::printStackTrace));
            }
        } else {
            holder.setupVideos(nextWord.getVideos(), nextWord.getWord());
        }
    }

    /**
     * Accepts positions 0..size, where size appends at the end; any other position is ignored
     * without notice.
     */
    public void insert(Word word, int position) {
        if (position >= 0 && position <= words.size()) {
            words.add(position, word);
            notifyItemInserted(position);
        }
    }

    /**
     * Returns the live list, so changes made through it need a notify call before they show on
     * screen.
     */
    public List<Word> getWords() {
        return words;
    }

    /**
     * The reply is saved on the Word it was requested for, and the view is filled only while the
     * holder still shows that Word. Only the first datum is kept.
     */
    private void setupHandleJaJaDict(final MatchesViewHolder holder, Word nextWord, String result) {
        if (preferenceHelper.isShowJaJaDictionary()) {
            if (nextWord.getWordJaJaDict() != null)
                holder.setupJaJaDict(nextWord.getWordJaJaDict());
            else {
                holder.wordJaJaLayout.setVisibility(View.GONE);
                // The fallback key result, not the Word itself, is what gets looked up.
                compositeDisposable.add(GetWordJaJaDictHelper.getData().request(result)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(value -> {
                            if (value != null && value.getData() != null && !value.getData().isEmpty()) {
                                nextWord.setWordJaJaDict(value.getData().get(0));
                                int pos = holder.getAdapterPosition();
                                if (pos >= 0 && pos < words.size() && words.get(pos) == nextWord)
                                    holder.setupJaJaDict(value.getData().get(0));
                            }
                        }, Throwable::printStackTrace));
            }
        } else {
            holder.wordJaJaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a JSON array of Means into HTML. A colored ☆ line with the mapped kind names is added
     * whenever the kind differs from the last header's kind, then one ◆ line per meaning, with
     * blocks separated by <br><br>. For example, two entries that both have kind "a,b" give one ☆
     * header followed by two ◆ lines. Text that is not valid JSON is returned unchanged.
     */
    private String convertMeansWord(String rawData) {
        StringBuilder result = new StringBuilder();
        try {
            List<Means> lstMean = new Gson().fromJson(rawData, new TypeToken<List<Means>>() {
            }.getType());

            String previousKind = "";
            String meanColor = preferenceHelper.isNightMode() ? "#DCE775" : "#A32B2E";
            for (Means mean : lstMean) {
                // Null or empty kinds add no header and do not reset previousKind. So the kinds A,
                // "", A produce a single header for A.
                if (mean.getKind() != null && !mean.getKind().isEmpty() && !previousKind.equals(mean.getKind())) {
                    StringBuilder data = new StringBuilder();
                    String[] types = mean.getKind().split(",");
                    for (String type : types) {
                        data.append(data.length() == 0
                                ? KindMapHelper.getKind(type.trim(), context)
                                : (", " + KindMapHelper.getKind(type.trim(), context)));
                    }
                    // Only the very first block skips the <br><br> prefix, so the output does not
                    // start with blank lines.
                    data = result.length() == 0
                            ? new StringBuilder("☆ " + StringHelper.capitalizeFirstText(data.toString()))
                            : new StringBuilder("<br><br>☆ " + StringHelper.capitalizeFirstText(data.toString()));

                    result.append(String.format("<font color = '%s'>%s</font>", meanColor, data.toString()));
                    previousKind = mean.getKind();
                }

                StringBuilder meanData = result.length() == 0
                        ? new StringBuilder("◆ " + StringHelper.capitalizeFirstText(mean.getMean()))
                        : new StringBuilder("<br><br>◆ " + StringHelper.capitalizeFirstText(mean.getMean()));
                result.append(meanData.toString());
            }
            return result.toString();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return rawData;
        }
    }

    /**
     * null means not fetched yet, so a request is queued. An empty list means fetched with no
     * results, so the section stays hidden and no new request is made.
     */
    private void setupHandleDownloadExample(final MatchesViewHolder holder, Word nextWord) {
        List<Example> examples = nextWord.getExamples();
        if (examples != null) {
            if (!examples.isEmpty()) {
                holder.setupExample(examples);
                holder.exampleLayout.setVisibility(View.VISIBLE);
            } else holder.exampleLayout.setVisibility(View.GONE);
        } else {
            handlerThreadExample.queueGetExample(holder, nextWord);
            holder.exampleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike examples, an empty list is treated like a missing one and queued again, keyed by
     * result rather than by the Word.
     */
    private void setupHandleDownloadSynsets(MatchesViewHolder holder, Word nextWord, String result) {
        if (nextWord.getSynsets() != null && !nextWord.getSynsets().isEmpty()) {
            holder.setupSynsetLayout(nextWord.getSynsets());
            holder.synsetLayout.setVisibility(View.VISIBLE);
        } else {
            holder.synsetLayout.setVisibility(View.GONE);
            handlerThreadSynsets.queueDownloadSynsets(holder, result);
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * Writes into the Word at that index only when the index is in range, otherwise does nothing.
     * It does not notify, so the row shows the data at its next bind; the three save methods below
     * work the same way.
     */
    public void saveExample(int id, List<Example> examples) {
        if (id >= 0 && id < words.size())
            words.get(id).setExamples(examples);
    }

    public void saveVebTable(int id, List<VerbObj> verbObjs) {
        if (id >= 0 && id < words.size()) words.get(id).setVerbObjs(verbObjs);
    }

    public void saveSynsets(int id, List<GoogleTranslateJSONObject.Synset> synsets) {
        if (id >= 0 && id < words.size())
            words.get(id).setSynsets(synsets);
    }

    public void saveJaJaWord(int adapterPosition, JaJaDictJSONObject.Datum datum) {
        if (adapterPosition >= 0 && adapterPosition < words.size()) {
            words.get(adapterPosition).setWordJaJaDict(datum);
        }
    }

    /**
     * Registration follows attachment, so onEventMainThread only receives events while the adapter
     * is shown in a RecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Unregistering and disposing pending requests happen before the superclass call, so no
        // reply arrives after detachment.
        EventBus.getDefault().unregister(this);
        compositeDisposable.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Invoked by EventBus on the main thread through its onEventMainThread naming convention, so
     * nothing calls it directly. Only the JaJa and furigana toggles trigger a full redraw; other
     * setting changes are ignored here.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(@NonNull EventSettingsHelper event) {
        switch (event.getStateChange()) {
            case SHOW_JA_JA_DICT:
            case FURIGANA:
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public class WordAutoTranslateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_word_auto_translate)
        TextView wordTextView;
        @BindView(R.id.text_romanji_auto_translate)
        TextView romajiTextView;
        @BindView(R.id.text_mean_auto_translate)
        TextView meanTextView;
        @BindView(R.id.speak_btn)
        ImageButton speakBtn;
        @BindView(R.id.add_btn)
        ImageButton addBtn;
        @BindView(R.id.image_btn)
        ImageButton imgBtn;

        WordAutoTranslateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Non-static so its helpers can read the adapter's context, callbacks and shared view pools.
     * It keeps one ExampleAdapter and one furigana helper across rebinds.
     */
    public class MatchesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.word_rl)
        RelativeLayout wordLayout;
        @BindView(R.id.word_tv)
        TextView wordTextView;
        @BindView(R.id.phonetic_tv)
        TextView phoneticTextView;
        @BindView(R.id.mean_tv)
        TextView meanTextView;
        @BindView(R.id.speak_btn)
        ImageButton speakBtn;
        @BindView(R.id.add_btn)
        ImageButton addBtn;
        @BindView(R.id.image_btn)
        ImageButton imgBtn;
        @BindView(R.id.word_jaja_rl)
        RelativeLayout wordJaJaLayout;
        @BindView(R.id.word_jaja_tv)
        TextView wordJaJaTextView;
        @BindView(R.id.phonetic_jaja_tv)
        TextView phoneticJaJaTextView;
        @BindView(R.id.mean_jaja_tv)
        TextView meanJaJaTextView;
        @BindView(R.id.speak_jaja_btn)
        ImageButton speakJaJaBtn;
        @BindView(R.id.verb_table_rl)
        RelativeLayout verbTableLayout;
        @BindView(R.id.title_verb_table)
        TextView titleVerbTable;
        @BindView(R.id.verb_table_rv)
        RecyclerView verbTableRv;
        @BindView(R.id.example_rl)
        RelativeLayout exampleLayout;
        @BindView(R.id.example_title)
        TextView exampleTitle;
        @BindView(R.id.example_rv)
        RecyclerView exampleRV;
        @BindView(R.id.synset_rl)
        RelativeLayout synsetLayout;
        @BindView(R.id.synset_title_tv)
        TextView synsetTitleTextView;
        @BindView(R.id.synset_pos_tv)
        TextView synsetPosTextView;
        @BindView(R.id.synset_words_tv)
        TextView synsetWordsTextView;
        @BindView(R.id.layout_video)
        RelativeLayout layoutVideos;
        @BindView(R.id.rv_video)
        RecyclerView videoRV;

        @BindString(R.string.synonym_of)
        String synonymOf;
        /**
         * Created together with the ExampleAdapter on the first non-empty example list and reused
         * afterwards.
         */
        private HandlerThreadFurigana<ExampleAdapter.ViewHolder> mHandlerFurigana;
        private ExampleAdapter adapter;

        public MatchesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Builds three texts: a title from the first synset's base form through the synonym_of
         * format, the parts of speech joined by ", ", and one bullet line per entry listing its
         * synonyms. For example, synonyms ["big","large"] give " •  big, large .\n", and ["big"]
         * alone gives " •  big .\n".
         */
        public void setupSynsetLayout(List<GoogleTranslateJSONObject.Synset> synsets) {
            StringBuilder posText = new StringBuilder();
            StringBuilder synonym = new StringBuilder();
            String firstWord = "";
            for (GoogleTranslateJSONObject.Synset synset : synsets) {
                // Once set by the first synset, firstWord is no longer empty, so later synsets
                // cannot change the title.
                if (firstWord.isEmpty()) {
                    firstWord = String.format(synonymOf, synset.getBaseForm());
                }
                if (posText.length() == 0) {
                    posText.append(synset.getPos());
                } else posText.append(", ").append(synset.getPos());
                if (synset.getEntry() != null && !synset.getEntry().isEmpty()) {
                    for (GoogleTranslateJSONObject.Entry2 item : synset.getEntry()) {
                        if (item.getSynonym() != null && !item.getSynonym().isEmpty()) {
                            for (int i = 0; i < item.getSynonym().size(); i++) {
                                if (i == 0) {
                                    if (item.getSynonym().size() == 1)
                                        synonym.append(" •  ").append(item.getSynonym().get(0)).append(" .\n");
                                    else
                                        synonym.append(" •  ").append(item.getSynonym().get(0));
                                } else if (i == item.getSynonym().size() - 1)
                                    synonym.append(", ").append(item.getSynonym().get(i)).append(" .\n");
                                else
                                    synonym.append(", ").append(item.getSynonym().get(i));
                            }
                        }
                    }
                }
            }

            // The section is hidden only when all three texts came out empty, which is the result
            // for an empty synsets list.
            if (firstWord.isEmpty() && posText.length() == 0 && synonym.length() == 0) {
                synsetLayout.setVisibility(View.GONE);
            } else {
                synsetTitleTextView.setText(Html.fromHtml(firstWord), TextView.BufferType.SPANNABLE);
                synsetPosTextView.setText(posText.toString());
                makeSynsetClickableTextView(synonym.toString());
                synsetLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Each match of \w+ becomes a clickable span that sends that word to
         * otherWordClickListener. LinkMovementMethod is needed for the spans to receive taps.
         */
        private void makeSynsetClickableTextView(String words) {
            SpannableString spannableWords = new SpannableString(words);
            Matcher matcher = Pattern.compile("\\w+").matcher(spannableWords);
            while (matcher.find()) {
                final String tag = matcher.group(0);
                //noinspection NullableProblems
                ClickableSpan myClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        if (otherWordClickListener != null && tag != null)
                            otherWordClickListener.execute(tag);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                };
                spannableWords.setSpan(myClickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            synsetWordsTextView.setText(spannableWords);
            synsetWordsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * The first call creates the furigana helper and the ExampleAdapter and attaches the
         * shared pool; later calls only swap in the new data.
         */
        public void setupExample(List<Example> examples) {
            if (examples != null && !examples.isEmpty()) {
                if (adapter == null) {
                    setupHandlerFurigana();
                    adapter = new ExampleAdapter(context, mHandlerFurigana, examples, itemExampleClick, speakClickListener);
                    exampleRV.setHasFixedSize(true);
                    exampleRV.setRecycledViewPool(viewPoolExamples);
                    exampleRV.setAdapter(adapter);
                } else adapter.setNewData(examples);
                exampleLayout.setVisibility(View.VISIBLE);
            } else exampleLayout.setVisibility(View.GONE);
        }

        /**
         * In the meaning, newlines become <br/> and the HTML is reduced to plain text, keeping the
         * line breaks. Any leftover tag-like text is then removed. A Datum with a null word hides
         * the section.
         */
        public void setupJaJaDict(JaJaDictJSONObject.Datum word) {
            if (word != null && word.getWord() != null) {
                wordJaJaTextView.setText(word.getWord());
                phoneticJaJaTextView.setText("「" + word.getPhonetic() + "」");
                meanJaJaTextView.setText(Html.fromHtml(word.getMeans().replaceAll("\n", "<br/>")).toString().replaceAll("<[^>]*>", ""));
                wordJaJaLayout.setVisibility(View.VISIBLE);
                speakJaJaBtn.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, speakClickListener, word.getWord()));
            } else wordJaJaLayout.setVisibility(View.GONE);
        }

        /**
         * A new VideoAdapter is made on each call; callers pass the Word's written form as result.
         */
        public void setupVideos(List<VideosJSONObject.Song> videos, String result) {
            if (videos != null && !videos.isEmpty()) {
                videoRV.setAdapter(new VideoAdapter(context, videos, result, itemVideoCallback));
                videoRV.setRecycledViewPool(viewPoolVideos);
                layoutVideos.setVisibility(View.VISIBLE);
            } else layoutVideos.setVisibility(View.GONE);
        }

        /**
         * Nested scrolling is turned off so the table scrolls with the outer list; a new
         * VerbAdapter is set on each call.
         */
        public void setupVerbTable(List<VerbObj> verbObjs) {
            if (verbObjs != null && !verbObjs.isEmpty()) {
                verbTableRv.setHasFixedSize(true);
                verbTableRv.setRecycledViewPool(viewPoolVerbs);
                verbTableRv.setNestedScrollingEnabled(false);
                verbTableRv.setAdapter(new VerbAdapter(verbObjs, context));
                verbTableLayout.setVisibility(View.VISIBLE);
            } else verbTableLayout.setVisibility(View.GONE);
        }

        /**
         * The Handler is created on the binding thread, normally the main thread, and given to the
         * helper. The listener fills an example's furigana view only when both the holder and the
         * text are non-null.
         */
        private void setupHandlerFurigana() {
            Handler handler = new Handler();
            mHandlerFurigana = new HandlerThreadFurigana<>(handler, context, 1);
            mHandlerFurigana.setHandlerFuriganaListener((viewHolder, furigana) -> {
                if (viewHolder != null && furigana != null)
                    viewHolder.getExampleFuriganaView().text_set(furigana, -1, -1);
            });
            mHandlerFurigana.start();
            mHandlerFurigana.getLooper();
        }
    }

    /**
     * Reads the highlight color and both rounded backgrounds once, from the night-mode setting at
     * creation. A holder made before a night-mode switch keeps its old drawables.
     */
    public class WordRelativeViewHolder extends RecyclerView.ViewHolder {
        @ColorInt
        int colorWordMatches;
        Drawable bgRoundTop, bgRoundBottom;

        @BindView(R.id.word_tv)
        TextView wordTextView;
        @BindView(R.id.phonetic_tv)
        TextView phoneticTextView;
        @BindView(R.id.mean_tv)
        TextView meanTextView;
        @BindView(R.id.text_relative_word)
        TextView relativeWordTextView;

        WordRelativeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            boolean isNightMode = preferenceHelper.isNightMode();

            // From API 16 the color is the TextView's own highlight color. Below that it is the
            // accent color in night mode and the primary color otherwise.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                colorWordMatches = wordTextView.getHighlightColor();
            } else {
                colorWordMatches = ContextCompat.getColor(context, isNightMode
                        ? R.color.colorAccent
                        : R.color.colorPrimary);
            }

            bgRoundTop = ContextCompat.getDrawable(context, isNightMode ? R.drawable.bg_round_top_night : R.drawable.bg_round_top);
            bgRoundBottom = ContextCompat.getDrawable(context, isNightMode ? R.drawable.bg_round_bottom_night : R.drawable.bg_round_bottom);
        }
    }
}
