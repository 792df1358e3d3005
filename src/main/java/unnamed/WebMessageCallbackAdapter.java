/*
 * Adapts the boundary callback interface to a MessageCallback. Each incoming message handler is
 * wrapped as a WebMessageBoundaryInterface proxy and converted to a WebMessagePort. That port is
 * then handed to the listener together with an adapter around the port handler.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageCallbackBoundaryInterface;

public class WebMessageCallbackAdapter
    implements WebMessageCallbackBoundaryInterface
{

    public final MessagePortChannel.MessageCallback listener;

    public WebMessageCallbackAdapter(MessagePortChannel.MessageCallback messagecallback)
    {
        listener = messagecallback;
    }

    @Override
    public String[] getSupportedFeatures()
    {
        // Advertises only the on-message callback feature.
        return (new String[] {
            "WEB_MESSAGE_CALLBACK_ON_MESSAGE"
        });
    }

    @Override
    public void onMessage(InvocationHandler invocationhandler, InvocationHandler invocationhandler1)
    {
        WebMessagePort webmessageport = BoundaryInterfaceConverter.fromBoundaryInterface(BoundaryInvocationProxy.createProxy(WebMessageBoundaryInterface.class, invocationhandler1));
        // When conversion yields null, the message is dropped and the listener is not called.
        if (webmessageport != null)
        {
            listener.onMessage(new BoundaryPortAdapter(invocationhandler), webmessageport);
        }
    }
}
