/*
 * Lets the user choose the tile grid's column count, tile size, dark or light theme and coloured
 * or plain tiles, with a preview tile that is resized as the size changes. onCreate opens the
 * stored preferences and builds Display and AppPref, then init finds the views, seeds the fields
 * and widgets from stored values, attaches listeners and draws the preview. The listeners only
 * update fields, and those fields are written through AppPref when Save is pressed, after which
 * the screen closes.
 */
package com.qualevel.prashant.winui;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class PrefActivity extends AppCompatActivity {

    Spinner spinner;
    /**
     * spTitle and spValue are parallel arrays: the spinner shows spTitle, and position i stands
     * for spValue[i], so position 3 means 7 columns; getIndexByValue maps the other way and must
     * be kept in step if entries change.
     */
    String[] spTitle={"4","5","6","7","8","9","10","11","12"};
    int[] spValue={4,5,6,7,8,9,10,11,12};
    ArrayAdapter<String> arrayAdapter;
    Button save;
    RadioGroup themeGroup,sizeGroup,colorGroup;
    ImageView img;
    TextView txt;
    LinearLayout linear;
    int selectedPos;
    View view;
    Display display;
    Point point;
    /**
     * Holds "classic", "small", "medium" or "large" as set by the size radios; it is saved as the
     * tile type and RecyclerAdapter compares it with "classic".
     */
    String tileSize;
    boolean themeDark;
    boolean isColorize;
    SharedPreferences sp;
    int spanCount;
    RadioButton rClassic,rSmall,rMed,rLarge;
    RadioButton radioDark,radioLight;
    RadioButton radiobg1,radiobg2;
    /**
     * Copied from point after each size change; for classic tiles tileH is the WRAP_CONTENT flag
     * rather than a pixel height, and both values are saved as they are.
     */
    int tileW,tileH;
    /**
     * LinearLayout.VERTICAL for classic tiles and HORIZONTAL for every other size, applied to the
     * preview and saved for the tiles.
     */
    int oriantation;
    AppPref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_pref);
        view=findViewById(R.id.preview_view);
        // Used only to read the current values in getSavedValues; new values are written through
        // AppPref.
        sp=getSharedPreferences("win_ui_pref",MODE_PRIVATE);
        display=new Display(PrefActivity.this,getWindowManager());
        pref=new AppPref(this);
        // Must run after setContentView and the preview lookup, because init finds children of
        // view.
        init();
    }

    private void init() {

        arrayAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,spTitle);

        save=findViewById(R.id.btn004);
        img=view.findViewById(R.id.img004);
        txt=view.findViewById(R.id.txt004);
        // The image's parent is the container whose size and orientation showPreview changes.
        linear=(LinearLayout) img.getParent();

        spinner=findViewById(R.id.spinner);
        spinner.setAdapter(arrayAdapter);

        sizeGroup=findViewById(R.id.group2);
        themeGroup=findViewById(R.id.group1);
        colorGroup=findViewById(R.id.group3);
        rClassic=findViewById(R.id.radio);
        rSmall=findViewById(R.id.radio3);
        rMed=findViewById(R.id.radio4);
        rLarge=findViewById(R.id.radio5);
        radioDark=findViewById(R.id.radio_dark);
        radioLight=findViewById(R.id.radio_light);
        radiobg1=findViewById(R.id.radiobg1);
        radiobg2=findViewById(R.id.radiobg2);
        // Runs before addEvents, so checking the radios here does not reach the listeners;
        // showPreview then draws the size loaded here.
        getSavedValues();

        addEvents();
        showPreview();
    }

    private void getSavedValues() {
        selectedPos=spinner.getSelectedItemPosition();
        // With nothing stored, the defaults are 7 columns, classic tiles, dark theme and coloured
        // tiles.
        spanCount=sp.getInt("spanCount",7);
        tileSize=sp.getString("tileSize","classic");
        themeDark=sp.getBoolean("themeDark",true);
        isColorize=sp.getBoolean("isColorize",true);

        // Converts the stored count to a spinner position, e.g. 9 gives position 5.
        spinner.setSelection(getIndexByValue(spanCount));

        if(themeDark){
            radioDark.setChecked(true);
            radioLight.setChecked(false);
        }
        else{
            radioDark.setChecked(false);
            radioLight.setChecked(true);
        }

        if(tileSize.equals("classic")){
            // Classic tiles are a fixed 200 wide with WRAP_CONTENT as the height and lay out
            // vertically. The other sizes come from Display and lay out horizontally.
            point=new Point(200,ViewGroup.LayoutParams.WRAP_CONTENT);
            rClassic.setChecked(true);
            rSmall.setChecked(false);
            rMed.setChecked(false);
            oriantation=LinearLayout.VERTICAL;
            rLarge.setChecked(false);
        }
        else if(tileSize.equals("small")){
            point=display.smallTile();
            rClassic.setChecked(false);
            rSmall.setChecked(true);
            rMed.setChecked(false);
            rLarge.setChecked(false);
            oriantation=LinearLayout.HORIZONTAL;
        }
        else if(tileSize.equals("medium")){
            point=display.medTile();
            rSmall.setChecked(false);
            rMed.setChecked(true);
            rLarge.setChecked(false);
            oriantation=LinearLayout.HORIZONTAL;
        }
        else if(tileSize.equals("large")){
            point=display.largeTile();
            rSmall.setChecked(false);
            rMed.setChecked(false);
            rLarge.setChecked(true);
            oriantation=LinearLayout.HORIZONTAL;
        }
        else{
            point=display.smallTile();
            rSmall.setChecked(true);
            rMed.setChecked(false);
            rLarge.setChecked(false);
            oriantation=LinearLayout.HORIZONTAL;
        }

        // isColorize true maps to radiobg2 and false to radiobg1. colorGroup's listener uses the
        // same mapping.
        if(isColorize){
            radiobg1.setChecked(false);
            radiobg2.setChecked(true);
        }else{
            radiobg1.setChecked(true);
            radiobg2.setChecked(false);
        }

        // The preview and saveAndExit read the size from these two fields, not from point.
        tileW=point.x;
        tileH=point.y;

    }

    private void addEvents() {
        // Each case sets point, orientation and tileSize together, so the saved tile type always
        // matches the saved size and orientation.
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio:
                        // The classic case writes into the current point object instead of asking
                        // Display for a new one.
                        point.x=200;point.y=ViewGroup.LayoutParams.WRAP_CONTENT;
                        oriantation=LinearLayout.VERTICAL;
                        tileSize="classic";
                        break;
                    case R.id.radio3:
                        point=display.smallTile();
                        oriantation=LinearLayout.HORIZONTAL;
                        tileSize="small";
                        break;
                    case R.id.radio4:
                        point=display.medTile();
                        oriantation=LinearLayout.HORIZONTAL;
                        tileSize="medium";
                        break;
                    case R.id.radio5:
                        point=display.largeTile();
                        oriantation=LinearLayout.HORIZONTAL;
                        tileSize="large";
                        break;
                }
                tileW=point.x;
                tileH=point.y;
                showPreview();
            }
        });

        // The theme only changes the field; the preview is not redrawn.
        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radio_dark:
                        themeDark=true;
                        break;
                    case R.id.radio_light:
                        themeDark=false;
                        break;
                }
            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedPos=pos;
                showPreview();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();
            }
        });

        // Sets spanCount from the selected position through spValue, e.g. position 0 gives 4
        // columns.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spanCount=spValue[spinner.getSelectedItemPosition()];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same mapping as getSavedValues: radiobg2 means coloured tiles and radiobg1 means plain.
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radiobg1:
                        isColorize=false;
                        break;
                    case R.id.radiobg2:
                        isColorize=true;
                        break;
                }
            }
        });

    }

    /**
     * Changes stay in the fields until this runs; it then writes all six values through AppPref
     * and closes the screen.
     */
    private void saveAndExit() {
        pref.setSpanCount(spanCount);
        pref.setTileSize(tileW,tileH);
        pref.setOriantation(oriantation);
        pref.setTileType(tileSize);
        pref.setThemeDark(themeDark);
        pref.setColorize(isColorize);
        finish();
        Toast.makeText(PrefActivity.this,"Saved",Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes the preview container's existing layout params in place with the current
     * orientation, width and height.
     */
    private void showPreview() {
        linear.setOrientation(oriantation);
        linear.requestLayout();
        linear.getLayoutParams().width=tileW;
        linear.getLayoutParams().height=tileH;
    }

    /**
     * Inverse of spValue for 4 to 12, e.g. 12 gives 8; any other value falls back to position 1,
     * which stands for 5 columns.
     */
    private int getIndexByValue(int value) {
        int pos=1;
        switch (value){
            case 4: pos=0;
                break;
            case 5: pos=1;
                break;
            case 6: pos=2;
                break;
            case 7: pos=3;
                break;
            case 8: pos=4;
                break;
            case 9: pos=5;
                break;
            case 10: pos=6;
                break;
            case 11: pos=7;
                break;
            case 12: pos=8;
                break;
        }
        return pos;
    }
}
