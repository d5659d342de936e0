/*
 * Static helpers with unrelated jobs: integer-code predicates, little-endian reads that
 * ZipEntryParser uses to decode header fields, and builders that fill omitted arguments from a
 * bitmask. It also has padding and background modifier builders, value caching driven by the
 * composer argument, and a Base64 SHA256 digest over a list of files. In springSpec,
 * tweenDefaults, floatSpring and the *Defaults methods, a set mask bit replaces the matching
 * argument with a fixed default before the plain builder runs. The methods keep no fields of their
 * own. withGlobalObservers changes the value held in j2_2.a and restores it before returning or
 * rethrowing.
 */
package app.zip;

import android.util.Base64;
import android.view.View;

import androidx.compose.ui.platform.k1_2$a;
import androidx.compose.ui.platform.o2_2;

import g0.b2_2;
import g0.i2_2;
import g0.j2_2;
import g0.j_2$h;
import g0.k2_2;
import g0.m2_2;
import g0.p2_2;
import g0.q2_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Objects;

public final class ComposeHelpersKt {
	public static a0_2 component;

	/**
	 * Returns true for these moves: from 5 to any other code, from 6 to anything but 6 or 5, and
	 * from 4 to any other code. From 3 it allows 1, 2, 7 or 8, and from 2 only 1 or 8. Every other
	 * pair, including a code paired with itself, gives false. For example, (6, 5) is false, (3, 8)
	 * is true and (2, 7) is false.
	 */
	public static boolean isValidTransition(int current, int target) {
		if (current == 5) {
			if (target != 5) {
				return true;
			}
			current = 5;
		}
		if (current == 6 && target != 6 && target != 5) {
			return true;
		}
		if (current == 4 && target != 4) {
			return true;
		}
		if (current == 3 && (target == 2 || target == 7 || target == 1 || target == 8)) {
			return true;
		}
		return current == 2 && (target == 1 || target == 8);
	}

	public static boolean isSpecialType(int type) {
		return type == 2 || type == 7 || type == 3;
	}

	/**
	 * Codes 4, 5 and 6 are exactly the starting codes from which isValidTransition allows a move
	 * to nearly any other code.
	 */
	public static boolean isPrioritized(int type) {
		return type == 5 || type == 6 || type == 4;
	}

	// Little-endian unsigned 32-bit value
	public static long readUInt32(byte[] data, int offset) {
		// The two halves are combined in an int, so a high half of 0x8000 or more makes that int
		// negative and widening sign-extends it. The mask restores the unsigned value: bytes FF FF
		// FF FF give 4294967295 rather than -1. The method reads data[offset] through data[offset
		// + 3].
		int low = readUShort(data, offset);
		return (readUShort(data, offset + 2) << 16 | low) & 0xffffffffL;
	}

	// Little-endian unsigned 16-bit value
	public static int readUShort(byte[] data, int offset) {
		// Masking with 0xff turns each signed byte into 0..255. Bytes 34 12 read as 0x1234 and FF
		// FF as 65535, never as a negative number.
		int low = data[offset] & 0xff;
		return (data[offset + 1] & 0xff) << 8 | low;
	}

	public static final z.d_2 rememberViewHolder(g0.h_2 composer) {
		composer.f(-1031410916);
		Object composerInit = g0.r_2.a;
		View view = composer.w(androidx.compose.ui.platform.y_2.f_4);
		composer.f(1157296644);
		boolean changed = composer.K(view);
		Object cached = composer.g();

		// The earlier holder is reused only when K reports the view unchanged and the value from g
		// is not g0.h_2.a_2.b. Otherwise a new z.a_2 wraps the current view and v stores it for
		// later calls. Both paths call E twice, closing the two f calls above.
		if (!changed) {
			int emptyInit = g0.h_2.a_5;
			if (cached != g0.h_2.a_2.b) {
				composer.E();
				z.a_2 holder = (z.a_2) cached;
				composer.E();
				return holder;
			}
		}

		cached = new z.a_2(view);
		composer.v(cached);
		composer.E();

		z.a_2 holder = (z.a_2) cached;
		composer.E();

		return holder;
	}

