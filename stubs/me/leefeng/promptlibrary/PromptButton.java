// Stand-in for PromptLibrary (me.leefeng.promptlibrary, not served by any registry): one button of an
// alert sheet, its text, colour and click listener.
package me.leefeng.promptlibrary;

public class PromptButton {

    private final String text;
    private final PromptButtonListener listener;
    private int textColor = 0xFF333333;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
