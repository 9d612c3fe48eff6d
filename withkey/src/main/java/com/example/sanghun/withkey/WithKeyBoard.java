/*
 * Android input method that turns timed six-key presses, or touch shapes, into Korean, English,
 * symbol and number text. A pager picks the mode. On the main keyboard each press adds its key
 * code to a running sum and posts a delayed runnable. When the runnable fires, judgeBraille maps
 * the sum to a character code; in the English whole-screen setting it uses the touched coordinates
 * instead. printCharacter and handleCharacter then commit or compose that code through the current
 * InputConnection. Korean codes pass through a HangulAutomata whose output becomes the composing
 * text, which the space/delete keyboard, page changes and input restarts commit or clear.
 */
package com.example.sanghun.withkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.sanghun.withkey.pager.InfinitePagerAdapter;
import com.example.sanghun.withkey.pager.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the keyboards, the page state and the pending-cell timer. The key listeners, the delayed
 * runnable and the page listener all read and write sumOfBrailleCode, mComposing and
 * mHangulAutomata, so a new entry point has to keep their resets in step with the existing ones.
 */
public class WithKeyBoard extends InputMethodService {
    private InputMethodManager mInputMethodManager;					// 입력기관련 ime관리하는곳
    private KeyBoardView mInputView, mSpacesViews;										// 키보드 관련 xml
    private TableLayout wholeView;
    private InfiniteViewPager pager;
    private KeyBoard mCurrentView,mWithKeyboard, mSpaces;			// 키보드 타입, 점자키보드, 스페이스
    private KeyBoard mSpecial, mRelativeKeyboard, mNumber;																// 기호 키보드, 영어 모드 키보드, 숫자 키보드
    private TextToSpeech tts;                                       // tts
    /**
     * Timer for judging a cell. The main key listener posts runnable on it after every press, and
     * runnable removes its own pending copies when it runs.
     */
    private Handler handler = new Handler();
    /**
     * Preference keys, read in onStartInputView. The defaults given there apply when a key has
     * never been saved.
     */
    private static final String PREF_VIBRATE_ON = "notifications_vibrate";
    private static final String PREF_CHANGE_SCREEN = "notifications_change_screen";
    private static final String PREF_DELAY = "pref_delay";
    private static final String PREF_TALKBACK = "notifications_talkback";
    private static final String PREF_ABBREVIATION = "notifications_summarized";


    //키 입력을 위한 변수
    private int DELAY = 1400;                                            // 멈춤이라 판단되는 시간
    /**
     * Armed by a capital cell in English mode and cleared once the next recognised letter has been
     * committed in upper case, so one capital spans two cells.
     */
    private boolean isCapital = false;				// 대문자 유무
    private boolean VIBATE;
    private boolean TALKBACK;
    private boolean CHANGE_SCREEN;
    /**
     * Static, so it can be read without a reference to the running service. It is refreshed from
     * preferences each time the input view starts.
     */
    public static boolean ABBREVIATION;
    /**
     * Page index that printCharacter stores just before calling handleCharacter. handleCharacter
     * reads it to choose between committing (English) and composing (Korean). Its values match
     * koreanMode to numberMode.
     */
    private int mode;
    /**
     * Text currently shown as composing in the editor. handleCharacter leaves at most one
     * character in it. The space key, page changes and onStartInputView commit or clear it.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Korean state machine. handleCharacter feeds it one code per cell, and it is reset wherever a
     * new syllable must not join the previous one.
     */
    private HangulAutomata mHangulAutomata = new HangulAutomata();     // 오토마타 생성
    private String mWordSeparators;                                    // 기호
    /**
     * Letter codes in alphabetical order, indexed by judgeBraille and cast to char by
     * handleCharacter. Each is 32 above its uppercase letter, which printCharacter uses for
     * capitals.
     */
    private static final int[] ALPHABET = {97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122};
    /**
     * Jamo code tables indexed by judgeBraille for Korean cells; the labels beside each lookup
     * there name the chosen entry.
     */
    private static final int[] PREF_CHO = {12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611, 12613, 12614, 12615, 12616, 12617, 12618, 12619, 12620, 12621, 12622};
    private static final int[] PREF_JUNG = {4449, 4450, 4451, 4452, 4453, 4454, 4455, 4456, 4457, 4458, 4459, 4460, 4461, 4462, 4463, 4464, 4465, 4466, 4467, 4468, 4469};
    private static final int[] PREF_JONG = {4520, 4521, 4522, 4523, 4524, 4525, 4526, 4527, 4528, 4529, 4530, 4531, 4532, 4533, 4534, 4535, 4536, 4537, 4538, 4539, 4540, 4541, 4542, 4543, 4544, 4545, 4546};
    /**
     * Mode constants equal the pager page indexes, in the order of ViewPagerAdapter.options.
     */
    private static final int englishMode = 1;
    private static final int koreanMode = 0;
    private static final int signMode = 2;
    private static final int numberMode = 3;
    /**
     * Result judgeBraille gives for a capital sign. Zero works because no ALPHABET entry is 0, and
     * printCharacter tests for it before any letter handling.
     */
    private static final int capitalReturnValue = 0;
    private int shapeNumver;
    /**
     * Last page the user selected. onStartInputView reopens it, and onFinishInput sets it back to
     * 0.
     */
    private int postPagerNumber = 0;
    // 수치해석을 위한 기능들의 변수
    private DisplayMetrics dm;
    /**
     * center is the middle of the main keyboard area, computed in onCreateInputView. Single
     * touches in whole-screen English are compared against it.
     */
    private Coordinate center, vectorCenter;
    /**
     * height is half the display height, not the full height. cosine holds the angle of the last
     * two-touch gesture.
     */
    private double width, height, cosine;
    /**
     * Running sum of the key codes pressed in the current cell. The six dot keys use 1, 2, 4, 8,
     * 16 and 32, so each set of distinct keys gives its own sum from 1 to 63; for example, keys 1
     * and 8 give 9. Pressing one key twice adds it twice, so 1+1 looks like key 2. Only the
     * runnable's else branch resets it.
     */
    private int sumOfBrailleCode = 0;
    private Coordinate Yaxis = new Coordinate(0, 1);
    /**
     * Unit X axis that two-touch vectors are measured against in judgeBraille.
     */
    private Coordinate Xaxis = new Coordinate(1, 0);

