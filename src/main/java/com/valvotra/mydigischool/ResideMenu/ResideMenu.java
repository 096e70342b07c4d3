package com.valvotra.mydigischool.ResideMenu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Side menu: attachToActivity moves the activity's content into this layout, which takes its place
 * in the decor view. openMenu shows the background image and the left list of items and shrinks
 * the content to the right by the scale value; a press beside the list closes the menu.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    private ImageView imageViewBackground;
    private ScrollView scrollViewLeftMenu;
    private LinearLayout layoutLeftMenu;
    private View viewActivity;
    private OnMenuListener menuListener;
    private float mScaleValue = 0.5f;
    private boolean isOpened;

    public interface OnMenuListener {
        void openMenu();
        void closeMenu();
    }

    public ResideMenu(Activity activity) {
        super(activity);
        imageViewBackground = new ImageView(activity);
        imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewBackground.setVisibility(GONE);
        addView(imageViewBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollViewLeftMenu = new ScrollView(activity);
        scrollViewLeftMenu.setBackgroundColor(Color.parseColor("#99000000"));
        scrollViewLeftMenu.setVisibility(GONE);
        layoutLeftMenu = new LinearLayout(activity);
        layoutLeftMenu.setOrientation(LinearLayout.VERTICAL);
        scrollViewLeftMenu.addView(layoutLeftMenu);
        addView(scrollViewLeftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void setBackground(int imageResource) {
        imageViewBackground.setImageResource(imageResource);
    }

    /**
     * Call after setContentView. The content goes between the background and the menu list, and gets
     * the theme's window background so it stays opaque over the background image when shrunk.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        viewActivity.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
        addView(viewActivity, 1);
        viewDecor.addView(this, 0);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    /**
     * Only the left menu exists, so the direction is not used.
     */
    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        layoutLeftMenu.addView(menuItem);
    }

    public void openMenu(int direction) {
        imageViewBackground.setVisibility(VISIBLE);
        scrollViewLeftMenu.setVisibility(VISIBLE);
        viewActivity.setPivotX(viewActivity.getWidth());
        viewActivity.setPivotY(viewActivity.getHeight() / 2f);
        viewActivity.setScaleX(mScaleValue);
        viewActivity.setScaleY(mScaleValue);
        viewActivity.setTranslationX(viewActivity.getWidth() * mScaleValue / 2);
        isOpened = true;
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    public void closeMenu() {
        viewActivity.setScaleX(1f);
        viewActivity.setScaleY(1f);
        viewActivity.setTranslationX(0);
        imageViewBackground.setVisibility(GONE);
        scrollViewLeftMenu.setVisibility(GONE);
        isOpened = false;
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    /**
     * The menu opens only through openMenu (no swipe), so no view is ignored and there is nothing
     * to clear.
     */
    public void clearIgnoredViewList() {
    }

    /**
     * The activity sends its touches here instead of to its window. While the menu is open a press
     * right of the menu list closes it; everything else goes to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isOpened && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() > scrollViewLeftMenu.getRight()) {
            closeMenu();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
