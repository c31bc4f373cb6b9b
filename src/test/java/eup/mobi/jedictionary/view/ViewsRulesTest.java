/*
 * Checks offline kanji recognition and the furigana markup the text views parse. A KanjiRecognizer
 * is built from three sample KanjiStroke entries given as SVG paths in a 109 box. Each sample's
 * paths are flattened into points, scaled, moved and jittered into Ink strokes, and the sample
 * itself must come back as the first candidate. The furigana test passes text produced by
 * StringHelper's converters to FuriganaView.parse and compares the resulting segments.
 */
package eup.mobi.jedictionary.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import eup.mobi.jedictionary.databases.KanjiStroke;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;
import eup.mobi.jedictionary.view.handwrite.Ink;
import eup.mobi.jedictionary.view.kanjirecognize.KanjiRecognizer;
import eup.mobi.jedictionary.view.svgview.SvgPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offline kanji recognition against stroke data, and the furigana markup the text views receive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsRulesTest {

    /** Three kanji of the sample kanji_stroke table (scripts/make-data.py), in its svg format. */
    private static final List<KanjiStroke> SAMPLES = Arrays.asList(
            new KanjiStroke("口", svg("M24,28c0,19.33 0,38.67 0,58",
                    "M24,28c20,0 40,0 60,0c0,19.33 0,38.67 0,58",
                    "M26,82c18.67,0 37.33,0 56,0")),
            new KanjiStroke("日", svg("M28,18c0,24.67 0,49.33 0,74",
                    "M28,18c18,0 36,0 54,0c0,24.67 0,49.33 0,74",
                    "M30,54c16.67,0 33.33,0 50,0",
                    "M30,88c16.67,0 33.33,0 50,0")),
            new KanjiStroke("目", svg("M28,14c0,26.67 0,53.33 0,80",
                    "M28,14c17.33,0 34.67,0 52,0c0,26.67 0,53.33 0,80",
                    "M30,38c16,0 32,0 48,0",
                    "M30,62c16,0 32,0 48,0",
                    "M30,90c16,0 32,0 48,0")));

    @Test
    public void drawnKanjiIsRecognisedFirst() {
        // The recognizer only knows these three kanji, which differ mainly in their number of
        // horizontal strokes.
        KanjiRecognizer recognizer = new KanjiRecognizer(SAMPLES);
        // A fixed seed makes the jitter the same on every run.
        Random random = new Random(7);
        for (KanjiStroke sample : SAMPLES) {
            // the sample's own strokes, drawn larger and elsewhere on a pad, with a shaky hand
            List<Ink> inks = new ArrayList<>();
            float time = 0;
            // One Ink per SVG path, so each path counts as one drawn stroke.
            for (String d : SvgPath.pathData(sample.getSvg())) {
                Ink ink = new Ink();
                for (float[] p : SvgPath.flatten(SvgPath.parse(d), 6)) {
                    // Each point is scaled by 2.6, shifted by 40,25 and jittered by Gaussian noise
                    // with a 2-pixel spread; 24,28 becomes about 102.4,97.8 before the noise, and
                    // every point is 16 ms after the previous one.
                    ink.addPoint(40 + p[0] * 2.6f + (float) random.nextGaussian() * 2,
                            25 + p[1] * 2.6f + (float) random.nextGaussian() * 2, time += 16);
                }
                inks.add(ink);
            }
            // Only the top candidate is checked.
            assertEquals(sample.getKanji(), recognizer.recognize(inks).get(0));
        }
    }

    @Test
    public void furiganaMarkupSplitsIntoTextAndReadings() {
        // grammar examples and sentences: "[漢字「かんじ」]" becomes "{漢字;かんじ}"
        List<FuriganaView.Segment> segments = FuriganaView.parse(StringHelper.getExampleGrammar("[漢字「かんじ」]を[書「か」]く", true));
        assertEquals(4, segments.size());
        assertSegment(segments.get(0), "漢字", "かんじ");
        assertSegment(segments.get(1), "を", null);
        assertSegment(segments.get(2), "書", "か");
        assertSegment(segments.get(3), "く", null);

        // news titles: ruby markup becomes the same notation
        segments = FuriganaView.parse(StringHelper.html2Furigana("<ruby>日本<rt>にほん</rt></ruby>のニュース"));
        assertEquals(2, segments.size());
        assertSegment(segments.get(0), "日本", "にほん");
        assertSegment(segments.get(1), "のニュース", null);

        // text without a complete {base;reading} stays plain
        segments = FuriganaView.parse("a{b} {c;");
        assertEquals(1, segments.size());
        assertSegment(segments.get(0), "a{b} {c;", null);
    }

    private static void assertSegment(FuriganaView.Segment segment, String text, String reading) {
        assertEquals(text, segment.text);
        // Plain segments have a null reading.
        assertEquals(reading, segment.reading);
    }

    private static String svg(String... paths) {
        StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"109\" height=\"109\" "
                + "viewBox=\"0 0 109 109\" fill=\"none\" stroke=\"#000\" stroke-width=\"3\" stroke-linecap=\"round\" "
                + "stroke-linejoin=\"round\">\n");
        // One path element per stroke, in a 109 by 109 viewBox, the box the stroke coordinates
        // use.
        for (String d : paths) svg.append("<path d=\"").append(d).append("\"/>\n");
        return svg.append("</svg>").toString();
    }
}
