/*
 * Pushes LiveData values into the link edit screen, with one class serving two sources chosen by
 * the type given at construction. Type 0 receives the category list, builds a spinner adapter from
 * the sorted category names and selects the category whose id matches the link held by the
 * activity's view model. Any other type receives the edited LinkItem and copies its fields into
 * the text views. Both branches need the activity's binding, and the category branch also needs
 * the link to be loaded before the list arrives.
 */
package app.link.observer;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.adapter.SpinnerTextAdapter;
import app.linkstore.support.LinkStoreUtilsKt;

import com.lordemex.linkstore.common.activity.LinkEditActivity;
import com.lordemex.linkstore.databinding.CommonLinkEditBinding;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LinkEditObserver implements Observer {

    /**
     * Picks the branch in onChanged: 0 means the value is a list of CategoryItem, every other
     * value means it is a LinkItem.
     */
    public final int type;
    public final LinkEditActivity activity;

    public LinkEditObserver(LinkEditActivity linkEditActivity, int type) {
        this.type = type;
        this.activity = linkEditActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                LinkEditActivity linkEditActivity = this.activity;
                List list = (List) obj;
                // Sized from the list, since collectionSizeOrDefault uses the real size for any
                // Collection and 10 only for other iterables.
                ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (CategoryItem categoryItem : (List<CategoryItem>) list) {
                    names.add(categoryItem.getName());
                }
                // The adapter shows this returned list, so the selection index below is taken from
                // it and not from names.
                List sortByCollator = LinkStoreUtilsKt.sortByCollator(names);
                SpinnerTextAdapter adapter = new SpinnerTextAdapter(linkEditActivity, sortByCollator);
                // Select the category that the edited link currently belongs to.
                Iterator it = list.iterator();
                // Scans categories in list order and stops at the first whose id equals the link's
                // categoryId; if none matches, the loop ends in NoSuchElementException and the
                // adapter is never attached.
                while (true) {
                    if (!it.hasNext()) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    } else {
                        CategoryItem categoryItem = (CategoryItem) it.next();
                        String categoryId = categoryItem.getId();
                        // The link is read again for each category; checkNotNull throws while the
                        // view model holds no link yet.
                        Object currentLink = linkEditActivity.viewModel().getLink().getValue();
                        Intrinsics.checkNotNull(currentLink);
                        if (Intrinsics.areEqual(categoryId, ((LinkItem) currentLink).getCategoryId())) {
                            String name = categoryItem.getName();
                            CommonLinkEditBinding binding = linkEditActivity.getBinding();
                            if (binding != null) {
                                binding.getSpinnerCategory().setAdapter(adapter);
                                CommonLinkEditBinding selectionBinding = linkEditActivity.getBinding();
                                if (selectionBinding != null) {
                                    // indexOf finds the first equal name, so if two categories
                                    // share a name the first copy in the sorted list is selected.
                                    selectionBinding.getSpinnerCategory().setSelection(sortByCollator.indexOf(name));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    }
                }
            default:
                // Each setText below is preceded by its own binding check, so a missing binding
                // throws before that field is written and leaves fields set earlier in place.
                LinkEditActivity linkEditActivity2 = this.activity;
                LinkItem linkItem = (LinkItem) obj;
                CommonLinkEditBinding valueBinding = linkEditActivity2.getBinding();
                if (valueBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                valueBinding.getTextViewValue().setText(linkItem.getValue());
                CommonLinkEditBinding nameBinding = linkEditActivity2.getBinding();
                if (nameBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                nameBinding.getEditTextTitle().setText(linkItem.getName());
                CommonLinkEditBinding commentBinding = linkEditActivity2.getBinding();
                if (commentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                commentBinding.getEditTextComment().setText(linkItem.getComment());
                CommonLinkEditBinding noteBinding = linkEditActivity2.getBinding();
                if (noteBinding != null) {
                    noteBinding.getEditTextNote().setText(linkItem.getNote());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