	public static final <T> m2_2<T> rememberMutableState(T value, g0.h_2 composer, int changed) {
		composer.f(-1058319986);
		Object composerInit = g0.r_2.a;
		composer.f(-492369756);
		Object cached = composer.g();
		int emptyInit = g0.h_2.a_5;

		// The state object is built and stored only when the slot holds g0.h_2.a_2.b; later calls
		// reuse the stored object.
		if (cached == g0.h_2.a_2.b) {
			cached = createStateDefaults(value, null, 2, null);
			composer.v(cached);
		}

		composer.E();
		g0.a1_2 state = (g0.a1_2) cached;
		// setValue runs on every call, so the single stored object always carries the latest value
		// argument.
		state.setValue(value);
		composer.E();
		return state;
	}

	public static final <T> oh.c_2<T> derivedFlow(bh.a_2<? extends T> block) {
		return new oh.z_2<>(new k2_2((bh.a_2) block, null));
	}

	public static t.n0_2 springSpec(float dampingRatio, float stiffness, Object visibilityThreshold, int mask) {
		// Bit 1 resets dampingRatio to 1.0, bit 2 resets stiffness to 1500 and bit 4 clears
		// visibilityThreshold. Mask 3 with threshold x gives (1.0, 1500, x).
		if ((mask & 1) != 0) dampingRatio = 1.0F;
		if ((mask & 2) != 0) stiffness = 1500.0F;

		if ((mask & 4) != 0) visibilityThreshold = null;

		return new t.n0_2<>(dampingRatio, stiffness, visibilityThreshold);
	}

	public static t.c1_2 tweenDefaults(int durationMillis, int delayMillis, t.v_2 easing, int mask) {
		// Bit 1 sets the duration to 300, bit 2 sets the delay to 0 and bit 4 sets the easing to
		// t.w_2.a. Mask 7 gives tweenSpec(300, 0, t.w_2.a).
		if ((mask & 1) != 0) durationMillis = 300;
		if ((mask & 2) != 0) delayMillis = 0;

		if ((mask & 4) != 0) easing = t.w_2.a;

		return tweenSpec(durationMillis, delayMillis, easing);
	}

	public static final <T> t.c1_2<T> tweenSpec(int durationMillis, int delayMillis, t.v_2 easing) {
		m0.f_2.p(easing, "easing");
		return new t.c1_2<>(durationMillis, delayMillis, easing);
	}

	public static t.b_2 floatSpring(float initialValue, float visibilityThreshold, int mask) {
		// Only bit 2 is consulted, setting the threshold to 0.01; initialValue is always used as
		// passed.
		if ((mask & 2) != 0) visibilityThreshold = 0.01F;
		return new t.b_2<>(initialValue, t.f1_2.b(ch.g_2.a), visibilityThreshold);
	}

	/**
	 * For Ltr the end side comes from d, otherwise from c; startPadding makes the opposite choice
	 * for the same direction.
	 */
	public static final float endPadding(x.s0_2 padding, h2.k_2 layoutDirection) {
		m0.f_2.p(layoutDirection, "layoutDirection");
		return (layoutDirection == h2.k_2.Ltr ? padding.d(layoutDirection) : padding.c(layoutDirection));
	}

