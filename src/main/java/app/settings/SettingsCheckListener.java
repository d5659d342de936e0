/*
 * Saves the state of a settings switch under the "openBookmarks" preference key and sets the hint
 * text to the matching on or off string each time the user toggles it.
 */
package app.settings;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordemex.linkstore.R;
import com.lordemex.linkstore.settings.SettingsActivity;

import com.lordemex.linkstore.databinding.SettingsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SettingsCheckListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsActivity settingsActivity = this.activity;
        int defaultValue = SettingsActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // This is saved before the binding check, so the value persists even if the hint update
        // fails.
        settingsActivity.preferences().putBoolean("openBookmarks", isChecked);
        SettingsBinding settingsBinding = settingsActivity.binding;
        if (settingsBinding != null) {
            ((TextView) settingsBinding.getTextViewSwitchHint()).setText(isChecked ? settingsActivity.getString(R.string.open_bookmarks_in_linkstore_on) : settingsActivity.getString(R.string.open_bookmarks_in_linkstore_off));
        } else {
            // A null binding means the listener ran before the activity set it; this call throws,
            // so throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
