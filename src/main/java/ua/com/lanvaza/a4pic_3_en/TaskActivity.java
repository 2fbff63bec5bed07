package ua.com.lanvaza.a4pic_3_en;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Shows the picture of the current task; the player spells its word from the offered letters.
 */
public class TaskActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView image;

    TextView gold;

    HashMap<String, String> task;

    LinearLayout wordView;

    char[] word;
    char[] letters;

    ImageButton[] cells;
    ImageButton[] offered;

    // For each answer cell, the index of the offered letter put into it, or -1 while it is empty
    int[] answer;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every task is solved: the final screen takes over
        if (getLevel() >= Task.data.length) {
            intent = new Intent(getApplicationContext(), FinalActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_task);

        task = Task.get(getLevel());
        word = task.get("word").toCharArray();
        letters = task.get("letters").toCharArray();

        image = (ImageView) findViewById(R.id.image);
        image.setImageBitmap(getBitmapImage("images/" + task.get("image") + ".png"));

        gold = (TextView) findViewById(R.id.gold);
        gold.setText(String.valueOf(getGold()));

        // Cells are sized as on the result screen: a tenth of the screen width, narrower for long words
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int cell = size.x / Math.max(10, word.length);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cell, cell);

        wordView = (LinearLayout) findViewById(R.id.word);
        cells = new ImageButton[word.length];
        answer = new int[word.length];
        for (int j = 0; j < word.length; j++) {
            cells[j] = addLetter(wordView, params, j);
            answer[j] = -1;
        }

        // The offered letters stand in two rows of seven
        LinearLayout top = (LinearLayout) findViewById(R.id.letters_top);
        LinearLayout bottom = (LinearLayout) findViewById(R.id.letters_bottom);
        offered = new ImageButton[letters.length];
        for (int i = 0; i < letters.length; i++) {
            offered[i] = addLetter(i < letters.length / 2 ? top : bottom, params, i);
            offered[i].setImageDrawable(letterImage(letters[i]));
        }
    }

    /**
     * All buttons in this activity will be handled here
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.letter:
                int index = (Integer) v.getTag();
                if (v.getParent() == wordView) {
                    takeBack(index);
                } else {
                    put(index);
                }
                break;
        }
    }

    /**
     * Inflates a letter button into the row; its tag is its index there
     */
    ImageButton addLetter(LinearLayout row, LinearLayout.LayoutParams params, int index) {
        ImageButton letter = (ImageButton) Button.inflate(getApplicationContext(), R.layout.letter, null);
        letter.setLayoutParams(params);
        letter.setTag(index);
        letter.setOnClickListener(this);
        row.addView(letter);
        return letter;
    }

    /**
     * Puts the offered letter into the first empty cell and hides it from the offered row
     */
    void put(int i) {
        for (int j = 0; j < word.length; j++) {
            if (answer[j] < 0) {
                answer[j] = i;
                cells[j].setImageDrawable(letterImage(letters[i]));
                offered[i].setVisibility(View.INVISIBLE);
                checkAnswer();
                return;
            }
        }
    }

    /**
     * Gives the letter of a filled cell back to the offered row
     */
    void takeBack(int j) {
        if (answer[j] >= 0) {
            offered[answer[j]].setVisibility(View.VISIBLE);
            cells[j].setImageDrawable(null);
            answer[j] = -1;
        }
    }

    /**
     * Opens the result screen once the filled cells spell the word
     */
    void checkAnswer() {
        StringBuilder spelled = new StringBuilder();
        for (int i : answer) {
            if (i < 0) {
                return;
            }
            spelled.append(letters[i]);
        }
        if (spelled.toString().equals(task.get("word"))) {
            intent = new Intent(getApplicationContext(), ResultActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns the level value
     */
    int getLevel() {
        String savedText = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("level", "0");
        return Integer.valueOf(savedText);
    }

    /**
     * Returns the amount of gold
     */
    int getGold() {
        String savedText = getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("gold", "100");
        return Integer.valueOf(savedText);
    }

    /**
     * Override the back button on the phone to return to the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The image of a letter tile
     */
    BitmapDrawable letterImage(char letter) {
        return new BitmapDrawable(getResources(), getBitmapImage("letters/l/" + letter + ".png"));
    }

    /**
     * Creates a drawing for the ImageView from the file name
     */
    Bitmap getBitmapImage(String src) {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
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
}
