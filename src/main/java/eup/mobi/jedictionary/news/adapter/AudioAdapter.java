/*
 * Lists stored audio items with a title, a thumbnail and a delete button, and tracks one
 * highlighted current position. That position moves through next, random, setCurrentPosition and
 * deletion, and each of these returns or reports the path of the item that is now current. Binding
 * tints the current row by night mode, passes the title to the furigana handler and loads the
 * image with Picasso, falling back to a bundled drawable. Tapping a row or its title reports the
 * item's path and position to the callback after a scale animation.
 */
package eup.mobi.jedictionary.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.news.listener.ItemAudioCallback;
import eup.mobi.jedictionary.news.model.AudioItem;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;

import java.io.File;
import java.util.List;
import java.util.Random;

public class AudioAdapter extends BaseQuickAdapter<AudioItem, BaseViewHolder> {
    private ItemAudioCallback itemCallback;
    private HandlerThreadFurigana<BaseViewHolder> mHandlerFurigana;
    private boolean isNightMode;
    /**
     * Index into mData of the highlighted item; after deletions it equals mData.size() only when
     * the list has become empty. setCurrentPosition stores any value it is given.
     */
    private int currentPosition = 0;

    public AudioAdapter(@Nullable List<AudioItem> data, boolean isNightMode, HandlerThreadFurigana<BaseViewHolder> handlerFurigana, ItemAudioCallback itemCallback) {
        super(R.layout.item_audio_manager, data);
        this.mHandlerFurigana = handlerFurigana;
        this.itemCallback = itemCallback;
        this.isNightMode = isNightMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AudioItem item) {
        // The highlight depends on currentPosition, so every method that moves it rebinds all rows
        // with notifyDataSetChanged.
        if (baseViewHolder.getAdapterPosition() == currentPosition) {
            baseViewHolder.getView(R.id.content).setBackgroundColor(mContext.getResources().getColor(isNightMode ? R.color.colorBackgroundNight : R.color.colorBackground));
        } else {
            baseViewHolder.getView(R.id.content).setBackgroundColor(mContext.getResources().getColor(isNightMode ? R.color.colorCardBackgroundNight : R.color.colorWhite));
        }
        // The title is handed to the furigana handler together with this holder instead of being
        // set here directly.
        mHandlerFurigana.queueConvertFurigana(baseViewHolder, item.getTitle());
        // getImage must not be null; an empty string means the item has no image.
        if (!item.getImage().isEmpty()) {
            Picasso.get().load(item.getImage()).placeholder(R.drawable.img_news).error(R.drawable.img_news)
                    .into(baseViewHolder.getView(R.id.img), null);
        } else {
            // Cancelling first stops a Picasso request still pending for this recycled view's
            // previous item from replacing the fallback drawable.
            Picasso.get().cancelRequest((ImageView) baseViewHolder.getView(R.id.img));
            ((ImageView) baseViewHolder.getView(R.id.img)).setImageResource(R.drawable.img_news);
        }
        // Each listener reads getAdapterPosition when the animation finishes rather than at bind
        // time, so it sees the row's position after earlier removals.
        baseViewHolder.getView(R.id.content).setOnClickListener(v ->
                AnimationHelper.ScaleAnimation(v, () -> itemCallback.onItemClick(item.getPath(), baseViewHolder.getAdapterPosition())
                        , 0.94F));
        baseViewHolder.getView(R.id.title_fv).setOnClickListener(v ->
                AnimationHelper.ScaleAnimation(v, () -> itemCallback.onItemClick(item.getPath(), baseViewHolder.getAdapterPosition())
                        , 0.94F));
        baseViewHolder.getView(R.id.btn_delete).setOnClickListener(v ->
                AnimationHelper.ScaleAnimation(v, () -> deleteAudioItem(item, baseViewHolder.getAdapterPosition())
                        , 0.94F));

        if(baseViewHolder.getAdapterPosition() == getItemCount() - 1){
            baseViewHolder.getView(R.id.border).setVisibility(View.INVISIBLE);
        }else{
            baseViewHolder.getView(R.id.border).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The file is deleted first, and the list changes only if that succeeds; a missing or
     * undeletable file leaves the data and the position alone and shows an error toast.
     */
    private void deleteAudioItem(AudioItem item, int adapterPosition) {
        File file = new File(item.getPath());
        if (file.exists()) {
            if (file.delete()) {
                boolean isNeedChange = false;
                // Deleting the current item when others remain moves the highlight. If it was the
                // last item, it wraps to 0; otherwise the next item slides into the same index.
                // Example with 3 items: deleting current 2 makes current 0, and deleting current 1
                // makes the old item 2 current at index 1. Deleting an item above the current one
                // moves the current index up with its item.
                if (mData.size() > 1 && currentPosition == adapterPosition) {
                    isNeedChange = true;
                    if (currentPosition == mData.size() - 1) {
                        currentPosition = 0;
                    }
                } else if (adapterPosition < currentPosition) {
                    currentPosition--;
                }
                mData.remove(adapterPosition);
                // When the current item itself went, the highlight lands on another row, so all
                // rows are rebound; otherwise a removal plus a rebind of the shifted rows that
                // follow is enough.
                if (isNeedChange) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(adapterPosition);
                    notifyItemRangeChanged(adapterPosition, mData.size());
                }
                // The callback gets the new current path, or an empty string once the list is
                // empty, and whether the current item changed.
                itemCallback.onItemDeleted(currentPosition < mData.size() ? mData.get(currentPosition).getPath() : "", isNeedChange);
                Toast.makeText(mContext, R.string.deleted, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the list is null or empty.
     */
    public void deleteCurrentPosition() {
        if (mData != null && currentPosition < mData.size()) {
            deleteAudioItem(mData.get(currentPosition), currentPosition);
        }
    }

    /**
     * Empties only the list; the audio files stay on disk.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
            currentPosition = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * The caller must pass a valid index, because random and next read mData.get(currentPosition).
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * Draws uniformly and retries until the index differs: with 3 items and current 1, a draw of 1
     * is rejected and 0 or 2 is kept. An empty list throws at the final get.
     */
    public String random() {
        // a single item can never yield a position different from the current one
        if (mData.size() > 1) {
            int position;
            Random random = new Random();
            do{
                position = random.nextInt(mData.size());
            } while (position==currentPosition);

            currentPosition = position;
            notifyDataSetChanged();
        }
        return mData.get(currentPosition).getPath();
    }

    /**
     * Advances cyclically: with 3 items, 2 goes to 0. One item stays current without a rebind, and
     * an empty list throws at the get.
     */
    public String next() {
        if (mData.size() > 1) {
            currentPosition++;
            if (currentPosition >= mData.size()) {
                currentPosition = 0;
            }
            notifyDataSetChanged();
        }

        return mData.get(currentPosition).getPath();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
