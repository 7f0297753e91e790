/*
 * Pays the order through PayCallWrapper, with the same checks as a buy, and answers the game with
 * buyDanjiProduct_ret.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.pay.PayCallWrapper;

import java.util.Map;

class RunBuyDanjiProduct implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        PayCallWrapper.getInstance().pay(NativeOut.nativeOutProtocol.buyDanjiProduct_ret, mapData);
    }
}
