package com.brinovio.icoachu.models.posting.listener;

import com.brinovio.icoachu.jsbridge.module.JBArray;
import com.brinovio.icoachu.jsbridge.module.JBCallback;
import com.brinovio.icoachu.jsbridge.module.JBMap;

/**
 * Bridge from the CH5 posting page to native code. JB objects carry data and callbacks across the
 * JS bridge, so implementers should answer through the passed callbacks rather than return values.
 */
public interface ICH5Listener {

    /**
     * 点击“确定”按钮后，在CH5中获取CH5信息之后回调
     * @param info  JB对象
     */
    public void  publishPosting(JBMap info);
    /**
     * 初始化NavigationBar
     */
    public void showToolBar();

    /**
     * 进入音频页面时，隐藏NavigationBar
     */
    public void hideToolBar();
    /**
     * 从添加音频界面返回后，点击选中状态变为非选中状态(解除点击状态)
     */
    public void clearAllSelectedStates();
    /**
     * 添加草稿时删除某个话题
     *
     * @param ids  话题id数组
     */
    public void deleteTopic(JBArray ids);
    /**
     * 根据图片id从服务器上删除该图片
     *
     * @param pcIds    图片id数组
     * @param callback 回调
     */
    public void deleteImage(JBMap pcIds, JBCallback callback);
    /**
     * 将录制的音频上传到服务器
     *
     * @param audioFiles      多人合唱的录音数组
     * @param successCallback 回调
     * @param errorCallback   回调
     */
    public void uploadAudio(JBMap audioFiles, JBCallback successCallback, JBCallback errorCallback);

    /**
     * 直接点击左上角按钮（返回按钮） 执行逻辑
     *
     * @param callback        返回按钮的回调
     * @param successCallback 保存草稿的回调
     * @param errorCallback   保存草稿的回调
     */
    public void onCallBack(JBMap callback, JBCallback successCallback, JBCallback errorCallback);
}
