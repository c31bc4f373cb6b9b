"""The stand-in hosts: each route answers one of the app's calls from the files in data/ (the
dictionaries) and content/ (news, community translations, ja-ja entries, songs, JLPT tests),
or through the engines (translation, handwriting, OCR, speech, pictures)."""
import hashlib
import html
import io
import json
import math
import os
import re
import subprocess
import threading
import zipfile
from urllib.parse import parse_qs, quote

import engines
import japanese
import translate
from server import HERE, Reply, json_reply, route, text_reply

DATA = os.path.join(HERE, "data")
CONTENT = os.path.join(HERE, "content")


def load(name):
    with open(os.path.join(CONTENT, name), encoding="utf-8") as f:
        return json.load(f)


def png(seed):
    return Reply(engines.picture(seed), "image/png")


def mp3(name):
    path = engines.audio_path(name)
    if path is None:
        return text_reply("no such audio", 404)
    with open(path, "rb") as f:
        return Reply(f.read(), "audio/mpeg")


def not_found(what):
    return text_reply("no such %s" % what, 404)


# ---- dict-host.example: the dictionary databases the app downloads -------------------------

@route("dict-host.example", "GET", "/apps/{app}/{file}")
def dictionary_zip(req, app, file):
    name = file[:-len(".db.zip")] if file.endswith(".db.zip") else None
    if not name or not re.fullmatch(r"[\w-]+", name):
        return not_found("dictionary")
    packed = os.path.join(DATA, file)
    if os.path.exists(packed):
        with open(packed, "rb") as f:
            return Reply(f.read(), "application/zip")
    plain = os.path.join(DATA, name + ".db")
    if os.path.exists(plain):
        out = io.BytesIO()
        with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
            z.write(plain, name + ".db")
        return Reply(out.getvalue(), "application/zip")
    return not_found("dictionary")


# ---- news-dict.example: news lists and articles; NHK hosts: their pictures and audio --------

class News:
    """The stored news items (content/news.json) as the news API serves them."""

    def __init__(self):
        stored = load("news.json")
        self.items = {}
        self.lists = {}
        for kind in ("easy", "normal"):
            items = sorted(stored[kind], key=lambda n: n["pubDate"], reverse=True)
            for item in items:
                item["easy"] = kind == "easy"
                self.items[item["id"]] = item
            self.lists[kind] = items

    @staticmethod
    def day(item):
        return item["pubDate"][:10].replace("-", "")

    def image(self, item):
        """As the news API names pictures: easy ones "<id>.jpg", normal ones "../<day>/<id>.jpg"."""
        return item["id"] + ".jpg" if item["easy"] else "../%s/%s.jpg" % (self.day(item), item["id"])

    @staticmethod
    def html(item, text):
        return japanese.ruby(text) if item["easy"] else html.escape(text)

    @staticmethod
    def text(item):
        return "。".join([item["title"]] + item["body"] + item.get("more", []))

    def levels(self, item):
        with japanese.Dictionary("en") as dic:
            return dic.levels(self.text(item)) if dic else [0] * 5

    def summary(self, item):
        return {"id": item["id"], "title": self.html(item, item["title"]), "pubDate": item["pubDate"],
                "image": self.image(item), "jlpt": self.levels(item)}

    def article(self, item):
        if item["easy"]:
            link = "https://www3.nhk.or.jp/news/easy/%s/%s.html" % (item["id"], item["id"])
            audio = item["id"] + ".mp4"
        else:
            link = "https://www3.nhk.or.jp/news/html/%s/%s.html" % (self.day(item), item["id"])
            audio = "https://www3.nhk.or.jp/news/html/%s/%s.mp3" % (self.day(item), item["id"])
        paragraphs = lambda texts: "".join("<p>%s</p>" % self.html(item, t) for t in texts)
        return {"result": {"title": self.html(item, item["title"]), "pubDate": item["pubDate"],
                           "link": link, "nameLink": None, "jlpt": self.levels(item),
                           "content": {"textbody": paragraphs(item["body"]),
                                       "textmore": paragraphs(item.get("more", [])),
                                       "image": self.image(item), "video": "", "audio": audio}}}

    def speech(self, item):
        return engines.speech(self.text(item) + "。")


NEWS = News()


def news_page(kind, page, limit):
    if not (page.isdigit() and limit.isdigit()) or int(page) < 1:
        return not_found("page")
    start = (int(page) - 1) * int(limit)
    items = NEWS.lists[kind][start:start + min(int(limit), 50)]
    return json_reply({"results": [NEWS.summary(i) for i in items]})


