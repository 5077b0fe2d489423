/*
 * Inflates the fragment_message layout with the host activity's action bar hidden; it has no other
 * state or behaviour.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class MessageFragment extends Fragment {

	View v; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().hide();
		v = inflater.inflate(R.layout.fragment_message, null);
		return v;
	}
}
