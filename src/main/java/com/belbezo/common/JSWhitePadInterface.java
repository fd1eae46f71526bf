/*
 * Receives calls from the whiteboard page's JavaScript through the @JavascriptInterface methods.
 * It turns them into room SDK calls through YSRoomInterface, native callbacks through IWBCallback
 * and ReloadListener, and an HTTP report. Messages arrive as JSON strings; JSON parse errors are
 * caught and printed, so such a message is dropped without reaching the room. The callback, reload
 * listener and current ShowPageBean are set from outside. sendActionCommand does nothing until the
 * callback is set, and audio bookkeeping by file id needs the ShowPageBean. WebView calls these
 * methods on a background thread, not the UI thread.
 */
package com.belbezo.common;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import gardavex.room.YSRoomInterface;

import com.loopj.android.http.RequestParams;
import com.belbezo.bean.MsgType;
import com.belbezo.bean.ShareDoc;
import com.belbezo.bean.ShowPageBean;
import com.belbezo.http.HttpHelp;
import com.belbezo.http.ResponseCallBack;
import com.belbezo.interfaces.IWBCallback;
import com.belbezo.interfaces.ReloadListener;
import com.belbezo.manage.MultiWhiteboardManager;
import com.belbezo.manage.WBSession;
import com.belbezo.manage.WhiteboardInfo;
import com.belbezo.tools.Packager;
import com.belbezo.utils.MediaUtil;
import com.ixsara.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js发送的消息
 */

public class JSWhitePadInterface {

    private IWBCallback callBack;
    private ReloadListener mReloadlistener;
    /**
     * Current page info set by setShowPageBean; isPlayAudio uses its file id to record or remove
     * audio URLs and skips that bookkeeping while it is null.
     */
    private ShowPageBean mShowPageBean;

    public JSWhitePadInterface() {
    }


    public void setWBCallBack(IWBCallback callBack) {
        this.callBack = callBack;
    }

    public void setreloadListener(ReloadListener reloadListener) {
        this.mReloadlistener = reloadListener;
    }

