"""The computing services behind the stand-in server, each handed to a Debian tool
(packages.txt): handwriting to zinnia with the tegaki Japanese model, OCR to tesseract (jpn),
speech to espeak-ng (Japanese voice) encoded by lame. Also small PNG pictures drawn here."""
import hashlib
import os
import struct
import subprocess
import tempfile
import threading
import wave
import zlib

import japanese

HERE = os.path.dirname(os.path.abspath(__file__))
AUDIO = os.path.join(HERE, "run", "audio")
ZINNIA_MODEL = "/usr/share/tegaki/models/zinnia/handwriting-ja.model"
_audio_lock = threading.Lock()


def handwriting(width, height, strokes, count=10):
    """Characters the strokes may be, best first. Each stroke is [xs, ys, (times)] in a
    width x height writing area."""
    sexp = "".join("(" + "".join("(%d %d)" % (round(x), round(y)) for x, y in zip(s[0], s[1])) + ")"
                   for s in strokes if len(s) >= 2 and s[0])
    if not sexp:
        return []
    character = "(character (width %d)(height %d)(strokes %s))\n" % (max(1, round(width)),
                                                                      max(1, round(height)), sexp)
    out = subprocess.run(["zinnia", "-m", ZINNIA_MODEL, "-n", str(count)], input=character.encode(),
                         stdout=subprocess.PIPE, check=True).stdout.decode("utf-8")
    return [line.split(" ")[0] for line in out.splitlines()[1:] if line.strip()]


def ocr(image):
    """Words found in an image (bytes of any format tesseract reads), with their boxes:
    [(text, left, top, right, bottom)], the whole text first."""
    with tempfile.TemporaryDirectory() as work:
        with open(os.path.join(work, "image"), "wb") as f:
            f.write(image)
        subprocess.run(["tesseract", "image", "out", "-l", "jpn", "tsv", "makebox"], cwd=work,
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL, check=True)
        with open(os.path.join(work, "out.tsv"), encoding="utf-8") as f:
            rows = [r.split("\t") for r in f.read().splitlines()[1:]]
        with open(os.path.join(work, "out.box"), encoding="utf-8") as f:
            boxes = [b.split(" ") for b in f.read().splitlines() if b and not b.startswith(" ")]
    height = next(int(r[9]) for r in rows if r[0] == "1")
    # the box file has one line per character, in the order of the words' characters (its y
    # counts from the bottom); the characters are grouped into the lines the tsv names
    lines, at = {}, 0
    for r in rows:
        if len(r) < 12 or r[0] != "5" or not r[11].strip():
            continue
        chars = lines.setdefault(tuple(r[1:5]), [])
        if chars and not (japanese.is_japanese(chars[-1][0]) or japanese.is_japanese(r[11].strip()[0])):
            chars[-1][0] += " "  # latin words keep their space
        for ch in r[11].strip():
            b = boxes[at]
            at += 1
            chars.append([ch, int(b[1]), height - int(b[4]), int(b[3]), height - int(b[2])])
    for chars in lines.values():
        for one, following in zip(chars, chars[1:]):
            one[3] = max(one[1] + 1, min(one[3], following[1]))  # a box reaching over the next
    found = []
    for chars in lines.values():
        text = "".join(c[0] for c in chars)
        start = 0
        for word in japanese.tokens(text):  # mecab's words hold no spaces
            own = chars[start:start + len(word)]
            start += len(word)
            if own and word.strip():
                found.append((word, min(c[1] for c in own), min(c[2] for c in own),
                              max(c[3] for c in own), max(c[4] for c in own)))
    if not found:
        return []
    full = "\n".join("".join(c[0] for c in chars).strip() for chars in lines.values())
    return [(full, min(w[1] for w in found), min(w[2] for w in found),
             max(w[3] for w in found), max(w[4] for w in found))] + found


def speech(text, speed=100, pitch=100):
    """Spoken Japanese for a text as an mp3 file in run/audio; returns its file name.
    speed and pitch are percentages of the voice's normal rate and pitch."""
    name = hashlib.sha1(("%s|%d|%d" % (text, speed, pitch)).encode("utf-8")).hexdigest()[:20] + ".mp3"
    path = os.path.join(AUDIO, name)
    with _audio_lock:
        if not os.path.exists(path):
            os.makedirs(AUDIO, exist_ok=True)
            kana = japanese.pronunciation(text)
            with tempfile.NamedTemporaryFile(suffix=".wav") as wav:
                subprocess.run(["espeak-ng", "-v", "ja", "-s", str(max(80, 175 * speed // 100)),
                                "-p", str(min(99, 50 * pitch // 100)), "-w", wav.name, "--stdin"],
                               input=kana.encode("utf-8"), stderr=subprocess.DEVNULL, check=True)
                with wave.open(wav.name) as w:
                    seconds = w.getnframes() / w.getframerate()
                subprocess.run(["lame", "--quiet", wav.name, path + ".part"], check=True)
            with open(path + ".seconds", "w") as f:
                f.write("%.3f" % seconds)
            os.replace(path + ".part", path)
    return name


def audio_path(name):
    """The file of an earlier speech() result, or None."""
    path = os.path.join(AUDIO, os.path.basename(name))
    return path if name.endswith(".mp3") and os.path.exists(path) else None


def audio_seconds(name):
    with open(os.path.join(AUDIO, os.path.basename(name)) + ".seconds") as f:
        return float(f.read())


def picture(seed, width=160, height=120):
    """A PNG drawn from a seed text: its colours and stripe pattern follow the seed's hash."""
    h = hashlib.sha1(seed.encode("utf-8")).digest()
    back, fore = h[0:3], h[3:6]
    step, slope = 6 + h[6] % 14, 1 + h[7] % 3
    rows = []
    for y in range(height):
        row = bytearray(b"\x00")
        for x in range(width):
            row += fore if ((x + y * slope) // step) % 2 else back
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b""))
