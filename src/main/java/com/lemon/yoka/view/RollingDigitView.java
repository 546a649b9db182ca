/*
 * Draws one digit as two stacked rows, currentDigit at currentY and nextDigit at nextY, and slides
 * them by one line height per step so the digits roll toward a target. setRolling fixes the start
 * digit, the direction and the step count. startRolling runs a ValueAnimator whose value counts
 * steps, and its update listener refills whichever row has just left view with the digit after the
 * other row's. reset restores the start state so the same roll can run again, and the end is
 * reported to rollEndListener.
 */
package com.lemon.yoka.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;

public class RollingDigitView extends View {

    /**
     * Milliseconds per one-digit step; rolledTime is stepCount times this value.
     */
    private static final int ROLL_STEP_DURATION = 170;

    Paint mPaint;
    int mWidth;
    int mHeight;

    int baseline;
    int currentY;
    int nextY;

    int currentDigit = 0;
    int nextDigit = 0;

    int initialDigit;
    int targetDigit;
    int stepCount;

    int rolledTime;

    /**
     * The last whole step the update listener has handled, so that each step refills a row only
     * once.
     */
    int mIndex = 0;

    boolean isFirst = false;
    boolean isUpward = true;

    public RollingDigitView(Context context) {
        this(context, null);
    }

