/*
 * Base for fragments with a bound layout. onCreateView inflates and binds the subclass layout and
 * registers with SharedInstances, and onDestroyView undoes both, so a subclass that overrides
 * either must call super to keep the binding and registration. getViewSize and hideWithAnimation
 * need a live view, and isReady is the check for that. The rotation and permission hooks do
 * nothing until a subclass overrides them.
 */
package com.dorvira.cheek.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvira.cheek.util.AnimationHelper;
import com.dorvira.cheek.util.SharedInstances;

import java.util.ArrayList;

/**
 * Inflates getLayoutId, binds it and is registered on the event bus while its view exists.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        unbinder = ButterKnife.bind(this, view);
        SharedInstances.getInstance().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        SharedInstances.getInstance().unregister(this);
        // Unregistered before unbinding, so no event arrives after ButterKnife has cleared the
        // bound views.
        unbinder.unbind();
        super.onDestroyView();
    }

    public Point getViewSize() {
        // Needs a created view: getView() is null before onCreateView returns and after
        // onDestroyView, and the size is 0 by 0 until the first layout.
        return new Point(getView().getWidth(), getView().getHeight());
    }

    public void rotateIcons(float rotation, int duration) {
    }

    public void rotate(float degrees, int duration, boolean normalize) {
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    public Context getViewContext() {
        return getActivity();
    }

    /**
     * All three must hold, since a fragment can be added while its view is not yet created or is
     * already destroyed.
     */
    public boolean isReady() {
        return isAdded() && getActivity() != null && getView() != null;
    }

    public boolean isAvailable() {
        return isReady();
    }

    protected boolean shouldShowContent() {
        return isReady();
    }

    /**
     * Plays the animation, the default fade-out when null, and leaves the view INVISIBLE.
     */
    public void hideWithAnimation(Animation animation) {
        if (animation == null) {
            animation = AnimationHelper.fadeOut(getContext());
        }
        // Any listener already set on the animation is replaced by this one.
        animation.setAnimationListener(AnimationHelper.visibilityListener(getView()));
        getView().startAnimation(animation);
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
