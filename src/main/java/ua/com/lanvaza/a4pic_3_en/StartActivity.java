package ua.com.lanvaza.a4pic_3_en;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Entry screen: opens the tasks, the rating link and sharing, and shows the current level as a
 * drawn number.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton start;
    ImageButton rating;
    ImageButton shared;
    TextView gold;
    ImageView level;
    Intent intent;

    int mGold;

    String MARKET;
    String LINC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        // Get the string from the strings.xml file and save it in a global string for future use.
        MARKET = getString(R.string.MARKET);
        // MARKET is later parsed as a URI for the rating button, and LINC is inserted into the
        // share text.
        LINC = getString(R.string.LINC);

        start = (ImageButton) findViewById(R.id.start);
        start.setOnClickListener(this);

        // Game configuration link buttons for rating and sharing
        rating = (ImageButton) findViewById(R.id.rating);
        shared = (ImageButton) findViewById(R.id.shared);

        rating.setOnClickListener(this);
        shared.setOnClickListener(this);

        // Read the amount of gold from the program memory
        mGold = getGold();

        // Outputs the value of the current level
        level = (ImageView) findViewById(R.id.level);
        // The level is drawn in white at 50 px. String.valueOf of an int is never empty, so
        // textAsBitmap gets a non-zero width.
        level.setImageBitmap(textAsBitmap(String.valueOf(getLevel()), 50.0f, Color.WHITE));
    }

    /**
    * All buttons in this activity will be handled here
    */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                intent = new Intent(getApplicationContext(), TaskActivity.class);
                startActivity(intent);
                break;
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
                // This uses start_shared_text, not the final screen's text. Every "%" in it is
                // replaced with LINC.
                String textToSend = getString(R.string.start_shared_text).replace("%", LINC);
                intent.putExtra(Intent.EXTRA_TEXT, textToSend);
                try {
                    // If no app can take the text, the exception is swallowed and the tap does
                    // nothing.
                    startActivity(Intent.createChooser(intent,
                            getString(R.string.text_to_send)));
                } catch (ActivityNotFoundException ex) {
                    // No application available to share with
                }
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
        // Only the level is reset; the stored gold is kept.
        ed.putString("level", "0");
        ed.commit();
    }

    /**
     * Returns the level value
     */
    int getLevel() {
        String savedText = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("level", "0");
        // A missing key gives level 0. A non-numeric stored value makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(savedText);
    }

    /**
     * Returns the amount of gold
     */
    int getGold() {
        String savedText = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("gold", "100");
        // Gold counts as 100 when nothing has been stored yet.
        return Integer.valueOf(savedText);
    }

    /**
     * Save the value of the amount of gold in the program memory
     */
    boolean setGold(int sum) {
        SharedPreferences mSettings;

        mSettings = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mSettings.edit();
        ed.putString("gold", String.valueOf(sum));
        ed.commit();
        return true;
    }

    /**
     * Creates an image with the text entered in it
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        // Adding 0.5 and truncating rounds to the nearest pixel, so 57.6 becomes 58.
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
}
