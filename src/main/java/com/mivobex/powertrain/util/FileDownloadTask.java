/*
 * Downloads a URL through HttpUtils on CallbackTask's background thread and moves the finished
 * file into targetDir. downloadWithRetry calls itself again after an ETIMEDOUT socket error or a
 * size mismatch, and retryCount, shared across those calls, caps the attempts. Progress goes
 * through publishProgress, and the moved File goes to the callback.
 */
package com.mivobex.powertrain.util;

import java.io.File;
import java.net.SocketException;

public abstract class FileDownloadTask extends CallbackTask<Void, Integer, File> {
    protected Logger2 logger = new Logger2(getClass().getSimpleName());

    /**
     * retryCount is checked with ">", so attempts run with counts 0 to 5: six tries in all, and
     * the seventh call throws.
     */
    private final int maxRetries = 5;
    private int retryCount = 0;
    
    private String url;
    private String fileName;
    private String targetDir;
    private int timeout;
    private long expectedSize;
    
    public FileDownloadTask(String url, String fileName, String targetDir, int timeout, 
            long expectedSize) {
        
        super(null);
        this.url = url;
        this.fileName = fileName;
        this.targetDir = targetDir;
        this.timeout = timeout;
        this.expectedSize = expectedSize;
        logger.debug("willing to download:", url, "file size will be:" + expectedSize);
    }

    @Override protected File doRequest(Void... v) throws Exception {
        return downloadWithRetry();
    }
    
    private File downloadWithRetry() throws Exception {
        if(retryCount > maxRetries) {
            logger.warn("Retry times max! Failed to download file:", url);
            throw new RuntimeException("Download file failed and try max!");
        }
        
        HttpUtils.DownloadResult result = null;
        try {
            result = HttpUtils.download(url, fileName, timeout, new HttpUtils.ProgressListener() {
                @Override public void onProgress(long total, long remain) {
                    // Publishes the remaining share as a percentage: total 200 and remain 50 give
                    // 25.
                    publishProgress((int)(remain * 1f / total * 100));
                }
            });
            
        } catch (SocketException e) {
            // Only timeouts are retried; any other SocketException is rethrown and reaches
            // onFailure through CallbackTask.
            if(e.getMessage().indexOf("ETIMEDOUT") != -1) {
                logger.warn("socket timeout error, it will retry!");
                retryCount ++;
                return downloadWithRetry();
            }
            throw e;
        }
        
        File source = new File(result.getPath());
        // An expectedSize of 0 turns the size check off. An oversized file is deleted before the
        // retry, while an undersized one is left in place.
        if(expectedSize != 0 && expectedSize != source.length()) {
            if(expectedSize < source.length()) {
                logger.warn("curr download file:", url, "size:"+source.length(), 
                    "larger than:"+expectedSize, ", it will be delete and retry!");
                try {
                    source.delete();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                
            } else {
                logger.warn("curr download file:", url, "size:"+source.length(), 
                    "not match:"+expectedSize, ", it will be retry!");
            }
            
            retryCount ++;
            return downloadWithRetry();
        }
        
        // The target file is named after the current time in milliseconds. renameTo returns false
        // when the move cannot be done, for example across file systems.
        File target = new File(targetDir + "/" + System.currentTimeMillis());
        if(!source.renameTo(target)) {
            logger.warn("Failed to move downloaded file:", source.getPath(), "to:", target.getPath());
            throw new RuntimeException("Move downloaded file failed!");
        }
        return target;
    }
    
    public interface DownloadCallback extends TaskCallback<File> {}
}
