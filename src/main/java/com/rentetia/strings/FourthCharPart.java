/*
 * Returns the array's fourth char plus 19; the array needs at least four elements.
 */
package com.rentetia.strings;

public class FourthCharPart {

   public char decodeChar(char[] charArray) {

      int offset = Integer.parseInt(getNumber());

      return (char)(charArray[3] + offset);
   }

   public String getNumber() {
      return "19";
   }

}
