/*
 * Draws an on/off switch from three bitmaps (on background, off background and knob) and lets the
 * user flip it by tapping or dragging the knob. The bitmaps come either from styled attributes in
 * the two-argument constructor or from setImageResource, and onMeasure and onDraw read them, so
 * one of these must run before the view is measured. onTouch tracks a gesture in previousX,
 * currentX and isSlipping, and on release it settles isSwitchOn. It notifies the OnSwitchListener
 * only when the state changed, then invalidates so that onDraw repaints from the same fields.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ZalvoLix.util.L;
import com.todaycity.R;

/**
 * describe：自定义控件 开关按钮
 */
public class SlipSwitchView extends View implements View.OnTouchListener {

    /**
     * While true, onDraw places the knob under the finger instead of using isSwitchOn.
     */
    private boolean isSlipping = false;// 是否正在拖动switch
    private boolean isSwitchOn = false;// 开关的状态
    /**
     * Set only by setOnSwitchListener and never cleared in this class; it gates the callback in
     * onTouch.
     */
    private boolean isSwitchListenerOn = false;// 是否设置监听
    private Bitmap switch_on_Bkg, switch_off_Bkg, slip_Btn;
    /**
     * on_Rect.left is the knob's x position when the switch is on (off-background width minus knob
     * width), and off_Rect.left is 0, its x position when off.
     */
    private Rect on_Rect, off_Rect;
    private Matrix matrix;
    private Paint paint;
    private float previousX, currentX;
    private int fix_height;
    private OnSwitchListener onSwitchListener;

