"""Japanese text work for the stand-in server: words, base forms and readings from Debian's mecab
(ipadic), romaji from Debian's kakasi, and glosses from the sample dictionary databases the app
downloads (data/<name>.db or data/<name>.db.zip, table word(word, phonetic, short_mean, means,
tag, seq))."""
import functools
import json
import os
import re
import sqlite3
import subprocess
import threading
import zipfile
from collections import namedtuple

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
UNZIPPED = os.path.join(HERE, "run", "db")

# Language code (as the app sends it) -> dictionary database of that language.
DICTIONARIES = {"en": "jaen3", "vi": "ja_vi", "vn": "ja_vi", "zh-CN": "ja_cn", "zh": "ja_cn",
                "cn": "ja_cn", "zh-TW": "ja_tw", "ko": "ja_ko"}
JAPANESE = re.compile(r"[\u3040-\u30ff\u3400-\u9fff\uff66-\uff9f]")
KANJI = re.compile(r"[\u3400-\u9fff々]")
PUNCTUATION = {"。": ".", "、": ",", "！": "!", "？": "?", "「": "\"", "」": "\"", "・": " ", "　": " "}
# parts of speech that carry a meaning of their own (the rest: particles, auxiliaries, symbols)
CONTENT = ("名詞", "動詞", "形容詞", "副詞", "連体詞", "接続詞", "感動詞")
Morpheme = namedtuple("Morpheme", "surface pos pos1 base reading pron")
_unzip_lock = threading.Lock()


@functools.lru_cache(maxsize=4096)
def morphemes(text):
    """mecab's analysis of the text: one Morpheme per word, unknown readings left as the
    surface."""
    out = subprocess.run(["mecab"], input=text.encode("utf-8"), stdout=subprocess.PIPE,
                         check=True).stdout.decode("utf-8")
    found = []
    for line in out.splitlines():
        if "\t" not in line:
            continue
        surface, features = line.split("\t", 1)
        f = features.split(",") + ["*"] * 9
        found.append(Morpheme(surface, f[0], f[1], f[6] if f[6] != "*" else surface,
                              f[7] if f[7] != "*" else surface, f[8] if f[8] != "*" else surface))
    return tuple(found)


def tokens(text):
    return [m.surface for m in morphemes(text)]


def is_content(m):
    return m.pos in CONTENT and m.pos1 not in ("数", "非自立", "接尾")


def to_hiragana(kana):
    return "".join(chr(ord(c) - 0x60) if "ァ" <= c <= "ヶ" else c for c in kana)


def hiragana(text):
    return "".join(to_hiragana(m.reading) for m in morphemes(text))


def pronunciation(text):
    """How the text sounds, in katakana (long vowels as ー, particle は as ワ)."""
    return "".join(m.pron for m in morphemes(text))


@functools.lru_cache(maxsize=4096)
def kana_romaji(kana):
    out = subprocess.run(["kakasi", "-i", "utf8", "-o", "utf8", "-Ka", "-Ha", "-Ja"],
                         input=kana.encode("utf-8"), stdout=subprocess.PIPE, check=True).stdout
    return out.decode("utf-8").strip()


def romaji(text):
    """Romaji of the text, word by word (particles as pronounced: は wa, へ e, を o)."""
    words, previous = [], None
    for m in morphemes(text):
        if m.surface in PUNCTUATION:
            words.append(PUNCTUATION[m.surface])
        elif m.pos1 == "数" and m.surface.isdigit():
            digits = str(int(m.surface))
            if previous is not None and previous.pos1 == "数" and previous.surface.isdigit():
                words[-1] += digits
            else:
                words.append(digits)
        else:
            kana = m.pron if m.pos == "助詞" else m.reading
            # auxiliaries and the linking て join the word before them
            if words and (m.pos == "助動詞" or m.pos1 == "接続助詞" and m.surface in ("て", "で")):
                words[-1] += kana
            else:
                words.append(kana)
        previous = m
    roman = " ".join(kana_romaji(w) if JAPANESE.search(w) else w for w in words)
    return re.sub(r" ([.,!?])", r"\1", roman).strip()


def ruby(text):
    """The text as HTML with <ruby>漢字<rt>かんじ</rt></ruby> over each word holding kanji; the
    kana the word shares with its reading at either end stay outside the ruby."""
    html = []
    for m in morphemes(text):
        if not KANJI.search(m.surface):
            html.append(m.surface)
            continue
        surface, reading = m.surface, to_hiragana(m.reading)
        head = tail = ""
        while len(surface) > 1 and surface[-1] == reading[-1:] and not KANJI.match(surface[-1]):
            tail, surface, reading = surface[-1] + tail, surface[:-1], reading[:-1]
        while len(surface) > 1 and surface[0] == reading[:1] and not KANJI.match(surface[0]):
            head, surface, reading = head + surface[0], surface[1:], reading[1:]
        html.append("%s<ruby>%s<rt>%s</rt></ruby>%s" % (head, surface, reading, tail))
    return "".join(html)


