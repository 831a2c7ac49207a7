/*
 * Builds a full-width bottom dialog whose item rows are created only when show runs. builder
 * inflates the layout and creates the Dialog, so it must come before setTitle, setCancelable and
 * setCanceledOnTouchOutside, which use those fields; addSheetItem only queues a SheetItem. show
 * clears the container, adds one 48dp row per queued item with 1px dividers, and then shows the
 * dialog.
 */
package com.eltetor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing items under an optional title, with a cancel row. Tapping an item closes
 * the sheet and calls that item's listener with the item's 1-based position. Use as
 * {@code new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..).show()}.
 */
public class ActionSheetDialog {

    /** Text colour of an item. */
    public enum SheetItemColor {
        /**
         * Holds the colour as a "#RRGGBB" string that show passes to Color.parseColor.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    /** Called with the 1-based position of the tapped item. */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private LinearLayout llItems;
    /**
     * Kept in the order the items were added, and that order gives each item its 1-based position.
     */
    private final List<SheetItem> items = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /** Builds the sheet's window; call before the setters. */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_sheet_title);
        llItems = (LinearLayout) view.findViewById(R.id.ll_sheet_items);
        // The cancel row only dismisses the sheet; no item listener is called.
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The screen width in pixels as minimum width, together with MATCH_PARENT below, makes the
        // sheet span the screen.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // An empty or null title leaves the title view as the layout set it, and show reads its
        // visibility to decide whether the first row gets a divider.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        items.add(new SheetItem(name, color, listener));
        return this;
    }

    public void show() {
        // Clearing first means a second call to show does not add the rows twice.
        llItems.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            // which is i + 1, so the first item added reports 1 and the third reports 3; it is
            // final so this row's click listener captures it.
            final int which = i + 1;
            // A divider goes before every row but the first, and before the first too when the
            // title is visible; three items give three dividers with a title and two without.
            if (i > 0 || tvTitle.getVisibility() == View.VISIBLE) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#e5e5e5"));
                llItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView tv = new TextView(context);
            tv.setText(item.name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            // A null colour falls back to Blue.
            tv.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getColor()));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and with a null listener a tap
                    // only closes it.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            // Row height is 48 density-independent pixels converted with the display density, so
            // 144px at density 3.0.
            llItems.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
        dialog.show();
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
