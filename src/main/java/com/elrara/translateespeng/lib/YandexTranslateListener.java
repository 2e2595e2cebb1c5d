/*
 * Callback contract for delivering one translated message as a string.
 */
package com.elrara.translateespeng.lib;

public interface YandexTranslateListener {
    void onYandexTranslateResult(final String message);
}
