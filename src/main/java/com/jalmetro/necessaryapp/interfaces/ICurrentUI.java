/*
 * Lets the main screen switch pages by passing an index to each part, and later stop them.
 */
package com.jalmetro.necessaryapp.interfaces;

/**
 * One part of the main screen: it shows itself for the page indexes it serves.
 */
public interface ICurrentUI {
    void setCurrentUI(int index);

    /** Stops the part's work when the screen closes. */
    void quit();
}
