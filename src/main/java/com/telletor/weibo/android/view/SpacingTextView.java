/*
 * Widens the gaps between letters by putting a no-break space between each pair of characters.
 * Each space is scaled horizontally by a ScaleXSpan of spacing/10. The unspaced text is kept, so
 * changing the spacing lays out the last text again.
 */
package com.telletor.weibo.android.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with a gap between its letters: setLetterSpacing(n) puts a no-break space scaled to
 * n tenths of its width between each two characters, and keeps doing so for later text.
 */
public class SpacingTextView extends TextView {

    private float spacing;
    private CharSequence original = "";

    public SpacingTextView(Context context) {
        super(context);
    }

    public SpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLetterSpacing(float spacing) {
        this.spacing = spacing;
        // Applies the new spacing to the kept text; setText(CharSequence) ends up in the override
        // below.
        setText(original);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        original = text == null ? "" : text;
        // Zero or negative spacing, or text shorter than two characters, leaves nothing to space,
        // so the text is set as given.
        if (spacing <= 0 || original.length() < 2) {
            super.setText(original, type);
            return;
        }
        StringBuilder spaced = new StringBuilder();
        for (int i = 0; i < original.length(); i++) {
            if (i > 0) {
                spaced.append('\u00A0');
            }
            spaced.append(original.charAt(i));
        }
        SpannableString s = new SpannableString(spaced);
        // The spaces sit at the odd indexes: "abc" becomes a, space, b, space, c, so i takes the
        // values 1 and 3. A spacing of 5 scales each space to half its width.
        for (int i = 1; i < spaced.length(); i += 2) {
            s.setSpan(new ScaleXSpan(spacing / 10), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(s, BufferType.SPANNABLE);
    }
}
