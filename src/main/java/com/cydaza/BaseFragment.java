/*
 * Gives fragments the same title bar, progress dialog, notice and event helpers as their host
 * BasicActivity by forwarding each call to it. Every helper first checks that getActivity() is a
 * BasicActivity. A detached fragment, whose activity is null, or one hosted by any other activity
 * therefore turns each call into a silent no-op rather than an exception.
 */
package com.cydaza;

import android.app.Fragment;
import android.view.View;

import com.cydaza.inaf.OnTopButtonClickListener;

public class BaseFragment extends Fragment {

    protected void showProgressDialog(String info) {
        // A null message shows nothing at all; call the no-argument overload to show the
        // activity's default dialog.
        if (info != null && getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).showProgressDialog(info);
        }
    }

    protected void showProgressDialog() {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).showProgressDialog();
        }
    }

    protected void closeProgressDialog() {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).closeProgressDialog();
        }
    }

    protected void setLeftTitle(View view, int id) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).setLeftTitle(view, id);
        }
    }

    protected void hideTopButton(int bid) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).hideTopButton(bid);
        }
    }

    /**
     * The listener is set on the hosting activity, not stored by this fragment, so it applies to
     * that activity's top buttons.
     */
    public void setTopButtonListener(OnTopButtonClickListener tbl) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).setTopButtonListener(tbl);
        }
    }

    protected void showTopButton(int buid) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).showTopButton(buid);
        }
    }

    protected void onNetError() {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).onNetError();
        }
    }

    protected void setTopTitle(String src) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).setTopTitle(src);
        }
    }

    protected void changeTopButtonText(String src, int bid) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).changeTopButtonText(src, bid);
        }
    }

    private OnTopButtonClickListener topBtListener;

    protected void notice(String str) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).notice(str);
        }
    }

    protected void setHome(boolean bFlag) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).setHome(bFlag);
        }
    }

    /**
     * Events go to the activity's handler, so fragments share the activity's event handling
     * instead of handling events themselves.
     */
    protected void onAutoEvent(AutoEvent me) {
        if (getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).onAutoEvent(me);
        }
    }
}
