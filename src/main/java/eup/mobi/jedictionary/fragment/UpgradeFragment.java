/*
 * Inflates the upgrade page and wires its two buttons. Each press plays a scale animation, then
 * posts an EventSettingsHelper state on the default EventBus and records a tracker event. The page
 * itself keeps no purchase state.
 */
package eup.mobi.jedictionary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.EventBus;

import eup.mobi.jedictionary.R;
import eup.mobi.jedictionary.utils.AnimationHelper;
import eup.mobi.jedictionary.utils.eventbus.EventSettingsHelper;

/**
 * Drawer page telling what premium gives, with buy and restore buttons. Both only post their
 * event; MainActivity runs the purchase or the restore.
 */
public class UpgradeFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upgrade, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both ids must exist in the layout; findViewById would return null otherwise.
        view.findViewById(R.id.upgrade_btn).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.UPGRADE_PREMIUM));
            // The tracker event is recorded after the post, inside the animation callback.
            trackerEvent("upgrade", "upgrade_premium", "");
        }, 0.94f));
        view.findViewById(R.id.restore_btn).setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            EventBus.getDefault().post(new EventSettingsHelper(EventSettingsHelper.StateChange.RESTORE_PURCHASE));
            trackerEvent("upgrade", "restore_purchase", "");
        }, 0.94f));
        // Reported once, when the view is created.
        trackerScreen("upgrade");
    }
}
