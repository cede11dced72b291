package com.dalnofen.batteryexpert;

/**
 * A fragment replacement asked for while the activity was paused. BaseActivity queues it and
 * calls commit() after the activity resumes.
 */
public abstract class DeferredFragmentTransaction {
    private int contentFrameId;
    private BaseFragment replacingFragment;

    public abstract void commit();

    public void setContentFrameId(int contentFrameId) {
        this.contentFrameId = contentFrameId;
    }

    public void setReplacingFragment(BaseFragment replacingFragment) {
        this.replacingFragment = replacingFragment;
    }
}
