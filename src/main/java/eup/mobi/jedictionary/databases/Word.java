/*
 * Dictionary word that crosses screens as a Parcelable. Only the ten stored columns go through the
 * parcel, written and read back field by field in one fixed order, and CREATOR rebuilds a Word
 * from that stream. The search extras are not written, so on a Word read back from a parcel type,
 * examples, synsets, verbObjs, videos and wordJaJaDict are all null, and a receiving screen has to
 * fill them again if it needs them.
 */
package eup.mobi.jedictionary.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

import eup.mobi.jedictionary.model.word.GoogleTranslateJSONObject;
import eup.mobi.jedictionary.model.word.JaJaDictJSONObject;
import eup.mobi.jedictionary.model.word.VerbObj;
import eup.mobi.jedictionary.model.word.VideosJSONObject;

import java.util.List;

/**
 * One `word` row of the dictionary. Besides the ten columns it carries what a search result
 * gathers in memory (match type, examples, synsets, verb table, videos, JA-JA entry); those are
 * neither stored nor parcelled.
 */
public class Word extends BaseModel implements Parcelable {
    private int    id;
    private String word;
    private String phonetic;
    private String short_mean;
    private String tag;
    private String link;
    private String des;
    private String means;
    /**
     * seq is a plain int, so an unset value is 0 rather than null, both in memory and after a
     * parcel round trip.
     */
    private int    seq;
    /**
     * Kept as an int, unlike Entry's boolean remember. Its values are not interpreted in this
     * class.
     */
    private int    remember;

    /**
     * Null until setType is called, and lost when the Word is parcelled.
     */
    private TYPE type;
    private List<Example> examples;
    private List<GoogleTranslateJSONObject.Synset> synsets;
    private List<VerbObj> verbObjs;
    private List<VideosJSONObject.Song> videos;
    private JaJaDictJSONObject.Datum wordJaJaDict;

    public Word() {
    }

    /**
     * Must read in the order writeToParcel writes: one int, seven strings, two ints.
     */
    protected Word(Parcel in) {
        // Strings may be null: Parcel records a null string and readString returns null, so empty
        // columns survive the round trip.
        id = in.readInt();
        word = in.readString();
        phonetic = in.readString();
        short_mean = in.readString();
        tag = in.readString();
        link = in.readString();
        des = in.readString();
        means = in.readString();
        // seq and remember follow the seven strings. Reading them earlier would shift every value
        // after them.
        seq = in.readInt();
        remember = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getShort_mean() {
        return short_mean;
    }

    public void setShort_mean(String short_mean) {
        this.short_mean = short_mean;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getMeans() {
        return means;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getRemember() {
        return remember;
    }

    public void setRemember(int remember) {
        this.remember = remember;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public List<Example> getExamples() {
        return examples;
    }

    public void setExamples(List<Example> examples) {
        this.examples = examples;
    }

    public List<GoogleTranslateJSONObject.Synset> getSynsets() {
        return synsets;
    }

    public void setSynsets(List<GoogleTranslateJSONObject.Synset> synsets) {
        this.synsets = synsets;
    }

    public List<VerbObj> getVerbObjs() {
        return verbObjs;
    }

    public void setVerbObjs(List<VerbObj> verbObjs) {
        this.verbObjs = verbObjs;
    }

    public List<VideosJSONObject.Song> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosJSONObject.Song> videos) {
        this.videos = videos;
    }

    public JaJaDictJSONObject.Datum getWordJaJaDict() {
        return wordJaJaDict;
    }

    public void setWordJaJaDict(JaJaDictJSONObject.Datum wordJaJaDict) {
        this.wordJaJaDict = wordJaJaDict;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Any change to this order must be mirrored in Word(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, so the same ten values are written whatever the caller asks.
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeString(phonetic);
        dest.writeString(short_mean);
        dest.writeString(tag);
        dest.writeString(link);
        dest.writeString(des);
        dest.writeString(means);
        dest.writeInt(seq);
        dest.writeInt(remember);
    }

    /**
     * Android uses CREATOR to rebuild a Word from a Bundle or Intent, and newArray to size arrays
     * of Word read from a parcel.
     */
    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            // Delegates to the protected constructor so that the read order lives in one place.
            return new Word(in);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}
