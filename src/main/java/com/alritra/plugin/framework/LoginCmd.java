package com.alritra.plugin.framework;

/** Signs in the same way as LoginByTokenCmd: the plug-in has one account, the host's. */
class LoginCmd extends LoginByTokenCmd {
}
