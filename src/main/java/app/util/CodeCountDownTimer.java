package app.util;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on a send-code button: while it runs the button shows the seconds left in the given
 * colour and is not clickable; at the end its own text, colour and clickability come back.
 */
public class CodeCountDownTimer extends CountDownTimer {

    public TextView textView;
    public int countingColor;
    public CharSequence originalText;
    public ColorStateList originalColors;

    public CodeCountDownTimer(TextView textView, int countingColor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.countingColor = countingColor;
        this.originalText = textView.getText();
        this.originalColors = textView.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setTextColor(countingColor);
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setTextColor(originalColors);
        textView.setText(originalText);
    }
}
