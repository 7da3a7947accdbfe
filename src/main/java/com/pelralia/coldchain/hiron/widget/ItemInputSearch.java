/*
 * Wraps an inflated search row (an edit field, a clear icon, and search and cancel labels) into
 * one widget that reports user actions through a single SearchEditListener. The constructor
 * inflates the layout and looks up the child views before it wires the listeners, so every
 * listener works on views that already exist. Each text change refreshes the clear icon from the
 * trimmed content, and losing focus hides the icon. The keyboard search action, the clear icon and
 * cancel each forward to the listener when one is set. Cancel also hides the keyboard and triggers
 * the host activity's back handling.
 */
package com.pelralia.coldchain.hiron.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.CommonUtils;

public class ItemInputSearch extends RelativeLayout {
    private EditText searchEdit;
    private ImageView clearView;
    private TextView cancelView, searchView;

    /**
     * Receiver of the four events; it may be null, and every call site checks it before calling.
     */
    private SearchEditListener editListener;

    /**
     * Callbacks fired by this widget; onSearch receives the trimmed text from getValue, not the
     * raw field content.
     */
    public interface SearchEditListener {
        void onInputChanged();

        void onSearch(String key);
        void onCancel();
        void onClear();
    }

    public ItemInputSearch(Context context) {
        this(context, null);
    }

    public ItemInputSearch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The child views must be found before applyAttributes and setListeners touch them.
        initViews();
        applyAttributes(attrs);
        setListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_input_search, this, true);

        searchEdit = (EditText) findViewById(R.id.et_search);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        searchView = (TextView) findViewById(R.id.tv_search);
        cancelView = (TextView) findViewById(com.pelralia.coldchain.hiron.ylytn.R.id.tv_cancel);
    }

    private void setListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false reports the action as
                // unhandled, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = getValue();
                    if (editListener != null) {
                        editListener.onSearch(key);
                    }
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Passes true even when the field has no focus, so programmatic changes such as
                // setValue still refresh the clear icon from the current text.
                updateClearVisibility(true);
                if (editListener != null) {
                    editListener.onInputChanged();
                }
            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur the icon is hidden and disabled; on focus it reappears only if the field
                // holds non-blank text.
                updateClearVisibility(hasFocus);
            }
        });

        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged first, which hides the icon and calls
                // onInputChanged, before onClear runs.
                searchEdit.setText("");
                if (editListener != null) {
                    editListener.onClear();
                }
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editListener != null) {
                    editListener.onCancel();
                }
                // The keyboard is hidden before back navigation. The context must be an Activity,
                // since it is cast to one on the next line.
                CommonUtils.hideSoftInput(searchEdit);
                ((Activity)getContext()).onBackPressed();
            }
        });
    }

    /**
     * A true argument defers to the text check; false always hides and disables the icon.
     */
    private void updateClearVisibility(boolean hasFocus) {
        if (hasFocus) {
            refreshClearButton();
        } else {
            clearView.setVisibility(View.INVISIBLE);
            clearView.setEnabled(false);
        }
    }

    private void refreshClearButton() {
        int vis = View.VISIBLE;
        // Uses the trimmed value, so whitespace-only input counts as empty; for example, "  "
        // leaves the icon invisible.
        if (TextUtils.isEmpty(getValue())) {
            vis = View.INVISIBLE;
        }
        clearView.setVisibility(vis);
        // The enabled state follows visibility, so an invisible icon cannot take clicks.
        clearView.setEnabled(clearView.getVisibility() == View.VISIBLE);
    }

    public void setValue(String s) {
        searchEdit.setText(s);
        try {
            // Moves the cursor to the end of the new text. A failure while placing it is printed
            // and ignored, and the text stays set.
            searchEdit.setSelection(searchEdit.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHint(String s) {
        // A null or empty hint is ignored, and any previous hint stays in place.
        if (TextUtils.isEmpty(s)) return;

        SpannableString ss = new SpannableString(s);
        // The span covers the whole string and its second argument selects dip units, so the hint
        // is drawn at 11 dp whatever the field's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEdit.setHint(new SpannedString(ss));
    }

    public String getValue() {
        // Leading and trailing whitespace is removed, so "  abc " returns "abc".
        return searchEdit.getText().toString().trim();
    }

    public void setEditListener(SearchEditListener listener) {
        this.editListener = listener;
    }

    private void applyAttributes(AttributeSet attrs) {
    }
}
