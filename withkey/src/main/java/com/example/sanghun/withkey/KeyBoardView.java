package com.example.sanghun.withkey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Keyboard view that, in relative mode, records up to six finger positions and draws a marker at
 * each, then fades the last set out after finishOperation.
 */
public class KeyBoardView extends KeyboardView implements View.OnTouchListener {
    private static final String SeeBoard = "SeeBoard";
    public ArrayList<Coordinate> coordinate = new ArrayList<>(); //위치좌표를 모아둔 ArrayList.
    public int history = 1; //현재까지 눌려진 손가락 갯수를 의미함. 처음 시작은, 1부터 시작함.
    public int buttonCounts = 0; //현재까지 눌려진 손가락 갯수를 의미함. 처음 시작은, 0부터 시작함.
    /**
     * Slot i is filled either by a single-finger tap (slot buttonCounts) or by the newest pointer
     * of a multi-touch (slot count minus one), so six slots cap the input at six fingers.
     */
    public boolean [] pushed = new boolean[6]; //좌표에 따라, 눌린 손가락 좌표를 그리기 위해 갖고 있는 Boolean Array.
    public boolean [] prePushed = new boolean[6]; //최근에 눌린 손가락 좌표를 그리기 위해 갖고 있는 Boolean Array.
    private Drawable [] button = new Drawable[6]; //눌린 손가락 좌표를 그리기 위해 미리 선언한 Drawable Array.
    private Drawable [] fadingButton = new Drawable[6]; //최근 눌린 손가락 좌표를 그리기 위해 미리 선언한 Drawable Array.
    private Drawable [] preFadingButton = new Drawable[6]; //최근 눌린 손가락 좌표의 위치를 보관하기 위해 선언한 Drawable Array.
    private boolean isRelative = false; //실시간 좌표식 패턴을 놓기 위한 boolean 변수
    public float previousY; //전 좌표의 Y 값을 저장하기 위한 전역변수임.
    public float previousX; //전 좌표의 X 값을 저장하기 위한 전역변수임.
    private Resources res; //Resources Class 변수
    private int imageHeight; // Image의 높이 값
    private int imageWidth; // Image의 너비 값
    public boolean finished; // 그림이 쓰여지는 중인지 판별하기 위해 사용되는 boolean 값.

