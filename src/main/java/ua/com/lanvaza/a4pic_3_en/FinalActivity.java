package ua.com.lanvaza.a4pic_3_en;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

/**
 * Offers rating, sharing, resetting the level to 0 and returning to the start screen.
 */
public class FinalActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton back;
    ImageButton clear;
    ImageButton rating;
    ImageButton shared;

    String MARKET;
    String LINC;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_final);

        // Get the string from the strings.xml file and save it in a global string for future use.
        MARKET = getString(R.string.MARKET);
        // MARKET is later parsed as a URI for the rating button, and LINC is inserted into the
        // share text.
        LINC = getString(R.string.LINC);

        back = (ImageButton) findViewById(R.id.back);
        clear = (ImageButton) findViewById(R.id.clear);

        back.setOnClickListener(this);
        clear.setOnClickListener(this);

        // Game configuration link buttons for rating and sharing
        rating = (ImageButton) findViewById(R.id.rating);
        shared = (ImageButton) findViewById(R.id.shared);

        rating.setOnClickListener(this);
        shared.setOnClickListener(this);
    }

    /**
    * All buttons in this activity will be handled here
    */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rating:
                // Application Rating Link Button Handler
                Uri ADDRESS = Uri.parse(MARKET);
                intent = new Intent(Intent.ACTION_VIEW, ADDRESS);
                startActivity(intent);
                break;
            case R.id.shared:
                // Application share Link Button Handler
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // replace() swaps every "%" in the share text for LINC, not only the first one.
                String textToSend = getString(R.string.final_shared_text).replace("%", LINC);
                intent.putExtra(Intent.EXTRA_TEXT, textToSend);
                try {
                    // A chooser is always shown. If no app can take the text, the exception is
                    // swallowed and the tap does nothing.
                    startActivity(Intent.createChooser(intent, getString(R.string.text_to_send)));
                } catch (ActivityNotFoundException ex) {
                    // No application available to share with
                }
                break;
            case R.id.clear:
                // The reset is committed before TaskActivity starts, so that screen reads level 0.
                clearLevel();
                intent = new Intent(getApplicationContext(), TaskActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
    * The pass level button handler to start from the zero level.
    */
    void clearLevel() {
        SharedPreferences mSettings;

        mSettings = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mSettings.edit();
        // Only the level is reset; the stored gold is kept. Readers parse this string back with
        // Integer.valueOf.
        ed.putString("level", "0");
        // commit() writes synchronously, so anything started right after sees the new value.
        ed.commit();
    }

    /**
     * Override the back button on the phone to return to the main screen.
     */
    @Override
    public void onBackPressed() {
        // super finishes this screen. StartActivity is then brought up, and CLEAR_TOP removes the
        // activities above it if it is already in the back stack.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
