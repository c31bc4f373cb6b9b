/*
 * Supplies the rows of a two-section list: each ItemSpecialized becomes a row showing its name and
 * icon, and a click plays a short scale animation before the row position is passed to the
 * IntegerCallback. As a StickyHeaderAdapter it also gives each position a section id and binds the
 * matching title into a header view that the sticky-header decoration asks for. Section id 1 gets
 * header1 and section id 2 gets header2.
 */
package eup.mobi.jedictionary.specialized.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.IntegerCallback;
import eup.mobi.jedictionary.specialized.model.ItemSpecialized;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.view.stickerheader.StickyHeaderAdapter;

import java.util.List;

public class SpecializeAdapter extends RecyclerView.Adapter<SpecializeAdapter.ViewHolder> implements StickyHeaderAdapter<SpecializeAdapter.HeaderHolder> {

    private List<ItemSpecialized> items;
    private Context context;
    private String header1, header2;
    private IntegerCallback itemClick;

    public SpecializeAdapter(List<ItemSpecialized> libs, Context context, String header1, String header2, IntegerCallback itemClick) {
        this.context = context;
        this.items = libs;
        this.header1 = header1;
        this.header2 = header2;
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_specialize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A position at or past the end of the list leaves the row unbound instead of throwing.
        if(position < items.size()) {
            ItemSpecialized item = items.get(position);

            holder.contentTv.setText(item.getName());

            holder.imageView.setImageResource(item.getIdImg());

            holder.itemView.setOnClickListener(view -> {
                if(itemClick != null){
                    // The callback is handed to the animation helper as a runnable, so itemClick
                    // gets the position only when the helper runs it. The position is the one
                    // captured when this row was bound.
                    AnimationHelper.ScaleAnimation(view, () -> itemClick.execute(position), 0.96f);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SpecializeAdapter.HeaderHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {
        return new SpecializeAdapter.HeaderHolder(LayoutInflater.from(context).inflate(R.layout.layout_header_rv, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull SpecializeAdapter.HeaderHolder holder, int position) {
        if(getHeaderId(position) == 1){
            holder.header.setText(header1);
        }else {
            holder.header.setText(header2);
        }
    }

    /**
     * Returns null instead of throwing for a position at or past the end, and the fragment's click
     * handler checks for that null before it reads the item.
     */
    public ItemSpecialized getItem(int position){
        ItemSpecialized item = null;
        if(position < items.size())
            item = items.get(position);

        return item;
    }

    // The first three items form the first section, the rest the second
    @Override
    public long getHeaderId(int position) {
        if(position < 3)
            return 1;
        else return 2;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The root view of the header layout must itself be a TextView, or this cast throws.
            header = (TextView) itemView;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_tv) TextView contentTv;
        @BindView(R.id.iv) ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills contentTv and imageView from the row layout by id, through the matching
            // binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
