/*
 * Adapts a stored zze client into a ListenerAction: each accepted event is cast to AdEventSink and
 * handed that client.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public final class AdEventForwarder implements ListenerAction {
	public final zze adClient;
	
	public AdEventForwarder(zze adClient) {
		this.adClient = adClient;
	}
	
	@Override
	public final void accept(Object event) {
		((AdEventSink) event).dispatch(adClient);
	}
}
