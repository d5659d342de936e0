package app.ui.linkitem;

import android.view.View;

import bf.SettingsFragment;
import com.lordemex.linkstore.common.general.AppState;
import app.util2.CrashlyticsHelper;

/**
 * Writes the static AppState.enabled flag and then refreshes the settings fragment. Action 0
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
                AppState appState = AppState.INSTANCE;
                // The flag is static, so every reader sees the change, not just this fragment.
                // refresh runs after the write so the screen shows the new value.
                AppState.enabled = false;
                settingsFragment.refresh();
                return;
            default:
                SettingsFragment settingsFragment2 = this.fragment;
                int i = ShownLinkHolder.VIEW_TYPE;
                CrashlyticsHelper.requireNonNullParam(settingsFragment2, "$fragment");
                AppState appState2 = AppState.INSTANCE;
                AppState.enabled = true;
                settingsFragment2.refresh();
                return;
        }
    }
}
