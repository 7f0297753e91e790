/*
 * Defines the callbacks FishPreloader fires as a preload starts, advances, succeeds or fails.
 */
package com.alritra.plugin;

public interface FishDownloadListener {
    // 成功
    void onSuccess();

    // 失败
    void onFailed();

    // 进度
    void onProgress(float progress);

    // 开始
    void onStart(long totalSize);
}
