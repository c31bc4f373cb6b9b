package eup.mobi.jedictionary.utils.news;

import android.os.AsyncTask;

import eup.mobi.jedictionary.databases.NewsOfflineDB;
import eup.mobi.jedictionary.news.listener.ListAudioCallback;
import eup.mobi.jedictionary.news.model.AudioItem;
import eup.mobi.jedictionary.news.model.BaseNewsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the downloaded news audio in the folder given to execute: every <newsId>.mp3 there, with
 * the title and picture of its stored article (empty when the article is not stored), newest file
 * first.
 */
public class GetListAudioHelper extends AsyncTask<String, Void, List<AudioItem>> {
    private ListAudioCallback listAudioCallback;

    public GetListAudioHelper(ListAudioCallback listAudioCallback) {
        this.listAudioCallback = listAudioCallback;
    }

    @Override
    protected List<AudioItem> doInBackground(String... strings) {
        List<AudioItem> audioItems = new ArrayList<>();
        File[] files = new File(strings[0]).listFiles((dir, name) -> name.endsWith(".mp3"));
        if (files == null) return audioItems;

        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String id = file.getName().substring(0, file.getName().length() - ".mp3".length());
            BaseNewsItem newsItem = NewsOfflineDB.loadNewsById(id);
            String image = newsItem.getImageUrl();
            audioItems.add(new AudioItem(file.getAbsolutePath(), newsItem.getTitle(), image == null ? "" : image));
        }
        return audioItems;
    }

    @Override
    protected void onPostExecute(List<AudioItem> audioItems) {
        if (listAudioCallback != null) listAudioCallback.execute(audioItems);
    }
}
