/*
 * Screen that turns Spanish text into English: a tap on Translate hands the typed text to a
 * TranslateController with the pair es to en, and results come back through the TranslateListener
 * callback. That callback either puts the text in the result view or shows the connection dialog.
 */
package com.elrara.translateespeng;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrara.translateespeng.lib.TranslateListener;
import com.elrara.translateespeng.task.TranslateController;
import com.elrara.translateespeng.util.Helper;

public class MainActivity extends Activity implements TranslateListener {

    private TranslateController translateController;
    private EditText textToTranslate;
    private TextView textResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textToTranslate = findViewById(R.id.text_to_translate);
        textResult = findViewById(R.id.text_result);
        translateController = new TranslateController(this, this);

        findViewById(R.id.button_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With true as the second argument, Helper shows the No internet dialog when
                // offline (HelperTest checks this), and nothing is sent.
                if (Helper.isOnline(MainActivity.this, true)) {
                    translateController.translate(textToTranslate.getText().toString(), "es", "en");
                }
            }
        });
    }

    @Override
    public void textResult(String text, Boolean isFinished) {
        // Boolean.TRUE.equals treats a null flag as false, so null sets the text; a true flag
        // shows only the connection dialog and leaves the result view unchanged.
        if (Boolean.TRUE.equals(isFinished)) {
            Helper.noConnection(this);
        } else {
            textResult.setText(text);
        }
    }

}
