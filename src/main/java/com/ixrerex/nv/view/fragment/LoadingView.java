/*
 * Drives a full-screen loading panel inside a RelativeLayout. build() inflates portrait or
 * landscape content into a FrameLayout placed below the header, and stacks a progress ring, a
 * filled circle and a vector icon in one centred slot. show() slides the background and content in
 * or out while fading the header. update() moves between the four ViewState values with a
 * two-stage flip animation, swapping texts, icon and colours at the midpoint. The LoadingCallback
 * supplies all texts, the retry action and the status bar colour, and must be set before build();
 * applyTheme() resolves the state colours from theme attributes.
 */
package com.ixrerex.nv.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.commons.utils.ScreenUtil;
import com.ixrerex.commons.view.SVGImageView;
import com.ixrerex.nv.R;
import com.ixrerex.sdk.gui.CircleView;
import com.ixrerex.sdk.gui.MaterialProgressBar;

/**
 * Holds references to the views it creates so later show() and update() calls can animate them;
 * most of these fields stay unset until build() has run.
 */
public class LoadingView {
    private Context context;
    private RelativeLayout parentLayout;
    /**
     * Looked up once by id inside parentLayout; its tag records the last show() request and its
     * content description carries the spoken text.
     */
    private View loadingBackground;
    private LinearLayout headerLayout;
    /**
     * Set on the first build() so that a repeat call without rebuild does nothing.
     */
    private boolean built = false;
    private LoadingCallback callback;

    /**
     * Current state; update() compares against it to skip repeats and to choose which transition
     * to run.
     */
    private ViewState viewState;
    private ViewGroup contentView;
    private MaterialProgressBar progressBar;
    private TextView titleView;
    private View separator;
    private TextView descriptionView;
    private CircleView circleView;
    private SVGImageView icon;
    private Button retryButton;
    /**
     * Created on the first build() and reused; a rebuild only empties it, so rebuild assumes an
     * earlier build() already ran.
     */
    private FrameLayout container;

    /**
     * The context comes from parentLayout, and loadingBackground is found once here by id among
     * its children.
     */
    public LoadingView(RelativeLayout parentLayout, LinearLayout headerLayout, ViewState viewState) {
        this.context = parentLayout.getContext();
        this.parentLayout = parentLayout;
        this.loadingBackground = parentLayout.findViewById(R.id.loadingBackground);
        this.headerLayout = headerLayout;
        this.viewState = viewState;
    }

