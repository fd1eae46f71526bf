package com.belbezo.interfaces;

/**
 * The text tool's input box on a whiteboard.
 */
public interface EditTextInputControl {
    /**
     * textSize and textColor are the text tool's current settings.
     */
    void showTextInput(float x, float y, int textSize, int textColor);

    /**
     * Called as the typed text changes.
     */
    void changeTextInput(String text);

    void removeEditText();
}
