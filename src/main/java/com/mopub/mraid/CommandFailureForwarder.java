/*
 * Passes a native command's failure to the bridge as an error event that names the failed command
 * and carries the exception's message.
 */
package com.mopub.mraid;

class CommandFailureForwarder implements MraidNativeCommandHandler.MraidCommandFailureListener {
    final MraidBridge bridge;
    final MraidJavascriptCommand command;

    CommandFailureForwarder(MraidBridge bridge, MraidJavascriptCommand command) {
        this.bridge = bridge;
        this.command = command;
    }

    @Override
    public void onFailure(MraidCommandException error) {
        this.bridge.fireErrorEvent(this.command, error.getMessage());
    }
}
