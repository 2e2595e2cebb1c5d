/*
 * Callback contract for delivering one translated message as a string.
 */
package com.elrara.translateespeng.lib;

public interface GoogleApisTranslateListener {
    void onGoogleApisTranslateResult(final String message);
}
