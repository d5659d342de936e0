package app.ui.linkitem;

import android.view.View;
import app.util2.CrashlyticsHelper;

import app.fragments.SettingsFragment;
import com.lordemex.linkstore.common.general.SeenLinkCache;

/**
 * Writes the static SeenLinkCache.refreshed flag and then reloads the notification tab. Action 0
 * clears the flag, and any other code sets it.
 */
public final class ThemeSwitchListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public ThemeSwitchListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                CrashlyticsHelper.requireNonNullParam(settingsFragment, "$fragment");
                // The flag is static, so every reader sees the change, not just this fragment.
                // loadData runs after the write so the screen shows the new value.
                SeenLinkCache.INSTANCE.setRefreshed(false);
                settingsFragment.loadData();
                return;
            default:
                SettingsFragment settingsFragment2 = this.fragment;
                int i = ShownLinkHolder.VIEW_TYPE;
                CrashlyticsHelper.requireNonNullParam(settingsFragment2, "$fragment");
                SeenLinkCache.INSTANCE.setRefreshed(true);
                settingsFragment2.loadData();
                return;
        }
    }
}
