package app.proxima.statusdownloder.Ws.utility;

import android.view.View;

/**
 * A page transformer that pivots each page at its bottom centre; with ROT_MOD at zero
 * the pages keep a rotation of zero.
 */
public class RotateDownTransformer extends BaseTransformer {

    /**
     * Zero, so every page keeps a rotation of zero.
     */
    public static final float ROT_MOD = 0.0f;

    @Override
    public void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();

        // Pivot at the bottom centre: a page 1080 wide and 1920 tall pivots at (540, 1920).
        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        // Multiplying by 0.0f makes the rotation zero for every position.
        view.setRotation(ROT_MOD * position * 0.0f);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
