/*
 * Shows the drawer's entries from the nav_drawer_items string array in a plain white ListView.
 * Each click becomes a NavItemSelectedEvent posted on the shared bus, and whichever subscriber is
 * registered reacts to it. The bus and prefs fields are filled in onCreate through
 * BootstrapApplication's component, which must exist by then.
 */
package tn.gnet.gcm.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import tn.gnet.gcm.BootstrapApplication;
import tn.gnet.gcm.R;
import tn.gnet.gcm.events.NavItemSelectedEvent;

/**
 * The navigation drawer's list: a click posts the item's position on the bus.
 */
public class NavigationDrawerFragment extends Fragment {

    @Inject
    SharedPreferences prefs;
    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView installs the click listener that reads
        // bus.
        BootstrapApplication.component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView drawerListView = new ListView(getActivity());
        drawerListView.setBackgroundColor(Color.WHITE);
        drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_items)));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index, 0 for the first string of the array; DrawerTest
                // relies on rows 0 and 1.
                bus.post(new NavItemSelectedEvent(position));
            }
        });
        return drawerListView;
    }
}
