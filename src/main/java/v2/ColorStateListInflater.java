/*
 * Inflates a color state list from a selector XML resource. createFromXml skips to the root tag,
 * then createFromXmlInner walks its direct item children, resolving each item's color, applying
 * its optional alpha multiplier and L* target, and collecting its state attributes into a spec.
 * Retargeting L* keeps the hue and as much chroma as it can by searching chroma with findCamByJ,
 * which searches J using CamColor and distance. Results gather in growable parallel arrays trimmed
 * to the item count at the end.
 */
package v2;

import static java.lang.Math.abs;
import static java.lang.Math.cbrt;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.github.appintro.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {
    /**
     * One TypedValue per thread, reused for every resource lookup instead of allocating one per
     * item.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static ColorStateList createFromXml(
            Resources r, XmlPullParser parser, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips every event before the first start tag; reaching END_DOCUMENT first means the
        // document has no root element.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            /* Empty loop. */
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return createFromXmlInner(r, parser, attrs, theme);
    }

    public static ColorStateList createFromXmlInner(
            Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(
                    parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        final int innerDepth = parser.getDepth() + 1;
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int i = 0;
        int type;
        int depth;
        // Continues until END_DOCUMENT or an END_TAG shallower than the children, which is the
        // selector's own closing tag.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {
            if (type == XmlPullParser.START_TAG
                    && depth <= innerDepth
                    && parser.getName().equals("item")) {
                final TypedArray a;
                if (theme == null) {
                    a = r.obtainAttributes(attrs, s2.a_2.a);
                } else {
                    a = theme.obtainStyledAttributes(attrs, s2.a_2.a, 0, 0);
                }
                int baseColor;
                // Index 0 holds the color; -1 means the attribute is not a resource reference.
                final int resourceId = a.getResourceId(0, -1);
                if (resourceId != -1) {
                    TypedValue value = typedValueCache.get();
                    if (value == null) {
                        value = new TypedValue();
                        typedValueCache.set(value);
                    }
                    r.getValue(resourceId, value, true);
                    if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
                        // Not a plain color: inflate it as a color state list and use its default color.
                        try {
                            baseColor = createFromXml(r, r.getXml(resourceId), theme).getDefaultColor();
                        } catch (Exception e) {
                            // If the nested inflation fails for any reason, falls back to the
                            // plain attribute read with 0xFFFF00FF as default.
                            baseColor = a.getColor(0, 0xFFFF00FF);
                        }
                    } else {
                        baseColor = a.getColor(0, 0xFFFF00FF);
                    }
                } else {
                    baseColor = a.getColor(0, 0xFFFF00FF);
                }
                // Index 1 takes precedence over index 3 for the alpha multiplier; with neither,
                // 1.0 leaves alpha unchanged.
                float alphaMod = 1.0f;
                if (a.hasValue(1)) {
                    alphaMod = a.getFloat(1, 1.0f);
                } else if (a.hasValue(3)) {
                    alphaMod = a.getFloat(3, 1.0f);
                }

                float lStarMod;
                // Index 2 is read only on API 31 (S) and later when present; otherwise index 4,
                // where -1 marks no L* target.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && a.hasValue(2)) {
                    lStarMod = a.getFloat(2, -1.0f);
                } else {
                    lStarMod = a.getFloat(4, -1.0f);
                }

                a.recycle();

                int attrCount = attrs.getAttributeCount();
                int[] stateSpec = new int[attrCount];
                int stateI = 0;
                for (int j = 0; j < attrCount; j++) {
                    final int stateResId = attrs.getAttributeNameResource(j);
                    if (stateResId == android.R.attr.color) {
                        // Parsed already.
                    } else if (stateResId == android.R.attr.alpha
                            || stateResId == R.attr.alpha
                            || stateResId == com.lordemex.linkstore.R.attr.lStar) {
                        // Parsed by alphaMod or lStarMod.
                    } else {
                        // A true attribute adds its id and a false one its negated id, marking a
                        // state that must be absent: state_pressed=true with state_enabled=false
                        // gives {pressed, -enabled}.
                        stateSpec[stateI++] =
                                attrs.getAttributeBooleanValue(j, false) ? stateResId : -stateResId;
                    }
                }
                // Shrinks the spec to the stateI entries written; skipped color and modifier
                // attributes leave no gaps.
                stateSpec = StateSet.trimStateSet(stateSpec, stateI);

                // Targets outside 0 to 100, including the -1 default, leave lightness untouched.
                boolean validLStarMod = lStarMod >= 0 && lStarMod <= 100;
                if (alphaMod != 1.0f || validLStarMod) {
                    // Scales and rounds the existing alpha: 255 with multiplier 0.5 gives (int)
                    // 128.0 = 128 before f2.i_2.d with 0 and 255.
                    int alpha = f2.i_2.d((int) (Color.alpha(baseColor) * alphaMod + 0.5f), 0, 255);
                    if (validLStarMod) {
                        CamColor camColor = CamColor.fromColor(baseColor);
                        float chroma = camColor.chroma;
                        // Near-gray colors and targets rounding to 0 or 100 skip the search and
                        // use b_2.a(lStarMod) directly.
                        if (chroma < 1.0 || Math.round(lStarMod) <= 0.0 || Math.round(lStarMod) >= 100.0) {
                            baseColor = b_2.a(lStarMod);
                        } else {
                            float startHue = camColor.hue < 0 ? 0 : min(360, camColor.hue);
                            float startChroma = 0.0f;
                            float endChroma = chroma;
                            float min_delta = .4f; // stop once the chroma search range is this narrow
                            boolean firstIteration = true;
                            CamColor answer = null;

                            // Binary search on chroma for a color with the requested L*.
                            while (abs(startChroma - chroma) >= min_delta) {
                                CamColor possibleAnswer =
                                        findCamByJ(startHue, endChroma, lStarMod);
                                // The first probe tries the full chroma; success ends the search
                                // at once, failure narrows endChroma with s.a_2.a and continues.
                                if (firstIteration) {
                                    if (possibleAnswer != null) {
                                        answer = possibleAnswer;
                                        break;
                                    } else {
                                        firstIteration = false;
                                        endChroma = s.a_2.a(chroma, startChroma, 2.0f, startChroma);
                                        continue;
                                    }
                                }

                                // No match at endChroma lowers the upper bound chroma to it; a
                                // match is kept as answer and raises startChroma, so the loop ends
                                // once the bounds are under 0.4 apart.
                                if (possibleAnswer == null) {
                                    chroma = endChroma;
                                } else {
                                    answer = possibleAnswer;
                                    startChroma = endChroma;
                                }
                                endChroma = s.a_2.a(chroma, startChroma, 2.0f, startChroma);
                            }

                            // If no chroma produced a match, falls back to b_2.a(lStarMod) as in
                            // the near-gray case.
                            if (answer != null) {
                                baseColor = answer.toArgb(m_2.k);
                            } else {
                                baseColor = b_2.a(lStarMod);
                            }
                        }
                    }
                    // Replaces the top byte: alpha 128 turns 0xFF336699 into 0x80336699.
                    baseColor = (baseColor & 0x00FFFFFF) | (alpha << 24);
                }

                // Arrays start at 20 slots; when full they grow to twice the item count, or 8 if
                // at most 4 items, so the 21st item grows them to 40.
                int newSize = i + 1;
                if (newSize > stateSpecList.length) {
                    int[][] tmpStateSpecList =
                            (int[][])
                                    Array.newInstance(
                                            stateSpecList.getClass().getComponentType(),
                                            (i > 4) ? i * 2 : 8);
                    System.arraycopy(stateSpecList, 0, tmpStateSpecList, 0, i);
                    stateSpecList = tmpStateSpecList;
                }

                stateSpecList[i] = stateSpec;

                if (newSize > colorList.length) {
                    int[] tmpColorList = new int[(i > 4) ? i * 2 : 8];
                    System.arraycopy(colorList, 0, tmpColorList, 0, i);
                    colorList = tmpColorList;
                }
                colorList[i] = baseColor;
                i = newSize;
            }
        }

        // Copies out exactly i entries; a selector with no items yields an empty ColorStateList.
        int[] colors = new int[i];
        final int[][] stateSpecs = new int[i][];
        System.arraycopy(colorList, 0, colors, 0, i);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, i);

        return new ColorStateList(stateSpecs, colors);
    }

    /**
     * Searches J from 0 to 100 for the color with the given hue and chroma whose CIE L* is within
     * 0.2 of lStar, accepting only candidates that survive the ARGB round trip within distance 1.
     * Returns the last accepted candidate, or null if none qualifies.
     */
    private static CamColor findCamByJ(float hue, float chroma, float lStar) {
        float low = 0.0f;
        float high = 100.0f;
        float mid = 0.0f;
        float bestDLStar = 1000.0f;
        float bestDE = 1000.0f;
        CamColor bestCam = null;
        while (abs(low - high) > 0.01f) {
            mid = s.a_2.a(high, low, 2F, low);
            // Build the color for this J and compare its L* with the requested one.
            int argb = CamColor.fromJch(mid, chroma, hue).toArgb(m_2.k);
            // Only the middle row of b_2.d is needed: its dot product, scaled by 1/100, is the y
            // that L* is computed from.
            float redL = b_2.b(Color.red(argb));
            float greenL = b_2.b(Color.green(argb));
            float blueL = b_2.b(Color.blue(argb));
            float y = (redL * b_2.d[1][0] + greenL * b_2.d[1][1] + blueL * b_2.d[1][2]) / 100.0f;
            // CIE L* with its linear segment near black: y = 0.18 gives 116 * 0.5646 - 16, about
            // 49.5.
            float currentLStar = y <= 0.008856452f ? 903.2963f * y : 116.0f * (float) cbrt(y) - 16;
            float currentDelta = abs(lStar - currentLStar);

            if (currentDelta < 0.2f) {
                CamColor possibleAnswer = CamColor.fromColor(argb);
                // Rebuilds the candidate's J and chroma at the requested hue; a large distance
                // means the ARGB round trip moved the color away from that hue.
                CamColor reference = CamColor.fromJch(possibleAnswer.j, possibleAnswer.chroma, hue);
                float diff = distance(possibleAnswer, reference);
                if (diff <= 1.0f) {
                    bestDLStar = currentDelta;
                    bestDE = diff;
                    bestCam = possibleAnswer;
                }
            }

            // Both stay at 1000 until a candidate is accepted, so this exit needs an exact L* and
            // distance of 0.
            if (bestDLStar == 0 && bestDE == 0) {
                break;
            }

            if (currentLStar < lStar) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return bestCam;
    }

    /**
     * CAM16-UCS color difference: the Euclidean distance in (jstar, astar, bstar) compressed as
     * 1.41 * d^0.63, so d = 1 gives 1.41.
     */
    private static float distance(CamColor camColor, CamColor other) {
        float dJ = camColor.jstar - other.jstar;
        float dA = camColor.astar - other.astar;
        float dB = camColor.bstar - other.bstar;

        return (float) (1.41 * pow(sqrt(dJ * dJ + dA * dA + dB * dB), 0.63));
    }
}
