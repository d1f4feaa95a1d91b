/*
 * A FrameLayout with three built-in state views plus the children inflated from its layout. The
 * constructor adds the state views first, so they sit at child indexes 0, 1 and 2, and the content
 * from XML follows from 3 on. Every show method goes through show, which makes visible either one
 * state view or all the content children.
 */
package com.example.onlinestudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.onlinestudy.R;

/**
 * Shows one of loading, empty, error (tap to retry) or its content, the children from the layout.
 */
public class LoadingLayout extends FrameLayout {

    private final View loadingView;
    private final View emptyView;
    private final View errorView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = addState(new ProgressBar(context));
        emptyView = addState(text(context, R.string.empty));
        // Only the error view takes taps, through setOnRetryClickListener.
        errorView = addState(text(context, R.string.retry));
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showContent() {
        show(null);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    private View addState(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private static TextView text(Context context, int textId) {
        TextView view = new TextView(context);
        view.setText(textId);
        // The padding is in pixels, not density-independent units.
        view.setPadding(48, 48, 48, 48);
        return view;
    }

    /**
     * Shows the given state view alone, or the content when it is null.
     */
    private void show(View state) {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            // For example, showError makes the error view visible and hides the other two states
            // and all content. showContent hides all three states and shows every content child.
            // Until the first show call, nothing is hidden.
            child.setVisibility((isState ? child == state : state == null) ? VISIBLE : GONE);
        }
    }
}