    /**
     * SlipSwitch attributes are read by index: 2 is the on background, 1 the off background and 0
     * the knob. With attributes all three must be set, because each one is rasterized at once;
     * a switch made with only a context gets its images from setImageResource.
     */
    public SlipSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlipSwitch);
        Drawable on_drawable = typedArray.getDrawable(R.styleable.SlipSwitch_switch_on_bg);// 注意区别哟！！！
        Drawable off_drawable = typedArray.getDrawable(R.styleable.SlipSwitch_switch_off_bg);
        Drawable sibBtn_drawable = typedArray.getDrawable(R.styleable.SlipSwitch_switch_btn);
        typedArray.recycle();
        // With null attrs no bitmaps or rects are created, so setImageResource must be called
        // before the view is measured or drawn.
        if (attrs != null) {
            this.switch_on_Bkg= drawableToBitmap(on_drawable);
            this.switch_off_Bkg= drawableToBitmap(off_drawable);
            this.slip_Btn= drawableToBitmap(sibBtn_drawable);

            // Example: a 100 px wide off background and a 40 px knob give on_Rect.left = 60, which
            // puts the knob flush right.
            on_Rect = new Rect(switch_off_Bkg.getWidth() - slip_Btn.getWidth(), 0, switch_off_Bkg.getWidth(),
                    slip_Btn.getHeight());
            off_Rect = new Rect(0, 0, slip_Btn.getWidth(), slip_Btn.getHeight());
        }
        fix_height = context.getResources().getDimensionPixelSize(R.dimen.fix_switchView_height);
        matrix = new Matrix();
        paint = new Paint();
        init();
    }

    public SlipSwitchView(Context context) {
        this(context, null);
    }

    /**
     * Opaque drawables get RGB_565 and the rest keep alpha with
     * ARGB_8888. The drawable needs a positive intrinsic width and height, or createBitmap throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    private void init() {
        setOnTouchListener(this);
    }

    /**
     * Decodes all three bitmaps and rebuilds the knob rects from them. It neither requests a
     * layout nor redraws.
     */
    public void setImageResource(int switch_on, int switch_off, int sibBtn){
        switch_on_Bkg= BitmapFactory.decodeResource(getResources(), switch_on);
        switch_off_Bkg=BitmapFactory.decodeResource(getResources(), switch_off);
        slip_Btn=BitmapFactory.decodeResource(getResources(), sibBtn);
        on_Rect = new Rect(switch_off_Bkg.getWidth() - slip_Btn.getWidth(), 0, switch_off_Bkg.getWidth(),
                slip_Btn.getHeight());
        off_Rect = new Rect(0, 0, slip_Btn.getWidth(), slip_Btn.getHeight());
    }

    /**
     * Changes the state without invalidate, so the new look appears only at the next redraw;
     * updateSwitchState redraws at once. Neither method calls the listener.
     */
    public void setSwitchState(boolean isOn) {
        isSwitchOn = isOn;
    }

    public boolean getSwitchState() {
        return isSwitchOn;
    }

    public void updateSwitchState(boolean isOn) {
        isSwitchOn = isOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        // While the user drags, the background turns to "on" once the finger passes half the
        // on-background width.
        if (isSlipping) {
            if (currentX < (switch_on_Bkg.getWidth() / 2)) {
                canvas.drawBitmap(switch_off_Bkg, matrix, paint);// 画出关闭时的背景
            } else {
                canvas.drawBitmap(switch_on_Bkg, matrix, paint);// 画出打开时的背景
            }
        } else {
            if (isSwitchOn) {
                canvas.drawBitmap(switch_on_Bkg, matrix, paint);// 画出打开时的背景
            } else {
                canvas.drawBitmap(switch_off_Bkg, matrix, paint);// 画出关闭时的背景
            }
        }
        if (isSlipping) {
            if (currentX > switch_on_Bkg.getWidth()) {
                x = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
            } else {
                // Centres the knob under the finger, then clamps it to the track. Example with a
                // 100 px background and a 40 px knob: currentX 30 gives x = 10, currentX 10 gives
                // -10, clamped to 0, and currentX 90 gives 70, clamped to 60.
                x = currentX - slip_Btn.getWidth() / 2;
            }
        } else {
            if (isSwitchOn)
                x = on_Rect.left;
            else
                x = off_Rect.left;
        }
        if (x < 0) {
            x = 0;
        } else if (x > switch_on_Bkg.getWidth() - slip_Btn.getWidth()) {
            x = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
        }
        canvas.drawBitmap(slip_Btn, x, fix_height, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the on background's size and ignores the measure specs.
        setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                if (!isSlipping) {
                    // Once dragging starts it stays on until release, so a move that stays within
                    // 10 px of the down point still counts as a tap.
                    if (Math.abs(currentX - previousX) > 10){
                        isSlipping = true;
                    }else{
                        isSlipping = false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch-down outside the background declines the gesture, so
                // it leaves the state unchanged.
                if (event.getX() > switch_on_Bkg.getWidth() || event.getY() > switch_on_Bkg.getHeight()) {
                    L.i("zl", "SlipSwitchView return false....");
                    return false;
                }
                previousX = event.getX();
                currentX = previousX;
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancel is handled the same way as an up, so it can also toggle or set the state.
            case MotionEvent.ACTION_UP:
                boolean preSwitchState = isSwitchOn; // 记录之前的开关状态
                L.i("zl", "SlipSwitchView isSlipping = "+isSlipping);
                if (isSlipping) {
                    // Example with a 100 px background: releasing a drag at x = 50 or more turns
                    // the switch on, and below 50 turns it off. A release without a drag just
                    // flips the state.
                    if (event.getX() >= (switch_on_Bkg.getWidth() / 2)) {
                        isSwitchOn = true;
                    } else {
                        isSwitchOn = false;
                    }
                } else {
                    // 未拖动时视为点击，切换开关状态
                    isSwitchOn = !isSwitchOn;
                }
                L.i("zl", "SlipSwitchView isSwitchOn = "+isSwitchOn);
                isSlipping = false;
                if (isSwitchListenerOn) {
                    // The callback fires only on a real change, so dragging an already-on switch
                    // and releasing it on the right half reports nothing.
                    if (preSwitchState != isSwitchOn){
                        onSwitchListener.onSwitched(isSwitchOn);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();// 重画界面
        return true;
    }

    public void setOnSwitchListener(OnSwitchListener listener){
        onSwitchListener = listener;
        isSwitchListenerOn = true;
    }

    /**
     * describe：开关状态改变侦听器
     */
    public interface OnSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }



}