    public void setLoadingCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public boolean isShowing() {
        // False until show() has stored a tag on loadingBackground.
        return Boolean.TRUE.equals(loadingBackground.getTag());
    }

    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Without rebuild this runs once, leaves the progress ring and content at alpha 0 for show()
     * to bring in, and paints the background. With rebuild it clears the existing container and
     * sets the look of the current viewState directly, with no animation.
     */
    public void build(boolean isPortraitMode, boolean rebuild) {
        // Every text shown comes from the callback, so building without one is refused.
        if (callback == null) {
            throw new RuntimeException("Loading callback must be set");
        }

        // A second call with rebuild false is ignored; rebuild true always goes on.
        if(built && !rebuild) {
            return;
        }

        built = true;

        LayoutInflater inflater = LayoutInflater.from(context);

        if(rebuild) {
            container.removeAllViews();
        } else {
            container = new FrameLayout(context);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The margin is the header's height at this moment, so if the header has not been laid
            // out yet the margin is 0.
            containerParams.topMargin = headerLayout.getHeight();
            container.setLayoutParams(containerParams);
            parentLayout.addView(container);
        }

        // Inflated with a null parent, so the root's layout attributes are not applied here; the
        // view is added to the container at the end of build().
        contentView = (ViewGroup) inflater.inflate(isPortraitMode ? R.layout.nv_fragment_upload_portrait : R.layout.nv_fragment_upload_landscape, null);

        titleView = contentView.findViewById(R.id.upload_title);
        // The title is parsed as HTML, while the description is set as plain text.
        titleView.setText(Html.fromHtml(callback.getTitle(viewState)));

        descriptionView = contentView.findViewById(R.id.upload_description);
        descriptionView.setText(callback.getDescription(viewState));

        separator = contentView.findViewById(R.id.upload_separator);
        separator.setVisibility(View.VISIBLE);

        // Speak title and description together as one element
        loadingBackground.setContentDescription(titleView.getText() + "\n" + descriptionView.getText());

        // The progress ring, circle and icon each get this 190 dp square centred in the same
        // container. The icon's 40 dp padding on every side leaves 190 - 80 = 110 dp for drawing.
        int size = ScreenUtil.dpToPx(context, 190);

        int iconPadding = ScreenUtil.dpToPx(context, 40);
        int stroke = ScreenUtil.dpToPx(context, 6);

        RelativeLayout iconLayout = contentView.findViewById(R.id.doctype_container);

        progressBar = new MaterialProgressBar(context, callback.isRunningTest());
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(size, size);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setCircleBackgroundEnabled(false);
        progressBar.setProgressStokeWidth(stroke);
        iconLayout.addView(progressBar);

        circleView = new CircleView(context);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(size, size);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        circleView.setLayoutParams(circleParams);
        circleView.setPadding(0, 0, 0, 0);
        // Starts hidden; only the SUCCESS and ERROR states make it visible.
        circleView.setVisibility(View.INVISIBLE);
        iconLayout.addView(circleView);

        icon = new SVGImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(iconParams);
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // Same path string that the PROGRESS state sets in build() and update().
        icon.setPathString("M520 743 l0 -458 -208 208 -207 207 -53 -53 -52 -52 300 -300 300 -300 300 300 300 300 -52 52 -53 53 -207 -207 -208 -208 0 458 0 457 -80 0 -80 0 0 -457z");
        iconLayout.addView(icon);

        retryButton = contentView.findViewById(R.id.upload_retry);

        contentView.setVisibility(View.VISIBLE);

        if(!rebuild) {
            // Both start transparent; show() fades the progress ring back to alpha 1 and runs the
            // slide animator on contentView.
            progressBar.setAlpha(0f);
            contentView.setAlpha(0f);

            applyTheme(viewState);

            // Update background from theme
            TypedValue background = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // The background starts with the progress/success colour attribute, which is also the
            // start value the background animations in update() use.
            theme.resolveAttribute(R.attr.netverify_submissionProgressSuccessBackground, background, true);
            loadingBackground.setBackgroundColor(background.data);
        } else {
            // Restore icon from last view
            if(viewState.equals(ViewState.WAIT)) {
                circleView.setVisibility(View.INVISIBLE);
                icon.setPathString("");
                icon.requestLayout();
                retryButton.setVisibility(View.GONE);
            } else if(viewState.equals(ViewState.PROGRESS)) {
                circleView.setVisibility(View.INVISIBLE);
                icon.setPathString("M520 743 l0 -458 -208 208 -207 207 -53 -53 -52 -52 300 -300 300 -300 300 300 300 300 -52 52 -53 53 -207 -207 -208 -208 0 458 0 457 -80 0 -80 0 0 -457z");
                icon.requestLayout();
                retryButton.setVisibility(View.GONE);
            } else if(viewState.equals(ViewState.SUCCESS)) {
                // A rebuild sets the circle to full scale and hides the progress bar directly,
                // while update() starts the circle at 0.1 and lets the flip-in animation grow it.
                progressBar.setAlpha(0f);
                circleView.setScaleX(1f);
                circleView.setScaleY(1f);
                circleView.setVisibility(View.VISIBLE);
                icon.setPathString("M226.749912,330.55 L166.199912,270 L146.016579,290.183333 L226.749912,370.916667 L399.749912,197.916667 L379.566579,177.733333 L226.749912,330.55 Z");
                icon.requestLayout();
            } else if(viewState.equals(ViewState.ERROR)) {
                progressBar.setAlpha(0f);
                circleView.setScaleX(1f);
                circleView.setScaleY(1f);
                circleView.setVisibility(View.VISIBLE);
                icon.setPathString("M370.916667,190.266667 L350.733333,170.083333 L270,250.816667 L189.266667,170.083333 L169.083333,190.266667 L249.816667,271 L169.083333,351.733333 L189.266667,371.916667 L270,291.183333 L350.733333,371.916667 L370.916667,351.733333 L290.183333,271 L370.916667,190.266667 Z");
                icon.requestLayout();
                retryButton.setText(callback.getRetryButtonTitle());
                retryButton.setOnClickListener(callback.getRetryButtonOnClickListener());
                retryButton.setVisibility(View.VISIBLE);
            }

            titleView.setText(Html.fromHtml(callback.getTitle(viewState)));
            descriptionView.setText(callback.getDescription(viewState));

            // Speak title and description together as one element
            loadingBackground.setContentDescription(titleView.getText() + "\n" + descriptionView.getText());

            // Runs after all views are recreated so that the new views get the colours of the
            // current state.
            applyTheme(viewState);
        }

        container.addView(contentView);
    }

