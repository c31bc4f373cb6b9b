/*
 * Shows example sentences in a RecyclerView. Each row first shows the raw sentence in a
 * FuriganaView, then queues the holder and text to a furigana handler thread for conversion. The
 * meaning is rendered as HTML after its first letter is capitalised. While attached to a
 * RecyclerView, the adapter is registered on the default EventBus, so a furigana setting change
 * rebinds every row. Taps on the row or the sentence view pass the example to the item callback,
 * and the right button passes the sentence text to the speak callback through animations.
 */
package eup.mobi.jedictionary.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.databases.Example;
import eup.mobi.jedictionary.interfaces.ExampleCallback;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.StringHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;
import eup.mobi.jedictionary.utils.word.HandlerThreadFurigana;
import eup.mobi.jedictionary.view.furiganaview.FuriganaView;

import java.util.List;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ViewHolder> {

  private Context context;
  private List<Example> examples;
  private ExampleCallback itemClickListener;
  /**
   * Handler thread that receives a holder and sentence text for furigana conversion. The holder
   * exposes its view through getExampleFuriganaView.
   */
  private HandlerThreadFurigana<ViewHolder> mHandlerFurigana;
  private StringCallback speakClickListener;

  public ExampleAdapter(Context context, HandlerThreadFurigana<ViewHolder> mHandlerFurigana, List<Example> entries, ExampleCallback itemClickListener, StringCallback speakClickListener) {
    this.context = context;
    this.mHandlerFurigana = mHandlerFurigana;
    this.examples = entries;
    this.speakClickListener = speakClickListener;
    this.itemClickListener = itemClickListener;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_example, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
    // Binds nothing when the position is beyond the current list.
    if (i < examples.size()) {
      final Example example = examples.get(i);

      if (example.getContent() != null) {
        // Shows the raw sentence immediately, so the row has text while the queued conversion
        // runs.
        holder.exampleFuriganaView.text_set(example.getContent(), -1, -1);
        mHandlerFurigana.queueConvertFurigana(holder, example.getContent());
      }

      holder.exampleMeanTV.setText(Html.fromHtml(StringHelper.capitalizeFirstText(example.getMean())));

      // Uses the bind position; for example, with 4 examples, position 3 hides its divider.
      if (i == examples.size() - 1) {
        holder.border.setVisibility(View.INVISIBLE);
      } else {
        holder.border.setVisibility(View.VISIBLE);
      }

      holder.rightBtn.setOnClickListener(v -> {
        // Runs an outer 0.94 scale animation. Only inside that animation's callback is the speak
        // callback checked for null and passed to a second ScaleAnimation with the sentence.
        AnimationHelper.ScaleAnimation(v, () -> {
          if (speakClickListener != null) {
            AnimationHelper.ScaleAnimation(v, speakClickListener, example.getContent());
          }
        }, .94f);
      });

      holder.itemView.setOnClickListener(v -> {
        if (itemClickListener != null) {
          itemClickListener.execute(example);
        }
      });

      // Gives the sentence view the same click behaviour as the whole row.
      holder.exampleFuriganaView.setOnClickListener(v -> {
        if (itemClickListener != null) {
          itemClickListener.execute(example);
        }
      });
    }

  }

  @Override
  public int getItemCount() {
    return examples.size();
  }

  /**
   * Takes the caller's list reference and rebinds all rows.
   */
  public void setNewData(List<Example> entries) {
    examples = entries;
    notifyDataSetChanged();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Registration lasts only while attached; the detach override unregisters, which stops events
    // from reaching a detached adapter.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    EventBus.getDefault().unregister(this);
    super.onDetachedFromRecyclerView(recyclerView);
  }


  /**
   * greenrobot EventBus delivers methods named onEventMainThread on the main thread. Only a
   * FURIGANA change triggers a rebind; other changes are ignored.
   */
  public void onEventMainThread(EventSettingsHelper event) {
    switch (event.getStateChange()) {
      case FURIGANA:
        notifyDataSetChanged();
        break;
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.example_fv)
    FuriganaView exampleFuriganaView;
    @BindView(R.id.example_mean)
    TextView exampleMeanTV;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    @BindView(R.id.border)
    View border;

    public ViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

    public FuriganaView getExampleFuriganaView() {
      return exampleFuriganaView;
    }
  }
}
