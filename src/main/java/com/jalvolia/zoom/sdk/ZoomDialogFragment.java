/*
 * Builds a dialog screen from one inflated layout: onCreateView inflates it, and initViews finds
 * the views, styles them from ZoomSDK.currentCustomization and attaches touch handlers. The
 * cancel, action and skip buttons start disabled. A runnable posted to the root view enables them
 * and then calls the subclass hook onLayoutReady. A one-shot global layout listener rescales the
 * buttons and margins once real sizes are known. Releasing any button disables all three before
 * its abstract callback runs (onCancel, onAction through onActionClick, or onSkipGuidance), and
 * action and skip also install the exit fade that onCreateAnimator returns.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

abstract class ZoomDialogFragment extends Fragment {
    protected ViewGroup bottomLayout;
    protected RelativeLayout skipGuidanceView;
    protected ImageView backButton;
    protected ImageView dialogImage;
    protected TextView header;
    protected TextView text1;
    private TextView text4;
    private TextView text3;
    protected TextView text2;
    protected TextView iconSubtext;
    protected Button skipGuidanceButton;
    protected Button actionButton;
    protected View centerContentView;
    protected BackgroundOvalView backgroundView;
    protected ViewGroup foregroundView;
    private View rootView;
    /**
     * Only the set most recently started by fadeOut is kept here, so onPause can cancel only that
     * one.
     */
    private AnimatorSet fadeAnimatorSet;
    /**
     * When non-null, these replace the framework's transition animators in onCreateAnimator;
     * exitAnimator is assigned just before onActionClick or onSkipGuidance runs.
     */
    protected Animator enterAnimator;
    protected Animator exitAnimator;
    private Drawable normalButtonBackground;
    private Drawable highlightButtonBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        rootView.removeCallbacks(null);
        // Animator.cancel also calls onAnimationEnd, so the runnable passed to fadeOut still runs
        // when a pause cuts the fade short.
        if (fadeAnimatorSet != null) {
            fadeAnimatorSet.cancel();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Enter and exit are checked separately so a subclass can set just one; an unset slot
        // falls back to the superclass result.
        if (enter && enterAnimator != null) {
            return enterAnimator;
        }
        if (!enter && exitAnimator != null) {
            return exitAnimator;
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container;
        // rootView must be set before initViews, which finds every view through it.
        rootView = inflater.inflate(R.layout.fragment_zoom_dialog, container, false);
        initViews();
        return rootView;
    }

    /**
     * Subclass hook, run by the posted runnable in initViews right after the three buttons are
     * enabled, and only if the fragment is still added and has an activity.
     */
    protected abstract void onLayoutReady();

    /**
     * Reads ZoomSDK.currentCustomization as it stands when the view is created, so later
     * customization changes do not reach a dialog already showing.
     */
    void initViews() {
        this.centerContentView = rootView.findViewById(R.id.centerContentView);
        backButton = rootView.findViewById(R.id.backButton);
        // Re-enabled by the posted runnable; a disabled view does not pass touches to its touch
        // listener, so taps made before then are ignored.
        backButton.setEnabled(false);
        // CUSTOM and DISABLED both hide the built-in back button, TOP_RIGHT swaps the
        // start-alignment rule for end alignment, and any other location keeps the layout's own
        // position.
        switch (ZoomSDK.currentCustomization.cancelButtonCustomization.location) {
            case CUSTOM:
                backButton.setVisibility(View.GONE);
                break;
            case DISABLED:
                backButton.setVisibility(View.GONE);
                break;
            case TOP_RIGHT:
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
                rlp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
                backButton.setLayoutParams(rlp);
                break;
            default:
                break;
        }
        // The image is loaded for every location except DISABLED, including CUSTOM, where the
        // button is hidden.
        if (ZoomSDK.currentCustomization.cancelButtonCustomization.location != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            backButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), ZoomSDK.currentCustomization.cancelButtonCustomization.customImage));
        }

        iconSubtext = rootView.findViewById(R.id.zoomDialogIconSubtext);
        iconSubtext.setTypeface(Fonts.headerTypeface);
        ScreenUtils.scaleText(iconSubtext);

        dialogImage = rootView.findViewById(R.id.zoomDialogImage);

        header = rootView.findViewById(R.id.zoomDialogHeader);
        header.setTypeface(Fonts.headerTypeface);
        ScreenUtils.scaleText(header);
        header.setTypeface(Fonts.headerTypeface);

        text1 = (TextView) rootView.findViewById(R.id.zoomDialogText1);
        text2 = (TextView) rootView.findViewById(R.id.zoomDialogText2);
        text3 = (TextView) rootView.findViewById(R.id.zoomDialogText3);
        text4 = (TextView) rootView.findViewById(R.id.zoomDialogText4);
        text1.setTypeface(Fonts.bodyTypeface);
        text2.setTypeface(Fonts.bodyTypeface);
        text3.setTypeface(Fonts.bodyTypeface);
        text4.setTypeface(Fonts.bodyTypeface);

        ScreenUtils.scaleText(text1);
        ScreenUtils.scaleText(text2);
        ScreenUtils.scaleText(text3);
        ScreenUtils.scaleText(text4);

        // TextView.setLetterSpacing exists only from API 21, so older devices keep the default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            text1.setLetterSpacing(0.05f);
            text2.setLetterSpacing(0.05f);
            text3.setLetterSpacing(0.05f);
            text4.setLetterSpacing(0.05f);
        }

        // Below xhdpi (320 dpi) the header gets margins of 10dp left and right and 15dp top and
        // bottom; at density 1.5 that is 15px and 22px, because the int cast drops the 22.5
        // fraction. The margins are applied only when the header's layout params support them.
        if (getResources().getConfiguration().densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            Resources r = getResources();
            final int headingSizeY = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f,
                    r.getDisplayMetrics()
            );
            final int headingSizeX = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    r.getDisplayMetrics()
            );
            final View headerView = header;
            if (headerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)headerView.getLayoutParams()).setMargins(
                        headingSizeX,
                        headingSizeY,
                        headingSizeX,
                        headingSizeY
                );
                headerView.requestLayout();
            }
        }

        actionButton = (Button) rootView.findViewById(R.id.zoomDialogActionButton);
        // Both backgrounds are loaded once, then tinted and bordered below; only
        // normalButtonBackground is put on the button here.
        normalButtonBackground = ContextCompat.getDrawable(getActivity(),
            R.drawable.zoom_button_background);
        highlightButtonBackground = ContextCompat.getDrawable(getActivity(),
                R.drawable.zoom_button_highlight_background);

        actionButton.setTextColor(ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
        actionButton.setEnabled(false);
        actionButton.setTypeface(Fonts.buttonTypeface);

        int normalColor = ScreenUtils.resolveColor(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonBackgroundNormalColor);
        int highlightColor = ScreenUtils.resolveColor(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonBackgroundHighlightColor);
        int borderColor = ScreenUtils.resolveColor(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonBorderColor);

        ScreenUtils.applyFillColor(getActivity(), actionButton, normalButtonBackground, normalColor);
        ScreenUtils.applyFillColor(getActivity(), actionButton, highlightButtonBackground, highlightColor);
        // Border width and corner radius are dp values scaled by density and sizeRatio. A width of
        // 2 at density 2 with sizeRatio 0.8 gives 3.2, cast to 3px; the radius keeps its fraction
        // as a float.
        ScreenUtils.applyBorder(getActivity(), actionButton, normalButtonBackground, borderColor, (int)(ZoomSDK.currentCustomization.guidanceCustomization.buttonBorderWidth * getResources().getDisplayMetrics().density * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio), ZoomSDK.currentCustomization.guidanceCustomization.buttonCornerRadius * getResources().getDisplayMetrics().density * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio);
        ScreenUtils.applyBorder(getActivity(), actionButton, highlightButtonBackground, borderColor, (int)(ZoomSDK.currentCustomization.guidanceCustomization.buttonBorderWidth * getResources().getDisplayMetrics().density * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio), ZoomSDK.currentCustomization.guidanceCustomization.buttonCornerRadius * getResources().getDisplayMetrics().density * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio);

        actionButton.setBackground(normalButtonBackground);
        skipGuidanceButton = (Button) rootView.findViewById(R.id.zoomDialogSkipGuidanceButton);
        skipGuidanceView = (RelativeLayout) rootView.findViewById(R.id.zoomDialogSkipGuidanceView);
        skipGuidanceImageView = (ImageView) rootView.findViewById(R.id.zoomDialogSkipGuidanceImageView);
        skipGuidanceLabel = (TextView) rootView.findViewById(R.id.zoomDialogSkipGuidanceLabel);

        skipGuidanceButton.setEnabled(false);
        skipGuidanceLabel.setTypeface(Fonts.buttonTypeface);
        skipGuidanceLabel.setText(getResources().getString(R.string.zoom_action_skip_guidance));
        ScreenUtils.scaleText(skipGuidanceLabel);
        ImageView skipGuidanceButtonImageView = skipGuidanceImageView;
        int skipGuidanceButtonImage = ZoomSDK.currentCustomization.guidanceCustomization.imageCustomization.skipGuidanceButtonImage;
        Context context = skipGuidanceButtonImageView.getContext();
        // Zero is never a valid resource id, so a zero customization value keeps the image the
        // layout gives the skip button.
        if (skipGuidanceButtonImage != 0) {
            skipGuidanceButtonImageView.setImageDrawable(ContextCompat.getDrawable(context, skipGuidanceButtonImage));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setLetterSpacing(0.05f);
        }

        // Scale the buttons and margins once, after the first layout pass
        actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is never removed and fires on every layout pass, so this flag
                // limits the rescale to the first pass; without it each pass would rescale the
                // already-scaled sizes and compound the factors.
                if (!layoutAdjusted) {
                    layoutAdjusted = true;

                    // Target heights are the laid-out height times sizeRatio, with a floor of half
                    // the laid-out height. A 100px action button with sizeRatio 0.8 aims for 80px;
                    // with 0.3 the target is raised to 50px.
                    float actionHeight = actionButton.getHeight() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio;
                    float actionHalf = actionButton.getHeight() / 2.0f;

                    float skipHeight = backButton.getHeight() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio;
                    float skipHalf = backButton.getHeight()  / 2.0f;

                    if(actionHeight < actionHalf)
                        actionHeight = actionHalf;

                    if(skipHeight < skipHalf)
                        skipHeight = skipHalf;

                    // After the height multiplier is applied, each result is capped at the
                    // laid-out height, so buttons never grow: 80px times 1.2 gives 96px, while
                    // 90px times 1.2 gives 108px and is cut to 100px.
                    float heightMultiplier = ScreenUtils.getHeightMultiplier();
                    float heightActionWithSizeRatio = actionHeight * heightMultiplier;
                    float heightSkipWithSizeRatio = skipHeight * heightMultiplier;
                    // Text size starts at 20 and is scaled by both factors, e.g. 20 × 1.2 × 0.8 =
                    // 19.2, in setTextSize's default scaled-pixel unit.
                    float textSizeWithSizeRatio = 20f * heightMultiplier;

                    heightActionWithSizeRatio = heightActionWithSizeRatio > actionButton.getHeight() ? actionButton.getHeight() : heightActionWithSizeRatio;
                    heightSkipWithSizeRatio = heightSkipWithSizeRatio > backButton.getHeight() ? backButton.getHeight() : heightSkipWithSizeRatio;

                    // Left, right and bottom margins are all derived from the current left margin,
                    // and the top margin becomes zero; a left margin of 40 with sizeRatio 0.8 and
                    // multiplier 1.2 yields 38px.
                    RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                    bottomLayoutParams.setMargins((int)(bottomLayoutParams.leftMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), 0, (int)(bottomLayoutParams.leftMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), (int)(bottomLayoutParams.leftMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier));
                    bottomLayout.setLayoutParams(bottomLayoutParams);

                    // New LinearLayout.LayoutParams replace the old ones, so the action button's
                    // parent must be a LinearLayout, and any earlier margins or weight on the
                    // button are dropped.
                    actionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)heightActionWithSizeRatio));
                    actionButton.setTextSize(textSizeWithSizeRatio * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio);
                    actionButton.requestLayout();

                    // Every back button margin comes from its current top margin; start and end
                    // get the same value so the inset holds whether the button is aligned to the
                    // start or, for TOP_RIGHT, to the end.
                    RelativeLayout.LayoutParams backButtonLayoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                    backButtonLayoutParams.setMargins((int)(backButtonLayoutParams.topMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), (int)(backButtonLayoutParams.topMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), 0, 0);
                    backButtonLayoutParams.setMarginStart((int)(backButtonLayoutParams.topMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier));
                    backButtonLayoutParams.setMarginEnd((int)(backButtonLayoutParams.topMargin * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier));
                    backButton.setLayoutParams(backButtonLayoutParams);

                    // Padding is scaled by the same two factors, then the button is made square
                    // with side heightSkipWithSizeRatio.
                    backButton.setPadding((int)(backButton.getPaddingLeft() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), (int)(backButton.getPaddingTop() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), (int)(backButton.getPaddingRight() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier), (int)(backButton.getPaddingBottom() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio * heightMultiplier));
                    backButton.getLayoutParams().height = (int)heightSkipWithSizeRatio;
                    backButton.getLayoutParams().width = (int)heightSkipWithSizeRatio;
                    backButton.requestLayout();
                }
            }
        });

        backgroundView = (BackgroundOvalView) rootView.findViewById(R.id.zoomDialogBackground);
        foregroundView = (ViewGroup) rootView.findViewById(R.id.zoomDialogForeground);
        // Assigned after the listener is registered but before the first layout pass, which is
        // when the listener reads it.
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.bottomLayout);

        // Hides a view in the host activity; the activity's layout must contain
        // R.id.backgroundColor, or findViewById returns null and this line throws.
        getActivity().findViewById(R.id.backgroundColor).setVisibility(View.INVISIBLE);

        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cancel-or-outside branch is tested before ACTION_UP, so a release outside
                // the allowed area only restores the alpha and never cancels. The bounds add the
                // button's left and top offsets plus 10px of slack to its size. Returning true
                // consumes every event, so no click listener on the view is reached.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    backButton.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getX() < 0 || event.getX() > backButton.getWidth() + backButton.getLeft() + 10 ||
                        event.getY() < 0 || event.getY() > backButton.getHeight() + backButton.getTop() + 10) {
                    // User dragged outside the button
                    backButton.setAlpha(1.0f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // All three buttons are disabled before onCancel so repeated taps cannot fire
                    // a second callback; the action button's text is also reset to its resolved
                    // normal color.
                    backButton.setAlpha(1.0f);
                    backButton.setEnabled(false);
                    int background = ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor;
                    int textNormalColor = ScreenUtils.resolveColor(getActivity(), background);
                    actionButton.setTextColor(textNormalColor);
                    actionButton.setEnabled(false);
                    skipGuidanceButton.setEnabled(false);
                    onCancel();
                }
                return true;
            }
        });

        actionButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // As with the back button, the outside test precedes ACTION_UP, so lifting the
                // finger outside the button's own bounds only reverts the highlight and triggers
                // no action.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // User touched the button. Set hilighted colors.
                    int textColor = ScreenUtils.resolveColor(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonTextHighlightColor);
                    ScreenUtils.setButtonBackground(actionButton, R.drawable.zoom_button_highlight_background);
                    actionButton.setTextColor(textColor);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getX() < 0 || event.getX() > actionButton.getWidth() ||
                        event.getY() < 0 || event.getY() > actionButton.getHeight()) {
                    // User dragged outside the button. Set non-highlighted colors.
                    int textColor = ScreenUtils.resolveColor(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
                    ScreenUtils.setButtonBackground(actionButton, R.drawable.zoom_button_background);
                    actionButton.setTextColor(textColor);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // User released their finger inside the button.
                    int textColor = ScreenUtils.resolveColor(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
                    ScreenUtils.setButtonBackground(actionButton, R.drawable.zoom_button_background);
                    actionButton.setTextColor(textColor);
                    backButton.setEnabled(false);
                    actionButton.setEnabled(false);
                    skipGuidanceButton.setEnabled(false);
                    // Set before onActionClick so that, if the callback removes this fragment,
                    // onCreateAnimator returns this one-second fade to transparent.
                    exitAnimator = ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0).setDuration(1000);
                    onActionClick();
                }
                return true;
            }
        });

        skipGuidanceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press dims the whole skip view, not just the button, to 40% opacity; a release
                // inside the bounds disables all buttons and installs the same exit fade as the
                // action button before onSkipGuidance.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    skipGuidanceView.setAlpha(0.4f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getX() < 0 || event.getX() > skipGuidanceButton.getWidth() ||
                        event.getY() < 0 || event.getY() > skipGuidanceButton.getHeight()) {
                    // User dragged outside the button. Set non-highlighted colors.
                    skipGuidanceView.setAlpha(1.0f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // User released their finger inside the button.
                    skipGuidanceView.setAlpha(1.0f);
                    backButton.setEnabled(false);
                    exitAnimator = ObjectAnimator.ofFloat(null, "alpha", 1.0f, 0).setDuration(1000);
                    actionButton.setEnabled(false);
                    skipGuidanceButton.setEnabled(false);
                    onSkipGuidance();
                }
                return true;
            }
        });

        // Posting defers enabling the buttons until the queued run after this setup; the isAdded
        // and getActivity checks skip it if the fragment was removed or detached meanwhile, in
        // which case onLayoutReady never runs.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!ZoomDialogFragment.this.isAdded()) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                backButton.setEnabled(true);
                actionButton.setEnabled(true);
                skipGuidanceButton.setEnabled(true);
                onLayoutReady();
            }
        });
    }

    protected abstract void onAction();
    protected abstract void onCancel();
    protected abstract void onSkipGuidance();

    /**
     * The text is split on blank lines. Exactly two parts fill text1 and text2; any other count,
     * such as three paragraphs or none, puts the whole resource in text1 and hides text2.
     * String.split drops trailing empty parts, so text ending in a blank line yields one part.
     */
    protected final void setMessageFromResource(int resourceId) {
        String[] splitText = getString(resourceId).split("\n\n");
        if (splitText.length == 2) {
            text1.setText(splitText[0]);
            text2.setText(splitText[1]);
            text2.setVisibility(View.VISIBLE);
        }
        else {
            text1.setText(resourceId);
            text2.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same two-part rule as setMessageFromResource, applied to a plain string; a null
     * message throws when split is called.
     */
    protected final void setMessage(String message) {
        String[] splitText = message.split("\n\n");
        if (splitText.length == 2) {
            text1.setText(splitText[0]);
            text2.setText(splitText[1]);
            text2.setVisibility(View.VISIBLE);
        }
        else {
            text1.setText(message);
            text2.setVisibility(View.GONE);
        }
    }

    /**
     * Fades only foregroundView from opaque to transparent over duration milliseconds, then runs
     * runnable when the animation ends, cancelled or not. Each call replaces fadeAnimatorSet
     * without cancelling an earlier set that may still be running.
     */
    protected final void fadeOut(final Runnable runnable, int duration) {
        fadeAnimatorSet = new AnimatorSet();
        fadeAnimatorSet.playTogether(ObjectAnimator.ofFloat(foregroundView, View.ALPHA, 1.0f, 0));
        fadeAnimatorSet.setDuration(duration);
        fadeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runnable.run();
            }
        });
        fadeAnimatorSet.start();
    }

    /**
     * Sets only text2, leaving text1 as it is, and makes text2 visible even if setMessage hid it.
     */
    protected final void setSubtext(String newText) {
        text2.setText(newText);
        text2.setVisibility(View.VISIBLE);
    }

    /**
     * Called on action-button release; this default only forwards to onAction, so subclasses can
     * override it to add work around that callback.
     */
    protected void onActionClick() {
        onAction();
    }

    /**
     * Set by the first global layout callback and never reset, so a view recreated for the same
     * fragment instance is not rescaled.
     */
    private boolean layoutAdjusted = false;
    private TextView skipGuidanceLabel;
    private ImageView skipGuidanceImageView;
}
