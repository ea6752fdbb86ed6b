/*
 * Each part wires its own clicks and turns its error, loading and content views on or off with a
 * flag.
 */
package com.jalmetro.necessaryapp.interfaces;

/**
 * The views of a part: its click handlers, error and loading pages, and the part itself.
 */
public interface ILayout {
    void setOnclickListener();

    void showError(boolean show);

    void showLoading(boolean show);

    void showMe(boolean show);
}