    public RollingDigitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingDigitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint = new Paint();
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(FuUtil.dipToPx(50.0F));
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.black));
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        mPaint.setTypeface(typeface);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The height is the full font line plus one pixel and the width is that of "0"; onMeasure
        // reports only these sizes.
        mHeight = (int) (fm.bottom - fm.top) + 1;
        mWidth = measureText(mPaint, "0");

        Rect textRect = new Rect();
        mPaint.getTextBounds("0", 0, 1, textRect);

        int textHeight = textRect.height();
        // This baseline centres the glyph of 0 vertically; nextY starts one line above it, out of
        // view.
        baseline = textHeight + (mHeight - textHeight) / 2;
        currentY = baseline;
        nextY = currentY - mHeight;
    }

    public void setPaintAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidate();
    }

    public int getRolledTime() {
        return rolledTime;
    }

    /**
     * The step count is the distance from fromNum to toNum going round the digits in the chosen
     * direction. Example: 9 to 2 upward gives (2 + 10 - 9) % 10 = 3 steps (9, 0, 1, 2) taking 510
     * ms, and 2 to 9 downward also gives 3 steps. Equal digits give 0 steps.
     */
    public void setRolling(int fromNum, int toNum, boolean isUp) {
        currentDigit = fromNum;
        isUpward = isUp;
        if(isUpward) {
            nextDigit = (currentDigit + 1) % 10;
            stepCount = Math.abs(toNum + 10 - fromNum) % 10;
        } else {
            nextDigit = (currentDigit - 1 + 10) % 10;
            stepCount = (10 + fromNum - toNum) % 10;
        }

        initialDigit = fromNum;
        targetDigit = toNum;
        rolledTime= stepCount * ROLL_STEP_DURATION;
    }

    public void setUpFirst(boolean isFirstDigit) {
        isFirst = isFirstDigit;
    }

    /**
     * Puts both rows and mIndex back to their state just after setRolling; this is needed before
     * startRolling runs again, because the animator moves them.
     */
    public void reset(){
        mIndex = 0;
        currentY = baseline;
        nextY = currentY - mHeight;
        currentDigit = initialDigit;
        if(isUpward) {
            nextDigit = (currentDigit + 1) % 10;
        } else {
            nextDigit = (currentDigit + 10 - 1) % 10;
        }
    }

    public void startRolling() {
        // With zero steps no animator runs, so this view calls its end listener at once, unless it
        // is a leading 0, which is hidden below.
        if(stepCount == 0 && !(targetDigit == 0 && isFirst)) {
            if(rollEndListener != null) {
                rollEndListener.onDigitRollEnd();
            }
        } else {

            // A leading digit that ends at 0 is hidden at once instead of animated, and it reports
            // no end.
            if(targetDigit == 0 && isFirst) {
                setVisibility(View.GONE);
            } else {
                // The value runs linearly from 0 to stepCount over rolledTime, so each whole
                // number it passes marks one step.
                ValueAnimator messageAnimator = ValueAnimator.ofFloat(0, stepCount);
                messageAnimator.setTarget(this);
                messageAnimator.setInterpolator(new LinearInterpolator());

                if(isUpward) {
                    messageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            // Once per whole step, the row that has just moved out of view gets
                            // the digit that follows the one now shown.
                            if (mIndex < (int) value) {
                                mIndex = (int) value;

                                // A gap greater than 1 means the rows hold 9 and 0, where numeric
                                // order is reversed. Example: current 0 and next 9 sets next to 1,
                                // and current 9 and next 0 sets current to 1.
                                if (Math.abs(currentDigit - nextDigit) > 1) {
                                    if (currentDigit < nextDigit) {
                                        nextDigit = currentDigit + 1;
                                    } else {
                                        currentDigit = nextDigit + 1;
                                    }
                                } else if (currentDigit < nextDigit) {
                                    currentDigit = (nextDigit + 1) % 10;
                                } else {
                                    nextDigit = (currentDigit + 1) % 10;
                                }
                            }

                            // Both rows move down one line per step and wrap every two lines, so a
                            // row that leaves the bottom comes back one line above the top.
                            // Example: at value 1, currentY is baseline + mHeight, below the view,
                            // and nextY is baseline, in view.
                            currentY = (int) ((baseline + mHeight * value) % (mHeight * 2));
                            nextY = (int) ((baseline - mHeight + value * mHeight) % (mHeight * 2));

                            invalidate();
                        }
                    });
                } else {
                    messageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            if (mIndex < (int) value) {
                                mIndex = (int) value;

                                // Downward handling of the 0/9 wrap. Example: current 0 and next 9
                                // sets current to 8.
                                if (Math.abs(currentDigit - nextDigit) > 1) {
                                    if (currentDigit > nextDigit) {
                                        nextDigit = (currentDigit - 1 + 10) % 10;
                                    } else {
                                        currentDigit = (nextDigit - 1 + 10) % 10;
                                    }
                                } else if (currentDigit > nextDigit) {
                                    currentDigit = (nextDigit + 10 - 1) % 10;
                                } else {
                                    nextDigit = (currentDigit + 10 - 1) % 10;
                                }
                            }

                            currentY = (int) ((baseline + mHeight * value) % (mHeight * 2));
                            nextY = (int) ((baseline - mHeight + value * mHeight) % (mHeight * 2));

                            invalidate();
                        }
                    });
                }
                messageAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both rows are set to the target so the view shows it whichever row ends
                        // in view.
                        currentDigit = targetDigit;
                        nextDigit = targetDigit;
                        invalidate();

                        if(rollEndListener != null) {
                            rollEndListener.onDigitRollEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                messageAnimator.setDuration(rolledTime).start();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both rows are drawn at x 0; only a row whose y lies within the view's height shows.
        canvas.drawText("" + currentDigit, 0, currentY, mPaint);
        canvas.drawText("" + nextDigit, 0, nextY, mPaint);
    }

    /**
     * Sums the width of each character, each rounded up; returns 0 for null or empty text.
     */
    public static int measureText(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);// 上取整
            }
        }
        return iRet;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the size depends only on the paint set up in the
        // constructor.
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setRolledViewAnimEndLsn(DigitRollEndListener lsn) {
        rollEndListener = lsn;
    }

    public interface DigitRollEndListener {
        void onDigitRollEnd();
    }

    /**
     * Null unless set; RolledLayout sets it on one digit only.
     */
    DigitRollEndListener rollEndListener;
}
