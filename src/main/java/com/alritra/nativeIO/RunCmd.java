/*
 * The common shape of every incoming command: each implementation receives the parsed message,
 * including cmd, and decides itself whether to reply.
 */
package com.alritra.nativeIO;

import java.util.Map;

/**
 * One command of the hall game; NativeIn hands it the whole parsed message.
 */
public interface RunCmd {
    String TAG = "RunCmd";

    void run(Map<String, Object> mapData);
}
