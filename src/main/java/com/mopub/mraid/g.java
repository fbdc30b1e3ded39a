package com.mopub.mraid;

class g implements ag {
    final MraidBridge b;
    final MraidJavascriptCommand a;

    g(MraidBridge bridge, MraidJavascriptCommand command) {
        this.b = bridge;
        this.a = command;
    }

    @Override
    public void onFailure(i error) {
        // Forwards the failure message to the bridge together with the command that was being run.
        MraidBridge.access$100(this.b, this.a, error.getMessage());
    }
}
