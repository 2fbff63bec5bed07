package ua.com.lanvaza.a4pic_3_en;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows the solved word as letter images, then advances the stored level and adds 4 gold.
 */
public class ResultActivity extends AppCompatActivity implements View.OnClickListener {

    ImageButton next;

    TextView gold;

    HashMap<String, String> task;

    LinearLayout lettersView;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        next = (ImageButton) findViewById(R.id.next);
        next.setOnClickListener(this);

        gold = (TextView) findViewById(R.id.gold);

        gold.setText("+4");

        // The level is read before nextLevel() runs, so this selects the task that was just
        // solved; a recreated screen has already advanced it. Task.get lowercases the word.
        int solved = getLevel() - (savedInstanceState == null ? 0 : 1);
        if (solved < Task.data.length) {
            task = Task.get(solved);
        }

        lettersView = (LinearLayout) findViewById(R.id.letters);

        // Get the word array from the task
        char[] word = task.get("word").toCharArray();

        ImageButton[] letters = new ImageButton[word.length];

        Point size = new Point();
        WindowManager w = getWindowManager();
        int mWindowWidth = 0;
        int mWindowHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            w.getDefaultDisplay().getSize(size);
            mWindowWidth = size.x;
            mWindowHeight = size.y;
        }
        else
        {
            Display d = w.getDefaultDisplay();
            mWindowWidth = d.getWidth();
            mWindowHeight = d.getHeight();
        }

        // Each letter gets a square cell one tenth of the screen width, or narrower for 10 or more
        // letters so the row still fits. Example: with a width of 1080, "mouse" gets 108 px cells
        // and "championship" (12 letters) gets 90 px cells.
        if (word.length < 10) {
            mWindowWidth = mWindowWidth/10;
        }
        else {
            mWindowWidth = mWindowWidth/word.length;
        }

        // One LayoutParams instance is shared by every letter button, since all cells are the same
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWindowWidth, mWindowWidth);

        for (int j = 0; j < word.length; j++) {
            letters[j] = (ImageButton) Button.inflate(getApplicationContext(), R.layout.letter, null);
            letters[j].setLayoutParams(params);
            // The asset name is the letter itself. Because Task.get lowercases, the "S" of
            // "Shakespeare" loads "letters/l/s.png".
            letters[j].setImageDrawable(new BitmapDrawable(getResources(),
                    getBitmapImage("letters/l/" + word[j] + ".png")));
            lettersView.addView(letters[j]);
        }

        // Activation of the next level and 4 gold for a successful solution of the task, once:
        // a recreated screen (for example after rotation) has already done both.
        if (savedInstanceState == null) {
            nextLevel();
            setGold(getGold() + 4);
        }

        // nextLevel() and setGold() commit synchronously, so this logs the level that has already
        // been advanced.
        Log.d("LEVEL", "" + getLevel());
    }

    /**
     * All buttons in this activity will be handled here
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                onBackPressed();
                break;
        }
    }

    /**
     * Increases the level counter by one and saves the value for future use
     */
    int nextLevel() {
        SharedPreferences mSettings;

        mSettings = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mSettings.edit();
        // getLevel() still returns the old value here, because the commit comes afterwards.
        ed.putString("level", String.valueOf(getLevel()+1));
        ed.commit();
        return (getLevel()+1);
    }

    /**
     * Returns the level value
     */
    int getLevel() {
        String savedText = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("level", "0");
        // A missing key gives level 0. A stored value that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        return Integer.valueOf(savedText);
    }

    /**
     * Returns the amount of gold
     */
    int getGold() {
        // Gold counts as 100 when nothing has been stored yet.
        String savedText = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("gold", "100");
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
     * Override the back button on the phone to return to the task screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super finishes this screen, then a new TaskActivity is started.
        intent = new Intent(getApplicationContext(), TaskActivity.class);
        startActivity(intent);
    }

    /**
     * Creates a drawing for the ImageView from the file name
     */
    Bitmap getBitmapImage(String src) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        // If the asset cannot be opened, istr stays null and BitmapFactory.decodeStream returns
        // null, so the button gets no picture.
        try {
            istr = assetManager.open(src);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Creates an image with the text entered in it
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // The baseline sits at -ascent so the tallest glyph touches the top edge. The height then
        // adds descent for the parts below the line.
        float baseline = -paint.ascent(); // ascent() is negative
        // Adding 0.5 and truncating rounds to the nearest pixel, so 57.6 becomes 58. Empty text
        // gives width 0, which createBitmap rejects.
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
}
