/*
 * A support-library fragment that overrides only onCreate, which calls the superclass, and so
 * builds no view of its own.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;


public class CenterFragment extends Fragment {
    View v;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
