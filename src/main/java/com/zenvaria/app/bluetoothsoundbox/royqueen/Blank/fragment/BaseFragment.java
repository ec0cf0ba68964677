/*
 * Base fragment that swaps child fragments in the R.id.context_fragment container and manages one
 * progress dialog. switchContent records the fragment now on screen in mContext, hides the old
 * one, and either adds or shows the new one. createPD builds and shows a CarProgressDialog, and
 * dismissPD closes it; both work on the shared pd field.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.viewtwo.CarProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseFragment extends Fragment {

    public int limit = 15;

    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public Fragment mContext;
    protected Dialog pd = null;
    /**
     * This initializer runs while the fragment is being constructed, so switchContent looks the
     * manager up again if it is still null.
     */
    FragmentManager manager = getFragmentManager();

    public void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already recorded in mContext does nothing, so repeated taps
        // cause no extra transactions.
        if (mContext != to) {
            mContext = to;
            // The manager is not yet attached when fields are initialized
            if (manager == null) {
                manager = getFragmentManager();
            }
            FragmentTransaction transaction = manager.beginTransaction();
            // A fragment is added to the container only once; later switches just show it again,
            // so its state is kept.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.context_fragment, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }


    public void createPD() {

        if (pd == null) {
            // When the activity is embedded in a parent activity, the dialog is attached to that
            // parent instead.
            if (getActivity().getParent() != null) {
                pd = new CarProgressDialog(getActivity().getParent(),
                        R.style.add_dialog);
            } else {
                pd = new CarProgressDialog(getActivity(),
                        R.style.add_dialog);
            }

            showPD();
        } else if (!pd.isShowing()) {
            // A dialog still showing is kept, so dismissPD can close it.
            pd = new CarProgressDialog(getActivity(), R.style.add_dialog);
            showPD();

        }

    }

    private void showPD() {
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
    }

    public void dismissPD() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    /**
     * Pops the top entry of the hosting activity's back stack.
     */
    public void clearTop() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

}
