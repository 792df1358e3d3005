/*
 * Static entry point that creates a StringComposer and returns its composed string.
 */
package com.rentetia.printing;

import com.rentetia.strings.StringComposer;

public class PrintFacade {

   public static String printString() {

      StringComposer composer = new StringComposer();

      return composer.printString();
   }
}
