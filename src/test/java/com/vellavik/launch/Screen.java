/*
 * Prints an activity's screen as a flat list, walking its decor view depth first. An invisible or
 * gone view is skipped along with everything under it. A TextView with text, or with a hint shown
 * in brackets when empty, prints one line labelled field, button or text.
 */
package com.vellavik.launch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** Prints what a screen shows: the texts (and empty fields' hints) of its visible views. */
public final class Screen {

    private Screen() {
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                // EditText is tested before clickability because an EditText is also a TextView
                // and may be clickable.
                String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
                System.out.println(indent + kind + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The indent passed down stays the same, so nested views print at one level.
                print(g.getChildAt(i), indent);
            }
        }
    }
}
