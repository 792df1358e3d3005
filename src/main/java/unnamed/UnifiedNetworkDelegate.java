/*
 * Serves network requests over a binder stub in three forms: blocking (G5), connection-returning
 * (c2) and callback-based (v1). c2 and v1 build a RequestConfig with retryCount and start an
 * InterceptorChain through wrapCall. The blocking path calls c2, drains its stream and copies
 * status, headers and statistics into a NetworkResponse.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.e;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class UnifiedNetworkDelegate extends e.a {

  public int retryCount = 1;

  public UnifiedNetworkDelegate(Context context) {
    // The network SDK is initialized with the context before any request can run.
    NetworkSdkSetting.init(context);
  }

  @Override
  public NetworkResponse G5(ParcelableRequest request) throws RemoteException {
    return syncSend(request);
  }

  @Override
  public RemoteConnection c2(ParcelableRequest request) throws RemoteException {
    try {
      RequestConfig url = new RequestConfig(request, retryCount, true);
      ConnectionDelegate future = new ConnectionDelegate(url);
      // The delegate is built first and passed to its own callback, then given the started call's
      // future, so results arrive on the object that is returned.
      future.setFuture(wrapCall(url, new ConnectionCallback(future, null, null)));
      return future;
    } catch (Exception e) {
      ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.seqNo, e);
      // Any failure is logged with the request's seqNo and rethrown as a RemoteException that
      // carries only the message.
      throw new RemoteException(e.getMessage());
    }
  }

  @Override
  public RemoteFuture v1(ParcelableRequest request, anetwork.channel.aidl.d callback) throws RemoteException {
    try {
      RequestConfig url = new RequestConfig(request, retryCount, false);
      return wrapCall(url, callback);
    } catch (Exception e) {
      ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.seqNo, e);
      throw new RemoteException(e.getMessage());
    }
  }

  public final RemoteFuture wrapCall(RequestConfig url, anetwork.channel.aidl.d callback) throws RemoteException {
    InterceptorChain chain = new InterceptorChain(url, new ListenerCallback(callback, url));
    return new RemoteFutureWrapper(chain.start());
  }

  public final NetworkResponse syncSend(ParcelableRequest request) {

    NetworkResponse response = new NetworkResponse();

    try {
      ConnectionDelegate future = (ConnectionDelegate) c2(request);
      anetwork.channel.aidl.c inputStream = future.getInputStream();
      if (inputStream != null) {
        // Presizes the output to the reported length, or to 1024 bytes when that length is 0 or
        // negative.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(inputStream.length() > 0 ? inputStream.length() : 1024);
        ByteArray buffer = anet.channel.bytes.a.a_2.a.a(2 * 1024);
        int count;
        // Only count bytes are copied on each read, so a short final read adds no stale buffer
        // contents.
        while ((count = inputStream.read(buffer.getBuffer())) != -1) {
          bos.write(buffer.getBuffer(), 0, count);
        }
        response.setBytedata(bos.toByteArray());
      }
      // a negative status code marks a failed request
      int statusCode = future.getStatusCode();
      if (statusCode < 0) {
        response.setBytedata(null);
      } else {
        response.setConnHeadFields(future.getConnHeadFields());
      }
      response.setStatusCode(statusCode);
      response.setStatisticData(future.getStatisticData());
    } catch (RemoteException re) {
      // Binder failures become status -103, and their message is appended to any existing desc
      // after a |.
      response.setStatusCode(-103);
      String desc = re.getMessage();
      if (!TextUtils.isEmpty(desc)) {
        response.setDesc(StringUtils.concatString(response.getDesc(), "|", desc));
      }
    } catch (Exception e) {
      // Any other exception becomes status -201, so the method returns a response instead of
      // throwing.
      response.setStatusCode(-201);
    }
    return response;
  }

}
