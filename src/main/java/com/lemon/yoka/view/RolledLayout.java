/*
 * Shows a score as a row of RollingDigitView children in the inflated LinearLayout and rolls each
 * one from a start digit to the matching digit of a target score. rollTo rebuilds the children and
 * sets up their rolls but does not animate them; restartRolling then resets and starts each child,
 * so rollTo must run first. attachEndListener gives rolledEndListener to the child with the
 * longest roll, and that listener forwards the end to the one set with setAnimEndLsn. paintAlpha
 * carries the last alpha to children built later.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;

import java.util.Random;

public class RolledLayout extends RelativeLayout {


    static final String  TAG = "RolledLayout";

    /**
     * One view per shown digit, left to right; null until rollTo runs.
     */
    RollingDigitView[] digitViews;
    Context mContext;
    LinearLayout container;

    int paintAlpha = 0;

    ScoreRollEndListener animEndListener;

    public interface ScoreRollEndListener {
        void onScoreRollEnd();
    }


    public RolledLayout(Context context) {
        this(context, null);
    }

    public RolledLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RolledLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.score_rolled_layout, this);
        container = (LinearLayout)findViewById(R.id.ll_score_rolled_layout);
    }

    /**
     * Returns count distinct values from min..max in random order, or null when the range is
     * reversed or holds fewer than count values. Each pick is swapped to the end of the shrinking
     * active part of source, so it is not picked again.
     */
    public static int[] generateRandomSequence(int min, int max, int count) {
        int tmp, rdm = 0;
        int len = max - min + 1;

        if(max < min || count > len) {
            return null;
        }

        int[] source = new int[len];
        for(int i = min; i < min + len; i++) {
            source[i - min] = i;
        }

        int[] result = new int[count];
        Random rd = new Random();
        for(int i = 0; i < result.length; i++) {
            // The index is taken modulo the current size before the size shrinks, and abs folds
            // negative remainders into range. Example: with source {5,6,7}, index 1 picks 6 and
            // swaps it with 7, leaving {5,7} active.
            rdm = rd.nextInt() % (len--);
            rdm = Math.abs(rdm);

            result[i] = source[rdm];

            tmp = source[rdm];
            source[rdm] = source[len];
            source[len] = tmp;
        }

        return result;
    }

    /**
     * Digits align from the right and roll upward only when destScore is greater than srcScore.
     * With isWin, each digit gets a random step count instead of starting from srcScore's digit.
     */
    public void rollTo(int srcScore, int destScore, boolean isWin) {
        container.removeAllViews();

        String scoreStr = String.valueOf(destScore);

        boolean isUpward = false;
        if(srcScore - destScore < 0) {
            isUpward = true;
        }

        // Digits of destScore, most significant first; a non-digit such as a minus sign becomes 0.
        int tape[] = new int[scoreStr.length()];

        for(int i = 0; i < tape.length; i++) {
            if(i != tape.length-1) {
                try {
                    tape[i] = Integer.valueOf(scoreStr.substring(i, i+1));
                } catch (Exception e) {
                    tape[i] = 0;
                }
            } else {
                try {
                    tape[i] = Integer.valueOf(scoreStr.substring(i));
                } catch (Exception e) {
                    tape[i] = 0;
                }
            }
        }

        if (isWin) {
            int hide[] = new int[scoreStr.length()];

            // The range 7 - length to 7 holds length + 1 values, so co is never null here. Scores
            // longer than 7 digits use co = tape, which makes every start digit 0.
            int tmp = 7 - scoreStr.length();
            int[] co;
            if(tmp < 0) {
                co = tape;
            } else {
                co = generateRandomSequence(tmp, 7, scoreStr.length());
            }
            for (int i = 0; i < hide.length; i++) {
                if(co != null) {
                    // This start digit reaches tape[i] after co[i] upward steps. Example: 85 with
                    // co {7, 5} gives hide {1, 0}, so the tens digit rolls from 1 to 8 in 1190 ms
                    // and the units digit from 0 to 5 in 850 ms.
                    hide[i] = (10 + tape[i] - co[i]) % 10;
                } else {
                    hide[i] = 0;
                }
            }

            digitViews = new RollingDigitView[scoreStr.length()];
            for(int i = 0; i < tape.length; i++) {
                digitViews[i] = new RollingDigitView(mContext);
                digitViews[i].setPaintAlpha(paintAlpha);

                // Only the leftmost of several digits is marked first, so RollingDigitView hides
                // it if it ends at 0; a lone 0 stays visible.
                if(i != 0 || tape.length == 1) {
                    digitViews[i].setUpFirst(false);
                } else {
                    digitViews[i].setUpFirst(true);
                }

                digitViews[i].setRolling(hide[i], tape[i], isUpward);
                container.addView(digitViews[i]);
            }
        } else {
            String oldScoreStr = String.valueOf(srcScore);
            int[] fromTape = new int[oldScoreStr.length()];
            for (int i = 0; i < fromTape.length; i++) {
                if(i != fromTape.length - 1) {
                    fromTape[i] = Integer.valueOf(oldScoreStr.substring(i, i + 1));
                } else {
                    fromTape[i] = Integer.valueOf(oldScoreStr.substring(i));
                }
            }

            // A growing score gets one view per destScore digit, and digits that srcScore lacks
            // start at 0. Example: 95 to 105 rolls 0 to 1, 9 to 0, and 5 to 5 with zero steps.
            if(destScore >= srcScore){
                digitViews = new RollingDigitView[scoreStr.length()];

                int digitDiff = tape.length - fromTape.length;
                for(int i = 0; i < tape.length; i++) {
                    digitViews[i] = new RollingDigitView(mContext);
                    digitViews[i].setPaintAlpha(paintAlpha);

                    if(i != 0 || tape.length == 1) {
                        digitViews[i].setUpFirst(false);
                    } else {
                        digitViews[i].setUpFirst(true);
                    }

                    if(i < digitDiff) {
                        digitViews[i].setRolling(0, tape[i], isUpward);
                    } else {
                        digitViews[i].setRolling(fromTape[i - digitDiff], tape[i], isUpward);
                    }
                    container.addView(digitViews[i]);
                }
            } else {
                // A shrinking score gets one view per srcScore digit, so the surplus leading
                // digits roll down to 0. Example: 105 to 95 rolls 1 to 0, 0 to 9, and 5 to 5.
                digitViews = new RollingDigitView[oldScoreStr.length()];

                int digitDiff = fromTape.length - tape.length;
                for(int i = 0; i < fromTape.length; i++) {
                    digitViews[i] = new RollingDigitView(mContext);
                    digitViews[i].setPaintAlpha(paintAlpha);

                    if(i != 0 || fromTape.length == 1) {
                        digitViews[i].setUpFirst(false);
                    } else {
                        digitViews[i].setUpFirst(true);
                    }

                    if(i < digitDiff) {
                        // Each surplus digit is marked first, so all of them end at 0 and are
                        // hidden when rolling starts.
                        digitViews[i].setUpFirst(true);
                        digitViews[i].setRolling(fromTape[i], 0, isUpward);
                    } else {
                        digitViews[i].setRolling(fromTape[i], tape[i - digitDiff], isUpward);
                    }
                    container.addView(digitViews[i]);
                }
            }
        }

        // This needs the roll times that setRolling has just fixed.
        attachEndListener();
    }

    /**
     * digitViews is only assigned by rollTo, and reset lets the same roll replay from its start
     * digits.
     */
    public void restartRolling() {
        for(RollingDigitView dv : digitViews) {
            dv.reset();
            dv.startRolling();
        }
    }

    public void setPaintAlpha(int alpha) {
        paintAlpha = alpha;
        if(digitViews != null) {
            for(RollingDigitView dv : digitViews) {
                if (dv != null) {
                    dv.setPaintAlpha(alpha);
                }
            }
        }
    }

    /**
     * Given to one digit only; it forwards the end of the whole roll to animEndListener when one
     * is set.
     */
    RollingDigitView.DigitRollEndListener rolledEndListener = new RollingDigitView.DigitRollEndListener() {
        @Override
        public void onDigitRollEnd() {
            if (animEndListener != null) {
                animEndListener.onScoreRollEnd();
            }
            Logger2.debug(TAG, "rolled number end");
        }
    };

    // the digit that rolls longest reports the end of the whole roll
    void attachEndListener() {
        int[] rollTime = new int[digitViews.length];
        for(int i = 0; i < rollTime.length; i++) {
            rollTime[i] = digitViews[i].getRolledTime();
        }
        // Non-strict comparisons keep the latest index on ties, so exactly one view gets
        // rolledEndListener.
        int maxIdx = 0;
        int maxTime = rollTime[0];
        for(int i = 0; i < rollTime.length; i++) {
            if(maxTime <= rollTime[i] ) {
                maxIdx = i;
            }
            if(maxTime <= rollTime[i]) {
                maxTime = rollTime[i];
            }
        }

        // Each view is newly created by rollTo, so the other digits have no end listener.
        digitViews[maxIdx].setRolledViewAnimEndLsn(rolledEndListener);
    }

    public void setAnimEndLsn(ScoreRollEndListener lsn) {
        animEndListener = lsn;
    }
}
