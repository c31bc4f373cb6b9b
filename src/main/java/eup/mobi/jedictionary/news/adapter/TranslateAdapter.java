/*
 * Lists users' translations of a news item with their like and dislike counts and the author's
 * name. The name is shown in the primary colour when the entry's uuid equals this device's id, and
 * gray otherwise. The like and dislike buttons are tinted from the entry's status.
 */
package eup.mobi.jedictionary.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.news.model.NewsListTranslateJSONObject;
import eup.mobi.jedictionary.utils.PreferenceHelper;

import java.util.List;

public class TranslateAdapter extends BaseQuickAdapter<NewsListTranslateJSONObject.Data, BaseViewHolder> {
    private PreferenceHelper preferenceHelper;

    public TranslateAdapter(@Nullable List<NewsListTranslateJSONObject.Data> data, Context context) {
        super(R.layout.item_translate, data);
        this.preferenceHelper = new PreferenceHelper(context, "eup.mobi.jedictionary");
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListTranslateJSONObject.Data data) {
        helper.setText(R.id.txt_count_like, String.valueOf(data.getNewsLike()))
                .setText(R.id.txt_count_dislike, String.valueOf(data.getNewsDislike()))
                .setText(R.id.tv_user_name, data.getUsername());

        // Each entry needs a non-null uuid here. Comparing it with the stored device id is how
        // this user's own translations are marked.
        if (data.getUuid().equals(preferenceHelper.getDeviceId())) {
            ((TextView) helper.getView(R.id.tv_user_name)).setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else
            ((TextView) helper.getView(R.id.tv_user_name)).setTextColor(mContext.getResources().getColor(R.color.colorButtonGray));
        // Both buttons are reset to gray on every bind before the status is applied, because a
        // recycled row may still carry another entry's blue or red tint.
        ImageButton btnDislike = (ImageButton) helper.getView(R.id.btn_dislike);
        btnDislike.setColorFilter(mContext.getResources().getColor(R.color.colorButtonGray));
        ImageButton btnLike = (ImageButton) helper.getView(R.id.btn_like);
        btnLike.setColorFilter(mContext.getResources().getColor(R.color.colorButtonGray));
        // A null status, or any value other than 1 or 2, leaves both buttons gray.
        if (data.getStatus() != null) {
            // status 1 = liked, 2 = disliked
            switch (data.getStatus()) {
                case 1:
                    btnLike.setColorFilter(Color.BLUE);
                    break;
                case 2:
                    btnDislike.setColorFilter(Color.RED);
                    break;
            }
        }
    }
}
