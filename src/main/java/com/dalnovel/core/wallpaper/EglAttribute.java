package com.dalnovel.core.wallpaper;

/**
 * Attribute values that can be retrieved with {@code EGL10.eglGetConfigAttrib}.
 */
public enum EglAttribute {
	/**
	 * Number of bits of Color Buffer (exclusive Luminance buffers) Type: integer<br>
	 * <br>
	 * Corresponds to EGL_BUFFER_SIZE if C<sub>lb</sub> &#160; &#160; = EGL_RGB.<br>
	 * <br>
	 * Corresponds to EGL_LUMINANCE_SIZE if C<sub>lb</sub> &#160; &#160; = EGL_LUMINANCE.<br>
	 * <br>
	 * Format: I<br>
	 * <br>
	 * Default value: 0
	 */
	EGL_BUFFER_SIZE(EglConstants.EGL_BUFFER_SIZE, IntFormatter.getInstance()),
	/**
	 * Number of red bits in Color Buffer Type: integer<br>
	 * Format: I<br>
	 * Default value: 0
	 */
	EGL_RED_SIZE(EglConstants.EGL_RED_SIZE, IntFormatter.getInstance()),
	/**
	 * Number of green bits in Color Buffer Type: integer<br>
	 * Format: I<br>
	 * Default value: 0
	 */
	EGL_GREEN_SIZE(EglConstants.EGL_GREEN_SIZE, IntFormatter.getInstance()),
	/**
	 * Number of blue bits in Color Buffer Type: integer<br>
	 * Format: I<br>
	 * Default value: 0
	 */
	EGL_BLUE_SIZE(EglConstants.EGL_BLUE_SIZE, IntFormatter.getInstance()),
	/**
	 * Number of alpha bits in Color Buffer Type: integer<br>
	 * Format: I<br>
	 * Default value: 0
	 */
	EGL_ALPHA_SIZE(EglConstants.EGL_ALPHA_SIZE, IntFormatter.getInstance()),
	/**
	 * Any caveats for the configuration Type: integer<br>
	 * Valid values: {@link EglConstants#EGL_NONE}, {@link EglConstants#EGL_SLOW_CONFIG}, or
	 * {@link EglConstants#EGL_NON_CONFORMANT_CONFIG}<br>
	 * Format: E<br>
	 * Default value: {@link EglConstants#EGL_NONE}<br>
	 * Sort order: How slow the configuration is (fastest first).
	 */
	EGL_CONFIG_CAVEAT(EglConstants.EGL_CONFIG_CAVEAT, new EnumFormatter(ConfigCaveat.values())),
	/**
	 * Unique EGLConfig identifier Type: integer Format: I
	 */
	EGL_CONFIG_ID(EglConstants.EGL_CONFIG_ID, IntFormatter.getInstance()),
	/**
	 * Number of bits of Z in the depth buffer Type: integer<br>
	 * Format: I<br>
	 * Default value: 0
	 */
	EGL_DEPTH_SIZE(EglConstants.EGL_DEPTH_SIZE, IntFormatter.getInstance()),
	/**
	 * Frame buffer level Type: integer<br>
	 * Format: I<br>
	 * Default value: 0<br>
	 * Sort order: Increasing lowest mapped level to the highest.
	 */
	EGL_LEVEL(EglConstants.EGL_LEVEL, IntFormatter.getInstance()),
	/**
	 * Maximum width of pbuffer Type: integer<br>
	 * Format: I
	 */
	EGL_MAX_PBUFFER_WIDTH(EglConstants.EGL_MAX_PBUFFER_WIDTH, IntFormatter.getInstance()),
	/**
	 * Maximum height of pbuffer Type: integer<br>
	 * Format: I
	 */
	EGL_MAX_PBUFFER_HEIGHT(EglConstants.EGL_MAX_PBUFFER_HEIGHT, IntFormatter.getInstance()),
	/**
	 * Maximum size of pbuffer Type: integer<br>
	 * Format: I
	 */
	EGL_MAX_PBUFFER_PIXELS(EglConstants.EGL_MAX_PBUFFER_PIXELS, IntFormatter.getInstance()),
	/**
	 * Can native rendering APIs render into the surface Type: boolean<br>
	 * Format: B<br>
	 * Default value: EGL_FALSE<br>
	 * Sort order: Higher numbers of native rendering compatibility (EGL_TRUE) after lower numbers (EGL_FALSE).
	 */
	EGL_NATIVE_RENDERABLE(EglConstants.EGL_NATIVE_RENDERABLE, BooleanFormatter.getInstance()),
	/**
	 * Handle of corresponding native visual Type: integer<br>
	 * Format: I
	 */
	EGL_NATIVE_VISUAL_ID(EglConstants.EGL_NATIVE_VISUAL_ID, IntFormatter.getInstance()),
	/**
	 * Native visual type of the associated visual Type: integer Any value<br>
	 * Format: I
	 */
	EGL_NATIVE_VISUAL_TYPE(EglConstants.EGL_NATIVE_VISUAL_TYPE, IntFormatter.getInstance()),
	/**
	 * Which client rendering APIs are supported. Type: bitmask<br>
	 * Any combination of EGL_OPENGL_ES_BIT [1], EGL_OPENVG_BIT [2], EGL_OPENGL_ES2_BIT [4],
	 * EGL_OPENGL_BIT [8]<br>
	 * Format: F<br>
	 * Default value: EGL_OPENGL_ES_BIT [1]
	 */
	EGL_RENDERABLE_TYPE(EglConstants.EGL_RENDERABLE_TYPE, new FlagsFormatter(RenderableType.values())),
	/**
	 * Number of multisample buffers Type: integer<br>
	 * Valid values: Any valid framebuffer value<br>
	 * Format: I<br>
	 * Default value: 0<br>
	 * Sort order: Increasing lowest number of multisample buffers first.
	 */
	EGL_SAMPLE_BUFFERS(EglConstants.EGL_SAMPLE_BUFFERS, IntFormatter.getInstance()),
	/**
	 * Number of samples per pixel Type: integer<br>
	 * Valid values: Any valid framebuffer value<br>
	 * Format: I<br>
	 * Default value: 0<br>
	 * Sort order: Increasing lowest number of multisample buffers first.
	 */
	EGL_SAMPLES(EglConstants.EGL_SAMPLES, IntFormatter.getInstance()),
	/**
	 * Number of bits in the stencil buffer Type: integer<br>
	 * Format: I<br>
	 * Default value: 0
	 */
	EGL_STENCIL_SIZE(EglConstants.EGL_STENCIL_SIZE, IntFormatter.getInstance()),
	/**
	 * Which supported EGL surface types are supported Type: bitmask<br>
	 * Any combination of EGL_MULTISAMPLE_RESOLVE_BOX_BIT [512], EGL_PBUFFER_BIT [1], EGL_PIXMAP_BIT [2],
	 * EGL_SWAP_BEHAVIOR_PRESERVED_BIT [1024], EGL_VG_ALPHA_FORMAT_PRE_BIT [64], EGL_VG_COLORSPACE_LINEAR_BIT [32],
	 * EGL_WINDOW_BIT [4]<br>
	 * Format: F<br>
	 * Default value: EGL_WINDOW_BIT
	 */
	EGL_SURFACE_TYPE(EglConstants.EGL_SURFACE_TYPE, new FlagsFormatter(SurfaceType.values())),
	/**
	 * Type of transparency supported Type: enum<br>
	 * Valid values: EGL_NONE or EGL_TRANSPARENT_RGB<br>
	 * Format: E<br>
	 * Default value: EGL_NONE<br>
	 * Sort order: Opaque pixels map to Transparent Values before Transparent pixels map to Opaque values.
	 */
	EGL_TRANSPARENT_TYPE(EglConstants.EGL_TRANSPARENT_TYPE, new EnumFormatter(TransparentType.values())),
	/**
	 * Transparent Red Value Type: integer Any valid color buffer value<br>
	 * Format: I<br>
	 * Default value: EGL_DONT_CARE
	 */
	EGL_TRANSPARENT_RED_VALUE(EglConstants.EGL_TRANSPARENT_RED_VALUE, IntFormatter.getInstance()),
	/**
	 * Transparent Green Value Type: integer Any valid color buffer value<br>
	 * Format: I<br>
	 * Default value: EGL_DONT_CARE
	 */
	EGL_TRANSPARENT_GREEN_VALUE(EglConstants.EGL_TRANSPARENT_GREEN_VALUE, IntFormatter.getInstance()),
	/**
	 * Transparent Blue Value Type: integer Any valid color buffer value<br>
	 * Format: I<br>
	 * Default value: EGL_DONT_CARE
	 */
	EGL_TRANSPARENT_BLUE_VALUE(EglConstants.EGL_TRANSPARENT_BLUE_VALUE, IntFormatter.getInstance());

