/*
 * Returns the array's second char plus 22; the array needs at least two elements.
 */
package com.rentetia.strings;

public class SecondCharPart {

   public char decodeChar(char[] charArray) {

      int offset = Integer.parseInt(getNumber());

      return (char)(charArray[1] + offset);
   }

   public String getNumber() {
      return "22";
   }

}
