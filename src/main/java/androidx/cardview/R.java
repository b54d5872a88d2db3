package androidx.cardview;

/**
 * Wrapper class for the resources.
 */
public final class R {
  // No instances.
  private R() {}

  /**
   * Attributes.
   */
  public static final class attr {
    // No instances.
    private attr() {}

    public static final int cardCornerRadius = 0x7f030084;

    public static final int cardBackgroundColor = 0x7f030083;

    public static final int cardElevation = 0x7f030085;

    public static final int cardMaxElevation = 0x7f030087;

    public static final int cardPreventCornerOverlap = 0x7f030088;

    public static final int cardUseCompatPadding = 0x7f030089;

    public static final int contentPadding = 0x7f030111;

    public static final int contentPaddingBottom = 0x7f030112;

    public static final int contentPaddingLeft = 0x7f030114;

    public static final int contentPaddingRight = 0x7f030115;

    public static final int contentPaddingTop = 0x7f030117;

    public static final int cardViewStyle = 0x7f03008a;
  }

  /**
   * Colors.
   */
  public static final class color {
    // No instances.
    private color() {}

    public static final int cardview_dark_background = 0x7f05002a;

    public static final int cardview_light_background = 0x7f05002b;

    public static final int cardview_shadow_end_color = 0x7f05002c;

    public static final int cardview_shadow_start_color = 0x7f05002d;
  }

  /**
   * Dimensions.
   */
  public static final class dimen {
    // No instances.
    private dimen() {}

    public static final int cardview_compat_inset_shadow = 0x7f060054;

    public static final int cardview_default_elevation = 0x7f060055;

    public static final int cardview_default_radius = 0x7f060056;
  }

  /**
   * Styles.
   */
  public static final class style {
    // No instances.
    private style() {}

    public static final int Base_CardView = 0x7f0f000f;

    public static final int CardView = 0x7f0f0110;

    public static final int CardView_Dark = 0x7f0f0111;

    public static final int CardView_Light = 0x7f0f0112;
  }

  /**
   * Styleable.
   */
  public static final class styleable {
    // No instances.
    private styleable() {}

    /** Attributes that can be used with a CardView.
       @see #CardView_android_minWidth
       @see #CardView_android_minHeight
       @see #CardView_cardBackgroundColor
       @see #CardView_cardCornerRadius
       @see #CardView_cardElevation
       @see #CardView_cardMaxElevation
       @see #CardView_cardPreventCornerOverlap
       @see #CardView_cardUseCompatPadding
       @see #CardView_contentPadding
       @see #CardView_contentPaddingBottom
       @see #CardView_contentPaddingLeft
       @see #CardView_contentPaddingRight
       @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f030083, 0x7f030084,
      0x7f030085, 0x7f030087, 0x7f030088, 0x7f030089,
      0x7f030111, 0x7f030112, 0x7f030114, 0x7f030115,
      0x7f030117
    };

    /**
     * This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**
     * This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;
  }
}