    /**
     * Shows the panel when show is true and hides it otherwise. The request is stored as the
     * background's tag before any animation, and a request equal to the stored tag returns at
     * once. contentView and progressBar are animated, so build() must have run first.
     */
    public void show(final boolean show, AnimatorListenerAdapter animatorListener) {
        if(loadingBackground.getTag() != null && (boolean) loadingBackground.getTag() == show) {
            return;
        }

        loadingBackground.setTag(show);

        // The header fades out over 100 ms as the panel comes in, and fades back in as the panel
        // leaves.
        ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(headerLayout, "alpha", show ? 1f : 0f, show ? 0f : 1f);
        headerAnimator.setDuration(100);
        headerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        loadingBackground.setTranslationY(1f);
        // Showing moves the background from one full height above down to 0; hiding does the
        // reverse. With a height of 800 px, show animates translationY from -800 to 0.
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(loadingBackground, "translationY", show ? -loadingBackground.getHeight() : 1f, show ? 0f : -loadingBackground.getHeight());
        backgroundAnimator.setDuration(300);
        backgroundAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        Animator contentAnimator = AnimatorInflater.loadAnimator(context, show ? R.animator.nv_slide_up : R.animator.nv_slide_down);
        contentAnimator.setTarget(contentView);

        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        progressAnimator.setDuration(300);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();

        if(show) {
            // On show, the progress ring fades in only after the header, background and content
            // animators finish; on hide, it fades out together with them.
            set.play(headerAnimator).with(backgroundAnimator).with(contentAnimator).before(progressAnimator);
        } else {
            set.play(headerAnimator).with(backgroundAnimator).with(contentAnimator).with(progressAnimator);
        }

        // A caller's listener, if given, is attached to the same set and so sees its start and
        // end.
        if(animatorListener != null) {
            set.addListener(animatorListener);
        }

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Reads the tag rather than the show argument, so if a later show() call has
                // changed it, the final visibility follows the latest request.
                if(!((boolean) loadingBackground.getTag())) {
                    loadingBackground.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);

                // Made visible as the animation starts so the slide-in can be seen; when hiding,
                // the view stays visible until the end listener runs.
                if((boolean) loadingBackground.getTag()) {
                    loadingBackground.setVisibility(View.VISIBLE);
                }
            }
        });

        set.start();
    }

    /**
     * Runs a 150 ms flip-out and then a 150 ms flip-in of the icon and texts. The new texts, icon
     * path and theme are applied between the two phases, while the icon is at 0.1 scale and the
     * texts at 0.2 alpha. Returns at once if the state is unchanged.
     */
    public void update(final ViewState newState) {
        if(newState.equals(viewState)) {
            return;
        }

        final ViewState oldState = viewState;
        // Stored before animating, so getViewState() and any later update() see the new state
        // immediately.
        viewState = newState;

        final TypedValue successBackground = new TypedValue();
        final TypedValue errorBackground = new TypedValue();

        Resources.Theme theme = context.getTheme();

        // Both colours are resolved up front for the background colour animators added below.
        theme.resolveAttribute(R.attr.netverify_submissionProgressSuccessBackground, successBackground, true);
        theme.resolveAttribute(R.attr.netverify_submissionErrorBackground, errorBackground, true);

        AnimatorSet set = new AnimatorSet();
        AnimatorSet flipOut = new AnimatorSet();

        ObjectAnimator contentFlipOutAnimatorX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 0.1f);
        ObjectAnimator contentFlipOutAnimatorY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 0.1f);

        ObjectAnimator titleFlipOutAnimatorAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0.2f);
        ObjectAnimator descriptionFlipOutAnimatorAlpha = ObjectAnimator.ofFloat(descriptionView, "alpha", 1f, 0.2f);

        flipOut.setDuration(150);
        // The end of flip-out is the midpoint of the transition, where content is swapped while it
        // is smallest and faintest.
        flipOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if(context == null) {
                    return;
                }

                if(newState.equals(ViewState.WAIT)) {
                    circleView.setVisibility(View.INVISIBLE);
                    icon.requestLayout();
                    retryButton.setVisibility(View.GONE);
                } else if(newState.equals(ViewState.PROGRESS)) {
                    circleView.setVisibility(View.INVISIBLE);
                    icon.setPathString("M520 743 l0 -458 -208 208 -207 207 -53 -53 -52 -52 300 -300 300 -300 300 300 300 300 -52 52 -53 53 -207 -207 -208 -208 0 458 0 457 -80 0 -80 0 0 -457z");
                    icon.requestLayout();
                    retryButton.setVisibility(View.GONE);
                } else if(newState.equals(ViewState.SUCCESS)) {
                    // The circle is placed at 0.1 scale so the circle flip-in animator below can
                    // grow it to full size.
                    circleView.setScaleX(0.1f);
                    circleView.setScaleY(0.1f);
                    circleView.setVisibility(View.VISIBLE);
                    icon.setPathString("M226.749912,330.55 L166.199912,270 L146.016579,290.183333 L226.749912,370.916667 L399.749912,197.916667 L379.566579,177.733333 L226.749912,330.55 Z");
                    icon.requestLayout();
                } else if(newState.equals(ViewState.ERROR)) {
                    circleView.setScaleX(0.1f);
                    circleView.setScaleY(0.1f);
                    circleView.setVisibility(View.VISIBLE);
                    icon.setPathString("M370.916667,190.266667 L350.733333,170.083333 L270,250.816667 L189.266667,170.083333 L169.083333,190.266667 L249.816667,271 L169.083333,351.733333 L189.266667,371.916667 L270,291.183333 L350.733333,371.916667 L370.916667,351.733333 L290.183333,271 L370.916667,190.266667 Z");
                    icon.requestLayout();
                    // The retry button is made visible at alpha 0 here; for ERROR, the nv_slide_up
                    // animator on it runs during flip-in.
                    retryButton.setAlpha(0f);
                    retryButton.setText(callback.getRetryButtonTitle());
                    retryButton.setOnClickListener(callback.getRetryButtonOnClickListener());
                    retryButton.setVisibility(View.VISIBLE);
                }

                titleView.setText(Html.fromHtml(callback.getTitle(newState)));
                descriptionView.setText(callback.getDescription(newState));

                // Speak title and description together as one element
                loadingBackground.setContentDescription(titleView.getText() + "\n" + descriptionView.getText());

                applyTheme(newState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

        });
        // The builder is kept so the branches below can add more animators to the flip-out phase;
        // nothing starts until set.start().
        AnimatorSet.Builder flipOutBuilder = flipOut.play(contentFlipOutAnimatorX).with(contentFlipOutAnimatorY).with(titleFlipOutAnimatorAlpha).with(descriptionFlipOutAnimatorAlpha);

        AnimatorSet flipIn = new AnimatorSet();
        ObjectAnimator contentFlipInAnimatorX = ObjectAnimator.ofFloat(icon, "scaleX", 0.1f, 1f);
        ObjectAnimator contentFlipInAnimatorY = ObjectAnimator.ofFloat(icon, "scaleY", 0.1f, 1f);

        ObjectAnimator titleFlipInAnimatorAlpha = ObjectAnimator.ofFloat(titleView, "alpha", 0.2f, 1f);
        ObjectAnimator descriptionFlipInAnimatorAlpha = ObjectAnimator.ofFloat(descriptionView, "alpha", 0.2f, 1f);

        flipIn.setDuration(150);
        AnimatorSet.Builder flipInBuilder = flipIn.play(contentFlipInAnimatorX).with(contentFlipInAnimatorY).with(titleFlipInAnimatorAlpha).with(descriptionFlipInAnimatorAlpha);

        // The outer set runs flipOut and then flipIn. A background colour animator added with
        // setBuilder runs alongside flipOut, and at 300 ms it spans both 150 ms phases.
        AnimatorSet.Builder setBuilder = set.play(flipOut).before(flipIn);

        // Between WAIT and PROGRESS, the background, circle and progress ring stay as they are, so
        // only the basic flip runs.
        if((oldState == ViewState.PROGRESS || oldState == ViewState.WAIT) && (viewState == ViewState.PROGRESS || viewState == ViewState.WAIT)) {
            // Going from waiting -> progress or other way around: only flip icon and texts
            set.start();
            return;
        }

        // Going to WAIT or PROGRESS from SUCCESS or ERROR: the background animates from the error
        // colour to the success colour, the circle shrinks, the icon rotates from 90 back to 0,
        // and the progress ring grows back in.
        if(newState.equals(ViewState.PROGRESS) || newState.equals(ViewState.WAIT)) {
            ValueAnimator animator = ValueAnimator.ofInt(errorBackground.data, successBackground.data);
            animator.setDuration(300);
            // ArgbEvaluator blends each colour channel separately; plain int interpolation would
            // blend the packed colour values as single numbers.
            animator.setEvaluator(new ArgbEvaluator());
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    loadingBackground.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });

            setBuilder.with(animator);

            ObjectAnimator iconRotateAnimator = ObjectAnimator.ofFloat(icon, "rotation", 90f, 0f);

            ObjectAnimator circleFlipOutAnimatorX = ObjectAnimator.ofFloat(circleView, "scaleX", 1f, 0.1f);
            ObjectAnimator circleFlipOutAnimatorY = ObjectAnimator.ofFloat(circleView, "scaleY", 1f, 0.1f);

            flipOutBuilder.with(circleFlipOutAnimatorX).with(circleFlipOutAnimatorY).with(iconRotateAnimator);

            ObjectAnimator progressFlipInAnimatorAlpha = ObjectAnimator.ofFloat(progressBar, "alpha", 0f, 1f);
            ObjectAnimator progressFlipInAnimatorX = ObjectAnimator.ofFloat(progressBar, "scaleX", 0.1f, 1f);
            ObjectAnimator progressFlipInAnimatorY = ObjectAnimator.ofFloat(progressBar, "scaleY", 0.1f, 1f);

            // During flip-in, the retry button gets the nv_slide_down animator.
            Animator buttonContentAnimator = AnimatorInflater.loadAnimator(context, R.animator.nv_slide_down);
            buttonContentAnimator.setTarget(retryButton);

            flipInBuilder.with(progressFlipInAnimatorAlpha).with(progressFlipInAnimatorX).with(progressFlipInAnimatorY).with(buttonContentAnimator);
        } else {
            // Going to SUCCESS or ERROR: the progress ring shrinks and fades during flip-out, and
            // the circle grows from 0.1 to 1 during flip-in.
            ObjectAnimator progressFlipOutAnimatorAlpha = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
            ObjectAnimator progressFlipOutAnimatorX = ObjectAnimator.ofFloat(progressBar, "scaleX", 1f, 0.1f);
            ObjectAnimator progressFlipOutAnimatorY = ObjectAnimator.ofFloat(progressBar, "scaleY", 1f, 0.1f);

            flipOutBuilder.with(progressFlipOutAnimatorAlpha).with(progressFlipOutAnimatorX).with(progressFlipOutAnimatorY);

            ObjectAnimator circleFlipInAnimatorX = ObjectAnimator.ofFloat(circleView, "scaleX", 0.1f, 1f);
            ObjectAnimator circleFlipInAnimatorY = ObjectAnimator.ofFloat(circleView, "scaleY", 0.1f, 1f);

            flipInBuilder.with(circleFlipInAnimatorX).with(circleFlipInAnimatorY);

            // Only ERROR changes the background colour and rotates the icon from 0 to 90. SUCCESS
            // keeps the background it already has.
            if(newState.equals(ViewState.ERROR)) {
                ValueAnimator animator = ValueAnimator.ofInt(successBackground.data, errorBackground.data);
                animator.setDuration(300);
                animator.setEvaluator(new ArgbEvaluator());
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        loadingBackground.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }
                });

                ObjectAnimator iconRotateAnimator = ObjectAnimator.ofFloat(icon, "rotation", 0f, 90f);

                setBuilder.with(animator);

                Animator buttonContentAnimator = AnimatorInflater.loadAnimator(context, R.animator.nv_slide_up);
                buttonContentAnimator.setTarget(retryButton);
                flipInBuilder.with(buttonContentAnimator).with(iconRotateAnimator);
            }
        }

        set.start();
    }

    /**
     * ERROR uses the error attributes, and the other three states share the progress/success ones.
     * The icon is painted in the image colour only in PROGRESS; in the other states it takes the
     * background colour, which contrasts with the circle filled in the image colour.
     */
    private void applyTheme(ViewState state) {
        boolean isError = state == ViewState.ERROR;

        TypedValue background = new TypedValue();
        TypedValue color = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(isError ? R.attr.netverify_submissionErrorBackground : R.attr.netverify_submissionProgressSuccessBackground, background, true);
        // One TypedValue is reused for each lookup, and each colour is read before the next
        // resolve overwrites it.
        theme.resolveAttribute(isError ? R.attr.netverify_submissionErrorImage : R.attr.netverify_submissionProgressSuccessImage, color, true);

        int imageColor = color.data;
        int backgroundColor = background.data;

        circleView.setFillColor(imageColor);
        icon.setPaintColor(state == ViewState.PROGRESS ? imageColor : backgroundColor);

        progressBar.setColorSchemeColors(imageColor);

        theme.resolveAttribute(isError ? R.attr.netverify_submissionErrorTitle : R.attr.netverify_submissionProgressSuccessTitle, color, true);
        titleView.setTextColor(color.data);

        theme.resolveAttribute(isError ? R.attr.netverify_submissionErrorDescription : R.attr.netverify_submissionProgressSuccessDescription, color, true);
        descriptionView.setTextColor(color.data);

        theme.resolveAttribute(isError ? R.attr.netverify_submissionErrorSeperator : R.attr.netverify_submissionProgressSuccessSeperator, color, true);
        separator.setBackgroundColor(color.data);

        // States other than ERROR take the theme's colorPrimaryDark for the status bar.
        theme.resolveAttribute(isError ? R.attr.netverify_submissionErrorStatusBar : R.attr.colorPrimaryDark, color, true);
        callback.setStatusbarColor(color.data);

        // In ERROR, only the left compound drawable (index 0) is tinted, and only when one is set.
        if(isError && retryButton.getCompoundDrawables()[0] != null) {
            theme.resolveAttribute(R.attr.netverify_submissionErrorDescription, color, true);
            retryButton.getCompoundDrawables()[0].setColorFilter(color.data, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * WAIT and PROGRESS hide the circle and use the progress background; SUCCESS and ERROR show
     * the circle.
     */
    public enum ViewState {
        WAIT, PROGRESS, SUCCESS, ERROR
    }

    /**
     * build() refuses to run without an implementation. Titles are parsed as HTML and descriptions
     * are used as plain text. getRetryButtonTitle's int goes to TextView.setText(int), so it is
     * used as a string resource id.
     */
    public interface LoadingCallback {
        void setStatusbarColor(int color);
        View.OnClickListener getRetryButtonOnClickListener();
        String getTitle(ViewState viewState);
        String getDescription(ViewState viewState);
        int getRetryButtonTitle();
        boolean isRunningTest();
    }
}