	/**
	 * Returns a pair packed by j0_2.g. Length 0 gives (offset, offset). Offset 0 gives (1, 0) when
	 * isStart and (0, 1) otherwise. Offset equal to length gives (length - 1, length) or (length,
	 * length - 1). At these edges isBackward is not consulted.
	 */
	public static final long scrollIndices(int offset, int length, boolean isStart, boolean isBackward) {
		long l;
		if (length == 0) {
			l = androidx.compose.ui.platform.j0_2.g(offset, offset);
		} else if (offset == 0) {
			l = isStart ? androidx.compose.ui.platform.j0_2.g(1, 0) : androidx.compose.ui.platform.j0_2.g(0, 1);
		} else {
			if (offset == length) {
				l = isStart ? androidx.compose.ui.platform.j0_2.g(length - 1, length) : androidx.compose.ui.platform.j0_2.g(length, length - 1);
			} else {
				// Strictly inside the range, the neighbour is offset - 1 or offset + 1, depending
				// on isStart and isBackward. For example, offset 3, length 10, isStart true and
				// isBackward false give g(2, 3). With isBackward true the result is g(4, 3).
				l = isStart ? (!isBackward ? androidx.compose.ui.platform.j0_2.g(offset - 1, offset) : androidx.compose.ui.platform.j0_2.g(offset + 1, offset)) : (!isBackward ? androidx.compose.ui.platform.j0_2.g(offset, offset + 1) : androidx.compose.ui.platform.j0_2.g(offset, offset - 1));
			}
		}

		return l;
	}

	public static x.s0_2 paddingOfDefaults(float start, float top, float end, float bottom, int mask) {
		// Bits 1, 2, 4 and 8 zero start, top, end and bottom in turn. Mask 10 keeps start and end
		// but zeroes top and bottom.
		if ((mask & 1) != 0) start = 0;
		if ((mask & 2) != 0) top = 0;

		if ((mask & 4) != 0) end = 0;
		if ((mask & 8) != 0) bottom = 0;

		return paddingOf(start, top, end, bottom);
	}

	public static final x.s0_2 paddingOf(float start, float top, float end, float bottom) {
		return new x.t0_2(start, top, end, bottom, null);
	}

	public static final void buildLayout(s0.i_2 modifier, g0.h_2 composer, int changed) {
		m0.f_2.p(modifier, "modifier");
		composer.f(-72882467);
		Object composerInit = g0.r_2.a;
		x.h1_2 measurePolicy = x.h1_2.a_5;
		composer.f(-1323940314);
		// Density, layout direction and view configuration are read through w before the node step
		// below. Each is then passed by Q, paired with its own n1.a_2.a_3 field, between G and i.
		h2.c_2 density = composer.w(androidx.compose.ui.platform.v0_2.e_4);
		h2.k_2 layoutDirection = composer.w(androidx.compose.ui.platform.v0_2.k_4);
		o2_2 viewConfiguration = composer.w(androidx.compose.ui.platform.v0_2.o_3);
		Objects.requireNonNull(n1.a_2.f);
		bh.a_2<n1.a_2> factory = n1.a_2.a_3.b_4;
		bh.q_2<b2_2<n1.a_2>, g0.h_2, Integer, qg.p_2> content = l1.s_2.a(modifier);
		int flags = (changed << 3 & 0x70 | 0x180) << 9 & 0x1c00 | 6;
		if (!(composer.J() instanceof g0.e_2)) {
			x7.a_2.y();
			throw null;
		}

		composer.x();
		if (composer.n()) {
			composer.I(factory);
		} else {
			composer.q();
		}

		composer.G();
		q2_2.Q(composer, measurePolicy, n1.a_2.a_3.e_4);
		q2_2.Q(composer, density, n1.a_2.a_3.d_5);
		q2_2.Q(composer, layoutDirection, n1.a_2.a_3.f);
		q2_2.Q(composer, viewConfiguration, n1.a_2.a_3.g);
		composer.i();

		b2_2 skippableUpdater = new b2_2<>(composer);
		Integer contentFlags = flags >> 3 & 0x70;
		((n0.b_2) (Object) content).F(skippableUpdater, composer, contentFlags);
		// The four f calls in this method are closed by the four E calls at the end, with F
		// between the second and third. Removing or reordering one leaves them unbalanced.
		composer.f(2058660585);
		composer.f(1142320198);
		if ((flags >> 9 & 0xe & 0xb) == 2 && composer.y()) {
			composer.e();
		}
		composer.E();
		composer.E();
		composer.F();
		composer.E();
		composer.E();
	}