def sentences(text):
    return [s for s in re.split(r"(?<=[。！？!?\n])", text) if s.strip()]


def is_japanese(text):
    return bool(JAPANESE.search(text))


def database(lang):
    """Path of the dictionary database for a language code, or None when none ships."""
    name = DICTIONARIES.get(lang)
    if name is None:
        return None
    plain = os.path.join(DATA, name + ".db")
    if os.path.exists(plain):
        return plain
    packed = os.path.join(DATA, name + ".db.zip")
    if not os.path.exists(packed):
        return None
    target = os.path.join(UNZIPPED, name + ".db")
    with _unzip_lock:
        if not os.path.exists(target) or os.path.getmtime(target) < os.path.getmtime(packed):
            os.makedirs(UNZIPPED, exist_ok=True)
            with zipfile.ZipFile(packed) as z, open(target + ".part", "wb") as out:
                out.write(z.read(name + ".db"))
            os.replace(target + ".part", target)
    return target


ENTRY = "SELECT word, phonetic, short_mean, means, tag FROM word "


def _entry(row):
    return dict(zip(("word", "phonetic", "short_mean", "means", "tag"), row)) if row else None


class Dictionary:
    """Read-only lookups in one language's dictionary database."""

    def __init__(self, lang):
        path = database(lang)
        self.db = sqlite3.connect("file:%s?mode=ro" % path, uri=True) if path else None

    def __bool__(self):
        return self.db is not None

    def __enter__(self):
        return self

    def __exit__(self, *exc):
        if self.db:
            self.db.close()

    def entry(self, word):
        """The best entry whose headword is the word, else one of whose readings is."""
        return _entry(self.db.execute(
            ENTRY + "WHERE word = ? OR (' ' || phonetic || ' ') LIKE ? "
            "ORDER BY word = ? DESC, seq LIMIT 1", (word, "% " + word + " %", word)).fetchone())

    def headword(self, word):
        return _entry(self.db.execute(ENTRY + "WHERE word = ? ORDER BY seq LIMIT 1", (word,)).fetchone())

    def lookup(self, m):
        """The entry for a word as written (its base form first), or None."""
        for form in dict.fromkeys((m.base, m.surface)):
            found = self.headword(form)
            if found:
                return found
        return self.entry(to_hiragana(m.reading)) if not KANJI.search(m.surface) else None

    def words(self, text):
        """The text's words with their entries: a run of two to four of mecab's words that is a
        headword (女の子, お金), else one word, looked up when it has a meaning of its own.
        Yields (first Morpheme, surface, entry or None)."""
        found = morphemes(text)
        i = 0
        while i < len(found):
            for j in range(min(len(found), i + 4), i + 1, -1):
                surface = "".join(m.surface for m in found[i:j])
                entry = self.headword(surface)
                if entry:
                    yield found[i], surface, entry
                    i = j
                    break
            else:
                m = found[i]
                yield m, m.surface, self.lookup(m) if is_content(m) else None
                i += 1

    def by_meaning(self, meaning):
        """Entries one of whose short meanings is the given text (case-insensitive)."""
        meaning = meaning.strip().lower()
        rows = self.db.execute(ENTRY + "WHERE short_mean LIKE ? ORDER BY seq", ("%" + meaning + "%",))
        return [_entry(r) for r in rows if meaning in (g.lower() for g in glosses(r[2]))]

    def levels(self, text):
        """How many of the text's words are of each JLPT level: [N1, N2, N3, N4, N5]."""
        counts = [0] * 5
        for _, _, entry in self.words(text):
            found = level(entry)
            if found:
                counts[found - 1] += 1
        return counts


def glosses(short_mean):
    """The separate meanings of a short_mean text."""
    return [g.strip() for g in re.split(r"[;,、；，]", short_mean or "") if g.strip()]


def means(entry):
    """The entry's meanings as the list of {mean, kind} it stores, or [] when unreadable."""
    try:
        value = json.loads(entry["means"] or "[]")
    except ValueError:
        return []
    return [m for m in value if isinstance(m, dict) and m.get("mean")]


def level(entry):
    """JLPT level 1-5 from the entry's tag ("n3..."), or None."""
    found = re.match(r"n([1-5])", entry["tag"] or "") if entry else None
    return int(found.group(1)) if found else None
