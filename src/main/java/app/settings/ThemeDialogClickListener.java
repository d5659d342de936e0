/*
 * Handles taps on the options of a settings dialog. Kinds 0 to 5 each store one Theme in the
 * activity's preferences, dismiss the dialog, recreate the activity and log an analytics event
 * with their own code. Kinds 3 to 5 first require premium and otherwise open the premium dialog,
 * leaving the theme dialog open. Kinds 6 to 14 and the default hand one Language, with the
 * activity and dialog, to SettingsHelper.changeLanguage.
 */
package app.settings;

import android.app.Dialog;
import android.view.View;

import app.settings2.Language;
import app.settings2.Theme;
import app.analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import app.base.BaseActivity;
import app.dialog.PremiumDialog;

public final class ThemeDialogClickListener implements View.OnClickListener {
    // Kinds 0-5 pick a theme, the rest pick a language.
    public final int kind;
    /**
     * The helper whose activity every branch uses for preferences, premium checks, recreation,
     * analytics and language changes.
     */
    public final SettingsHelper owner;
    /**
     * Theme branches dismiss it themselves once a theme is saved; language branches only hand it
     * to changeLanguage.
     */
    public final Dialog dialog;

    /**
     * Every kind, in range or not, stores the same owner and dialog, since the switch holds only a
     * default branch.
     */
    public ThemeDialogClickListener(SettingsHelper settingsHelper, Dialog dialog, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = settingsHelper;
                this.dialog = dialog;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        // One branch runs per tap and each ends in return, so no case falls through into the next.
        switch (this.kind) {
            case 0: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                // These checks throw if the helper or the dialog is null, before any preference is
                // touched; every branch repeats them.
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The theme is stored first and the dialog dismissed before recreate, so the
                // dialog is not left attached to the activity that recreate tears down.
                settingsHelper.activity.preferences().setAppTheme(Theme.DEFAULT);
                dialog.dismiss();
                // recreate only schedules the restart, so this method keeps running and the
                // analytics lines below still execute.
                settingsHelper.activity.recreate();
                BaseActivity baseActivity = settingsHelper.activity;
                // Analytics gets the activity as its context; this check throws if it is null.
                Intrinsics.checkNotNullParameter(baseActivity, "context");
                // Code 14 belongs to this theme; the other theme branches log 19, 16, 18, 15 and
                // 17, so each theme keeps a distinct code.
                Analytics.logEvent(14, baseActivity);
                return;
            }
            case 1: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Dark follows the same store, dismiss, recreate and log steps, logging code 19.
                settingsHelper.activity.preferences().setAppTheme(Theme.DARK);
                dialog.dismiss();
                settingsHelper.activity.recreate();
                BaseActivity baseActivity = settingsHelper.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "context");
                Analytics.logEvent(19, baseActivity);
                return;
            }
            case 2: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.activity.preferences().setAppTheme(Theme.COTTON_CANDY);
                dialog.dismiss();
                settingsHelper.activity.recreate();
                BaseActivity baseActivity = settingsHelper.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "context");
                // Cotton Candy is applied without the premium check, like Default and Dark.
                Analytics.logEvent(16, baseActivity);
                return;
            }
            case 3: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Kinds 3 to 5 are gated on premium: a non-premium user gets the premium dialog,
                // and nothing is stored, dismissed, recreated or logged, so the theme dialog stays
                // up.
                if (!settingsHelper.activity.premium().isPremium()) {
                    PremiumDialog.Companion.show(settingsHelper.activity);
                    return;
                }
                // Reached only once premium is confirmed; from here the steps match the free
                // themes, with code 18.
                settingsHelper.activity.preferences().setAppTheme(Theme.SUN_IS_UP);
                dialog.dismiss();
                settingsHelper.activity.recreate();
                BaseActivity baseActivity = settingsHelper.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "context");
                Analytics.logEvent(18, baseActivity);
                return;
            }
            case 4: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Same premium gate as kind 3; without premium the Power Stone theme is not
                // applied.
                if (!settingsHelper.activity.premium().isPremium()) {
                    PremiumDialog.Companion.show(settingsHelper.activity);
                    return;
                }
                settingsHelper.activity.preferences().setAppTheme(Theme.POWER_STONE);
                dialog.dismiss();
                settingsHelper.activity.recreate();
                BaseActivity baseActivity = settingsHelper.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "context");
                Analytics.logEvent(15, baseActivity);
                return;
            }
            case 5: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Same premium gate; without premium Deadpool is not applied and no event 17 is
                // logged.
                if (!settingsHelper.activity.premium().isPremium()) {
                    PremiumDialog.Companion.show(settingsHelper.activity);
                    return;
                }
                settingsHelper.activity.preferences().setAppTheme(Theme.DEADPOOL);
                dialog.dismiss();
                settingsHelper.activity.recreate();
                BaseActivity baseActivity = settingsHelper.activity;
                Intrinsics.checkNotNullParameter(baseActivity, "context");
                Analytics.logEvent(17, baseActivity);
                return;
            }
            case 6: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Language kinds do not dismiss, recreate or log here themselves; they only pass
                // the activity, the dialog and the chosen Language to changeLanguage.
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.ENGLISH);
                return;
            }
            case 7: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The mapping from kind to Language lives only in this switch, so reordering the
                // cases changes which language a kind sets.
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.GERMAN);
                return;
            }
            case 8: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.SPANISH);
                return;
            }
            case 9: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.FRENCH);
                return;
            }
            case 10: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.RUSSIAN);
                return;
            }
            case 11: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.TURKISH);
                return;
            }
            case 12: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Arabic goes through the same call as the others; nothing here treats
                // right-to-left languages differently.
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.ARABIC);
                return;
            }
            case 13: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.JAPANESE);
                return;
            }
            case 14: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.KOREAN);
                return;
            }
            // Every kind not matched above, from 15 up or negative, selects Hindi, so an
            // unexpected kind still changes the language instead of failing.
            default: {
                SettingsHelper settingsHelper = this.owner;
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(settingsHelper, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                settingsHelper.changeLanguage(settingsHelper.activity, dialog, Language.HINDI);
                return;
            }
        }
    }
}
