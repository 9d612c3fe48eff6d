/*
 * Composes Hangul syllables one key at a time for a keyboard. appendCharacter classifies each code
 * point as an initial consonant (compatibility jamo), a vowel or final (conjoining jamo), or,
 * while WithKeyBoard.ABBREVIATION is true, an abbreviation syllable, then steps a state machine
 * held in mCurrentState. saveCharacter applies the new state to the three-slot buffer, hands back
 * the finished syllable when a FINISH state is reached, and rebuilds mWorkingChar through
 * makeHangul. deleteCharacter walks the same state and buffer back one key, using yakjaFlag and
 * yakja2Flag to tell whether a ㅏ or a whole syllable came from an abbreviation key. All methods
 * share one instance's buffer, state and flags, so an instance follows a single composing syllable
 * until reset clears it.
 */
package com.example.sanghun.withkey;

import android.util.Log;

import java.util.Arrays;

//전반적인 한글 오토마타 알고리즘
public class HangulAutomata {
	/**
	 * States of the composing syllable. The FINISH states are transient: saveCharacter always
	 * replaces them with CHO1, JUNG1 or JONG1, so getState never returns one, and HANGUL_BEFORE is
	 * only ever stored in mBeforeState.
	 */
	public static final int HANGUL_BEFORE = -2;
	public static final int HANGUL_NONE = -1;
	public static final int HANGUL_CHO1 = 0;
	public static final int HANGUL_CHO2 = 1;
	public static final int HANGUL_JUNG1 = 2;
	public static final int HANGUL_JUNG2 = 3;
	public static final int HANGUL_JONG1 = 4;
	public static final int HANGUL_JONG2 = 5;
	public static final int HANGUL_FINISH1 = 6;
	public static final int HANGUL_FINISH2 = 7;
	public static final int HANGUL_FINISH3 = 8;
	public static final int HANGUL_FINISH4 = 9;
	public static final int HANGUL_FINISH5 = 10;

	/**
	 * Key classes chosen in appendCharacter: initial consonant, final consonant, vowel, the 가/사
	 * abbreviation keys, and the vowel-plus-final abbreviation keys.
	 */
	public static final int TRANS_CHO = 0;
	public static final int TRANS_JONG = 1;
	public static final int TRANS_MO = 2;
	public static final int TRANS_YAKJA1 = 3;
	public static final int TRANS_YAKJA2 = 4;


	/**
	 * Nineteen initials in standard syllable order, so a position here is the initial index
	 * makeHangul multiplies by 21 * 28; ㅅ (0x3145, index 9) also acts as the marker that doubles
	 * the next initial.
	 */
	private static final int[] PREF_CHO = {0x3131, 0x3132, 0x3134, 0x3137,
			0x3138,
			0x3139, 0x3141, 0x3142, 0x3143, 0x3145,
			0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d,
			0x314e};

	/**
	 * Twenty-one vowels in syllable order; makeHangul multiplies the position by 28.
	 */
	private static final int[] PREF_JUNG = {0x1161, 0x1162, 0x1163, 0x1164,
			0x1165,
			0x1166, 0x1167, 0x1168, 0x1169, 0x116a, 0x116b, 0x116c, 0x116d,
			0x116e, 0x116f, 0x1170, 0x1171, 0x1172, 0x1173, 0x1174, 0x1175};

	/**
	 * Twenty-seven finals in syllable order; makeHangul adds position + 1 because 0 there means no
	 * final.
	 */
	private static final int[] PREF_JONG = {0x11a8, 0x11a9, 0x11aa, 0x11ab,
													/*'ㄵ'*/0x11ac, 0x11ad, 0x11ae, /*'ㄹ'*/0x11af,
													/*'ㄺ'*/0x11b0, /*'ㄻ'*/0x11b1, /*'ㄼ'*/0x11b2, /*'ㄽ'*/0x11b3, /*'ㄾ'*/0x11b4,
													/*'ㄿ'*/0x11b5, /*'ㅀ'*/0x11b6, 0x11b7, 0x11b8, /*'ㅄ'*/0x11b9, 0x11ba, 0x11bb,
													0x11bc, 0x11bd, 0x11be, 0x11bf, 0x11c0, 0x11c1, 0x11c2};

	// | 가, 사 |
	private static final int[] PREF_YAKJA_1 = {0xac00, 0xc0ac};
	// | 억, 언, 얼, 연, 열, 영, 옥, 온, 옹, 운, 울, 은, 을, 인 |
	private static final int[] PREF_YAKJA_2 = {0xc5b5, 0xc5b8, 0xc5bc, 0xc5f0,
			0xc5f4, 0xc601, 0xc625, 0xc628, 0xc639, 0xc6b4, 0xc6b8, 0xc740,
			0xc744, 0xc778};
	private static final int[] PREF_YAKUH = {};

	/**
	 * Each table is kept as a String so contains() can classify a one-character key by membership.
	 */
	private static final String mChoseong = new String(PREF_CHO, 0,
			PREF_CHO.length);
	private static final String mJungseong = new String(PREF_JUNG, 0,
			PREF_JUNG.length);
	private static final String mJongseong = new String(PREF_JONG, 0,
			PREF_JONG.length);
	private static final String mYakja1 = new String(PREF_YAKJA_1, 0,
			PREF_YAKJA_1.length);
	private static final String mYakja2 = new String(PREF_YAKJA_2, 0,
			PREF_YAKJA_2.length);

