/*
 * Pays the order through PayCallWrapper, with the same checks as a buy, and answers the game with
 * buyCoinDirectH5_ret.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.pay.PayCallWrapper;

import java.util.Map;

class RunBuyCoinDirectH5 implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        PayCallWrapper.getInstance().pay(NativeOut.nativeOutProtocol.buyCoinDirectH5_ret, mapData);
    }
}
