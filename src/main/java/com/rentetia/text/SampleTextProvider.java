/*
 * Returns the same fixed four-character literal on every call, keeping no state.
 */
package com.rentetia.text;

public class SampleTextProvider {
    public String getSampleText() {
        return "abcd";
    }
}
