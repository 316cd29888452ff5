/*
 * Stand-in for the q.rorbin BadgeView library, which no registry serves: only the members the app
 * calls. A view laid over its target (both put in a FrameLayout at the target's place) that draws
 * the badge: a number in a coloured circle at the chosen corner, nothing for 0, a dot below 0.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private int number;
    private int backgroundColor = Color.RED;
    private int gravity = Gravity.END | Gravity.TOP;
    private boolean showShadow = true;
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QBadgeView(Context context) {
        super(context);
    }

    /** Puts this badge over the target: the target's place in its parent goes to a FrameLayout holding both. */
    public QBadgeView bindTarget(View target) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null && !(parent instanceof Container)) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            Container container = new Container(getContext());
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
            parent = container;
        }
        if (parent != null) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    /** Moves the badge away from the corner by offset (dp when isDpValue, else px). */
    public QBadgeView setGravityOffset(float offset, boolean isDpValue) {
        this.offset = isDpValue ? offset * getResources().getDisplayMetrics().density : offset;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) return;
        float density = getResources().getDisplayMetrics().density;
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        paint.setTextSize(11 * density);
        float radius = number < 0 ? 4 * density : Math.max(8 * density, paint.measureText(text) / 2 + 4 * density);
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        int h = abs & Gravity.HORIZONTAL_GRAVITY_MASK, v = abs & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = h == Gravity.LEFT ? radius + offset : h == Gravity.RIGHT ? getWidth() - radius - offset : getWidth() / 2f;
        float cy = v == Gravity.TOP ? radius + offset : v == Gravity.BOTTOM ? getHeight() - radius - offset : getHeight() / 2f;
        paint.setColor(backgroundColor);
        if (showShadow) paint.setShadowLayer(2 * density, 0, density, 0x55000000);
        else paint.clearShadowLayer();
        canvas.drawCircle(cx, cy, radius, paint);
        paint.clearShadowLayer();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /** The FrameLayout that takes the target's place. */
    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }
}