    /**
     * Forwards a message published by the page to the room SDK. The JSON must carry a data field
     * whose text is itself a JSON object: if it is missing, optString gives an empty string, the
     * parse throws and nothing is published.
     */
    @JavascriptInterface
    public void pubMsg(final String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String name = jsonObject.optString("name");
            String id = jsonObject.optString("id");
            String toID = jsonObject.optString("toID");
            String data = jsonObject.optString("data");
            String associatedMsgID = jsonObject.optString("associatedMsgID");
            String associatedUserID = jsonObject.optString("associatedUserID");
            boolean save;
            // The mere presence of do_not_save disables saving, whatever its value, so
            // {"do_not_save":false} still gives save = false.
            if(jsonObject.has("do_not_save")){
                save = false;
            }else{
            	save = true;
            }
            JSONObject expandParams = new JSONObject(data);
            // ShowPage and ExtendShowPage are handled the same way: the shown document is built
            // from data and registered with the whiteboard manager before the message goes out.
            if (name.equals("ShowPage")) {
                ShareDoc shareDoc = Packager.pageDoc(expandParams);
                MultiWhiteboardManager.getInstance().addOpenDocList(shareDoc);
                // The base URL is cleared on the document object only after it has been
                // registered.
                if (!TextUtils.isEmpty(shareDoc.getBaseurl())) {
                    shareDoc.setBaseurl(null);
                }
            } else if (name.equals("ExtendShowPage")) {
                ShareDoc shareDoc = Packager.pageDoc(expandParams);
                MultiWhiteboardManager.getInstance().addOpenDocList(shareDoc);
                if (!TextUtils.isEmpty(shareDoc.getBaseurl())) {
                    shareDoc.setBaseurl(null);
                }
            }
            // expandParams is read from the outer message, not from the parsed data object, and
            // passed on as a string.
            YSRoomInterface.getInstance().pubMsg(name, id, toID, data, save, associatedMsgID, associatedUserID, jsonObject.optString("expandParams"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a message deletion; unlike pubMsg, data is passed as raw text and not parsed, so it
     * may be empty.
     */
    @JavascriptInterface
    public void delMsg(final String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String name = jsonObject.optString("name");
            String id = jsonObject.optString("id");
            String toID = jsonObject.optString("toID");
            String data = jsonObject.optString("data");
            YSRoomInterface.getInstance().delMsg(name, id, toID, data);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is ignored; only the fact that loading finished is passed to the callback.
     */
    @JavascriptInterface
    public void onPageFinished(String message) {
        if (callBack != null) {
            callBack.onPageFinished();
        }
    }

    @JavascriptInterface
    public void unpublishNetworkMedia(String message) {
    }


    /**
     * Handles play state changes the page reports for audio only: messages without a true audio
     * flag or with an empty url are ignored.
     */
    @JavascriptInterface
    public void isPlayAudio(String message) {


        try {
            JSONObject jsonObject = new JSONObject(message);

            boolean isAudio = jsonObject.optBoolean("audio");
            if (!isAudio) {
                return;
            }
            boolean isPlay = jsonObject.optBoolean("isPlay");
            String url = jsonObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // On play, the URL is recorded under the current file id before the SDK is told to
            // play it with all three flags false. On stop, the record for the file id is removed
            // and the SDK stops that URL.
            if (isPlay) {//start play 需要通知 SDK
                if (mShowPageBean != null && mShowPageBean.getFiledata() != null) {
                    MediaUtil.addAudioUrl(mShowPageBean.getFiledata().getFileid(), url);
                }
                YSRoomInterface.getInstance().startPlayingMovie(url, false, false, false);//需要通知SDK
            } else {
                if (mShowPageBean != null && mShowPageBean.getFiledata() != null) {
                    MediaUtil.removeAudioUrl(mShowPageBean.getFiledata().getFileid());
                }

                YSRoomInterface.getInstance().stopPlayingMovie(url);//需要通知SDK
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Registers a network media URL from the page as an inject stream with the room SDK, with JSON
     * describing the media as its extra data.
     */
    @JavascriptInterface
    public void publishNetworkMedia(String message) {

        // Clearing happens before parsing, so it takes effect even when the message is then
        // rejected as bad JSON.
        MediaUtil.clearMediaUrls();
        try {
            JSONObject jsonObject = new JSONObject(message);
            String canDisplayUrl = jsonObject.optString("url");//可用的url
            JSONObject attributesObject = jsonObject.optJSONObject("attributes");
            String source = jsonObject.optString("source");//视频文件名 ，不一定能取到
            String instanceId = attributesObject.optString("instanceId");
            boolean isVideo = Tools.isTrue(attributesObject.opt("isVideo"));
            JSONObject extendDataObj = new JSONObject();
            extendDataObj.put("filename", "");//filename没有传入 填个空字符
            // fileid must arrive as a JSON number; it is converted to long, so 12 and 12.0 both
            // give 12.
            extendDataObj.put("fileid", ((Number) attributesObject.opt("fileid")).longValue());
            extendDataObj.put("source", source);
            extendDataObj.put("whiteboardId", instanceId);
            extendDataObj.put("isVideo", isVideo);
            extendDataObj.put("url", canDisplayUrl);

            // Before class begins, the stream is addressed only to the local user's peer id; once
            // class has begun it goes to everyone.
            if (WBSession.isClassBegin) {
                extendDataObj.put("toWho", MsgType.__all.name());
            } else {
                extendDataObj.put("toWho", YSRoomInterface.getInstance().getMySelf().peerId);
            }
            YSRoomInterface.getInstance().addInjectStreamUrl(canDisplayUrl, extendDataObj.toString()); //向SDK注册旁路地址
            MediaUtil.addMediaUrl(canDisplayUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches page commands by action name; nothing runs, including the reload listener, until
     * a callback has been set.
     */
    @JavascriptInterface
    public void sendActionCommand(final String message) {
        Log.e("leo xxx", "sendActionCommand: " + message);
        if (callBack == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            String action = jsonObject.optString("action");
            String cmd = jsonObject.optString("cmd");
            switch (action) {
                case "viewStateUpdate":
                    if (callBack == null) {
                        break;
                    }
                    // The cmd text is passed on unparsed.
                    callBack.onDocumentInfo(cmd);
                    break;
                case "documentLoadSuccessOrFailure":
                case "slideLoadTimeout":
                    // The reload listener is told on every load result or timeout, before the
                    // notice is checked.
                    if (mReloadlistener != null) {
                        mReloadlistener.reloadSuccess();
                    }

                    try {
                        JSONObject temp = new JSONObject(cmd);
                        // Only a loadFail notice from documentLoadSuccessOrFailure is reported to
                        // the server; a slide timeout triggers just the listener call above. Any
                        // error while parsing the nested cmd or data is caught here, so it does
                        // not escape the dispatcher.
                        if (temp.optString("notice").equals("loadFail")) {
                            JSONObject data = new JSONObject(temp.optString("data"));
                            data.optString("cdn");
                            String path = "" + data.optInt("fileid");
                            String page = "" + data.optInt("currpage");

                            if (action.equals("documentLoadSuccessOrFailure")) {
                                documentLoadSuccessOrFailure(cmd);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The action name is matched exactly as written, preloadingFished.
                case "preloadingFished":
                    callBack.documentPreloadingEnd();
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the raw command text to the courseware info endpoint of the configured server.
     */
    public void documentLoadSuccessOrFailure(String message) {
        String urlstr = WhiteboardInfo.getInstance().getProtocol() + WhiteboardInfo.getInstance().getHost() + ':' + WhiteboardInfo.getInstance().getPort() + "/ClientAPI/addcoursewareinfo";

        RequestParams params = new RequestParams();
        params.put("serial", WhiteboardInfo.getInstance().getSerial());
        params.put("userid", YSRoomInterface.getInstance().getMySelf().peerId);
        // The timestamp is in whole seconds since the epoch.
        params.put("ts", System.currentTimeMillis() / 1000);
        // The text is encoded in the platform default charset, and Base64.DEFAULT adds line breaks
        // to long output.
        params.put("detail", Base64.encodeToString(message.getBytes(), Base64.DEFAULT));

        HttpHelp.getInstance().post(urlstr, params, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject jsonObj) {
                // A result of 0 is only logged and failures are ignored, so the caller learns
                // nothing about the outcome of this request.
                if (jsonObj != null) {
                    if (jsonObj.optInt("result") == 0) {
                        Log.e("@@@", "success: ");
                    }
                }
            }

            @Override
            public void failure(int code, Throwable error, JSONObject jsonObj) {
            }
        });
    }

    public void setShowPageBean(ShowPageBean showPageBean) {
        this.mShowPageBean = showPageBean;
    }
}
