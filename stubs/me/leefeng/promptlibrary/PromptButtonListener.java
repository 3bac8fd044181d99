// Stand-in for PromptLibrary (me.leefeng.promptlibrary, not served by any registry): a sheet button's
// click callback.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
