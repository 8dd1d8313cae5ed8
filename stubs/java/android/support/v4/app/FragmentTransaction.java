// Stand-in for android.support.v4.app.FragmentTransaction (Android Support Library).
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of add / replace / remove operations that its {@link FragmentManager} runs in order after
 * {@link #commit()}.
 */
public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment without a view container, as dialog fragments and Glide's fragment are. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return addOp(OP_ADD, 0, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return addOp(OP_REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return addOp(OP_REMOVE, 0, fragment, null);
    }

    public int commit() {
        return commitAllowingStateLoss();
    }

    /**
     * Same as {@link #commit()}: no fragment state is saved here, so there is none to lose.
     */
    public int commitAllowingStateLoss() {
        // Committing twice runs the transaction twice here; the library throws
        // IllegalStateException on a second commit.
        mManager.enqueue(this);
        // Not put on a back stack.
        return -1;
    }

    private FragmentTransaction addOp(int cmd, int containerViewId, Fragment fragment, String tag) {
        Op op = new Op();
        op.cmd = cmd;
        op.containerId = containerViewId;
        op.fragment = fragment;
        op.tag = tag;
        mOps.add(op);
        return this;
    }

    void execute() {
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                    place(f, op);
                    break;
                case OP_REPLACE:
                    for (Fragment old : mManager.fragmentsIn(op.containerId)) {
                        if (old != f) {
                            mManager.removeFragment(old);
                        }
                    }
                    place(f, op);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                default:
                    break;
            }
        }
    }

    private void place(Fragment f, Op op) {
        if (f.mAdded) {
            // Already added (for example a dialog shown twice): nothing to do.
            return;
        }
        f.mContainerId = op.containerId;
        if (op.tag != null) {
            f.mTag = op.tag;
        }
        mManager.addFragment(f);
    }

    private static class Op {
        int cmd;
        int containerId;
        Fragment fragment;
        String tag;
    }
}
