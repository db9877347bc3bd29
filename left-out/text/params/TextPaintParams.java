/*
 * Holds the layout parameters for text (paint, text direction, break strategy and hyphenation
 * frequency) in public final fields. The fields are set either from separate values or by copying
 * them out of an existing PrecomputedText.Params. equals and hashCode read attributes of the
 * paint, so the result depends on the paint's state at the moment of the call.
 */
package text.params;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextPaintParams {

        public final TextPaint paint;
  
  
  
  public final TextDirectionHeuristic direction;

  
  
  
  public final int breakStrategy;

  
  
  
  public final int hyphenationFrequency;

  
  public TextPaintParams(
                  TextPaint paint,
                  TextDirectionHeuristic textDir,
                  int breakStrategy,
                  int hyphenationFrequency) {

        // Only on API 29 and above are the given values also passed to a
        // PrecomputedText.Params.Builder.
        if (Build.VERSION.SDK_INT >= 29) {
            PrecomputedText.Params.Builder b = com.bumptech.glide.load.resource.a_2.m(paint);
            b.setBreakStrategy(breakStrategy);
            b.setHyphenationFrequency(hyphenationFrequency);
            b.setTextDirection(textDir);
			com.bumptech.glide.load.resource.a_2.u(b);
        }

    // The paint is stored by reference, so later changes to it also change what equals, hashCode
    // and toString report.
    this.paint = paint;
    this.direction = textDir;
    this.breakStrategy = breakStrategy;
    this.hyphenationFrequency = hyphenationFrequency;
  }

  /**
   * Copies all four values from a PrecomputedText.Params object, including the paint that object
   * holds.
   */
  public TextPaintParams(PrecomputedText.Params params) {
      this.paint = params.getTextPaint();
      this.direction = params.getTextDirection();
      this.breakStrategy = params.getBreakStrategy();
      this.hyphenationFrequency = params.getHyphenationFrequency();
  }

  
  /**
   * Checks in order: identity, type, break and hyphenation settings, the paint attributes,
   * typeface, and finally direction. It returns false at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
        return true;
    }
    if (!(o instanceof TextPaintParams)) {
        return false;
    }
    final TextPaintParams param = (TextPaintParams) o;

    // Check highly used TextPaint attributes first.
    if (this.breakStrategy != param.breakStrategy
            || this.hyphenationFrequency != param.hyphenationFrequency) {
        return false;
    }

        // Float attributes are compared with !=, so 14.0f and 14.0001f differ. Font feature
        // settings go through TextUtils.equals, which treats two null values as equal.
        if (paint.getTextSize() != param.paint.getTextSize()
                || paint.getTextScaleX() != param.paint.getTextScaleX()
                || paint.getTextSkewX() != param.paint.getTextSkewX()
                || paint.getLetterSpacing() != param.paint.getLetterSpacing()
                || !TextUtils.equals(paint.getFontFeatureSettings(),
                        param.paint.getFontFeatureSettings())
                || paint.getFlags() != param.paint.getFlags()
                || !paint.getTextLocales().equals(param.paint.getTextLocales())) {
            return false;
        }

        // A typeface comparison that handles null: both null counts as a match, and exactly one
        // null as a mismatch.
        if (paint.getTypeface() == null) {
            if (param.paint.getTypeface() != null) {
                return false;
            }
        } else if (!paint.getTypeface().equals(param.paint.getTypeface())) {
            return false;
        }

        // Direction is compared by identity, so two distinct heuristic objects count as different
        // even when they behave the same.
        if (direction != param.direction) {
            return false;
        }
    return true;
  }

  
  /**
   * Combines the paint attributes, direction, break strategy and hyphenation frequency into one
   * hash with Objects.hash, which boxes each value.
   */
  @Override
  public int hashCode() {
    return Objects.hash(
            paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(),
            paint.getTypeface(), paint.isElegantTextHeight(),
                direction, breakStrategy, hyphenationFrequency);
  }

  
  /**
   * Builds a summary wrapped in braces with comma-separated entries, for example {textSize=14.0,
   * textScaleX=1.0, ...}. variationSettings is appended only on API 26 and above, where TextPaint
   * provides getFontVariationSettings.
   */
  @Override
  public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("{");
      sb.append("textSize=" + paint.getTextSize());
        sb.append(", textScaleX=" + paint.getTextScaleX());
        sb.append(", textSkewX=" + paint.getTextSkewX());
        sb.append(", letterSpacing=" + paint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + paint.isElegantTextHeight());

            sb.append(", textLocale=" + paint.getTextLocales());

        sb.append(", typeface=" + paint.getTypeface());
        if (Build.VERSION.SDK_INT >= 26) {
            sb.append(", variationSettings=" + paint.getFontVariationSettings());
      }

      sb.append(", textDir=" + direction);
      sb.append(", breakStrategy=" + breakStrategy);
      sb.append(", hyphenationFrequency=" + hyphenationFrequency);
      sb.append("}");
      return sb.toString();
  }
}
