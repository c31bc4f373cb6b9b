"""Machine translation for the stand-in translate hosts: Japanese is cut into words by mecab and
each word glossed from the sample dictionary of the target language; the other way, words are
found by their meaning. The reply is the translate endpoint's dj=1 JSON (sentences with
trans/orig and translit/src_translit, dict, synsets)."""
import difflib
import re

from japanese import (PUNCTUATION, Dictionary, glosses, is_content, is_japanese, means,
                      morphemes, romaji, sentences)

# dictionary "kind" codes (edict style) -> part of speech names of the reply
KINDS = (("adj", "adjective"), ("adv", "adverb"), ("v", "verb"), ("n", "noun"), ("pn", "pronoun"),
         ("conj", "conjunction"), ("int", "interjection"), ("prt", "particle"), ("pref", "prefix"),
         ("suf", "suffix"), ("ctr", "noun"), ("exp", "phrase"))
NO_SPACES = ("zh-CN", "zh-TW", "zh", "ja")
LATIN_PUNCTUATION = {latin: ja for ja, latin in PUNCTUATION.items() if latin.strip() and latin != '"'}


def pos_name(kind):
    for prefix, name in KINDS:
        if (kind or "").startswith(prefix):
            return name
    return "noun"


def gloss(dic, text, tl):
    """The Japanese text word by word in the dictionary's language, and how many words were
    found in it."""
    words, found, previous = [], 0, None
    for m, surface, entry in dic.words(text):
        meaning = glosses(entry["short_mean"])[:1] if entry else []
        if surface in PUNCTUATION:
            words.append(PUNCTUATION[surface])
        elif m.pos1 == "数":
            words.append(surface.translate({c: c - 0xFEE0 for c in range(0xFF10, 0xFF1A)}))
        elif m.base == "する" and previous and previous.pos1 == "サ変接続":
            pass  # 発表する: the noun's meaning says it
        elif meaning:
            words.append(meaning[0])
            found += 1
        elif is_content(m):
            words.append(romaji(surface).title() if m.pos1 == "固有名詞" else surface)
        previous = m
    joined = ("" if tl in NO_SPACES else " ").join(words)
    joined = re.sub(r" ([.,!?])", r"\1", joined).strip()
    if text.rstrip()[-1:] in "。！？":
        joined = joined[:1].upper() + joined[1:]
    return joined, found


def unglossed(dic, text):
    """Japanese words for a text in the dictionary's language (the whole text as one meaning,
    else word by word), and how many were found."""
    whole = dic.by_meaning(text)
    if whole:
        return whole[0]["word"], 1
    words, found = [], 0
    for word in re.findall(r"\w+|[^\w\s]", text):
        hits = dic.by_meaning(word) or dic.by_meaning("to " + word)
        words.append(hits[0]["word"] if hits else LATIN_PUNCTUATION.get(word, word))
        found += bool(hits)
    return "".join(words), found


def spelling(dic, text):
    """The text with each word that no meaning in the dictionary uses replaced by the closest one
    that does, or None when every word is known."""
    vocabulary = {w for (short_mean,) in dic.db.execute("SELECT short_mean FROM word")
                  for g in glosses(short_mean) for w in re.findall(r"\w+", g.lower())}
    changed = False

    def closest(found):
        nonlocal changed
        word = found.group(0)
        if word.lower() in vocabulary or word.isdigit():
            return word
        close = difflib.get_close_matches(word.lower(), vocabulary, n=1, cutoff=0.75)
        changed = changed or bool(close)
        return close[0] if close else word
    suggestion = re.sub(r"\w+", closest, text)
    return suggestion if changed else None


def translate(sl, tl, text):
    """The dj=1 reply for text from sl to tl, or None when no word of it could be translated and
    no other spelling can be suggested."""
    if sl == "auto":
        sl = "ja" if is_japanese(text) else "en"
    parts = sentences(text) if sl == "ja" else [s for s in re.split(r"(?<=[.!?\n])\s*", text) if s]
    out, total, spell = [], 0, None
    for part in parts:
        trans, found = part, 1
        if sl != tl and "ja" in (sl, tl):
            with Dictionary(tl if sl == "ja" else sl) as dic:
                if not dic:
                    return None
                trans, found = gloss(dic, part, tl) if sl == "ja" else unglossed(dic, part)
        elif sl != tl:
            with Dictionary(sl) as source, Dictionary(tl) as target:
                if not source or not target:
                    return None
                japanese_text, found = unglossed(source, part)
                trans, found = gloss(target, japanese_text, tl) if found else (part, 0)
        out.append({"trans": trans, "orig": part})
        total += found
    if sl != "ja" and sl != tl:
        with Dictionary(sl) as dic:
            spell = spelling(dic, text)
    elif not is_japanese(text):  # no Japanese in it: spelled as in the dictionary's language
        with Dictionary(tl) as dic:
            spell = spelling(dic, text) if dic else None
    if not total and not spell:
        return None
    if tl not in NO_SPACES:  # the sentences read as one text when joined
        for sentence in out[:-1]:
            sentence["trans"] += " "
    translit = {}
    if tl == "ja":
        translit["translit"] = romaji("".join(s["trans"] for s in out))
    if sl == "ja":
        translit["src_translit"] = romaji(text)
    reply = {"sentences": out + ([translit] if translit else []), "src": sl}
    if spell:
        reply["spell"] = {"spell_res": spell}
    if sl == "ja" and sl != tl:
        words = dictionary_words(tl, text)
        if words:
            reply["dict"] = dict_entry(tl, words[0])
            reply["synsets"] = synsets(tl, words[0])
    return reply


def dictionary_words(tl, text):
    """The dictionary entry of the text when it is one word, as [entry], else []."""
    with Dictionary(tl) as dic:
        if not dic:
            return []
        found = dic.entry(text.strip())
        if not found:
            content = [m for m in morphemes(text.strip()) if is_content(m)]
            found = dic.lookup(content[0]) if len(content) == 1 else None
        return [found] if found else []


def dict_entry(tl, entry):
    """The reply's "dict" item for one entry: its meanings grouped by part of speech."""
    groups = {}
    for m in means(entry) or [{"mean": entry["short_mean"], "kind": "n"}]:
        groups.setdefault(pos_name(m.get("kind")), []).extend(glosses(m["mean"]))
    with Dictionary(tl) as dic:
        return [{"pos": pos, "terms": terms, "base_form": entry["word"],
                 "entry": [{"word": t, "score": round(1.0 / (i + 1), 3),
                            "reverse_translation": [e["word"] for e in dic.by_meaning(t)][:5]}
                           for i, t in enumerate(terms)]}
                for pos, terms in groups.items()]


def synsets(tl, entry):
    """Japanese words that share a meaning with the entry, one synonym set per shared meaning."""
    with Dictionary(tl) as dic:
        sets = []
        for meaning in glosses(entry["short_mean"])[:3]:
            others = [e["word"] for e in dic.by_meaning(meaning) if e["word"] != entry["word"]]
            if others:
                sets.append({"synonym": others[:6]})
    kinds = means(entry)
    return [{"pos": pos_name(kinds[0].get("kind") if kinds else "n"), "base_form": entry["word"],
             "entry": sets}] if sets else []
