/*
 * Builds the HTML pages for a news article, a single-sentence view and a sentence-by-sentence
 * translation view by filling placeholder tags in template strings read from app assets. Each
 * template must be loaded by its init method before the matching render method is called, because
 * the template fields start empty and the renders only substitute into them. Font size and night
 * mode are read from preferences on every render, so each page reflects the settings at the moment
 * it is built. Two static helpers turn short media names into full audio and video stream URLs.
 */
package eup.mobi.jedictionary.utils.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import eup.mobi.jedictionary.news.model.NewsListTranslateJSONObject;
import eup.mobi.jedictionary.utils.DateHelper;
import eup.mobi.jedictionary.utils.PreferenceHelper;
import eup.mobi.jedictionary.utils.StringHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class HtmlHelper {
    /**
     * Colors come in day and night pairs. The private getters below pick one of each pair from the
     * night-mode preference.
     */
    private static final String backgroundColorTextareaNight = "rgba(255,255,255,.81)";
    private static final String backgroundColorTextarea = "rgba(255,255,255,1)";
    private PreferenceHelper preferenceHelper;
    private String newsContentHtml = "";
    private String newsTranslateHtml = "";
    private String newSentenceHtml = "";
    private final static String dateColor = "rgba(0,0,0,.71)";
    private final static String dateColorNight = "rgba(255,255,255,.71)";
    private static final String bodyColorNight = "rgba(255,255,255,.81)";
    private static final String bodyColor = "rgba(0,0,0,.81)";
    private static final String titleColor = "rgba(0,0,0,.91)";
    private static final String titleColorNight = "rgba(255,255,255,.91)";
    private static final String linkColor = "#387ef5";
    private static final String linkColorNight = "#F7A033";
    private static final String rubyColor = "#6D6D6D";
    private static final String rubyColorNight = "#F9F9F9";

    /**
     * Each sentence becomes one list item. The class value separates Japanese lines from
     * translation lines, and the trailing br spaces the entries apart.
     */
    private static final String tagLiJa = "<li class = \"ja\">%s</li><br>";
    private static final String tagLiOther = "<li class = \"other\">%s</li><br>";
    /**
     * The format takes the sentence index three times, for the field name and both handler
     * arguments, and then the initial text. The oninput handler clears the height and then sets it
     * to the scroll height, so the box grows to fit its text.
     */
    private static final String tagTexarea = "<textarea rows=\"3\" cols=\"50\" name=\"%d\" " +
            "autocorrect=\"off\" " +
            "autocapitalize=\"on\" " +
            "onchange=\"onInputChange(%d)\" " +
            "onfocus=\"onFocusChange(%d)\" " +
            "oninput='this.style.height = \"\";this.style.height = this.scrollHeight + \"px\"'>" +
            "%s" +
            "</textarea><br>";


    public HtmlHelper(Context context) {
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    /**
     * Loads the article template. On an IOException the stack trace is printed and the previous
     * template is kept, which is the empty string if none was loaded, so later renders return an
     * empty page.
     */
    public void initHtmlNews(Context context) {
        try {
            newsContentHtml = StringHelper.getStringFromAsset(context, "html/news_content.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way for the translation template, which convertDict2Html fills.
     */
    public void initHtmlNewsTranslate(Context context) {
        try {
            newsTranslateHtml = StringHelper.getStringFromAsset(context, "html/news_translate.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way for the sentence template, which stringSentenceHtml fills.
     */
    public void initHtmlNewsSentence(Context context) {
        try {
            newSentenceHtml = StringHelper.getStringFromAsset(context, "html/news_sentence.html");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the article template. The video argument chooses between an image and a video player,
     * simpleContent is appended after a line break when present, and a null source falls back to a
     * label chosen from the news URL.
     */
    public String stringContentNews(String content, String title, String simpleContent, String time, String imageUrl, String video, String source, String newsUrl) {
        int myFontSize = preferenceHelper.getFontSize();
        // Date and source text are six points smaller than body text, so a stored size of 16 gives
        // 10.
        String dateFontSize = String.valueOf(myFontSize - 6);

        String videoOrImgStr;
        // An empty video string shows the plain image. Otherwise imageUrl becomes the poster, and
        // the page's onPlayVideo and onPauseVideo handlers are attached to the player.
        if (video.isEmpty()) {
            videoOrImgStr = "<img id=\"videoOrImg\" src=\"" + imageUrl + "\" width=\"100%\">";
        } else {
            videoOrImgStr = "" +
                    "<video id=\"videoOrImg\" width=\"100%\" controls onplay=\"onPlayVideo()\" onpause=\"onPauseVideo()\" poster=\"" + imageUrl + "\">\n" +
                    "<source src=\"" + video + "\">\n" +
                    "</video>";
        }

        String myContent;
        if (simpleContent == null || simpleContent.isEmpty()) {
            myContent = content;
        } else {
            myContent = content + "<br/>" + simpleContent;
        }

        String sourceNews;
        String mSourceNews;
        // A null source gets a fixed label: one when the URL contains the host checked here, and
        // another for every other URL. A non-null source, even an empty one, is used as it is.
        if (source == null && newsUrl.contains("nhk.or.jp")) {
            mSourceNews = "NHK　ニュース";
        } else if (source == null) {
            mSourceNews = "EASY JAPANESE";
        } else {
            mSourceNews = source;
        }
        sourceNews = "ソース：<a href=\"" + newsUrl + "\" target=\"blank\">" + mSourceNews + "</a>";

        sourceNews = "<div class=\"news-source\">" + sourceNews + "</div>";
        // Placeholders are replaced one after another on the growing string, so a tag inside text
        // inserted earlier, such as the title or content, is also replaced by a later step.
        // replace and replaceAll both substitute every occurrence.
        String html = newsContentHtml.replace("<titlenew>", title);
        html = html.replace("<pubdate>", time);
        html = html.replaceAll("<dateColor>", getDateColor());
        html = html.replaceAll("<dateFontSize>", dateFontSize);
        html = html.replace("<imageorvideo>", videoOrImgStr);
        html = html.replace("<newscontent>", myContent);
        html = html.replace("<sourcenews>", sourceNews);
        html = html.replaceAll("<myFontSize>", String.valueOf(myFontSize));
        html = html.replaceAll("<sourceFontSize>", dateFontSize);
        html = html.replaceAll("<bodyColor>", getBodyColor());
        html = html.replaceAll("<linkColor>", getLinkColor());
        html = html.replaceAll("<rubyColor>", getRubyColor());


        return html;
    }

    /**
     * Fills the sentence template. Its body text is two points above the stored font size, so 16
     * gives 18.
     */
    public String stringSentenceHtml(String sentenceAndCaption) {
        int myFontSize = preferenceHelper.getFontSize();
        String html = newSentenceHtml.replace("<sandk>", sentenceAndCaption);
        html = html.replaceAll("<myFontSize>", String.valueOf(myFontSize + 2));
        html = html.replaceAll("<bodyColor>", getBodyColor());
        html = html.replaceAll("<dateColor>", getDateColor());
        html = html.replaceAll("<linkColor>", getLinkColor());
        html = html.replaceAll("<rubyColor>", getRubyColor());

        return html;
    }

    @SuppressLint("DefaultLocale")
    public String convertDict2Html(NewsListTranslateJSONObject.Data modelDict, List<String> listJa, boolean checkUUID) {
        int myFontSize = preferenceHelper.getFontSize();
        StringBuilder content = new StringBuilder();
        if (modelDict == null) {
            for (int i = 0; i < listJa.size(); i++) {
                content.append(String.format(tagLiJa, listJa.get(i) + "。"));
                content.append(String.format(tagTexarea, i, i, i, ""));
            }
        } else {
            // Translations are looked up by sentence index. An index with no entry yields empty
            // text, so the list length always follows listJa.
            HashMap<Integer, String> myDict = StringHelper.getContentTranslate(modelDict.getContent());
            if (checkUUID && modelDict.getUuid().equals(preferenceHelper.getDeviceId())) {
                for (int i = 0; i < listJa.size(); i++) {
                    content.append(String.format(tagLiJa, listJa.get(i) + "。"));
                    // Each translation is trimmed, one leading and one trailing double quote are
                    // removed, and the rest is HTML-encoded, so a value of  "Hi & bye"  becomes Hi
                    // &amp; bye.
                    content.append(String.format(tagTexarea, i, i, i, myDict.containsKey(i) ? TextUtils.htmlEncode(myDict.get(i).trim().replaceAll("^\"", "").replaceAll("\"$", "")) : ""));
                }
            } else {
                String currentFlag = preferenceHelper.getCurrentFlag();
                for (int i = 0; i < listJa.size(); i++) {
                    content.append(String.format(tagLiJa, listJa.get(i) + "。"));
                    content.append(String.format(tagLiOther, currentFlag + " " + (myDict.containsKey(i) ? TextUtils.htmlEncode(myDict.get(i).trim().replaceAll("^\"", "").replaceAll("\"$", "")) : "")));
                }
            }
        }

        // The sentence list goes in first, and the style placeholders are filled after it.
        String html = newsTranslateHtml.replace("<newscontent>", content.toString());
        html = html.replaceAll("<myFontSize>", String.valueOf(myFontSize));
        html = html.replaceAll("<bodyColor>", getBodyColor());
        html = html.replaceAll("<linkColor>", getLinkColor());
        html = html.replaceAll("<rubyColor>", getRubyColor());
        html = html.replaceAll("<backgroundColorTextarea>", getBackgroundColorTextarea());
        return html;
    }


    /**
     * Returns the name unchanged unless isNewVersion is set. Otherwise the DateHelper check
     * chooses between a stream playlist URL and a direct file URL. The direct form uses the name
     * twice, so k1.mp3 becomes the base path followed by k1/k1.mp3.
     */
    public static String convertAudioUrl(String audioUrl, boolean isNewVersion) {
        String mAudioUrl = audioUrl;
        if (isNewVersion) {
            if (DateHelper.compareDate(28)) {
                mAudioUrl = "https://nhks-vh.akamaihd.net/i/news/easy/" + mAudioUrl + "/master.m3u8";
            } else {
                mAudioUrl = "http://www3.nhk.or.jp/news/easy/" + mAudioUrl.replace(".mp3", "") + "/" + mAudioUrl;
            }
        }
        return mAudioUrl;
    }

    /**
     * Both branches wrap the name in the same path and playlist suffix. The DateHelper check only
     * chooses the host.
     */
    public static String convertVideoUrl(String videoUrl) {
        if (DateHelper.compareDate(31)) {
            return "https://nhks-vh.akamaihd.net/i/news/" + videoUrl + "/master.m3u8";
        } else {
            return "https://nhkmovs-i.akamaihd.net/i/news/" + videoUrl + "/master.m3u8";
        }

    }

    /**
     * Each color getter reads night mode when it is called, so a page rendered after the setting
     * changes picks up the new colors.
     */
    private String getRubyColor() {
        return preferenceHelper.isNightMode() ? rubyColorNight : rubyColor;
    }

    private String getLinkColor() {
        return preferenceHelper.isNightMode() ? linkColorNight : linkColor;
    }

    public String getTitleColor() {
        return preferenceHelper.isNightMode() ? titleColorNight : titleColor;
    }

    private String getBodyColor() {
        return preferenceHelper.isNightMode() ? bodyColorNight : bodyColor;
    }

    private String getBackgroundColorTextarea() {
        return preferenceHelper.isNightMode() ? backgroundColorTextareaNight : backgroundColorTextarea;
    }

    private String getDateColor() {
        return preferenceHelper.isNightMode() ? dateColorNight : dateColor;
    }
}
