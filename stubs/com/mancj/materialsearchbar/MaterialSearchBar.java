// Stand-in for MaterialSearchBar (com.github.mancj:MaterialSearchBar, not served here): a search field that
// opens and closes, with the members the app calls.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    private final EditText searchEdit;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes go to FrameLayout only; the library also reads its own styling
        // attributes, such as the hint and colors, from them.
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setVisibility(View.GONE);
        searchEdit.setOnEditorActionListener((view, actionId, event) -> {
            if (listener != null) listener.onSearchConfirmed(searchEdit.getText());
            return true;
        });
        addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void openSearch() {
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        if (listener != null) listener.onSearchStateChanged(true);
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void addTextChangeListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }
}
