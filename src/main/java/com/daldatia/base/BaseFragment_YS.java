package com.daldatia.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbezo.manage.NoticeManager;
import com.belbezo.manage.WBSession;
import com.daldatia.utils.ResourcesUtils;

/**
 * Base of the room's fragments: the subclass names its layout, which is inflated into rootView
 * and handed to init. Room messages that the whiteboard session passes on (published and
 * deleted) come to onRemoteMsg / onRemoteDelMsg on the main thread.
 */
public abstract class BaseFragment_YS extends Fragment implements NoticeManager.NotificationCenterDelegate {
    protected View rootView;

    /**
     * Layout resource inflated once as rootView.
     */
    public abstract int setLayoutResourceID();

    /**
     * Called once per fragment instance, with the freshly inflated rootView.
     */
    public abstract void init(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so messages still arrive while the view
        // is destroyed.
        NoticeManager.getInstance().addObserver(this, WBSession.onRemoteMsg, WBSession.onRemoteDelMsg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and init happen only once. Later onCreateView calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(setLayoutResourceID(), container, false);
            init(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        NoticeManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    public String getStrings(int id) {
        return ResourcesUtils.getStrings(getActivity(), id);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Notifications with no arguments are ignored.
        if (args == null) {
            return;
        }
        switch (id) {
            case WBSession.onRemoteMsg:
                // Argument order and types must match what is posted for each id. A wrong type
                // throws ClassCastException, and a null ts or inList throws NullPointerException
                // on unboxing.
                onRemoteMsg((String) args[0], (String) args[1], (Long) args[2], args[3], (Boolean) args[4],
                        (String) args[5], (String) args[6], (String) args[7]);
                break;
            case WBSession.onRemoteDelMsg:
                onRemoteDelMsg((String) args[0], (String) args[1], (String) args[2], (String) args[3],
                        (String) args[4], (String) args[5], (Long) args[6], (String) args[7]);
                break;
            default:
                break;
        }
    }

    /**
     * A room message was published (id, name, ts, data, inList, sender, associated message and
     * user).
     */
    public void onRemoteMsg(String id, String name, long ts, Object data, boolean inList, String fromID,
                            String fromRole, String sessionId) {
    }

    /**
     * A room message was deleted.
     */
    public void onRemoteDelMsg(String id, String name, String fromID, String fromRole, String toID, String toRole,
                               long ts, String sessionId) {
    }
}
