/*
 * On each broadcast it picks one word and posts it as a notification. With even odds it takes a
 * word from the history store and looks up its dictionary entry, or it builds a word from an entry
 * in the saved-word store, keeping only a shortened meaning. If a word results, it creates the
 * "my_service" channel when needed, sets the word as title and its meaning as text, and attaches a
 * tap action that opens MainActivity with the word under "WORD". If the chosen source yields
 * nothing, no notification is posted and the other source is not tried.
 */
package eup.mobi.jedictionary.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.activity.MainActivity;
import eup.mobi.jedictionary.databases.Entry;
import eup.mobi.jedictionary.databases.HistoryDB;
import eup.mobi.jedictionary.databases.HistoryWord;
import eup.mobi.jedictionary.databases.MaziiDictDB;
import eup.mobi.jedictionary.databases.MyWordDB;
import eup.mobi.jedictionary.databases.Word;
import eup.mobi.jedictionary.utils.StringHelper;

import java.util.Random;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        /*random word
         * 0 -> 4: history;
         * 5 -> 9: word to learn;
         * */
        Word mWord = null;
        Random random = new Random();

        // nextInt(10) gives 0 to 9, so 0 to 4 (five of ten) choose history and 5 to 9 choose saved
        // words; for example 3 goes to history and 7 to saved words.
        if(random.nextInt(10) < 5) {
            HistoryWord historyWord = HistoryDB.getNotificationWord();
            // The history record supplies only the word text; the shown meaning comes from the
            // dictionary lookup, and a null result there also means no notification.
            if(historyWord != null)
                mWord = MaziiDictDB.getNotificationWord(historyWord.getWord(), context);
        }else {
            Entry entry = MyWordDB.getEntryNotification();
            if(entry != null) {
                mWord = new Word();
                // Only the word and the meaning reduced by StringHelper.getMean are set; other
                // Word fields keep their defaults.
                mWord.setShort_mean(StringHelper.getMean(entry.getMean()));
                mWord.setWord(entry.getWord());
            }
        }

        if(mWord != null){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26, and settings are applied only when the channel is
            // first created; Android keeps an existing channel's settings, so editing these values
            // later does not change it on devices that already have it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && notificationManager.getNotificationChannel("my_service") == null) {
                NotificationChannel chan1 = new NotificationChannel("my_service",
                        "My_Background_Service", NotificationManager.IMPORTANCE_HIGH);
                chan1.enableVibration(true);
                chan1.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                chan1.setDescription("Word_Notifications");
                chan1.setLightColor(Color.BLUE);
                chan1.enableLights(true);
                chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(chan1);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    "my_service");
            builder.setOngoing(false)
                    .setContentTitle(mWord.getWord())
                    .setContentText(mWord.getShort_mean())
                    .setChannelId("my_service")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);

            //send data to MainActivity
            Intent intentMain = new Intent(context, MainActivity.class);
            // Only the word's text goes in: MainActivity reads "WORD" as a String to search for.
            intentMain.putExtra("WORD", mWord.getWord());
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 2 with FLAG_UPDATE_CURRENT reuses the same pending intent each time and
            // replaces its "WORD" extra, so a tap opens the most recent word.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 2,
                    intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Notification mNotification=builder.build();
            if (notificationManager != null) {
                // A fixed id of 0 makes each new notification replace the previous one instead of
                // stacking.
                notificationManager.notify(0, mNotification);
            }
        }
    }

}
