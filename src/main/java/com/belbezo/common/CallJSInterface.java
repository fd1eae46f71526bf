/*
 * Bridges native code into the whiteboard page running in an X5WebView. Every public method except
 * init and setPageFinished builds a javascript: URL. That URL calls a JsSocket function with JSON
 * arguments and goes to loadUrlOnUiThread, which posts WebView.loadUrl to the UI thread of the
 * activity owning the view. init must run first; until then every command is silently dropped.
 * Paging and preloading commands read the default document from MultiWhiteboardManager and convert
 * it with Packager. Server addresses come from the WhiteboardInfo singleton.
 */
package com.belbezo.common;

import android.app.Activity;
import android.util.Log;

import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.entity.PageType;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.tools.Packager;
import com.belbezo.viewUi.X5WebView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从原生调用白板相关的js方法
 */

public class CallJSInterface {

    private X5WebView mWebView;



    private Activity mActivity;

    /**
     * Only pubMsgOfJS checks this flag; delMsgOfJS and every other command is sent whether or not
     * the page has finished loading.
     */
    private boolean isPageFinished = false;

    public CallJSInterface() {
    }

    /**
     * Must be called before any command. With a null view, mWebView becomes null while mActivity
     * keeps its old value, so loadUrlOnUiThread then drops every later command.
     */
    public void init(X5WebView x5WebView) {
        this.mWebView = x5WebView;
        if (this.mWebView == null) {
            return;
        }
        // The view's context must be an Activity, otherwise this cast throws ClassCastException;
        // the activity is used only for runOnUiThread.
        this.mActivity = (Activity) mWebView.getContext();
    }