@route("news-dict.example", "GET", "/api/news/{page}/{limit}")
def easy_news(req, page, limit):
    return news_page("easy", page, limit)


@route("news-dict.example", "GET", "/api/news_normal/{page}/{limit}")
def normal_news(req, page, limit):
    return news_page("normal", page, limit)


@route("news-dict.example", "GET", "/api/news/{news_id}")
def news_article(req, news_id):
    item = NEWS.items.get(news_id)
    return json_reply(NEWS.article(item)) if item else not_found("article")


@route("www3.nhk.or.jp", "GET", "/news/easy/{news_id}/{file}")
def easy_picture(req, news_id, file):
    item = NEWS.items.get(news_id)
    if item and item["easy"] and file == news_id + ".jpg":
        return png(file)
    return not_found("picture")


@route("www3.nhk.or.jp", "GET", "/news/html/{day}/{file}")
def normal_media(req, day, file):
    stem, ext = os.path.splitext(file)
    item = NEWS.items.get(stem)
    if not item or item["easy"] or NEWS.day(item) != day:
        return not_found("file")
    if ext == ".jpg":
        return png(file)
    return mp3(NEWS.speech(item)) if ext == ".mp3" else not_found("file")


@route("nhks-vh.akamaihd.net", "GET", "/i/news/easy/{audio}/{file}")
def easy_audio(req, audio, file):
    """Easy news audio as HLS: master.m3u8 lists one packed-audio segment, the spoken article."""
    item = NEWS.items.get(audio[:-len(".mp4")] if audio.endswith(".mp4") else None)
    if not item or not item["easy"]:
        return not_found("audio")
    name = NEWS.speech(item)
    if file == "master.m3u8":
        seconds = engines.audio_seconds(name)
        playlist = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:%d\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    "#EXTINF:%.3f,\n%s\n#EXT-X-ENDLIST\n" % (math.ceil(seconds), seconds, name))
        return text_reply(playlist, ctype="application/vnd.apple.mpegurl")
    return mp3(name) if file == name else not_found("segment")


# ---- api.news-dict.example: community translations of an article -------------------------

class Translations:
    """Translations users post (seeded from content/translations.json), with their votes; kept in
    memory while the server runs."""

    def __init__(self):
        self.lock = threading.Lock()
        self.items = load("translations.json")

    def of(self, news_id, lang=None):
        return [t for t in self.items if t["newsId"] == news_id and lang in (None, t["lang"])]

    @staticmethod
    def data(item, device):
        return {"newsId": item["newsId"], "content": json.dumps(item["content"], ensure_ascii=False, separators=(",", ":")),
                "contrycode": item["lang"], "uuid": item["uuid"], "username": item["username"],
                "newsLike": item["newsLike"], "newsDislike": item["newsDislike"],
                "status": item["votes"].get(device)}

    # rate -> (status it needs before, status after, like change, dislike change)
    VOTES = {"1": ((None, -1, -2), 1, 1, 0), "2": ((1,), -1, -1, 0),
             "-1": ((None, -1, -2), 2, 0, 1), "-2": ((2,), -2, 0, -1)}

    def vote(self, device, rate, news_id, author):
        with self.lock:
            found = [t for t in self.of(news_id) if t["uuid"] == author]
            if rate not in self.VOTES or not found or not device:
                return False
            before, after, like, dislike = self.VOTES[rate]
            item = found[0]
            if item["votes"].get(device) not in before:
                return False
            item["votes"][device] = after
            item["newsLike"] += like
            item["newsDislike"] += dislike
            return True

    def add(self, device, news_id, lang, username, content):
        with self.lock:
            for item in self.of(news_id, lang):
                if item["uuid"] == device:
                    item.update(username=username, content=content)
                    return
            self.items.append({"newsId": news_id, "lang": lang, "uuid": device, "username": username,
                               "content": content, "newsLike": 0, "newsDislike": 0, "votes": {}})


TRANSLATIONS = Translations()


@route("api.news-dict.example", "GET", "/ej/api/gettrans/{news_id}/{lang}")
def translation_count(req, news_id, lang):
    return json_reply({"data": {"total": len(TRANSLATIONS.of(news_id, lang))}})


@route("api.news-dict.example", "GET", "/ej/api/news/{news_id}/{lang}/{device}")
def translation_list(req, news_id, lang, device):
    return json_reply({"data": [TRANSLATIONS.data(t, device) for t in TRANSLATIONS.of(news_id, lang)]})


@route("api.news-dict.example", "POST", "/ej/api/ratting")
def translation_vote(req):
    if TRANSLATIONS.vote(req.arg("uuid"), req.arg("rate"), req.arg("news_id"), req.arg("createid")):
        return json_reply({"status": 200})
    return json_reply({"status": 400, "message": "vote not possible"}, 400)


