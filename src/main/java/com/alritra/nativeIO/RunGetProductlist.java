/*
 * Asks the pay wrapper for the product list, tagged getProductlist_ret; the command map goes
 * unused.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.pay.PayCallWrapper;

import java.util.Map;

class RunGetProductlist implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        PayCallWrapper.getInstance().productList(NativeOut.nativeOutProtocol.getProductlist_ret);
    }
}
