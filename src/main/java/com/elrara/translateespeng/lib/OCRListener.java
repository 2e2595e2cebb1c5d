/*
 * Callback contract receiving a single recognized-text string.
 */
package com.elrara.translateespeng.lib;

public interface OCRListener {
    void recognizeResult(final String result);
}
