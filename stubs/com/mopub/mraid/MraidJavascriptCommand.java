package com.mopub.mraid;

/**
 * Stand-in for the ad SDK's MRAID commands, each with its JavaScript name.
 */
enum MraidJavascriptCommand {
    /**
     * Holds fewer commands than the real SDK.
     */
    CLOSE("close"),
    EXPAND("expand"),
    OPEN("open"),
    RESIZE("resize");

    private final String javascriptName;

    MraidJavascriptCommand(String javascriptName) {
        this.javascriptName = javascriptName;
    }

    String toJavascriptString() {
        return javascriptName;
    }
}
