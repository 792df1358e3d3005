/*
 * Turns a reflected interface method on a RestClient service into an invocable call object.
 * parseAnnotations builds the request factory first, then rejects return types that are
 * unresolvable or void, and finally delegates to HttpServiceCallMethod to build the concrete call.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/** Adapts an invocation of an interface method into a Service call. */
public abstract class ApiServiceMethod<T> {
  public static <T> ApiServiceMethod<T> parseAnnotations(RestClient service, Method method) {
    ServiceRequestFactory requestFactory = ServiceRequestFactory.parse(service, method);

    Type returnType = method.getGenericReturnType();
    // The error text states the rule: a return type that still contains a type variable or
    // wildcard is rejected.
    if (ServiceUtils.hasUnresolvableType(returnType)) {
      throw ServiceUtils.methodError(
          method,
          "Method return type must not include a type variable or wildcard: %s",
          returnType);
    }
    if (returnType == void.class) {
      throw ServiceUtils.methodError(method, "Service methods cannot return void.");
    }

    return HttpServiceCallMethod.parseAnnotations(service, method, requestFactory);
  }

  public abstract T invoke(Object[] args);
}
