/*
 * Plays a short hint animation twice and then closes. An image fades in low on the screen, slides
 * up and fades out, and this repeats once before the activity finishes.
 */
package lockscreen.zipper;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import utils.DisplayUtil;

import com.best.lock.screen.golden.diamond.R;

public class ReviewTutorialActivity extends AppCompatActivity {
    ImageView slideView;
    /**
     * Counts the passes after the first; with the check in animateSlide, the animation runs twice
     * in all.
     */
    int repeatCount = 0;

    /**
     * Chains three steps through end listeners: place the view at 60% of the display height and
     * fade it in over 300 ms, move it to 20% over 700 ms, then fade it out over 300 ms. On a 2000
     * px tall display the view travels from y 1200 to y 400.
     */
    void animateSlide() {

        slideView.setY((int) (DisplayUtil.height * .6));
        slideView.animate().alpha(1f).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {

                slideView.animate().y((int) (DisplayUtil.height * .2)).setDuration(700).setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animator) { }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        slideView.animate().alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animator) { }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // On the first pass repeatCount is 0, so it becomes 1 and the
                                // sequence replays; on the second pass 1 is not below 1, so the
                                // activity finishes.
                                if (repeatCount < 1) {
                                    repeatCount ++;
                                    animateSlide();
                                } else
                                    finish();
                            }
                            @Override public void onAnimationCancel(Animator animator) { }
                            @Override public void onAnimationRepeat(Animator animator) { }
                        }).start();
                    }
                    @Override public void onAnimationCancel(Animator animator) { }
                    @Override public void onAnimationRepeat(Animator animator) { }
                }).start();

            }
            @Override public void onAnimationCancel(Animator animator) { }
            @Override public void onAnimationRepeat(Animator animator) { }
        }).start();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.easein,
                R.anim.easeout);
        setContentView(R.layout.review_tutorual_layout);
        slideView = findViewById(R.id.slideup);
        // Kept invisible until the first fade-in.
        slideView.setAlpha(0f);
        // DisplayUtil must be initialised before animateSlide reads its height, which happens
        // after the 300 ms delay below.
        DisplayUtil.init(this);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                animateSlide();
            }
        }, 300);
    }
}