	public static final s0.i_2 backgroundWithShape(s0.i_2 $this$background, long color, x0.n0_2 shape) {
		m0.f_2.p($this$background, "$this$background");
		m0.f_2.p(shape, "shape");
		// The color becomes an x0.s_2 brush, and the new u.d_2 element is chained onto the
		// receiver through S.
		x0.s_2 brush = new x0.s_2(color);
		boolean inspectorEnabled = androidx.compose.ui.platform.k1_2.a;
		k1_2$a inspectorInfo = k1_2$a.o;

		return $this$background.S(new u.d_2(brush, null, 0.0F, shape, inspectorInfo, 6));
	}

	public static s0.i_2 backgroundDefaults(s0.i_2 modifier, long color, x0.n0_2 shape, int mask) {
		// Only bit 2 is checked, swapping shape for x0.i0_2.a; color is always used as passed.
		return backgroundWithShape(modifier, color, (mask & 2) != 0 ? x0.i0_2.a : shape);
	}

	public static final s0.i_2 applyPadding(s0.i_2 modifier, x.s0_2 paddingValues) {
		m0.f_2.p(modifier, "<this>");
		m0.f_2.p(paddingValues, "paddingValues");
		boolean inspectorEnabled = androidx.compose.ui.platform.k1_2.a;
		k1_2$a inspectorInfo = k1_2$a.o;

		return modifier.S(new x.u0_2(paddingValues, inspectorInfo));
	}

	public static s0.i_2 paddingDefaultsAll(s0.i_2 modifier, float start, float top, float end, float bottom, int mask) {
		// Uses the same mask layout as paddingOfDefaults, but the result is an x.r0_2 element
		// chained onto modifier instead of an x.s0_2 value.
		if ((mask & 1) != 0) start = 0;
		if ((mask & 2) != 0) top = 0;
		if ((mask & 4) != 0) end = 0;
		if ((mask & 8) != 0) bottom = 0;

		m0.f_2.p(modifier, "$this$padding");

		boolean inspectorEnabled = androidx.compose.ui.platform.k1_2.a;
		k1_2$a inspectorInfo = k1_2$a.o;
		return modifier.S(new x.r0_2(start, top, end, bottom, true, inspectorInfo, null));
	}

	public static final s0.i_2 paddingSymmetric(s0.i_2 $this$padding, float horizontal, float vertical) {
		m0.f_2.p($this$padding, "$this$padding");

		boolean inspectorEnabled = androidx.compose.ui.platform.k1_2.a;
		k1_2$a inspectorInfo = k1_2$a.o;
		// horizontal fills both start and end, and vertical fills both top and bottom, so (8, 4)
		// produces (8, 4, 8, 4).
		return $this$padding.S(new x.r0_2(horizontal, vertical, horizontal, vertical, true, inspectorInfo, null));
	}

	public static final float startPadding(x.s0_2 padding, h2.k_2 layoutDirection) {
		return (layoutDirection == h2.k_2.Ltr ? padding.c(layoutDirection) : padding.d(layoutDirection));
	}

	public static final void invokeComposable(g0.h_2 composer, bh.p_2<? super g0.h_2, ? super Integer, qg.p_2> composable) {
		m0.f_2.p(composer, "composer");
		m0.f_2.p(composable, "composable");
		ch.a0_2.c(composable, 2);
		composable.G(composer, 1);
	}

	/**
	 * All files feed one digest in list order, so reordering the list changes the result. File
	 * boundaries leave no trace: files "ab" then "c" hash the same as "a" then "bc". An empty list
	 * yields the digest of no input. The 32-byte digest is encoded as 43 characters.
	 */
	public static String sha256OfFiles(List<File> files) throws IOException, NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
		byte[] buffer = new byte[8192];