@route("api.news-dict.example", "POST", "/ej/api/addnews")
def translation_add(req):
    news_id, device, content = req.arg("id"), req.arg("uuid"), req.arg("content") or ""
    try:
        sentences = json.loads(content)
    except ValueError:
        sentences = None
    if news_id not in NEWS.items or not device or not isinstance(sentences, dict) or not sentences:
        return json_reply({"status": 400, "message": "translation not accepted"}, 400)
    TRANSLATIONS.add(device, news_id, req.arg("contrycode") or "en", req.arg("username") or "Anonymous",
                     {str(k): str(v) for k, v in sentences.items()})
    return json_reply({"status": 200})


# ---- dict-api.example: Japanese-Japanese dictionary ---------------------------------------

JAJA = load("jaja.json")


@route("dict-api.example", "GET", "/api/search_ja/{query}")
def jaja_search(req, query):
    """Entries whose headword or reading is the query, or its base form."""
    forms = [query] + [m.base for m in japanese.morphemes(query) if japanese.is_content(m)][:1]
    hits = [e for form in forms for e in JAJA if form in (e["word"], e["phonetic"])]
    return json_reply({"data": list({e["word"]: e for e in hits}.values())})


# ---- songs.example: songs whose lyrics hold a word, and their timed lines ------------------

SONGS = load("songs.json")
SONG_LANGUAGES = {"vn": "vi", "cn": "zh-CN"}


def song_summary(song):
    return {"id": song["id"], "url": song["url"], "name": song["name"],
            "thumbnail": "http://songs.example/thumbnails/%d.jpg" % song["id"],
            "levelId": song["levelId"], "videoLength": song["videoLength"]}


def sings(song, word):
    for _, _, line in song["lines"]:
        if word in line or word in japanese.hiragana(line) or \
                word in (m.base for m in japanese.morphemes(line)):
            return True
    return False


@route("songs.example", "GET", "/api/Songs/searchJapaneseVoice")
def song_search(req):
    word = (req.arg("keyword") or "").strip()
    limit, skip = int(req.arg("limit") or 12), int(req.arg("skip") or 0)
    found = [song_summary(s) for s in SONGS if word and sings(s, word)]
    return json_reply({"song": found[skip:skip + limit]})


@route("songs.example", "GET", "/api/SongSentences/getSentenceLyricVoice")
def song_lyrics(req):
    song = next((s for s in SONGS if str(s["id"]) == req.arg("song_id")), None)
    lang = SONG_LANGUAGES.get(req.arg("language_code"), req.arg("language_code"))
    data = []
    with japanese.Dictionary(lang) as dic:
        for start, end, line in song["lines"] if song else []:
            words = []
            for _, _, entry in dic.words(line) if dic else []:
                if entry and entry["word"] not in (w["componentValue"] for w in words):
                    words.append({"componentValue": entry["word"], "meaning": entry["short_mean"],
                                  "levelId": japanese.level(entry)})
            data.append({"sentenceValue": line, "sentenceHira": japanese.hiragana(line),
                         "sentenceRo": japanese.romaji(line), "startTime": start, "endTime": end,
                         "listword": words})
    return json_reply({"data": data})


@route("songs.example", "GET", "/thumbnails/{file}")
def song_thumbnail(req, file):
    known = {"%d.jpg" % s["id"] for s in SONGS}
    return png("song " + file) if file in known else not_found("thumbnail")


# ---- exam.dictionary.example and the JLPT media host: mock tests --------------------------

TESTS = load("jlpt.json")["tests"]
MEDIA = "http://jlpt.media-host.example/api/upload/media/"


@route("exam.dictionary.example", "GET", "/api/tests/{level}")
def test_list(req, level):
    return json_reply({"data": [{"id": t["id"], "level": t["meta"]["level"], "name": t["name"]}
                                for t in TESTS if t["meta"]["level"] == level.lower()]})


@route("exam.dictionary.example", "GET", "/api/test/{test_id}")
def test_content(req, test_id):
    test = next((t for t in TESTS if t["id"] == test_id), None)
    return json_reply(test) if test else not_found("test")


@route("jlpt.media-host.example", "GET", "/api/upload/media/{file}")
def test_media(req, file):
    for test in TESTS:
        for part in test["parts"]:
            if part["audioUrl"] == MEDIA + file:
                scripts = [q["script"] for g in part["content"] for q in g["questions"] if q.get("script")]
                return mp3(engines.speech("。".join("%dばん。%s" % (i + 1, s) for i, s in enumerate(scripts))))
            pictures = re.findall(r"\.\./\.\./api/upload/media/([\w.-]+\.(?:png|jpg))", json.dumps(part))
            if file in pictures:
                return png(file)
    return not_found("media")


