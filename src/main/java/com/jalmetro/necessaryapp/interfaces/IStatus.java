/*
 * Has one method per download state. Only downloading and paused carry progress, and only the new
 * state receives the app itself.
 */
package com.jalmetro.necessaryapp.interfaces;

import com.jalmetro.necessaryapp.data.bean.AppInfo;

/**
 * How a view shows an app's download state.
 */
public interface IStatus {
    void statusNew(AppInfo data);

    void statusDownloading(int progress);

    void statusPause(int progress);

    void statusWait2Download();

    void statusReady2Install();

    void statusWait2Open();
}
