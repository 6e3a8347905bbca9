/*
 * Wraps a GestureDetector whose listener reacts only to flings. A fling counts when it is mostly
 * horizontal, longer than 100 pixels and faster than 100 pixels per second. Its direction then
 * picks one of two empty hooks that a subclass overrides. Nothing is recognised unless the owning
 * screen passes its touch events to the detector.
 */
package in.obrirex.obrirex;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Recognises horizontal swipes. A screen overrides onSwipeRightToLeft() and/or onSwipeLeftToRight()
 * and feeds every touch to getGestureDetector() from dispatchTouchEvent.
 */
public class OnSwipeTouchListener {

    /**
     * Both thresholds are raw pixels (and pixels per second), not density-independent units, so
     * the same gesture covers more pixels on denser screens.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void onSwipeRightToLeft() {
    }

    public void onSwipeLeftToRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The framework can pass a null start event, and without it no distance can be
            // measured.
            if (e1 == null) {
                return false;
            }
            float distanceX = e2.getX() - e1.getX();
            float distanceY = e2.getY() - e1.getY();
            // Only a mostly horizontal fling that is long and fast enough counts as a swipe.
            if (Math.abs(distanceX) > Math.abs(distanceY)
                    && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                // Example: down at x=600 and up at x=100 gives distanceX = -500, a right-to-left
                // swipe; a move from (300,100) to (320,700) has a larger vertical distance and is
                // ignored.
                if (distanceX < 0) {
                    onSwipeRightToLeft();
                } else {
                    onSwipeLeftToRight();
                }
                // Returning true reports the fling as consumed; unrecognised flings return false
                // so other handling can still run.
                return true;
            }
            return false;
        }
    }
}
