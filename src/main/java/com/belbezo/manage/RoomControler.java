package com.belbezo.manage;

/**
 * Room options from the check-room answer ("chairmancontrol"): a string of '0'/'1' flags, one per
 * option, read by position.
 */
public class RoomControler {
    /**
     * Indices are 0-based character positions. A null or short string reads every missing flag as
     * off.
     */
    public static String chairmanControl = "";

    private static final int AUTOMATIC_UP = 23;
    private static final int RELEASED_BEFORE_CLASS = 32;
    private static final int NOT_LEAVE_AFTER_CLASS = 34;
    private static final int STUDENT_CAN_TURN_PAGE = 38;
    private static final int SHOW_WRITE_UP_THE_NAME = 43;
    private static final int PRIVATE_CONVERSATION = 47;
    private static final int FORCE_MIRROR = 54;
    private static final int CUSTOMIZE_WHITEBOARD = 56;
    private static final int NOT_CLOSE_VIDEO_PLAYER = 60;
    private static final int PRE_CLASS_INTERACTION = 68;
    /**
     * This flag and the next are read only when the string has at least 151 or 152 characters.
     */
    private static final int MULTI_WHITEBOARD = 150;
    private static final int MULTI_CAMERAS = 151;

    private static boolean flag(int index) {
        // Read once into a local, so a reassignment in between cannot change the length check's
        // string.
        String control = chairmanControl;
        // Any character other than '1', or a position past the end, reads as false.
        return control != null && control.length() > index && control.charAt(index) == '1';
    }

    /**
     * Students go on stage by themselves when the class begins.
     */
    public static boolean isAutomaticUp() {
        return flag(AUTOMATIC_UP);
    }

    /**
     * Students may go on stage before the class begins.
     */
    public static boolean isReleasedBeforeClass() {
        return flag(RELEASED_BEFORE_CLASS);
    }

    /**
     * Users stay on stage after the class ends.
     */
    public static boolean isNotLeaveAfterClass() {
        return flag(NOT_LEAVE_AFTER_CLASS);
    }

    /**
     * Students may turn the document's pages.
     */
    public static boolean isStudentCanTurnPage() {
        return flag(STUDENT_CAN_TURN_PAGE);
    }

    /**
     * Each drawing shows its author's name.
     */
    public static boolean isShowWriteUpTheName() {
        return flag(SHOW_WRITE_UP_THE_NAME);
    }

    /**
     * Private chat is allowed.
     */
    public static boolean isPrivateConversation() {
        return flag(PRIVATE_CONVERSATION);
    }

    /**
     * The local video picture is mirrored.
     */
    public static boolean forceMirrorOrNot() {
        return flag(FORCE_MIRROR);
    }

    /**
     * Pen colours come from the room's settings.
     */
    public static boolean isCustomizeWhiteboard() {
        return flag(CUSTOMIZE_WHITEBOARD);
    }

    /**
     * A paused shared video keeps its player open.
     */
    public static boolean isNotCloseVideoPlayer() {
        return flag(NOT_CLOSE_VIDEO_PLAYER);
    }

    /**
     * Chat works before the class begins.
     */
    public static boolean isPreClassInteraction() {
        return flag(PRE_CLASS_INTERACTION);
    }

    /**
     * Documents open in several whiteboard windows.
     */
    public static boolean isMultiWhiteboard() {
        return flag(MULTI_WHITEBOARD);
    }

    /**
     * Users may publish more than one camera.
     */
    public static boolean isMulticameras() {
        return flag(MULTI_CAMERAS);
    }
}