    // 핸들러
    private Runnable runnable = new Runnable() {
        // Runs once per cell. It judges and prints what was entered, then clears the cell state
        // and the pressed-key icons for the next cell.
        public void run() {

            // Shadows the field mode and is read fresh from the pager, so a page swipe during the
            // delay changes how the cell is judged.
            int mode = pager.getCurrentItem();                                      // 현재 페이지 받기
            // English whole-screen input is judged from touch coordinates rather than key sums, so
            // this branch clears the coordinate list and leaves sumOfBrailleCode alone.
            if (mode == 1 && CHANGE_SCREEN) {                                     // 영어모드 일 때 앱 전체로 하는 경우
                mInputView.finishOperation();                                                    // finishOperation() 작동
                printCharacter(judgeBraille(mInputView.coordinate, capitalReturnValue));    // 입력된 좌표로 판별한 문자를 출력
                mInputView.coordinate.clear();                                                 // finishOperation()에서 coordinate clear 하지 않기 때문에 따로 해줌
            } else {                                                              // 나머지 경우
                // judgeBraille reads sumOfBrailleCode itself, so it must run before the reset
                // below. Resetting first would make every cell look empty and yield -1.
                printCharacter(judgeBraille(mInputView.coordinate, sumOfBrailleCode));  // printCharacter()에 judgeBraille() 반환값을 보냄
                sumOfBrailleCode = 0;                                                       // 담는 그릇 0으로 초기화 한다.
                List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
                // Only the six-dot layouts show pressed icons, so only they need restoring.
                // Because && binds tighter than ||, this means page 0, or page 1 without
                // whole-screen input.
                if (mode == 0 || mode == 1 && !CHANGE_SCREEN) {

                    // Every key gets the normal icon back, but only the keys coded 1 to 32 are
                    // redrawn, at indexes 0 to 5. This relies on the dot keys being the first six
                    // keys in the layout, in code order.
                    for (Keyboard.Key key : keys) {
                        key.icon = getResources().getDrawable(R.drawable.button);
                        if (key.codes[0] == 1) {
                            mInputView.invalidateKey(0);                                    // 다시 키워드 키도 되살린다.
                        }
                        if (key.codes[0] == 2) {
                            mInputView.invalidateKey(1);
                        }
                        if (key.codes[0] == 4) {
                            mInputView.invalidateKey(2);
                        }
                        if (key.codes[0] == 8) {
                            mInputView.invalidateKey(3);
                        }
                        if (key.codes[0] == 16) {
                            mInputView.invalidateKey(4);
                        }
                        if (key.codes[0] == 32) {
                            mInputView.invalidateKey(5);
                        }
                    }
                }
            }
            // The listener posts this runnable on every press, and only this line removes pending
            // copies. So the first copy runs DELAY ms after the first press of a cell, later
            // copies are dropped, and all presses within that window form one cell.
            handler.removeCallbacks(runnable);
        }
    };


