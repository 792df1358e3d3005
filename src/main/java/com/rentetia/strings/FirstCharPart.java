/*
 * Returns the array's first char plus 2, wrapping within char range; the array must be non-empty.
 */
package com.rentetia.strings;

public class FirstCharPart {

   public char decodeChar(char[] charArray) {

      int offset = Integer.parseInt(getNumber());

      return (char)(charArray[0] + offset);
   }

   public String getNumber() {
      return "2";
   }

}
