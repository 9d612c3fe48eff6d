/*
 * Turns a stream of typed Korean jamo and braille abbreviation syllables into composed Hangul
 * syllables, one key at a time. appendCharacter sorts each code into one of five classes: initial,
 * medial, final, or one of two abbreviation sets. It picks the next state from mCurrentState, and
 * saveCharacter then rewrites the three-slot buffer. When a syllable can grow no further,
 * saveCharacter returns the finished syllable together with the new syllable in progress.
 * deleteCharacter steps back within the syllable in progress only, using the pair and abbreviation
 * resolvers to undo one key. All of them share mCurrentState, mHangulCharBuffer, mWorkingChar and
 * the two abbreviation flags, and the abbreviation rules apply only while
 * BrailleKeyboard.ABBREVIATION is true.
 */
package dev.sh.sanghun.braille;

import android.util.Log;

import java.util.Arrays;

public class HangulAutomata {

    /**
     * Key classes found by appendCharacter: an initial consonant, a final consonant, a medial
     * vowel, one of the two syllables in PREF_YAKJA_1, or one of the syllables in PREF_YAKJA_2.
     */
    public static final int TRANS_CHO = 0;
    public static final int TRANS_JONG = 1;
    public static final int TRANS_MO = 2;
    public static final int TRANS_YAKJA1 = 3;
    public static final int TRANS_YAKJA2 = 4;

    /**
     * HANGUL_NONE means no syllable is in progress; HANGUL_BEFORE is only ever stored in
     * mBeforeState, never in mCurrentState.
     */
    public static final int HANGUL_NONE = -1;
    public static final int HANGUL_BEFORE = -2;

    /**
     * Resting states name the last slot filled in the syllable in progress; each 1/2 pair
     * separates a single jamo from a combined one (tense initial, ㅐ-compound vowel, double final).
     */
    public static final int HANGUL_CHO1 = 0;
    public static final int HANGUL_CHO2 = 1;
    public static final int HANGUL_JUNG1 = 2;
    public static final int HANGUL_JUNG2 = 3;
    public static final int HANGUL_JONG1 = 4;
    public static final int HANGUL_JONG2 = 5;

    /**
     * FINISH states pass only from appendCharacter to saveCharacter: each one commits the buffer
     * as a finished syllable, and saveCharacter at once sets mCurrentState back to CHO1, JUNG1 or
     * JONG1, so mCurrentState never holds one between calls.
     */
    public static final int HANGUL_FINISH1 = HANGUL_JONG2 + 1;
    public static final int HANGUL_FINISH2 = HANGUL_JONG2 + 2;
    public static final int HANGUL_FINISH3 = HANGUL_JONG2 + 3;
    public static final int HANGUL_FINISH4 = HANGUL_JONG2 + 4;
    public static final int HANGUL_FINISH5 = HANGUL_JONG2 + 5;

