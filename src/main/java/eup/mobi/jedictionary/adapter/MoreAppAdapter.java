/*
 * Lists app entries with name, description and an icon drawn from a resource id. A tap on the
 * download button runs AnimationHelper's scale animation. The app's link reaches the
 * StringCallback from inside the Runnable given to that animation.
 */
package eup.mobi.jedictionary.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.interfaces.StringCallback;
import eup.mobi.jedictionary.model.MoreApp;
import eup.mobi.jedictionary.utils.AnimationHelper;

import java.util.List;

public class MoreAppAdapter extends BaseQuickAdapter<MoreApp, BaseViewHolder> {
    private StringCallback downloadClick;

    public MoreAppAdapter(@Nullable List<MoreApp> data, StringCallback downloadClick) {
        super(R.layout.item_app, data);
        this.downloadClick = downloadClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreApp item) {
        helper.setText(R.id.app_name_tv, item.getName())
                .setText(R.id.description_tv, item.getDescription());

        ImageView iconIv = helper.getView(R.id.ic_app_iv);
        // getIdIcon is used as a resource id, because setImageResource takes one.
        iconIv.setImageResource(item.getIdIcon());

        View viewButton = helper.getView(R.id.btn_download);
        // The listener is set again on every bind, so it captures the item currently shown in the
        // row. downloadClick is called without a null check, so the constructor needs a real
        // callback.
        viewButton.setOnClickListener(v -> {

            // The link is handed over in the Runnable passed with the 0.94f factor, not in the
            // click handler directly.
            AnimationHelper.ScaleAnimation(v, () -> downloadClick.execute(item.getLink()), 0.94f);

        });
    }
}