	/**
	 * Code point shown for the composing syllable: a full syllable, a lone initial, or -1 when
	 * nothing is being composed.
	 */
	private int mWorkingChar;
	/**
	 * Records the state the last accepted key moved from; abbreviation commits set HANGUL_NONE and
	 * some deletions that empty the syllable set HANGUL_BEFORE.
	 */
	private int mBeforeState = HANGUL_BEFORE;
	private int mCurrentState = HANGUL_NONE;

	// mHangulCharBuffer[0] = 초성 mHangulCharBuffer[1] = 중성 mHangulCharBuffer[2] = 종성
	// mWorkingChar 음절
	private int[] mHangulCharBuffer = new int[3];

	/**
	 * Set when a 가/사 key is typed or a final is attached straight to an initial with implied ㅏ;
	 * deleteCharacter reads it to decide whether backspace removes the whole abbreviation or falls
	 * back to the bare initial.
	 */
	private boolean yakjaFlag = false;

	/**
	 * While set, deleteCharacter in JONG1 drops the abbreviation's vowel and final together
	 * instead of only the final.
	 */
	private boolean yakja2Flag = false; // 약자(억, 언 등) 입력 여부

	public HangulAutomata() {
		reset();
	}

	/**
	 * mBeforeState is left as it is; every buffer slot becomes -1 (HANGUL_NONE).
	 */
	public void reset() {

		mCurrentState = HANGUL_NONE;
		Arrays.fill(mHangulCharBuffer, HANGUL_NONE);
		mWorkingChar = HANGUL_NONE;
		yakjaFlag = false;
		yakja2Flag = false;
	}

	/**
	 * Returns the composing syllable, not the buffer array; -1 when empty.
	 */
	public int getBuffer() {
		return mWorkingChar;
	}

	public int getState() {
		return mCurrentState;
	}

	// 소리 조합을 확인하고 조합된 문자를 output 해줌.
	public int[] appendCharacter(int primaryCode) {

		// Turns the code point into a CharSequence for the contains() tests below.
		int[] aPrimaryCode = new int[] { primaryCode };
		String strPrimaryCode = new String(new String(aPrimaryCode, 0, 1));

		CharSequence cPrimaryCode = strPrimaryCode.subSequence(0,
				strPrimaryCode.length());

		// The typed code is logged only where debug logging is switched on for the tag.
		if (Log.isLoggable("Seeboard", Log.DEBUG)) {
			Log.d("Seeboard", "fighting : " + primaryCode);
			Log.d("Seeboard", "cPrimary : " + cPrimaryCode);
		}

		int c; // 입력값 타입

		// Tables are tried in order and their sets do not overlap; abbreviation keys count only
		// while WithKeyBoard.ABBREVIATION is true, so with it off they, like any non-Hangul code,
		// go to stayState and change nothing.
		if (mChoseong.contains(cPrimaryCode))
			c = TRANS_CHO;
		else if (mJungseong.contains(cPrimaryCode))
			c = TRANS_MO;
		else if (mJongseong.contains(cPrimaryCode))
			c = TRANS_JONG;
		else if (mYakja1.contains(cPrimaryCode)
				&& WithKeyBoard.ABBREVIATION == true)
			c = TRANS_YAKJA1;
		else if (mYakja2.contains(cPrimaryCode)
				&& WithKeyBoard.ABBREVIATION == true)
			c = TRANS_YAKJA2;

		else
			return stayState();

		Log.d("Seeboard", "c" + " : " + c);

		// Picks the next state from the current state and the key class; any branch that rejects
		// the key returns stayState before mBeforeState or the buffer changes. A vowel after a
		// final goes to FINISH2, so a final is never moved onto the next syllable: 각 then ㅏ
		// commits 각 and starts 아.
		switch (mCurrentState) {
			case HANGUL_NONE:
				// A bare vowel starts JUNG1 and saveCharacter adds ㅇ; a 가/사 key starts JUNG1 as a
				// full syllable; a vowel-plus-final key starts JONG1; a final with no syllable is
				// ignored.
				if (c == TRANS_MO)
					mCurrentState = HANGUL_JUNG1;
				else if (c == TRANS_CHO)
					mCurrentState = HANGUL_CHO1;
				else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_JUNG1;
					yakjaFlag = true;
				} else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_JONG1;
					yakja2Flag = true;
				} else
					return stayState();
				mBeforeState = HANGUL_NONE;
				break;

