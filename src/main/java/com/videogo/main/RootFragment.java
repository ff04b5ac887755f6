package com.videogo.main;

import android.app.Fragment;
import android.content.Intent;

/** Base of the app's fragments. */
public class RootFragment extends Fragment {

    /** Starts the screen of the given class. */
    public void openActivity(Class<?> target) {
        startActivity(new Intent(getActivity(), target));
    }
}
