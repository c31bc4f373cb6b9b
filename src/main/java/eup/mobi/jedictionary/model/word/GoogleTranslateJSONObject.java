package eup.mobi.jedictionary.model.word;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the translate endpoint in its dj=1 form: {"sentences":[{"trans"},{"translit","src_translit"}],
 * "synsets":[{"pos","base_form","entry":[{"synonym":[...]}]}],"spell":{"spell_res"}}.
 */
public class GoogleTranslateJSONObject {
    private List<Sentence> sentences;
    private List<Synset> synsets;
    /**
     * The spelling the endpoint suggests for a mistyped query (dt=qca); absent otherwise.
     */
    private Spell spell;

    public List<Sentence> getSentences() {
        return sentences;
    }

    public List<Synset> getSynsets() {
        return synsets;
    }

    public Spell getSpell() {
        return spell;
    }

    public static class Sentence {
        private String trans;
        /**
         * Romaji of the source text; sent in a sentence entry of its own.
         */
        @SerializedName("src_translit")
        private String srcTranslit;
        /**
         * Romaji of the translation, when it is Japanese; in the same entry.
         */
        private String translit;

        public String getTrans() {
            return trans;
        }

        public String getSrcTranslit() {
            return srcTranslit;
        }

        public String getTranslit() {
            return translit;
        }
    }

    public static class Synset {
        private String pos;
        @SerializedName("base_form")
        private String baseForm;
        private List<Entry2> entry;

        public String getPos() {
            return pos;
        }

        public String getBaseForm() {
            return baseForm;
        }

        public List<Entry2> getEntry() {
            return entry;
        }
    }

    public static class Entry2 {
        private List<String> synonym;

        public List<String> getSynonym() {
            return synonym;
        }
    }

    public static class Spell {
        @SerializedName("spell_res")
        private String spellRes;

        public String getSpellRes() {
            return spellRes;
        }
    }
}
