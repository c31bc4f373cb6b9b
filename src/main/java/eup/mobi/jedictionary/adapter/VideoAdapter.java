/*
 * Lists videos found for a word, each row showing a thumbnail, a title, a duration and a
 * difficulty badge. onBindViewHolder loads the thumbnail with Picasso, maps the level id to a
 * label and a badge colour, and wires the row click to ItemVideoCallback. Each click passes the
 * chosen video together with the word given to the constructor.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.ItemVideoCallback;
import eup.mobi.jedictionary.model.word.VideosJSONObject;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder>{

    private List<VideosJSONObject.Song> videos;
    private Context context;
    private ItemVideoCallback itemVideoCallback;
    /**
     * The word is fixed for the adapter's lifetime and passed unchanged with every click.
     */
    private String word = "";

    public VideoAdapter(Context context,List<VideosJSONObject.Song> videos, String word, ItemVideoCallback itemVideoCallback){
        this.videos = videos;
        this.context = context;
        this.itemVideoCallback = itemVideoCallback;
        this.word = word;
    }

    @NonNull
    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        if(position < this.videos.size()){
            VideosJSONObject.Song currentVideo = this.videos.get(position);
            // A null or empty thumbnail URL skips loading. The same drawable serves as the
            // placeholder while loading and as the fallback on error.
            if(currentVideo.getThumbnail() != null && !currentVideo.getThumbnail().isEmpty()){
                Picasso.get()
                        .load(currentVideo.getThumbnail())
                        .placeholder(R.drawable.img_japanese_voice)
                        .error(R.drawable.img_japanese_voice)
                        .into(viewHolder.thumnailIV);
            } else {
                // Cancelling any pending Picasso request for this ImageView stops a load started
                // for the holder's previous video from replacing the default image.
                Picasso.get().cancelRequest(viewHolder.thumnailIV);
                viewHolder.thumnailIV.setImageResource(R.drawable.img_japanese_voice);
            }

            // A null title or length becomes empty text, so a recycled row does not keep the
            // previous video's values.
            viewHolder.titleTv.setText(currentVideo.getName() != null ? currentVideo.getName() : "");
            // The badge background must be a GradientDrawable, or the casts below throw; its fill
            // colour is changed in place.
            Drawable background = viewHolder.levelTv.getBackground();
            switch (currentVideo.getLevelId()){
                // default sits above case 11 and falls through into it, so any level id other than
                // 12 or 13 shows the easy label and colour; for example, 0 or 14 is shown as easy.
                default:
                case 11:
                    viewHolder.levelTv.setText(viewHolder.easy);
                    if(background != null) {
                        ((GradientDrawable) background).setColor(context.getResources().getColor(R.color.colorEasy));
                    }
                    break;
                case 12:
                    viewHolder.levelTv.setText(viewHolder.medium);
                    if(background != null){
                        ((GradientDrawable) background).setColor(context.getResources().getColor(R.color.colorMedium));
                    }
                    break;
                case 13:
                    viewHolder.levelTv.setText(viewHolder.difficult);
                    if(background != null){
                        ((GradientDrawable) background).setColor(context.getResources().getColor(R.color.colorDifficult));
                    }
                    break;
            }

            viewHolder.timeTv.setText(currentVideo.getVideoLength() != null ? currentVideo.getVideoLength() : "");

            // The lambda captures this bind's video, so a recycled holder reports the video it
            // currently shows; if the callback is null, clicks do nothing.
            viewHolder.itemView.setOnClickListener((view)->{
                if(itemVideoCallback != null) {
                    itemVideoCallback.onItemClick(currentVideo, word);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img)
        ImageView thumnailIV;
        @BindView(R.id.tv_title)
        TextView titleTv;
        @BindView(R.id.tv_time)
        TextView timeTv;
        @BindView(R.id.tv_level)
        TextView levelTv;

        /**
         * The three level labels are resolved from resources once, when the holder is bound.
         */
        @BindString(R.string.easy)
        String easy;
        @BindString(R.string.medium)
        String medium;
        @BindString(R.string.difficult)
        String difficult;

        public ViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
