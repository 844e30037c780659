/*
 * Downloads one URL to a destination file on a worker thread, and can resume a partial download
 * kept in a temp file named by the MD5 of the URL. run calls start, which checks cancellation,
 * storage and network, and then httpGet streams the response body into the temp file; each path
 * ends in a call to onFinish. On success onFinish moves the temp file into place, then reports an
 * integer result (0 success, 1 failure, 2 cancelled, 3 storage not mounted, 4 no usable network, 5
 * storage check refused) through the weak callback, a broadcast, the download provider row and,
 * unless silent, an app handler message. stop can be called from another thread, because the
 * volatile flag it sets is polled between steps and reads. downloadFile is a separate static
 * helper that does not resume.
 */
package com.valsatro.monkeyking.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.FileUtils;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.PublicUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadFileTask implements Runnable {


    /**
     * Unused in the shown code; the debug logs use their own tag.
     */
    private static final String TAG = "DownloadFileTask";
	
    public String mUrl = "";
    public String mDest = "";
    /**
     * The temp path depends only on the URL, so a later task for the same URL finds and resumes
     * the same partial file.
     */
    private String mTemp = "";
    private File mTempFile = null;

    public String mMimeType = "";
    public String mTitle = "";
    public String mDescription = "";

    /**
     * Expected full size from an earlier attempt; a value of 0 or less means no resume, so any
     * leftover temp file is discarded.
     */
    public long old_file_size = 0;
    /**
     * Full expected length: the response's content length plus the resume offset, or the bytes
     * counted when the server gave no length. On success it is checked against the temp file and
     * written to the provider.
     */
    public long mTotalSize = 0;
    /**
     * Volatile so that a stop call on another thread is seen by the download loop without locking.
     */
    private volatile boolean mCancel = false;

    private DefaultHttpClient httpclient;
    private BufferedOutputStream file = null;

    public long id;

    /**
     * When set, the task refuses to start without Wi-Fi and stops reading if Wi-Fi drops
     * mid-transfer, which then ends as failure 1 because the sizes differ.
     */
    public boolean bWifiOnly = false;
    public boolean bNeedNotify = false;
    public int notifyType = 0;
    
    /**
     * Elapsed-realtime timestamp of the last progress broadcast, used by onProgress to throttle; 0
     * means none has been sent yet.
     */
    private long last_progress = 0;

    private Context mContext;
    
    /**
     * Held weakly so the task does not keep the listener alive; a collected listener is silently
     * skipped.
     */
    public WeakReference<Callback> callback = null;
    
    /**
     * Suppresses only the handler toast message; the broadcasts and provider update still happen.
     */
    public boolean bSilent = false;

    public DownloadFileTask(Context context, String url, String dstFile, long old_file_size, long id, Callback callback) {
        this.mUrl = url;
        this.mDest = dstFile;
        this.old_file_size = old_file_size;
        this.id = id;
        this.mContext = context;
        // The temp file lives in the shared download temp directory, not beside mDest; onFinish
        // later renames it across to mDest.
        mTemp = FileUtils.getDownloadTempDir() + File.separator + PublicUtils.md5(mUrl);

        mTempFile = new File(mTemp);

        if (callback != null) {
            this.callback = new WeakReference<>(callback);
        }
    }

    private void setup() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters, "utf-8");
        HttpProtocolParams.setUseExpectContinue(httpParameters, false);
        // Connection timeout 6 s and socket read timeout 10 s, so a stalled server surfaces as an
        // IOException and result 1.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        httpclient = new DefaultHttpClient(httpParameters);
        // Retries up to 3 times, but not requests that were already fully sent.
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
    }
	
	private void start() {
		// A task stopped before run starts still reports cancellation through onFinish(2), without
		// the start broadcast.
		if (mCancel == false) {
			onStart();
            if (!FileUtils.IsSdCardMounted()) {
            	onFinish(3);
            } else {
                if (bWifiOnly && !NetUtil.isWifiConnected(mContext)) {
                	onFinish(4);
                } else {
                    if (NetUtil.isNetworkAvailable()) {
                        long pos = 0;
                        if (mTempFile.exists()) {
                        	Log.i("devtrace","mTempFile.exists");
                            // Without a known old size the partial data cannot be checked, so the
                            // temp file is renamed to a unique name before deletion, and the
                            // download restarts at 0.
                            if (old_file_size <= 0) {
                                File dst = new File(mTempFile.getAbsolutePath() + System.currentTimeMillis());
                                mTempFile.renameTo(dst);
                                FileUtils.deleteDir(dst);
                            } else {
                                pos = mTempFile.length();
                            }
                        }
                        // If the temp file already holds old_file_size bytes, nothing is fetched;
                        // onFinish(0) moves it into place while mTotalSize is still 0.
                        if (mTempFile.exists() && old_file_size == mTempFile.length()) {
                        	onFinish(0);
                        } else {
                            httpGet(pos);
                        }
                    } else {
                    	onFinish(4);
                    }
                }
            }
            
		} else {
			onFinish(2);
		}
	}

    private void httpGet(long start_position) {
        setup();
        HttpUriRequest request = new HttpGet(mUrl);
        if (start_position > 0) {
            // Asks for everything from the offset onward, e.g. "bytes=4000-" for 4000 bytes on
            // disk.
            request.setHeader("RANGE", "bytes=" + start_position + "-");
        }
        try {
            HttpResponse response = httpclient.execute(request);
            if (mCancel) {
                onFinish(2);
                return;
            }
            HttpEntity resEntity = response.getEntity();
            // For a range response this is the remaining byte count, not the full size; it is -1
            // when the server sends no length.
            long total_size = resEntity.getContentLength();
            mTotalSize = total_size + start_position;

            File oldFile = new File(mDest);
            
            //在下载前先去判断文件是否存在且是否大小相同

            if (oldFile.exists() && oldFile.length() == mTotalSize) {
            	Log.i("devtrace","oldFile.exists()");
                try {
                    request.abort();
                } catch (Exception e) {
                }
                onFinish(0);
            	return;
            }
            // if dest file exists, rename it, and delete
            if (oldFile.exists()) {
                File dst = new File(oldFile.getAbsolutePath() + System.currentTimeMillis() );
                oldFile.renameTo(dst);
                dst.delete();
            }
            // when resuming, if the total size doesn't match the old file size, download again from the start
            if (start_position > 0) {
                // A server that ignores Range returns 200 with the full body, so 4000 + 10000 =
                // 14000 differs from the old size 10000 and the download restarts from 0 rather
                // than appending the full body to the partial file.
                if (old_file_size <= 0 ||
                        (start_position > 0 && mTotalSize != old_file_size)) {
                    try {
                        request.abort();
                    } catch (Exception e) {
                    }
                    httpGet(0);
                    return;
                }
            }
            
            // The transfer goes ahead only when this call returns true; false leads to result 5
            // and the storage toast.
            if (FileUtils.isExternalSpaceInsufficient(total_size) == true) {

                // Opened before the status code is checked, so a fresh download truncates the temp
                // file even if the status then turns out to be an error.
                if (start_position <= 0) {
                    file = new BufferedOutputStream(new FileOutputStream(mTempFile));
                } else {
                    file = new BufferedOutputStream(new FileOutputStream(mTempFile, true));
                }
                // The first progress report always goes out, since last_progress starts at 0.
                onProgress(mTotalSize, start_position);

                int code = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == code || HttpStatus.SC_PARTIAL_CONTENT == code) {
                    InputStream is = null;

                    is = resEntity.getContent();
                    byte[] buf = new byte[8192];
                    long len = start_position;
                    while (true) {
                        int read_bytes = is.read(buf);
                        // The cancel flag is checked once per 8 KiB read, so stop takes effect
                        // after at most one more read.
                        if (read_bytes == -1 || mCancel) {
                            // With no content length, the counted total stands in for the expected
                            // size, so the size check below still passes for a complete body.
                            if (read_bytes == -1 && total_size < 0) {
                                mTotalSize = len;
                            }
                            break;
                        } else {
                            file.write(buf, 0, read_bytes);
                            len += read_bytes;
                            onProgress(mTotalSize, len);

                            if (bWifiOnly && !NetUtil.isWifiConnected(mContext)) {
                                break;
                            }
                        }
                    }

                    file.flush();
                    file.close();

                    if (mCancel == true) {
                    	onFinish(2);
                    } else {
                        // Compares the bytes on disk with the expected total, so a truncated
                        // stream or a Wi-Fi break counts as failure 1.
                        if (mTempFile.length() != mTotalSize) {
                        	onFinish(1);
                        } else {
                        	onFinish(0);
                        }
                    }

                    return;
                }
                // Any status other than 200 or 206 ends here as a failure.
                onFinish(1);
            } else {
                // report the storage failure
                try {
                    request.abort();
                } catch (Exception e) {
                }
                onFinish(5);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            onFinish(1);
        } catch (IOException e) {
            e.printStackTrace();
            onFinish(1);
        } catch (Exception e) {
            e.printStackTrace();
            onFinish(1);
        } finally {
            // Runs on every path, including success, releasing the connection; the stream is
            // closed again as a precaution.
            request.abort();
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }
        return;
    }

    /**
     * Only sets the flag; the running thread notices it at its next check and reports result 2.
     */
    public void stop() {
        mCancel = true;
    }
    
    public static interface Callback {
        public void onFinish(long id);
    }

    @Override
    public void run() {
        start();
    }
    
    public void onStart() {
        Intent intent = new Intent("com.valsatro.monkeyking.independent.download_start");
        intent.putExtra("extra_id", id);
        mContext.sendBroadcast(intent);
    }

    public void onProgress(long total,
                                  long current) {
        long cur = SystemClock.elapsedRealtime();
        // Drops calls within 1000 ms of the last broadcast, so the final chunk's progress may
        // never be sent; the completion broadcast follows instead.
        if (last_progress != 0 && (cur - last_progress) <= 1000) {
            return;
        }
        last_progress = cur;

        Intent intent = new Intent("com.valsatro.monkeyking.download_progress");
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_total", total);
        intent.putExtra("extra_current", current);
        intent.putExtra("extra_url", mUrl);
        intent.putExtra("extra_mimetype", mMimeType);
        mContext.sendBroadcast(intent);
    }

    public void onFinish(int result) {
        // A destination that already has the expected size is kept as is; otherwise it is deleted
        // and the temp file is moved in, and a failed rename turns success into failure 1.
        if (result == 0) {
            File file = new File(mDest);
            if (file.exists() && file.length() == mTotalSize) {
            } else {
                FileUtils.deleteDir(file);
                file.getParentFile().mkdirs();
                boolean bRet = mTempFile.renameTo(file);
                if (!bRet) {
                    result = 1;
                }
            }
        }

        // The callback gets only the id, not the result; listeners read the result from the
        // broadcast or the provider row.
        if (callback != null) {
            Callback cb = callback.get();
            if (cb != null) {
                cb.onFinish(id);
            }
        }

        Intent it = new Intent("com.valsatro.monkeyking.download_completed");
        it.putExtra("extra_id", id);
        it.putExtra("extra_result", result);
        it.putExtra("extra_dest_path", mDest);
        
        if (bNeedNotify) {
            it.putExtra("extra_notify_type", notifyType);
        }
        // Addressed to this app so that UpdateReceive, declared in the manifest, gets it.
        it.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(it);

        ContentValues v = new ContentValues();
        v.put("total_size", mTotalSize);
        v.put("status", result);
        // Updates the download row whose _id is this task's id with the final size and the result
        // code as status.
        mContext.getContentResolver().update(CarEntity.DOWNLOAD_URI, v, "_id" + "=" + id, null);
        
        if(!bSilent)
        {
        // Message 103 carries a toast string to the app handler; results 0 and 2 post nothing, and
        // failure 1 is posted only while the network is up.
        Message msg = new Message();
    	msg.what = 103;  	
    	if(result == 5)
    	{  		 		 
    		 msg.obj = mContext.getString(R.string.toast_download_fail_storage);
    		 ((CarApp)mContext.getApplicationContext()).handler.sendMessage(msg);
    	}
    	else if(result == 3)
    	{		
    		 msg.obj = mContext.getString(R.string.download_sdcard_status_error);
    		 ((CarApp)mContext.getApplicationContext()).handler.sendMessage(msg);
    	}
    	else if(result == 1)
    	{
    		if(NetUtil.isNetworkAvailable())
    		{
    		 msg.obj = mContext.getString(R.string.download_failed_toast);
    		 ((CarApp)mContext.getApplicationContext()).handler.sendMessage(msg);
    		}
    	}
    	else if(result == 4)
    	{
    		msg.obj = mContext.getString(R.string.download_network_invalid_toast);
    		 ((CarApp)mContext.getApplicationContext()).handler.sendMessage(msg);   		
    	}
        }
    }
    
	/**
	 * Blocking one-shot GET with no resume or progress; returns dest after copying the body, or
	 * null on a non-200 status, a missing entity or any exception.
	 */
	public static File downloadFile(String url, final File dest) {
		    AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		    HttpGet getRequest = new HttpGet(url);
		    try {
		        HttpResponse response = client.execute(getRequest);
		        final int statusCode = response.getStatusLine().getStatusCode();
		        // A stale dest from an earlier run is removed so a failed request does not leave
		        // an old file behind.
		        if (statusCode != HttpStatus.SC_OK) { 
		            if (dest.exists()) {
		                dest.delete();
		            }
		            return null;
		        }

		        HttpEntity entity = response.getEntity();
		        if (entity != null) {
		        	InputStream inputStream = null;
		        	OutputStream output = null;
		            try {
		                inputStream = entity.getContent();
		                output = new BufferedOutputStream(new FileOutputStream(dest));

		                long length = 0;
		                byte[] buffer = new byte[8 * 1024];
		                int count;
		                while ((count = inputStream.read(buffer)) != -1) {
		                    output.write(buffer, 0, count);
		                    length += count;
		                }
		                
		            } finally {
		                try {
		                    if (inputStream != null) {
		                        inputStream.close();
		                    }
		                } finally {
		                    if (output != null) {
		                        output.flush();
		                        output.close();
		                    }
		                }
		                entity.consumeContent();
		            }
		            return dest;
		        }
	        
		} catch (IOException e) {
		        // Each failure aborts the request and deletes the partly written file, so callers
		        // never see a truncated download.
		        getRequest.abort();
		        if (dest.exists()) {
		            dest.delete();
		        }
		} catch (IllegalStateException e) {
		        getRequest.abort();
		        if (dest.exists()) {
		            dest.delete();
		        }
		} catch (Exception e) {
		        getRequest.abort();
		        if (dest.exists()) {
		            dest.delete();
		        }
		} finally {
		        // The client is closed on every path to release its connections.
		        if (client instanceof AndroidHttpClient) {
		            client.close();
		        }
		}
		    return null;
	}
}
