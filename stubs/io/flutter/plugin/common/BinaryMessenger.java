// Stand-in for the Flutter host's BinaryMessenger.
// It keeps the channels' handlers by name, and its public calls play the Dart side.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** Calls a method on a channel and gives its reply, null when none came. */
    public Object invokeMethod(String channel, String method, Map<String, Object> arguments) {
        Object[] reply = new Object[1];
        methodHandlers.get(channel).onMethodCall(new MethodCall(method, arguments), result -> reply[0] = result);
        return reply[0];
    }

    /** Listens on an event channel: its events go to sink. */
    public void listen(String channel, EventChannel.EventSink sink) {
        streamHandlers.get(channel).onListen(null, sink);
    }

    /** Stops listening on an event channel. */
    public void cancel(String channel) {
        streamHandlers.get(channel).onCancel(null);
    }
}
