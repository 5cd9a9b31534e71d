package com.priridex.xcel.ui.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.priridex.xcel.R;

/**
 * A screen's own title bar: a back button that goes back in the bound activity, the title, and a
 * menu button that shows only when asked for.
 */
public class CustomActionBar extends LinearLayout {

    private final View back;
    private final TextView title;
    private final ImageButton menu;

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_custom_action_bar, this);
        back = findViewById(R.id.action_bar_back);
        title = findViewById(R.id.action_bar_title);
        menu = findViewById(R.id.action_bar_menu);
    }

    public void bind(Activity activity) {
        back.setOnClickListener(v -> activity.onBackPressed());
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(@StringRes int text) {
        title.setText(text);
    }

    public void setBackButtonVisible(boolean visible) {
        back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void showMenuButton(boolean show) {
        menu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMenuButtonImage(@DrawableRes int image) {
        menu.setImageResource(image);
    }

    public void setOnMenuButtonClicked(View.OnClickListener listener) {
        menu.setOnClickListener(listener);
    }
}
