/*
 * Downloads the file for a shared document page into the app's cache directory and reports the
 * result to a delegate. start builds the key and the local file name, then hands off to a new
 * thread, because the shared static client is synchronous. Before each request, the host may be
 * swapped for an IP from HttpDNS, while the original name is kept in a Host header. Handler
 * callbacks are reposted onto stageQueue, so delegate must be set before start is called.
 */
package com.belbezo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import gardavex.net.DispatchQueue;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.SyncHttpClient;
import com.belbezo.bean.ShowPageBean;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class FileDownLoad {
    /**
     * Synchronous client on ports 80 and 443, shared by every instance; it blocks the calling
     * thread, hence the worker thread below.
     */
    private static final SyncHttpClient client = new SyncHttpClient(false, 80, 443);
    public static PersistentCookieStore myCookieStore = null;
    /**
     * Cache-location state: 0 is not yet decided, 1 means external cache is used, 2 means it fell
     * back to internal. Once set to 2, external storage is never tried again.
     */
    public static int externalCacheNotAvailableState = 0;
    public FileDownLoadDelegate delegate;
    private RequestHandle request = null;
    private static volatile FileDownLoad Instance = null;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * instance.
     */
    public static FileDownLoad getInstance() {
        FileDownLoad localInstance = Instance;
        if (localInstance == null) {
            synchronized (FileDownLoad.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new FileDownLoad();
                }
            }
        }
        return localInstance;
    }

    /**
     * After clearing, the next getInstance builds a new object; callers still holding the old one
     * keep its delegate and request.
     */
    public void resetInstance() {
        if (Instance != null) {
            Instance = null;
        }
    }

    // 下载文件
    public void start(final Map<String, String> defaultWebsite, final Context context, final ShowPageBean currentShareDoc, final String httpUrl, final boolean showPageType) {
        if (myCookieStore != null) {
            client.setCookieStore(myCookieStore);
        }

        String swfpath = currentShareDoc.getFiledata().getSwfpath();
        // Key identifies file and page, e.g. fileid 12 page 3 gives "12-3", and is passed back to
        // the delegate to tell downloads apart.
        final String key = currentShareDoc.getFiledata().getFileid() + "-" + currentShareDoc.getFiledata().getCurrpage();
        // swfpath must contain exactly one dot; a path with none or several returns silently, with
        // no download and no callback.
        String[] split = swfpath.split("\\.");
        if (split.length != 2) {
            return;
        }
        String fileLocalPath;
        if (!TextUtils.isEmpty(currentShareDoc.getFiledata().getCospdfpath())) {
            // The encoded base makes a flat file name, e.g. "/doc/p1.jpg" on page 2 becomes
            // "%2Fdoc%2Fp1-2.pdf" when a PDF path exists, else "%2Fdoc%2Fp1-2.jpg".
            fileLocalPath = URLEncoder.encode(split[0]) + "-" + currentShareDoc.getFiledata().getCurrpage() + ".pdf";
        } else {
            fileLocalPath = URLEncoder.encode(split[0]) + "-" + currentShareDoc.getFiledata().getCurrpage() + "." + split[1];
        }
        final File cacheFileFinal = new File(getCacheDir(context), fileLocalPath);
        if (httpUrl != null) {
            startDownloadHTTPRequest(cacheFileFinal, httpUrl, key, currentShareDoc, showPageType, context);
        }
    }

    private void startDownloadHTTPRequest(final File cacheFileFinal, final String httpUrl, final String key, final ShowPageBean mCurrentShareDoc, final boolean showPageType, final Context context) {
        // Only one request is tracked; starting a new download cancels the previous one.
        if (request != null) {
            request.cancel(false);
        }
        // http请求，耗时操作，建议在异步线程中运行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The client is static, so a Host header left from an earlier IP-rewritten request
                // must be cleared first.
                client.removeAllHeaders();
                String ip = changeIP(httpUrl, context);
                FileDownLoad.AsyncHandler mAsyncHandler = new FileDownLoad.AsyncHandler(cacheFileFinal);
                mAsyncHandler.setKey(key);//每次打开一条新的PPT之类的东西，就是一个新的key，用于区别
                mAsyncHandler.setCurrentShareDoc(mCurrentShareDoc);
                mAsyncHandler.setShowPageType(showPageType);
                if (ip == null)
                    request = client.get(httpUrl, mAsyncHandler);
                else {
                    try {
                        URL url = new URL(httpUrl);
                        String newHost = httpUrl.replaceFirst(url.getHost(), ip);
                        client.addHeader("Host", url.getHost());
                        request = client.get(newHost, mAsyncHandler);
                    } catch (MalformedURLException e) {
                        // A malformed URL sends no request and produces no delegate callback.
                        e.printStackTrace();
                    }
                }
                // Lets the handler reach the handle of the request it serves.
                mAsyncHandler.innerRequest = request;
            }
        }).start();
    }

    /**
     * Returns null, meaning connect to the URL as is, when the URL is in neither intercept set or
     * the lookup throws. If both checks match, the HttpDNS service result overwrites the cached
     * one.
     */
    private String changeIP(String httpUrl, Context context) {
        try {
            URL url = new URL(httpUrl);
            String ip = null;
            // 判断是否在拦截集合中
            if (HttpDnsInterceptUtils.contain(httpUrl,true)) {
                ip = HttpdnsCacheUtil.getIpByHostAsync(url.getHost(), context);
            }
            if (HttpDnsInterceptUtils.contain(httpUrl,false)) {
                HttpDnsService httpdns = HttpDnsInterceptUtils.getHttpdns();
                if (null != httpdns) {
                    // 通过HttpDNS获取IP地址
                    ip = httpdns.getIpByHostAsync(url.getHost());
                }
            }
            return ip;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File getCacheDir(Context context) {
        // && binds tighter than ||, so external cache is tried when state is 1, or when state is 0
        // and storage is mounted.
        if (externalCacheNotAvailableState == 1 || externalCacheNotAvailableState == 0 && Environment
                .getExternalStorageState()
                .startsWith(Environment.MEDIA_MOUNTED)) {
            externalCacheNotAvailableState = 1;
            File javaFile = context.getExternalCacheDir();
            if (javaFile != null) {
                if (!javaFile.exists()) {
                    if (!javaFile.mkdirs()) {
                        // 外部缓存目录无法创建，使用内部缓存目录
                    } else {
                        return javaFile;
                    }
                } else {
                    return javaFile;
                }
            }
        }
        // Reached when external storage is unmounted, has no cache directory, or cannot be
        // created.
        externalCacheNotAvailableState = 2;
        return context.getCacheDir();
    }

    /**
     * Writes the response body into the target file; every callback is reposted to stageQueue, so
     * delegate methods run on that queue's thread, not the network thread.
     */
    public class AsyncHandler extends FileAsyncHttpResponseHandler {

        public boolean showPageType;
        public RequestHandle innerRequest = null;

        public AsyncHandler(File file) {
            super(file);
        }

        public String key = null;

        public void setKey(String key) {
            this.key = key;
        }

        public ShowPageBean mCurrentShareDoc = null;

        public void setCurrentShareDoc(ShowPageBean mCurrentShareDoc) {
            this.mCurrentShareDoc = mCurrentShareDoc;
        }

        @Override
        public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final File file) {
            stageQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // A handler without a key reports nothing.
                    if (FileDownLoad.AsyncHandler.this.key != null)
                        delegate.didFailedLoadingFile(key, mCurrentShareDoc, showPageType);
                }
            });
        }

        @Override
        public void onProgress(final long bytesWritten, final long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            final float totalBytesCount = totalSize;
            stageQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    float total = totalBytesCount;
                }
            });
        }

        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final File jpgFilePath) {
            // The outer catch covers only a failure to post; an exception inside the delegate is
            // caught and printed on the queue instead.
            try {
                stageQueue.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (key != null)
                                delegate.didFinishLoadingFile(key, jpgFilePath, mCurrentShareDoc);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                stageQueue.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.didFailedLoadingFile(key, mCurrentShareDoc, showPageType);
                    }
                });
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        public void setShowPageType(boolean showPageType) {
            this.showPageType = showPageType;
        }
    }

    /**
     * One queue is shared by all handlers, so delegate callbacks run one after another in posting
     * order.
     */
    public static volatile DispatchQueue stageQueue = new DispatchQueue("stageQueue");

    // 回调接口
    public interface FileDownLoadDelegate {
        void didFinishLoadingFile(String key, File fileLocation, ShowPageBean currentShareDoc);// 文件加载完成

        void didFailedLoadingFile(String key, ShowPageBean currentShareDoc, boolean showPageType);// 文件加载失败

    }
}
