/*
 * Adapts a boundary-interface web message listener to the app's WebMessageCallback. It advertises
 * two supported features, and for each posted message it converts the raw message port and reply
 * proxy into app-level objects. It then forwards them to the callback together with the view,
 * origin and main-frame flag.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

/**
 * Forwards messages received through {@link WebMessageListenerBoundaryInterface} to a callback.
 */
public class WebMessageListenerAdapter implements WebMessageListenerBoundaryInterface {
    public final WebViewMessaging.WebMessageCallback mCallback;

    public WebMessageListenerAdapter(WebViewMessaging.WebMessageCallback callback) {
        mCallback = callback;
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{
                "WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler messagePort,
            Uri sourceOrigin, boolean isMainFrame, InvocationHandler jsReplyProxy) {
        // Wraps the port handler as a WebMessageBoundaryInterface proxy before converting it; if
        // the conversion yields null, the message is dropped and the callback is not called.
        WebMessagePort port = BoundaryInterfaceConverter.fromBoundaryInterface(
                BoundaryInvocationProxy.createProxy(WebMessageBoundaryInterface.class, messagePort));
        if (port == null) {
            return;
        }
        final WebMessageAdapter messageAdapter = WebMessageAdapter.fromInvocationHandler(jsReplyProxy);
        mCallback.onPostMessage(view, port, sourceOrigin, isMainFrame, messageAdapter);
    }
}
