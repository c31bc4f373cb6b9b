/*
 * Shows a table of verb forms, one VerbObj per row in two text columns. Rows are inflated with the
 * Context given to the constructor and filled from the list held by reference.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.model.word.VerbObj;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.List;

public class VerbAdapter extends RecyclerView.Adapter<VerbAdapter.ViewHolder> {

    private List<VerbObj> items;
    private Context context;
    private PreferenceHelper preferenceHelper;

    public VerbAdapter(List<VerbObj> items,Context context){
        this.items = items;
        this.context = context;
        this.preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    @NonNull
    @Override
    public VerbAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the constructor's Context instead of the parent's means that Context's
        // theme applies to the rows.
        return new VerbAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_verb_table, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VerbAdapter.ViewHolder viewHolder, int position) {

        // A position at or past the list size binds nothing.
        if(this.items.size() > position) {
            VerbObj obj = this.items.get(position);
            // The name column receives getWord and the word column receives getName.
            viewHolder.nameTv.setText(obj.getWord());
            viewHolder.wordTv.setText(obj.getName());
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.word_tv)
        TextView wordTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
