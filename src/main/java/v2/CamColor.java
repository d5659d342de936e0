/*
 * Converts colors between ARGB ints and the CAM16 appearance model with its uniform CAM16-UCS
 * coordinates, relative to m_2.k or the m_2 passed to toArgb. fromColor runs the forward model
 * from channel values, fromJch builds a color directly from lightness J, chroma and hue, and
 * toArgb runs the inverse model back to an int. jstar, astar and bstar are the uniform coordinates
 * used for color distances.
 */
package v2;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.log;
import static java.lang.Math.max;
import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.graphics.Color;

public class CamColor {
    /**
     * Hue angle in degrees; fromColor keeps it in [0, 360), fromJch stores its argument unchanged.
     */
    public final float hue;
    public final float chroma;
    public final float j;
    public final float jstar;
    public final float astar;
    public final float bstar;

    public CamColor(
            float hue,
            float chroma,
            float j,
            float q,
            float m,
            float s,
            float jstar,
            float astar,
            float bstar
    ) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    public static CamColor fromColor(int color) {
        m_2 vc = m_2.k;
        float redL = b_2.b(Color.red(color));
        float greenL = b_2.b(Color.green(color));
        float blueL = b_2.b(Color.blue(color));

        float[][] matrix = b_2.d;
        float x = matrix[0][0] * redL + matrix[0][1] * greenL + matrix[0][2] * blueL;
        float y = matrix[1][0] * redL + matrix[1][1] * greenL + matrix[1][2] * blueL;
        float z = matrix[2][0] * redL + matrix[2][1] * greenL + matrix[2][2] * blueL;

        float[] rgbD = { x, y, z };
        float[][] matrix2 = b_2.a;
        float rA = rgbD[0] * matrix2[0][0] + rgbD[1] * matrix2[0][1] + rgbD[2] * matrix2[0][2];
        float gA = rgbD[0] * matrix2[1][0] + rgbD[1] * matrix2[1][1] + rgbD[2] * matrix2[1][2];
        float bA = rgbD[0] * matrix2[2][0] + rgbD[1] * matrix2[2][1] + rgbD[2] * matrix2[2][2];

        float[] rgbAFactored = {
                vc.g[0] * rA,
                vc.g[1] * gA,
                vc.g[2] * bA,
        };
        // Compresses each magnitude with exponent 0.42; the sign is restored below, so negative
        // responses compress symmetrically.
        float rFL = (float) Math.pow(vc.h * Math.abs(rgbAFactored[0]) / 100.0, 0.42);
        float gFL = (float) Math.pow(vc.h * Math.abs(rgbAFactored[1]) / 100.0, 0.42);
        float bFL = (float) Math.pow(vc.h * Math.abs(rgbAFactored[2]) / 100.0, 0.42);
        // Saturating curve: a compressed value of 27.13 gives 400 * 27.13 / 54.26 = 200, half of
        // the 400 upper bound.
        float rC = signum(rgbAFactored[0]) * (400.0f * rFL) / (rFL + 27.13f);
        float gC = signum(rgbAFactored[1]) * (400.0f * gFL) / (gFL + 27.13f);
        float bC = signum(rgbAFactored[2]) * (400.0f * bFL) / (bFL + 27.13f);
        // a and b are the opponent signals, u feeds the denominator of t and p2 the achromatic
        // response behind J.
        float a = (float) (11.0 * rC + -12.0 * gC + bC) / 11.0f;
        float b = (float) (rC + gC - 2.0 * bC) / 9.0f;
        float u = (20.0f * rC + 20.0f * gC + 21.0f * bC) / 20.0f;
        float p2 = (40.0f * rC + 20.0f * gC + bC) / 20.0f;
        float atan2 = (float) atan2(b, a);
        float atanDegrees = atan2 * 180.0f / (float) PI;
        // Wraps the angle into [0, 360): atan2 giving -90 degrees becomes 270.
        float hue =
                atanDegrees < 0
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = hue * (float) PI / 180.0f;
        float ac = p2 * vc.b;
        float j = 100.0f * (float) pow(ac / vc.a, vc.d * vc.j);
        float q =
                4.0f / vc.d * (float) sqrt(j / 100.0f) * (vc.a + 4.0f) * vc.i;
        // Hues below 20.14 get 360 added, as the model specifies; the shift is a full turn, so the
        // cosine below is unchanged.
        float huePrime = (hue < 20.14) ? hue + 360 : hue;
        float eHue = 0.25f * (float) (cos(huePrime * PI / 180.0 + 2.0) + 3.8);
        float p1 = 3846.1538f * eHue * vc.e * vc.c;
        float t = p1 * (float) sqrt(a * a + b * b) / (u + 0.305f);
        float alpha = (float) pow(t, 0.9) * (float) pow(1.64 - pow(0.29, vc.f), 0.73);
        float c = alpha * (float) sqrt(j / 100.0);
        float m2 = c * vc.i;
        float s = 50.0f * (float) sqrt((alpha * vc.d) / (vc.a + 4.0f));
        // UCS lightness: J = 100 gives 170 / 1.7 = 100, while J = 50 gives 85 / 1.35, about 63.
        float jstar = 1.7f * j / (1.0f + 0.007f * j);
        // 43.85965 is 1 / 0.0228, so M* = ln(1 + 0.0228 M) / 0.0228, which stays close to M for
        // small M.
        float mstar = (float) log(0.0228f * m2 + 1.0f) * 43.85965f;
        float astar = mstar * (float)cos(hueRadians);
        float bstar = mstar * (float)sin(hueRadians);
        return new CamColor(hue, c, j, q, m2, s, jstar, astar, bstar);
    }

