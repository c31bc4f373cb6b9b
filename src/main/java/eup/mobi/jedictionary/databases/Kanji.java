/*
 * Holds one row of the kanji table: integer id, grade, jlpt, seq, stroke and remember values and
 * the kanji, kun, mean and on strings. It is saved and loaded through DBFlow by way of its
 * BaseModel base and the Kanji_Table adapter, and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order, since a
 * Parcel is read back by position.
 */
package eup.mobi.jedictionary.databases;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Kanji extends BaseModel implements Parcelable {
    /**
     * Primary key of the kanji table; inserts, updates, deletes and exists checks all match rows
     * by it.
     */
    private int    id;
    private int    grade;
    private int    jlpt;
    private String kanji;
    private String kun;
    private String mean;
    private String on;
    private int    seq;
    private int    stroke;
    private int    remember;

    public Kanji() {
    }

    public Kanji(int id, int grade, int jlpt, String kanji, String kun, String mean, String on, int seq, int stroke, int remember) {
        this.id = id;
        this.grade = grade;
        this.jlpt = jlpt;
        this.kanji = kanji;
        this.kun = kun;
        this.mean = mean;
        this.on = on;
        this.seq = seq;
        this.stroke = stroke;
        this.remember = remember;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three ints, four strings, then three ints.
     * If one side changes order or gains a field without the other, later values land in the wrong
     * fields.
     */
    protected Kanji(Parcel in) {
        id = in.readInt();
        grade = in.readInt();
        jlpt = in.readInt();
        kanji = in.readString();
        kun = in.readString();
        mean = in.readString();
        on = in.readString();
        seq = in.readInt();
        stroke = in.readInt();
        remember = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getJlpt() {
        return jlpt;
    }

    public void setJlpt(int jlpt) {
        this.jlpt = jlpt;
    }

    public String getKanji() {
        return kanji;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public String getKun() {
        return kun;
    }

    public void setKun(String kun) {
        this.kun = kun;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public int getRemember() {
        return remember;
    }

    public void setRemember(int remember) {
        this.remember = remember;
    }


    /**
     * Returns 0 because no field holds a file descriptor, the only special content Android asks to
     * be flagged here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(grade);
        dest.writeInt(jlpt);
        dest.writeString(kanji);
        dest.writeString(kun);
        dest.writeString(mean);
        dest.writeString(on);
        dest.writeInt(seq);
        dest.writeInt(stroke);
        dest.writeInt(remember);
    }

    /**
     * Android uses this to rebuild Kanji objects and arrays when unparcelling, for example from an
     * Intent extra or a Bundle.
     */
    public static final Creator<Kanji> CREATOR = new Creator<Kanji>() {
        @Override
        public Kanji createFromParcel(Parcel in) {
            return new Kanji(in);
        }

        @Override
        public Kanji[] newArray(int size) {
            return new Kanji[size];
        }
    };
}
