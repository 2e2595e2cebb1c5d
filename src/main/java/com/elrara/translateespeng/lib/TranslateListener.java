/*
 * Callback contract taking a text and a Boolean isFinished flag.
 */
package com.elrara.translateespeng.lib;

public interface TranslateListener {
    void textResult(String text, Boolean isFinished);
}
