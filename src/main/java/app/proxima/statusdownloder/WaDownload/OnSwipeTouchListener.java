/*
 * Turns flings on a view into onSwipeLeft or onSwipeRight calls, which subclasses override; both
 * do nothing by default. onTouch hands every event to a GestureDetector whose listener claims the
 * down event, so the detector keeps getting the rest of the gesture and decides its direction in
 * onFling.
 */
package app.proxima.statusdownloder.WaDownload;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public OnSwipeTouchListener( Context ctx) {
        this.gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch( View v,  MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }


    public void onSwipeLeft() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDown( MotionEvent e) {
            return true;
        }

        /**
         * Counts as horizontal when the fling moved farther across than down, by over 1 pixel at
         * over 1 pixel per second; a positive dx means right. From (100,200) to (400,230), dx 300
         * and dy 30 give onSwipeRight. Returns true unless an exception is thrown, even when no
         * swipe fired.
         */
        @Override
        public boolean onFling( MotionEvent e1,  MotionEvent e2,  float velocityX,  float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 1 && Math.abs(velocityX) > 1) {
                        if (diffX > 0.0f) {
                            OnSwipeTouchListener.this.onSwipeRight();
                        } else {
                            OnSwipeTouchListener.this.onSwipeLeft();
                        }
                    }
                }
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
