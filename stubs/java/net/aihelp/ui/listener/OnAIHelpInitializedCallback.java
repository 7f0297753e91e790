/*
 * Stand-in for AIHelp's (customer service SDK) init callback, as this app's calls use it.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean success, String message);
}
