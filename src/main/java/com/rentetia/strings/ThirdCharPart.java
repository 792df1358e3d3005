/*
 * Returns the array's third char plus 16; the array needs at least three elements.
 */
package com.rentetia.strings;

public class ThirdCharPart {

   public char decodeChar(char[] charArray) {

      int offset = Integer.parseInt(getNumber());

      return (char)(charArray[2] + offset);
   }

   public String getNumber() {
      return "16";
   }

}