# ---- www.google.com: image search ----------------------------------------------------------

IMAGES_PER_WORD = 8


@route("www.google.com", "GET", "/search")
def image_search(req):
    word = (req.arg("q") or "").strip()
    if req.arg("tbm") != "isch" or not word:
        return text_reply("only image search is stood in for", 404)
    key = hashlib.sha1(word.encode("utf-8")).hexdigest()[:16]
    results = []
    for i in range(IMAGES_PER_WORD):
        url = "https://www.google.com/images/stub/%s-%d.png" % (key, i)
        meta = json.dumps({"ou": url, "ow": 160, "oh": 120, "pt": word}, ensure_ascii=False)
        results.append('<div class="rg_bx"><a href="/imgres?imgurl=%s"><img class="rg_i" src="%s" alt="%s"></a>'
                       '<div class="rg_meta notranslate">%s</div></div>'
                       % (quote(url, safe=""), url, html.escape(word), html.escape(meta, quote=False)))
    page = ("<!doctype html><html><head><meta charset=\"utf-8\"><title>%s - Google 画像検索</title></head>"
            "<body><div id=\"rg\">%s</div></body></html>" % (html.escape(word), "".join(results)))
    return text_reply(page, ctype="text/html; charset=utf-8")


@route("www.google.com", "GET", "/images/stub/{file}")
def image_file(req, file):
    return png(file) if re.fullmatch(r"[0-9a-f]{16}-\d+\.png", file) else not_found("image")


# ---- translate.googleapis.com, translate.google.com: machine translation ------------------

@route("translate.googleapis.com translate.google.com", "GET", "/translate_a/single")
def machine_translation(req):
    text = req.arg("q") or ""
    reply = translate.translate(req.arg("sl") or "auto", req.arg("tl") or "en", text) if text.strip() else None
    if reply is None:
        return text_reply("Error 400: cannot translate %r from %s to %s" % (text, req.arg("sl"), req.arg("tl")), 400)
    return json_reply(reply)


# ---- inputtools.google.com: handwriting recognition ---------------------------------------

@route("inputtools.google.com", "POST", "/request")
def handwriting(req):
    try:
        body = json.loads(req.body.decode("utf-8"))
        requests = body["requests"]
    except (ValueError, KeyError, TypeError):
        return json_reply(["FAILED_TO_PARSE_REQUEST_BODY"], 400)
    if not (req.arg("itc") or "").startswith("ja-"):
        return json_reply(["FAILED_TO_PARSE_REQUEST_BODY"], 400)
    results = []
    for i, r in enumerate(requests):
        guide = r.get("writing_guide") or {}
        found = engines.handwriting(guide.get("writing_area_width") or 300,
                                    guide.get("writing_area_height") or 300, r.get("ink") or [],
                                    int(r.get("max_num_results") or 10))
        results.append(["stub-%d" % i, found, [], {"is_html_escaped": False}])
    return json_reply(["SUCCESS", results])


# ---- dictionary.example: words in a picture (OCR) -----------------------------------------

@route("dictionary.example", "POST", "/api/ocr")
def words_in_picture(req):
    try:
        found = engines.ocr(req.body)
    except subprocess.CalledProcessError:  # not a picture tesseract can read
        return json_reply({"textAnnotations": []}, 400)
    return json_reply({"textAnnotations": [
        {"description": text, "boundingPoly": {"vertices": [
            {"x": left, "y": top}, {"x": right, "y": top}, {"x": right, "y": bottom}, {"x": left, "y": bottom}]}}
        for text, left, top, right, bottom in found]})


# ---- dws2.voicetext.jp: speech -------------------------------------------------------------

VOICE_DIR = "/ASLCLCLVVS/JMEJSYGDCHMSMHSRKPJL/"


@route("dws2.voicetext.jp", "POST", "/{path*}")
def speech_request(req, path):
    form = parse_qs(req.body.decode("utf-8"))
    text = (form.get("text") or [""])[0].strip()
    if not text:
        return text_reply("err=no text", 400)
    percent = lambda key: int(form[key][0]) if form.get(key, [""])[0].isdigit() else 100
    return text_reply("comp=" + engines.speech(text, percent("speed"), percent("pitch")))


@route("dws2.voicetext.jp", "GET", VOICE_DIR + "{name}")
def speech_file(req, name):
    return mp3(name)
