/*
 * Makes the same pay-wrapper product list call as RunGetProductlist, but tagged
 * requestDiamondList_ret; the map is ignored.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.pay.PayCallWrapper;

import java.util.Map;

class RunRequestDiamondList implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        PayCallWrapper.getInstance().productList(NativeOut.nativeOutProtocol.requestDiamondList_ret);
    }
}
