/*
 * Backs a three-page view pager: getCount fixes the page count at 3, and getPageTitle maps
 * positions 0, 1 and 2 to the home, ADSL and wifi title strings read from the Resources given to
 * the constructor.
 */
package tn.gnet.gcm.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import tn.gnet.gcm.R;

public class BootstrapPagerAdapter extends FragmentPagerAdapter {

    private final Resources resources;

    public BootstrapPagerAdapter(Resources resources, FragmentManager fm) {
        super(fm);
        this.resources = resources;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        Bundle data = null;
        if (data != null)
            result.setArguments(data);
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Positions outside 0 to 2 match no case and leave the title null.
        switch (position) {
        case 0: title = this.resources.getString(R.string.title_home); break;
        case 1: title = this.resources.getString(R.string.title_adsl); break;
        case 2: title = this.resources.getString(R.string.title_wifi); break;
        }
        return title;
    }
}
