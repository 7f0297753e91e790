/*
 * A single-method callback: implementers supply exit(), which takes no arguments and returns
 * nothing.
 */
package com.alritra.plugin;

public interface FishExitListener {
    void exit();
}
