/*
 * Queues responses and, when asked, drains them to find the largest content-length header seen;
 * the maximum is kept in a field, so it carries across calls and never falls below 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContentLengthCalculator {
  public long maxContentLength;
  public final ArrayList<ResponseInfo> responses = new ArrayList<>();

  public final long getMaxContentLength() {
    Iterator<ResponseInfo> iterator = responses.iterator();
    while (iterator.hasNext()) {
      ResponseInfo response = iterator.next();
      for (Map.Entry<String, List<String>> header : (Set<Map.Entry<String, List<String>>>) response.getHeaders().entrySet()) {
        try {
          if ("content-length".equalsIgnoreCase(header.getKey())) {
            // Only the first value is read; a null, empty or non-numeric list throws and is
            // skipped, so values 120 then abc leave 120.
            long length = Long.parseLong(header.getValue().get(0));
            maxContentLength = Math.max(maxContentLength, length);
          }
        } catch (RuntimeException e) {
          // 忽略
        }
      }
      iterator.remove();
    }
    return maxContentLength;
  }

  public final void addResponse(ResponseInfo response) {
    responses.add(response);
  }
}
