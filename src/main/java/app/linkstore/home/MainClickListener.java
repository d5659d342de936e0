/*
 * Handles a click on the home screen in one of two ways, chosen by the mode given at construction.
 * Mode 0 opens a sheet for adding a folder, filled with the main view model's current category
 * list. Any other mode asks the user to confirm before a default link is added. Both paths reach
 * the activity through the fragment's link-list view model and pass that view model to a callback,
 * so the actual add happens in the callback once the user acts.
 */
package app.linkstore.home;

import android.os.Bundle;
import app.util2.CrashlyticsHelper;
import android.view.View;

import app.base.BaseActivity;
import app.categoryeditor.AddFolderSheet;
import app.dialog.ConfirmationDialog;
import app.linklist.AddCategoryCallback;
import app.linklist.AddDefaultLinkCallback;
import app.linklist.LinkListViewModel;

import com.lordemex.linkstore.R;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;

import java.util.List;
import java.util.Objects;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Zero selects the add-folder sheet; every other value, not just 1, falls through to the
     * default-link confirmation.
     */
    public final int mode;
    public final HomeFragment fragment;

    public MainClickListener(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                HomeFragment this$0 = this.fragment;
                LinkListViewModel viewModel = this$0.getDataViewModel();
                // Read once per click, so the sheet shows the list as it stands at that moment and
                // does not follow later updates.
                List<CategoryItem> categoryList = viewModel.getMainViewModel().getCategoryList().getValue();
                // the sheet is only offered once the categories are loaded
                if (categoryList != null) {
                    BaseActivity activity = viewModel.getActivity();
                    // The callback holds the view model, so the new folder is handled there after
                    // the sheet reports it.
                    AddCategoryCallback callback = new AddCategoryCallback(viewModel);
                    CrashlyticsHelper.requireNonNullParam(activity, "activity");
                    AddFolderSheet sheet = new AddFolderSheet();
                    sheet.setCategories(categoryList);
                    sheet.setOnFolderAdded(callback);
                    // The fixed tag names this sheet inside the activity's fragment manager.
                    sheet.show(activity.getSupportFragmentManager(), "com.lordemex.linkstore.add_category_bottom_sheet");
                }
                return;
            }
            default: {
                HomeFragment this$02 = this.fragment;
                LinkListViewModel viewModel = this$02.getDataViewModel();
                Objects.requireNonNull(viewModel);
                BaseActivity activity = viewModel.getActivity();
                // The question text is resolved here and passed into the dialog as a plain string
                // rather than a resource id.
                String string = activity.getString(R.string.do_you_want_to_add_default_link);
                CrashlyticsHelper.requireNotNullNamed(string, "activity.getString(R.str…want_to_add_default_link)");
                AddDefaultLinkCallback callback = new AddDefaultLinkCallback(viewModel);
                ConfirmationDialog dialog = new ConfirmationDialog();
                dialog.setCancelable(true);
                // Options go through fragment arguments rather than setters so the dialog can read
                // them again if it is recreated; the colour flag is left off for this question.
                Bundle bundle = new Bundle();
                bundle.putString("extraExplanation", string);
                bundle.putBoolean("extraIsRedColor", false);
                dialog.setArguments(bundle);
                dialog.setCallback(callback);
                // Shown with no tag, so the dialog cannot later be found in the fragment manager
                // by tag.
                dialog.show(activity.getSupportFragmentManager(), null);
                return;
            }
        }
    }
}
