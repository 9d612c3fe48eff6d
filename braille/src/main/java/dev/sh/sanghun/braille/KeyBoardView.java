/*
 * Records where fingers land in relative mode and draws a button image centred on each of up to
 * six touch points, then fades those images out when a gesture ends. onTouch fills coordinate,
 * marks slots in pushed and places the button drawables. onDraw paints pushed slots solidly and
 * prePushed slots at the alpha held by the current ButtonDrawing thread. finishOperation ends a
 * gesture: it moves the pushed marks into prePushed, resets the counters and starts a new fade
 * thread.
 */
package dev.sh.sanghun.braille;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class KeyBoardView extends KeyboardView implements View.OnTouchListener {
    private static final String SeeBoard = "SeeBoard";
    public ArrayList<Coordinate> coordinate = new ArrayList<>();
    /**
     * history is the highest pointer count seen in the current gesture and starts at 1;
     * buttonCounts is the next slot filled while only one finger is down.
     */
    public int history = 1, buttonCounts = 0;
    /**
     * pushed marks slots drawn solidly now; prePushed marks slots of a finished gesture that are
     * still fading.
     */
    public boolean pushed[] = new boolean[6], prePushed[] = new boolean[6];

    public float previousX, previousY;
    public boolean finished;
    // 버튼 이미지를 그리려면 drawable 객체가 필요하다.
    private Drawable button[] = new Drawable[6], fadingButton[] = new Drawable[6], preFadingButton[] = new Drawable[6];

    private boolean isRelative = false;

    private Resources res;

    public ButtonDrawing drawing;
    private int imageWidth, imageHeight;

    public KeyBoardView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);

        previousY = Float.MAX_VALUE;
        previousX = Float.MAX_VALUE;

        res = context.getResources(); // Resources로부터 drawable을 얻어옴.
        for(int i=0; i<6; i++) {
            // 버튼을 그리를 drawable
            button[i] = res.getDrawable(R.drawable.button);
            // fadingButton is what onDraw paints during a fade; preFadingButton only holds the
            // bounds placed during the gesture until the fade thread copies them across.
            fadingButton[i] = res.getDrawable(R.drawable.fading_button);
            preFadingButton[i] = res.getDrawable(R.drawable.fading_button);
        }
        imageHeight = button[0].getIntrinsicHeight();
        imageWidth = button[0].getIntrinsicWidth();
        finished = false;
    }

    public void changeToRelativeKeyboard(boolean isRelative) {
        this.isRelative = isRelative;
    }

    /**
     * prePushed is set from pushed before pushed is cleared, so the finished buttons carry over
     * into the fade, and slots already fading stay set.
     */
    public void finishOperation() {
        history = 1;
        buttonCounts = 0;
        for(int i=0; i<6; i++) {
            if(pushed[i]) prePushed[i] = true;
            pushed[i] = false;
        }
        // No previous point, so the first touch is always recorded.
        previousX = Float.MAX_VALUE;
        previousY = Float.MAX_VALUE;

        // Replacing drawing makes any older fade thread skip its final clear, and onDraw reads the
        // alpha from this newest thread.
        drawing = new ButtonDrawing();
        drawing.start();
    }

    /**
     * Returns false, so the touch is not consumed and KeyboardView's own touch handling still
     * runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(isRelative) {
            // getPointerCount = 실제로 지금 버튼을 누르고 있는 포인터 개수
            int current = event.getPointerCount();
            float x = event.getX();
            float y = event.getY();

            // buttonCounts stops at 6, and more than six fingers are not recorded, because pushed
            // and button have six slots.
            if (buttonCounts != 6 && current < 7) {
                // Until a second finger appears, a primary-pointer position more than 60 px from
                // the last seen one on either axis places a new button; for example (100,100) then
                // (150,170) differs by 70 in y and counts as new.
                if (history == 1 && !isSameCoordinate(x, y, previousX, previousY)) {
                    coordinate.add(new Coordinate(x, y));
                    pushed[buttonCounts] = true;

                    // Bounds are centred on the touch: with a width of 80 and x = 200, the image
                    // spans 160 to 240.
                    button[buttonCounts].setBounds((int) x - imageWidth / 2, (int) y - imageHeight / 2, (int) x + imageWidth / 2, (int) y + imageHeight / 2);
                    preFadingButton[buttonCounts].setBounds((int)x - imageWidth/2, (int)y - imageHeight/2, (int)x + imageWidth/2, (int)y + imageHeight/2);
                    buttonCounts++;
                }
                // Updated on every event, even unrecorded ones, so a slowly sliding finger is
                // compared step by step and may not add a button.
                previousX = x;
                previousY = y;

                // When the pointer count rises, the newest pointer, index current - 1, gets slot
                // current - 1, so a third finger fills slot 2; storing the new count stops later
                // moves adding it again.
                if (history < current) {
                    coordinate.add(new Coordinate(event.getX(current - 1), event.getY(current - 1)));
                    pushed[current - 1] = true;

                    button[current - 1].setBounds((int) event.getX(current - 1) - imageWidth / 2, (int) event.getY(current - 1) - imageHeight / 2
                            , (int) event.getX(current - 1) + imageWidth / 2, (int) event.getY(current - 1) + imageHeight / 2);
                    preFadingButton[current - 1].setBounds((int)event.getX(current - 1) - imageWidth/2, (int)event.getY(current - 1) - imageHeight/2
                            , (int)event.getX(current - 1) + imageWidth/2, (int)event.getY(current - 1) + imageHeight/2);
                    history = current;
                }
            }
        }
        return false;
    }

    /**
     * True only when both axes differ by at most 60, so a difference of exactly 60 still matches
     * and 61 does not.
     */
    boolean isSameCoordinate(float x, float y, float preX, float preY){
        // 이 두 조건문은 X축으로 그 값이 약 60픽셀 이상 틀어지면 다른 포인터로 인지하도록 하는 것이다.
        if(x-preX > 60 || x-preX < -60) return false;
        // 여기서는 Y축에 대해 위와 동일한 조건.
        else if(y-preY > 60 || y-preY < -60) return false;
        else return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isRelative) {
            for(int i=0; i<6; i++) {
                if(pushed[i]) button[i].draw(canvas);
                if(prePushed[i]) {
                    fadingButton[i].setAlpha(drawing.count);
                    fadingButton[i].draw(canvas);
                }
            }
        }
    }

    /**
     * Copies the finished gesture's bounds onto the fading drawables, then lowers count from 250
     * by 25 every 100 ms and requests a redraw each step, giving ten steps, about one second,
     * ending at alpha 0.
     */
    public class ButtonDrawing extends Thread {
        public int count = 250;
        @Override
        public void run() {
            finished = true;
            int i;
            // Copying stops at the first slot not in prePushed, so only a leading run of set slots
            // gets new bounds.
            for(i=0; i<6; i++) {
                if(prePushed[i]) {
                    fadingButton[i].setBounds(preFadingButton[i].getBounds());
                }
                else {
                    break;
                }
            }
            while(count != 0) {
                count -= 25;
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // postInvalidate can be called from this non-UI thread; it schedules onDraw, which
                // reads the new count.
                postInvalidate();
            }
            // A newer gesture's fade owns the slots now and clears them itself.
            if (drawing != this) return;
            finished = false;
            for(i=0; i<6; i++) {
                prePushed[i] = false;
                fadingButton[i].setAlpha(0);
            }
        }
    }
}