	/**
	 * The EGL attribute name passed to eglGetConfigAttrib. The formatter turns the int that call
	 * returns into text.
	 */
	private int value;
	/**
	 * IntFormatter and BooleanFormatter are stateless singletons shared by many constants. Enum
	 * and flags formatters are built per constant from an enum's values() array, whose declaration
	 * order sets how names are matched and printed.
	 */
	private ValueFormatter formatter;

	/**
	 * Each constant takes its value from EglConstants, so the enum and the EGL constant set must
	 * stay in step.
	 */
	EglAttribute(int value, ValueFormatter formatter) {
		this.value = value;
		this.formatter = formatter;
	}

	/**
	 * Linear search over all constants. The first constant with a matching value wins, and null is
	 * returned when none matches, so callers must handle null.
	 */
	private static EglAttribute fromValue(int value) {
		for(EglAttribute attr : values()) {
			if(attr.value == value) {
				return attr;
			}
		}
		return null;
	}

	/**
	 * Gets value recognized by API.
	 */
	public final int getValue() {
		// Pass this to eglGetConfigAttrib, not ordinal(). The two differ.
		return value;
	}

	/**
	 * Gets value formatter.
	 */
	public final ValueFormatter getFormatter() {
		// Never null for any declared constant.
		return formatter;
	}
}
