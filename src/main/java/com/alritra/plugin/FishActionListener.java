/*
 * Defines a no-argument callback that FishPlugin stores for its collect actions.
 */
package com.alritra.plugin;

public interface FishActionListener {
    public void run();
}
