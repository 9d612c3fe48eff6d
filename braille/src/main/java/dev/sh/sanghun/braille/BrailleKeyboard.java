/*
 * Turns six-dot braille cells into text as an Android input method, with a page strip that follows
 * the device language: Hangul, English, symbols and numbers for Korean, otherwise English, symbols
 * and numbers. Dot presses in onKey add codes 1, 2, 4, 8, 16 or 32 into sumOfBrailleCode and
 * schedule runnable after DELAY ms. runnable passes the sum, or the touch coordinates in the
 * shape-based English layout, to judgeBraille, which returns a character code or -1.
 * printCharacter applies a pending capital marker and handleCharacter commits the result, sending
 * Hangul through HangulAutomata while the unfinished syllable stays in mComposing.
 */
package dev.sh.sanghun.braille;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TableLayout;
import android.widget.TextView;

import dev.sh.sanghun.braille.pager.InfinitePagerAdapter;
import dev.sh.sanghun.braille.pager.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * SuperBrl 키보드의 기본틀
 */
public class BrailleKeyboard extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener {
    /**
     * Layout shown instead of the dot keys when CHANGE_SCREEN is on and the English page is
     * selected; there the view gathers touch coordinates that runnable hands to judgeBraille to be
     * read as shapes rather than key codes.
     */
    private KeyBoard mRelativeKeyboard;
    /**
     * When true, onKey vibrates for 50 ms on every key; reloaded from PREF_VIBRATE_ON in
     * onStartInputView with a default of false.
     */
    private boolean VIBATE;
    /**
     * Six-dot layout shared by the Hangul page, the English page without CHANGE_SCREEN and the
     * number page without NUMBER_KEYPAD; onKey assumes its dot keys sit at indexes 0 to 5 in code
     * order 1, 2, 4, 8, 16, 32.
     */
    private KeyBoard mWithKeyboard;
    /**
     * Digit keypad used on the number page when NUMBER_KEYPAD is set; its key codes are committed
     * as characters straight from onKey, without going through judgeBraille.
     */
    private KeyBoard mNumber;
    /**
     * Bottom row loaded into mSpacesViews on every page except the symbol page, which swaps in
     * mSpecialButtom instead.
     */
    private KeyBoard mSpaces;
    /**
     * The three symbol pages; special_button_number (0, 1 or 2) picks which one is shown, and key
     * code -12 steps through them.
     */
    private KeyBoard mSpecial;
    private KeyBoard mSpecial2;
    private KeyBoard mSpecial3;
    /**
     * Bottom row for the symbol page; its key at index 2 is kept as special_change so its label
     * can show which symbol page is up.
     */
    private KeyBoard mSpecialButtom;
    /**
     * Root layout returned by onCreateInputView, holding the pager and both keyboard views; it
     * stays null until that call, which is why onFinishInput checks it.
     */
    private TableLayout wholeView;
    /**
     * Character codes of the digits '0' to '9', so NUMBER[n] is the digit n; the number page
     * reuses the cells of a to j for 1 to 9 and 0.
     */
    private static final int[] NUMBER = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57};
    /**
     * Character codes of 'a' to 'z' in order, so ALPHABET[k] is the letter k places after 'a';
     * subtracting 32 from one gives its capital, which printCharacter relies on.
     */
    private static final int[] ALPHABET= {97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109,
            110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122};
    /**
     * Code point tables that judgeBraille indexes on the Hangul page; the chosen value is passed
     * unchanged to HangulAutomata.appendCharacter, which decides how it combines with what came
     * before.
     */
    private static final int[] PREF_CHO = {12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611, 12613, 12614, 12615, 12616,
            12617, 12618, 12619, 12620, 12621, 12622};
    private static final int[] PREF_JUNG = {4449, 4450, 4451, 4452, 4453, 4454, 4455, 4456, 4457, 4458, 4459, 4460, 4461, 4462,
            4463, 4464, 4465, 4466, 4467, 4468, 4469};
    private static final int[] PREF_JONG = {4520, 4521, 4522, 4523, 4524, 4525, 4526, 4527, 4528, 4529, 4530, 4531,
            4532, 4533, 4534, 4535, 4536, 4537, 4538, 4539, 4540, 4541, 4542, 4543, 4544, 4545, 4546};
    /**
     * One flag per dot key, indexed 0 to 5 for codes 1, 2, 4, 8, 16 and 32; a set flag makes onKey
     * ignore a second press of that dot, so no code is added twice to one cell. runnable clears
     * all of them.
     */
    private boolean isClicked[] = new boolean[6];

    /**
     * Keyboard currently on mInputView; each mode switch assigns it before calling setKeyboard.
     */
    private KeyBoard mCurrentView;
    /**
     * Set when judgeBraille returns capitalReturnValue; printCharacter then upper-cases the next
     * recognized letter and clears it, and entering the English page clears it as well.
     */
    private boolean isCapital = false;
    /**
     * Holds at most the syllable still being composed, mirroring the editor's composing text;
     * commits on the English and symbol pages commit it first so text keeps its order.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Its state also steers judgeBraille's sum 18 case, and it is reset on switching to Hangul, on
     * space, on enter and at each new field.
     */
    private HangulAutomata mHangulAutomata = new HangulAutomata(); //한글 조합 오토마타
    /**
     * Points into mSpecialButtom, so setting its label changes what that keyboard shows; refetched
     * whenever mSpecialButtom is rebuilt.
     */
    private Keyboard.Key special_change;
    /**
     * Symbol page index, 0 to 2; onKey wraps it from 2 back to 0 on key -12, and it also indexes
     * special_change_button.
     */
    private int special_button_number = 0;
    /**
     * Labels for special_change, indexed by special_button_number, so page 0 shows "1/3".
     */
    private CharSequence[] special_change_button = {"1/3", "2/3", "3/3"};
    /**
     * Default shared preferences, fetched in onCreateInputView; onStartInputView reads every
     * setting from it, so it relies on the input view having been created first.
     */
    private SharedPreferences sp;
    private DisplayMetrics dm;
    /**
     * Sum of the dot codes pressed in the current cell, 0 to 63 since each code is a distinct bit
     * added once; example: codes 1 and 4 give 5, read as 'b' on the English page or '2' on the
     * number page. runnable resets it to 0.
     */
    private int sumOfBrailleCode = 0;
    private double width;//화면 가로 길이
    private double height;//화면 세로 길이의 절반
    private Coordinate center;//화면의 중앙
    /**
     * Preference that replaces the six dots on the English page with mRelativeKeyboard, where a
     * cell is read from how many touches land together and the shape they make.
     */
    private boolean CHANGE_SCREEN;
    /**
     * When true, keys and page names are spoken through tts with QUEUE_FLUSH, which cuts off
     * anything still being spoken; reloaded per field with a default of true.
     */
    private boolean TALKBACK;
    /**
     * Language code of the default locale; "ko" selects the four-page strip and Korean speech, any
     * other value the three-page strip and English speech. Several methods re-read it.
     */
    private String country;
    /**
     * Page seen by the last printCharacter call; judgeBraille, onKey and runnable read the page
     * into locals of the same name instead.
     */
    private int mode;
    /**
     * Last cosine computed for a two-touch stroke in judgeBraille.
     */
    private double cosine;
    /**
     * Unit vectors along x and y; judgeBraille measures a two-touch stroke's angle against Xaxis.
     */
    private Coordinate Xaxis  = new Coordinate(1,0);
    private Coordinate Yaxis = new Coordinate(0,1);
    private Coordinate vectorCenter;
    /**
     * Last code from Triangle.shapeNumber, compared in judgeBraille against a fixed list of
     * values.
     */
    private int shapeNumver;
    private InputMethodManager mInputMethodManager;
    /**
     * View for the bottom row; it receives mSpaces or mSpecialButtom and sends its keys to onKey
     * like the main view.
     */
    private KeyBoardView mSpacesViews;
    /**
     * Main keyboard view whose layout follows the page; in relative mode it also collects the
     * coordinate list and provides finishOperation, both used by runnable.
     */
    private KeyBoardView mInputView;
    /**
     * Values 0 to 3 in the same order as the Korean-locale pages: Hangul, English, symbols,
     * numbers.
     */
    private static final int koreanMode = 0;
    private static final int englishMode = 1;
    private static final int signMode = 2;
    private static final int numberMode = 3;
    /**
     * Code judgeBraille returns for the capital cell, sum 32 alone or one touch below and right of
     * center; printCharacter treats it as a marker and commits nothing for it. runnable also
     * passes it as the brailleCode argument in relative mode.
     */
    private static final int capitalReturnValue =0;
    /**
     * Current speech engine, replaced in onStartInputView with one whose language is set to Korean
     * or English from country once its onInit reports no ERROR.
     */
    private TextToSpeech tts;
    /** The engine of the last field, left open so that the page name it was handed is heard. */
    private TextToSpeech previousTts;
    /**
     * When true the number page shows mNumber and commits key codes directly; when false it reuses
     * the dot layout and judgeBraille reads cells as digits.
     */
    private boolean NUMBER_KEYPAD;
    /**
     * Page index recorded on each page change and reset to 0 when a field closes.
     */
    private int postPagerNumber=0;
    /**
     * Created on the thread that builds the service and used to run runnable DELAY ms after a dot
     * press.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds between a dot press and reading the cell; loaded from PREF_DELAY as a string,
     * so a value that is not a whole number makes Integer.valueOf throw in onStartInputView.
     */
    private int DELAY = 1400;
    /**
     * Label adapter wrapped in InfinitePagerAdapter; onStartInputView gives the pager the current
     * one and then builds a fresh one for the next call.
     */
    private PagerAdapter wrappedAdapter;
    /**
     * Page strip whose current item is the mode number tested throughout the class.
     */
    private InfiniteViewPager pager;
    /**
     * Preference keys read in onCreateInputView and onStartInputView.
     */
    private static final String PREF_TALKBACK = "notifications_talkback";
    private static final String PREF_CHANGE_SCREEN = "notifications_change_screen";
    private static final String PREF_NUMBER = "notifications_number";
    private static final String PREF_ABBREVIATION = "notifications_summarized";
    private static final String PREF_DELAY = "pref_delay";
    /**
     * Public and static; loaded from PREF_ABBREVIATION on each onStartInputView with a default of
     * false.
     */
    public static boolean ABBREVIATION;
    private static final String PREF_VIBRATE_ON = "notifications_vibrate";

    /**
     * Page labels for the Korean locale; index 0 to 3 is the mode number the rest of the class
     * tests: Hangul, English, symbols, numbers.
     */
    public class ViewPagerAdapterOfKorea extends PagerAdapter {
        public String options[] = {"한글", "영어", "기호", "숫자"};
        private Context mContext = null;

        public ViewPagerAdapterOfKorea(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        /**
         * Builds a fresh label view for page po, adds it to the container and returns the view
         * itself as the page key, which isViewFromObject then matches with equals.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int po) {
            View view = View.inflate(mContext, R.layout.options, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(options[po]);
            textView.setTextColor(Color.BLACK);
            container.addView(view);
            return view;
        }

        /**
         * Removes the view returned by instantiateItem, since that view is the page key.
         */
        @Override
        public void destroyItem(ViewGroup container, int po, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v.equals(o);
        }
    }

    /**
     * Page labels for other locales; index 0 to 2 is English, symbols, numbers, the mode numbers
     * the non-Korean branches test.
     */
    public class ViewPagerAdapterOfEnglish extends PagerAdapter {
        public String options[] = {"EN", "SYM", "NUM"};
        private Context mContext = null;

        public ViewPagerAdapterOfEnglish(Context context) {
            mContext = context;
        }
        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int po) {
            View view = View.inflate(mContext, R.layout.options, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(options[po]);
            textView.setTextColor(Color.BLACK);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int po, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v.equals(o);
        }
    }

    /*
     * 영어/한국어 모드를 설명하는 viewpager
     */
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Labels are looked up from the service's string resources each time an adapter is
         * constructed, so it can only be built once the service has resources.
         */
        public String options[] = {getResources().getString(R.string.language_selection_title),getResources().getString(R.string.english),getResources().getString(R.string.pref_title_vibrate),getResources().getString(R.string.number)};
        private Context mContext = null;

        public ViewPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int po) {
            View view = View.inflate(mContext, R.layout.options, null);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            textView.setText(options[po]);//options의 항목을 출력해줌
            textView.setTextColor(Color.BLACK);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int po, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v.equals(o);
        }
    }

    /**
     * Commits one recognized code by page: on the English and Korean-locale number pages it
     * commits any pending syllable and then the character; on the Hangul page it feeds the code to
     * HangulAutomata and updates the composing text. Nothing happens without an input connection.
     */
    private void handleCharacter(int primaryCode)               //printCharacter에서 처리되는 내용에대한 처리를 하는 곳
    {
        InputConnection ic = getCurrentInputConnection();       //ic는 실질적으로 editText안의 내용을 지정/수정 할 수 있는 메세지큐
        if (ic != null) {
            // Mode numbers mean different pages per locale: with "ko", 0 is Hangul, 1 English and
            // 3 numbers; otherwise 0 is English and 2 numbers. Symbol pages never reach here
            // because onKey commits symbols directly.
            if(country.equals("ko")) {                          //언어 체계가 한국인가
                if (mode == 1) {                                //모드가 영어 모드인 경우
                    // Batching makes the flushed syllable and the new letter reach the editor as
                    // one update.
                    ic.beginBatchEdit();                        //오래걸리는 작업을 편리하기 위해서 begin과 end로 묶음
                    if (mComposing.length() != 0) {             //mComposing은 자모를 하나의 음절로 만들기 위하여 활용한 stringBuilder객체
                        ic.commitText(mComposing, 1);
                        mComposing.setLength(0);                //commitText 수행 후 mComposing을 초기화해줌
                    }
                    ic.commitText(String.valueOf((char) primaryCode), 1);//영어는 조합 없이 commitText로 바로 처리함
                    if(TALKBACK){
                        // QUEUE_FLUSH drops any queued speech, so fast typing voices only the
                        // latest letter.
                        tts.speak(String.valueOf((char) primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                    }
                    ic.endBatchEdit();
                }

                else if (mode == 0) {                         //한글모드일때
                    ic.beginBatchEdit();
                    // printCharacter passes -1 through on the Hangul page, so an unrecognized cell
                    // is filtered here and the batch closes with no change.
                    if (primaryCode != -1) {
                        int[] ret = mHangulAutomata.appendCharacter(primaryCode); // ret는 각각 글자/완성된글자/조합중인글자의 유니코드값을 지님
                                if (ret[2] != -1 && ret[0] == -1 ) {     //이경우는 오로지 조합중인경우만을 가정한것으로,
                                    if (ret[1] != -1) {                  //완성된 한글자(있을 경우 이전에 조합했던 글자)를 확정함
                                        mComposing.setLength(0);         //버퍼를 비우기 위하여 setLength함수를 활용
                                        mComposing.append((char) ret[1]);//append함수를 이용하여 유니코드값을 다시 문자로 바꾼다
                                        ic.commitText(mComposing, 1);
                                        }
                                    mComposing.setLength(0);             //null로 바꾸지 않고 0로 지정, 불필요한 할당을 제거
                                    mComposing.append((char) ret[2]);    //위와 마찬가지로 조합중인 글자는 setComposingText함수로 활용하기위해 txt로 변환
                                    // setComposingText replaces the previous composing span, so
                                    // the partial syllable is redrawn in place; example: if ret is
                                    // {-1, X, Y}, X is committed as finished text and Y becomes
                                    // the new composing text.
                                    ic.setComposingText(mComposing, 1);
                                    if(TALKBACK){
                                        // Speaks the whole syllable being composed, not just the
                                        // jamo just added.
                                        tts.speak(mComposing.toString(), TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                    }
                    ic.endBatchEdit();
                }
                else if (mode == 3) {                            //숫자 모드
                    // Same flush-then-commit order as the English page, for a digit from
                    // judgeBraille.
                    ic.beginBatchEdit();
                    if (mComposing.length() != 0) {
                        ic.commitText(mComposing, 1);
                        mComposing.setLength(0);
                    }
                    ic.commitText(String.valueOf((char) primaryCode), 1);
                    if(TALKBACK){
                        tts.speak(String.valueOf((char) primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                    }
                    ic.endBatchEdit();
                   }
              }

            else {                                   // 기본적인 시스템체계가 한국어가 아닐경우(영어나, 일본어)
                if (mode == 0) {                     //영어 모드일때 실행되는 문단
                    ic.beginBatchEdit();             //완성된 하나의 글자및 조합중인 글자가 있으면 commitText 실행 후 mComposing 초기화
                    if (mComposing.length() != 0) {
                        ic.commitText(mComposing, 1);
                        mComposing.setLength(0);
                    }
                    ic.commitText(String.valueOf((char) primaryCode), 1);
                    if(TALKBACK){
                        tts.speak(String.valueOf((char) primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                    }
                    ic.endBatchEdit();
                    }
                    else if(mode==2) {               //숫자모드
                    ic.beginBatchEdit();
                    ic.commitText(String.valueOf((char) primaryCode), 1);
                    if(TALKBACK){
                        tts.speak(String.valueOf((char) primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                    }
                    ic.endBatchEdit();
                }
            }
        }
    }

    /**
     * Cosine of the angle between A and B, the dot product over the product of lengths, so it lies
     * in [-1, 1]; example: A = (1, 0), B = (3, 4) gives 3 / 5 = 0.6. A zero-length vector gives 0
     * / 0 = NaN, which fails every range test in judgeBraille and so ends as -1.
     */
    public static double getCos(Coordinate A, Coordinate B) {
        return (A.getX() * B.getX() + A.getY() * B.getY()) / (Math.sqrt(A.getX() * A.getX() + A.getY() * A.getY())
                * Math.sqrt(B.getX() * B.getX() + B.getY() * B.getY()));
    }

    /*
     * judgeBraille은 입력된 점자를 판별하여 문자 코드를 돌려준다.
     * CHANGE_SCREEN 모드에서는 한 번에 터치한 좌표의 개수와 그 좌표들이 이루는 모양으로 판별하고,
     * 그 외에는 눌린 점의 합인 sumOfBrailleCode로 판별한다.
     * 판별하지 못하면 -1을 돌려준다.
     */
    public int judgeBraille(ArrayList<Coordinate> coordinate, int brailleCode) {
        // Only the relative-touch branches read coordinate; every other branch switches on the
        // field sumOfBrailleCode.
        int size = coordinate.size();
        // Page read afresh from the pager; this local hides the field mode.
        int mode = pager.getCurrentItem();
        if(country.equals("ko")) {
            // Korean locale: shape reading applies only on page 1, English, with CHANGE_SCREEN on.
            if(CHANGE_SCREEN==true&&mode==1) {
                switch (size) {
                    // One touch above and left of center reads as 'a', below and right as the
                    // capital marker; the other two quadrants, or a touch on a center line, fall
                    // through to -1. Example: 1080 x 1920 pixels gives center (540, 480).
                    case 1: {
                        if ((coordinate.get(0).getX() < center.getX()) && (coordinate.get(0).getY() < center.getY()))
                            return  ALPHABET[0];
                        else if ((coordinate.get(0).getX() > center.getX()) && (coordinate.get(0).getY() > center.getY()))
                            return capitalReturnValue;
                        break;
                    }
                    case 2: {
                        // The vector runs from the touch with smaller y to the one with larger y,
                        // so its y part is never negative and only the sign of x tells a left
                        // slant from a right one.
                        Coordinate vector;
                        if (coordinate.get(0).getY() > coordinate.get(1).getY())
                        {
                            vector = new Coordinate(coordinate.get(0).getX() - coordinate.get(1).getX(), coordinate.get(0).getY() - coordinate.get(1).getY());
                        }
                        else
                        {
                            vector = new Coordinate(coordinate.get(1).getX() - coordinate.get(0).getX(), coordinate.get(1).getY() - coordinate.get(0).getY());
                        }
                        cosine = getCos(Xaxis, vector);
                        // |cos| below 0.173 is within about 10 degrees of perpendicular to the x
                        // axis, roughly 80 to 100 degrees.
                        if ((cosine > -0.173) && (cosine < 0.173))
                        {
                            // A long stroke, over 0.6 × height, reads as 'k' and a shorter one as
                            // 'b'; example: heightPixels 1920 gives height 960 and a limit of 576
                            // px.
                            double dis = Math.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY());
                            if (dis > (height * 0.6))
                                return  ALPHABET[10];
                            else return ALPHABET[1];
                        }
                        else if ((cosine > 0.984) && (cosine <= 1) || ((cosine >= -1) && (cosine < -0.984)))
                        {
                            // |cos| above 0.984 is within about 10 degrees of the x axis, read as
                            // 'c'.
                            return  ALPHABET[2];
                        }
                        else if ((cosine > 0.573) && (cosine < 0.819))
                        {
                            // cos between 0.573 and 0.819 is about 35 to 55 degrees, read as 'e';
                            // the mirrored range, about 125 to 145 degrees, reads as 'i'. Angles
                            // between the bands fall through to -1.
                            return  ALPHABET[4];
                        }
                        else if ((cosine > -0.819) && (cosine < -0.573))
                        {
                            return  ALPHABET[8];
                        }
                        // Falls out of the switch to the final return -1.
                        break;
                    }
                    case 3: {
                        // Three touches are classified by Triangle.shapeNumber; each listed code
                        // gives one letter and any other code falls through to -1.
                        Triangle triangle = new Triangle(coordinate.get(0), coordinate.get(1), coordinate.get(2));
                        shapeNumver = triangle.shapeNumber();
                        if (shapeNumver == 64)
                            return  ALPHABET[9];
                        else if (shapeNumver == 4)
                            return  ALPHABET[3];
                        else if (shapeNumver == 2)
                            return  ALPHABET[12];
                        else if (shapeNumver == 1)
                            return  ALPHABET[5];
                        else if (shapeNumver == 32)
                            return  ALPHABET[20];
                        else if (shapeNumver == 16)
                            return  ALPHABET[7];
                        else if (shapeNumver == 4096)
                            return  ALPHABET[11];
                        else if (shapeNumver == 1024)
                            return  ALPHABET[18];
                        else if (shapeNumver == 8192)
                            return  ALPHABET[14];
                        else if (shapeNumver == 2048)
                            return  ALPHABET[1];
                        break;
                    }
                    case 4: {
                        // Four touches are classified by Rectangle.rectangleNumber, matched the
                        // same way against a fixed list.
                        Rectangle rectangle = new Rectangle(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3));
                        int rectangleValue = rectangle.rectangleNumber();
                        if (rectangleValue == 85)
                            return  ALPHABET[6];
                        else if (rectangleValue == 1345)
                            return  ALPHABET[19];
                        else if (rectangleValue == 8454)
                            return  ALPHABET[13];
                        else if (rectangleValue == 5123)
                            return  ALPHABET[15];
                        else if (rectangleValue == 12305)
                            return  ALPHABET[17];
                        else if (rectangleValue == 4656)
                            return  ALPHABET[21];
                        else if (rectangleValue == 20548)
                            return  ALPHABET[22];
                        else if (rectangleValue == 170)
                            return  ALPHABET[23];
                        else if (rectangleValue == 10336)
                            return  ALPHABET[25];
                        break;
                    }
                    case 5: {
                        // Five touches go to Pentagon.pentagonNumber; only two codes are
                        // recognized. Zero touches, or six and more, match no case and give -1.
                        Pentagon pentagon = new Pentagon(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3), coordinate.get(4));
                        int pentagonValue = pentagon.pentagonNumber();
                        if (pentagonValue == 13656)
                            return  ALPHABET[16];
                        else if (pentagonValue == 14830)
                            return  ALPHABET[24];
                        break;
                    }
                }
            }
            else if(mode==1&&CHANGE_SCREEN==false)  //영어 모드
                {
                // Dot layout on the English page: the sum picks the letter, e.g. 1 → 'a', 5 → 'b',
                // 3 → 'c', 11 → 'd'; 32 alone is the capital marker and sums with no letter break
                // to -1.
                switch (sumOfBrailleCode) {
                    case 1:
                        return ALPHABET[0];
                    case 2:
                        break;
                    case 3:
                        return ALPHABET[2];
                    case 4:
                        break;
                    case 5:
                        return ALPHABET[1];
                    case 6:
                        return ALPHABET[8];
                    case 7:
                        return ALPHABET[5];
                    case 8:
                        break;
                    case 9:
                        return ALPHABET[4];
                    case 10:
                        break;
                    case 11:
                        return ALPHABET[3];
                    case 12:
                        break;
                    case 13:
                        return ALPHABET[7];
                    case 14:
                        return ALPHABET[9];
                    case 15:
                        return ALPHABET[6];
                    case 16:
                        break;
                    case 17:
                        return ALPHABET[10];
                    case 18:
                        break;
                    case 19:
                        return ALPHABET[12];
                    case 20:
                        break;
                    case 21:
                        return ALPHABET[11];
                    case 22:
                        return ALPHABET[18];
                    case 23:
                        return ALPHABET[15];
                    case 24:
                        break;
                    case 25:
                        return ALPHABET[14];
                    case 26:
                        break;
                    case 27:
                        return ALPHABET[13];
                    case 28:
                        break;
                    case 29:
                        return ALPHABET[17];
                    case 30:
                        return ALPHABET[19];
                    case 31:
                        return ALPHABET[16];
                    case 32:
                    return capitalReturnValue;
                    case 46:
                        return ALPHABET[22];
                    case 49:
                        return ALPHABET[20];
                    case 51:
                    return ALPHABET[23];
                    case 53:
                        return ALPHABET[21];
                    case 57:
                        return ALPHABET[25];
                    case 59:
                        return ALPHABET[24];

                }
            }
            else if(mode==0)                            //한글모드
            {
                // Hangul page: this branch does not test CHANGE_SCREEN, so the sum is always read.
                // Each sum returns a table entry or a literal code point; sums 0, 42, 48 and 58
                // have no value and give -1.
                switch (sumOfBrailleCode) {
                    case 1:
                        return PREF_JONG[0];
                    case 2:
                        return PREF_CHO[0];
                    case 3:
                        return PREF_CHO[2];
                    case 4:
                        return PREF_JONG[7];
                    case 5:
                        return PREF_JONG[16];
                    case 6:
                        return PREF_CHO[3];
                    case 7:
                        return PREF_CHO[15];
                    case 8:
                        return PREF_CHO[5];
                    case 9:
                        return PREF_CHO[6];
                    case 10:
                        return PREF_CHO[7];
                    case 11:
                        return PREF_CHO[17];
                    case 12:
                        return PREF_JONG[3];
                    case 13:
                        return PREF_CHO[16];
                    case 14:
                        return PREF_CHO[18];
                    case 15:
                        // Some sums return a literal code point instead of a table entry; it
                        // reaches appendCharacter the same way as the table values.
                        return 50868;
                    case 16:
                        return PREF_JONG[18];
                    case 17:
                        return PREF_JONG[21];
                    case 18:
                        // The same cell (sum 18) gives a medial or a final jamo depending on the
                        // automaton's current state. Only states JUNG1 and JUNG2 produce the final.
                        return (mHangulAutomata.getState() != HangulAutomata.HANGUL_JUNG1 && mHangulAutomata.getState() != HangulAutomata.HANGUL_JUNG2) ? PREF_JUNG[7] : PREF_JONG[19];
                    case 19:
                        return PREF_JUNG[13];
                    case 20:
                        return PREF_JONG[22];
                    case 21:
                        return 49324;
                    case 22:
                        return PREF_JUNG[4];
                    case 23:
                        return PREF_JUNG[14];
                    case 24:
                        return PREF_JONG[6];
                    case 25:
                        return PREF_JUNG[20];
                    case 26:
                        return PREF_JUNG[2];
                    case 27:
                        return PREF_JUNG[5];
                    case 28:
                        return PREF_JONG[23];
                    case 29:
                        return PREF_JUNG[1];
                    case 30:
                        return 50620;
                    case 31:
                        return 51064;
                    case 32:
                        return PREF_CHO[9];
                    case 33:
                        return 50672;
                    case 34:
                        return PREF_CHO[12];
                    case 35:
                        return PREF_JUNG[17];
                    case 36:
                        return PREF_JONG[15];
                    case 37:
                        return PREF_JUNG[0];
                    case 38:
                        return PREF_JUNG[18];
                    case 39:
                        return 44032;
                    case 40:
                        return PREF_CHO[14];
                    case 41:
                        return PREF_JUNG[6];
                    case 43:
                        return 50613;
                    case 44:
                        return PREF_JONG[25];
                    case 45:
                        return 50676;
                    case 46:
                        return PREF_JUNG[19];
                    case 47:
                        return 50689;
                    case 49:
                        return PREF_JUNG[8];
                    case 50:
                        return PREF_JUNG[12];
                    case 51:
                        return 50725;
                    case 52:
                        return PREF_JONG[24];
                    case 53:
                        return PREF_JUNG[9];
                    case 54:
                        return 51012;
                    case 55:
                        return 50872;
                    case 56:
                        return PREF_JONG[26];
                    case 57:
                        return 51008;
                    case 58:
                        break;
                    case 59:
                        return PREF_JUNG[11];
                    case 60:
                        return PREF_JONG[20];
                    case 61:
                        return 50728;
                    case 62:
                        return 50616;
                    case 63:
                        return 50745;
                    // Unlisted sums leave the switch and end at the final return -1.
                    default:

                }
            }
            else if(mode==3&&NUMBER_KEYPAD==false) //숫자모드
            {
                // Number page with the dot layout: the cells of a to j give 1 to 9 and 0, e.g. sum
                // 1 → '1', sum 14 → '0'; sums above 15 and those without a digit give -1.
                switch (sumOfBrailleCode) {
                    case 1:
                        return NUMBER[1];
                    case 2:
                        break;
                    case 3:
                        return NUMBER[3];
                    case 4:
                        break;
                    case 5:
                        return NUMBER[2];
                    case 6:
                        return NUMBER[9];
                    case 7:
                        return NUMBER[6];
                    case 8:
                        break;
                    case 9:
                        return NUMBER[5];
                    case 10:
                        break;
                    case 11:
                        return NUMBER[4];
                    case 12:
                        break;
                    case 13:
                        return NUMBER[8];
                    case 14:
                        return NUMBER[0];
                    case 15:
                        return NUMBER[7];
                    case 16:
                        break;
                }
            }
        }
        else
        {
            // Other locales run the same readings, with English on page 0 and numbers on page 2.
            if(CHANGE_SCREEN==true&&mode==0) {

                switch (size) {

                    case 1: {
                        if ((coordinate.get(0).getX() < center.getX()) && (coordinate.get(0).getY() < center.getY()))
                            return  ALPHABET[0];
                        else if ((coordinate.get(0).getX() > center.getX()) && (coordinate.get(0).getY() > center.getY()))
                            return capitalReturnValue;
                        break;
                    }
                    case 2: {
                        Coordinate vector;
                        if (coordinate.get(0).getY() > coordinate.get(1).getY())
                            vector = new Coordinate(coordinate.get(0).getX() - coordinate.get(1).getX(), coordinate.get(0).getY() - coordinate.get(1).getY());
                        else
                            vector = new Coordinate(coordinate.get(1).getX() - coordinate.get(0).getX(), coordinate.get(1).getY() - coordinate.get(0).getY());

                        cosine = getCos(Xaxis, vector);

                        if ((cosine > -0.173) && (cosine < 0.173))
                        {
                            double dis = Math.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY());
                            if (dis > (height * 0.6))
                                return  ALPHABET[10];
                            else return ALPHABET[1];
                        }
                        else if ((cosine > 0.984) && (cosine <= 1) || ((cosine >= -1) && (cosine < -0.984)))
                            return  ALPHABET[2];
                        else if ((cosine > 0.573) && (cosine < 0.819))
                            return  ALPHABET[4];
                        else if ((cosine > -0.819) && (cosine < -0.573))
                            return  ALPHABET[8];
                        break;
                    }
                    case 3: {
                        Triangle triangle = new Triangle(coordinate.get(0), coordinate.get(1), coordinate.get(2));
                        shapeNumver = triangle.shapeNumber();
                        if (shapeNumver == 64)
                            return  ALPHABET[9];
                        else if (shapeNumver == 4)
                            return  ALPHABET[3];
                        else if (shapeNumver == 2)
                            return  ALPHABET[12];
                        else if (shapeNumver == 1)
                            return  ALPHABET[5];
                        else if (shapeNumver == 32)
                            return  ALPHABET[20];
                        else if (shapeNumver == 16)
                            return  ALPHABET[7];
                        else if (shapeNumver == 4096)
                            return  ALPHABET[11];
                        else if (shapeNumver == 1024)
                            return  ALPHABET[18];
                        else if (shapeNumver == 8192)
                            return  ALPHABET[14];
                        else if (shapeNumver == 2048)
                            return  ALPHABET[1];
                        break;
                    }
                    case 4: {
                        Rectangle rectangle = new Rectangle(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3));
                        int rectangleValue = rectangle.rectangleNumber();
                        if (rectangleValue == 85)
                            return  ALPHABET[6];
                        else if (rectangleValue == 1345)
                            return  ALPHABET[19];
                        else if (rectangleValue == 8454)
                            return  ALPHABET[13];
                        else if (rectangleValue == 5123)
                            return  ALPHABET[15];
                        else if (rectangleValue == 12305)
                            return  ALPHABET[17];
                        else if (rectangleValue == 4656)
                            return  ALPHABET[21];
                        else if (rectangleValue == 20548)
                            return  ALPHABET[22];
                        else if (rectangleValue == 170)
                            return  ALPHABET[23];
                        else if (rectangleValue == 10336)
                            return  ALPHABET[25];
                        break;
                    }
                    case 5: {
                        Pentagon pentagon = new Pentagon(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3), coordinate.get(4));
                        int pentagonValue = pentagon.pentagonNumber();
                        if (pentagonValue == 13656)
                            return  ALPHABET[16];
                        else if (pentagonValue == 14830)
                            return  ALPHABET[24];
                        break;
                    }
                }
            }
            else if(mode==0&&CHANGE_SCREEN==false)                         //영어 모드
            {//기본 영어 모드일 경우
                // Same sum-to-letter table as the Korean-locale English page, including 32 for the
                // capital marker.
                switch (sumOfBrailleCode) {
                    case 1:
                        return ALPHABET[0];
                    case 2:
                        break;
                    case 3:
                        return ALPHABET[2];
                    case 4:
                        break;
                    case 5:
                        return ALPHABET[1];
                    case 6:
                        return ALPHABET[8];
                    case 7:
                        return ALPHABET[5];
                    case 8:
                        break;
                    case 9:
                        return ALPHABET[4];
                    case 10:
                        break;
                    case 11:
                        return ALPHABET[3];
                    case 12:
                        break;
                    case 13:
                        return ALPHABET[7];
                    case 14:
                        return ALPHABET[9];
                    case 15:
                        return ALPHABET[6];
                    case 16:
                        break;
                    case 17:
                        return ALPHABET[10];
                    case 18:
                        break;
                    case 19:
                        return ALPHABET[12];
                    case 20:
                        break;
                    case 21:
                        return ALPHABET[11];
                    case 22:
                        return ALPHABET[18];
                    case 23:
                        return ALPHABET[15];
                    case 24:
                        break;
                    case 25:
                        return ALPHABET[14];
                    case 26:
                        break;
                    case 27:
                        return ALPHABET[13];
                    case 28:
                        break;
                    case 29:
                        return ALPHABET[17];
                    case 30:
                        return ALPHABET[19];
                    case 31:
                        return ALPHABET[16];
                    case 32:
                        return capitalReturnValue;
                    case 46:
                        return ALPHABET[22];
                    case 49:
                        return ALPHABET[20];
                    case 51:
                        return ALPHABET[23];
                    case 53:
                        return ALPHABET[21];
                    case 57:
                        return ALPHABET[25];
                    case 59:
                        return ALPHABET[24];
                }
            }
            else if(mode==2&&NUMBER_KEYPAD==false) //숫자모드
            {
                // Same digit table as the Korean-locale number page.
                switch (sumOfBrailleCode) {
                    case 1:
                        return NUMBER[1];
                    case 2:
                        break;
                    case 3:
                        return NUMBER[3];
                    case 4:
                        break;
                    case 5:
                        return NUMBER[2];
                    case 6:
                        return NUMBER[9];
                    case 7:
                        return NUMBER[6];
                    case 8:
                        break;
                    case 9:
                        return NUMBER[5];
                    case 10:
                        break;
                    case 11:
                        return NUMBER[4];
                    case 12:
                        break;
                    case 13:
                        return NUMBER[8];
                    case 14:
                        return NUMBER[0];
                    case 15:
                        return NUMBER[7];
                    case 16:
                        break;
                }
            }
        }

        // Reached for any unrecognized sum or shape and for pages judgeBraille does not read,
        // including the symbol pages; callers treat -1 as no character.
        return -1;
        }

    /*
     * printCharacter는 judgeBraille에서 판별된 값을 토대로 화면에 출력해준다.
     */
    public void printCharacter(int brailleCode) {
        // Stores the current page in mode, then applies or consumes the capital marker before
        // handing real codes to handleCharacter.
        mode = pager.getCurrentItem();
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            if(country.equals("ko")) {                   //한국어로 지정된 시스템 언어
                if (mode == 1) {                         //영어 모드일 경우
                    // The marker is consumed with no output; the next recognized letter is shifted
                    // down by 32, e.g. 'a' (97) becomes 'A' (65). The flag survives -1 results and
                    // is cleared only once a letter is printed.
                    if(brailleCode==capitalReturnValue)  //대문자 키였다면?
                        isCapital=true;
                    else if(isCapital==true) {           //대문자 키를 눌렀는지 확인
                        if(brailleCode!=-1) {
                            handleCharacter(brailleCode - 32);
                            isCapital = false;
                        }
                    }
                    else{                                //대문자키를 누르지 않았다면?
                        if(brailleCode!=-1){             //값이 정확히 인식되면(오류가나지 않음)
                            handleCharacter(brailleCode);//이 함수는 한국어/영어/숫자 에 따라 그에 맞는 적당한 처리를 하기위한 함수
                        }
                    }
                }

                else if (mode == 0) {                    //한글모드
                    // -1 is passed through here; handleCharacter's Hangul branch filters it.
                    handleCharacter(brailleCode);
                }

                    else if(mode == 3)                   //숫자모드
                    {
                        if(brailleCode!=-1) {
                            handleCharacter(brailleCode);
                        }
                    }
            }
                else {
                    // Other locales: page 0 is English and gets the same capital handling; page 2
                    // is numbers.
                    if(mode==0){
                        if(brailleCode==capitalReturnValue)
                        isCapital=true;
                    else if(isCapital==true) {
                            if(brailleCode!=-1) {
                                handleCharacter(brailleCode - 32);
                                isCapital = false;
                        }
                    }
                    else{
                            if(brailleCode!=-1) {
                                handleCharacter(brailleCode);
                        }
                    }
                    }
                    else if(mode==2){
                        if(brailleCode!=-1) {
                            handleCharacter(brailleCode);
                        }
                    }
                }
            }
    }

    /**
     * Builds the input view: the page strip with locale-dependent labels, the main and bottom
     * keyboard views, and the screen geometry judgeBraille uses. The KeyBoard objects it sets come
     * from onInitializeInterface, which the framework calls before this.
     */
    @Override
    public View onCreateInputView() {
        wholeView = (TableLayout) getLayoutInflater().inflate(R.layout.input, null);
        pager = (InfiniteViewPager)wholeView.findViewById(R.id.pager);
        // Read here so the page labels and the first keyboard match the current locale.
        country= Locale.getDefault().getLanguage();
        if(country.equals("ko")) {
            ViewPagerAdapterOfKorea adapterOfKorea= new ViewPagerAdapterOfKorea(this);
            // The label adapter is wrapped in InfinitePagerAdapter; elsewhere pager.getCurrentItem
            // is compared with 0 to 3 as the page number.
            wrappedAdapter= new InfinitePagerAdapter(adapterOfKorea);
        }
        else {
            ViewPagerAdapterOfEnglish adapterOfEnglish= new ViewPagerAdapterOfEnglish(this);
            wrappedAdapter= new InfinitePagerAdapter(adapterOfEnglish);
        }
        pager.setAdapter(wrappedAdapter);
        // With clipping off and padding on both sides, the neighbouring labels stay visible beside
        // the centered one.
        pager.setClipToPadding(false);
        dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        width = dm.widthPixels;
        // Padding is width / 3.3 per side; example: width 1080 gives 327 px each side.
        pager.setPadding((int) (width / 3.3f), 0, (int) (width / 3.3f), 0);
        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (position < 0) { // 왼쪽 페이지
                    view.setScaleX(0.5f);
                    view.setScaleY(0.5f);
                    view.setAlpha(1f);

                } else if (position <= 1) { // [0, 1]
                    // 1 - |position - 1/7| is at most 1, so the max always yields 1.2: every page
                    // in [0, 1] is drawn at 1.2 scale and all others at 0.5.
                    float scaleFactor = Math.max(1.2f, 1 - Math.abs(position - 1 / 7f));
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha(1f);
                } else { // (1, +Infinity]
                    // This page is way off-screen to the right.
                    view.setScaleX(0.5f);
                    view.setScaleY(0.5f);
                    view.setAlpha(1f);
                }
            }
        });
        // Each page change swaps the main and bottom keyboards for the new mode, speaks the page
        // name, and turns on relative touch mode only for English with CHANGE_SCREEN.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read from the pager instead of the position argument, the same source the rest
                // of the class tests.
                postPagerNumber = pager.getCurrentItem();
                if(country.equals("ko")) {
                    if (postPagerNumber == 0) {
                        if(TALKBACK){
                            tts.speak("한글", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        // Switching to Hangul keeps the pending syllable in the editor, so the
                        // next one does not replace it. The automaton starts empty.
                        if (mComposing.length() != 0) {
                            getCurrentInputConnection().finishComposingText();
                        }
                        mHangulAutomata.reset();
                        mComposing.setLength(0);
                        mCurrentView = mWithKeyboard;
                        mInputView.setKeyboard(mCurrentView);
                        mSpacesViews.setKeyboard(mSpaces);
                        if(CHANGE_SCREEN==true) {
                            mInputView.changeToRelativeKeyboard(false);
                        }
                    } else if (postPagerNumber == 1) {
                        // A capital marker from an earlier visit is dropped, so the first letter
                        // after entering English is lower case unless marked again.
                        isCapital = false;
                        if(TALKBACK){
                            tts.speak("영어", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        // Relative mode replaces the dot keys with mRelativeKeyboard; otherwise
                        // English uses the same dot layout as Hangul.
                        if (CHANGE_SCREEN == true) {
                            mCurrentView = mRelativeKeyboard;
                            mInputView.changeToRelativeKeyboard(true);
                        } else {
                            mCurrentView = mWithKeyboard;
                        }
                        mInputView.setKeyboard(mCurrentView);
                        mSpacesViews.setKeyboard(mSpaces);
                    } else if (postPagerNumber == 2) {

                        // Returns to the symbol page last shown; special_change's label was set
                        // when that page was chosen, so it still matches.
                        if (special_button_number == 0) {
                            mCurrentView = mSpecial;
                        } else if (special_button_number == 1) {
                            mCurrentView = mSpecial2;
                        } else if (special_button_number == 2) {
                            mCurrentView = mSpecial3;
                        }
                        mInputView.setKeyboard(mCurrentView);

                        if(TALKBACK){
                            tts.speak("기호", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        mSpacesViews.setKeyboard(mSpecialButtom);
                        if(CHANGE_SCREEN==true) {
                            mInputView.changeToRelativeKeyboard(false);
                        }
                    } else if (postPagerNumber == 3) {
                        if(TALKBACK){
                            tts.speak("숫자", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        // The keypad commits digits straight from onKey; the dot layout sends
                        // cells through judgeBraille instead.
                        if(NUMBER_KEYPAD){
                            mCurrentView = mNumber;
                        }
                        else{
                            mCurrentView = mWithKeyboard;
                        }
                        mInputView.setKeyboard(mCurrentView);
                        mSpacesViews.setKeyboard(mSpaces);
                        if(CHANGE_SCREEN==true) {
                            mInputView.changeToRelativeKeyboard(false);
                        }
                    }
                }
                else {
                    if (postPagerNumber == 0) {
                        isCapital = false;
                        if(TALKBACK){
                            tts.speak("english", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if (CHANGE_SCREEN == true) {
                            mCurrentView = mRelativeKeyboard;
                            mInputView.changeToRelativeKeyboard(true);
                        } else {
                            mCurrentView = mWithKeyboard;
                        }
                        mInputView.setKeyboard(mCurrentView);
                        mSpacesViews.setKeyboard(mSpaces);
                    } else if (postPagerNumber == 1) {
                        if(TALKBACK){
                            tts.speak("symbol", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        mCurrentView = mSpecial;
                        // The first symbol page opens, so its counter and label start over too.
                        special_button_number = 0;
                        special_change.label = special_change_button[0];
                        mInputView.setKeyboard(mCurrentView);
                        mSpacesViews.setKeyboard(mSpecialButtom);
                        if(CHANGE_SCREEN==true) {
                            mInputView.changeToRelativeKeyboard(false);
                        }
                    }
                    else if (postPagerNumber == 2) {
                        if(TALKBACK){
                            tts.speak("number", TextToSpeech.QUEUE_FLUSH, null);
                        }
                        if(NUMBER_KEYPAD){
                            mCurrentView = mNumber;
                        }
                        else{
                            mCurrentView = mWithKeyboard;
                        }
                        mInputView.setKeyboard(mCurrentView);
                        mSpacesViews.setKeyboard(mSpaces);
                        if(CHANGE_SCREEN==true) {
                            mInputView.changeToRelativeKeyboard(false);
                        }
                    }

                }
            }
        });

        // CHANGE_SCREEN must be read before the keyboard is chosen below, since it decides between
        // mRelativeKeyboard and mWithKeyboard.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        CHANGE_SCREEN = sp.getBoolean(PREF_CHANGE_SCREEN, false);

        mInputView = (KeyBoardView) wholeView.findViewById(R.id.keyboard1);
        mInputView.setPreviewEnabled(false);

        // With the Korean locale the first page is Hangul, which never uses relative mode, so the
        // dot layout is set regardless of CHANGE_SCREEN.
        if(country.equals("ko")) {
            mCurrentView = mWithKeyboard;
            mInputView.setKeyboard(mCurrentView);
            mInputView.changeToRelativeKeyboard(false);
        }
        else{
            if(CHANGE_SCREEN==true){
                mCurrentView = mRelativeKeyboard;
                mInputView.setKeyboard(mCurrentView);
                mInputView.changeToRelativeKeyboard(true);
            }
            else{
                mCurrentView = mWithKeyboard;
                mInputView.setKeyboard(mCurrentView);
                mInputView.changeToRelativeKeyboard(false);
            }
        }
        mInputView.setKeyboard(mCurrentView);

        mSpacesViews = (KeyBoardView) wholeView.findViewById(R.id.spaces);
        mSpacesViews.setKeyboard(mSpaces);
        mSpacesViews.setPreviewEnabled(false);

        dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels*0.5;
        // center uses the halved height; example: a 1080 x 1920 screen gives height 960 and center
        // (540, 480).
        center = new Coordinate(width / 2, height / 2);

        // Both views report to this service's onKey, so dot keys and bottom-row keys share one
        // handler.
        mInputView.setOnKeyboardActionListener(this);
        mSpacesViews.setOnKeyboardActionListener(this);

        return wholeView;
    }

    /**
     * Creates the speech engine for the locale and loads the word separator string; the engine's
     * language is set in its onInit callback, and only when initialization did not report ERROR.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        country = Locale.getDefault().getLanguage();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(country.equals("ko")){
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status != android.speech.tts.TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.KOREAN);
                    }}});

        }
        else{
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status != android.speech.tts.TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.ENGLISH);
                    }}});

        }

        mWordSeparators = getResources().getString(R.string.word_separators);
    }

    /**
     * Shuts down both the current and the previous speech engine; previousTts is still null if no
     * field was ever started.
     */
    @Override
    public void onDestroy() {
        if (previousTts != null) {
            previousTts.shutdown();
        }
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Loads every keyboard layout for the current orientation from its own XML set; any other
     * orientation value leaves the fields as they were, so they stay null if that happens on the
     * first call.
     */
    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWithKeyboard = new KeyBoard(this, R.xml.integrated_port);
            mSpaces = new KeyBoard(this, R.xml.withkey_spaces_port);
            mSpecial = new KeyBoard(this, R.xml.special_port);
            mSpecial2 = new KeyBoard(this, R.xml.special_port2);
            mSpecial3 = new KeyBoard(this, R.xml.special_port3);
            mSpecialButtom = new KeyBoard(this, R.xml.special_buttom_port);
            // special_change must be refetched whenever mSpecialButtom is rebuilt, or label
            // changes would go to a keyboard that is no longer shown.
            special_change = mSpecialButtom.getKeys().get(2);
            mRelativeKeyboard = new KeyBoard(this, R.xml.relative_port);
            mNumber= new KeyBoard(this,R.xml.number_port);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWithKeyboard = new KeyBoard(this, R.xml.integrated_land);
            mSpaces = new KeyBoard(this, R.xml.withkey_spaces_land);
            mSpecial = new KeyBoard(this, R.xml.special_land);
            mSpecial2 = new KeyBoard(this, R.xml.special_land2);
            mSpecial3 = new KeyBoard(this, R.xml.special_land3);
            mSpecialButtom = new KeyBoard(this, R.xml.special_buttom_land);
            special_change = mSpecialButtom.getKeys().get(2);
            mRelativeKeyboard = new KeyBoard(this, R.xml.relative_land);
            mNumber= new KeyBoard(this,R.xml.number_land);

        }

        }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
    }

    /**
     * Prepares each new field: swaps the pager adapter and speech engine, clears composing state,
     * reloads every preference and, for non-Korean locales, resyncs the main keyboard when
     * CHANGE_SCREEN has changed.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The pager gets the adapter built earlier, in onCreateInputView or the previous call; the
        // one built below is the one set next time.
        pager.setAdapter(wrappedAdapter);
        country=Locale.getDefault().getLanguage();
        // The engine of the last field may still be speaking the page name, so only the one
        // before it is shut down before a new one is made.
        if (previousTts != null) {
            previousTts.shutdown();
        }
        previousTts = tts;
        if(country.equals("ko")) {
            ViewPagerAdapterOfKorea adapterOfKorea= new ViewPagerAdapterOfKorea(this);
            wrappedAdapter= new InfinitePagerAdapter(adapterOfKorea);
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status != android.speech.tts.TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.KOREAN);
                    }}});

        }
        else {
            ViewPagerAdapterOfEnglish adapterOfEnglish= new ViewPagerAdapterOfEnglish(this);
            wrappedAdapter= new InfinitePagerAdapter(adapterOfEnglish);
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if(status != android.speech.tts.TextToSpeech.ERROR) {
                        tts.setLanguage(Locale.ENGLISH);
                    }}});
        }
        // Any pending composition and automaton state are dropped without being committed, so the
        // new field starts with no syllable in progress.
        mComposing.setLength(0);
        mHangulAutomata.reset();
        VIBATE = sp.getBoolean(PREF_VIBRATE_ON, false);
        // The default "1400" gives a 1.4 s wait before a cell is read.
        DELAY = Integer.valueOf(sp.getString(PREF_DELAY, "1400"));
        TALKBACK = sp.getBoolean(PREF_TALKBACK, true);
        NUMBER_KEYPAD=sp.getBoolean(PREF_NUMBER,false);
        ABBREVIATION=sp.getBoolean(PREF_ABBREVIATION,false);
        // For non-Korean locales page 0 is English, the page CHANGE_SCREEN affects, so a changed
        // preference swaps the main keyboard at once; Korean-locale pages pick it up on their next
        // page change.
        if(country.equals("ko")==false) {
            if (CHANGE_SCREEN != sp.getBoolean(PREF_CHANGE_SCREEN, false)) {
                CHANGE_SCREEN = sp.getBoolean(PREF_CHANGE_SCREEN, false);
                if (CHANGE_SCREEN == true) {
                    mCurrentView = mRelativeKeyboard;
                    mInputView.setKeyboard(mCurrentView);
                    mInputView.changeToRelativeKeyboard(true);
                } else if (CHANGE_SCREEN == false) {
                    mCurrentView = mWithKeyboard;
                    mInputView.setKeyboard(mCurrentView);
                    mInputView.changeToRelativeKeyboard(false);
                }
            }
        }
        // Re-read for every locale so judgeBraille, onKey and page changes all see the current
        // setting.
        CHANGE_SCREEN = sp.getBoolean(PREF_CHANGE_SCREEN, false);

        // Both views are told to close before the field is used.
        mSpacesViews.closing();
        mInputView.closing();
        
    }
/**
 * Loaded in onCreate from the word_separators string resource.
 */
private String mWordSeparators;
    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * Resets the page memory and the automaton when a field closes; wholeView may still be null if
     * no input view was ever created.
     */
    @Override
    public void onFinishInput() {
        postPagerNumber = 0;
        super.onFinishInput();
        mHangulAutomata.reset();

        if (wholeView != null) {
            wholeView.onFinishTemporaryDetach();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when the character for code appears in the separator string, e.g. 32 checks for a
     * space; relies on onCreate having loaded mWordSeparators.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    /**
     * Reports every multiple-key event as handled, so the default handling never runs for them.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return true;
    }

    /**
     * Press and release events are not used; dots are counted in onKey.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Handles every key from both views: delete, space (30), enter (-6) and the symbol page key
     * (-12) act at once; other codes either add a dot to the current cell or, on symbol and keypad
     * pages, are committed directly, and then runnable is scheduled.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
            if(VIBATE){
                // Vibrates for 50 ms before the key is handled.
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            }
        InputConnection ic = getCurrentInputConnection();
        // Length is taken before any branch edits mComposing.
        int mCompsedLength = mComposing.length();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if(TALKBACK) {
                if(country.equals("ko")){
                    tts.speak("지우기", TextToSpeech.QUEUE_FLUSH, null);
                }
                else {
                    tts.speak("erase", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // Delete inside a syllable drops the last character of mComposing and asks the
            // automaton for the shortened syllable; a result of -1 leaves mComposing empty,
            // clearing the composing text.
            if (mCompsedLength > 0) {
                mComposing.delete(mCompsedLength - 1, mCompsedLength);
                int deleteResult = mHangulAutomata.deleteCharacter();
                if (deleteResult != -1) {
                    mComposing.append((char) deleteResult);
                }
                ic.setComposingText(mComposing, 1);
            } else {
                // With nothing composing, one character before the cursor is removed.
                ic.deleteSurroundingText(1, 0);
            }
        } else if (primaryCode == 30) {         // 스페이스 키
            if(TALKBACK){
                if(country.equals("ko")){
                    tts.speak("스페이스", TextToSpeech.QUEUE_FLUSH, null);
                }
                else {
                    tts.speak("space", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // A pending syllable is committed in place of the space; the space itself comes only
            // when nothing is composing, so a first press finishes the syllable and a second adds
            // the space.
            if (ic != null && mComposing.length() != 0) {
                ic.commitText(mComposing, 1);
                mComposing.setLength(0);
            }
            else {
                ic.commitText(String.valueOf(' '), 1);
            }
            // The automaton is reset either way so the next jamo starts a new syllable.
            mHangulAutomata.reset();
        } else if (primaryCode == -6) {         // 엔터 키
            if(TALKBACK){
                if(country.equals("ko")){
                    tts.speak("엔터", TextToSpeech.QUEUE_FLUSH, null);
                }
                else {
                    tts.speak("enter", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // The pending syllable is committed before the newline so it stays ahead of it.
            if (mComposing.length() != 0) {
                ic.commitText(mComposing, 1);
                mComposing.setLength(0);
            }
            ic.commitText(String.valueOf('\n'), 1);
            mHangulAutomata.reset();
        }
        //  특수키 '다음' 버튼
        else if (primaryCode == -12) {
            if(TALKBACK){
                if(country.equals("ko")){
                    tts.speak("다음", TextToSpeech.QUEUE_FLUSH, null);
                }
                else{
                    tts.speak("next", TextToSpeech.QUEUE_FLUSH, null);
                }
            }
            // Steps 0 → 1 → 2 → 0, and the label becomes 1/3, 2/3 or 3/3 to match.
            if (special_button_number == 2) {
                special_button_number = 0;
            } else {
                special_button_number++;
            }
            special_change.label = special_change_button[special_button_number];


            /*
             * 다음 버튼을 누를 때 마다 Keyboard를 변경해준다.
             */
            if (special_button_number == 0) {
                mCurrentView = mSpecial;
            } else if (special_button_number == 1) {
                mCurrentView = mSpecial2;
            } else if (special_button_number == 2) {
                mCurrentView = mSpecial3;
            }
            mInputView.setKeyboard(mCurrentView);
        }

        else {
            // Keys of the main view's current keyboard, whose first six are the dot keys on
            // dot-layout pages.
            List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
            country=Locale.getDefault().getLanguage();
            int mode=pager.getCurrentItem();

            //나라가 한국인경우와 아닌경우를 나누어서 실행
            if(country.equals("ko")){        //한국어 기준 시스템의 경우

                                                //점자 입력 모드일때
                if((mode==0||(mode ==1&&CHANGE_SCREEN==false)||(mode==3&&NUMBER_KEYPAD==false))){
                    // These are the dot-layout pages: Hangul, English without CHANGE_SCREEN,
                    // numbers without NUMBER_KEYPAD. Each dot code lights its key and joins the
                    // sum once; example: codes 1, 2 and 8 give 11, 'd' in English or '4' in
                    // numbers. A repeated press or any other code changes nothing here.
                    if (primaryCode == 0x01 && isClicked[0] == false) {
                        keys.get(0).icon =
                                getResources().getDrawable(
                                        R.drawable.button_pushed);
                        isClicked[0] = true;
                        sumOfBrailleCode += primaryCode;
                        // invalidateKey redraws only that key, so the pressed icon shows at once.
                        mInputView.invalidateKey(0);
                    } else if (primaryCode == 2 && isClicked[1] == false) {
                        keys.get(1).icon =
                                getResources().getDrawable(
                                        R.drawable.button_pushed);
                        isClicked[1] = true;
                        sumOfBrailleCode += primaryCode;
                        mInputView.invalidateKey(1);
                    } else if (primaryCode == 4 && isClicked[2] == false) {
                        keys.get(2).icon =
                                getResources().getDrawable(
                                        R.drawable.button_pushed);
                        isClicked[2] = true;

                        sumOfBrailleCode += primaryCode;
                        mInputView.invalidateKey(2);
                    } else if (primaryCode == 8 && isClicked[3] == false) {
                        keys.get(3).icon =
                                getResources().getDrawable(
                                        R.drawable.button_pushed);
                        isClicked[3] = true;

                        sumOfBrailleCode += primaryCode;
                        mInputView.invalidateKey(3);
                    } else if (primaryCode == 16 && isClicked[4] == false) {
                        keys.get(4).icon =
                                getResources().getDrawable(
                                        R.drawable.button_pushed);
                        isClicked[4] = true;

                        sumOfBrailleCode += primaryCode;
                        mInputView.invalidateKey(4);
                    } else if (primaryCode == 32 && isClicked[5] == false) {
                        keys.get(5).icon =
                                getResources().getDrawable(
                                        R.drawable.button_pushed);
                        isClicked[5] = true;
                        sumOfBrailleCode += primaryCode;
                        mInputView.invalidateKey(5);
                        }
                    }

                    else if(mode==2){ //기호 모드일경우
                    // Symbols commit their key code as a character at once, after any pending
                    // syllable so text order is kept.
                    if(mComposing.length()!=0){
                        ic.commitText(mComposing,1);
                        mComposing.setLength(0);
                    }
                    getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                    }
                    else if(mode==3 && NUMBER_KEYPAD==true){ //숫자모드인경우
                        // Keypad digits are committed and spoken immediately, also after any
                        // pending syllable.
                        if(mComposing.length()!=0){
                                ic.commitText(mComposing, 1);
                                mComposing.setLength(0);
                            }
                        getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                        if(TALKBACK){
                            tts.speak(String.valueOf((char) primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }
                }

            else{                       //한국어 언어 설정이 아닌 시스템 언어 설졍(영어,일본어 등)의 경우
                    // Non-Korean dot-layout pages: English without CHANGE_SCREEN and numbers
                    // without NUMBER_KEYPAD; the dot handling matches the Korean-locale branch
                    // above.
                    if(mode==0&&CHANGE_SCREEN==false||mode==2&&NUMBER_KEYPAD==false) {
                        if (primaryCode == 0x01 && isClicked[0] == false) {
                            keys.get(0).icon =
                                    getResources().getDrawable(
                                            R.drawable.button_pushed);
                            isClicked[0] = true;
                            sumOfBrailleCode += primaryCode;
                            mInputView.invalidateKey(0);
                        } else if (primaryCode == 2 && isClicked[1] == false) {
                            keys.get(1).icon =
                                    getResources().getDrawable(
                                            R.drawable.button_pushed);
                            isClicked[1] = true;
                            sumOfBrailleCode += primaryCode;
                            mInputView.invalidateKey(1);
                        } else if (primaryCode == 4 && isClicked[2] == false) {
                            keys.get(2).icon =
                                    getResources().getDrawable(
                                            R.drawable.button_pushed);
                            isClicked[2] = true;

                            sumOfBrailleCode += primaryCode;
                            mInputView.invalidateKey(2);
                        } else if (primaryCode == 8 && isClicked[3] == false) {
                            keys.get(3).icon =
                                    getResources().getDrawable(
                                            R.drawable.button_pushed);
                            isClicked[3] = true;

                            sumOfBrailleCode += primaryCode;
                            mInputView.invalidateKey(3);
                        } else if (primaryCode == 16 && isClicked[4] == false) {
                            keys.get(4).icon =
                                    getResources().getDrawable(
                                            R.drawable.button_pushed);
                            isClicked[4] = true;

                            sumOfBrailleCode += primaryCode;
                            mInputView.invalidateKey(4);
                        } else if (primaryCode == 32 && isClicked[5] == false) {
                            keys.get(5).icon =
                                    getResources().getDrawable(
                                            R.drawable.button_pushed);
                            isClicked[5] = true;
                            sumOfBrailleCode += primaryCode;
                            mInputView.invalidateKey(5);

                        }
                    }

                    else if(mode==1){// 심볼모드일 경우
                        // Symbol page for other locales: the key code is committed as a character
                        // after any pending syllable.
                        if(mComposing.length()!=0){
                            ic.commitText(mComposing,1);
                            mComposing.setLength(0);
                        }
                getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                    }

                    else if(mode==2&&NUMBER_KEYPAD==true){ //숫자모드일경우
                        if(mComposing.length()!=0){
                            ic.commitText(mComposing,1);
                            mComposing.setLength(0);
                        }
                        getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
                        if(TALKBACK){
                            tts.speak(String.valueOf((char) primaryCode), TextToSpeech.QUEUE_FLUSH, null);
                        }

                    }

            }
            // The countdown starts at the first press of a cell, not the last. Later presses queue
            // extra runs that the runnable cancels, so the cell is read DELAY ms after its first dot.
            handler.postDelayed(runnable, DELAY);
        }
    }
    /**
     * Reads the finished cell: in relative mode it closes the touch gesture, judges the collected
     * coordinates and empties the list; otherwise it judges sumOfBrailleCode, resets it and
     * returns every dot key to unpressed.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            // The page is read when the cell is judged, so a page change during the wait decides
            // how the cell is read.
            int mode = pager.getCurrentItem();
            if(country.equals("ko")) {
                if (mode == 1&&CHANGE_SCREEN==true) {

                    // finishOperation runs before the coordinate list is read, and the list is
                    // cleared only after judging, so the next gesture starts from an empty list.
                    mInputView.finishOperation();
                    printCharacter(judgeBraille(mInputView.coordinate, capitalReturnValue));
                    mInputView.coordinate.clear();
                }
                else {
                    // judgeBraille reads sumOfBrailleCode directly, so the field is zeroed only
                    // after the call.
                    printCharacter(judgeBraille(mInputView.coordinate, sumOfBrailleCode));
                    sumOfBrailleCode = 0;
                    List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
                    // Icons and flags are reset only on dot-layout pages, the only pages where
                    // onKey marks them.
                    if (mode == 0 || (mode == 1 && CHANGE_SCREEN == false) || (mode == 3 && NUMBER_KEYPAD == false)) {
                        int i = 0;
                        // Walks the keys in order, clearing isClicked by position and redrawing
                        // each dot key by its code; codes 1, 2, 4, 8, 16, 32 match key indexes 0
                        // to 5.
                        for (Keyboard.Key key : keys) {
                            isClicked[i++] = false;
                            key.icon = getResources().getDrawable(R.drawable.button);
                            if (key.codes[0] == 1) {
                                mInputView.invalidateKey(0);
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
            }
            else//영어인 케이스
            {
                if(mode==0&&CHANGE_SCREEN==true){

                    mInputView.finishOperation();
                    printCharacter(judgeBraille(mInputView.coordinate,capitalReturnValue));
                    mInputView.coordinate.clear(); // 땐 순간에 실행 후 리스트의 값을 날려버린다.
                }
                else{
                    printCharacter(judgeBraille(mInputView.coordinate,sumOfBrailleCode));
                    sumOfBrailleCode = 0;
                    List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
                    if(mode==0 && CHANGE_SCREEN == false ||mode==2&&NUMBER_KEYPAD==false){
                        int i = 0;
                        for(Keyboard.Key key : keys)
                        {
                            isClicked[i++] = false;
                            key.icon =  getResources().getDrawable(R.drawable.button) ;
                            if(key.codes[0]==1){
                                mInputView.invalidateKey(0);
                            }
                            if(key.codes[0]==2){
                                mInputView.invalidateKey(1);
                            }
                            if(key.codes[0]==4){
                                mInputView.invalidateKey(2);
                            }
                            if(key.codes[0]==8){
                                mInputView.invalidateKey(3);
                            }
                            if(key.codes[0]==16){
                                mInputView.invalidateKey(4);
                            }
                            if(key.codes[0]==32){
                                mInputView.invalidateKey(5);
                            }
                        }
                    }
                }
            }

            handler.removeCallbacks(runnable);
        }
    };

    /**
     * Text and swipe callbacks are ignored; all input goes through onKey.
     */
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
}
