/*
 * Builds a four-character string from the sample text. Each part class shifts one of the text's
 * first four characters by its own offset, and the results are joined in order.
 */
package com.rentetia.strings;

import com.rentetia.text.SampleTextProvider;

public class StringComposer {

   public String printString() {
      SampleTextProvider sampleTextProvider = new SampleTextProvider();

      FirstCharPart firstCharPart = new FirstCharPart();
      SecondCharPart secondCharPart = new SecondCharPart();
      ThirdCharPart thirdCharPart = new ThirdCharPart();
      FourthCharPart fourthCharPart = new FourthCharPart();

      char[] charArray = sampleTextProvider.getSampleText().toCharArray();

      // The leading "" makes + build a String; without it the four chars would be added together
      // as numbers.
      return "" + firstCharPart.decodeChar(charArray) +
            secondCharPart.decodeChar(charArray) +
            thirdCharPart.decodeChar(charArray) +
            fourthCharPart.decodeChar(charArray);
   }
}