			case HANGUL_CHO1:
				if (c == TRANS_MO)
					mCurrentState = HANGUL_JUNG1;
				else if (c == TRANS_CHO) { // 여기서 초성 복합
					// Only ㅅ followed by ㄱ, ㄷ, ㅂ, ㅅ or ㅈ pairs, e.g. ㅅ then ㄷ gives ㄸ; any other
					// second initial commits the first one and starts over through FINISH1.
					if (getChoseongPair(mHangulCharBuffer[0], primaryCode) >= 0)// 된소리로 합쳐지는 초성이면 겹초성
						mCurrentState = HANGUL_CHO2;
					else
						mCurrentState = HANGUL_FINISH1;
				} else if (c == TRANS_JONG
						&& isYAKJA(mHangulCharBuffer[0])
						&& WithKeyBoard.ABBREVIATION == true) {
					// A final follows a lone initial only when that initial implies ㅏ, which
					// saveCharacter has already placed in the vowel slot: ㄴ then final ㄱ shows 낙.
					mCurrentState = HANGUL_JONG1;
					yakjaFlag = true;
				} else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {

					// ㅅ before 가 or 사 stays in this syllable, and JUNG1 in saveCharacter turns it
					// into 까 or 싸; after any other initial, 가/사 commits that initial and starts
					// its own syllable.
					if ((mHangulCharBuffer[0] == 0x3145)) { // | ㅅ |
						mCurrentState = HANGUL_JUNG1;
					} else
						mCurrentState = HANGUL_FINISH4;
					yakjaFlag = true;
				}
				else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					// The typed initial is kept and only the key's vowel and final are taken, e.g.
					// ㄱ then 억 gives 걱.
					mCurrentState = HANGUL_JONG1;
					yakja2Flag = true;
				} else
					return stayState();
				mBeforeState = HANGUL_CHO1;
				break;

			case HANGUL_CHO2:
				// Same as CHO1, except that a third initial never pairs further and commits
				// instead.
				if (c == TRANS_MO)
					mCurrentState = HANGUL_JUNG1;
				else if (c == TRANS_CHO)
					mCurrentState = HANGUL_FINISH1;
				else if (c == TRANS_JONG && mHangulCharBuffer[1] != -1) {
					// Only a doubled initial with an implied ㅏ (ㄸ, ㅃ, ㅉ) can take a final.
					mCurrentState = HANGUL_JONG1;
					yakjaFlag = true;
				} else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH4;
					yakjaFlag = true;
				} else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_JONG1;
					yakja2Flag = true;
				} else
					return stayState();
				mBeforeState = HANGUL_CHO2;
				break;

			case HANGUL_JUNG1:
				if (c == TRANS_MO) { // 여기서 중성 복합
					// Only ㅐ after ㅑ, ㅘ, ㅜ or ㅝ combines (into ㅒ, ㅙ, ㅟ, ㅞ); any other vowel
					// commits the syllable and starts a new one with ㅇ.
					if (getJungseongPair(mHangulCharBuffer[1], primaryCode) >= 0)
						mCurrentState = HANGUL_JUNG2;
					else
						mCurrentState = HANGUL_FINISH2;
				} else if (c == TRANS_CHO)
					mCurrentState = HANGUL_FINISH3;
				else if (c == TRANS_JONG)
					mCurrentState = HANGUL_JONG1;
				else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH4;

				} else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH5;
				} else
					return stayState();
				mBeforeState = HANGUL_JUNG1;
				break;

			case HANGUL_JUNG2:
				if (c == TRANS_MO)
					mCurrentState = HANGUL_FINISH2;
				else if (c == TRANS_CHO)
					mCurrentState = HANGUL_FINISH3;
				else if (c == TRANS_JONG)
					mCurrentState = HANGUL_JONG1;
				else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH4;
				} else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH5;
				} else
					return stayState();
				mBeforeState = HANGUL_JUNG2;
				break;
			case HANGUL_JONG1:
				if (c == TRANS_MO)
					mCurrentState = HANGUL_FINISH2;
				else if (c == TRANS_CHO)
					mCurrentState = HANGUL_FINISH3;
				else if (c == TRANS_JONG) {
					// An uncombinable second final is ignored rather than committed: ㄹ then ㄱ
					// gives ㄺ, while ㄱ then ㄴ leaves the syllable as it was.
					if (getJongseongPair(mHangulCharBuffer[2], primaryCode) >= 0)
						mCurrentState = HANGUL_JONG2;
					else
						return stayState();
				} else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH4;
				} else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH5;
				} else
					return stayState();
				mBeforeState = HANGUL_JONG1;
				break;
			// A third final is ignored; vowels, initials and abbreviation keys still commit.
			case HANGUL_JONG2:
				if (c == TRANS_MO)
					mCurrentState = HANGUL_FINISH2;
				else if (c == TRANS_CHO)
					mCurrentState = HANGUL_FINISH3;
				else if (c == TRANS_JONG)
					return stayState();
				else if (c == TRANS_YAKJA1
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH4;
				} else if (c == TRANS_YAKJA2
						&& WithKeyBoard.ABBREVIATION == true) {
					mCurrentState = HANGUL_FINISH5;
				} else
					return stayState();
				mBeforeState = HANGUL_JONG2;
				break;
			default:
				break;
		}

		Log.d("Seeboard", "CurrentState : " + mCurrentState);

		// The result is [-1, committed syllable or -1, composing syllable].
		return saveCharacter(mCurrentState, primaryCode);
	}

	// 최종출력
	private int[] saveCharacter(int state, int primaryCode) {
		// ret[0] stays -1 for an accepted key, unlike stayState's 0; ret[1] gets preB, which stays
		// -1 unless a FINISH case commits the old buffer.
		int[] ret = new int[] { -1, -1, -1 };
		int preB = HANGUL_NONE;

		switch (state) {
			case HANGUL_FINISH1:
				// 0 is HANGUL_CHO1: the old syllable goes out as preB and the key starts a new
				// one, with ㅏ implied for the same initials as in the CHO1 case.
				mCurrentState = 0;
				preB = makeHangul(mHangulCharBuffer);
				mHangulCharBuffer[0] = primaryCode;
				if (isYAKJA(primaryCode)
						&& WithKeyBoard.ABBREVIATION == true)
					mHangulCharBuffer[1] = 0x1161; // ㅏ
				else
					mHangulCharBuffer[1] = -1;
				mHangulCharBuffer[2] = -1;

				mWorkingChar = makeHangul(mHangulCharBuffer);

				yakjaFlag = false;
				yakja2Flag = false;
				break;

			case HANGUL_FINISH2:
				// 2 is HANGUL_JUNG1.
				mCurrentState = 2;
				preB = makeHangul(mHangulCharBuffer);
				mHangulCharBuffer[0] = 0x3147; // | ㅇ | 모음으로 시작하는 음절
				mHangulCharBuffer[1] = primaryCode;
				mHangulCharBuffer[2] = -1;

				mWorkingChar = makeHangul(mHangulCharBuffer);
				yakjaFlag = false;
				yakja2Flag = false;
				break;

			case HANGUL_FINISH3:
				// Same buffer setup as FINISH1; reached when an initial follows a vowel or a
				// final.
				mCurrentState = HANGUL_CHO1;
				preB = makeHangul(mHangulCharBuffer);
				mHangulCharBuffer[0] = primaryCode;
				if (isYAKJA(primaryCode)
						&& WithKeyBoard.ABBREVIATION == true)
					mHangulCharBuffer[1] = 0x1161; // ㅏ
				else
					mHangulCharBuffer[1] = -1;
				mHangulCharBuffer[2] = -1;

				mWorkingChar = makeHangul(mHangulCharBuffer);
				yakjaFlag = false;
				yakja2Flag = false;
				break;

			case HANGUL_FINISH4: // 가, 사 약자
				mCurrentState = HANGUL_JUNG1;
				mBeforeState = HANGUL_NONE;
				preB = makeHangul(mHangulCharBuffer);
				// Only 가 and 사 reach FINISH4, so one branch always sets the initial; the new
				// syllable is 가 or 사 in JUNG1 with yakjaFlag set, so one backspace removes it
				// whole.
				if (primaryCode == 0xac00) // |가|
					mHangulCharBuffer[0] = 0x3131; // |ㄱ|
				else if (primaryCode == 0xc0ac) { // |사|
					mHangulCharBuffer[0] = 0x3145; // |ㅅ|
				}
				mHangulCharBuffer[1] = 0x1161; // 중성: | ㅏ |
				mHangulCharBuffer[2] = -1;

				mWorkingChar = makeHangul(mHangulCharBuffer);
				yakjaFlag = true;
				yakja2Flag = false;
				break;

			case HANGUL_FINISH5: // 억, 언 등 약자
				mCurrentState = HANGUL_JONG1;
				mBeforeState = HANGUL_NONE;
				preB = makeHangul(mHangulCharBuffer);
				// resolveYakja yields ㅇ, vowel and final, so the buffer spells exactly the key's
				// syllable, which is why mWorkingChar can take primaryCode directly.
				int[] tmp = resolveYakja(primaryCode);
				mHangulCharBuffer[0] = tmp[0];
				mHangulCharBuffer[1] = tmp[1];
				mHangulCharBuffer[2] = tmp[2];

				mWorkingChar = primaryCode;
				yakja2Flag = true;
				break;

			case HANGUL_CHO1:
				// ㅏ is implied only for initials isYAKJA accepts, so ㄴ shows as 나 while ㄱ shows as
				// ㄱ.
				mHangulCharBuffer[0] = primaryCode;
				if (isYAKJA(primaryCode)
						&& WithKeyBoard.ABBREVIATION == true)
					mHangulCharBuffer[1] = 0x1161; // 중성: | ㅏ |
				else
					mHangulCharBuffer[1] = -1;
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			case HANGUL_CHO2:
				// The second initial is tested for implied ㅏ before the pair replaces the first,
				// so ㅅ then ㄷ becomes 따 while ㅅ then ㄱ stays ㄲ.
				if (isYAKJA(primaryCode)
						&& WithKeyBoard.ABBREVIATION == true)
					mHangulCharBuffer[1] = 0x1161; // 중성: | ㅏ |
				else
					mHangulCharBuffer[1] = -1;
				mHangulCharBuffer[0] = getChoseongPair(mHangulCharBuffer[0],
						primaryCode);
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			case HANGUL_JUNG2:
				// appendCharacter only chose JUNG2 after getJungseongPair returned a vowel, so
				// this stores the combined vowel.
				mHangulCharBuffer[1] = getJungseongPair(mHangulCharBuffer[1],
						primaryCode);
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;

			case HANGUL_JUNG1:
				// A 가 key after a lone ㅅ gives 까 and a 사 key gives 싸; arriving from HANGUL_NONE
				// the initial slot is -1, so they give 가 and 사.
				if (primaryCode == 0xac00
						&& WithKeyBoard.ABBREVIATION == true) { // 가
					if ((mHangulCharBuffer[0] == 0x3145)) // 'ㅅ'
						mHangulCharBuffer[0] = 0x3132;// 'ㄲ'
					else
						mHangulCharBuffer[0] = 0x3131;// 'ㄱ'
					mHangulCharBuffer[1] = 0x1161; // 중성: | ㅏ |
				} else if (primaryCode == 0xc0ac
						&& WithKeyBoard.ABBREVIATION == true) { // 사
					if ((mHangulCharBuffer[0] == 0x3145)) // 'ㅅ'
						mHangulCharBuffer[0] = 0x3146;// 'ㅆ'
					else
						mHangulCharBuffer[0] = 0x3145;// 'ㅅ'
					mHangulCharBuffer[1] = 0x1161; // 중성: | ㅏ |
				} else {
					// A typed vowel replaces any implied ㅏ; ㅇ is supplied only when no initial was
					// typed.
					mHangulCharBuffer[1] = primaryCode;
					if (mHangulCharBuffer[0] == -1) {
						mHangulCharBuffer[0] = 0x3147; // 초성이 없으면 'ㅇ'
					}
				}

				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			case HANGUL_JONG1:
				// The current initial is kept (or ㅇ supplied) and vowel and final come from the
				// key: a lone ㄴ (shown 나) then 운 gives 눈.
				if (isYAKJA2(primaryCode)
						&& WithKeyBoard.ABBREVIATION == true) {
					int[] yakja = resolveYakja(primaryCode);
					if (mHangulCharBuffer[0] == -1) {
						mHangulCharBuffer[0] = 0x3147; // 초성이 없으면 'ㅇ'
					}
					mHangulCharBuffer[1] = yakja[1];
					mHangulCharBuffer[2] = yakja[2];
				} else
					mHangulCharBuffer[2] = primaryCode;
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			case HANGUL_JONG2:
				mHangulCharBuffer[2] = getJongseongPair(mHangulCharBuffer[2],
						primaryCode);
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			default:
				break;
		}
		ret[1] = preB;
		ret[2] = mWorkingChar;
		return ret;
	}

	/**
	 * Undoes the last key inside the composing syllable only; committed syllables are not touched.
	 * Returns the new composing syllable, which is -1 once it is empty and in HANGUL_NONE.
	 */
	public int deleteCharacter() {
		switch (mCurrentState) {
			case HANGUL_CHO1: // 초성만 있으면 모두 지움
				mCurrentState = HANGUL_NONE;
				mHangulCharBuffer[0] = -1;
				mHangulCharBuffer[1] = -1;
				mWorkingChar = -1;
				break;

			case HANGUL_CHO2: // 겹초성에서 된소리표 'ㅅ'만 남김
				mCurrentState = HANGUL_CHO1;
				mHangulCharBuffer[0] = 0x3145;
				mHangulCharBuffer[1] = -1;
				mWorkingChar = 0x3145;
				break;

			case HANGUL_JUNG1: // 종성이 없는 '초성 + 중성'

				// 44032 is 가 and 49324 is 사 (0xAC00 + 9 * 588 for ㅅ); with yakjaFlag they came
				// from one abbreviation key, so the whole syllable goes.
				if ((makeHangul(mHangulCharBuffer) == 44032
						|| makeHangul(mHangulCharBuffer) == 49324)
						&& yakjaFlag == true
						&& WithKeyBoard.ABBREVIATION == true) {
					mHangulCharBuffer[0] = -1;
					mHangulCharBuffer[1] = -1;
					mHangulCharBuffer[2] = -1;
					mWorkingChar = makeHangul(mHangulCharBuffer);
					yakjaFlag = false;
					mCurrentState = HANGUL_NONE;
					mBeforeState = HANGUL_BEFORE;
				} else if ((makeHangul(mHangulCharBuffer) == 44620
						|| makeHangul(mHangulCharBuffer) == 49912)
						&& WithKeyBoard.ABBREVIATION == true) {
					// 44620 is 까 and 49912 is 싸, one initial step (588) above 가 and 사. Built from
					// ㅅ plus a 가/사 key (yakjaFlag set) they fall back to the lone ㅅ; typed as ㅅ, a
					// second initial and a vowel they fall back to the doubled initial in CHO2.
					if (yakjaFlag == true) {
						mHangulCharBuffer[0] = 0x3145;
						mCurrentState = HANGUL_CHO1;
						mBeforeState = HANGUL_NONE;
						yakjaFlag = false;
					} else {
						if (makeHangul(mHangulCharBuffer) == 44620)
							mHangulCharBuffer[0] = 0x3132;
						if (makeHangul(mHangulCharBuffer) == 49912)
							mHangulCharBuffer[0] = 0x3146;
						mCurrentState = HANGUL_CHO2;
						mBeforeState = HANGUL_CHO1;
					}
					mHangulCharBuffer[1] = -1;
					mHangulCharBuffer[2] = -1;
					mWorkingChar = mHangulCharBuffer[0];
				} else {
					// Initials that imply ㅏ, and doubled initials of them (ㄸ, ㅃ, ㅉ), go back to
					// showing ㅏ, as they look right after being typed.
					if ((isYAKJA(mHangulCharBuffer[0])
							|| isYAKJA(resolveChoseongPair(mHangulCharBuffer[0])[1])) && WithKeyBoard.ABBREVIATION == true)
						mHangulCharBuffer[1] = 0x1161;
					else
						mHangulCharBuffer[1] = -1;
					// A syllable that began with a bare vowel holds only the supplied ㅇ, so
					// removing the vowel empties it.
					if (mHangulCharBuffer[0] == 0x3147) {
						mCurrentState = HANGUL_NONE;
						mBeforeState = HANGUL_BEFORE;
						mWorkingChar = -1;
					} else {

						// Otherwise the initial stays and the state returns to the one that
						// initial was typed in.
						if (isChoseongPair(mHangulCharBuffer[0])) {
							mCurrentState = HANGUL_CHO2;
						} else {
							mCurrentState = HANGUL_CHO1;
						}
						mBeforeState = HANGUL_NONE;
						mWorkingChar = makeHangul(mHangulCharBuffer);
					}

				}
				break;

			case HANGUL_JUNG2: { // 겹중성에서 뒤 모음만 지움
				mCurrentState = HANGUL_JUNG1;
				// Keeps the first vowel of the pair, e.g. ㅒ goes back to ㅑ.
				int[] jung = resolveJungseongPair(mHangulCharBuffer[1]);
				mHangulCharBuffer[1] = jung[0];
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			}

			case HANGUL_JONG1: // 종성을 지움
				if (yakja2Flag == true
						&& WithKeyBoard.ABBREVIATION == true) {
					// A standalone abbreviation (ㅇ initial) disappears whole; after a typed
					// initial the vowel slot returns to implied ㅏ or to empty. The six listed
					// initials, with ㅇ, are exactly the PREF_CHO entries that isYAKJA rejects and
					// that do not resolve to an isYAKJA half, so ㄱ + 억 (걱) returns to ㄱ while ㄴ +
					// 운 (눈) returns to 나.
					if (mHangulCharBuffer[0] == 0x3147) {
						mHangulCharBuffer[0] = -1;
						mHangulCharBuffer[1] = -1;
					} else if (mHangulCharBuffer[0] != 0x3131 // 'ㄱ'
							&& mHangulCharBuffer[0] != 0x3132 // 'ㄲ'
							&& mHangulCharBuffer[0] != 0x3139 // 'ㄹ'
							&& mHangulCharBuffer[0] != 0x3145 // 'ㅅ'
							&& mHangulCharBuffer[0] != 0x3146 // 'ㅆ'
							&& mHangulCharBuffer[0] != 0x314a) { // 'ㅊ'
						mHangulCharBuffer[1] = 0x1161;
					} else {
						mHangulCharBuffer[1] = -1;
					}

					mHangulCharBuffer[2] = -1;
					if (isChoseongPair(mHangulCharBuffer[0])) {
						mCurrentState = HANGUL_CHO2;
					} else if (mHangulCharBuffer[0] == -1) {
						mCurrentState = HANGUL_NONE;
					} else {
						mCurrentState = HANGUL_CHO1;
					}

					yakja2Flag = false;
				} else {
					// A final typed after a compound vowel returns to JUNG2 so the next backspace
					// splits the vowel; a final typed on an implied ㅏ that yakjaFlag marks returns
					// to the bare-initial state, where ㅏ stays shown.
					if (isJungseongPair(mHangulCharBuffer[1])) {
						mCurrentState = HANGUL_JUNG2;
					} else if (mHangulCharBuffer[1] == 0x1161 && yakjaFlag == true
							&& (isYAKJA(mHangulCharBuffer[0])
							|| isChoseongPair(mHangulCharBuffer[0]))) { // 약자로 붙은 'ㅏ'
						if (isChoseongPair(mHangulCharBuffer[0])) {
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

			case HANGUL_JONG2: { // 겹종성에서 뒤 자음만 지움
				mCurrentState = HANGUL_JONG1;
				// Keeps the first final, e.g. ㄺ goes back to ㄹ.
				int[] jong = resolveJongseongPair(mHangulCharBuffer[2]);
				mHangulCharBuffer[2] = jong[0];
				mWorkingChar = makeHangul(mHangulCharBuffer);
				break;
			}

			default:
				break;
		}

		return mWorkingChar;
	}

	private int[] stayState() {
		// Answer for an ignored key: ret[0] is 0 where saveCharacter leaves -1, nothing is
		// committed, and ret[2] repeats the current syllable.
		int[] ret = new int[] { 0, -1, mWorkingChar };
		return ret;
	}

	// 'ㅏ'가 생략되는 초성 약자: ㄴ, ㄷ, ㅁ, ㅂ, ㅈ, ㅋ, ㅌ, ㅍ, ㅎ
	private boolean isYAKJA(int primaryCode) {
		// These nine are the initials that saveCharacter and deleteCharacter show with ㅏ while no
		// vowel has been typed.
		if ((primaryCode == 0x3134 || primaryCode == 0x3137 || primaryCode == 0x3141
				|| primaryCode == 0x3142 || primaryCode == 0x3148
				|| primaryCode == 0x314b || primaryCode == 0x314c
				|| primaryCode == 0x314d || primaryCode == 0x314e))
			return true;
		else
			return false;
	}

	private boolean isYAKJA2(int primaryCode) {
		// Same fourteen code points as PREF_YAKJA_2; decides whether JONG1 in saveCharacter reads
		// the key's vowel and final through resolveYakja.
		if ((primaryCode == 0xc5b5 || primaryCode == 0xc5b8 || primaryCode == 0xc5bc
				// | 억, 언, 얼, 연, 열, 영, 옥, 온, 옹, 운, 울, 은, 을, 인 |
				|| primaryCode == 0xc5f0 || primaryCode == 0xc5f4
				|| primaryCode == 0xc601 || primaryCode == 0xc625
				|| primaryCode == 0xc628 || primaryCode == 0xc639
				|| primaryCode == 0xc6b4 || primaryCode == 0xc6b8
				|| primaryCode == 0xc740 || primaryCode == 0xc744
				|| primaryCode == 0xc778))
			return true;
		else
			return false;
	}

	private int[] saveUnknownCharacter(int state, int primaryCode) {
		// Hands back the composing syllable in ret[0] and the given code in ret[1], then clears
		// all state; the state argument is not read.
		int[] ret = new int[] { -1, -1, -1 };
		ret[0] = mWorkingChar;
		ret[1] = primaryCode;
		reset();
		return ret;
	}

	private int makeHangul(int[] chars) {
		// Uses the precomposed formula 0xAC00 + (initial * 21 + vowel) * 28 + final, with final 0
		// meaning none: ㄷ (3), ㅏ (0) and final ㄱ (0 + 1) give 0xAC00 + 1764 + 1, which is 닥. With
		// no vowel it returns the initial slot itself, a compatibility consonant or -1.
		if (chars.length != 3) {
			return -1;
		}
		if (chars[1] == HANGUL_NONE)
			return chars[0];
		int ret = 0xAC00;
		ret += getChoseongIndex(chars[0]) * 21 * 28; // 초성인덱스
		ret += getJungseongIndex(chars[1]) * 28; // 중성인덱스
		ret += (HANGUL_NONE != chars[2]) ? getJongseongIndex(chars[2]) + 1 : 0; // 종성인덱스

		return ret;
	}

	private static int[] resolveHangul(int a) {
		// Inverse of makeHangul for a syllable at or above 0xAC00: the remainder by 28 gives the
		// final (0 for none), then the quotient splits into vowel and initial, so 0xAC01 gives ㄱ,
		// ㅏ and final ㄱ. 가 and 사 report no vowel, matching their abbreviation keys.
		int[] ret = new int[] { -1, -1, -1 };
		int ca = a - 0xAC00;
		int hChar = 0;

		hChar = ca % 28;
		if (hChar != 0) // has jongseong
			ret[2] = PREF_JONG[(hChar - 1)];

		ca /= 28;
		if (a == 44032 || a == 49324) // | 가, 사 | (약자)
			ret[1] = -1;
		else
			ret[1] = PREF_JUNG[(ca % 21)];
		ret[0] = PREF_CHO[(ca / 21)];

		return ret;
	}

	private int getChoseongIndex(int a) {
		// Linear search over the table, as in the two methods below; -1 when the code is not
		// there.
		int ret = -1;
		for (int i = 0; i < PREF_CHO.length; ++i) {
			if (a == PREF_CHO[i]) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	private int getJungseongIndex(int a) {
		int ret = -1;
		for (int i = 0; i < PREF_JUNG.length; ++i) {
			if (a == PREF_JUNG[i]) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	private int getJongseongIndex(int a) {
		int ret = -1;
		for (int i = 0; i < PREF_JONG.length; ++i) {
			if (a == PREF_JONG[i]) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	private static boolean isChoseongPair(int choseong) {
		// The doubled initials getChoseongPair can build; deleteCharacter uses this to return to
		// CHO2.
		switch (choseong) {
			case 0x3132: // ㄲ
			case 0x3138: // ㄸ
			case 0x3143: // ㅃ
			case 0x3146: // ㅆ
			case 0x3149: // ㅉ
				return true;
		}
		return false;
	}

	private static boolean isJungseongPair(int jungseong) {
		// The four compound vowels getJungseongPair can build.
		switch (jungseong) {
			case 0x1164: // ㅒ
			case 0x116b: // ㅙ
			case 0x1170: // ㅞ
			case 0x1171: // ㅟ
				return true;
		}
		return false;
	}

	private static boolean isJongseongPair(int jongseong) {
		// The twelve double finals getJongseongPair can build.
		switch (jongseong) {
			case 0x11a9: // ㄲ
			case 0x11aa: // ㄳ
			case 0x11ac: // ㄵ
			case 0x11ad: // ㄶ
			case 0x11b0: // ㄺ
			case 0x11b1: // ㄻ
			case 0x11b2: // ㄼ
			case 0x11b3: // ㄽ
			case 0x11b4: // ㄾ
			case 0x11b5: // ㄿ
			case 0x11b6: // ㅀ
			case 0x11b9: // ㅄ
				return true;
		}
		return false;
	}

	private static int[] resolveChoseongPair(int a) {
		// Splits a doubled initial into ㅅ and its base, or gives [-1, -1]; deleteCharacter reads
		// the base to see whether ㅏ is implied.
		int[] pair = new int[2];
		switch (a) {
			case 0x3132: // ㄲ
				pair[0] = 0x3145;
				pair[1] = 0x3131;
				break;
			case 0x3138: // ㄸ
				pair[0] = 0x3145;
				pair[1] = 0x3137;
				break;
			case 0x3143: // ㅃ
				pair[0] = 0x3145;
				pair[1] = 0x3142;
				break;
			case 0x3146: // ㅆ
				pair[0] = 0x3145;
				pair[1] = 0x3145;
				break;
			case 0x3149: // ㅉ
				pair[0] = 0x3145;
				pair[1] = 0x3148;
				break;
			default:
				pair[0] = -1;
				pair[1] = -1;
				break;
		}
		return pair;
	}


	private static int[] resolveJungseongPair(int a) {
		// Inverse of getJungseongPair: the first vowel and the ㅐ added to it, or [-1, -1].
		int[] pair = new int[2];
		switch (a) {
			case 0x1164: // ㅒ = ㅑ + ㅐ
				pair[0] = 0x1163;
				pair[1] = 0x1162;
				break;
			case 0x116b: // ㅙ = ㅘ + ㅐ
				pair[0] = 0x116a;
				pair[1] = 0x1162;
				break;
			case 0x1170: // ㅞ = ㅝ + ㅐ
				pair[0] = 0x116f;
				pair[1] = 0x1162;
				break;
			case 0x1171: // ㅟ = ㅜ + ㅐ
				pair[0] = 0x116e;
				pair[1] = 0x1162;
				break;
			default:
				pair[0] = -1;
				pair[1] = -1;
				break;
		}
		return pair;
	}

	private static int[] resolveJongseongPair(int a) {
		// Inverse of getJongseongPair; deletion keeps pair[0], the first final.
		int[] pair = new int[2];
		switch (a) {
			case 0x11b0: // ㄺ
				pair[0] = 0x11af;
				pair[1] = 0x11a8;
				break;
			case 0x11b1: // ㄻ
				pair[0] = 0x11af;
				pair[1] = 0x11b7;
				break;
			case 0x11b2: // ㄼ
				pair[0] = 0x11af;
				pair[1] = 0x11b8;
				break;
			case 0x11b3: // ㄽ
				pair[0] = 0x11af;
				pair[1] = 0x11ba;
				break;
			case 0x11b4: // ㄾ
				pair[0] = 0x11af;
				pair[1] = 0x11c0;
				break;
			case 0x11b5: // ㄿ
				pair[0] = 0x11af;
				pair[1] = 0x11c1;
				break;
			case 0x11b6: // ㅀ
				pair[0] = 0x11af;
				pair[1] = 0x11c2;
				break;
			case 0x11a9: // ㄲ
				pair[0] = 0x11a8;
				pair[1] = 0x11a8;
				break;
			case 0x11aa: // ㄳ
				pair[0] = 0x11a8;
				pair[1] = 0x11ba;
				break;
			case 0x11ac: // ㄵ
				pair[0] = 0x11ab;
				pair[1] = 0x11bd;
				break;
			case 0x11ad: // ㄶ
				pair[0] = 0x11ab;
				pair[1] = 0x11c2;
				break;
			case 0x11b9: // ㅄ
				pair[0] = 0x11b8;
				pair[1] = 0x11ba;
				break;
			default:
				pair[0] = -1;
				pair[1] = -1;
				break;
		}
		return pair;
	}

	private static int[] resolveYakja(int a) {
		// Splits an abbreviation syllable into ㅇ, vowel and final; any other code gives three -1s.
		int[] pair = new int[3];
		pair[0] = 0x3147;
		switch (a) {
			case 0xc5b5: // | 억 |
				pair[1] = 0x1165;
				pair[2] = 0x11a8;
				break;
			case 0xc5b8: // | 언 |
				pair[1] = 0x1165;
				pair[2] = 0x11ab;
				break;
			case 0xc5bc: // | 얼 |
				pair[1] = 0x1165;
				pair[2] = 0x11af;
				break;
			case 0xc5f0: // | 연 |
				pair[1] = 0x1167;
				pair[2] = 0x11ab;
				break;
			case 0xc5f4: // | 열 |
				pair[1] = 0x1167;
				pair[2] = 0x11af;
				break;
			case 0xc601: // | 영 |
				pair[1] = 0x1167;
				pair[2] = 0x11bc;
				break;
			case 0xc625: // | 옥 |
				pair[1] = 0x1169;
				pair[2] = 0x11a8;
				break;
			case 0xc628: // | 온 |
				pair[1] = 0x1169;
				pair[2] = 0x11ab;
				break;
			case 0xc639: // | 옹 |
				pair[1] = 0x1169;
				pair[2] = 0x11bc;
				break;
			case 0xc6b4: // | 운 |
				pair[1] = 0x116e;
				pair[2] = 0x11ab;
				break;
			case 0xc6b8: // | 울 |
				pair[1] = 0x116e;
				pair[2] = 0x11af;
				break;
			case 0xc740: // | 은 |
				pair[1] = 0x1173;
				pair[2] = 0x11ab;
				break;
			case 0xc744: // | 을 |
				pair[1] = 0x1173;
				pair[2] = 0x11af;
				break;
			case 0xc778: // | 인 |
				pair[1] = 0x1175;
				pair[2] = 0x11ab;
				break;
			default:
				pair[0] = -1;
				pair[1] = -1;
				pair[2] = -1;
				break;
		}
		return pair;
	}

	private static int getChoseongPair(int a, int b) {
		// Only ㅅ starts a doubled initial; every other pair gives -1, which appendCharacter reads
		// as no pairing.
		switch (a) {
			case 0x3145: // | ㅅ | 된소리표
				switch (b) {
					case 0x3131: // | ㄱ |
						return 0x3132;
					case 0x3137: // | ㄷ |
						return 0x3138;
					case 0x3142: // | ㅂ |
						return 0x3143;
					case 0x3145: // | ㅅ |
						return 0x3146;
					case 0x3148: // | ㅈ |
						return 0x3149;
					default:
						return -1;
				}
			default:
				return -1;
		}
	}

	private static int getJungseongPair(int a, int b) {
		// Only ㅐ added to ㅑ, ㅘ, ㅜ or ㅝ forms a compound vowel; -1 otherwise.
		switch (a) {
			case 0x1163: // | ㅑ |
				switch (b) {
					case 0x1162: // | ㅐ |
						return 0x1164;
					default:
						return -1;
				}
			case 0x116a: // | ㅘ |
				switch (b) {
					case 0x1162: // | ㅐ |
						return 0x116b;
					default:
						return -1;
				}
			case 0x116e: // | ㅜ |
				switch (b) {
					case 0x1162: // | ㅐ |
						return 0x1171;
					default:
						return -1;
				}
			case 0x116f: // | ㅝ |
				switch (b) {
					case 0x1162: // | ㅐ |
						return 0x1170;
					default:
						return -1;
				}
			default:
				return -1;
		}
	}

	private static int getJongseongPair(int a, int b) {
		// Builds a double final from the first and second final; -1 sends appendCharacter to
		// stayState, so the extra final is dropped.
		switch (a) {
			case 0x11a8: // | ㄱ |
				switch (b) {
					case 0x11a8: // | ㄱ |
						return 0x11a9;
					case 0x11ba: // | ㅅ |
						return 0x11aa;
					default:
						return -1;
				}
			case 0x11ab: // | ㄴ |
				switch (b) {
					case 0x11bd: // | ㅈ |
						return 0x11ac;
					case 0x11c2: // | ㅎ |
						return 0x11ad;
					default:
						return -1;
				}
			case 0x11af: // | ㄹ |
				switch (b) {
					case 0x11a8: // | ㄱ |
						return 0x11b0; // | ㄺ |
					case 0x11b7: // | ㅁ |
						return 0x11b1; // | ㄻ |
					case 0x11b8: // | ㅂ |
						return 0x11b2; // | ㄼ |
					case 0x11ba: // | ㅅ |
						return 0x11b3; // | ㄽ |
					case 0x11c0: // | ㅌ |
						return 0x11b4; // | ㄾ |
					case 0x11c1: // | ㅍ |
						return 0x11b5; // | ㄿ |
					case 0x11c2: // | ㅎ |
						return 0x11b6; // | ㅀ |
					default:
						return -1;
				}
			case 0x11b8: // | ㅂ |
				switch (b) {
					case 0x11ba: // | ㅅ |
						return 0x11b9;
					default:
						return -1;
				}
			default:
				return -1;
		}
	}
}
