/*
 * Lets the user pick one of four wallpaper images, preview it and save the choice. On start it
 * reads the stored "wallpaper" value from the "win_ui_pref" preferences into currentWallpaper and
 * shows it. Card taps only replace currentWallpaper and refresh the preview. The save button
 * passes the value to AppPref and closes the screen.
 */
package com.qualevel.prashant.winui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class WallpaperActivity extends AppCompatActivity {

    SharedPreferences sp;
    ImageView preview;
    Button save;
    CardView card0;
    CardView card1;
    CardView card2;
    CardView card3;
    /**
     * Resource id of the image now in the preview. It is persisted only when save is pressed.
     */
    int currentWallpaper;
    AppPref pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_wallpaper);
        sp = getSharedPreferences("win_ui_pref",MODE_PRIVATE);
        // Must run after sp is assigned, because init reads the stored wallpaper from it.
        init();
    }
    private void init(){
        pref = new AppPref(this);
        // When no "wallpaper" key is stored, the fourth entry is used, the same image card3
        // selects.
        currentWallpaper = sp.getInt("wallpaper",AppPref.wallpapers[3]);
        preview = findViewById(R.id.preview000);
        save = findViewById(R.id.button000);
        card0 = findViewById(R.id.card000);
        card1 = findViewById(R.id.card001);
        card2 = findViewById(R.id.card002);
        card3 = findViewById(R.id.card003);

        // Runs before the listeners are attached, so the screen opens showing the stored choice.
        showPreview();

        // Card N sets entry N of AppPref.wallpapers, for example card0 picks index 0.
        card0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentWallpaper = AppPref.wallpapers[0];
                showPreview();
            }
        });
        card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentWallpaper = AppPref.wallpapers[1];
                showPreview();
            }
        });
        card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentWallpaper = AppPref.wallpapers[2];
                showPreview();
            }
        });
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentWallpaper = AppPref.wallpapers[3];
                showPreview();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });
    }
    private void showPreview(){
        // The int is used directly as a drawable resource id.
        preview.setImageResource(currentWallpaper);

    }
    private void saveSettings(){
        pref.setCurrentWallpaper(currentWallpaper);
        // Leaving by back instead of save discards the selection.
        finish();
    }
}
