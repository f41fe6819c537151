/*
 * Wraps the taskbar view: it finds the bar card and the start and assistant icons. Because
 * themeDark starts true, the card is black at construction, and setThemeDark switches it between
 * black and white later. Tapping the assistant icon opens a popup built from popup3, whose items
 * open system settings, PrefActivity, WallpaperActivity or About.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Taskbar {

    Context context;
    View view;
    ImageView img,assi;
    CardView cardView;

    /**
     * Read only in the constructor, where it is always true, so the bar starts black.
     */
    boolean themeDark=true;

    Taskbar(Context context, View view){
        this.context=context;
        this.view=view;
        cardView=view.findViewById(R.id.card1);
        img=view.findViewById(R.id.img_start);
        assi=view.findViewById(R.id.img_ass);

        if(themeDark){
            darkTheme();
        }else{
            lightTheme();
        }


        assi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped icon becomes the popup's anchor.
                showPopupMenu(view);
            }
        });

    }

    private void showStartLayout() {

    }

    private void toggleShow() {

    }

    private void hideStartLayout() {

    }

    public void setThemeDark(boolean set){
        if(set)
            darkTheme();
        else
            lightTheme();
    }

    private void darkTheme(){
        cardView.setCardBackgroundColor(Color.BLACK);
    }


    private void lightTheme(){
        cardView.setCardBackgroundColor(Color.WHITE);
    }

    /**
     * Uses the same reflection as the other popups to show menu icons. If mPopup or
     * setForceShowIcon can't be reached, the stack trace is printed and the menu shows without
     * icons.
     */
    private void showPopupMenu(View v) {
        final PopupMenu popUp = new PopupMenu(context, v);

        // Force the popup menu to show item icons
        Field[] fields=popUp.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popUp);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popUp.getMenuInflater().inflate(R.menu.popup3, popUp.getMenu());
        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.item_sys_setting:
                        // Settings.ACTION_SETTINGS opens the device's main settings screen; the
                        // other items open this app's own activities.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        break;
                    case R.id.item_appear:
                        context.startActivity(new Intent(context,PrefActivity.class));
                        break;
                    case R.id.item_bg:
                        context.startActivity(new Intent(context,WallpaperActivity.class));
                        break;
                    case R.id.item_about:
                        context.startActivity(new Intent(context,About.class));
                        break;
                }

                // Returns false after starting the activity, so the click is reported to PopupMenu
                // as unhandled.
                return false;
            }
        });
        popUp.show();
    }
}
