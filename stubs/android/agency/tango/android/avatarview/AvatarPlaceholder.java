// Stand-in for the AvatarView library's placeholder (agency.tango.android.avatarview), which Maven
// Central does not serve: a Drawable that draws a name's initials in white on a solid colour.
package agency.tango.android.avatarview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public class AvatarPlaceholder extends Drawable {

    private final String initials;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarPlaceholder(String name) {
        initials = initialsOf(name);
        background.setColor(Color.parseColor("#3F51B5"));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** A name of up to two letters is taken as the initials; otherwise the first and last words' first letters. */
    static String initialsOf(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.length() <= 2) {
            return trimmed.toUpperCase(Locale.ROOT);
        }
        String[] words = trimmed.split("\\s+");
        String first = words[0].substring(0, 1);
        String last = words.length > 1 ? words[words.length - 1].substring(0, 1) : "";
        return (first + last).toUpperCase(Locale.ROOT);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, background);
        text.setTextSize(bounds.height() * 0.4f);
        float baseline = bounds.exactCenterY() - (text.ascent() + text.descent()) / 2;
        canvas.drawText(initials, bounds.exactCenterX(), baseline, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return background.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
