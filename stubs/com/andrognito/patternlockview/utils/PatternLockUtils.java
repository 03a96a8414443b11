/*
 * Row width is fixed at 3 and the view ignored here; the library uses the view's dot count.
 */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/** Stand-in for the pattern lock library, not served here. */
public class PatternLockUtils {
    /** Each dot's index, row * 3 + column, in order: "0124". */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) text.append(dot.getRow() * 3 + dot.getColumn());
        return text.toString();
    }
}