    /**
     * Posts the URL so WebView.loadUrl runs on the UI thread, which lets callers use these methods
     * from any thread; the URL is dropped without notice when init has not supplied both the view
     * and its activity.
     */
    private void loadUrlOnUiThread(final String url) {
        if (mWebView != null && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(url);
                }
            });
        }
    }

    /**
     * 强制关闭视频
     */
    public void closeNewPptVideo() {
        String msg = "javascript:JsSocket.receiveActionCommand('closeDynamicPptWebPlay')";
        loadUrlOnUiThread(msg);
    }

    public void setPageFinished(boolean pageFinished) {
        isPageFinished = pageFinished;
    }

    /**
     * 通知文档尺寸变化
     */
    public void changeDocumentSize(PageType type) {
        JSONObject data = new JSONObject();
        try {
            JSONObject cmd = new JSONObject();
            // The PageType is stored as an object and written out through its string form when the
            // JSON is serialized.
            cmd.put("type", type);
            // cmd is nested as a string holding JSON, not as an object, so the page must parse it
            // a second time; the paging and select commands use the same nesting.
            data.put("cmd", cmd.toString());
            String msg = "javascript:JsSocket.receiveActionCommand('docResize'," + data.toString() + ")";
            loadUrlOnUiThread(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updatePermission(boolean permission) {
        // The boolean is written as a bare JavaScript literal, giving for example
        // JsSocket.updatePermission(true).
        String msg = "javascript:JsSocket.updatePermission(" + permission + ")";
        loadUrlOnUiThread(msg);
    }

    public void setDocParams(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        // A null map sends nothing; otherwise the map becomes a JSON object literal and true is
        // passed as the second argument.
        String msg = "javascript:JsSocket.setDocParams(" + new JSONObject(map) + ",true)";
        loadUrlOnUiThread(msg);
    }

    public void interactiveJSPaging(boolean isDownPage, ShowPageBean showPageBean) {
        if (showPageBean == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            // The bean's toString output must be valid JSON text, since it is parsed back into an
            // object here before the step offset is added.
            JSONObject cmd = new JSONObject(showPageBean.toString());
            // localActionIncr tells the page which way to move: 1 for the next page or step, -1
            // for the previous one.
            if (isDownPage) {
                cmd.put("localActionIncr", 1);
            } else {
                cmd.put("localActionIncr", -1);
            }
            data.put("cmd", cmd.toString());
            String msg = "javascript:JsSocket.receiveActionCommand('slideOrStep'," + data.toString() + ")";
            loadUrlOnUiThread(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 选页 */
    public void interactiveJSSelectPage(int position) {
        try {
            JSONObject data = new JSONObject();
            ShareDoc shareDoc = MultiWhiteboardManager.getInstance().getDefaultFileDoc();
            if (shareDoc != null) {
                ShowPageBean showPageBean = Packager.getShowPageBean(shareDoc);
                // Setting the page number on the bean built from the default document turns this
                // into a jump to that position rather than a relative step.
                showPageBean.getFiledata().setPagenum(position);
                JSONObject cmd = new JSONObject(showPageBean.toString());
                data.put("cmd", cmd.toString());
            }
            // When there is no default document the command is still sent, with an empty data
            // object and no cmd.
            String msg = "javascript:JsSocket.receiveActionCommand('slideOrStep'," + data.toString() + ")";
            loadUrlOnUiThread(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void interactiveJSPreLoadingFile() {
        try {
            JSONObject data = new JSONObject();
            ShareDoc shareDoc = MultiWhiteboardManager.getInstance().getDefaultFileDoc();
            if (shareDoc != null) {
                ShowPageBean showPageBean = Packager.getShowPageBean(shareDoc);
                // Unlike the paging commands, the bean's string goes into cmd directly without
                // being parsed first.
                data.put("cmd", showPageBean.toString());
            }
            String msg = "javascript:JsSocket.receiveActionCommand('preLoadingFile'," + data.toString() + ")";
            loadUrlOnUiThread(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing while WhiteboardInfo has no host.
     */
    public void changeWBUrlAndPort() {
        if (WhiteboardInfo.getInstance().getHost() == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            String docProtocol = "http";
            if (WhiteboardInfo.getInstance().getProtocol().contains("://")) {
                String[] datas = WhiteboardInfo.getInstance().getProtocol().split("://");
                if (datas.length > 0) {
                    docProtocol = datas[0];
                }
            }

            // The primary document server, the backup document server and the web server all share
            // this scheme and port; only the hosts differ.
            obj.put("backup_doc_host", WhiteboardInfo.getInstance().getmDocServerAddrBackup());
            obj.put("backup_doc_protocol", docProtocol);
            obj.put("backup_doc_port", WhiteboardInfo.getInstance().getPort());

            obj.put("doc_protocol", docProtocol);
            obj.put("doc_host", WhiteboardInfo.getInstance().getmDocServerAddr());
            obj.put("doc_port", WhiteboardInfo.getInstance().getPort());

            obj.put("web_protocol", docProtocol);
            obj.put("web_host", WhiteboardInfo.getInstance().getHost());
            obj.put("web_port", WhiteboardInfo.getInstance().getPort());

            Log.e("leo", "changeWBUrlAndPort: " + WhiteboardInfo.getInstance().getmDocServerAddr());

            String msg = "javascript:JsSocket.updateWebAddressInfo(" + obj.toString() + ")";
            loadUrlOnUiThread(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reloadDocOfJS() {
        String msg = "javascript:JsSocket.reloadCurrentCourse()";
        loadUrlOnUiThread(msg);
    }

    public void pubMsgOfJS(String id, String message) {
        if (isPageFinished) {
            // The message is quoted as a JavaScript string literal, but id is inserted unquoted.
            // Callers must pass id in a form the script can read, such as a number or an already
            // quoted string.
            String msg = "javascript:JsSocket.pubMsg(" + JSONObject.quote(message) + "," + id + ")";
            loadUrlOnUiThread(msg);
        }
    }

    public void delMsgOfJS(String id, String message) {
        // Sent even before the page has finished loading, unlike pubMsgOfJS.
        String msg = "javascript:JsSocket.delMsg(" + JSONObject.quote(message) + "," + id + ")";
        loadUrlOnUiThread(msg);
    }
}
