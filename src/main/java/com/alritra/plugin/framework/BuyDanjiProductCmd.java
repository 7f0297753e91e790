package com.alritra.plugin.framework;

/** Pays the same way as BuyCmd. */
class BuyDanjiProductCmd extends BuyCmd {
}
