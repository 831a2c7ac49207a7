package com.eltetor.ui.view.gift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

/**
 * Small popup of preset gift counts above the count field. Choosing a count hands it to
 * {@link OnClick#onDis}; "其他数量" hands -1 (the caller then asks for a free number).
 */
public class GiftNumDialog extends Dialog {

    /** Preset counts, from the largest down. */
    private static final int[] COUNTS = {1314, 520, 188, 99, 66, 10, 1};

    /** Receives the chosen count, or -1 for another number. */
    public interface OnClick {
        void onDis(int num);
    }

    public GiftNumDialog(Context context, final OnClick onClick) {
        super(context, R.style.GiftDialog);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#E6222222"));
        addRow(list, "其他数量", -1, onClick);
        for (int n : COUNTS) {
            addRow(list, String.valueOf(n), n, onClick);
        }
        setContentView(list);
        setCanceledOnTouchOutside(true);
    }

    private void addRow(LinearLayout list, String text, final int num, final OnClick onClick) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(Color.WHITE);
        row.setTextSize(14);
        row.setGravity(Gravity.CENTER);
        row.setPadding(40, 16, 40, 16);
        row.setOnClickListener(v -> {
            dismiss();
            if (onClick != null) {
                onClick.onDis(num);
            }
        });
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
