/*
 * Stand-in for the MeowBottomNavigation library, which no registry serves, written from this
 * app's calls: a bottom bar placed from XML holding one icon button per added Model. The selected
 * icon is tinted with the selected colour and shown full size, the others with the default colour
 * and dimmed; a tap selects an icon and tells the click listener which Model it was.
 */
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MeowBottomNavigation extends LinearLayout {

    /** One entry of the bar: the caller's id and the icon drawable to show. */
    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    /** Told the Model of each tapped entry. */
    public interface ClickListener {
        void onClickItem(Model item);
    }

    private final List<Model> models = new ArrayList<>();
    private final List<ImageView> buttons = new ArrayList<>();
    private int defaultIconColor = Color.GRAY;
    private int selectedIconColor = Color.WHITE;
    private int selectedId = -1;
    private ClickListener clickListener;

    public MeowBottomNavigation(Context context) {
        super(context);
        setup();
    }

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MeowBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Appends an icon button for the model. */
    public void add(final Model model) {
        ImageView button = new ImageView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setImageResource(model.icon);
        button.setClickable(true);
        button.setOnClickListener(v -> {
            show(model.id);
            if (clickListener != null) clickListener.onClickItem(model);
        });
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        models.add(model);
        buttons.add(button);
        refresh();
    }

    /** Marks the entry with this id as selected, without calling the click listener. */
    public void show(int id) {
        selectedId = id;
        refresh();
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setDefaultIconColor(int color) {
        defaultIconColor = color;
        refresh();
    }

    public void setSelectedIconColor(int color) {
        selectedIconColor = color;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < models.size(); i++) {
            boolean selected = models.get(i).id == selectedId;
            ImageView button = buttons.get(i);
            button.setSelected(selected);
            button.setImageTintList(ColorStateList.valueOf(selected ? selectedIconColor : defaultIconColor));
            button.setAlpha(selected ? 1f : 0.55f);
            button.setScaleX(selected ? 1.2f : 1f);
            button.setScaleY(selected ? 1.2f : 1f);
        }
    }
}
