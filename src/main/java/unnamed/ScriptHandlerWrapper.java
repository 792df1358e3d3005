/*
 * Exposes a ScriptHandlerBoundaryInterface as a ScriptHandler and passes remove straight through.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

public class ScriptHandlerWrapper implements ScriptHandler {
   public final ScriptHandlerBoundaryInterface wrapped;

   public ScriptHandlerWrapper(ScriptHandlerBoundaryInterface scriptHandlerBoundaryInterface) {
      this.wrapped = scriptHandlerBoundaryInterface;
   }

   /**
    * Builds the wrapper from a raw InvocationHandler by first casting it to the boundary interface
    * with BoundaryInvocationProxy.castTo.
    */
   public static ScriptHandlerWrapper fromInvocationHandler(InvocationHandler hander) {
      ScriptHandlerBoundaryInterface wrapped = BoundaryInvocationProxy.castTo(ScriptHandlerBoundaryInterface.class, hander);
      return new ScriptHandlerWrapper(wrapped);
   }

   @Override
   public void remove() {
      this.wrapped.remove();
   }
}
