/*
 * These callbacks take no arguments, so the implementer must already hold the app they act on.
 */
package com.jalmetro.necessaryapp.interfaces;

/**
 * What a user can do with an app from a view.
 */
public interface IUserAction {
    void userActionDownload();

    void userActionPause();

    void userActionInstall();

    void userActionOpen();
}
