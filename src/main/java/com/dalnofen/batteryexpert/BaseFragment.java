/*
 * Base fragment that auto-sizes its view and forwards each navigation call to the holding
 * BaseActivity. Fragments therefore replace or pop through the same deferral and back stack rules
 * as the activity.
 */
package com.dalnofen.batteryexpert;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView returns the inflated layout if one was created.
        AutoSizing.fullAutoSizing(getView());
    }

    /**
     * Throws instead of returning null when the host is another activity, or when getActivity is
     * null after detach, so every forwarding call below fails fast.
     */
    protected BaseActivity GetHoldingActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        throw new ClassCastException("activity must extends BaseActivity");
    }

    protected void replaceFragment(BaseFragment nextFragment, boolean addToStack, boolean allowable) {
        GetHoldingActivity().replaceFragment(nextFragment, addToStack, allowable);
    }

    protected void replaceFragment(BaseFragment nextFragemnt, String tagName, boolean addToStack, boolean allowable) {
        GetHoldingActivity().replaceFragment(nextFragemnt, tagName, addToStack, allowable);
    }

    protected void replaceFragment(BaseFragment nextFragemnt, boolean addToStack,
                                boolean allowable, Bundle bundle) {
        GetHoldingActivity().replaceFragment(nextFragemnt, addToStack, allowable, bundle);
    }

    protected void replaceFragment(BaseFragment nextFragemnt, String tagName, boolean addToStack,
                                boolean allowable, Bundle bundle) {
        GetHoldingActivity().replaceFragment(nextFragemnt, tagName, addToStack, allowable, bundle);
    }

    protected void RemoveFragment() {
        GetHoldingActivity().RemoveFragment();
    }

    protected void RemoveAllFragment() {
        GetHoldingActivity().RemoveAllFragment();
    }
}
