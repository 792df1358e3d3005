/*
 * Thread that appends every entry of the map as a query parameter to a fixed base URL and sends
 * the result with HttpPinger.ping when run.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

public final class QueryParamReporter extends Thread {

    public final Map params;

    public QueryParamReporter(PingSource provider, Map params) {
        this.params = params;
    }

    @Override
    public final void run() {
        Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        for (String parameter : (Set<String>) params.keySet()) {
            Object obj = params.get(parameter);
            // Values are cast to String, so a value of any other type throws ClassCastException
            // inside run.
            builder.appendQueryParameter(parameter, ((String)obj));
        }
        HttpPinger.ping(builder.build().toString());
    }
}
