/*
 * Finds MainActivity's drawer, navigation view, toolbar, app bar, content frame and ad container
 * under a root view, assigns them to the activity's fields, and loads the two new-version alert
 * strings once at bind time. unbind clears only the view fields and may be called once.
 */
package eup.mobi.jedictionary.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import eup.mobi.jedictionary.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity activity) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws IllegalStateException naming the quoted
        // field.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container_frame, "field 'frameLayout'", FrameLayout.class);
        target.containerAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'containerAdView'", LinearLayout.class);

        // The alert strings come from the source view's context and stay set after unbind.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.newVersionTitle = res.getString(R.string.alert_new_version_title);
        target.newVersionDesc = res.getString(R.string.alert_new_version_desc);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind hits the check above and throws.
        this.target = null;

        target.drawerLayout = null;
        target.navigationView = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.frameLayout = null;
        target.containerAdView = null;
    }
}
