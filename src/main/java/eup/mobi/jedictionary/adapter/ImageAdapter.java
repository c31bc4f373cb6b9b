/*
 * Shows a list of image URL strings. Each row loads its URL with Picasso into item_image, and a
 * placeholder drawable is shown until the image arrives. setNewData empties and refills the very
 * list passed to the constructor. The caller's list is therefore changed too.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import eup.mobi.jedictionary.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private List<String> items;
    /**
     * This context is used only to inflate rows.
     */
    private Context context;

    public ImageAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position at or past the list end loads nothing and leaves the row as it is.
        if(position < items.size()){
            String url = items.get(position);
            // A new into call on a recycled ImageView replaces Picasso's earlier request for that
            // view.
            Picasso.get().load(url).placeholder(R.drawable.img_empty_image).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setNewData(List<String> items){
        // If the argument is this same list, clear empties it first, and the adapter ends up with
        // no items.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image_view)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