    public ButtonDrawing drawing; //ButtonDrawing 클래스를 돌리는 변수.

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        previousY = Float.MAX_VALUE;
        previousX = Float.MAX_VALUE;
        res = context.getResources();
        for (int i = 0; i < 6; i++) {
            button[i] = res.getDrawable(R.drawable.button); //이미지 넣기
            fadingButton[i] = res.getDrawable(R.drawable.fading_button);
            preFadingButton[i] = res.getDrawable(R.drawable.fading_button);
        }
        imageHeight = button[0].getIntrinsicHeight();
        imageWidth = button[0].getIntrinsicWidth();
        finished = false;
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(this);
    }

    public void changeToRelativeKeyboard(boolean isRelative) {
        this.isRelative = isRelative;
    }

    /**
     * Pushed slots are OR-ed into prePushed rather than copied, so slots still fading from an
     * earlier round stay set. The coordinate list is only logged here, not cleared.
     */
    public void finishOperation() { //입력 상태를 초기화하고, 눌렸던 좌표를 흐려지게 그리는 스레드를 시작함.
        history = 1;
        buttonCounts = 0;

        for(Coordinate m : coordinate)
            Log.d("withkey", "x = " + m.getX()+" y = "+m.getY());

        for (int i = 0; i < 6; i++) {
            if (pushed[i])
                prePushed[i] = true;
            pushed[i] = false;
        }

        // No previous point, so the first tap of the next round is always recorded.
        previousX = Float.MAX_VALUE;
        previousY = Float.MAX_VALUE;

        // A new fade thread is started for every finish. onDraw reads its count as the alpha for
        // the pre-pushed markers.
        drawing = new ButtonDrawing();
        drawing.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (isRelative) {
            int cnt = motionEvent.getPointerCount(); //화면에 나타난 좌표의 갯수값을 저장함.

            float temp_x = motionEvent.getX();
            float temp_y = motionEvent.getY();

            // Stops recording once all six slots are used. Seven or more pointers would index past
            // the six-element arrays.
            if (buttonCounts == 6 || cnt >= 7) return false;
            // Only while one finger is tracked does a new tap count as a new button. It must be
            // more than 60 px from the previous tap on some axis.
            if (history == 1 && !isSameCoordinate(temp_x, temp_y, previousX, previousY)) {
                Log.d("withkey","test1 x= "+temp_x+", y="+temp_y);
                coordinate.add(new Coordinate(temp_x, temp_y));
                pushed[buttonCounts] = true;
                button[buttonCounts].setBounds((int) temp_x - imageWidth / 2, (int) temp_y - imageHeight / 2, (int) temp_x + imageWidth / 2, (int) temp_y + imageHeight / 2);
                preFadingButton[buttonCounts].setBounds((int) temp_x - imageWidth / 2, (int) temp_y - imageHeight / 2, (int) temp_x + imageWidth / 2, (int) temp_y + imageHeight / 2);
                buttonCounts++;
            }
            // The previous point updates on every event, so a finger held still or moved slowly
            // never adds a second button.
            previousX = temp_x;
            previousY = temp_y;
            // A rise in pointer count means a finger went down. The last pointer index is taken as
            // the new finger, and history stores the new high-water mark.
            if (history < cnt) {
                Log.d("withkey","카운트 = "+cnt);
                coordinate.add(new Coordinate(motionEvent.getX(cnt - 1), motionEvent.getY(cnt - 1)));
                pushed[cnt - 1] = true;
                button[cnt - 1].setBounds((int) motionEvent.getX(cnt - 1) - imageWidth / 2, (int) motionEvent.getY(cnt - 1) - imageHeight / 2, (int) motionEvent.getX(cnt - 1) + imageWidth / 2, (int) motionEvent.getY(cnt - 1) + imageHeight / 2);
                preFadingButton[cnt - 1].setBounds((int) motionEvent.getX(cnt - 1) - imageWidth / 2, (int) motionEvent.getY(cnt - 1) - imageHeight / 2, (int) motionEvent.getX(cnt - 1) + imageWidth / 2, (int) motionEvent.getY(cnt - 1) + imageHeight / 2);
                history = cnt;
            }
        }
        // Returning false leaves the event unconsumed, so KeyboardView still handles its normal
        // key input.
        return false;
    }

    /**
     * The bound is inclusive. (100,100) and (160,40) are the same, while (161,100) differs.
     */
    boolean isSameCoordinate(float x1, float y1, float x2, float y2) { // 좌표간의 오차범위가 60이하면 같은 좌표로 취급함.
        return !(x1 - x2 > 60 || x1 - x2 < -60 || y1 - y2 > 60 || y1 - y2 < -60);
    }


    @Override
    public void onDraw(Canvas c) { //View를 그릴 때 쓰는 메소드
        super.onDraw(c);
        if (this.isRelative) { // RelativeKeyboard로 변경되었을 때만 그려줌.
            for (int i = 0; i < 6; i++) {
                if (pushed[i])
                    button[i].draw(c);

                if(prePushed[i]) {
                    // prePushed is only set in finishOperation, which also assigns drawing, so the
                    // alpha follows the latest fade thread.
                    fadingButton[i].setAlpha(drawing.count);
                    fadingButton[i].draw(c);
                }
            }
        }
    }

    /**
     * Fades the released markers from alpha 250 down to 0 over about one second, redrawing after
     * each step.
     */
    public class ButtonDrawing extends Thread{
        public int count;

        public ButtonDrawing(){
            count = 250;
        }

        public void run(){
            finished = true;
            // Copies bounds only for the leading run of pre-pushed slots and stops at the first
            // unset one.
            for(int i = 0; i < 6; i++){
                if(!prePushed[i])
                    break;
                fadingButton[i].setBounds(preFadingButton[i].getBounds());
            }

            // Ends only because 250 is a multiple of 25. Changing either number so it is not keeps
            // count from ever reaching exactly 0.
            while(count != 0) {
                count -= 25;

                try {
                    sleep(100);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }

                // postInvalidate is used because this runs off the UI thread, where invalidate may
                // not be called.
                postInvalidate();
            }

            // A newer round's fade owns the slots now and clears them itself.
            if (drawing != this) return;
            finished = false;

            // Clears every slot so the next onDraw draws no faded markers.
            for(int i = 0; i < 6; i++){
                prePushed[i] = false;
                fadingButton[i].setAlpha(0);
            }
        }
    }
}
