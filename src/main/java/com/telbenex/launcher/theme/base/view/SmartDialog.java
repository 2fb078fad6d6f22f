/*
 * Dialog base that wraps any content view in a full-window FrameLayout, measures it once against
 * the screen width, and exposes that size to subclasses. Subclasses shape it through two hooks.
 * setWindowParams is applied to the window attributes during construction, and createLayoutParams
 * places the content inside the wrapper each time content is set. resizeForList can later fit the
 * window height to a list's item count.
 */
package com.telbenex.launcher.theme.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telbenex.launcher.theme.base.R;

public class SmartDialog extends Dialog {

    private View contentView;

    private int contentWidth;
    private int contentHeight;

    public SmartDialog(Context context) {
        this(context, R.style.SmartDialogStyle);
    }

    public SmartDialog(Context context, int theme) {
        super(context, theme);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Runs before any subclass constructor body, so an override can rely only on params and
        // not on subclass state.
        setWindowParams(params);
        this.getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's own layout attributes are not applied;
        // createLayoutParams supplies them when wrapping.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        FrameLayout wrapper = wrapInFrame(contentView);
        // The size is measured once here and is not refreshed later, so getContentWidth and
        // getContentHeight reflect this moment.
        // Measured as the full screen width and its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(
                getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentWidth = view.getMeasuredWidth();
        contentHeight = view.getMeasuredHeight();
        super.setContentView(wrapper);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Width and height stay zero until setContentView has run.
     */
    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public FrameLayout wrapInFrame(View contentView) {
        FrameLayout root = new FrameLayout(getContext());
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(contentView, createLayoutParams());
        return root;
    }

    public void setWindowParams(WindowManager.LayoutParams params) {
        params.dimAmount = 0.6f;

    }

    public void resizeForList(boolean isgroup, ListView listView) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int xwidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int yheight = getContext().getResources().getDisplayMetrics().heightPixels;
        int dlgItemHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.dialog_choice_item_height);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        // Screen height in dp less 140 dp caps the list height; for example, 1920 px at density 3
        // gives 500 dp, a cap of 1500 px.
        float bottomdpi = (yheight / density) - 140;
        params.width = xwidth;
        if (listView != null && isgroup) {
            // The adapter must be a BaseAdapter or null; with no adapter, eight rows are assumed.
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            int count = adapter == null ? 8 : adapter.getCount();
            int height = count * dlgItemHeight;

            // The height is rows times item height, capped: with 150 px rows, 12 rows ask for 1800
            // px and get 1500, while 5 rows get 750.
            params.height = (int) ((bottomdpi * density) + 0.5f) <= height ? (int) ((bottomdpi * density) + 0.5f)
                    : height;
        }
        this.getWindow().setAttributes(params);

    }

    public View getContentView() {
        return contentView;
    }

}
