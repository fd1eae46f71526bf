package com.brinovio.icoachu.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.icoachu.R;

/**
 * One bottom tab of the main screen: its icon (normal and checked), title and fragment class, and
 * the indicator view shown in the tab bar.
 */
public class TabItem {

    /**
     * title is a string resource id, resolved only when the text is needed.
     */
    private final Context context;
    private final int imageNormal;
    private final int imagePressed;
    private final int title;
    private final Class<?> fragmentClass;
    private View view;
    private ImageView imageView;
    private TextView textView;

    public TabItem(Context context, int imageNormal, int imagePressed, int title, Class<?> fragmentClass) {
        this.context = context;
        this.imageNormal = imageNormal;
        this.imagePressed = imagePressed;
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitleString() {
        return context.getString(title);
    }

    /**
     * The indicator is built lazily on the first call, and the same view is returned after that.
     */
    public View getView() {
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 5dp above and 3dp below; the 24dp icon is 48px at density 2.0.
            layout.setPadding(0, (int) (5 * density), 0, (int) (3 * density));
            imageView = new ImageView(context);
            imageView.setImageResource(imageNormal);
            layout.addView(imageView, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
            textView = new TextView(context);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view = layout;
            // A new indicator starts in the unchecked look.
            setChecked(false);
        }
        return view;
    }

    public void setChecked(boolean isChecked) {
        // Makes sure the views exist, so setChecked works even before getView has been called.
        getView();
        imageView.setImageResource(isChecked ? imagePressed : imageNormal);
        textView.setTextColor(context.getResources().getColor(isChecked ? R.color.text_red : R.color.text_color_prompt));
    }
}