    /**
     * Commits or composes the given character depending on the current mode.
     */
    private void handleCharacter(int primaryCode)
    {
        // Null when no editor is bound, in which case the code is dropped.
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // English commits the character at once, so no composing text is left behind.
            if (mode == englishMode) {
                // 영어모드 일때
                ic.beginBatchEdit();

                // A cursor position of 1 places the cursor after the inserted character.
                ic.commitText(String.valueOf((char)primaryCode), 1);

                if(TALKBACK) {
                    // QUEUE_FLUSH cuts off any earlier announcement, so during fast typing only
                    // the latest character is spoken.
                    tts.speak(String.valueOf((char)primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                }
                ic.endBatchEdit();

            } else if (mode == koreanMode) {
                // 한글이면
                // Groups the commit of the finished syllable and the new composing text into one
                // batch for the editor.
                ic.beginBatchEdit();
                // -1 is the no-match value from judgeBraille. It is skipped here, but the batch is
                // still opened and closed.
                if (primaryCode != -1) {
                    // As used below, ret[1] is a finished character to commit and ret[2] is the
                    // character to show as composing; -1 in either means none.
                    int ret[] = mHangulAutomata.appendCharacter(primaryCode);

                    // The editor is left unchanged unless ret[0] is -1 and ret[2] holds a
                    // character.
                    if (ret[2] != -1 && ret[0] == -1) {
                        // The finished character is committed first, so the composing text set
                        // next starts after it rather than replacing it.
                        if (ret[1] != -1) {
                            mComposing.setLength(0);
                            mComposing.append((char) ret[1]);
                            ic.commitText(mComposing, 1);
                        }
                        // The buffer is rebuilt from ret[2] alone, so the editor's previous
                        // composing character is replaced, not extended.
                        mComposing.setLength(0);
                        mComposing.append((char) ret[2]);
                        ic.setComposingText(mComposing, 1);
                        if(TALKBACK) {
                            tts.speak(mComposing.toString(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                }
                ic.endBatchEdit();
            }
        }
    }
    /**
     * Supplies the four labelled mode pages. onCreateInputView wraps it in InfinitePagerAdapter
     * before handing it to the pager.
     */
    public class ViewPagerAdapter extends PagerAdapter
    {
        private Context mContext;
        /**
         * Page labels; their order fixes the page indexes that are compared with koreanMode to
         * numberMode.
         */
        String[] options = {"한글","영어","기호","숫자"};
        public ViewPagerAdapter(Context context)
        {
            mContext = context;
        }

        @Override
        public int getCount()
        {
            return options.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Each page is a freshly inflated view, added to the container and returned as its own
            // key object.
            View view = View.inflate(mContext, R.layout.options, null);
            TextView textView = (TextView)view.findViewById(R.id.textView);
            textView.setText(options[position]);
            textView.setTextColor(Color.BLACK);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view)
        {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View)view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // The key object is the view itself, so a page matches only its own view.
            return view.equals(object);
        }
    }
    /**
     * Cosine of the angle between a and b: the dot product divided by the product of the lengths.
     * For (1,0) and (0,5) this is 0/5 = 0, a right angle. A zero-length vector makes it 0/0, which
     * is NaN and fails every range test in judgeBraille.
     */
    public static double getCos(Coordinate a, Coordinate b) {
        double ax = a.getX();
        double ay = a.getY();
        double bx = b.getX();
        double by = b.getY();

        return (ax*bx + ay*by)/(Math.sqrt(ax*ax+ay*ay)*Math.sqrt(bx*bx+by*by));
    }

    /**
     * Maps one finished cell to a character code, or -1 when nothing matches. On the Korean page
     * and in English key mode the choice comes from the field sumOfBrailleCode. In English
     * whole-screen mode it comes from how many points were touched and where. Symbol and number
     * pages fall through the outer switch and get -1, because their keys are committed directly by
     * the key listener.
     */
    public int judgeBraille(ArrayList<Coordinate> coordinate, int brailleCode) {
        int result = -1;
        int num_coordinate = coordinate.size();                         // 입력된 점의 갯수 카운트
        // Read from the pager at judging time and shadows the field of the same name.
        int mode = pager.getCurrentItem();
        switch (mode) {
            case 0:
                // Each sum picks a code from the PREF_ tables or a literal syllable code. For
                // example, keys 1 and 2 give 3, which selects PREF_CHO[2]. Sums 0, 42, 48 and 58
                // have no case and leave -1.
                switch (sumOfBrailleCode) {
                    case 1 :
                        result = PREF_JONG[0];  // ㄱ
                        break;
                    case 2 :
                        result = PREF_CHO[0];     // ㄱ
                        break;
                    case 3 :
                        result = PREF_CHO[2];     // ㄴ
                        break;
                    case 4 :
                        result = PREF_JONG[7];  // ㄹ
                        break;
                    case 5 :
                        result = PREF_JONG[16]; // ㅂ
                        break;
                    case 6 :
                        result = PREF_CHO[3];     // ㄷ
                        break;
                    case 7 :
                        result = PREF_CHO[15];     // ㅋ
                        break;
                    case 8 :
                        result = PREF_CHO[5];     // ㄹ
                        break;
                    case 9 :
                        result = PREF_CHO[6];     // ㅁ
                        break;
                    case 10:
                        result = PREF_CHO[7];     // ㅂ
                        break;
                    case 11 :
                        result = PREF_CHO[17];    // ㅍ
                        break;
                    case 12 :
                        result = PREF_JONG[3];  // ㄴ
                        break;
                    case 13 :
                        result = PREF_CHO[16];    // ㅌ
                        break;
                    case 14 :
                        result = PREF_CHO[18];    // ㅎ
                        break;
                    case 15 :
                        // Literal results like this one are passed to the automata in the same way
                        // as table entries.
                        result = 50868; // 운
                        break;
                    case 16 :
                        result = PREF_JONG[18]; // ㅅ
                        break;
                    case 17 :
                        result = PREF_JONG[21]; // ㅈ
                        break;
                    case 18 :
                        // This cell reads two ways. In automata state JUNG1 or JUNG2 it becomes
                        // PREF_JONG[19], otherwise the vowel PREF_JUNG[7].
                        if(mHangulAutomata.getState() == HangulAutomata.HANGUL_JUNG1 || mHangulAutomata.getState() == HangulAutomata.HANGUL_JUNG2) {
                            result = PREF_JONG[19];
                        }
                        else {
                            result = PREF_JUNG[7];
                        }          // ㅆ / ㅖ
                        break;
                    case 19 :
                        result = PREF_JUNG[13];     // ㅜ
                        break;
                    case 20 :
                        result = PREF_JONG[22]; // ㅊ
                        break;
                    case 21 :
                        result = 49324; // 사
                        break;
                    case 22 :
                        result = PREF_JUNG[4];     // ㅓ
                        break;
                    case 23 :
                        result = PREF_JUNG[14];     // ㅝ
                        break;
                    case 24 :
                        result = PREF_JONG[6];  // ㄷ
                        break;
                    case 25 :
                        result = PREF_JUNG[20]; // ㅣ
                        break;
                    case 26 :
                        result = PREF_JUNG[2];     // ㅑ
                        break;
                    case 27 :
                        result = PREF_JUNG[5];     // ㅔ
                        break;
                    case 28 :
                        result = PREF_JONG[23]; // ㅋ
                        break;
                    case 29 :
                        result = PREF_JUNG[1];  // ㅐ
                        break;
                    case 30 :
                        result = 50620; // 얼
                        break;
                    case 31 :
                        result = 51064; // 인
                        break;
                    case 32 :
                        result = PREF_CHO[9]; // ㅅ
                        break;
                    case 33 :
                        result = 50672; // 연
                        break;
                    case 34 :
                        result = PREF_CHO[12]; // ㅈ
                        break;
                    case 35 :
                        result = PREF_JUNG[17]; // ㅠ
                        break;
                    case 36 :
                        result = PREF_JONG[15];  // ㅁ
                        break;
                    case 37 :
                        result = PREF_JUNG[0]; // ㅏ
                        break;
                    case 38 :
                        result = PREF_JUNG[18]; // ㅡ
                        break;
                    case 39 :
                        result = 44032; // 가
                        break;
                    case 40 :
                        result = PREF_CHO[14]; // ㅊ
                        break;
                    case 41 :
                        result = PREF_JUNG[6]; // ㅕ
                        break;
                    case 43 :
                        result = 50613; // 억
                        break;
                    case 44 :
                        result = PREF_JONG[25]; // ㅍ
                        break;
                    case 45 :
                        result = 50676; // 열
                        break;
                    case 46 :
                        result = PREF_JUNG[19]; // ㅢ
                        break;
                    case 47 :
                        result = 50689; // 영
                        break;
                    case 49 :
                        result = PREF_JUNG[8]; // ㅗ
                        break;
                    case 50 :
                        result = PREF_JUNG[12]; // ㅛ
                        break;
                    case 51 :
                        result = 50725; // 옥
                        break;
                    case 52 :
                        result = PREF_JONG[24]; // ㅌ
                        break;
                    case 53 :
                        result = PREF_JUNG[9]; // ㅘ
                        break;
                    case 54 :
                        result = 51012; // 을
                        break;
                    case 55 :
                        result = 50872; // 울
                        break;
                    case 56 :
                        result = PREF_JONG[26]; // ㅎ
                        break;
                    case 57 :
                        result = 51008; // 은
                        break;
                    case 59 :
                        result = PREF_JUNG[11]; // ㅚ
                        break;
                    case 60 :
                        result = PREF_JONG[20]; // ㅇ
                        break;
                    case 61 :
                        result = 50728; // 온
                        break;
                    case 62 :
                        result = 50616; // 언
                        break;
                    case 63 :
                        result = 50745; // 옹
                        break;

                    default:
                        break;
                }
                break;
            case 1:     // 영어 모드
                if(CHANGE_SCREEN) {     // 세팅에서 앱전체로 설정했을 경우
                    // The number of touches selects the recogniser. Zero touches, or more than
                    // five, match no case and give -1.
                    switch (num_coordinate) {
                        case 1:
                            // A single touch counts only in two diagonal quadrants around center.
                            // Both coordinates smaller gives a; both larger gives the capital
                            // sign. The other quadrants, and points exactly on a centre line, give
                            // -1.
                            if (coordinate.get(0).getX() < center.getX() && coordinate.get(0).getY() < center.getY()) {
                                result = ALPHABET[0];     // a
                                break;
                            } else if (coordinate.get(0).getX() > center.getX() && coordinate.get(0).getY() > center.getY()) {
                                result = capitalReturnValue; // 대문자
                                break;
                            }
                            break;
                        case 2: {
                            Coordinate vectorCenter;

                            // The vector always runs from the smaller-Y touch to the larger-Y one,
                            // so its Y part is never negative and the angle does not depend on
                            // touch order. Example: touches (100,400) and (300,100) give
                            // (-200,300).
                            if (coordinate.get(0).getY() > coordinate.get(1).getY()) {
                                vectorCenter = new Coordinate(coordinate.get(0).getX() - coordinate.get(1).getX(), coordinate.get(0).getY() - coordinate.get(1).getY());
                            } else {
                                vectorCenter = new Coordinate(coordinate.get(1).getX() - coordinate.get(0).getX(), coordinate.get(1).getY() - coordinate.get(0).getY());
                            }

                            // Bands of the angle against the X axis. |cos| below 0.173 is within
                            // about 10° of vertical. |cos| above 0.984 is within about 10° of
                            // horizontal. 0.573 to 0.819 is roughly 35° to 55° on the positive-X
                            // side, and -0.819 to -0.573 is the mirror band. Angles between bands
                            // give -1. For (-200,300) the cosine is about -0.555, just outside the
                            // last band.
                            cosine = getCos(Xaxis, vectorCenter);
                            // 세로
                            if (cosine > -0.173 && cosine < 0.173) {
                                // A vertical pair longer than 0.6 of height gives k, and a shorter
                                // one gives b. On a display 1920 px tall, height is 960, so the
                                // threshold is 576 px.
                                if (Math.sqrt(vectorCenter.getX() * vectorCenter.getX() + vectorCenter.getY() * vectorCenter.getY()) > height * 0.6) {
                                    result = ALPHABET[10]; // k
                                    break;
                                } else {
                                    result = ALPHABET[1]; // b
                                    break;
                                }
                            }
                            // 오른쪽으로 누운  x
                            else if (cosine > 0.984 && cosine <= 1 || cosine >= -1 && cosine < -0.984) {
                                result = ALPHABET[2]; // c
                                break;
                            }


                            // 오른쪽으로 누운 ㄱ
                            else if (cosine > 0.573 && cosine < 0.819) {
                                result = ALPHABET[4];     // e
                                break;
                            }

                            // 오른쪽으로 누운 ㄴ
                            else if (cosine > -0.819 && cosine < -0.573) {
                                result = ALPHABET[8]; // i
                                break;
                            }
                            break;
                        }
                        case 3: {
                            // Triangle reduces the three touches to one number. Only the listed
                            // values map to letters; any other value gives -1.
                            Triangle triangle = new Triangle(coordinate.get(0), coordinate.get(1), coordinate.get(2));
                            shapeNumver = triangle.shapeNumber();

                            if (shapeNumver == 64) {
                                result = ALPHABET[9]; // j
                                break;
                            } else if (shapeNumver == 4) {
                                result = ALPHABET[3]; // d
                                break;
                            } else if (shapeNumver == 2) {
                                result = ALPHABET[12]; // m
                                break;
                            } else if (shapeNumver == 1) {
                                result = ALPHABET[5];   // f
                                break;
                            } else if (shapeNumver == 32) {
                                result = ALPHABET[20];  // u
                                break;
                            } else if (shapeNumver == 16) {
                                result = ALPHABET[7]; // h
                                break;
                            } else if (shapeNumver == 4096) {
                                result = ALPHABET[11];   // l
                                break;
                            } else if (shapeNumver == 1024) {
                                result = ALPHABET[18];  // s
                                break;
                            } else if (shapeNumver == 8192) {
                                result = ALPHABET[14];  // o
                                break;
                            } else if (shapeNumver == 2048) {
                                result = ALPHABET[1];  // b
                                break;
                            } else {
                                break;
                            }
                        }
                        case 4: {
                            // Rectangle reduces the four touches to one number. Values not listed
                            // below give -1.
                            Rectangle rectangle = new Rectangle(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3));
                            int rectangleValue = rectangle.rectangleNumber();

                            // 세로 3개
                            if (rectangleValue == 85) {
                                result = ALPHABET[6]; // g
                                break;
                            }
                            // 아래 세로모음 3개
                            else if (rectangleValue == 1345) {
                                result = ALPHABET[19]; // t
                                break;
                            }
                            else if (rectangleValue == 8454) {
                                result = ALPHABET[13]; // n
                                break;
                            }
                            // 누워있는 ㄹ
                            else if (rectangleValue == 5123) {
                                result = ALPHABET[15]; // p
                                break;
                            }
                            // 엄지 누운 ㄹ
                            else if (rectangleValue == 12305) {
                                result = ALPHABET[17]; // r
                                break;
                            }
                            // 누운 ㄹ
                            else if (rectangleValue == 4656) {
                                result = ALPHABET[21]; // v
                                break;
                            }
                            // 누운 ㄴ
                            else if (rectangleValue == 20548) {
                                result = ALPHABET[22]; // w
                                break;
                            }
                            // 엄지 누운 ㄹ
                            else if (rectangleValue == 170) {
                                result = ALPHABET[23]; // x
                                break;
                            }
                            // 엄지 누운 ㄴ
                            else if (rectangleValue == 10336) {
                                result = ALPHABET[25]; // z
                                break;
                            }
                            break;
                        }
                        case 5:
                            // Pentagon reduces the five touches to one number. Only two values are
                            // recognised; the rest give -1.
                            Pentagon pentagon = new Pentagon(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3), coordinate.get(4));
                            int pentagonValue = pentagon.pentagonNumber();
                            if (pentagonValue == 13656) {
                                result = ALPHABET[16]; // q
                                break;
                            } else if (pentagonValue == 14830) {
                                result = ALPHABET[24]; // y
                                break;
                            }
                    }
                } else {        // 세팅에서 스페이스만 설정했을 경우
                    // Same six-key sum as the Korean table, but with its own mapping. Keys 1, 2
                    // and 4 give 7, which is f; key 32 alone is the capital sign.
                    switch (sumOfBrailleCode) {
                        case 1:
                            result = ALPHABET[0]; // a
                            break;
                        case 9:
                            result = ALPHABET[4]; // e
                            break;
                        case 13:
                            result = ALPHABET[7]; // h
                            break;
                        case 59:
                            result = ALPHABET[24]; // y
                            break;
                        case 30:
                            result = ALPHABET[19]; // t
                            break;
                        case 3:
                            result = ALPHABET[2]; // c
                            break;
                        case 6:
                            result = ALPHABET[8]; // i
                            break;
                        case 7:
                            result = ALPHABET[5]; // f
                            break;
                        case 11:
                            result = ALPHABET[3]; // d
                            break;
                        case 23:
                            result = ALPHABET[15]; // p
                            break;
                        case 25:
                            result = ALPHABET[14]; // o
                            break;
                        case 5:
                            result = ALPHABET[1]; // b
                            break;
                        case 15:
                            result = ALPHABET[6]; // g
                            break;
                        case 21:
                            result = ALPHABET[11]; // l
                            break;
                        case 27:
                            result = ALPHABET[13]; // n
                            break;
                        case 53:
                            result = ALPHABET[21]; // v
                            break;
                        case 32:
                            result = capitalReturnValue; // 대문자 신호
                            break;
                        case 17:
                            result = ALPHABET[10]; // k
                            break;
                        case 49:
                            result = ALPHABET[20]; // u
                            break;
                        case 19:
                            result = ALPHABET[12]; // m
                            break;
                        case 57:
                            result = ALPHABET[25]; // z
                            break;
                        case 22:
                            result = ALPHABET[18]; // s
                            break;
                        case 51:
                            result = ALPHABET[23]; // x
                            break;
                        case 46:
                            result = ALPHABET[22]; // w
                            break;
                        case 31:
                            result = ALPHABET[16]; // q
                            break;
                        case 29:
                            result = ALPHABET[17]; // r
                            break;
                        case 14:
                            result = ALPHABET[9]; // j
                            break;
                    }
                }
        }
        // -1 means no character, and both printCharacter and handleCharacter skip it.
        return result;
    }

    /**
     * Routes a judged code by page. English applies the pending capital sign first, Korean goes
     * straight to handleCharacter, and symbol and number pages are ignored here.
     */
    public void printCharacter(int brailleCode) {
        // Stores the page in the field mode, which handleCharacter reads next. Calling
        // handleCharacter without this step would make it act on a stale mode.
        mode = pager.getCurrentItem();                                     // 현재 페이지 읽어오기
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            switch (mode) {
                case englishMode:
                    // A capital sign only arms isCapital and outputs nothing. Capital sign
                    // followed by a commits 97 - 32 = 65, which is A.
                    if (brailleCode == capitalReturnValue) {
                        isCapital = true;
                    }
                    else if(isCapital) {
                        // A cell that matched nothing leaves isCapital armed, so the next
                        // recognised letter is still capitalised.
                        if(brailleCode != -1) {
                            handleCharacter(brailleCode - 32);
                            isCapital = false;
                        }
                    }
                    else if(brailleCode != -1){
                        handleCharacter(brailleCode);
                    }
                    break;
                case koreanMode:
                    // -1 is passed on unchanged; handleCharacter ignores it.
                    handleCharacter(brailleCode);
                    break;
            }
        }
    }

    /**
     * Builds the view tree once: the pager and its listener, the main and space keyboards with
     * their listeners, and the screen geometry used by whole-screen English.
     */
    @Override
    public View onCreateInputView() {
        wholeView = (TableLayout) getLayoutInflater().inflate(R.layout.input, null);
        pager = (InfiniteViewPager) wholeView.findViewById(R.id.pager);
        PagerAdapter adapter = new ViewPagerAdapter(this);
        PagerAdapter wrappedAdapter = new InfinitePagerAdapter(adapter);
        pager.setAdapter(wrappedAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageNumber) {
                // Saved so that onStartInputView can reopen this page the next time the view
                // starts without input having finished.
                postPagerNumber = pager.getCurrentItem();
                // The pending syllable is committed, so keys on the new page do not replace it.
                if (mComposing.length() != 0) {
                    getCurrentInputConnection().commitText(mComposing, 1);
                    mComposing.setLength(0);
                }
               if(postPagerNumber == 0) {     // 한글일 때
                    if (TALKBACK) {
                        tts.speak("한글", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    // Entering Korean starts a new syllable, so it does not merge with what was
                    // typed before.
                    mHangulAutomata.reset();
                    mComposing.setLength(0);
                    mCurrentView = mWithKeyboard;
                    mInputView.setKeyboard(mCurrentView);
                    if(CHANGE_SCREEN) {
                        mInputView.changeToRelativeKeyboard(false);
                    }
                }
                else if (postPagerNumber == 1) {  // 영어일 때
                    if (TALKBACK) {
                        tts.speak("영어", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    // With the whole-screen setting, English switches to the relative layout.
                    // Otherwise it reuses the six-dot keyboard, and its cells are judged by the
                    // English sum table.
                    if(CHANGE_SCREEN) {
                        mCurrentView = mRelativeKeyboard;
                        mInputView.changeToRelativeKeyboard(true);
                    }
                    else {
                        mCurrentView = mWithKeyboard;
                    }
                    mInputView.setKeyboard(mCurrentView);

                }
               else if(postPagerNumber == 2) {         // 기호일 때
                    if (TALKBACK) {
                        tts.speak("기호", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    mCurrentView = mSpecial;
                    mInputView.setKeyboard(mCurrentView);
                    if(CHANGE_SCREEN) {
                        mInputView.changeToRelativeKeyboard(false);
                    }
                }
                else if(postPagerNumber == 3) {          // 숫자일 때
                   if (TALKBACK) {
                       tts.speak("숫자", TextToSpeech.QUEUE_FLUSH, null);
                   }
                    mCurrentView = mNumber;
                    mInputView.setKeyboard(mCurrentView);
                    if(CHANGE_SCREEN) {
                        mInputView.changeToRelativeKeyboard(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });







        mInputView = (KeyBoardView) wholeView.findViewById(R.id.keyboard1);                 // 점형 점자키보드
        // mCurrentView comes from onStartInput. onStartInputView sets the keyboard again for the
        // saved page every time input starts.
        mInputView.setKeyboard(mCurrentView);                                               // mCurrentView 한글 자판으로 생성
        mInputView.setPreviewEnabled(false);                                                // 입력 했을때 미리보기 뜨는 것을 제거
        mSpacesViews = (KeyBoardView) wholeView.findViewById(R.id.spaces);                  // 손도장 용 점자키보드
        mSpacesViews.setKeyboard(mSpaces);
        mSpacesViews.setPreviewEnabled(false);
        dm = getApplicationContext().getResources().getDisplayMetrics();                    // 기기 해상도 값 가져오기
        width = dm.widthPixels;                                                    // 기기 가로 해상도
        // Only half the display height is used as the keyboard height. Both center and the k/b
        // length threshold in judgeBraille depend on it.
        height = dm.heightPixels * 0.5;                                            // 점형 점자 키보드 크기:기기 세로 해상도
        center = new Coordinate(width / 2, height / 2);                                     //  점형 점자 키보드 중심 좌표
        // Returning false leaves the touch unconsumed, so KeyboardView still handles it and fires
        // onKey.
        mSpacesViews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mSpacesViews.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            public void onKey(int primaryCode, int[] keyCodes) {                                        //  손도장 키보드의 지우기/스페이스 처리
                InputConnection ic = getCurrentInputConnection();
                final int length = mComposing.length();
                switch (primaryCode) {
                    // With composing text, the last composing character is removed and the
                    // automata's returned character, if any, is shown in its place. With no
                    // composing text, one character before the cursor is deleted instead.
                    case Keyboard.KEYCODE_DELETE:
                        if(TALKBACK) {
                            tts.speak("지우기", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if (length > 0) {
                            mComposing.delete(length - 1, length);
                            int ret = mHangulAutomata.deleteCharacter();
                            if (ret != -1) {
                                mComposing.append((char) ret);
                            }
                            ic.setComposingText(mComposing, 1);
                        } else {
                            ic.deleteSurroundingText(1, 0);
                        }
                        break;
                    // Every key on this keyboard other than delete acts as space.
                    default:
                        if(TALKBACK) {
                            tts.speak("스페이스", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        // A pending syllable is committed without adding a space. With a syllable
                        // composing, the first press commits it and a second press inserts the
                        // space.
                        if (ic != null && mComposing.length() != 0) {
                            ic.commitText(mComposing, 1);
                            mComposing.setLength(0);
                        }
                        else if (ic != null) {
                            ic.commitText(String.valueOf(' '), 1);
                        }
                        // Resetting the automata keeps the next jamo from joining the committed
                        // syllable. It runs on both paths, including the plain-space one.
                        mHangulAutomata.reset();
                        break;
                }
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }

            @Override
            public	void onPress(int primaryCode) {

            }

            @Override
            public	void onRelease(int primaryCode) {}
        });

        mInputView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            // Each press only adds to the current cell. The character is decided later, when the
            // posted runnable runs.
            public void onKey(int primaryCode, int[] keyCodes) {                                        //  입력 키보드 제스처 처리
                // Gives a 50 ms vibration per press when the vibrate preference is on.
                if(VIBATE) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                }
                List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();

                // Accumulates on every page, including the symbol and number pages, where the
                // runnable later clears it without printing.
                sumOfBrailleCode += primaryCode;    // sumOfBrailleCode에 primaryCode 누적

                // 한글모드 일땐 키를 눌렀다 죽였다 연출을 넣어준다.(시각적 효과를 주려는 것이다.)

                int mode = pager.getCurrentItem();

                // Same page test as the runnable's restore loop. Each pressed dot key shows the
                // pushed icon until the runnable restores it.
                if(mode == 0 || mode == 1 && !CHANGE_SCREEN) {

                    if (primaryCode == 1) {
                        keys.get(0).icon = getResources().getDrawable(R.drawable.button_pushed);
                        mInputView.invalidateKey(0);

                    }
                    if (primaryCode == 2) {
                        keys.get(1).icon = getResources().getDrawable(R.drawable.button_pushed);
                        mInputView.invalidateKey(1);

                    }
                    if (primaryCode == 4) {
                        keys.get(2).icon = getResources().getDrawable(R.drawable.button_pushed);
                        mInputView.invalidateKey(2);

                    }
                    if (primaryCode == 8) {
                        keys.get(3).icon = getResources().getDrawable(R.drawable.button_pushed);
                        mInputView.invalidateKey(3);

                    }
                    if (primaryCode == 16) {
                        keys.get(4).icon = getResources().getDrawable(R.drawable.button_pushed);
                        mInputView.invalidateKey(4);

                    }
                    if (primaryCode == 32) {
                        keys.get(5).icon = getResources().getDrawable(R.drawable.button_pushed);
                        mInputView.invalidateKey(5);

                    }

                }
                // Symbol and number keys carry their own character code, so they are committed at
                // once instead of waiting for the cell timer.
                if(mode == signMode) {
                    InputConnection ic = getCurrentInputConnection();
                    ic.commitText(String.valueOf((char) primaryCode), 1);
                    if(TALKBACK) {
                        // Only these symbols have spoken names; other symbol codes are committed
                        // silently.
                        if(primaryCode == 41) {         // )
                            tts.speak("오른쪽괄호", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        else if(primaryCode == 40) {     // (
                            tts.speak("왼쪽괄호", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        else if(primaryCode == 33) {   // !
                            tts.speak("느낌표", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        else if(primaryCode == 63) {
                            tts.speak("물음표", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        else if (primaryCode == 47) {
                            tts.speak("슬래시", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        else if (primaryCode == 59) {
                            tts.speak("세미콜론", TextToSpeech.QUEUE_FLUSH, null);
                        }

                    }
                }
                else if (mode == numberMode) {
                    // Number keys also commit immediately, and the digit itself is spoken when
                    // TALKBACK is on.
                    InputConnection ic = getCurrentInputConnection();
                    ic.commitText(String.valueOf((char)primaryCode), 1);

                    if(TALKBACK) {
                        tts.speak(String.valueOf((char)primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                    }

                }
                // Posted on every page and on every press. On symbol and number pages the runnable
                // prints nothing and only resets the sum.
                handler.postDelayed(runnable, DELAY);
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }

            @Override
            public	void onPress(int primaryCode) {

            }

            @Override
            public	void onRelease(int primaryCode) {}
        });
        return wholeView;
    }

    /**
     * Creates the input method manager, the speech engine and the separator string before any view
     * exists.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);          // 입력기 ime을 관리하는 곳
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()           // 입력 받을 때, 읽어주는 tts 초기화
        {
            @Override
            public void onInit(int status)
            {
                // The Korean locale is requested only when the engine reports success.
                if (status != TextToSpeech.ERROR)
                {
                    tts.setLanguage(Locale.KOREAN);
                }
            }
        });
        // Characters that isWordSeparator tests against.
        mWordSeparators = getResources().getString(R.string.word_separators);                       // 입력하는 표와 기호들에 관한 정의
    }

    @Override
    public void onDestroy()
    {
        // Releases the speech engine before the service is torn down.
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Builds all five keyboards for the current orientation. If the orientation is neither
     * portrait nor landscape, the fields keep their earlier values.
     */
    @Override
    public void onInitializeInterface()                                                             // 레이아웃을 초기화하는 부분
    {
        super.onInitializeInterface();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {   // 세로 일때
            mWithKeyboard = new KeyBoard(this, R.xml.integrated_port);                              // 한글 키보드
            mSpaces = new KeyBoard(this, R.xml.withkey_spaces_port);                                // 손도장 키보드
            mSpecial = new KeyBoard(this, R.xml.special_port);                                      // 기호 키보드
            mRelativeKeyboard = new KeyBoard(this, R.xml.relative_port);                            // 영어 모드 키보드
            mNumber = new KeyBoard(this, R.xml.number_port);
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)        // 가로 모드일때
        {
            mWithKeyboard = new KeyBoard(this, R.xml.integrated_land);
            mSpaces = new KeyBoard(this, R.xml.withkey_spaces_land);
            mSpecial = new KeyBoard(this, R.xml.special_land);
            mRelativeKeyboard = new KeyBoard(this, R.xml.relative_land);
            mNumber = new KeyBoard(this, R.xml.number_land);
        }
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting)
    {
        super.onStartInput(attribute, restarting);
        // Every new input field starts from the six-dot keyboard, and onStartInputView then
        // chooses the layout for the saved page.
        mCurrentView = mWithKeyboard;                              // 한글 키보드로 초기화
    }

    /**
     * Clears composing state, rereads preferences so that settings changes take effect, and
     * reselects the keyboard for the saved page.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The buffer and the automata are cleared together, so a syllable from a previous field
        // cannot continue here.
        mComposing.setLength(0);
        mHangulAutomata.reset();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        VIBATE = sp.getBoolean(PREF_VIBRATE_ON, false);
        // The delay preference is stored as text and parsed here. The default text gives 1400 ms.
        DELAY = Integer.valueOf(sp.getString(PREF_DELAY, "1400"));
        TALKBACK = sp.getBoolean(PREF_TALKBACK, true);
        CHANGE_SCREEN = sp.getBoolean(PREF_CHANGE_SCREEN, false);
        ABBREVIATION = sp.getBoolean(PREF_ABBREVIATION, false);
        // Relative mode is switched off first; only the English branch with whole-screen input
        // switches it back on.
        mInputView.changeToRelativeKeyboard(false);

        // postPagerNumber is 0 after onFinishInput, so a non-Korean page is reused only when the
        // view restarts without input finishing.
        if(postPagerNumber == 0) {
            pager.setCurrentItem(0);
            mCurrentView = mWithKeyboard;
            mInputView.setKeyboard(mCurrentView);
            if(CHANGE_SCREEN) {
                mInputView.changeToRelativeKeyboard(false);
            }
        }
        else if(postPagerNumber == 1) {
            pager.setCurrentItem(1);
            if(CHANGE_SCREEN) {
               mCurrentView = mRelativeKeyboard;
                mInputView.changeToRelativeKeyboard(true);
            }
            else {
               mCurrentView = mWithKeyboard;
            }
            mInputView.setKeyboard(mCurrentView);
        }
        else if(postPagerNumber == 2) {
            pager.setCurrentItem(2);
            mCurrentView = mSpecial;
            mInputView.setKeyboard(mCurrentView);
            if(CHANGE_SCREEN) {
                mInputView.changeToRelativeKeyboard(false);
            }
        }
        else if(postPagerNumber == 3) {
            pager.setCurrentItem(3);
            mCurrentView = mNumber;
            mInputView.setKeyboard(mCurrentView);
            if(CHANGE_SCREEN) {
                mInputView.changeToRelativeKeyboard(false);
            }
        }
        // Reattached on every start, because onInitializeInterface may have rebuilt the keyboard
        // objects.
        mSpacesViews.setKeyboard(mSpaces);
        // Both views are closed so that no popup or pressed state from the previous session
        // remains.
        mSpacesViews.closing();
        mInputView.closing();
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    @Override
    public void onFinishInput() {
        // Makes the next input session start on the Korean page.
        postPagerNumber = 0;
        super.onFinishInput();
        // Clears the automata so the next field starts a fresh syllable.
        mHangulAutomata.reset();
        if (wholeView != null) wholeView.onFinishTemporaryDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events keep the default InputMethodService handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when the character for code occurs in the separator string; for example, code 32 checks
     * for a space.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char)code));
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        // Returning true reports multi-key events as handled, so nothing is typed for them here.
        return true;
    }

}
