/*
 * Shows a list of app entries as tiles whose size, orientation, theme and colours come from the
 * static settings on AppPref. Each bind sets the icon and title, applies the shared tile size,
 * attaches a tap that launches the entry's package and a long press that opens a popup menu, then
 * picks card and text colours. The popup's remove item deletes the shortcut through Apps and then
 * starts InvisibleActivity.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    Context context;
    ArrayList<ListData> arrayList;
    /**
     * Asset path of the typeface that each ViewHolder loads for its title.
     */
    String fontPath = "fonts/Jura-Regular.ttf";

    Apps apps;
    AppPref pref;


    public RecyclerAdapter(Context context, ArrayList<ListData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        apps = new Apps(context);
        pref=new AppPref(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_layout2, parent, false);
        return new ViewHolder(view);
    }

    int lastPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // colorIndex follows the position, which keeps AppPref.colors[colorIndex] below in range
        // and gives a tile the same colour however often and in whatever order rows are bound.
        int colorIndex=position%AppPref.colors.length;

        ListData data = arrayList.get(position);

        holder.imageView.setImageDrawable(data.icon);
        holder.textView.setText(data.title);

        // The listeners below read holder.pkg when tapped, so a recycled holder acts on whichever
        // package was bound to it last.
        holder.pkg = data.pkg;

        holder.linear.requestLayout();
        holder.linear.setTag(String.valueOf(position));
        // Every tile takes the width, height and orientation stored in AppPref's static fields, so
        // all tiles match the size chosen in PrefActivity.
        holder.linear.getLayoutParams().width=AppPref.tileWidth;
        holder.linear.getLayoutParams().height=AppPref.tileHeight;
        holder.linear.setOrientation(AppPref.oriantation);

        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the start panel, a failure to launch is reported as "App not found."
                try {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(holder.pkg);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "App not found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returning true consumes the long press, so the tap listener is not also triggered.
        holder.linear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopupMenu(view,position,holder.pkg);
                return true;
            }
        });



        // Classic tiles keep a fixed text size; the other sizes shrink the title uniformly to fit
        // the tile.
        if(AppPref.tileSize.equals("classic"))
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.textView,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        else
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.textView,TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);



        //set color here
        if(AppPref.themeDark && !AppPref.tileSize.equals("classic")){
            if(AppPref.isColorize){
                holder.cardView.setCardBackgroundColor(AppPref.colors[colorIndex]);
                holder.textView.setTextColor(context.getResources().getColor(android.R.color.white));
            }else{
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(android.R.color.black));
                holder.textView.setTextColor(context.getResources().getColor(R.color.winBlue));
            }
        }else if(!AppPref.themeDark && !AppPref.tileSize.equals("classic")){
            if(AppPref.isColorize){
                holder.cardView.setCardBackgroundColor(AppPref.colors[colorIndex]);
                holder.textView.setTextColor(context.getResources().getColor(android.R.color.white));
            }else{
                holder.cardView.setCardBackgroundColor(context.getResources().getColor(android.R.color.white));
                holder.textView.setTextColor(context.getResources().getColor(R.color.winBlue));
            }
        }else{
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.textView.setTextColor(context.getResources().getColor(android.R.color.white));
        }




    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Declared as an inner class so it can use the adapter's context and fontPath; each holder
     * builds its own typeface from the asset.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView textView;
        public LinearLayout linear;
        CardView cardView;
        public String pkg;
        Animation anim;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img5);
            textView = itemView.findViewById(R.id.txt5);
            linear = itemView.findViewById(R.id.linear5);
            cardView = itemView.findViewById(R.id.card5);
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
            anim = AnimationUtils.loadAnimation(context, R.anim.slide);
        }
    }

   
    public void startAnimation(CardView view, int position) {
    }

    /**
     * Builds a popup anchored on the long-pressed tile; the only item handled is item_remove,
     * which removes the given package's shortcut.
     */
    public void showPopupMenu(View v, final int pos, final String pkg) {
        PopupMenu popUp = new PopupMenu(context, v);

        // Force the popup menu to show item icons
        Field[] fields=popUp.getClass().getDeclaredFields();
        // Looks for a field named mPopup and calls setForceShowIcon(true) on it by reflection; if
        // the field or the method is missing, the exception is printed and the menu is still
        // shown, only without icons.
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

        popUp.getMenuInflater().inflate(R.menu.popup2, popUp.getMenu());
        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id=item.getItemId();

               if(id==R.id.item_remove){
                    removeShortcut(pkg);
                }



                return false;
            }
        });
        popUp.show();
    }

    /**
     * Removes the shortcut through Apps, then starts InvisibleActivity with flags that keep it out
     * of the back stack and skip the transition animation.
     */
    private void removeShortcut(String pkg) {
        apps.removeShortcut(pkg);
        Intent intent=new Intent(context,InvisibleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

    }
}
