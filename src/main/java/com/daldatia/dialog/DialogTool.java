package com.daldatia.dialog;

import android.app.Activity;
import android.content.Context;

import com.daldatia.R;
import com.daldatia.manage.RoomSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's leave and room-end dialogs.
 */
public class DialogTool {

    public static void signOutDialog(Context context) {
        signOutDialog(context, 0);
    }

    /**
     * Asks whether to leave the room; yes leaves it (LiveActivity finishes on the leave notice).
     *
     * @param type button style of YSExitDialog (1 list-item style, 0 default)
     */
    public static void signOutDialog(Context context, int type) {
        // Showing a dialog on a finishing Activity can throw, because its window is going away, so
        // nothing is shown then.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        YSExitDialog dialog = new YSExitDialog(context);
        dialog.setType(type);
        dialog.setListener(new YSDialog.OnYSDialogListener() {
            @Override
            public void onSureClick(String value) {
                RoomSession.getInstance().leaveRoom();
            }
        });
        dialog.show();
    }

    /**
     * Notice_PrepareRoomEnd: the room will end soon. The message is the notice's text when it
     * carries one.
     */
    public static void showRoomEndTipsDialog(Context context, String id, String data) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final YSNoticeDialog dialog = new YSNoticeDialog(context);
        dialog.setTitle(context.getString(R.string.ys_notice));
        String text = messageOf(data);
        if (text != null) {
            dialog.setMessage(text);
        }
        dialog.show();
    }

    /**
     * Notice_EvictAllRoomUser: the room has ended; its button leaves the room.
     */
    public static void showRoomEndDialog(Context context, String id, String data) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final YSRoomEndDialog dialog = new YSRoomEndDialog(context);
        String text = messageOf(data);
        if (text != null) {
            dialog.setMessage(text);
        }
        // Not cancelable, so the only way out is the button, which leaves the room.
        dialog.setCancelable(false);
        dialog.setListener(new YSDialog.OnYSDialogListener() {
            @Override
            public void onSureClick(String value) {
                // Dismissed before leaving, because leaving finishes the room screen the dialog
                // belongs to.
                dialog.dismiss();
                RoomSession.getInstance().leaveRoom();
            }
        });
        dialog.show();
    }

    /**
     * Returns the notice's "text", else its "msg". Returns null when data is null, empty or not a
     * JSON object, or when the chosen value is empty. Example: {"msg":"bye"} gives "bye", but
     * {"text":"","msg":"bye"} gives null, since a present "text" wins even when empty.
     */
    private static String messageOf(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            String text = json.optString("text", json.optString("msg", null));
            return text == null || text.length() == 0 ? null : text;
        } catch (JSONException e) {
            return null;
        }
    }
}