    // 초성
    private static final int[] PREF_CHO2 = {
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ',
            'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    };

    // 중성
    private static final int[] PREF_JUNG2 = {
            0x1161, 0x1162, 0x1163, 0x1164, 0x1165, 0x1166, 0x1167, 0x1168,
            0x1169, 0x116a, 0x116b, 0x116c, 0x116d, 0x116e, 0x116f, 0x1170,
            0x1171, 0x1172, 0x1173, 0x1174, 0x1175
    };

    // 종성
    private static final int[] PREF_JONG2 = {
                     0x11a8, 0x11a9, 0x11aa, 0x11ab, 0x11ac, 0x11ad, 0x11ae, 0x11af,
            0x11b0, 0x11b1, 0x11b2, 0x11b3, 0x11b4, 0x11b5, 0x11b6, 0x11b7,
            0x11b8, 0x11b9, 0x11ba, 0x11bb, 0x11bc, 0x11bd, 0x11be, 0x11bf,
            0x11c0, 0x11c1, 0x11c2
    };

    // 약자 1
    private static final int[] PREF_YAKJA_1 = {
            '가', '사'
    };

    // 약자2
    private static final int[] PREF_YAKJA_2 = {
            '억', '언', '얼', '연', '열', '영', '옥', '온',
            '옹', '운', '울', '은', '을', '인'
    };

    // 약어
    private static final int[] PREF_YAKUH = {};

    /**
     * The tables become strings so appendCharacter can test membership with String.contains on the
     * one-code-point key; the order of the initial, medial and final tables is also the index
     * order that makeHangul and resolveHangul use in the syllable formula.
     */
    private static final String mChoseong = new String(PREF_CHO2, 0, PREF_CHO2.length);
    private static final String mJungseong = new String(PREF_JUNG2, 0, PREF_JUNG2.length);
    private static final String mJongseong = new String(PREF_JONG2, 0, PREF_JONG2.length);
    private static final String mYakja1 = new String(PREF_YAKJA_1, 0, PREF_YAKJA_1.length);
    private static final String mYakja2 = new String(PREF_YAKJA_2, 0, PREF_YAKJA_2.length);

    // State는 현재 조합중인 글자
    // never, cho, jung, jung2, jong
    private int mWorkingChar;
    /**
     * State the latest transition started from, or HANGUL_BEFORE after construction and after
     * deletes that empty the syllable; reset leaves it untouched.
     */
    private int mBeforeState = HANGUL_BEFORE;
    private int mCurrentState = HANGUL_NONE;
    /**
     * Slots of the syllable in progress: [0] initial as a compatibility jamo (0x31xx), [1] medial
     * as a conjoining vowel (0x116x), [2] final as a conjoining final (0x11xx); -1 marks an empty
     * slot.
     */
    private int[] mHangulCharBuffer = new int[3];
    /**
     * Set when the syllable's ㅏ came from an abbreviation (가, 사, or an initial with implied ㅏ)
     * rather than a typed vowel; deleteCharacter reads it to decide what a backspace removes.
     */
    private boolean yakjaFlag = false;
    /**
     * Set when the vowel and final both came from one PREF_YAKJA_2 syllable, so deleteCharacter
     * removes them together.
     */
    private boolean yakja2Flag = false;

    public HangulAutomata() {
        reset();
    }

    /**
     * Clears the syllable and both flags; mBeforeState keeps its value.
     */
    public void reset() {
        this.mCurrentState = HANGUL_NONE;
        Arrays.fill(mHangulCharBuffer, -1);
        mWorkingChar = -1;
        yakjaFlag = false;
        yakja2Flag = false;
    }

    /**
     * Returns the syllable in progress: a composed syllable, a bare initial, or -1 when nothing is
     * being composed.
     */
    public int getBuffer() {
        return mWorkingChar;
    }

    public int getState() {
        return mCurrentState;
    }

    /**
     * Feeds one key to the automaton and returns a three-element array: from saveCharacter it is
     * {-1, finished syllable or -1, syllable in progress}; from stayState it is {0, -1, syllable
     * in progress} when the key is not taken in. Example with abbreviations off: ㅎ gives
     * {-1,-1,ㅎ}, then ㅏ gives {-1,-1,하}, then final ㄴ gives {-1,-1,한}, then initial ㄱ moves
     * through FINISH3 and gives {-1,한,ㄱ}.
     */
    public int[] appendCharacter(int primaryCode) {
        int c = -1;

        // The code point is wrapped as a one-character string so the contains tests below can take
        // it.
        int[] tempcode = {primaryCode};
        String strPrimaryCode = new String(tempcode,0,1);
        CharSequence cPrimaryCode = strPrimaryCode.subSequence(0, strPrimaryCode.length());
        // The typed code is logged only where debug logging is switched on for the tag.
        if (Log.isLoggable("Seeboard", Log.DEBUG)) {
            Log.d("Seeboard","fighting : " + primaryCode);
            Log.d("Seeboard","cPrimary : " + cPrimaryCode);
        }
        // 한글 판단
        if (mChoseong.contains(cPrimaryCode)) {
            c = TRANS_CHO;
        } else if (mJungseong.contains(cPrimaryCode)) {
            c = TRANS_MO;
        } else if (mJongseong.contains(cPrimaryCode)) {
            c = TRANS_JONG;
        // 약자판단
        } else if (mYakja1.contains(cPrimaryCode) && BrailleKeyboard.ABBREVIATION) {
            // The abbreviation syllables count as keys only while BrailleKeyboard.ABBREVIATION is
            // true; otherwise they fall through to stayState like any other character.
            c = TRANS_YAKJA1;
        } else if (mYakja2.contains(cPrimaryCode) && BrailleKeyboard.ABBREVIATION) {
            c = TRANS_YAKJA2;
        // 한글이 아닌 문자열 처리
        } else {
            // A code found in none of the tables leaves the state and buffer untouched.
            return stayState();
        }
        Log.d("Seeboard","c : " + c);
        // 한글 판단 2
            switch (mCurrentState) {
                // From an empty syllable, a 가 or 사 goes straight to JUNG1 because it already
                // carries a vowel, and a PREF_YAKJA_2 syllable goes to JONG1 because it already
                // carries a final.
                case HANGUL_NONE:
                    if (c == TRANS_MO) {
                        mCurrentState = HANGUL_JUNG1;
                    } else if (c == TRANS_CHO) {
                        mCurrentState = HANGUL_CHO1;
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_JUNG1;
                        yakjaFlag = true;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_JONG1;
                        yakja2Flag = true;
                    } else {
                        return stayState();
                    }
                    mBeforeState = HANGUL_NONE;
                    break;
                case HANGUL_CHO1:
                    if (c == TRANS_MO) {
                        mCurrentState = HANGUL_JUNG1;
                    } else if (c == TRANS_CHO) {
                        // 초성 두 개 조합
                        if (getChoseongPair(mHangulCharBuffer[0], primaryCode) >= 0) {
                            // Only ㅅ followed by ㄱ, ㄷ, ㅂ, ㅅ or ㅈ merges, giving ㄲ, ㄸ, ㅃ, ㅆ or ㅉ;
                            // any other second initial ends the bare first one as its own
                            // character through FINISH1.
                            mCurrentState = HANGUL_CHO2;
                        } else {
                            mCurrentState = HANGUL_FINISH1;
                        }
                    } else if (c == TRANS_JONG && isYAKJA(mHangulCharBuffer[0]) && BrailleKeyboard.ABBREVIATION) {
                        // 약자 종성처리
                        mCurrentState = HANGUL_JONG1;
                        // A final may follow a lone initial only when that initial carries an
                        // implied ㅏ (isYAKJA), e.g. ㄴ then final ㄴ gives 난.
                        yakjaFlag = true;
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        // 가사앞에 초성이 있을시 자음 처리
                        if (mHangulCharBuffer[0] == 12613) {
                            // After ㅅ, the 가 or 사 key is read as its tense form: saveCharacter
                            // turns the ㅅ into ㄲ or ㅆ, giving 까 or 싸 in the same syllable.
                            mCurrentState = HANGUL_JUNG1;
                        } else {
                            // Any other initial is committed as its own character and 가 or 사
                            // starts a new syllable.
                            mCurrentState = HANGUL_FINISH4;
                        }
                        yakjaFlag = true;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_JONG1;
                        yakja2Flag = true;
                    } else {
                        return stayState();
                    }
                    mBeforeState = HANGUL_CHO1;
                    break;
                // From a tense initial a vowel completes the syllable, and another initial always
                // starts a new character, since tense initials do not merge further.
                case HANGUL_CHO2:
                    if (c == TRANS_MO) {
                        mCurrentState = HANGUL_JUNG1;
                    } else if (c == TRANS_CHO) {
                        mCurrentState = HANGUL_FINISH1;
                    } else if (c == TRANS_JONG && mHangulCharBuffer[1] != -1) {
                        // Only a tense initial with an implied ㅏ (ㄸ, ㅃ, ㅉ) can take a final.
                        yakjaFlag = true;
                        mCurrentState = HANGUL_JONG1;
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH4;
                        yakjaFlag = true;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_JONG1;
                        yakja2Flag = true;
                    } else {
                        return stayState();
                    }
                    // 1 is the value of HANGUL_CHO2.
                    mBeforeState = 1;
                    break;
                case HANGUL_JUNG1:
                    if (c == TRANS_CHO) {
                        // Initials and finals arrive as different codes, so an initial after a
                        // vowel always begins a new syllable and nothing already composed has to
                        // be split.
                        mCurrentState = HANGUL_FINISH3;
                    } else if (c == TRANS_MO) {
                        // Only ㅑ, ㅘ, ㅜ and ㅝ followed by ㅐ combine; any other vowel ends the
                        // syllable and starts a new one through FINISH2.
                        if (getJungseongPair(mHangulCharBuffer[1], primaryCode) >= 0) {
                            mCurrentState = HANGUL_JUNG2;
                        } else {
                            mCurrentState = HANGUL_FINISH2;
                        }
                    } else if (c == TRANS_JONG) {
                        mCurrentState = HANGUL_JONG1;
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH4;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH5;
                    } else {
                        return stayState();
                    }
                    mBeforeState = HANGUL_JUNG1;
                    break;
                case HANGUL_JUNG2:
                    if (c == TRANS_CHO) {
                        mCurrentState = HANGUL_FINISH3;
                    } else if (c == TRANS_MO) {
                        mCurrentState = HANGUL_FINISH2;
                    } else if (c == TRANS_JONG) {
                        mCurrentState = HANGUL_JONG1;
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH4;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH5;
                    } else {
                        return stayState();
                    }
                    mBeforeState = HANGUL_JUNG2;
                    break;
                // After one final, a second may join as a double final; an initial or vowel starts
                // a new syllable.
                case HANGUL_JONG1:
                    if (c == TRANS_CHO) {
                        mCurrentState = HANGUL_FINISH3;
                    } else if (c == TRANS_MO) {
                        mCurrentState = HANGUL_FINISH2;
                    } else if (c == TRANS_JONG) {
                        if (getJongseongPair(mHangulCharBuffer[2], primaryCode) >= 0) {
                            mCurrentState = HANGUL_JONG2;
                        } else {
                            // A final that cannot pair with the current one is ignored and the
                            // syllable stays as it is.
                            return stayState();
                        }
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH4;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH5;
                    } else {
                        return stayState();
                    }
                    mBeforeState = HANGUL_JONG1;
                    break;
                case HANGUL_JONG2:
                    if (c == TRANS_CHO) {
                        mCurrentState = HANGUL_FINISH3;
                    } else if (c == TRANS_MO) {
                        mCurrentState = HANGUL_FINISH2;
                    } else if (c == TRANS_JONG) {
                        // A third final is never taken.
                        return stayState();
                    } else if (c == TRANS_YAKJA1 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH4;
                    } else if (c == TRANS_YAKJA2 && BrailleKeyboard.ABBREVIATION) {
                        mCurrentState = HANGUL_FINISH5;
                    } else {
                        return stayState();
                    }
                    mBeforeState = HANGUL_JONG2;
                    break;
            }

        Log.d("Seeboard","CurrentState : " + mCurrentState);
        // FINISH states reaching saveCharacter commit the old syllable; resting states only update
        // the buffer.
        return saveCharacter(mCurrentState,primaryCode);
    }

    /**
     * Applies the state chosen by appendCharacter to mHangulCharBuffer and recomputes mWorkingChar
     * with makeHangul. For FINISH states it first captures the finished syllable and resets
     * mCurrentState to the resting state of the new syllable.
     */
    private int[] saveCharacter(int state, int primaryCode) {
        int composed = -1;//조합완료된글자
        // 매 처리 State의 CurrentState 정하고 시작해야함.
        switch (state) {
            // 초성 하나 작성
            case HANGUL_CHO1: // 0
                // With abbreviations on, an initial in isYAKJA carries an implied ㅏ, so typing ㄴ
                // shows 나 at once; a later vowel overwrites slot 1.
                mHangulCharBuffer[0] = primaryCode;
                if (isYAKJA(primaryCode) && BrailleKeyboard.ABBREVIATION) {
                    mHangulCharBuffer[1] = 0x1161;
                } else {
                    mHangulCharBuffer[1] = -1;
                }
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            // 초성 두 개 조합
            case HANGUL_CHO2:// 1
                if (isYAKJA(primaryCode) && BrailleKeyboard.ABBREVIATION) {
                    mHangulCharBuffer[1] = 0x1161;
                } else {
                    mHangulCharBuffer[1] = -1;
                }
                // Slot 1 is decided by the second key, so only ㄸ, ㅃ and ㅉ (second key ㄷ, ㅂ, ㅈ) get
                // the implied ㅏ, while ㄲ and ㅆ stay bare.
                mHangulCharBuffer[0] = getChoseongPair(mHangulCharBuffer[0], primaryCode);
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            // A 가 or 사 key reaching JUNG1 rebuilds the syllable: after ㅅ it becomes the tense form
            // (까, 싸); otherwise the syllable was empty and the key supplies ㄱ or ㅅ with ㅏ.
            case HANGUL_JUNG1:// 2
                // primaryCode가 가라면
                if (primaryCode == PREF_YAKJA_1[0] && BrailleKeyboard.ABBREVIATION) {
                    // default값을 ㄱ로 가정
                    // 이전값이 ㅅ이라면
                    if (mHangulCharBuffer[0] == 12613){
                        // 된소리
                        mHangulCharBuffer[0] = 12594;
                    } else {
                        mHangulCharBuffer[0] = 12593;
                    }
                    mHangulCharBuffer[1] = 0x1161;
                // primaryCode가 사라면
                } else if (primaryCode == PREF_YAKJA_1[1] && BrailleKeyboard.ABBREVIATION) {
                    // default값을 ㅅ로 가정
                    // 이전값이 ㅅ이라면
                    if (mHangulCharBuffer[0] == 12613){
                        // 된소리
                        mHangulCharBuffer[0] = 12614;
                    } else {
                        mHangulCharBuffer[0] = 12613;
                    }
                    mHangulCharBuffer[1] = 0x1161;
                } else {
                    mHangulCharBuffer[1] = primaryCode;
                    // 이전 값이 null일때 ㅇ을 채워준다.
                    if (mHangulCharBuffer[0] == -1) {
                        // A vowel with no initial gets the silent ㅇ, which also keeps
                        // getChoseongIndex from returning -1 inside makeHangul's formula.
                        mHangulCharBuffer[0] = 12615;
                    }
                }
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            case HANGUL_JUNG2:// 3
                mHangulCharBuffer[1] = getJungseongPair(mHangulCharBuffer[1], primaryCode);
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            case HANGUL_JONG1:// 4
                if (isYAKJA2(primaryCode) && BrailleKeyboard.ABBREVIATION) {
                    // The abbreviation syllable is split into ㅇ, vowel and final, but its ㅇ is
                    // used only when no initial was typed, so ㄱ then 억 gives 걱.
                    int[] arrResolve = resolveYakja(primaryCode);
                    if (mHangulCharBuffer[0] == -1) {
                        mHangulCharBuffer[0] = 12615;
                    }
                    // ㅅ,ㅆ,ㅈ,ㅉ,ㅊ 뒤의 영은 ㅓ+ㅇ으로 처리
                    if (((mHangulCharBuffer[0] == 12613)||(mHangulCharBuffer[0] == 12614)||(mHangulCharBuffer[0] == 12616)||(mHangulCharBuffer[0] == 12617)||(mHangulCharBuffer[0] == 12618)) &&(arrResolve[1] == 4455)&&(arrResolve[2] == 4540)){
                            // For example ㅅ then 영 gives 성 rather than 셩.
                            mHangulCharBuffer[1] = 0x1165;
                            mHangulCharBuffer[2] = arrResolve[2];
                    } else {
                    mHangulCharBuffer[1] = arrResolve[1];
                    mHangulCharBuffer[2] = arrResolve[2];
                    }
                } else {
                    // Transitions into JONG1 with a plain final come after a vowel or an implied
                    // ㅏ, so only slot 2 needs filling.
                    mHangulCharBuffer[2] = primaryCode;
                }
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            case HANGUL_JONG2:// 5
                // Replaces the single final with the double final, e.g. ㄹ then ㄱ gives ㄺ.
                mHangulCharBuffer[2] = getJongseongPair(mHangulCharBuffer[2], primaryCode);
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            // 초성 뒤에 합칠 수 없는 초성이 들어왔을때 상태
            case HANGUL_FINISH1: // 6
                // FINISH1: the bare first initial is committed as it is (makeHangul returns slot 0
                // when slot 1 is empty), and the new initial starts over in CHO1.
                mCurrentState = HANGUL_CHO1;
                composed = makeHangul(mHangulCharBuffer);
                mHangulCharBuffer[0] = primaryCode;
                // 새 초성이 약자 초성이라면 ㅏ를 채운다.
                if (isYAKJA(primaryCode) && BrailleKeyboard.ABBREVIATION) {
                    mHangulCharBuffer[1] = 0x1161;
                // 그게 아니면 중성을 비워둔다.
                } else {
                    mHangulCharBuffer[1] = -1;
                }

                mHangulCharBuffer[2] = -1;
                mWorkingChar = makeHangul(mHangulCharBuffer);
                yakjaFlag = false;
                yakja2Flag = false;
                break;
            // 새 글자의 모음이 들어왔을때 상태
            case HANGUL_FINISH2: // 7
                // FINISH2: the whole syllable is committed and the vowel starts a new one behind
                // the silent ㅇ, e.g. 가 then ㅗ gives 가 finished and 오 in progress.
                mCurrentState = HANGUL_JUNG1;
                // 조합된 글자를 받아온다.
                composed = makeHangul(mHangulCharBuffer);
                // 초성에 ㅇ을 채운다.
                mHangulCharBuffer[0] = 12615;
                // 중성에 primaryCode삽입
                mHangulCharBuffer[1] = primaryCode;
                mHangulCharBuffer[2] = -1;
                mWorkingChar = makeHangul(mHangulCharBuffer);
                yakjaFlag = false;
                yakja2Flag = false;
                break;
            // 중성이나 종성 뒤에 초성이 들어왔을때.
            case HANGUL_FINISH3: // 8
                // FINISH3: a new initial after a vowel or final commits the syllable; the
                // implied-ㅏ rule applies to the new initial as in CHO1.
                mCurrentState = HANGUL_CHO1;
                // 조합된 글자를 받아온다.
                composed = makeHangul(mHangulCharBuffer);
                // 새 글자의 초성
                mHangulCharBuffer[0] = primaryCode;
                if(isYAKJA(primaryCode) && BrailleKeyboard.ABBREVIATION) mHangulCharBuffer[1] = 0x1161;
                else mHangulCharBuffer[1] = -1;
                mHangulCharBuffer[2] = -1;
                mWorkingChar = makeHangul(mHangulCharBuffer);
                yakjaFlag = false;
                yakja2Flag = false;
                break;
            case HANGUL_FINISH4: // 9 가사처리
                // FINISH4: 가 or 사 after a complete syllable or an unmergeable initial commits that
                // and starts 가 or 사 in JUNG1 with yakjaFlag set.
                mCurrentState = HANGUL_JUNG1;
                mBeforeState = HANGUL_NONE;
                // 조합된 글자를 받아온다.
                composed = makeHangul(mHangulCharBuffer);
                // 가는 ㄱ, 사는 ㅅ을 초성으로
                if (primaryCode == PREF_YAKJA_1[0]) {
                    mHangulCharBuffer[0] = 0x3131;
                }  else if (primaryCode == PREF_YAKJA_1[1]) {
                    mHangulCharBuffer[0] = 0x3145;
                }
                mHangulCharBuffer[1] = 0x1161;
                mHangulCharBuffer[2] = -1;
                mWorkingChar = makeHangul(mHangulCharBuffer);
                yakjaFlag = true;
                yakja2Flag = false;
                break;
            case HANGUL_FINISH5: // 10 ㅇ+약자처리
                // FINISH5: a PREF_YAKJA_2 syllable after a vowel or final commits the old syllable
                // and takes the abbreviation whole, with ㅇ as its initial, in JONG1.
                mCurrentState = HANGUL_JONG1;
                mBeforeState = HANGUL_NONE;
                // 조합된 글자를 받아온다.
                composed = makeHangul(mHangulCharBuffer);
                // 약자를 초성, 중성, 종성으로 나눈다.
                int[] arrResolve = resolveYakja(primaryCode);
                mHangulCharBuffer[0] = arrResolve[0];
                mHangulCharBuffer[1] = arrResolve[1];
                mHangulCharBuffer[2] = arrResolve[2];
                // The key is itself a complete syllable, so it is shown directly instead of being
                // rebuilt by makeHangul.
                mWorkingChar = primaryCode;
                yakja2Flag = true;
                break;
        }
        // Index 0 stays -1 here while stayState puts 0 there, which lets a caller tell an ignored
        // key apart.
        int[] saveChar = {-1,-1,-1};
        saveChar[1] = composed;
        saveChar[2] = mWorkingChar;
        return saveChar;

    }

    /**
     * Removes the last piece of the syllable in progress and returns the new mWorkingChar;
     * finished syllables are never touched, and since there is no case for HANGUL_NONE such a call
     * changes nothing.
     */
    public int deleteCharacter() {

        switch (mCurrentState) {
            case HANGUL_CHO1:
                mCurrentState = HANGUL_NONE;
                mHangulCharBuffer[0] = -1;
                mHangulCharBuffer[1] = -1;
                mWorkingChar = -1;
                break;
            case HANGUL_CHO2:
                mCurrentState = HANGUL_CHO1;
                // CHO2 is reached only through getChoseongPair, whose first key is always ㅅ, so ㅅ
                // is what remains.
                mHangulCharBuffer[0] = 12613;
                mHangulCharBuffer[1] = -1;
                mWorkingChar = 12613;
                break;
            // What a backspace on a vowel does depends on where the vowel came from: a lone 가 or 사
            // key, a tense 까 or 싸, or a typed vowel.
            case HANGUL_JUNG1:
                // 가, 사 약자만 입력된 경우
                if(((makeHangul(mHangulCharBuffer) == 44032)|| (makeHangul(mHangulCharBuffer) == 49324))
                        && (yakjaFlag == true)&&(BrailleKeyboard.ABBREVIATION)){
                    // 약자로 누적된 글자를 모두 지움
                    mHangulCharBuffer[0] = -1;
                    mHangulCharBuffer[1] = -1;
                    mHangulCharBuffer[2] = -1;
                    mWorkingChar = makeHangul(mHangulCharBuffer);
                    yakjaFlag = false;
                    mCurrentState = HANGUL_NONE;
                    mBeforeState = HANGUL_BEFORE;
                    break;
                }
                // 까, 싸가 지워지는 경우
                else if ( ((makeHangul(mHangulCharBuffer) == 44620)||(makeHangul(mHangulCharBuffer) == 49912))
                            && (BrailleKeyboard.ABBREVIATION)) {
                    // 약자가 있었을 경우 초성 ㅅ만 남김
                    if (yakjaFlag == true) {
                        // ㅅ then 가 or 사 made this syllable, so backspace returns to the ㅅ that was
                        // typed.
                        mHangulCharBuffer[0] = 12613;
                        mCurrentState = HANGUL_CHO1;
                        mBeforeState = HANGUL_NONE;
                        yakjaFlag = false;
                    } else {// 약자가 없었을경우 된소리 초성만 남김
                        if(makeHangul(mHangulCharBuffer) == 44620){
                            // Without the flag the tense initial was typed as ㅅ plus a consonant,
                            // so it is kept and the state returns to CHO2.
                            mHangulCharBuffer[0] = 12594;
                        }
                        if(makeHangul(mHangulCharBuffer) == 49912){
                            mHangulCharBuffer[0] = 12614;
                        }
                        mCurrentState = HANGUL_CHO2;
                        mBeforeState = HANGUL_CHO1;
                    }
                    mHangulCharBuffer[1] = -1;
                    mHangulCharBuffer[2] = -1;
                    mWorkingChar = mHangulCharBuffer[0];
                    break;
                }
                // 그 외의 경우
                else {// 초성은 찍힌 자모에 따라 다르게 처리
                    // 초성이 약자초성 or 약자초성의 된소리(ㄸ, ㅃ, ㅉ)라면
                    if((isYAKJA(mHangulCharBuffer[0]) || isYAKJA(resolveChoseongPair(mHangulCharBuffer[0])[1])) &&
                            (BrailleKeyboard.ABBREVIATION)){
                        // A typed vowel over an implied-ㅏ initial falls back to that ㅏ, e.g. ㄴ
                        // then ㅗ (노) becomes 나; resolveChoseongPair lets ㄸ, ㅃ and ㅉ qualify
                        // through their second key.
                        mHangulCharBuffer[1] = 0x1161;
                    // 중성을 -1로 만들어줌
                    } else {
                        mHangulCharBuffer[1] = -1;
                    }
                    if(mHangulCharBuffer[0] == 12615) { // 초성에 ㅇ만 들어올시 다지움
                        // A vowel typed with no initial had the silent ㅇ added, so removing the
                        // vowel leaves nothing.
                        mCurrentState = HANGUL_NONE;
                        mBeforeState = HANGUL_BEFORE;
                        mWorkingChar = -1;
                    // 초성-초성체제이면 초성-초성으로
                    } else {
                        // Whether slot 0 holds a tense initial tells CHO2 from CHO1, matching the
                        // state appendCharacter would have reached.
                        if(isChoseongPair(mHangulCharBuffer[0])){
                            mCurrentState = HANGUL_CHO2;
                        } else {
                            mCurrentState = HANGUL_CHO1;
                        }
                        mBeforeState = HANGUL_NONE;
                        mWorkingChar = makeHangul(mHangulCharBuffer);
                    }
                    break;
                }
            case HANGUL_JUNG2:
                mCurrentState = HANGUL_JUNG1;
                // Keeps the vowel typed first, e.g. ㅒ goes back to ㅑ.
                int[] arrResolve = resolveJungseongPair(mHangulCharBuffer[1]);
                mHangulCharBuffer[1] = arrResolve[0];
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            case HANGUL_JONG1:
                // The vowel and final came together from one PREF_YAKJA_2 key, so both go; whether
                // the initial stays depends on whether it was typed.
                if((yakja2Flag == true)&&(BrailleKeyboard.ABBREVIATION)){
                    if(mHangulCharBuffer[0] == 12615 /*ㅇ*/){
                        // Slot 0 holding ㅇ here means saveCharacter supplied it because no initial
                        // was typed, so the syllable empties.
                        mHangulCharBuffer[0] = -1;
                        mHangulCharBuffer[1] = -1;
                    } else if ((mHangulCharBuffer[0] == 12593 /*ㄱ*/)||(mHangulCharBuffer[0] == 12594 /*ㄲ*/)
                        ||(mHangulCharBuffer[0] == 12601 /*ㄹ*/)||(mHangulCharBuffer[0] == 12613 /*ㅅ*/)
                        ||(mHangulCharBuffer[0] == 12614 /*ㅆ*/)||(mHangulCharBuffer[0] == 12618 /*ㅊ*/)) {
                        // For ㄱ, ㄲ, ㄹ, ㅅ, ㅆ and ㅊ the vowel is emptied. Every other initial gets ㅏ
                        // back.
                        mHangulCharBuffer[1] = -1;
                    } else {
                        mHangulCharBuffer[1] = 0x1161;
                    }
                    mHangulCharBuffer[2] = -1;

                    // The next state follows the initial that is kept: tense, none, or single.
                    if (isChoseongPair(mHangulCharBuffer[0])) {
                        mCurrentState = HANGUL_CHO2;
                    } else if (mHangulCharBuffer[0] == -1) {
                        mCurrentState = HANGUL_NONE;
                    } else {
                        mCurrentState = HANGUL_CHO1;
                    }
                    yakja2Flag = false;
                } else {
                    // A typed final is dropped and the state returns to the vowel level; a ㅏ that
                    // came with an implied-ㅏ initial goes back to CHO1 or CHO2, so 난 (ㄴ, final ㄴ)
                    // returns to 나 and a following vowel replaces the ㅏ.
                    if(isJungseongPair(mHangulCharBuffer[1])) {
                        mCurrentState = HANGUL_JUNG2;
                    } else if((mHangulCharBuffer[1] == 0x1161)&&(yakjaFlag)&&
                            ((isYAKJA(mHangulCharBuffer[0]) || isChoseongPair(mHangulCharBuffer[0])))){
                        if(isChoseongPair(mHangulCharBuffer[0])){
                            mCurrentState = HANGUL_CHO2;
                        } else {
                            mCurrentState = HANGUL_CHO1;
                        }
                    } else {
                        mCurrentState = HANGUL_JUNG1;
                    }
                    mHangulCharBuffer[2] = -1;
                }
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
            case HANGUL_JONG2:
                // Keeps the first final, e.g. ㄺ goes back to ㄹ.
                mCurrentState = HANGUL_JONG1;
                int[] JongResolve = resolveJongseongPair(mHangulCharBuffer[2]);
                mHangulCharBuffer[2] = JongResolve[0];
                mWorkingChar = makeHangul(mHangulCharBuffer);
                break;
        }
        return mWorkingChar;
    }

    /**
     * Result for a key that is not taken in: index 0 is 0, nothing is finished, and the syllable
     * in progress is unchanged.
     */
    private int[] stayState(){
        int[] stayStateBuffer = {0,-1,mWorkingChar};
        return stayStateBuffer;
    }

    /**
     * Initials that carry an implied ㅏ under abbreviation are ㄴ, ㄷ, ㅁ, ㅂ, ㅈ, ㅋ, ㅌ, ㅍ and ㅎ; ㄱ, ㄹ,
     * ㅅ, ㅇ, ㅊ and the tense initials are not among them.
     */
    private boolean isYAKJA(int primaryCode){
        if ((primaryCode == 0x3134 /*ㄴ*/)||(primaryCode == 0x3137 /*ㄷ*/)
                ||(primaryCode == 0x3141)/*ㅁ*/||(primaryCode == 0x3142)/*ㅂ*/
                ||(primaryCode == 0x3148)/*ㅈ*/||(primaryCode == 0x314b)/*ㅋ*/
                ||(primaryCode == 0x314c)/*ㅌ*/||(primaryCode == 0x314d)/*ㅍ*/
                ||(primaryCode == 0x314e)/*ㅎ*/){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the key with each of the 14 entries of PREF_YAKJA_2.
     */
    private boolean isYAKJA2(int primaryCode){
        if ((primaryCode == PREF_YAKJA_2[0]) || (primaryCode == PREF_YAKJA_2[1])
                || (primaryCode == PREF_YAKJA_2[2]) || (primaryCode == PREF_YAKJA_2[3])
                || (primaryCode == PREF_YAKJA_2[4]) || (primaryCode == PREF_YAKJA_2[5])
                || (primaryCode == PREF_YAKJA_2[6]) || (primaryCode == PREF_YAKJA_2[7])
                || (primaryCode == PREF_YAKJA_2[8]) || (primaryCode == PREF_YAKJA_2[9])
                || (primaryCode == PREF_YAKJA_2[10]) || (primaryCode == PREF_YAKJA_2[11])
                || (primaryCode == PREF_YAKJA_2[12]) || (primaryCode == PREF_YAKJA_2[13]) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns {syllable in progress, the given code, -1} and clears the automaton; the state
     * argument is not read.
     */
    private int[] saveUnknownCharacter(int state, int primaryCode) {
        int[] saveChar = {-1,-1,-1};
        saveChar[0] = mWorkingChar;
        saveChar[1] = primaryCode;
        reset();
        return saveChar;

    }

    /**
     * Builds one code point from the buffer. With slot 1 empty it returns slot 0 unchanged, a bare
     * initial or -1. Otherwise it applies 0xAC00 + initial*588 + vowel*28 + final, where final is
     * the PREF_JONG2 index plus 1, or 0 when slot 2 is empty.
     */
    private int makeHangul(int[] hangulChar) {
        int rst = -1;
        if (hangulChar.length != 3) {
            rst = -1;
        } else {
            if (hangulChar[1] == -1) {
                rst = hangulChar[0];
            } else {
                // Example: ㅎ (index 18), ㅏ (index 0) and ㄴ (index 3) give 0xAC00 + 18*588 + 0 + 4
                // = 0xD55C, which is 한.
                rst = 0xAC00 + getChoseongIndex(hangulChar[0]) * 21 * 28 + getJungseongIndex(hangulChar[1]) * 28 + ((-1 != hangulChar[2]) ? getJongseongIndex(hangulChar[2]) + 1 : 0);
            }
        }
        return rst;
    }

    /**
     * Splits a precomposed syllable into initial, vowel and final codes by reversing makeHangul's
     * formula; a remainder of 0 leaves the final at -1. Example: 0xD55C - 0xAC00 = 10588, and
     * 10588 % 28 = 4 gives PREF_JONG2[3]. Then 10588 / 28 = 378, 378 % 21 = 0 gives ㅏ, and 378 /
     * 21 = 18 gives ㅎ.
     */
    private static int[] resolveHangul(int hangul) {
        int hangul_char = hangul;
        int [] rst = {-1,-1,-1};
        int modifiedHangulCode = hangul_char - 0xAC00;
        if(modifiedHangulCode % 28 != 0) {
            rst[2] = PREF_JONG2[modifiedHangulCode % 28 - 1];
        }
        modifiedHangulCode /= 28;
        // For these two syllables the vowel slot is left empty, so only the initial comes back.
        if ((hangul == 0xac00)||(hangul == 0xc0ac)){
            rst[1] = -1;
        } else {
            rst[1] = PREF_JUNG2[modifiedHangulCode % 21];
        }
        rst[0] = PREF_CHO2[modifiedHangulCode / 21];
        return rst;

    }

    /**
     * Linear lookup returning the table index, or -1 for a code not in the table; the medial and
     * final lookups below work the same way.
     */
    private int getChoseongIndex(int primaryCode) {
        int rst = -1;
        for (int i = 0; i < PREF_CHO2.length; i++) {
            if (primaryCode == PREF_CHO2[i]) {
                rst = i;
                break;
            }
        }
        return rst;
    }

    private int getJungseongIndex(int primaryCode) {
        int rst = -1;
        for (int i = 0; i < PREF_JUNG2.length; i++) {
            if (primaryCode == PREF_JUNG2[i]) {
                rst = i;
                break;
            }
        }
        return rst;
    }

    private int getJongseongIndex(int primaryCode) {
        int rst = -1;
        for (int i = 0; i < PREF_JONG2.length; i++) {
            if (primaryCode == PREF_JONG2[i]) {
                rst = i;
                break;
            }
        }
        return rst;
    }


    /**
     * Returns true if parameter is Choseong pair character. 초성이 2개 연달아 놓였을때 쓰는 상수.
     * @param pchar primary character
     * @return true
     */
    private static boolean isChoseongPair (int pchar)
    {
        // The five codes are exactly the results getChoseongPair can return.
        boolean rst = false;
        switch (pchar) {
            case 0x3132 : // ㄲ
            case 0x3138 : // ㄸ
            case 0x3143 : // ㅃ
            case 0x3146 : // ㅆ
            case 0x3149 : // ㅉ
                rst = true;
                break;
        }
        return rst;
    }

    /**
     * Returns true if parameter is Jungseong pair character.
     * @param pchar primary character
     * @return true
     */
    private static boolean isJungseongPair (int pchar)
    {
        // The four codes are exactly the results getJungseongPair can return.
        boolean rst = false;
        switch (pchar) {
            case 0x1164 : // ㅒ
            case 0x116b : // ㅙ
            case 0x1170 : // ㅞ
            case 0x1171 : // ㅟ
                rst = true;
                break;
        }
        return rst;
    }

    /**
     * Returns true  if parameter is Jongseong pair character.
     * @param pchar primary character
     * @return true
     */
    private static boolean isJongseongPair (int pchar)
    {
        // The twelve codes are exactly the results getJongseongPair can return.
        boolean rst = false;
        switch (pchar) {
            case 0x11a9 : // ㄲ
            case 0x11aa : // ㄳ
            case 0x11ac : // ㄵ
            case 0x11ad : // ㄶ
            case 0x11b0 : // ㄺ
            case 0x11b1 : // ㄻ
            case 0x11b2 : // ㄼ
            case 0x11b3 : // ㄽ
            case 0x11b4 : // ㄾ
            case 0x11b5 : // ㄿ
            case 0x11b6 : // ㅀ
            case 0x11b9 : // ㅄ
                rst = true;
                break;
        }
        return rst;
    }
    /**
     * Inverse of getChoseongPair: [0] is ㅅ and [1] is the consonant typed after it; any other code
     * gives {-1,-1}.
     */
    private static int[] resolveChoseongPair(int pchar){

        int[] rst = new int[2];
        switch (pchar){

            case 0x3132 : rst[0] = 0x3145; rst[1] = 0x3131; break; //ㄲ = ㅅㄱ
            case 0x3138 : rst[0] = 0x3145; rst[1] = 0x3137; break; //ㄸ = ㅅㄷ
            case 0x3143 : rst[0] = 0x3145; rst[1] = 0x3142; break; //ㅃ = ㅅㅂ
            case 0x3146 : rst[0] = 0x3145; rst[1] = 0x3145; break; //ㅆ = ㅅㅅ
            case 0x3149 : rst[0] = 0x3145; rst[1] = 0x3148; break; //ㅉ = ㅅㅈ
            default : rst[0] = -1; rst[1] = -1;
        }
        return rst;
    }

    /**
     * Inverse of getJungseongPair; deleteCharacter uses only [0], the vowel typed first.
     */
    private static int[] resolveJungseongPair(int pchar){
        int[] rst = new int[2];
        switch (pchar){
            case 0x1164 : rst[0] = 0x1163; rst[1] = 0x1162; break;  //ㅒ = ㅑㅐ
            case 0x116b : rst[0] = 0x116a; rst[1] = 0x1162; break;  //ㅙ = ㅘㅐ
            case 0x1170 : rst[0] = 0x116f; rst[1] = 0x1162; break;  //ㅞ = ㅝㅐ
            case 0x1171 : rst[0] = 0x116e; rst[1] = 0x1162; break;  //ㅟ = ㅜㅐ
            default : rst[0] = -1; rst[1] = -1;
        }
        return rst;
    }

    /**
     * Inverse of getJongseongPair; deleteCharacter uses only [0], the final typed first.
     */
    private static int[] resolveJongseongPair(int pchar){
        int[] rst = new int[2];
        switch (pchar){
            case 0x11b0 : rst[0] = 0x11af; rst[1] = 0x11a8; break;  //ㄺ = ㄹㄱ
            case 0x11b1 : rst[0] = 0x11af; rst[1] = 0x11b7; break;  //ㄻ = ㄹㅁ
            case 0x11b2 : rst[0] = 0x11af; rst[1] = 0x11b8; break;  //ㄼ = ㄹㅂ
            case 0x11b3 : rst[0] = 0x11af; rst[1] = 0x11ba; break;  //ㄽ = ㄹㅅ
            case 0x11b4 : rst[0] = 0x11af; rst[1] = 0x11c0; break;  //ㄾ = ㄹㅌ
            case 0x11b5 : rst[0] = 0x11af; rst[1] = 0x11c1; break;  //ㄿ = ㄹㅍ
            case 0x11b6 : rst[0] = 0x11af; rst[1] = 0x11c2; break;  //ㅀ = ㄹㅎ
            case 0x11a9 : rst[0] = 0x11a8; rst[1] = 0x11a8; break;  //ㄲ = ㄱㄱ
            case 0x11aa : rst[0] = 0x11a8; rst[1] = 0x11ba; break;  //ㄳ = ㄱㅅ
            case 0x11ac : rst[0] = 0x11ab; rst[1] = 0x11bd; break;  //ㄵ = ㄴㅈ
            case 0x11ad : rst[0] = 0x11ab; rst[1] = 0x11c2; break;  //ㄶ = ㄴㅎ
            case 0x11b9 : rst[0] = 0x11b8; rst[1] = 0x11ba; break;  //ㅄ = ㅂㅅ
            default : rst[0] = -1; rst[1] = -1;
        }
        return rst;
    }

    /**
     * Maps each PREF_YAKJA_2 syllable to ㅇ, its vowel and its final; a code outside that set gives
     * all -1.
     */
    private static int[] resolveYakja (int pchar){
        int[] rst = new int[3];
        rst[0] = 0x3147; //ㅇ
        switch (pchar){
            case  0xc5b5 : rst[1] = 0x1165; rst[2] = 0x11a8; break; //억  ㅓㄱ
            case  0xc5b8 : rst[1] = 0x1165; rst[2] = 0x11ab; break; //언  ㅓㄴ
            case  0xc5bc : rst[1] = 0x1165; rst[2] = 0x11af; break; //얼  ㅓㄹ
            case  0xc5f0 : rst[1] = 0x1167; rst[2] = 0x11ab; break; //연  ㅕㄴ
            case  0xc5f4 : rst[1] = 0x1167; rst[2] = 0x11af; break; //열  ㅕㄹ
            case  0xc601 : rst[1] = 0x1167; rst[2] = 0x11bc; break; //영  ㅕㅇ
            case  0xc625 : rst[1] = 0x1169; rst[2] = 0x11a8; break; //옥  ㅗㄱ
            case  0xc628 : rst[1] = 0x1169; rst[2] = 0x11ab; break; //온  ㅗㄴ
            case  0xc639 : rst[1] = 0x1169; rst[2] = 0x11bc; break; //옹  ㅗㅇ
            case  0xc6b4 : rst[1] = 0x116e; rst[2] = 0x11ab; break; //운  ㅜㄴ
            case  0xc6b8 : rst[1] = 0x116e; rst[2] = 0x11af; break; //울  ㅜㄹ
            case  0xc740 : rst[1] = 0x1173; rst[2] = 0x11ab; break; //은  ㅡㄴ
            case  0xc744 : rst[1] = 0x1173; rst[2] = 0x11af; break; //을  ㅡㄹ
            case  0xc778 : rst[1] = 0x1175; rst[2] = 0x11ab; break; //인  ㅣㄴ
            default : rst[0] = -1; rst[1] = -1; rst[2] = -1;
        }
        return rst;
    }


    // 된소리표(ㅅ) 뒤의 초성을 된소리로 합친다.
    private static int getChoseongPair(int choseong, int code) {
        // Merges only after ㅅ, e.g. ㅅ then ㄷ gives ㄸ; any other pair returns -1.
        if (choseong == 0x3145) { // ㅅ
            switch(code) {
                case 0x3131: // ㄱ
                    return 0x3132;
                case 0x3137: // ㄷ
                    return 0x3138;
                case 0x3142: // ㅂ
                    return 0x3143;
                case 0x3145: // ㅅ
                    return 0x3146;
                case 0x3148: // ㅈ
                    return 0x3149;
            }
        }
        return -1;
    }

    /**
     * 중성 뒤에 ㅐ가 오면 합쳐진 중성으로 변한다.
     * @param jungseong
     * @param code 뒤에 오는 중성
     * @return 합쳐진 중성, 없으면 -1
     */
    private static int getJungseongPair(int jungseong, int code) {
        // Each case needs ㅐ as the second vowel; here ㅜ followed by ㅐ yields ㅟ (0x1171).
        switch(jungseong) {
            case 0x1163: // ㅑ
                if (code == 0x1162)
                    return 0x1164;
                break;
            case 0x116A: // ㅘ
                if (code == 0x1162)
                    return 0x116B;
                break;
            case 0x116E: // ㅜ
                if (code == 0x1162)
                    return 0x1171;
                break;
            case 0x116F: // ㅝ
                if (code == 0x1162)
                    return 0x1170;
                break;
        }
        return -1;
    }

    /**
     * 종성 두 개를 겹받침으로 합친다.
     * @param jongseong 앞 종성
     * @param code 뒤 종성
     * @return 겹받침, 없으면 -1
     */
    private static int getJongseongPair(int jongseong, int code) {
        // Builds a double final from the first final plus a second, e.g. ㄴ then ㅎ gives ㄶ; an
        // unlisted pair returns -1, which appendCharacter treats as an ignored key.
        switch(jongseong) {
            case 0x11a8: // ㄱ
                if (code == 0x11a8) {
                    return 0x11a9;
                } else if (code == 0x11ba) {
                    return 0x11aa;
                }
                break;
            case 0x11ab: // ㄴ
                if (code == 0x11bd)
                    return 0x11ac;
                else if (code == 0x11c2)
                    return 0x11ad;
                break;
            case 0x11af: // ㄹ
                if (code == 0x11a8) return 0x11b0;
                else if (code == 0x11b7) return 0x11b1;
                else if (code == 0x11b8) return 0x11b2;
                else if (code == 0x11ba) return 0x11b3;
                else if (code == 0x11c0) return 0x11b4;
                else if (code == 0x11c1) return 0x11b5;
                else if (code == 0x11c2) return 0x11b6;
                break;
            case 0x11b8: // ㅂ
                if (code == 0x11ba)
                    return 0x11b9;
                break;

        }
        return -1;
    }

}
