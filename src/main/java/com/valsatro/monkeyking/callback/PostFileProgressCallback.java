package com.valsatro.monkeyking.callback;

/**
 * fileName lets one callback tell apart progress reported for different files.
 */
public interface PostFileProgressCallback {
    /**
     * 上传的进度回调
     * 
     * @param fileName 发生回调的文件
     * @param progress 已经完成的进度，百分比
     */
    public void onProgress(String fileName, int progress);
}