		for (File file : files) {
			InputStream stream = new FileInputStream(file);

			try {
				int read;
				// A read of 0 bytes just loops again; only -1 ends the current file.
				do {
					read = stream.read(buffer);
					if (read > 0) {
						messageDigest.update(buffer, 0, read);
					}
				} while (read != -1);
			} catch (Throwable error) {
				// On any failure the stream is closed before rethrowing. A failure from close is
				// passed with the first error to x9.v_2.a.a, and the first error is the one that
				// propagates.
				try {
					stream.close();
				} catch (Throwable closeError) {
					x9.v_2.a.a(error, closeError);
				}
				throw error;
			}
			stream.close();
		}

		// 11 = URL_SAFE | NO_WRAP | NO_PADDING
		return Base64.encodeToString(messageDigest.digest(), 11);
	}

	public static final <T extends t.n_2> T deepCopy(T vector) {
		m0.f_2.p(vector, "<this>");
		// cloneNode supplies a new object through c(). The loop then sets each of the copy's b()
		// positions through e, using the source's a(i) at the same position.
		t.n_2 copy = cloneNode(vector);
		int size = copy.b();

		for (int i = 0; i < size; i++) {
			copy.e(i, vector.a(i));
		}

		return (T) copy;
	}

	public static final <T> m2_2<T> derivedValue(bh.a_2<? extends T> calculation) {
		h8.w1_2 observersInit = j2_2.a;
		m0.f_2.p(calculation, "calculation");

		return new g0.c0_2<>(calculation);
	}

	public static final <R> void withGlobalObservers(bh.l_2<? super m2_2<?>, qg.p_2> start, bh.l_2<? super m2_2<?>, qg.p_2> done,
			bh.a_2<? extends R> block) {
		h8.w1_2 observers = j2_2.a;
		// previous is captured before anything changes and written back on both the normal and the
		// failing path. After the call, j2_2.a holds what it held before.
		i0.c_2 previous = (i0.c_2) observers.get();

		try {
			i0.c_2 current = (i0.c_2) observers.get();
			// A null value is replaced by j0.h_2.p, so the first call also has a collection to
			// extend.
			if (current == null) {
				j0.h_2 emptyInit = j0.h_2.o;
				current = j0.h_2.p;
			}

			// add_3 applies to the current value, which includes pairs installed by an enclosing
			// call, and its result is installed before block runs.
			observers.w(current.add_3(new qg.h_2<>(start, done)));
			((j_2$h) block).g();
		} catch (Throwable error) {
			j2_2.a.w(previous);
			throw error;
		}
		observers.w(previous);
	}

	public static final <T extends t.n_2> T cloneNode(T vector) {
		m0.f_2.p(vector, "<this>");
		return (T) vector.c();
	}

	public static final g0.w0_2 requireFrameClock(ug.f_2 context) {
		m0.f_2.p(context, "<this>");
		int keyInit = g0.w0_2.b;
		// The lookup uses the key g0.w0_2.b_2.n. A missing clock ends in IllegalStateException
		// rather than a null return.
		g0.w0_2 clock = context.get(g0.w0_2.b_2.n);

		if (clock != null) {
			return clock;
		}

		throw new IllegalStateException("A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate MonotonicFrameClock using withContext."
				.toString());
	}

	public static final <T> g0.a1_2<T> createMutableState(T value, i2_2<T> policy) {
		m0.f_2.p(policy, "policy");
		qg.d_2 snapshotInit = g0.b_2.a_5;

		m0.f_2.p(policy, "policy");
		return new g0.f1_2<>(value, policy);
	}

	public static g0.a1_2 createStateDefaults(Object value, i2_2 policy, int mask, Object defaultsMarker) {
		// Bit 2 replaces policy with p2_2.a. rememberMutableState passes mask 2 with a null
		// policy, so its states always get p2_2.a.
		return createMutableState(value, (mask & 2) != 0 ? p2_2.a : policy);
	}
}
