package com.alritra.plugin.framework;

import java.util.Map;

class OpenThirdAppCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        Object notifyId = msg.get("notifyId");
        FrameworkHelper.openThirdApp((String) msg.get("pkName"), (String) msg.get("scheme"),
                notifyId == null ? 0 : ((Number) notifyId).intValue());
        SDKCmd.reply("open_third_app", 0);
    }
}