    /**
     * Derives the remaining coordinates from J, chroma and hue by formula alone, with no ARGB
     * round trip, so the stored hue is not wrapped into [0, 360).
     */
    public static CamColor fromJch(float j, float c, float h) {
        m_2 vc = m_2.k;

        float q = 4.0f / vc.d * (float) sqrt(j / 100.0) * (vc.a + 4.0f) * vc.i;
        float m = c * vc.i;
        // Unit cosine and sine of the hue, used only to split M* into astar and bstar.
        float a = (float) (cos((float) PI * h / 180.0f));
        float b = (float) (sin((float) PI * h / 180.0f));
        float jstar = 1.7f * j / (1 + 0.007f * j);
        float mstar = (float) log(1 + 0.0228 * m) * 43.85965f;

        float astar = mstar * a;
        float bstar = mstar * b;

        return new CamColor(h, c, j, q, m, (float) sqrt(c / (float) sqrt(j / 100.0) * vc.d / (vc.a + 4.0f)) * 50.0f, jstar, astar, bstar);
    }

    public int toArgb(m_2 vc) {
        // Zero chroma or zero J gives alpha 0 instead of dividing by sqrt(0).
        float alpha = chroma == 0 || j == 0 ? 0.0f : chroma / (float) sqrt(j / 100.0);
        float t =
                (float) pow(alpha / pow(1.64 - pow(0.29, vc.f), 0.73), 1 / 0.9);
        // Same eccentricity term as fromColor; fromColor's +360 hue shift would not change this
        // cosine.
        float p1 = 0.25f * (float) (cos(hue * (float) PI / 180.0f + 2.0) + 3.8);
        // Inverts the power law that fromColor uses for j, recovering p2 below.
        float aC = vc.a * (float) pow(j / 100.0, 1.0 / vc.d / vc.j);
        float p2 = aC / vc.b;
        float hueRadians = hue * (float) PI / 180.0f;

        float pt = p1 * 3846.1538f * vc.e * vc.c;
        // Solves the forward chroma equation for the magnitude gamma of the opponent signals a and
        // b.
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * pt + 11.0f * t * (float)cos(hueRadians)
                + 108 * t * (float)sin(hueRadians));
        float a = gamma * (float) cos(hueRadians);
        float b = gamma * (float) sin(hueRadians);

        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;
        // An absolute response above 400 makes this ratio negative; max clamps it to 0 so pow
        // never gets a negative base, which would yield NaN.
        float t1 = (float) max(0, 27.13 * Math.abs(rA) / (400.0 - Math.abs(rA)));
        float rC = signum(rA) * (100.0f / vc.h)
                * (float) pow(t1, (1.0 / 0.42));
        float t2 = (float) max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = signum(gA) * (100.0f / vc.h)
                * (float) pow(t2, (1.0 / 0.42));
        float t3 = (float) max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = signum(bA) * (100.0f / vc.h)
                * (float) pow(t3, (1.0 / 0.42));
        // Divides out the per-channel vc.g factors applied in fromColor.
        float rF = rC / vc.g[0];
        float gF = gC / vc.g[1];
        float bF = bC / vc.g[2];

        float[][] matrix = b_2.b;
        float x = matrix[0][0] * rF + matrix[0][1] * gF + matrix[0][2] * bF;
        float y = matrix[1][0] * rF + matrix[1][1] * gF + matrix[1][2] * bF;
        float z = matrix[2][0] * rF + matrix[2][1] * gF + matrix[2][2] * bF;

        return w2.a_2.a(x, y, z);
    }
}
