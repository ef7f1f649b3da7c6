// Stand-in for the mdp collect download library (com.mdp.collect.download): what a download reports, on the main thread.
package com.mdp.collect.download.inter;

public interface DownloadListener {
    void onProgress(float progress);

    void onComplete(String path);

    void onFailed();

    void onCanceled();
}
